/*
 * Runs the SK001 init request on a worker thread. The thread posts the packed request, unpacks the
 * reply, checks its RSA signature and status, and turns the outcome into a TaskMessage. That
 * message is posted to the main looper, so taskCallBack reaches the Presenter on the UI thread.
 * Errors never escape: any IOException becomes a timeout result, and any other failure becomes
 * PE002. The static post method also works on its own for plain uploads.
 */
package com.bramelio.unionpay.plugin.model;

import android.os.Handler;
import android.os.Looper;

import com.bramelio.unionpay.plugin.conf.ErrorCode;
import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.core.encrypt.RSASignature;
import com.bramelio.unionpay.plugin.core.task.dto.TaskMessage;
import com.bramelio.unionpay.plugin.manager.pack.IPPackDataManager;
import com.bramelio.unionpay.plugin.presenter.impl.Presenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 交易接口：在子线程请求服务器，应答解密验签后回到主线程交给 Presenter。
 * 应答字段：responseCode（A001 成功）、errorCode、responseMsg、tn（支付凭证）、signature
 */
public class ApiModel extends BaseModel {

    /**
     * Bound to the main looper once for the whole class, so every instance delivers its callbacks
     * on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiModel(Presenter visitor) {
        super(visitor);
    }

    /**
     * 插件初始化交易（SK001）
     */
    public void toSK001(final String reqJson) {
        // Starts a new raw thread per call; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TaskMessage message = requestSK001(reqJson);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        taskCallBack(message);
                    }
                });
            }
        }).start();
    }

    private TaskMessage requestSK001(String reqJson) {
        TaskMessage message = new TaskMessage();
        message.funcode = PluginConfig.remote_funcode.SK001;
        try {
            // Packs the request body and sends it to the configured server URL.
            String resp = post(PluginConfig.net_config.getBramelioUrl(), IPPackDataManager.packToSK001InitPlugin(reqJson));
            HashMap<String, String> map = IPPackDataManager.unpackBramelioResp(resp);
            // Stored before the checks, so handlers can still see the reply fields when the result
            // is an error.
            message.mask = map;
            // The signature is checked before responseCode is trusted; a mismatch yields PE003
            // whatever the reply claims.
            if (!RSASignature.doCheck(IPPackDataManager.packToCheckSign(map), map.get("signature"), PluginConfig.keys.getRSAKey())) {
                message.respCode = PluginConfig.status_code.handle_error;
                message.errorCode = ErrorCode.PE003.name();
                message.respMsg = ErrorCode.PE003.getErrorMsg();
            } else if (PluginConfig.status_code.bramelio_success_status.equals(map.get("responseCode"))) {
                message.respCode = PluginConfig.status_code.handle_success;
            } else {
                message.respCode = PluginConfig.status_code.handle_error;
                message.errorCode = map.get("errorCode");
                message.respMsg = map.get("responseMsg");
            }
        } catch (IOException e) {
            // Any IOException, including connect or read timeouts and the non-200 status that post
            // throws, is reported as a timeout rather than as PE002.
            message.respCode = PluginConfig.status_code.handle_time_out;
        } catch (Exception e) {
            // Every other failure, such as one while unpacking or checking the reply, maps to
            // PE002.
            message.respCode = PluginConfig.status_code.handle_error;
            message.errorCode = ErrorCode.PE002.name();
            message.respMsg = ErrorCode.PE002.getErrorMsg();
        }
        return message;
    }

    /**
     * 以表单方式 POST，返回应答正文；非 200 应答按通讯异常处理
     */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits up to 15 s to connect and 30 s for each read; exceeding either throws
            // SocketTimeoutException, which is an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // Sends the body as UTF-8 bytes and closes the output stream before the response code
            // is read.
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 becomes an IOException that carries the code.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until end of stream, then decodes the whole reply at once, so
            // multibyte UTF-8 characters split across chunks stay intact.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs both on success and on every exception, so the connection is always released.
            conn.disconnect();
        }
    }

    @Override
    public void taskCallBack(TaskMessage taskMessage) {
        // A null visitor means the result is dropped.
        if (this.visitor != null) {
            this.visitor.modelCallBack(taskMessage);
        }
    }
}
