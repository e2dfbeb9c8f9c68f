/**
 * Stand-in for the MPSDK's conversion reports: logs each report with its arguments.
 */
package com.qmo.game.mpsdk.utils;

import android.util.Log;

public class Report {
    private static final String TAG = "Report";
    private static Report _inst;

    public static Report getInstance() {
        if (_inst == null) {
            _inst = new Report();
        }
        return _inst;
    }

    public void reportTTTransformActive(String gameId, String openid, int activeType, long accountCreateTime) {
        _log("TTTransformActive", gameId, openid, activeType + "," + accountCreateTime);
    }

    public void reportKSTransformActive(String gameId, String openid, int activeType, long accountCreateTime) {
        _log("KSTransformActive", gameId, openid, activeType + "," + accountCreateTime);
    }

    public void reportGDTTransformActive(String gameId, String openid, int activeType, long accountCreateTime) {
        _log("GDTTransformActive", gameId, openid, activeType + "," + accountCreateTime);
    }

    public void reportTTTransformNextDayRetention(String gameId, String openid, long accountCreateTime) {
        _log("TTTransformNextDayRetention", gameId, openid, "" + accountCreateTime);
    }

    public void reportKSTransformNextDayRetention(String gameId, String openid, long accountCreateTime) {
        _log("KSTransformNextDayRetention", gameId, openid, "" + accountCreateTime);
    }

    public void reportGDTTransformNextDayRetention(String gameId, String openid, long accountCreateTime) {
        _log("GDTTransformNextDayRetention", gameId, openid, "" + accountCreateTime);
    }

    /**
     * Only writes to logcat; unlike the MPSDK, no report is sent anywhere.
     */
    private void _log(String type, String gameId, String openid, String rest) {
        Log.i(TAG, type + ":" + gameId + "," + openid + "," + rest);
    }
}
