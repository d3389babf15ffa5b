// Stand-in for the Google Mobile Ads load error, which no registry here serves: the AdError given
// when an ad fails to load. This stand-in's ads always load, so nothing here makes one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
