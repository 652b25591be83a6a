/*
 * Checks an email address: local part, @, dotted domain, and a letters-only ending of at least
 * two.
 */
package com.bellevel.tu.util;

import java.util.regex.Pattern;

public class AccountValidatorUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }
}
