/*
 * Shows a non-cancelable, centered download progress dialog about four-fifths of the screen wide.
 * onCreate inflates the layout, sets up the window and then binds the two progress views that
 * setProgress writes to.
 */
package com.obraria.android.download;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obraria.android.R;

public class DownloadDialog extends AlertDialog {
    private TextView progressText;
    private ProgressBar progressBar;

    public DownloadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dowanload_dlg_layout);
        setupWindow();
        bindViews();
    }

    private void bindViews() {
        progressText = (TextView) findViewById(R.id.progress_txt);
        progressBar = (ProgressBar) findViewById(R.id.version_progress);
    }

    private void setupWindow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        // Integer division happens before the multiply, so a 1079-pixel-wide screen gives 1079 / 5
        // = 215, times 4 = 860 pixels.
        attr.width = dm.widthPixels / 5 * 4;
    }

    /**
     * Needs onCreate to have run first, because only bindViews fills progressText and progressBar.
     * A value of 40 shows "40%" and moves the bar to 40.
     */
    public void setProgress(int progress) {
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }
}
