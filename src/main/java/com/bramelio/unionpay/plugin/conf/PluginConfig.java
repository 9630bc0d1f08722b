/*
 * Static configuration for the payment plugin: it keeps the chosen environment in the shared,
 * mutable flag.env and maps it to server addresses and keys. Addresses and keys are read once from
 * the native library named by PLUGIN_SO_NAME, in the static blocks of net_config and keys, and
 * stay empty strings where loading or lookup throws. The getters read flag.env on every call, so
 * configBramelioEnv or configDebugMode must run before an address or key is fetched, and a later
 * call changes all later results. Result codes and the parameter lists applied to returned payment
 * results are also defined here.
 */
package com.bramelio.unionpay.plugin.conf;

import android.util.Log;

import com.bramelio.unionpay.plugin.log.LogUtils;
import com.bramelio.unionpay.plugin.utils.PluginTools;

import java.util.ArrayList;

public class PluginConfig {

    public static final String plugin_name = "CrossUnionPay";
    public final static String plugin_version = "1.0.0";//插件版本
    public static final String PLUGIN_SO_NAME = "cross_unionpay_plugin";

    /**
     * 配置插件使用的环境。
     * @param env 环境
     */
    public static void configBramelioEnv(BramelioEnv env){
        // Only env changes here; logging and view flags stay as they were. This is the only setter
        // that can select ReleaseGlobal.
        flag.env = env;
    }

    /**
     *
     * @param allowLog 是否输出日志。
     * @param isView 日志是否显示在界面上。
     * @param test 0：表示正式环境；1：预发布环境；2：测试环境；其他值按正式环境处理。
     */
    public static void configDebugMode(boolean allowLog,boolean isView,int test){
        // Overwrites flag.env as well, so it replaces an environment chosen earlier by
        // configBramelioEnv; whichever call runs last wins.
        LogUtils.configAllowLog = allowLog;
        flag.isViewDebug = isView;
        // Any value outside 0..2 is treated like 0; for example test = 5 reaches default and
        // selects ReleaseCn.
        switch (test){
            case 0:
                flag.env = BramelioEnv.ReleaseCn;
                break;
            case 1:
                flag.env = BramelioEnv.PreRelease;
                break;
            case 2:
                flag.env = BramelioEnv.Test;
                break;
            default:
                flag.env = BramelioEnv.ReleaseCn;
        }
    }

    public static final class service_code {
        public static final int local_service = 0;/**本地服务交互*/
        public static final int remote_service = 1;/**远程服务交互*/
    }

    public static final class status_code {
        public static final String handle_success = "00";/**支付结果状态码：成功*/
        public static final String handle_time_out = "01";/**支付结果状态码：时间超时*/
        public static final String handle_error = "02";/**支付结果状态码：失败*/
        public static final String bramelio_success_status = "A001";/**支付结果提示：成功*/
        public static final String bramelio_fail_status = "A002";/**支付结果提示：失败*/
    }

    public static final class remote_funcode {
        public static final int funcode_null = 0;
        public static final int SK001 = 1;
    }

    public static final class constant {
        public final static String exception_info = "SK002"; //插件异常
        public final static String RSA_version = "1.0";
    }


    /**
     * The first use of this class runs its static block, which fixes the three native-read
     * addresses for the life of the process; only the choice among them follows flag.env.
     */
    public static final class net_config {
        private static final String bramelio_url;
        private static final String bramelio_test_url;
        private static final String bramelio_plan_url;
        private static final String bramelio_exce_url = "https://pay.pay-service.example/sdk/syncException";
        private static final String bramelio_exce_test_url = "https://test.pay-service.example/api/payment/sdk/syncException";
        private static final String bramelio_exce_plan_url = "https://pay.pay-service.example/api_release/sdk/syncException";
        private static final String BRAMELIO_URL_SG = "https://sg.pay-service.example/global";//海外

        // 服务器地址从本地库读取，读取失败时为空串
        static {
            // Empty defaults let each final field be assigned exactly once even when a step below
            // throws.
            String url = "";
            String urlT = "";
            String urlP = "";
            try {
                // A failure at any step leaves that value and every later one empty while earlier
                // values are kept; if the ITU lookup throws, url keeps its value but urlT and urlP
                // stay empty.
                System.loadLibrary(PLUGIN_SO_NAME);
                url = PluginTools.getConstant("IU");
                urlT = PluginTools.getConstant("ITU");
                urlP = PluginTools.getConstant("IPU");
            } catch (Throwable throwable) {
                Log.e("payplugin error ","获取服务器地址失败");
            }
            bramelio_url = url;
            bramelio_test_url = urlT;
            bramelio_plan_url = urlP;
        }

