// Stand-in for the ad SDK's SplashADListener: what a splash ad tells its screen.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    /** The ad is gone (skipped or timed out). */
    void onADDismissed();

    void onADExposure();

    /** The ad is loaded; it may be shown until the timestamp (ms). */
    void onADLoaded(long expireTimestamp);

    void onADPresent();

    /** Milliseconds left before the ad goes. */
    void onADTick(long millisUntilFinished);

    /** No ad is shown. */
    void onNoAD(AdError error);
}
