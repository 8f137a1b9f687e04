package com.obraria.android.compress;

/**
 * One media entry. checked tracks the user's pick, and selected marks a video.
 */
public class PhotoInfo {
	public String name;
	public String path;
	public long time;
    public String duration;
    public Boolean selected = false;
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

    public void setDuration(String time){
        this.duration = time;
    }

    public String getDuration(){
        return this.duration;
    }
	
	public void setSelected(Boolean selected){
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
	
	public Boolean getSelected(){
		return this.selected;
	}
	
	@Override
	public boolean equals(Object o) {
		try {
			PhotoInfo other = (PhotoInfo) o;
			return this.path.equalsIgnoreCase(other.path);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}

	@Override
	public String toString() {
		return "PhotoInfo{" +
				"name='" + name + '\'' +
				", path='" + path + '\'' +
				", time=" + time +
				'}';
	}

}
