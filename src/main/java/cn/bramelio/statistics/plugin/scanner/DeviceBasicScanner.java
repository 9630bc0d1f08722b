/*
 * Builds a DeviceInfo snapshot of the device and host app from Build constants and DeviceUtils
 * lookups on the given Context. The unique key is the IMEI when phone-state permission is held or
 * the API level is 22 or lower; otherwise it is the MAC address, and the permission is requested
 * from the Context, which must then be an Activity.
 */
package cn.bramelio.statistics.plugin.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.bramelio.statistics.plugin.conf.PHONESYSTEM;
import cn.bramelio.statistics.plugin.entity.DeviceInfo;
import cn.bramelio.statistics.plugin.utils.DeviceUtils;

/**
 * 负责扫描收集设备信息
 *
 */
public class DeviceBasicScanner {

    public DeviceInfo startScan(Context context) {
        DeviceUtils deviceUtils = new DeviceUtils();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setPhoneSystem(PHONESYSTEM.ANDROID);
        int permission = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        // Runtime permission requests exist only above API level 22, so the MAC fallback and the
        // request are limited to those versions.
        if (permission != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > 22 ) {
            // 无读取手机状态权限时以Mac地址作为设备唯一号，并申请权限
            deviceInfo.setPhoneUniquekey(deviceUtils.getMacAddress(context));
            ((Activity)context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},123);
        } else {
            deviceInfo.setPhoneUniquekey(deviceUtils.getIMEI(context));
        }
        // 获取本地Mac地址
        deviceInfo.setPhoneMacaddr(deviceUtils.getMacAddress(context));
        // 获取手机型号等
        deviceInfo.setPhoneDeviceinfo(Build.MANUFACTURER + "|" + Build.MODEL);
        deviceInfo.setPhoneOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setScreenResolution(deviceUtils.getScreenSize(context));
        deviceInfo.setScreenDensity(deviceUtils.getScreenDensity(context));
        deviceInfo.setNetworkType(deviceUtils.getNetworkType(context));
        deviceInfo.setMobileType(deviceUtils.getSimOperatorInfo(context));
        deviceInfo.setRootFlag(deviceUtils.getRootAuth());
        deviceInfo.setAppName(deviceUtils.getAppName(context));
        deviceInfo.setAppVersion(deviceUtils.getAppVersion(context));
        deviceInfo.setAppSignature(deviceUtils.getSign(context));
        deviceInfo.setAppIp(deviceUtils.getNetWorkIp(context));
        deviceInfo.setAppPackage(deviceUtils.getPackageName(context));
        return deviceInfo;
    }
}
