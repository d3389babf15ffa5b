// Stand-in for the Google Mobile Ads full-screen callback, which no registry here serves: told
// when an interstitial or rewarded ad is shown, dismissed, or fails to show. Override what you need.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
