/*
 * Binds VideoViewActivity's video view, back button and ring progress bar from the layout. No
 * click handlers are wired here, because the activity sets the back listener itself. unbind clears
 * the three fields and throws if it is called a second time.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;
import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;

public class VideoViewActivity_ViewBinding implements Unbinder {
  private VideoViewActivity target;

  public VideoViewActivity_ViewBinding(VideoViewActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view is of another type.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.video_back = Utils.findRequiredViewAsType(source, R.id.video_back, "field 'video_back'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RingProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.video_back = null;
    target.progressBar = null;
  }
}
