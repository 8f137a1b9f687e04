/*
 * Shows the image selector layout. When the permission request made with code 1 comes back with
 * its first result granted, it calls onPermissionGranted.
 */
package com.obraria.android.imgselector;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obraria.android.R;
import com.obraria.android.activity.Base375Activity;

public class ImageSelectorActivity extends Base375Activity {
    int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_layout);
    }

    private void onPermissionGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is checked. An empty array, as Android gives for a
        // cancelled request, leaves onPermissionGranted uncalled.
        if (requestCode == this.requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        }
    }
}
