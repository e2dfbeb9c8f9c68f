/*
 * Init reads the permissions the manifest requests, keeps those not yet granted and asks for all
 * of them in one request with code 1. The results arrive through onRequestPermissionsResult, which
 * only logs them.
 */
package demo.sys.setting;

import android.content.pm.PackageManager;
import android.util.Log;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请清单中尚未授予的运行时权限
 */
public class PermissionsSetting {
    private static final String TAG = "PermissionsSetting";
    private static final int REQUEST_CODE = 1;

    public void Init() {
        List<String> needs = new ArrayList<>();
        try {
            String[] permissions = MainActivity.Inst.getPackageManager().getPackageInfo(
                    MainActivity.Inst.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest declares no permissions.
            if (permissions != null) {
                for (String permission : permissions) {
                    if (MainActivity.Inst.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        needs.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, needs stays empty and no request is made.
            e.printStackTrace();
        }
        // Skipping an empty list means a fully granted app never sees a prompt.
        if (!needs.isEmpty()) {
            MainActivity.Inst.requestPermissions(needs.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loops only to the shorter of the two arrays, and any request code is accepted. Empty
        // arrays log nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            Log.i(TAG, permissions[i] + ":" + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
        }
    }
}
