/*
 * Scene-system frame handed out by the scene router, acting as a stateless facade. Query methods
 * forward directly to singleton API classes for home and office, wake and sleep, car mode,
 * weather, app usage and intention. The request methods take a callback and timeout and return a
 * SceneApiRequest from those APIs. Event registration goes through the SceneServiceClient
 * singleton, and every registerEvent overload ends in one of the two four-argument forms. The
 * seven marker interfaces add no methods.
 */
package com.vivo.aisdk.scenesys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.scenesys.markers.TrafficSceneMarker;
import com.vivo.aisdk.scenesys.markers.CalendarSceneMarker;
import com.vivo.aisdk.scenesys.markers.WeatherSceneMarker;
import com.vivo.aisdk.scenesys.markers.NewsSceneMarker;
import com.vivo.aisdk.scenesys.markers.HealthSceneMarker;
import com.vivo.aisdk.scenesys.markers.HomeSceneMarker;
import com.vivo.aisdk.scenesys.markers.ContextSceneMarker;
import com.vivo.aisdk.scenesys.api.AppUsageApi;
import com.vivo.aisdk.scenesys.api.CarModeApi;
import com.vivo.aisdk.scenesys.api.HomeOfficeApi;
import com.vivo.aisdk.scenesys.api.IntentionApi;
import com.vivo.aisdk.scenesys.api.WakeSleepApi;
import com.vivo.aisdk.scenesys.api.WeatherApi;
import com.vivo.aisdk.scenesys.base.SceneEventObserver;
import com.vivo.aisdk.scenesys.connection.SceneServiceClient;
import com.vivo.aisdk.scenesys.model.base.Bool;
import com.vivo.aisdk.scenesys.model.response.AppUsageInfo;
import com.vivo.aisdk.scenesys.model.response.PlaceInfo;
import com.vivo.aisdk.scenesys.model.response.WakeSleepInfo;
import com.vivo.aisdk.scenesys.model.response.WeatherInfo;
import com.vivo.aisdk.scenesys.request.SceneApiRequest;
import com.vivo.aisdk.scenesys.util.BundleUtils;

