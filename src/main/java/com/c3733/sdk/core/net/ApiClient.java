/*
 * Sends every API call as a URL-encoded form POST: post builds the URL from ApiUrls, adds the
 * shared fields and encodes the body on the caller's thread, then does the network work on a
 * cached thread pool. Each outcome is posted to a main-looper Handler, so ApiCallback methods run
 * on the main thread, with exactly one of onSuccess or onFailure per request.
 */
package com.c3733.sdk.core.net;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.SessionState;
import com.c3733.sdk.core.VersionInfo;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.SdkParam;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程以表单 POST 请求接口，回复交给主线程的 ApiCallback
 */
public final class ApiClient {

    /**
     * A cached pool adds a thread per concurrent request and reuses idle ones, so requests do not
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    /**
     * @param keysAndValues 依次为参数名和参数值
     */
    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        // Pairs the arguments two at a time; an odd trailing key has no value and is dropped, e.g.
        // ("a","1","b") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Adds the shared fields into the caller's map itself, overwriting any caller value under
     * uuid, game_id, agent_id, channel or version.
     */
    public static void post(String path, Map<String, String> params, final ApiCallback callback) {
        final String url = ApiUrls.get(path);
        SdkParam sdkParam = SdkParam.getInstance();
        params.put("uuid", AppConfig.getOrCreateUuid());
        params.put("game_id", String.valueOf(AppConfig.getInstance().gameId));
        params.put("agent_id", sdkParam.agentId);
        params.put("channel", sdkParam.channel);
        params.put("version", String.valueOf(VersionInfo.getInstance().versionCode));
        // A token passed by the caller wins; otherwise the session token is added only when one
        // exists, so logged-out calls send none.
        if (!params.containsKey("token") && SessionState.getShared().token != null) {
            params.put("token", SessionState.getShared().token);
        }
        StringBuilder body = new StringBuilder();
        // Entries come in HashMap order, so field order in the body is not fixed; keys are written
        // as they are and only values pass through ViewUtils.encodeParam.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                    .append(ViewUtils.encodeParam(entry.getValue()));
        }
        final byte[] data = body.toString().getBytes();
        Logger.debug("request", url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 if the connection fails before a status arrives, and that is the code
                // onFailure gets; after a 200, a read or parse error reports 200.
                int status = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // 10 seconds to connect and 15 seconds for each blocking read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(data);
                    out.close();
                    status = connection.getResponseCode();
                    // Any status other than 200, including other 2xx codes, counts as a failure,
                    // and the body is not read.
                    if (status != HttpURLConnection.HTTP_OK) {
                        deliverFailure(callback, status, "请求失败(" + status + ")");
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int len = in.read(buf); len > 0; len = in.read(buf)) {
                        buffer.write(buf, 0, len);
                    }
                    in.close();
                    // The body must be a JSON object; anything else throws into the catch and
                    // becomes a failure.
                    final ApiResponse response = new ApiResponse(new JSONObject(buffer.toString("UTF-8")));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(e);
                    deliverFailure(callback, status, "网络连接失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Posts to the main thread so failures reach the callback on the same thread as successes.
     */
    private static void deliverFailure(final ApiCallback callback, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }
}
