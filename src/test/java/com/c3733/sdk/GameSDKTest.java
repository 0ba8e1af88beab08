/*
 * Robolectric tests, run against the test server from SdkTestBase, for SDK start-up and for how
 * API results reach callbacks. One test checks the config applied at init and the stored device
 * ids, then has the server flag the device and runs init again. The other checks that a refused
 * login, an unknown endpoint and an unreachable server each reach the expected callback method.
 */
package com.c3733.sdk;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiClient;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameSDKTest extends SdkTestBase {

    /** Records what reaches a callback. */
    static final class Recorder extends ApiCallback {
        /**
         * Set by onSuccess; the tests poll it with waitFor because replies arrive asynchronously.
         */
        ApiResponse response;
        int failureCode;
        String failure;

        @Override
        public void onSuccess(ApiResponse response) {
            this.response = response;
        }

        @Override
        public void onFailure(int code, String message) {
            failureCode = code;
            failure = message;
        }
    }

    @Test
    public void initAppliesTheServerConfigAndKeepsDeviceIds() throws Exception {
        AppConfig config = AppConfig.getInstance();
        assertEquals("1001", config.gameId);
        assertTrue(config.speedupEnabled);
        assertEquals("1", config.state);
        assertEquals(2, config.requireBind);
        assertFalse(config.illegal);
        String uuid = PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "sdk_config", "uuid");
        // 36 characters is the length of a UUID in its standard text form.
        assertEquals(36, uuid.length());
        assertFalse(PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "sdk_config", "mac_address").isEmpty());

        // a device the server flags may not be used
        server.flagDevice(uuid);
        GameSDK.defaultSDK().init(game, game);
        // Waits until the game's status text reports that init failed.
        waitFor(() -> gameStatus().startsWith("初始化失败"));
        assertEquals("初始化失败：该设备已被禁止使用", gameStatus());
        assertTrue(config.illegal);
        // The stored uuid is unchanged by the failed init.
        assertEquals(uuid, AppConfig.getOrCreateUuid());
    }

    @Test
    public void repliesAndFailuresReachTheirCallbacks() throws Exception {
        Recorder refused = new Recorder();
        AccountApi.login("nobody", "wrong-password", refused);
        waitFor(() -> refused.response != null);
        // A refused login arrives through onSuccess with a non-success response, not through
        // onFailure.
        assertFalse(refused.response.isSuccess());
        assertEquals("账号或密码错误", refused.response.getMessage());

        Recorder missing = new Recorder();
        ApiClient.post("no/such/interface", ApiClient.params(), missing);
        waitFor(() -> missing.failure != null);
        // An HTTP error status reaches onFailure as its code.
        assertEquals(404, missing.failureCode);

        int closedPort;
        // Binding port 0 picks a free port; closing the socket leaves that port with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppConfig.setAppServer("http://127.0.0.1:" + closedPort);
        Recorder unreachable = new Recorder();
        AccountApi.init(unreachable);
        waitFor(() -> unreachable.failure != null);
        // A failed connection is reported as code -1 with a fixed network message.
        assertEquals(-1, unreachable.failureCode);
        assertEquals("网络连接失败，请稍后重试", unreachable.failure);
    }
}
