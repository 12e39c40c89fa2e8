package com.pridator.eagle.core.data;

/**
 * Stand-in for the launcher's server answer (not in this module): code 0 means success.
 */
public class BaseData {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
