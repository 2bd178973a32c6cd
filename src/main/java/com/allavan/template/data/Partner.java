/*
 * Declares an empty public class with no fields or methods.
 */
package com.allavan.template.data;

public class Partner {
}
