/*
 * Loads the plugin's native library, preferring a copy shipped in assets under so/<abi>/ over the
 * one packaged with the app. loadSoLibrary runs checkAbi to pick the asset folder and tests
 * whether that asset exists. If it does, the asset is copied once into the app's private lib
 * directory and loaded by path; otherwise System.loadLibrary is used. setContext must come before
 * loading because the lookup and the copy both use the context, and clear() drops it again.
 */
package com.bramelio.unionpay.plugin.manager.so;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * @Description: 本地so管理
 *
 */
public class SoManager {
    /**
     * 上下文
     */
    private Context context = null;

    /**
     * Asset paths are built with File.separator, giving for example
     * so/arm64-v8a/libcross_unionpay_plugin.so.
     */
    private final String ASSETS_ROOT = "so" + File.separator;

    private String CPU_TYPE;

    private final String ARM64_V8A = "arm64-v8a";
    private final String ASSETS_ARM64_V8A = ASSETS_ROOT + ARM64_V8A;

    private final String ARMEABI = "armeabi";
    private final String ASSETS_ARMEABI = ASSETS_ROOT + ARMEABI;

    private final String ARMEABI_V7A = "armeabi-v7a";
    private final String ASSETS_ARMEABI_V7A = ASSETS_ROOT + ARMEABI_V7A;

    private final String MIPS = "mips";
    private final String ASSETS_MIPS = ASSETS_ROOT + MIPS;

    private final String MIPS64 = "mips64";
    private final String ASSETS_MIPS64 = ASSETS_ROOT + MIPS64;

    private final String X86 = "x86";
    private final String ASSETS_X86 = ASSETS_ROOT + X86;

    private final String X86_64 = "x86_64";
    private final String ASSETS_X86_64 = ASSETS_ROOT + X86_64;

    private final String SO_FILE = "libcross_unionpay_plugin.so";

    /**
     * Set by checkAbi() on every canDynamicLoading() call and null until then.
     */
    private String CURRENT_ASSETS_FILE = null;

    private SoManager() {
    }

    private static class SingletonHolder {
        private static SoManager instance = new SoManager();
    }

    public static SoManager getInstance() {
        return SingletonHolder.instance;
    }

    public SoManager setContext(Context context) {
        this.context = context;
        return this;
    }


    /**
     * 加载平台so
     */
    public boolean loadSoLibrary() {
        if (canDynamicLoading()) {
            return dynamicLoading();
        }else{
            try {
                // This fallback runs when no matching asset exists and loads the library packaged
                // with the APK by name. Any Throwable, such as UnsatisfiedLinkError, is turned
                // into a false return.
                System.loadLibrary(PluginConfig.PLUGIN_SO_NAME);
            } catch (Throwable thr) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only if the asset for the detected ABI can be opened. The stream is opened just
     * to test that the asset exists and is closed straight away.
     */
    private boolean canDynamicLoading(){
        checkAbi();
        boolean result = false;
        // Throws NullPointerException if setContext was never called or clear() has run since.
        AssetManager assets = context.getAssets();
        InputStream is = null;
        try {
            is = assets.open(CURRENT_ASSETS_FILE + File.separator + SO_FILE);
            result = true;
        } catch (IOException e) {
            result = false;
        }finally {
            try {
                if (is != null){
                    is.close();
                }
            }catch (IOException e){
                // 关闭失败不影响结果
            }
        }
        return result;
    }

    /**
     * 动态加载So
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private boolean dynamicLoading() {
        // getDir creates the private app_lib directory under the app's data directory if it does
        // not exist yet.
        File dir = context.getDir("lib", Context.MODE_PRIVATE);
        File destFile = new File(dir, SO_FILE);
        // The copy is made only when no file exists yet; an existing file is loaded as it is.
        if (!destFile.exists()) {
            FileUtils.assetToFile(context, CURRENT_ASSETS_FILE + File.separator + SO_FILE, destFile);
        }
        try {
            // System.load requires an absolute path, which is why the copied file's full path is
            // passed.
            System.load(destFile.getAbsolutePath());
        } catch (Throwable thr) {
            return false;
        }
        return true;
    }

    private void checkAbi() {
        // Build.CPU_ABI is the device's primary ABI, and it is compared case-insensitively with
        // each folder name.
        String abi = Build.CPU_ABI;
        if (abi.equalsIgnoreCase(ARM64_V8A)) {
            CPU_TYPE = ARM64_V8A;
            CURRENT_ASSETS_FILE = ASSETS_ARM64_V8A;
        } else if (abi.equalsIgnoreCase(ARMEABI)) {
            CPU_TYPE = ARMEABI;
            CURRENT_ASSETS_FILE = ASSETS_ARMEABI;
        } else if (abi.equalsIgnoreCase(ARMEABI_V7A)) {
            CPU_TYPE = ARMEABI_V7A;
            CURRENT_ASSETS_FILE = ASSETS_ARMEABI_V7A;
        } else if (abi.equalsIgnoreCase(MIPS)) {
            CPU_TYPE = MIPS;
            CURRENT_ASSETS_FILE = ASSETS_MIPS;
        }else if (abi.equalsIgnoreCase(MIPS64)){
            CPU_TYPE = MIPS64;
            CURRENT_ASSETS_FILE = ASSETS_MIPS64;
        }else if(abi.equalsIgnoreCase(X86)){
            CPU_TYPE = X86;
            CURRENT_ASSETS_FILE = ASSETS_X86;
        }else if(abi.equalsIgnoreCase(X86_64)){
            CPU_TYPE = X86_64;
            CURRENT_ASSETS_FILE = ASSETS_X86_64;
        }else {
            // Any other ABI falls back to the arm64-v8a assets.
            CPU_TYPE = ARM64_V8A;
            CURRENT_ASSETS_FILE = ASSETS_ARM64_V8A;
        }
    }

    public void clear(){
        // Only the context is released; CURRENT_ASSETS_FILE and any library already loaded are
        // left as they are.
        this.context = null;
    }
}
