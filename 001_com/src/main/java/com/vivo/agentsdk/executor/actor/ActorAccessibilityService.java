package com.vivo.agentsdk.executor.actor;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import com.vivo.actor.sdk.AccessibilityEventListener;
import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.AccessibilityUtil;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.executor.skill.WindowAccessor;
import com.vivo.agentsdk.executor.skill.WindowEventListener;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.util.DeviceFeatureUtils;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.InjectInputUtils;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.List;

/**
 * Backs ActorManager's accessibility and user-event APIs. It registers itself when connected and
 * clears them when destroyed.
 */
public class ActorAccessibilityService extends AccessibilityService implements AccessibilityServiceAPI, WindowAccessor {

    private final String tag = "AasService";
    private AccessibilityEventListener listener = null;
    private WindowEventListener skillListener = null;
    private boolean enabled = false;
    private String currentActivity = "";
    private Object lock = new Object();
    private String doubleAppKey = "isDoubleApp";

    public ActorAccessibilityService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        enabled = true;
    }

    @Override
    public void onDestroy() {
        LogUtils2.d(tag, "onDestroy");
        super.onDestroy();
        listener = null;
        skillListener = null;
        enabled = false;
        ActorManager.getInstance().bindAasService(false);
        ActorManager.getInstance().setAccessibilityApi(null);
        ActorManager.getInstance().setUserEventApi(null);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        enabled = false;
        LogUtils2.d(tag, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        LogUtils2.v(tag, "onAccessibilityEvent : " + this + " ; " + event);
        if (null != event) {
            // Works on a copy so listeners still hold a valid event after the system recycles the
            // original once this callback returns.
            event = AccessibilityEvent.obtain(event);
        }
        if (null != event) {
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                CharSequence packageName = event.getPackageName();
                CharSequence activity = event.getClassName();
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activity)) {
                    // Stored as "package/class". It changes only on window state changes where
                    // both parts are non-empty; otherwise the last value, initially "", is kept.
                    currentActivity = packageName + "/" + activity;
                }
            }

            // The lock guards listener against a concurrent registerAccessibilityEventListener.
            // skillListener is read without it.
            synchronized (lock) {
                if (null != listener) {
                    LogUtils2.v(tag, "mListener : " + listener);
                    listener.onAccessibilityEvent(event, getRootInActiveWindow());
                }
            }

            if (null != skillListener) {
                skillListener.onAccessibilityEvent(event, event.getSource());
            }
        }
    }

    @Override
    protected boolean onGesture(int gestureId) {
        LogUtils2.d(tag, "onGesture : " + gestureId);
        super.onGesture(gestureId);
        // Returns false so the gesture is not reported as consumed.
        return false;
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        LogUtils2.d(tag, "onKeyEvent : " + event);
        if (null != skillListener) {
            skillListener.onKeyEvent(event);
        }
        return super.onKeyEvent(event);
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate the service through a start command after killing it.
        return START_NOT_STICKY;
    }

    @Override
    protected void onServiceConnected() {
        LogUtils2.d(tag, "onServiceConnected");
        // The APIs are set before bindAasService(true), so anything reacting to the bind sees them
        // non-null. onDestroy clears the bind first, then the APIs.
        ActorManager.getInstance().setAccessibilityApi(this);
        ActorManager.getInstance().setUserEventApi(this);
        ActorManager.getInstance().bindAasService(true);
        super.onServiceConnected();
    }

    @Override
    public void registerAccessibilityEventListener(AccessibilityEventListener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    @Override
    public AccessibilityNodeInfo findNodeByLocalPath(String path) {
        AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        LogUtils2.v(tag, "getRootInActiveWindow() : " + rootNode);
        return AccessibilityUtil.findNodeInfoByLocalPath(rootNode, path);
    }

    @Override
    public AccessibilityNodeInfo findNodeByTypeAndRegextext(String type, String text) {
        AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        LogUtils2.v(tag, "getRootInActiveWindow(): " + rootNode);
        return AccessibilityUtil.findNodeInfoByTypeAndRegextext(rootNode, type, text);
    }

    @Override
    public AccessibilityNodeInfo findNodeByTypeAndText(String type, String text) {
        AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        LogUtils2.v(tag, "getRootInActiveWindow() : " + rootNode);
        return AccessibilityUtil.findNodeInfoByTypeAndTextReal(rootNode, type, text);
    }

    @Override
    public AccessibilityNodeInfo findNodeByIdAndTextAndType(String id, String text, String type) {
        AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        LogUtils2.v(tag, "getRootInActiveWindow() : " + rootNode);
        return AccessibilityUtil.findNodeInfoByIdAndTextAndTypeReal(rootNode, id, text, type);
    }

    @Override
    public AccessibilityNodeInfo getRootInActiveWindowSafe() {
        AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        //活动窗口为空或属于输入法、分屏分隔条、系统窗口时，改取应用窗口的根节点
        if (rootNode == null || (rootNode.getWindow() != null && (rootNode.getWindow().getType() == AccessibilityWindowInfo.TYPE_INPUT_METHOD
                || rootNode.getWindow().getType() == AccessibilityWindowInfo.TYPE_SPLIT_SCREEN_DIVIDER
                || rootNode.getWindow().getType() == AccessibilityWindowInfo.TYPE_SYSTEM))) {
            // Returns the first application window in getWindows order. If none is found, the
            // original root is returned, which may be null or the excluded window.
            List<AccessibilityWindowInfo> windowInfos = getWindows();
            if (windowInfos != null) {
                for (AccessibilityWindowInfo window : windowInfos) {
                    if (window.getType() == AccessibilityWindowInfo.TYPE_APPLICATION) {
                        return window.getRoot();
                    }
                }
            }
        }
        return rootNode;
    }

    @Override
    public AccessibilityNodeInfo getRootInActiveWindow2() {
        return getRootInActiveWindow();
    }

    @Override
    public List<AccessibilityWindowInfo> getWindows2() {
        return getWindows();
    }

    @Override
    public boolean performClick(AccessibilityNodeInfo nodeInfo) {
        LogUtils2.v(tag, "performClick : " + nodeInfo);
        if (null == nodeInfo) {
            return false;
        }
        boolean isClick = false;
        AccessibilityNodeInfo tempNode = nodeInfo;
        // Tries the node and up to 19 ancestors. A clickable node that refuses the click does not
        // stop the climb, and the first one that accepts ends it. Returns false for null or when
        // no node accepts.
        int max = 20;
        int index = 0;
        while (tempNode != null && index < max) {
            if (tempNode.isClickable()) {
                isClick = tempNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                if (isClick) {
                    break;
                }
            }
            tempNode = tempNode.getParent();
            index++;
        }
        return isClick;
    }

    @Override
    public boolean performSetText(AccessibilityNodeInfo nodeInfo, String text) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        // Replaces the node's whole text; nodeInfo must not be null.
        return nodeInfo.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
    }

    @Override
    public boolean performScroll(AccessibilityNodeInfo nodeInfo, int action) {
        LogUtils2.v(tag, "performScroll : " + nodeInfo);
        if (null == nodeInfo) {
            return false;
        }
        boolean isClick = false;
        // Only the given node is tried; non-scrollable nodes return false without checking
        // parents.
        if (nodeInfo.isScrollable()) {
            isClick = nodeInfo.performAction(action);
        }
        return isClick;
    }

    @Override
    public boolean performLongClick(AccessibilityNodeInfo nodeInfo) {
        LogUtils2.v(tag, "performLongClick : " + nodeInfo);
        if (null == nodeInfo) {
            return false;
        }
        boolean isClick = false;
        AccessibilityNodeInfo tempNode = nodeInfo;
        // Climbs at most 10 levels and stops at the first clickable node, whether or not the long
        // click succeeds.
        int max = 10;
        int index = 0;
        while (tempNode != null && index < max) {
            if (tempNode.isClickable()) {
                isClick = tempNode.performAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
                break;
            }
            tempNode = tempNode.getParent();
            index++;
        }
        return isClick;
    }

    @Override
    public void startActivitySafe(Intent intent) {
        if (null != intent) {
            if (ReflectionHelper.isAndroidPOrLater()) {
                // From Android P on, starting an activity from a non-activity context requires
                // NEW_TASK. setFlags replaces any flags the caller set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        }
    }

    @Override
    public boolean isEnable() {
        return enabled;
    }

    @Override
    public String getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public boolean dispatchClickTouchEvent(int x, int y) {
        // Default press duration is 50 ms.
        return dispatchClickTouchEvent(x, y, 50);
    }

    @Override
    public boolean sendKeyEvent(int keyCode) {
        return false;
    }

    @Override
    public boolean dispatchClickTouchEvent(final int x, final int y, final long time) {
        LogUtils2.d(tag, "dispatchClickTouchEvent : " + x + " ; " + y);

        // Injection is moved off the main thread when called from it. The result is never awaited,
        // so this always returns true.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtils2.d(tag, "click from ui thread!!!!");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InjectInputUtils.sendLongClick(x, y, time);
                }
            }).start();
        } else {
            InjectInputUtils.sendLongClick(x, y, time);
        }

        return true;
    }

    @Override
    public AccessibilityNodeInfo getFocusNode(int type) {
        return findFocus(type);
    }

    @Override
    public boolean performInputText(AccessibilityNodeInfo nodeInfo, String text) {
        // Inserts text at the cursor, replacing any selection, then puts the cursor after the
        // insert. For example, "abcd" with selection 1..3 and input "X" gives "aXd" with the
        // cursor at 2. A negative (missing) selection counts as 0, so text goes at the start. Hint
        // text is treated as empty. Returns true only if both actions succeed.
        int selectStart = nodeInfo.getTextSelectionStart();
        int selectEnd = nodeInfo.getTextSelectionEnd();

        selectStart = Math.max(selectStart, 0);
        selectEnd = Math.max(selectEnd, 0);

        CharSequence textNew;
        if (AccessibilityUtil.isHintText(nodeInfo) || nodeInfo.getText() == null) {
            textNew = text;
        } else {
            CharSequence textOld = nodeInfo.getText();
            CharSequence textPre = textOld.subSequence(0, selectStart);
            CharSequence textNext = textOld.subSequence(selectEnd, textOld.length());
            textNew = textPre + text + textNext;
        }

        boolean isSetText = performSetText(nodeInfo, textNew.toString());

        Bundle arguments = new Bundle();
        arguments.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_START_INT, selectStart + text.length());
        arguments.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_SELECTION_END_INT, selectStart + text.length());

        boolean selectSet = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_SET_SELECTION, arguments);

        return isSetText && selectSet;
    }

    @Override
    public void scrollScreen(int startX, int startY, int endX, int endY, long duration) {
        int offsetY = endY - startY;
        int offsetX = endX - startX;

        // Sends 10 touch events: DOWN at step 0, MOVE for steps 1 to 8, UP at step 9. A duration
        // of 0 or less uses 300 ms, giving 30 ms steps; 500 ms gives 50 ms steps with UP at
        // downTime + 450.
        int splits = 10;
        long pieceT = 300;
        if (duration > 0) {
            pieceT = duration;
        }
        pieceT /= splits;

        float incrX = offsetX / splits;
        float incrY = offsetY / splits;

        long downTime = SystemClock.uptimeMillis();
        long eventTime = 0;
        int action = 2;
        for (int i = 0; i < splits; i++) {
            if (i == 0) {
                action = MotionEvent.ACTION_DOWN;
            } else if (i == (splits - 1)) {
                action = MotionEvent.ACTION_UP;
            } else {
                action = MotionEvent.ACTION_MOVE;
            }
            eventTime = downTime + i * pieceT;
            InjectInputUtils.sendTouchEvent(action, downTime, eventTime, startX + i * incrX, startY + i * incrY);
        }
    }

    @Override
    public boolean performDoubleClick(AccessibilityNodeInfo accessibilityNodeInfo) {
        return false;
    }

    @Override
    public boolean isSecondDisplayFocused() {
        // True only when the secondary display is enabled and the device display type equals
        // GlobalUtils.circleLightType.
        return AppContext.isDisplaySecondaryEnable() && GlobalUtils.circleLightType == DeviceFeatureUtils.getDeviceDisplayType(this);
    }

    @Override
    public void setEventListener(WindowEventListener listener) {
        this.skillListener = listener;
    }

    @Override
    public void release() {
        // Clears only skillListener; the listener set through registerAccessibilityEventListener
        // stays.
        skillListener = null;
    }

    @Override
    public String getText(AccessibilityNodeInfo nodeInfo) {
        return null;
    }
}
