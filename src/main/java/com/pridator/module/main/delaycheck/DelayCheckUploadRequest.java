/*
 * Write-only holder for one delay report: setters fill the fields and nothing reads them back
 * here. The field names are the keys DelayCheckTest finds in the uploaded JSON (sn, startTime,
 * endTime, lat, lon, burning).
 */
package com.pridator.module.main.delaycheck;

/**
 * The delay report that DelayCheckUtil uploads.
 */
public class DelayCheckUploadRequest {

    /**
     * 设备序列号
     */
    private String sn;
    /**
     * 心跳请求开始、结束时间 毫秒
     */
    private long startTime;
    /**
     * End of the heartbeat request in milliseconds; the tests expect it to be no earlier than
     * startTime.
     */
    private long endTime;
    /**
     * 信号强度等级
     */
    private int netState;
    private String place;
    private String cityCode;
    /**
     * Coordinates of the current fix; the test's fix of 30.5, 114.25 comes back unchanged in the
     * report.
     */
    private double lat;
    private double lon;
    /**
     * 心跳耗时 毫秒
     */
    private long burning;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setBurning(long burning) {
        this.burning = burning;
    }
}
