/*
 * Init caches the ConnectivityManager from MainActivity.Inst, and isOpenNetwork needs Init to have
 * run.
 */
package demo.sys.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import demo.MainActivity;

/**
 * 网络状态
 */
public class NetworkSetting {
    private ConnectivityManager _connectivityManager;

    public void Init() {
        _connectivityManager = (ConnectivityManager) MainActivity.Inst.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isOpenNetwork() {
        NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        // A null info means there is no active network, which counts as offline.
        return info != null && info.isConnected();
    }
}
