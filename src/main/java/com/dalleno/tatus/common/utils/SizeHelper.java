/*
 * Converts between dp and pixels using the app's display density, rounding to the nearest whole
 * number.
 */
package com.dalleno.tatus.common.utils;

import com.dalleno.tatus.components.FApplication;

public class SizeHelper {

    public static int dp2Px(float dp){
        float scale = FApplication.getContext().getResources().getDisplayMetrics().density;
        // For example, 10dp at density 2.75 gives 27.5 + 0.5, which casts to 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int px2Dp(float px){
        float scale = FApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
