/*
 * Checks for a newer APK. When online, Init runs the check at once. When offline, it posts to the
 * main looper a task that opens the wireless settings screen and then sets _netSetting.
 * checkApkUpdate sends the game id and the installed versionCode to updateUrl. If the reply's
 * versionCode is higher, it downloads the reply's url through DownloadMgr.
 */
package demo.sys.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;
import demo.sys.SysMgr;
import demo.utils.DownloadMgr;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新;没有网络时在启动完成后打开系统网络设置,从设置返回时(SysMgr.onResume)再检查一次
 */
public class UpdateSetting {
    private static final String TAG = "UpdateSetting";
    /**
     * Becomes true only after the settings screen has been opened.
     */
    private boolean _netSetting = false;

    public void Init() {
        if (SysMgr.getInst().isOpenNetwork()) {
            checkApkUpdate();
        } else {
            // 交给主线程,等启动本身的 onResume 过后再打开设置和置标记
            new Handler(Looper.getMainLooper()).post(() -> {
                MainActivity.Inst.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                setNetSetting(true);
            });
        }
    }

    public boolean getNetSetting() {
        return _netSetting;
    }

    public void setNetSetting(boolean netSetting) {
        _netSetting = netSetting;
    }

    public void checkApkUpdate() {
        final int versionCode;
        try {
            versionCode = MainActivity.Inst.getPackageManager().getPackageInfo(MainActivity.Inst.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without an installed version there is nothing to compare, so no request is sent.
            return;
        }
        OkHttpUtils.get().url(PackageConfig.updateUrl)
                .addParams("gameId", PackageConfig.gameId)
                .addParams("versionCode", "" + versionCode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure is only logged and is not retried.
                Log.d(TAG, "检查更新失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG, "检查更新:" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    // For example, with installed version 5, a reply of 4 or 5 returns here and a
                    // reply of 6 downloads. A missing key throws and is caught below.
                    if (json.getInt("versionCode") <= versionCode) {
                        return;
                    }
                    // The download receives the package name and "update" as its last two
                    // arguments.
                    DownloadMgr.getInstance().downloadByHttps(MainActivity.Inst, json.getString("url"),
                            MainActivity.Inst.getPackageName(), "update", new DownloadMgr.OnProgressListener() {
                        @Override
                        public void onProgress(float rate) {
                            // Completion is logged only when rate is exactly 1f.
                            if (rate == 1f) {
                                Log.d(TAG, "新版本下载完成");
                            }
                        }

                        @Override
                        public void onFail() {
                            Log.e(TAG, "update download fail");
                        }
                    });
                } catch (JSONException e) {
                    // Invalid JSON or a missing field ends here with only a stack trace, and
                    // nothing is downloaded.
                    e.printStackTrace();
                }
            }
        });
    }
}
