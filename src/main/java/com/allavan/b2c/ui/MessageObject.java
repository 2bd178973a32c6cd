package com.allavan.b2c.ui;

/**
 * The message holder of a request's output state.
 */
public class MessageObject {
}
