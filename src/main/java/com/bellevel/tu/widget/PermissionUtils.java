/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellevel.tu.widget;

public class PermissionUtils {
}
