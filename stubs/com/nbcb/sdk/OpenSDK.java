/*
 * Stands in for the bank's Java SDK, which cannot be had here: it posts each request to the open
 * API at the configured URL (on this machine, the stub bank in stubs/stubbank) and returns the
 * reply's body. It neither signs nor encrypts; the keys are only required to be present.
 */
package com.nbcb.sdk;

import com.google.common.io.ByteStreams;
import com.nbcb.sdk.aes.exception.SDKException;
import com.nbcb.sdk.aes.param.ConfigParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OpenSDK {
    private static volatile ConfigParam config;

    /** Takes the settings for the calls that follow. */
    public static void dynamicInit(ConfigParam param, boolean reset) throws SDKException {
        if (isEmpty(param.getPublicUrl()) || isEmpty(param.getAppKey())
                || isEmpty(param.getPublicKey()) || isEmpty(param.getPrivateKey())) {
            throw new SDKException("The open API URL, the app key and both keys are required.");
        }
        config = param;
    }

    public static String send(String appId, String productID, String srvID, String body) throws IOException {
        return post(productID + "/" + srvID, appId, null, body.getBytes(StandardCharsets.UTF_8));
    }

    public static String sendBigFile(String appId, String srvID, String path) throws IOException {
        File file = new File(path);
        return post("file/" + srvID, appId, URLEncoder.encode(file.getName(), "UTF-8"), Files.readAllBytes(file.toPath()));
    }

    private static String post(String service, String appKey, String fileName, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getPublicUrl() + "/" + service).openConnection();
        connection.setConnectTimeout(config.getConnectTimeOut());
        connection.setReadTimeout(config.getReadTimeOut());
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("appKey", appKey);
        if (fileName != null) {
            connection.setRequestProperty("fileName", fileName);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
