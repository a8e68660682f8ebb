/*
 * Base for a handler that, while an action runs, acts as the accessibility API's event listener
 * and later sends one response through the actor event listener; subclasses supply doAction. Both
 * reponseEvent and onActionTimeout end by registering null as the listener and dropping both
 * references, so a response sent after that reaches no one.
 */
package com.vivo.actor.sdk;

import vivo.log.VLog2;

/*
 * 动作处理类，解析动作事件执行相应功能
 */
public abstract class ActionHandler implements AccessibilityEventListener, onActionTimeoutListener {
    private final String TAG = "ActionHandler";

    public ActorEventListener mActorEventListener;
    public AccessibilityServiceAPI mAccessibilityApi;

    public ActionHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        VLog2.info(TAG, "asApi : " + asApi);
        // With a null API the field stays null and unregistering later does nothing.
        if (asApi != null) {
            mAccessibilityApi = asApi;
            mAccessibilityApi.registerAccessibilityEventListener(this);
        }

        if (eventListener != null) {
            this.mActorEventListener = eventListener;
        }
    }

    /**
     * 具体的执行逻辑
     * @param command
     */
    public abstract void doAction(String command);

    /**
     * 回复事件，并取消监听
     */
    public final void reponseEvent(String response) {
        if (mActorEventListener != null) {
            mActorEventListener.onResponse(response);
        }
        // 取消监听返回事件
        unRegisterAccessibilityEventListener();
        // Unregistering above reads this field, so it is cleared only afterwards.
        mAccessibilityApi = null;
        mActorEventListener = null;
    }

    /*
     * 超时回调接口
     */
    @Override
    public final void onActionTimeout() {
        unRegisterAccessibilityEventListener();
        // Sends the same string as ResponseEvent.EVENT_RES_TIMEOUT.
        reponseEvent("timeout");
    }

    /**
     * 取消注册的回调监听器
     */
    public final void unRegisterAccessibilityEventListener() {
        VLog2.info(TAG, "unRegisterAccessibilityEventListener : " + mAccessibilityApi);
        if (mAccessibilityApi != null) {
            mAccessibilityApi.registerAccessibilityEventListener(null);
        }
    }
}
