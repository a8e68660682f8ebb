/*
 * Contract for a provider that turns a description into parameters and records parameter maps.
 */
package org.brivirel.statistics;

import java.util.Map;

public interface FsScreenStatisticsProvider {
    String NAME = "fs_screen_statistics";

    Map<String, String> toParams(String desc);

    String getParamValue(String desc);

    void record(Map<String, String> params);
}
