/*
 * Declares an empty utility class with no fields or methods.
 */
package com.bellevel.tu.util;

public class IOUtils {
}
