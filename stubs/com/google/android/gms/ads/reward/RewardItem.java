// Stand-in for AdMob's RewardItem, the reward for a watched video.
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike AdMob's RewardItem.
 */
public interface RewardItem {
}
