package org.brivirel;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's PlatformStatisticsManager (the engine is not in the tree and
 * no registry serves it): hands the shortcut prompt events to the host's "statistics" provider,
 * under the keys and values that provider reads.
 */
public class PlatformStatisticsManager {

    private static final String CATEGORY = "app";
    private static final PlatformStatisticsManager INSTANCE = new PlatformStatisticsManager();

    private PlatformStatisticsManager() {
    }

    public static PlatformStatisticsManager getDefault() {
        return INSTANCE;
    }

    public void recordShortcutPromptShow(String pkg, String sourceFrom) {
        record(pkg, "shortcutPromptShow", params(sourceFrom));
    }

    public void recordShortcutPromptAccept(String pkg, String sourceFrom) {
        record(pkg, "shortcutPromptAccept", params(sourceFrom));
    }

    public void recordShortcutPromptReject(String pkg, boolean forbidden, String sourceFrom) {
        Map<String, String> params = params(sourceFrom);
        params.put("promptForbidden", String.valueOf(forbidden));
        record(pkg, "shortcutPromptReject", params);
    }

    private static Map<String, String> params(String sourceFrom) {
        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom", sourceFrom);
        return params;
    }

    private static void record(String pkg, String key, Map<String, String> params) {
        StatisticsProvider provider = ProviderManager.getDefault().getProvider("statistics");
        if (provider != null) {
            provider.recordCountEvent(pkg, CATEGORY, key, params);
        }
    }
}
