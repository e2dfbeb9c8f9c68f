package com.sigmob.windad.rewardedVideo;

/**
 * Stand-in for the reward result Sigmob hands over on close.
 */
public class WindRewardInfo {
    final boolean complete;

    WindRewardInfo(boolean complete) {
        this.complete = complete;
    }
}
