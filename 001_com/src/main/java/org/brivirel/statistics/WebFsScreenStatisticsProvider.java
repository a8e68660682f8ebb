/*
 * Contract for building parameters from a description and recording them with it.
 */
package org.brivirel.statistics;

import java.util.Map;

public interface WebFsScreenStatisticsProvider {
    String NAME = "web_fs_screen_statistics";
    Map<String, String> toParams(String desc);
    void record(String desc, Map<String, String> params);
}
