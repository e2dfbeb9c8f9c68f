/**
 * Stand-in for the MPSDK's start callback.
 */
package com.qmo.game.mpsdk.utils;

public interface OnInitCallbackListener {
    void complete();
}
