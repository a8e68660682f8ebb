/*
 * Collects timing and count events for a page's first-screen render and turns them into a flat
 * report map. Callers feed event maps to record until one carrying param_fs_create_finished
 * arrives. From then on record ignores all input, so the measurements freeze. record keeps a few
 * values in fields and merges the rest into mProperties, adding derived DOM and JS-call counters
 * and timestamps. toParams later reads mProperties and the fields to compute durations as end
 * minus start, and getParamValue answers single lookups from the fields.
 */
package com.vivo.hybrid.main.impl;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.statistics.FsScreenStatisticsProvider;

public class FsScreenStatisticsProviderImpl implements FsScreenStatisticsProvider {
    /**
     * Set once by the finishing event and never cleared here, so one instance measures a single
     * render.
     */
    private boolean fsRenderFinished = false;
    private String pkg;

    /**
     * Accumulated raw events plus derived counters and timestamps, all stored as strings; the
     * numeric ones are parsed back in record and toParams.
     */
    private Map<String, String> mProperties = new HashMap<>();
    /**
     * sourceType, isPrecreate and rpkThemeMode hold these defaults until overwritten: the first
     * two by record, rpkThemeMode only by toParams.
     */
    private String sourceType = "unknow";
    private String isPrecreate = "0";
    private String preSourcePkg;
    private String preSourceType;
    private String rpkThemeMode = "-255";

    @Override
    public String getParamValue(String key) {
        if ("sourceType".equals(key)) {
            return sourceType;
        } else if ("isPrecreate".equals(key)) {
            return isPrecreate;
        } else if ("pkg".equals(key)) {
            return pkg;
        } else if ("params_fs_rpk_night_mode".equals(key)) {
            return rpkThemeMode;
        }
        return "";
    }

