/*
 * Shows one image full screen: the "uri" extra is loaded with Glide into a zoomable PhotoView, and
 * a tap on the image or on its root layout closes the activity. onCreate binds the views before
 * init, because setupViews uses them.
 */
package com.obraria.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewActivity extends BaseMainActivity {

    @BindView(R.id.pv_photoview)
    PhotoView pvPhotoview;
    @BindView(R.id.photo_root)
    LinearLayout photoRoot;

    private void setupViews() {
        String uri = getIntent().getStringExtra("uri");
        Glide.with(this).load(uri).into(pvPhotoview);
        pvPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Taps outside the image land on the root layout, so they close the screen too.
        photoRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);
        init();
    }
}
