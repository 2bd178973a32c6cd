package com.allavan.b2c.ui.request;

/**
 * Interface for all request output states. It is a marker interface.
 */
public interface IRequestOutput {

}
