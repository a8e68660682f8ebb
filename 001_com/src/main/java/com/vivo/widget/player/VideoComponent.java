/*
 * Connects a "vivo-video" widget declared in page markup to a VivoVideoView player held in mHost.
 * Attribute values arrive through setAttribute and are converted, with defaults, before being
 * forwarded to the view. Script calls arrive by name through invokeMethod and become player
 * actions such as play, seek, preload or fullscreen. addEvent and removeEvent keep a set of
 * lowercased event names and one shared player listener, which turns player callbacks into JS
 * events through mCallback and converts times from milliseconds to seconds. Activity resume and
 * pause are mirrored into the resumed flag and the player, and destroy releases the player.
 */
package com.vivo.widget.player;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.widget.view.video.VivoVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.component.Component;
import org.brivirel.component.constants.Attributes;
import org.brivirel.widgets.video.IMediaPlayer;

@WidgetAnnotation(name = "vivo-video",
        methods = {"start", "pause", "setCurrentTime", "requestFullscreen", "exitFullscreen", "preLoad"}
)
public class VideoComponent extends Component<VivoVideoView> {


    // Holds the lowercased event names passed to addEvent. Each listener callback checks this set, so
    // events nobody subscribed to are dropped even while the listener stays attached.
    private Set<String> subscribedEvents = new HashSet<>();
    // Starts false, becomes true in onActivityResume and false again in onActivityPause, so
    // isResumed reports false until the first resume callback arrives.
    private boolean resumed;


    @Override
    protected VivoVideoView createViewImpl() {

        VivoVideoView videoView = createVideoView();
        return videoView;
    }


    // createViewImpl only delegates here, so a subclass can override this method to supply a
    // differently configured view.
    protected VivoVideoView createVideoView() {
        // The controls attribute is read once at creation and defaults to true when absent; later
        // changes arrive through the controls case of setAttribute.
        boolean controlVisible = Attributes.getBoolean(mAttrsDomData.get("controls"), true);
        VivoVideoView videoView = new VivoVideoView(mContext);
        videoView.setComponent(this);
        videoView.setContollerVisibility(controlVisible);
        //设置占位颜色 ARGB
        getOrCreateBackgroundComposer().setBackgroundColor(0xEE000000);
        return videoView;
    }


