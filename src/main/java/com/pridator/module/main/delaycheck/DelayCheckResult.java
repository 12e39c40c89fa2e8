/*
 * Server reply to an upload. necessary says whether to keep reporting, and beatSeconds is the wait
 * before the next round; DelayCheckUtil multiplies it by 1000 to schedule that round.
 */
package com.pridator.module.main.delaycheck;

public class DelayCheckResult {


    /**
     * 是否需要上报
     */
    private boolean necessary;
    /**
     * 心跳时间 单位秒
     */
    private int beatSeconds;

    public boolean isNecessary() {
        return necessary;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    public int getBeatSeconds() {
        return beatSeconds;
    }

    public void setBeatSeconds(int beatSeconds) {
        this.beatSeconds = beatSeconds;
    }

    @Override
    public String toString() {
        return "DelayCheckResult{" +
                "necessary=" + necessary +
                ", beatSeconds=" + beatSeconds +
                '}';
    }
}