public class SceneFrame implements IFrame,
        TrafficSceneMarker, CalendarSceneMarker, WeatherSceneMarker,
        NewsSceneMarker, HealthSceneMarker, HomeSceneMarker, ContextSceneMarker {

    //-----------------------------------------AI-SDK接口实现 Start----------------------------------------

    // 三：家和公司API ---------------------------------------------------------------------------------

    // 为外部提供 查看用户 家信息 的接口
    public PlaceInfo getHomeInfo() {
        // Singletons are looked up on every call; nothing is cached in this frame.
        return HomeOfficeApi.getInstance().getHomePlace();
    }

    // 为外部提供 判断用户是否在家 的接口
    public Bool isAtHome() {
        return HomeOfficeApi.getInstance().isAtHome();
    }

    // 为外部提供 查看用户 公司信息 的接口
    public PlaceInfo getOfficeInfo() {
        return HomeOfficeApi.getInstance().getOfficePlace();
    }

    // 为外部提供 判断用户是否在公司 的接口
    public Bool isAtOffice() {
        return HomeOfficeApi.getInstance().isAtOffice();
    }

    // 四：睡眠唤醒API --------------------------------------------------------------------------------

    // 为外部提供 查询睡眠唤醒时间信息 的接口
    public WakeSleepInfo predictSleepTime(int offset) {
        // The offset is passed through unchanged; its meaning is set by WakeSleepApi.
        return WakeSleepApi.getInstance().getSleepInfo(offset);
    }

    public WakeSleepInfo predictWakeTime(int offset) {
        return WakeSleepApi.getInstance().getWakeInfo(offset);
    }

    // 五：车联模式API --------------------------------------------------------------------------------

    // 为外部提供 查询车联模式 的接口
    public Bool isInCarMode() {
        return CarModeApi.getInstance().isInCarMode();
    }

    // 六：日出日落API --------------------------------------------------------------------------------

    // 为外部提供 查询日出时间信息 的接口
    public WeatherInfo getSunriseTime(int offset) {
        return WeatherApi.getInstance().getWeatherSummary(offset);
    }

    // 为外部提供 查询日落时间信息 的接口
    public WeatherInfo getSunsetTime(int offset) {
        return WeatherApi.getInstance().getWeatherInfo(offset);
    }

    // 七：App用户画像API ---------------------------------------------------------------------------------
    // 为外部提供 查看用户App画像 的接口
    public AppUsageInfo getAppUsageInfo(int offset) {
        return AppUsageApi.getInstance().getAppUsage(offset);
    }

    // 八：意图画像API ---------------------------------------------------------------------------------
    // 为外部提供 意图画像 的接口
    public SceneApiRequest requestIntentionData(int userId, AISdkApiCallback callback, long timeout) {
        // Callback and timeout are forwarded unchanged, and the returned request object comes
        // straight from IntentionApi.
        return IntentionApi.getInstance().requestIntentionData(userId, callback, timeout);
    }

    // 九：请求用户睡眠唤醒时间接口 ---------------------------------------------------------------------------------
    public SceneApiRequest getSleepTime(int sleepHour, int sleepMinute, int userId,
                                        AISdkApiCallback callback, long timeout) {
        // Hour and minute are forwarded without any range check at this level.
        return WakeSleepApi.getInstance().requestSleepSchedule(sleepHour, sleepMinute, userId, callback, timeout);
    }

    public SceneApiRequest getWakeTime(int wakeHour, int wakeMinute, int userId,
                                       AISdkApiCallback callback, long timeout) {
        return WakeSleepApi.getInstance().requestWakeSchedule(wakeHour, wakeMinute, userId, callback, timeout);
    }

    // 订阅 接口 ---------------------------------------------------------------------------------
    public int registerEvent(int eventId, @Nullable String params,
                             @NonNull SceneEventObserver observer) {
        // Uses fetchNow false, so this only subscribes and never registers a pull-up.
        return registerEvent(eventId, false, params, observer);
    }

    public void unregisterEvent(int eventId,
                                @NonNull SceneEventObserver observer) {
        // Removes one event for one observer; unregisterAllEvents removes every event for it.
        SceneServiceClient.getInstance().unregisterEvent(eventId, observer);
    }

    @Override
    public void clearTasks() {
        // do nothing
    }

    public int registerEvent(int eventId, @Nullable Bundle bundle,
                             @NonNull SceneEventObserver observer) {
        // Same as the String overload: fetchNow false.
        return registerEvent(eventId, false, bundle, observer);
    }

    public int registerEvent(int eventId, boolean fetchNow, @Nullable String params,
                             @NonNull SceneEventObserver observer) {
        if (observer == null) {
            // The @NonNull annotation is not enforced at runtime, so a null observer is caught
            // here and 300 is returned without contacting the service.
            return 300;
        }

        int status = SceneServiceClient.getInstance().registerEvent(eventId, params, observer);

        // A pull-up is registered only if fetchNow is true and registration returned 0, and its
        // status then replaces the result: with fetchNow true and registration returning 0, the
        // caller gets registerPullUp's status; with any nonzero result, that value is returned and
        // no pull-up is made.
        if (fetchNow && status == 0) {
            status = SceneServiceClient.getInstance().registerPullUp(eventId);
        }

        return status;
    }

    public int registerEvent(final int eventId, final boolean fetchNow, @Nullable Bundle bundle,
                             @NonNull SceneEventObserver observer) {
        if (observer == null) {
            return 300;
        }

        // A bundle that fails the event-level check returns the same 300 as a null observer, so
        // callers cannot tell the two apart.
        if (!BundleUtils.checkEventLevel(eventId, bundle)) {
            return 300;
        }

        // Converting the bundle to a JSON string lets this overload reach the same string-based
        // service call as the String overload.
        String jsonStr = BundleUtils.bundleToJsonString(bundle);
        int status = SceneServiceClient.getInstance().registerEvent(eventId, jsonStr, observer);
        if (fetchNow && status == 0) {
            status = SceneServiceClient.getInstance().registerPullUp(eventId);
        }

        return status;
    }

    public void unregisterAllEvents(@NonNull SceneEventObserver observer) {
        // Removes every subscription held by this observer.
        SceneServiceClient.getInstance().unregisterAllEvents(observer);
    }


}
