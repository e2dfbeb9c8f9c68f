package com.qmo.game.mpsdk.utils;

/**
 * Stand-in for the MPSDK's start callback.
 */
public interface OnInitCallbackListener {
    void complete();
}
