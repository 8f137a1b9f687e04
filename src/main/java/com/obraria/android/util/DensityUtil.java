package com.obraria.android.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp转之px
     * @param context 上下文实例
     * @param dp dp值
     * @return 像素
     */
    public static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
