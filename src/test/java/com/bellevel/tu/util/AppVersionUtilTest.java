/*
 * Version parts compare as numbers, not text: "1.10" beats "1.9" since 10 > 9, "2" beats "1.9.9"
 * on its first part, and "1.2" equals "1.2.0" because the missing part counts as zero.
 */
package com.bellevel.tu.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The version rule behind the upgrade prompt: numeric parts left to right, trailing zeros ignored. */
public class AppVersionUtilTest {
    @Test
    public void comparesVersionsPartByPart() {
        assertEquals(1, AppVersionUtil.compareVersion("1.10", "1.9"));
        assertEquals(-1, AppVersionUtil.compareVersion("1.0.0", "1.0.1"));
        assertEquals(0, AppVersionUtil.compareVersion("1.2", "1.2.0"));
        assertEquals(1, AppVersionUtil.compareVersion("2", "1.9.9"));
    }
}
