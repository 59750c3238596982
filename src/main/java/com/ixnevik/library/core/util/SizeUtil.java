package com.ixnevik.library.core.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class SizeUtil {
    /**
     * dp转px
     */
    public static float Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
}
