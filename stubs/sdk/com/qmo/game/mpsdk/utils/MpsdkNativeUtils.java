/**
 * Stand-in for the MPSDK: the start calls back complete on the main thread; the device UUID and
 * the OAID are made once and kept in SharedPreferences.
 */
package com.qmo.game.mpsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class MpsdkNativeUtils {
    private static final String TAG = "MpsdkNativeUtils";

    public static void initMPSDK(Activity activity, String gameId, OnInitCallbackListener listener) {
        Log.i(TAG, "initMPSDK gameId:" + gameId);
        new Handler(Looper.getMainLooper()).post(listener::complete);
    }

    public static String getLocalDeviceUUID(Context context) {
        return _keptId(context, "uuid");
    }

    public static void getOAID(Context context, OnGetOAIDListener listener) {
        String oaid = _keptId(context, "oaid");
        new Handler(Looper.getMainLooper()).post(() -> listener.complete(oaid));
    }

    private static String _keptId(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("mpsdk", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
