/*
 * Holds one media entry's name, path, time, formatted duration and video and checked flags; fields
 * are public as well as reachable through accessors.
 */
package com.obraria.android.compress;

/**
 * One media entry, an image or a video; checked tracks the user's pick.
 */
public class PhotoInfo {
	public String name;
	public String path;
	public long time;
    public String duration;
    /**
     * Defaults to false, so images never need setVideo.
     */
    public Boolean video = false;
    /**
     * Boxed; the picker compares it with == false, which unboxes and would throw if it were null.
     */
    public Boolean checked;

	public PhotoInfo(String path, String name, long time, Boolean checked) {
		this.path = path;
		this.name = name;
		this.time = time;
		this.checked = checked;
	}

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setDuration(String duration){
        this.duration = duration;
    }

    public String getDuration(){
        return this.duration;
    }
	
	public void setVideo(Boolean video){
		this.video = video;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
	
	public Boolean isVideo(){
		return this.video;
	}
	
	@Override
	public boolean equals(Object o) {
		try {
			PhotoInfo other = (PhotoInfo) o;
			// Two entries are equal when their paths match ignoring case.
			return this.path.equalsIgnoreCase(other.path);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}

	@Override
	public String toString() {
		// Duration and the video and checked flags are left out of the text.
		return "PhotoInfo{" +
				"name='" + name + '\'' +
				", path='" + path + '\'' +
				", time=" + time +
				'}';
	}

}
