/*
 * Requests and checks runtime permissions through AndPermission. The static arrays are presets a
 * caller passes in: recording, recording with camera, and a wider set that adds location.
 * getPermission starts the request with the application context and a fixed request code. It then
 * forwards the granted or denied result to an optional IPermission.
 */
package com.pd.dbmeter.utils;

import android.Manifest;

import com.pd.dbmeter.MyApplication;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class PermissionUtil {

    public static String[] recordPermission = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static String[] cameraPermission = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Broadest preset, and the only one that includes the three location entries.
     */
    public static String[] permissionArray = new String[]{
            Manifest.permission.RECORD_AUDIO,//麦克风
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储控制
            Manifest.permission.CAMERA,//相机
            Manifest.permission.ACCESS_COARSE_LOCATION,//位置
            Manifest.permission.ACCESS_FINE_LOCATION,//位置
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS//位置
    };

    public static void getPermission(String[] permissionArray, final IPermission iPermission) {
        // The request code is always 100; both callbacks ignore it and report only through
        // iPermission.
        AndPermission.with(MyApplication.getContext())
                .requestCode(100)
                .permission(permissionArray)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // A null iPermission is allowed, and the result is then dropped.
                        if (iPermission != null) {
                            iPermission.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        if (iPermission != null) {
                            // Only the denied names reach the caller; any granted in the same
                            // request are not passed on.
                            iPermission.onFail(deniedPermissions);
                        }
                    }
                })
                .start();
    }


    public static boolean checkPermission(String[] permission) {
        // Returns AndPermission.hasPermission for the whole array against the application context,
        // without showing a request.
        if (AndPermission.hasPermission(MyApplication.getContext(), permission)) {
            return true;
        } else {
            return false;
        }
    }

    public interface IPermission {
        void onSuccess();

        void onFail(List<String> failPermissions);
    }

}
