// Stand-in for the Tencent location SDK's TencentLocationRequest: how often fixes are wanted and what they carry.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    /** Fixes carry coordinates only. */
    public static final int REQUEST_LEVEL_GEO = 0;

    private long interval = 5000;
    private int requestLevel = REQUEST_LEVEL_GEO;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** The least time between fixes, in milliseconds. */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public void setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
    }
}
