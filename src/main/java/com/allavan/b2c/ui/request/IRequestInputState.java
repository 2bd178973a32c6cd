package com.allavan.b2c.ui.request;

/**
 * Interface for all request input states. It is a marker interface.
 */
public interface IRequestInputState {

}
