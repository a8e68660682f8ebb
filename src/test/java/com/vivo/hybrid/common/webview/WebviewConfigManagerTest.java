package com.vivo.hybrid.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.hybrid.main.impl.WebviewSettingProviderImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Webview settings from the config reach the webview's whitelists. */
@RunWith(RobolectricTestRunner.class)
public class WebviewConfigManagerTest {

    @Test
    public void configWithoutHttpErrorWhitelistEmptiesTheServedList() throws Exception {
        WebviewSettingProviderImpl provider = new WebviewSettingProviderImpl();
        WebviewConfigManager.getInstance().updateWebSettingsConfig(new JSONObject(
                "{\"http_error_white_list\":[{\"codeList\":[404]}]}"));
        assertEquals(1, provider.getHttpErrorWhiteList().size());

        WebviewConfigManager.getInstance().updateWebSettingsConfig(new JSONObject("{}"));
        assertTrue(provider.getHttpErrorWhiteList().isEmpty());
    }
}
