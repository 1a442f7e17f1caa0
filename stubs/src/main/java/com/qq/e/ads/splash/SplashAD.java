// Stand-in for the ad SDK's SplashAD (ads are not rebuilt): there is never an ad, so fetchAndShowIn always answers
// onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** The error code of onNoAD: no ad to show. */
    private static final int ERROR_NO_AD = 1;

    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Tells the listener there is no ad; the container is left as it is. */
    public void fetchAndShowIn(ViewGroup container) {
        // onNoAD runs before this returns; the ad SDK's SplashAD answers after a network fetch.
        listener.onNoAD(new AdError(ERROR_NO_AD, "No ad for app " + appId + ", position " + posId + ": ads are not served here"));
    }
}
