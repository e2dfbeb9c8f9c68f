/**
 * Stand-in for the Kuaishou ad SDK's entry point: the start call and the load manager.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    private static final String TAG = "KsAdSDK";
    private static KsLoadManager _loadManager;

    public static void init(Context context, SdkConfig config) {
        Log.i(TAG, "init appId:" + config.appId);
    }

    public static KsLoadManager getLoadManager() {
        if (_loadManager == null) {
            _loadManager = new KsLoadManager();
        }
        return _loadManager;
    }
}
