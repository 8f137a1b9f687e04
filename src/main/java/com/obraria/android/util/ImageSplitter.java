/*
 * Cuts a sprite bitmap into a grid of yPiece rows and xPiece columns of equal tiles, keyed e000,
 * e001 and so on, for emoji lookup.
 */
package com.obraria.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

public class ImageSplitter {
    public static HashMap<String, ImageTile> splitBitmap(Context context, Bitmap bm, int xPiece, int yPiece) {
    	// 结果Map，key：表情编号，如e001，value：图片切片
        HashMap<String, ImageTile> map = new HashMap<String, ImageTile>();
        int width = bm.getWidth();
        Log.e("ImageSplitter", "split: 图片宽度"+width );
        int height = bm.getHeight();
        // Integer division, so leftover pixels at the right and bottom edges are dropped.
        int xPieceWidth = width / xPiece;
        int yPieceHeight = height / yPiece;

        for (int i=0; i<yPiece; i++) {
            for (int j=0; j<xPiece; j++) {
                ImageTile piece = new ImageTile();
                piece.bitmap = Bitmap.createBitmap(bm, j*xPieceWidth, i*yPieceHeight, xPieceWidth, yPieceHeight);
                // Uses a fixed 15 per row rather than xPiece, so numbering runs row by row only
                // for a 15-column sheet: row 2, column 4 gives e034.
                String index = "e" + String.format("%03d", i*15+j);
                map.put(index, piece);
            }
        }

        return map;
    }
}
