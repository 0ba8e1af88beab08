package com.c3733.sdk;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameSDKTest extends SdkTestBase {

    @Test
    public void initAppliesTheServerConfigAndKeepsDeviceIds() {
        AppConfig config = AppConfig.getInstance();
        assertEquals("1001", config.gameId);
        assertTrue(config.speedupEnabled);
        assertEquals("1", config.state);
        assertEquals(2, config.requireBind);
        assertFalse(config.illegal);
        String uuid = PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "sdk_config", "uuid");
        assertEquals(36, uuid.length());
        assertEquals(uuid, AppConfig.getOrCreateUuid());
        assertFalse(PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "sdk_config", "mac_address").isEmpty());
    }
}
