/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.allavan.b2c.ui.staticfile;

public class StaticFile {

}
