// Stand-in for the ads SDK's RewardItem (the SDK is not served here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
