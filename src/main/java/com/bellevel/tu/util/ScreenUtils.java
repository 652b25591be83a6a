package com.bellevel.tu.util;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Converts dp to pixels by system density, rounding: 10 dp at 2.5 gives 25.
     */
    public static int dipToPx(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
