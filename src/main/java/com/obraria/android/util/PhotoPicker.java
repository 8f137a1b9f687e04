/*
 * A lazy singleton that starts the album or the camera for a result. Callers hand each result to
 * the matching handle method, which chains into a crop; the crop result means cropOutput has been
 * written.
 */
package com.obraria.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Album (request 0) or camera (request 1), then a crop (request 2) written to cropOutput,
 * which is external storage's cutcamera.png (the ID-card flows read that file).
 */
public class PhotoPicker {
    private static PhotoPicker instance;
    public String cropOutput = new File(Environment.getExternalStorageDirectory(), "cutcamera.png").getPath();
    /**
     * The camera writes its full-size photo to this fixed file, and each capture overwrites the
     * last one.
     */
    private final File cameraFile = new File(Environment.getExternalStorageDirectory(), "camera.jpg");

    public static PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 0);
    }

    public void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, 1);
    }

    public void handleAlbumResult(Activity activity, Intent data) {
        // A cancelled pick brings null data, and then no crop is started.
        if (data != null && data.getData() != null) {
            startCrop(activity, data.getData());
        }
    }

    public void handleCameraResult(Activity activity) {
        // The capture result is not checked here, so whatever camera.jpg holds gets cropped. Call
        // this only after a successful capture.
        startCrop(activity, Uri.fromFile(cameraFile));
    }

    private void startCrop(Activity activity, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop writes to cropOutput instead of
        // putting a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutput)));
        activity.startActivityForResult(intent, 2);
    }
}
