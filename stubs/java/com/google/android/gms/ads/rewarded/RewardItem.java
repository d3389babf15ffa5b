// Stand-in for the Google Mobile Ads reward, which no registry here serves: handed to the reward
// listener when a rewarded ad is watched; the app reads nothing from it.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {

    RewardItem() {
    }
}
