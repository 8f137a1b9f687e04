/*
 * Connects PdfShowActivity's @BindView fields to the views of its layout and wires the ll_return
 * click to the activity's onClick. ButterKnife.bind(this) in the activity finds and constructs
 * this class. The constructor fills every field and fails, naming the field, if a view is missing
 * or of another type. unbind clears the fields again.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;
import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;
import com.joanzapata.pdfview.PDFView;

public class PdfShowActivity_ViewBinding implements Unbinder {
  private PdfShowActivity target;

  /**
   * Kept so unbind can detach the click listener installed on it.
   */
  private View llReturnView;

  public PdfShowActivity_ViewBinding(final PdfShowActivity target, View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
    // Looked up once and then cast, because the same view serves both the field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'onClick'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    llReturnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.data_linear = Utils.findRequiredViewAsType(source, R.id.data_linear, "field 'data_linear'", LinearLayout.class);
    target.pdf_relative = Utils.findRequiredViewAsType(source, R.id.pdf_relative, "field 'pdf_relative'", RelativeLayout.class);
    target.pdf_progress = Utils.findRequiredViewAsType(source, R.id.pdf_progress, "field 'pdf_progress'", RingProgressBar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.video_back = Utils.findRequiredViewAsType(source, R.id.video_back, "field 'video_back'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RingProgressBar.class);
    target.video_layout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'video_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PdfShowActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.ivBack = null;
    target.tvTitleTopNavigation = null;
    target.llReturn = null;
    target.ivImage = null;
    target.data_linear = null;
    target.pdf_relative = null;
    target.pdf_progress = null;
    target.videoView = null;
    target.video_back = null;
    target.progressBar = null;
    target.video_layout = null;

    // Removing the listener drops its reference to the activity.
    llReturnView.setOnClickListener(null);
    llReturnView = null;
  }
}
