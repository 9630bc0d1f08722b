package com.x.android.seanaughty.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class JurisdictionUtil {
    private String[] permissions;
    private int requestCode;
    private Activity activity;
    public JurisdictionUtil(String[] permissions, int requestCode, Activity activity) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.activity = activity;
    }
    /**
     * Does nothing below Android 6.0. Only WRITE_EXTERNAL_STORAGE is checked, but once it is
     * missing the whole permissions array is requested, with requestCode as the request code seen
     * in the permission result callback.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以下手机不用请求权限
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {//验证写外部存储权限
                //用户此前拒绝过权限时弹出提示
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(activity, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
    }
}