        /**
         * Test, PreRelease and ReleaseCn return native-read values that may be empty, while
         * ReleaseGlobal returns the fixed overseas constant.
         */
        public static String getBramelioUrl() {
            String config_url = "";
            switch (flag.env){
                case Test:
                    config_url = bramelio_test_url;
                    break;
                case PreRelease:
                    config_url = bramelio_plan_url;
                    break;
                case ReleaseCn:
                    config_url = bramelio_url;
                    break;
                case ReleaseGlobal:
                    config_url = BRAMELIO_URL_SG;
                    break;
                default:
                    config_url = bramelio_url;
            }
            return config_url;
        }
        /**
         * ReleaseGlobal has no case here, so it falls to default and gets the same exception
         * address as ReleaseCn; the result is never empty because every option is a literal.
         */
        public static String getExceptionUrl() {
            String config_exce_url = "";
            switch (flag.env){
                case Test:
                    config_exce_url = bramelio_exce_test_url;
                    break;
                case PreRelease:
                    config_exce_url = bramelio_exce_plan_url;
                    break;
                case ReleaseCn:
                    config_exce_url = bramelio_exce_url;
                    break;
                default:
                    config_exce_url = bramelio_exce_url;
            }
            return config_exce_url;
        }
    }

    /**
     * Follows the net_config pattern: keys are read once on first use, and a failed lookup leaves
     * that key and the later ones empty.
     */
    public static final class keys {
        private static final String rsa_key;
        private static final String des_key;
        private static final String rsa_test_key;
        private static final String des_test_key;

        // 秘钥从本地库读取，读取失败时为空串
        static {
            String rsa = "";
            String des = "";
            String rsaTestKey = "";
            String desTestKey = "";
            try {
                System.loadLibrary(PLUGIN_SO_NAME);
                rsa = PluginTools.getConstant("RSAK");
                des = PluginTools.getConstant("DSK");
                rsaTestKey = PluginTools.getConstant("RSATK");
                desTestKey = PluginTools.getConstant("DSTK");
            } catch (Throwable throwable) {
                Log.e("payplugin error","获取秘钥失败");
            }
            rsa_key = rsa;
            des_key = des;
            rsa_test_key = rsaTestKey;
            des_test_key = desTestKey;
        }

        /**
         * Only Test selects the test key; PreRelease, ReleaseCn and ReleaseGlobal all return
         * rsa_key.
         */
        public static String getRSAKey() {
            String config_rsa = "";
            switch (flag.env){
                case Test:
                    config_rsa = rsa_test_key;
                    break;
                case PreRelease:
                case ReleaseCn:
                    config_rsa = rsa_key;
                    break;
                default:
                    config_rsa = rsa_key;
            }
            return config_rsa;
        }
        /**
         * Test returns des_test_key and every other environment returns des_key, either of which
         * is empty if its native lookup failed.
         */
        public static String getDESKey() {
            String config_des = "";
            switch (flag.env){
                case Test:
                    config_des = des_test_key;
                    break;
                case PreRelease:
                case ReleaseCn:
                    config_des = des_key;
                    break;
                default:
                    config_des = des_key;
            }
            return config_des;
        }
    }

    public enum BramelioEnv{
        Test,
        PreRelease,
        ReleaseCn,
        ReleaseGlobal
    }
    /**
     * Read by the net_config and keys getters on each call; env is ReleaseCn and isViewDebug is
     * false until a config method runs.
     */
    public static final class flag {
        public static BramelioEnv env = BramelioEnv.ReleaseCn;
        public static boolean isViewDebug;
    }

    //支付结果从远程返回时， 可选的参数
    public static ArrayList<String> optional_params = new ArrayList<String>();
    //传递结果的时候需要过滤掉的参数
    public static ArrayList<String> ignore_params = new ArrayList<String>();
    static {
        // Both lists are filled once when PluginConfig is initialized; they are public and
        // mutable, duplicates are not prevented, and "$change" appears in both.
        optional_params.add("$change");
        optional_params.add("mhtReserved");
        optional_params.add("mhtOrderTimeOut");
        optional_params.add("mhtSubAppId");

        ignore_params.add("$change");
        ignore_params.add("funcode");
        ignore_params.add("deviceType");
        ignore_params.add("mhtSignType");
        ignore_params.add("mhtSignature");
    }
}
