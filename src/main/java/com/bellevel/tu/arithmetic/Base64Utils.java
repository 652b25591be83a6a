/*
 * Declares an empty public class with no fields or methods.
 */
package com.bellevel.tu.arithmetic;

public class Base64Utils {
}
