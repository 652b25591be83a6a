/*
 * Formats an integer amount as Rupiah text.
 */
package com.bellevel.tu.util;

import java.text.NumberFormat;
import java.util.Locale;

public class FormatUtils {

    public static String formatRupiah(int rupiah) {
        if (rupiah != 0) {
            // German grouping uses dots, so 1500000 becomes Rp1.500.000.
            return "Rp" + NumberFormat.getInstance(Locale.GERMAN).format(rupiah);
        } else {
            return "Rp-";
        }

    }
}
