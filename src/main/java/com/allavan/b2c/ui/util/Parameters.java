package com.allavan.b2c.ui.util;

/**
 * Names of the request parameters the pages pass on.
 */
public enum Parameters {
    CONTINUE_URL,
    CONTINUE_PAGE_NAME,
    REDIRECT_URL,
    CUSTOM_SUCCESS_MESSAGE,
    CUSTOM_ERROR_MESSAGE,
    RUNTIME_ERROR_MESSAGE,
    LOGICAL_ERROR_MESSAGE,
    SUCCESS_MESSAGE;

    public String getParamName() {
        return name();
    }
}