    @Override
    public void record(Map<String, String> properties) {
        try {
            // Null or empty input is ignored before any state changes.
            if (properties == null || properties.isEmpty()) {
                return;
            }

            // The finishing event sets the gate and then returns at the next check, so its own
            // entries are never merged into mProperties.
            if (properties.containsKey("param_fs_create_finished")) {
                fsRenderFinished = true;
            }
            if (fsRenderFinished)
                return;

            // Only the first matching key in this chain is handled. A map with pkg sets the field
            // and returns, so sourceType or precreate entries in the same map are dropped, and
            // none of these three reach mProperties.
            if (properties.containsKey("pkg")) {
                pkg = properties.get("pkg");
                return;
            } else if (properties.containsKey("sourceType")) {
                sourceType = properties.get("sourceType");
                return;
            } else if (properties.containsKey("aliveserviceSetPrecreate")) {
                // Marks the session as precreated; source_pkg and source_type may be absent,
                // leaving the fields null.
                isPrecreate = "1";
                preSourcePkg = properties.get("source_pkg");
                preSourceType = properties.get("source_type");
                return;
            } else if (properties.containsKey(
                        "param_fs_arrived_dom") && !mProperties.containsKey("param_fs_dom_start")) {
                mProperties.put("param_fs_dom_start", String.valueOf(System.currentTimeMillis()));
            }

            // Each add-DOM event bumps the count and moves param_fs_dom_end to now; for example,
            // three events leave count 3 and dom_end at the third event's time.
            if (properties.containsKey(
                        "param_fs_add_dom")) {
                int value = 0;
                if (mProperties.containsKey("param_fs_dom_count")) {
                    value = Integer.parseInt(mProperties.get("param_fs_dom_count"));
                    mProperties.put("param_fs_dom_count", String.valueOf(++value));
                } else {
                    value ++;
                    mProperties.put("param_fs_dom_count", String.valueOf(value));
                }
                mProperties.put("param_fs_dom_end", String.valueOf(System.currentTimeMillis()));
            }
            // JS calls are counted the same way. The start time is that of the first call, and the
            // end time moves forward only while no DOM has arrived, so js_call_time covers calls
            // made before the first DOM.
            if (properties.containsKey("param_fs_js_call")) {
                int value = 0;
                if (mProperties.containsKey("param_fs_jscall_count")) {
                    value = Integer.parseInt(mProperties.get("param_fs_jscall_count"));
                    mProperties.put("param_fs_jscall_count", String.valueOf(++value));
                } else {
                    value ++;
                    mProperties.put("param_fs_jscall_count", String.valueOf(value));
                }
                if (!mProperties.containsKey("param_fs_jscall_start")) {
                    mProperties.put("param_fs_jscall_start", String.valueOf(System.currentTimeMillis()));
                }

                if (!mProperties.containsKey("param_fs_jscall_end")) {
                    mProperties.put("param_fs_jscall_end", String.valueOf(System.currentTimeMillis()));
                } else if (!mProperties.containsKey("param_fs_dom_start")) {
                    mProperties.put("param_fs_jscall_end", String.valueOf(System.currentTimeMillis()));
                }
            }

            // Raw entries are merged last, so a caller value under a derived key such as
            // param_fs_dom_count replaces the computed one. Any exception above is caught and
            // printed, and the map from that call is then not merged.
            mProperties.putAll(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> toParams(String pkg) {
        Map<String, String> params = new HashMap<>();

        try {
            params.put("pkg", pkg);

            // create page
            if (mProperties.containsKey("param_fs_create_page_start") && mProperties.containsKey("param_fs_create_page_end")) {
                params.put("create_page_time", String.valueOf(Long.parseLong(mProperties.get("param_fs_create_page_end")) - Long.parseLong(mProperties.get("param_fs_create_page_start"))));
            }

            if (mProperties.containsKey("param_fs_page_size")) {
                params.put("page_js_size", mProperties.get("param_fs_page_size"));
            }

            // dom
            if (mProperties.containsKey("param_fs_dom_start") && mProperties.containsKey("param_fs_dom_end")) {
                params.put("dom_parse_time", String.valueOf(Long.parseLong(mProperties.get("param_fs_dom_end")) - Long.parseLong(mProperties.get("param_fs_dom_start"))));
            }

            if (mProperties.containsKey("param_fs_dom_count")) {
                params.put("fs_dom_count",mProperties.get("param_fs_dom_count"));
            }

            // create app
            if (mProperties.containsKey("param_fs_create_app_start") && mProperties.containsKey("param_fs_create_app_end")) {
                params.put("create_app_time", String.valueOf(Long.parseLong(mProperties.get("param_fs_create_app_end")) - Long.parseLong(mProperties.get("param_fs_create_app_start"))));
            }

            if (mProperties.containsKey("param_fs_app_size")) {
                params.put("app_js_size", mProperties.get("param_fs_app_size"));
            }

            // js call
            if (mProperties.containsKey("param_fs_jscall_count")) {
                params.put("fs_jscall_count", mProperties.get("param_fs_jscall_count"));
            }
            if (mProperties.containsKey("param_fs_jscall_start") && mProperties.containsKey("param_fs_jscall_end")) {
                params.put("js_call_time", String.valueOf(Long.parseLong(mProperties.get("param_fs_jscall_end")) - Long.parseLong(mProperties.get("param_fs_jscall_start"))));
            }

            if (mProperties.containsKey("param_fs_app_name")) {
                params.put("app_name", mProperties.get("param_fs_app_name"));
            }

            if (mProperties.containsKey("param_fs_page_is_entry")) {
                params.put("is_entry", mProperties.get("param_fs_page_is_entry"));
            }
            if (mProperties.containsKey("param_fs_page_name")) {
                params.put("page_name", mProperties.get("param_fs_page_name"));
            }

            if (mProperties.containsKey("param_fs_load_res_start") && mProperties.containsKey("param_fs_load_res_end")) {
                params.put("read_res", String.valueOf(Long.parseLong(mProperties.get("param_fs_load_res_end")) - Long.parseLong(mProperties.get("param_fs_load_res_start"))));
            }

            // process_created takes the SDK start time here and is replaced below by the
            // resource-load start when the session was precreated.
            if (mProperties.containsKey("param_fs_sdk_start") && mProperties.containsKey("param_fs_sdk_end")) {
                params.put("app_sdk_init", String.valueOf(Long.parseLong(mProperties.get("param_fs_sdk_end")) - Long.parseLong(mProperties.get("param_fs_sdk_start"))));
                params.put("process_created", String.valueOf(mProperties.get("param_fs_sdk_start")));
            }

            // Gaps between phases are the later phase's start minus the earlier phase's end; for
            // example, app end 500 and page start 520 give 20.
            if (mProperties.containsKey("param_fs_create_app_end") && mProperties.containsKey("param_fs_create_page_start")) {
                params.put("create_app_end_to_page_start", String.valueOf(Long.parseLong(mProperties.get("param_fs_create_page_start")) - Long.parseLong(mProperties.get("param_fs_create_app_end"))));
            }
            if (mProperties.containsKey("param_fs_create_page_end") && mProperties.containsKey("param_fs_dom_start")) {
                params.put("create_page_end_to_first_dom", String.valueOf(Long.parseLong(mProperties.get("param_fs_dom_start")) - Long.parseLong(mProperties.get("param_fs_create_page_end"))));
            }

            // Measured against the current time, so the value depends on when toParams is called,
            // not only on the recorded events.
            if (mProperties.containsKey("param_fs_dom_end") && mProperties.containsKey("param_fs_dom_start")) {
                params.put("last_dom_to_render_end", String.valueOf(System.currentTimeMillis() - Long.parseLong(mProperties.get("param_fs_dom_end"))));
            }


            // precreate
            if ("1".equals(isPrecreate) && mProperties.containsKey("param_fs_load_res_start")) {
                params.put("process_created", mProperties.get("param_fs_load_res_start"));
            }
            params.put("is_precreate", isPrecreate);
            // String concatenation turns a missing source into the text null rather than omitting
            // the entry.
            if ("1".equals(isPrecreate)) {
                params.put("precreate_source", "" + preSourcePkg);
                params.put("precreate_source_type", "" + preSourceType);
            }

            // app size
            if (mProperties.containsKey("param_app_file_size") && mProperties.containsKey("param_app_data_size") && mProperties.containsKey("param_app_cache_size")) {
                params.put("app_file_size", "" + mProperties.get("param_app_file_size"));
                params.put("app_data_size", "" + mProperties.get("param_app_data_size"));
                params.put("app_cache_size", "" + mProperties.get("param_app_cache_size"));
            }

            if (mProperties.containsKey("params_fs_rpk_night_mode")) {
                // Side effect: caches the recorded theme mode so later getParamValue calls return
                // it instead of the default.
                rpkThemeMode = mProperties.get("params_fs_rpk_night_mode");
                params.put("rpk_night_mode", rpkThemeMode);
            }

            if (mProperties.containsKey("params_fs_system_night_mode")) {
                params.put("system_night_mode", mProperties.get("params_fs_system_night_mode"));
            }

            if (mProperties.containsKey("params_fs_used_gray_mode")) {
                params.put("used_gray_mode", mProperties.get("params_fs_used_gray_mode"));
            }

            if (mProperties.containsKey("param_fs_js_preload_hit")) {
                params.put("js_preload_hit", mProperties.get("param_fs_js_preload_hit"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }
}
