// Stand-in for the Google Mobile Ads initialisation status, which no registry here serves: given
// to the listener when initialising is complete; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
