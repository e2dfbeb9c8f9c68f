/**
 * Stand-in for the reward result Sigmob hands over on close.
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    final boolean complete;

    WindRewardInfo(boolean complete) {
        this.complete = complete;
    }
}
