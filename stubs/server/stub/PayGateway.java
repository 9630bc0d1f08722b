package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the payment plugin's gateway (the SK001 "init plugin" service); a billing stand-in.
 * Started in-process, once per JVM, on 127.0.0.1 at a free port. At its start it makes a DES key and an
 * RSA key pair for the run and sets the system properties plugin.IU/ITU/IPU (its URL) and
 * plugin.DSK/DSTK/RSAK/RSATK, which the native stand-in (stubs/native/cross_unionpay_plugin.c) hands to
 * PluginTools.getConstant. It reads "funcode=SDK001&message=urlencoded(Base64(DES(json)))", keeps the
 * decrypted order (lastOrder), and answers Base64(DES("k=v&...")) signed with SHA1withRSA: unpaid
 * (responseCode A002, errorCode UNPAID) unless a test approved the order with approve(mhtOrderNo); then
 * responseCode A001 and a tn voucher (WeChat: a pay form string; Alipay: an order-info string).
 * Cross-sandbox facts live in system properties, as Robolectric may load this class more than once.
 */
public class PayGateway {
    private static final String APPROVED = "plugin.gateway.approved.";
    private static final String LAST_ORDER = "plugin.gateway.order";
    private static final SecureRandom random = new SecureRandom();
    private static PrivateKey privateKey;

    public static synchronized String start() throws Exception {
        if (System.getProperty("plugin.IU") != null) {
            return System.getProperty("plugin.IU");
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        privateKey = pair.getPrivate();
        String desKey = randomText("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", 8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk", PayGateway::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk";
        String rsaKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        System.setProperty("plugin.DSK", desKey);
        System.setProperty("plugin.DSTK", desKey);
        System.setProperty("plugin.RSAK", rsaKey);
        System.setProperty("plugin.RSATK", rsaKey);
        System.setProperty("plugin.ITU", url);
        System.setProperty("plugin.IPU", url);
        System.setProperty("plugin.IU", url);
        return url;
    }

    /** A test's own call: the gateway answers this order as paid from now on. */
    public static void approve(String mhtOrderNo) {
        System.setProperty(APPROVED + mhtOrderNo, "true");
    }

    /** The JSON of the last order the gateway decrypted, or null. */
    public static String lastOrder() {
        return System.getProperty(LAST_ORDER);
    }

    private static void handle(HttpExchange exchange) {
        try {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!"SDK001".equals(form.get("funcode")) || form.get("message") == null) {
                reply(exchange, 400, "bad request");
                return;
            }
            String json = new String(des(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(form.get("message"))),
                    StandardCharsets.UTF_8);
            System.setProperty(LAST_ORDER, json);
            @SuppressWarnings("unchecked")
            Map<String, String> order = new Gson().fromJson(json, Map.class);
            String orderNo = order.get("mhtOrderNo");
            TreeMap<String, String> answer = new TreeMap<>();
            answer.put("mhtOrderNo", orderNo);
            if (System.getProperty(APPROVED + orderNo) != null) {
                answer.put("responseCode", "A001");
                answer.put("responseMsg", "下单成功");
                answer.put("tn", voucher(order));
            } else {
                answer.put("responseCode", "A002");
                answer.put("errorCode", "UNPAID");
                answer.put("responseMsg", "订单未支付");
            }
            Signature signer = Signature.getInstance("SHA1WithRSA");
            signer.initSign(privateKey);
            signer.update(join(answer, false).getBytes(StandardCharsets.UTF_8));
            answer.put("signature", Base64.getEncoder().encodeToString(signer.sign()));
            byte[] cipher = des(Cipher.ENCRYPT_MODE).doFinal(join(answer, true).getBytes(StandardCharsets.UTF_8));
            reply(exchange, 200, Base64.getEncoder().encodeToString(cipher));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e));
        }
    }

    /** WeChat: the form string the WeChat pay request is built from; Alipay: an order-info string. */
    private static String voucher(Map<String, String> order) throws Exception {
        TreeMap<String, String> v = new TreeMap<>();
        if ("wechat".equals(order.get("payChannelType"))) {
            v.put("appid", order.get("appId"));
            v.put("partnerid", randomText("0123456789", 10));
            v.put("prepayid", "wx" + randomText("0123456789abcdef", 24));
            v.put("package", "Sign=WXPay");
            v.put("noncestr", randomText("0123456789abcdef", 16));
            v.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            v.put("app_id", order.get("appId"));
            v.put("out_trade_no", order.get("mhtOrderNo"));
            v.put("total_amount", order.get("mhtOrderAmt"));
            v.put("subject", order.get("mhtOrderName"));
        }
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(join(v, false).getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b & 0xff));
        }
        v.put("sign", sign.toString());
        return join(v, false);
    }

    private static String join(TreeMap<String, String> map, boolean encode) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getValue() == null || e.getValue().trim().isEmpty() || "signature".equals(e.getKey()) && !encode) {
                continue;
            }
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        }
        return sb.toString();
    }

    private static Map<String, String> parse(String body) throws Exception {
        Map<String, String> map = new TreeMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static Cipher des(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        byte[] key = System.getProperty("plugin.DSK").getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }

    private static String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    private static void reply(HttpExchange exchange, int status, String text) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }
}