    private static boolean sInitialized;


    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The flag changes even when no view is attached; only the host call is skipped in that
        // case.
        resumed = true;
        if (mHost != null) {
            mHost.resumeAfterBuffer();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Mirrors onActivityResume: the flag is cleared first and the player is suspended only if
        // a view exists.
        resumed = false;
        if (mHost != null) {
            mHost.suspendPlayer();
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    // Each handled key converts the raw value with its own default and returns true. The defaults
    // are false for autoplay, muted and enableCache, true for controls and titlebar, and contain
    // for objectFit. Unknown keys go to the base class, and its return value is passed back
    // unchanged.
    @Override
    @SuppressWarnings("fallthrough")
    protected boolean setAttribute(String key, Object val) {

        switch (key) {
            case "src":
                setSource(Attributes.getString(val));
                return true;
            case "poster":
                setPoster2(Attributes.getString(val));
                return true;
            case "autoplay":
                setAutoPlay2(Attributes.getBoolean(val, false));
                return true;
            case "controls":
                setControllerVisible(Attributes.getBoolean(val, true));
                return true;
            case "muted":
                setMuted2(Attributes.getBoolean(val, false));
                return true;
            case "objectFit":
                setObjectFit2(Attributes.getString(val, "contain"));
                return true;
            case "enableCache":
                setEnableCache2(Attributes.getBoolean(val, false));
                return true;
            case "titlebar":
                setTitleBarEnabled2(Attributes.getBoolean(val, true));
                return true;
            case "title":
                setTitle2(Attributes.getString(val));
                return true;
            case "preload":
                // After the preload starts, control falls into default, so for this key the result
                // comes from the base class rather than from a fixed true.
                startPreload(Attributes.getString(val));
                // the base class also handles "preload"
            default:
                return super.setAttribute(key, val);
        }
    }

    // Every setter below returns quietly when no view is attached, so attributes set before the
    // view exists are not applied by this path.
    private void setSource(String src) {
        if (mHost == null) {
            return;
        }
        // An empty or null src clears the source by passing null; any other string is first
        // converted with tryParseUri.
        if (TextUtils.isEmpty(src)) {
            mHost.setDataSource(null);
        } else {
            mHost.setDataSource(tryParseUri(src));
        }
    }

    private void setAutoPlay2(boolean autoplay) {
        if (mHost != null) {
            mHost.setAutoPlay(autoplay);
        }
    }

    // Follows the same pattern as setSource: an empty value clears the poster, and anything else
    // is parsed with tryParseUri.
    private void setPoster2(String poster) {
        if (mHost == null) {
            return;
        }
        if (TextUtils.isEmpty(poster)) {
            mHost.setPoster(null);
        } else {
            mHost.setPoster(tryParseUri(poster));
        }
    }


    private void setMuted2(boolean muted) {
        if (mHost == null) {
            return;
        }
        mHost.setMuted(muted);
    }

    private void setControllerVisible(boolean visible) {
        if (mHost != null) {
            mHost.setContollerVisibility(visible);
        }
    }

    private void setObjectFit2(String objectFit) {
        // An empty objectFit is ignored and not forwarded, so the previous fit stays in place;
        // setAttribute already supplies contain as the default.
        if (!TextUtils.isEmpty(objectFit) && mHost != null) {
            mHost.setObjectFit(objectFit);
        }
    }

    private void setEnableCache2(boolean enableCache) {
        if (mHost != null) {
            mHost.setEnableCache(enableCache);
        }
    }

    private void setTitleBarEnabled2(boolean enable) {
        mHost.setTitleBarEnabled(enable);
    }

    private void setTitle2(String title) {
        mHost.setTitle(title);
    }

    // Empty names and a missing view return true without subscribing. Unsupported names go to the
    // base class. Supported names are stored lowercased, so Prepared becomes prepared, which is
    // the spelling each listener callback checks.
    @Override
    protected boolean addEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return true;
        }
        if (mHost == null) {
            return true;
        }
        if (!isSupportedEvent(event)) {
            return super.addEvent(event);
        }
        subscribedEvents.add(event.toLowerCase(Locale.ROOT));

        // A listener already on the view is reused. Repeated subscriptions only grow
        // subscribedEvents, and the view keeps a single listener; a new one is built only when the
        // view has none.
        VivoVideoView.PlayerListener listener = mHost.getPlayerListener();
        if (listener == null) {
            listener = new VivoVideoView.PlayerListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onPreparing() {
                }

                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    if (!subscribedEvents.contains("prepared")) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    // The duration arrives in milliseconds and is sent in seconds as a float. For
                    // example, 125000 becomes 125.0.
                    params.put("duration", iMediaPlayer.getDuration() / 1000.0f);
                    mCallback.onJsEventCallback(getPageId(), mRef, "prepared", VideoComponent.this,
                            params, null);
                }

                @Override
                public void onStartRequested() {
                    if (!subscribedEvents.contains("start")) {
                        return;
                    }
                    mCallback.onJsEventCallback(getPageId(), mRef, "start", VideoComponent.this, null, null);

                }

                @Override
                public void onPlaying() {
                    if (!subscribedEvents.contains("playing")) {
                        return;
                    }
                    mCallback.onJsEventCallback(getPageId(), mRef, "playing", VideoComponent.this, null, null);

                }

                @Override
                public void onPaused() {
                    if (!subscribedEvents.contains("pause")) {
                        return;
                    }
                    mCallback.onJsEventCallback(getPageId(), mRef, "pause", VideoComponent.this, null, null);

                }

                @Override
                public void onCompleted() {
                    if (!subscribedEvents.contains("finish")) {
                        return;
                    }
                    mCallback.onJsEventCallback(getPageId(), mRef, "finish", VideoComponent.this, null, null);

                }

                @Override
                public boolean onError2(int what, int extra) {
                    if (!subscribedEvents.contains("error")) {
                        return false;
                    }
                    LogUtils.w("VivoVideo", "Error, what:" + what + " extra:" + extra);
                    Map<String, Object> params = new HashMap<>();
                    params.put("what", what);
                    params.put("extra", extra);
                    mCallback.onJsEventCallback(getPageId(), mRef, "error", VideoComponent.this, params, null);
                    return true;
                }

                @Override
                public void onProgress(long currentPosition) {
                    if (!subscribedEvents.contains("timeupdate")) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    // Uses the same millisecond-to-second conversion as prepared; a position of
                    // 1500 reports a currenttime of 1.5. The seeking and seeked events below use
                    // the same key and scale.
                    params.put("currenttime", currentPosition / 1000.0f);
                    mCallback.onJsEventCallback(getPageId(), mRef, "timeupdate",
                            VideoComponent.this, params, null);
                }

                @Override
                public void onSeekStart(long currentPosition) {
                    if (!subscribedEvents.contains("seeking")) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("currenttime", currentPosition / 1000.0f);
                    mCallback.onJsEventCallback(getPageId(), mRef, "seeking",
                            VideoComponent.this, params, null);
                }

                @Override
                public void onSeekEnd(long currentPosition) {
                    if (!subscribedEvents.contains("seeked")) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("currenttime", currentPosition / 1000.0f);
                    mCallback.onJsEventCallback(getPageId(), mRef, "seeked",
                            VideoComponent.this, params, null);
                }

                @Override
                public void onLoadingStarted() {
                    if (!subscribedEvents.contains("bufferingstart")) {
                        return;
                    }
                    mCallback.onJsEventCallback(getPageId(), mRef, "bufferingstart",
                            VideoComponent.this, null, null);
                }

                @Override
                public void onLoadingFinished() {
                    if (!subscribedEvents.contains("bufferingend")) {
                        return;
                    }
                    mCallback.onJsEventCallback(getPageId(), mRef, "bufferingend",
                            VideoComponent.this, null, null);
                }

                @Override
                public void onFullscreenChanged(boolean fullscreen) {
                    if (!subscribedEvents.contains("fullscreenchange")) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("fullscreen", fullscreen);
                    mCallback.onJsEventCallback(getPageId(), mRef,
                            "fullscreenchange", VideoComponent.this, params, null);
                }

            };
        }

        // Returns true for every supported name, including one that is already subscribed, because
        // the set ignores duplicates.
        mHost.setPlayerListener(listener);
        return true;
    }

    // Accepts, ignoring case, the twelve event names that the listener can dispatch; empty or null
    // names count as unsupported.
    private boolean isSupportedEvent(String event) {
        boolean support = false;
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        if ("start".equalsIgnoreCase(event)
                || "prepared".equalsIgnoreCase(event)
                || "playing".equalsIgnoreCase(event)
                || "pause".equalsIgnoreCase(event)
                || "finish".equalsIgnoreCase(event)
                || "error".equalsIgnoreCase(event)
                || "timeupdate".equalsIgnoreCase(event)
                || "seeking".equalsIgnoreCase(event)
                || "seeked".equalsIgnoreCase(event)
                || "bufferingstart".equalsIgnoreCase(event)
                || "bufferingend".equalsIgnoreCase(event)
                || "fullscreenchange".equalsIgnoreCase(event)) {
            support = true;
        }
        return support;
    }

    // Removing the last supported subscription detaches the listener from the view, so the next
    // addEvent builds a fresh one. Removing a name that is not in the set still returns true.
    @Override
    protected boolean removeEvent(String event) {
        if (!isSupportedEvent(event)) {
            return super.removeEvent(event);
        }
        subscribedEvents.remove(event.toLowerCase(Locale.ROOT));
        if (subscribedEvents.isEmpty()) {
            if (mHost != null) {
                mHost.setPlayerListener(null);
            }
        }

        return true;
    }


    // The first five names must match exactly, while preLoad, openBuffer and closeBuffer match
    // ignoring case. Unknown names are ignored without error.
    @Override
    public void invokeMethod(String methodName, Map args) {
        if (("start").equals(methodName)) {
            play();
        } else if (("pause").equals(methodName)) {
            pause();
        } else if (("setCurrentTime").equals(methodName)) {
            // A missing args map or a missing currenttime key makes the call a no-op.
            if (args == null) {
                return;
            }
            Object currentTime = args.get("currenttime");
            if (currentTime == null) {
                return;
            }
            // The value is in seconds and is scaled, then cast to whole milliseconds. For example,
            // 2.5 seeks to 2500 and 1.0005 truncates to 1000.
            setCurrentTime2((int) (Attributes.getFloat(mHapEngine, currentTime) * 1000));
        } else if (("requestFullscreen").equals(methodName)) {
            // The default orientation depends on getMinPlatformVersion: sensor landscape below
            // 1050, portrait otherwise.
            int orientation = getMinPlatformVersion() < 1050 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (args != null) {
                // An explicit screenOrientation of portrait or landscape overrides the default;
                // any other value, or a missing key, keeps the default.
                Object orientationString = args.get("screenOrientation");
                if ("portrait".equals(orientationString)) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if ("landscape".equals(orientationString)) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }
            }
            enterFullscreen(orientation);
        } else if (("exitFullscreen").equals(methodName)) {
            exitFullscreen();
        } else if ("preLoad".equalsIgnoreCase(methodName)) {
            preLoad();
        } else if ("openBuffer".equalsIgnoreCase(methodName)) {
            setBufferEnabled(true);
        } else if ("closeBuffer".equalsIgnoreCase(methodName)) {
            setBufferEnabled(false);
        }
    }

    private void play() {
        if (mHost == null) {
            return;
        }
        mHost.start();
    }

    private void pause() {
        if (mHost == null) {
            return;
        }
        mHost.pause();
    }

    private void setCurrentTime2(int msec) {
        if (mHost == null) {
            return;
        }
        mHost.setCurrentTime(msec);
    }

    private void enterFullscreen(int orientation) {
        if (mHost == null) {
            return;
        }
        mHost.enterFullscreen2(orientation);
    }

    private void exitFullscreen() {
        if (mHost == null) {
            return;
        }
        // Fullscreen is left through the view's back-press handling, since this component has no
        // separate exit call on the host.
        mHost.onBackPressed();
    }

    private void preLoad() {
        // Always requests the auto mode, which reaches prepare only when a view exists.
        startPreload("auto");
    }

    private void startPreload(String type) {
        if (mHost == null) {
            return;
        }
        // anything other than "auto" or "none" is treated as "none"
        if (!"auto".equals(type) && !"none".equals(type)) {
            type = "none";
        }
        // Only auto triggers prepare; none, null and unknown values such as metadata end without
        // any player call.
        if(TextUtils.equals(type, "auto")){
            mHost.prepare();
        }

    }

    private void setBufferEnabled(boolean enable) {
        if (mHost != null) {
            mHost.setBufferEnable(enable);
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then this component is unregistered from activity state
        // listening, and the player is released last, only if a view exists.
        super.destroy();
        mCallback.removeActivityStateListener(this);
        if (mHost != null) {
            mHost.release();
        }
    }

    protected VideoComponent() {
        super(null, null, null, 0, null, null);
    }
}
