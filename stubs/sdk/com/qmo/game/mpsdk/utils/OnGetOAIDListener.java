package com.qmo.game.mpsdk.utils;

/**
 * Stand-in for the MPSDK's OAID callback.
 */
public interface OnGetOAIDListener {
    void complete(String oaid);
}
