/*
 * Plain holder for device and application attributes. Every attribute is a String except the
 * operating system, which uses PHONESYSTEM. Each field has a matching getter and setter and no
 * other logic, so nothing is validated, defaulted or copied on the way in or out. Fields stay null
 * until they are set. Nothing ties the fields to each other, so a caller may fill any subset in
 * any order.
 */
package cn.bramelio.statistics.plugin.entity;

import cn.bramelio.statistics.plugin.conf.PHONESYSTEM;

/**
 * 设备与应用信息
 */
public class DeviceInfo {
    /**
     * Typed as the enum, so only ANDROID or null can be stored here.
     */
    private PHONESYSTEM phoneSystem;
    private String phoneUniquekey;
    private String phoneMacaddr;
    private String phoneDeviceinfo;
    private String phoneOsVersion;
    /**
     * A String, matching the width*height text that DeviceUtils.getScreenSize builds, such as
     * 1080*1920.
     */
    private String screenResolution;
    private String screenDensity;
    private String networkType;
    private String mobileType;
    /**
     * A String rather than a boolean, matching the "1" or "0" that DeviceUtils.getRootAuth
     * returns.
     */
    private String rootFlag;
    private String appName;
    private String appVersion;
    private String appSignature;
    /**
     * Holds the address as text; DeviceUtils.getNetWorkIp produces it in dotted form, such as
     * 192.168.1.1.
     */
    private String appIp;
    private String appPackage;

    public PHONESYSTEM getPhoneSystem() {
        return phoneSystem;
    }

    public void setPhoneSystem(PHONESYSTEM phoneSystem) {
        this.phoneSystem = phoneSystem;
    }

    public String getPhoneUniquekey() {
        return phoneUniquekey;
    }

    public void setPhoneUniquekey(String phoneUniquekey) {
        this.phoneUniquekey = phoneUniquekey;
    }

    public String getPhoneMacaddr() {
        return phoneMacaddr;
    }

    public void setPhoneMacaddr(String phoneMacaddr) {
        this.phoneMacaddr = phoneMacaddr;
    }

    public String getPhoneDeviceinfo() {
        return phoneDeviceinfo;
    }

    public void setPhoneDeviceinfo(String phoneDeviceinfo) {
        this.phoneDeviceinfo = phoneDeviceinfo;
    }

    public String getPhoneOsVersion() {
        return phoneOsVersion;
    }

    public void setPhoneOsVersion(String phoneOsVersion) {
        this.phoneOsVersion = phoneOsVersion;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getScreenDensity() {
        return screenDensity;
    }

    public void setScreenDensity(String screenDensity) {
        this.screenDensity = screenDensity;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getRootFlag() {
        return rootFlag;
    }

    public void setRootFlag(String rootFlag) {
        this.rootFlag = rootFlag;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    public String getAppIp() {
        return appIp;
    }

    public void setAppIp(String appIp) {
        this.appIp = appIp;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
