/*
 * Checks runtime permissions and, when any is missing, asks the Activity or Fragment to request
 * them under a code mapped to the granted and denied callbacks. The hosting screen must forward
 * its permission result to permissionResult, which looks the code up in the static table, removes
 * it and runs one callback.
 */
package com.x.android.seanaughty.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.x.android.seanaughty.bean.PermissionRequest;

/**
 * 运行时权限申请: 已有全部权限时直接执行, 否则申请并在permissionResult中回调
 */
public class PermissionHelper {
    private static int sNextCode = 1;
    /**
     * 请求码全局唯一, 结果回到哪个界面的PermissionHelper都能找到对应请求
     * (例如Fragment的ViewDelegate以其Activity申请, 结果回到Activity)
     */
    private static final SparseArray<PermissionRequest> sRequests = new SparseArray<>();

    public void requestPermission(Activity activity, String[] permissions, Runnable granted, Runnable denied) {
        if (hasAll(activity, permissions)) {
            granted.run();
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, save(granted, denied));
    }

    public void requestPermission(Fragment fragment, String[] permissions, Runnable granted, Runnable denied) {
        if (hasAll(fragment.getContext(), permissions)) {
            granted.run();
            return;
        }
        fragment.requestPermissions(permissions, save(granted, denied));
    }

    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = sRequests.get(requestCode);
        if (request == null)
            return;
        sRequests.remove(requestCode);
        // An empty grantResults, as when the request is interrupted, counts as denied; otherwise
        // every result must be PERMISSION_GRANTED, so [GRANTED, DENIED] runs the denied callback.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults)
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        Runnable callback = allGranted ? request.hadPermissionProcess : request.deniedPermissionProcess;
        if (callback != null)
            callback.run();
    }

    /**
     * 不包装Presenter, 由ViewDelegate注入原Presenter
     */
    public Object permissionGuard(Activity activity, Fragment fragment, Object presenter) {
        return null;
    }

    private static int save(Runnable granted, Runnable denied) {
        // 请求码保持在低8位内, Activity与Fragment都可使用
        int code = sNextCode++ & 0xff;
        sRequests.put(code, new PermissionRequest(code, granted, denied));
        return code;
    }

    private static boolean hasAll(Context context, String[] permissions) {
        // An empty permissions array passes this loop, so granted runs immediately.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
