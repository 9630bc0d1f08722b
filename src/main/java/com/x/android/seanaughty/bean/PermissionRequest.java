/*
 * Pairs a permission request code with the runnables to run on grant or on denial, so a result can
 * be matched to its callbacks.
 */
package com.x.android.seanaughty.bean;

/**
 * 表明权限请求的一个请求实例
 */

public class PermissionRequest {
    //权限本身的请求码
    public int requestCode;
    //权限请求成功时的回调
    public Runnable hadPermissionProcess;
    //权限请求失败时的回调
    public Runnable deniedPermissionProcess;


    public PermissionRequest(int requestCode, Runnable hadPermissionProcess, Runnable deniedPermissionProcess) {
        this.requestCode = requestCode;
        this.hadPermissionProcess = hadPermissionProcess;
        this.deniedPermissionProcess = deniedPermissionProcess;
    }

}
