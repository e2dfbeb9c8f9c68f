/**
 * Stand-in for the MPSDK's OAID callback.
 */
package com.qmo.game.mpsdk.utils;

public interface OnGetOAIDListener {
    void complete(String oaid);
}
