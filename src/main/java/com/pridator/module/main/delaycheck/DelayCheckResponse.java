/*
 * Holds the single result object of the log endpoint's answer on top of BaseData's fields;
 * toString shows only that result.
 */
package com.pridator.module.main.delaycheck;

import com.pridator.eagle.core.data.BaseData;

/**
 * The log endpoint's answer.
 */
public class DelayCheckResponse extends BaseData {

    /**
     * Stays null until something fills it; getResult hands that null on unchanged.
     */
    private DelayCheckResult result;

    public DelayCheckResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "DelayCheckResponse{" +
                "result=" + result +
                '}';
    }
}
