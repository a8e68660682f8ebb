/*
 * Contract for recording one statistic, keyed by statKey, for an app version, route and process.
 */
package org.brivirel.statistics;

import java.util.Map;

public interface LaunchFunnelProvider {

    String NAME = "launch_funnel_statistics";

    void processRecord(String appName, String appVersion, String route,
                       String processId, String statKey, Map<String, String> params);
}
