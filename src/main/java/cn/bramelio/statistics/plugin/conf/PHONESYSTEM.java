/*
 * Names the phone operating system; ANDROID is the only value defined.
 */
package cn.bramelio.statistics.plugin.conf;

/**
 * 手机系统
 */
public enum PHONESYSTEM {
    ANDROID
}
