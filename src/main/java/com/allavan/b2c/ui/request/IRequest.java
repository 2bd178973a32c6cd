package com.allavan.b2c.ui.request;

/**
 * Interface for all the requests.
 */
public interface IRequest {

}
