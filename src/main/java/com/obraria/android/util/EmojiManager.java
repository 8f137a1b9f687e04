/*
 * A singleton built on the first getInstance holds a map from keys such as "e012" to image tiles.
 * replaceEmojiTags finds each tag and lays an ImageSpan of the matching bitmap over it.
 */
package com.obraria.android.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns "<eNNN>" tags into images cut from R.drawable.emojis (keys "eNNN", see ImageSplitter).
 */
public class EmojiManager {
    private static final Pattern TAG = Pattern.compile("<(e\\d{3})>");
    private static EmojiManager instance;
    private HashMap<String, ImageTile> emojis;

    public static synchronized EmojiManager getInstance(Context context) {
        if (instance == null) {
            // Set before loading: loadEmojiMap calls back into getInstance.
            instance = new EmojiManager();
            instance.emojis = CommonUtils.loadEmojiMap(context.getApplicationContext());
        }
        return instance;
    }

    public CharSequence replaceEmojiTags(Context context, TextView textView, String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // Images are 1.2 times the text size and never under 1 px; a 30 px text size gives
        // round(36.0) = 36 px squares.
        int size = Math.max(1, Math.round(textView.getTextSize() * 1.2f));
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            ImageTile tile = emojis.get(m.group(1));
            // An unknown key, or a tile without a bitmap, is skipped, and that tag text shows as
            // written.
            if (tile == null || tile.bitmap == null) {
                continue;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), tile.bitmap);
            drawable.setBounds(0, 0, size, size);
            // The span covers the whole tag, angle brackets included, so "<e001>" shows as one
            // image while the underlying string stays unchanged.
            spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
