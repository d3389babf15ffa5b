// Stand-in for the Google Mobile Ads initialisation listener, which no registry here serves: told
// when MobileAds.initialize is complete.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
