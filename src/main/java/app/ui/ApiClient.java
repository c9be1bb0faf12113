package app.ui;

import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.Base64;

import app.client.CommonUtilsKt;
import app.listener.SwitchSupplier;
import app.persistence.GsonHelper;
import app.prefs.DeviceUtil;
import app.security.NativeStrings;

import cn.garlavik.aq.response.ResultResponse;

import java.net.Proxy;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.OkHttpClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class ApiClient {
    public static final String host;
    public static final OkHttpClient client;
    public static final OkHttpClient timedClient;
    public static final Lazy publicKeyPem = LazyKt.lazy(new SwitchSupplier(4));

    static {
        String configValue = AbConfigs.getConfigValue("HOST");
        // Without a remote HOST the API host is the "api.host" setting: the licence server
        // stand-in on this machine unless set otherwise; set empty, the built-in host is used.
        String localHost = System.getProperty("api.host", "http://127.0.0.1");
        if (configValue == null && !localHost.isEmpty()) {
            configValue = localHost;
        }
        host = configValue == null ? NativeStrings.decrypt(CommonUtilsKt.isGoogleChannel() ? "" : "") : configValue;
        OkHttpClient.Builder builder = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).proxySelector(new NoProxySelector(2));
        client = builder.build();
        OkHttpClient.Builder timedBuilder = new OkHttpClient.Builder().callTimeout(15000, TimeUnit.MILLISECONDS).proxy(Proxy.NO_PROXY).proxySelector(new NoProxySelector(0));
        timedClient = timedBuilder.build();
        new OkHttpClient.Builder().callTimeout(7500, TimeUnit.MILLISECONDS).proxy(Proxy.NO_PROXY).proxySelector(new NoProxySelector(1)).build();
    }

    public static void addCommonParams(ArrayMap arrayMap) {
        int versionCode;
        arrayMap.put("production", "app");
        arrayMap.put("packageName", CommonUtilsKt.getPackageName2());
        arrayMap.put("deviceId", DeviceUtil.getHardware());
        try {
            versionCode = CommonUtilsKt.getGlobalApp().getPackageManager().getPackageInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = 0;
        }
        arrayMap.put("versionCode", String.valueOf(versionCode));
        arrayMap.put("osVersion", (String) DeviceUtil.brand.getValue());
        arrayMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int index = 0; index < 16; index++) {
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        String nonce = sb.toString();
        Intrinsics.checkNotNullExpressionValue(nonce, "toString(...)");
        arrayMap.put("nonce", nonce);
    }

    public static String currentTimestamp() {
        int i = BootClock.defaultValue;
        return String.valueOf((SystemClock.elapsedRealtime() + BootClock.bootTimeMillis) * 1000);
    }

    public static ResultResponse parseResponse(String data, String password) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(password, "password");
        try {
            ResultResponse resultResponse = GsonHelper.gson.fromJson(data, ResultResponse.class);
            if (resultResponse != null) {
                String payload = resultResponse.getData();
                if (payload == null) {
                    payload = "";
                }
                resultResponse.setData(payload.length() > 0 ? NativeStrings.getNativeApi().lI(payload, password) : "");
            }
            return resultResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String rsaEncrypt(String password) {
        String encrypted;
        Intrinsics.checkNotNullParameter(password, "password");
        byte[] bytes = password.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        String pem = (String) publicKeyPem.getValue();
        StringBuilder sb = new StringBuilder();
        // Keep only the base64 body of the PEM, dropping the "-----" marker lines.
        String[] lines = pem.split("\n");
        int length = lines.length;
        int i = 0;
        while (i < length) {
            String line = lines[i];
            if (line.charAt(0) != '-') {
                sb.append(line);
                sb.append('\n');
            }
            i++;
        }
        byte[] pemBytes = sb.toString().getBytes();
        Intrinsics.checkNotNullParameter(pemBytes, "src");
        byte[] keyBytes = Base64.decode(pemBytes, 0);
        Intrinsics.checkNotNullExpressionValue(keyBytes, "decode(...)");
        RSAPublicKey publicKey;
        if (keyBytes.length != 0) {
            try {
                publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            } catch (Exception e) {
                publicKey = null;
            }
        } else {
            publicKey = null;
        }
        try {
            if (bytes.length == 0) {
                throw new IllegalArgumentException("plain SecretKey is empty");
            }
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(1, publicKey);
            byte[] doFinal = instance.doFinal(bytes);
            Intrinsics.checkNotNullParameter(doFinal, "src");
            encrypted = Base64.encodeToString(doFinal, 0);
            Intrinsics.checkNotNullExpressionValue(encrypted, "encodeToString(...)");
        } catch (Exception unused) {
            encrypted = "";
        }
        return encrypted;
    }

    public static String signRequest(ArrayMap arrayMap, String password) {
        addCommonParams(arrayMap);
        String json = GsonHelper.toJson2(arrayMap);
        return json.length() > 0 ? NativeStrings.getNativeApi().ii(json, password) : "";
    }
}
