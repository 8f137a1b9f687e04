package com.obraria.android.compress;

/**
 * Compress listener definition
 */
public interface OnCompressListener {
    /**
     * Receives the absolute path of the written JPEG. It is called only after the file was
     * written.
     */
    void onCompressed(String path);
}
