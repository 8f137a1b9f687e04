/*
 * Mutable holder for one tile bitmap, null until ImageSplitter assigns it.
 */
package com.obraria.android.util;

import android.graphics.Bitmap;

public class ImageTile {
    public Bitmap bitmap = null;
}
