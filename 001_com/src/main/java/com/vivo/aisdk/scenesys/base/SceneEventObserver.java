/*
 * Base for classes that subscribe to scene events. Subclasses supply the IEventCallback methods,
 * and this class registers or unregisters itself as the listener through SceneServiceClient.
 */
package com.vivo.aisdk.scenesys.base;

import android.support.annotation.NonNull;

import com.vivo.aisdk.scenesys.connection.SceneServiceClient;

/**
 * 用于场景数据事件注册
 */
public abstract class SceneEventObserver implements IEventCallback {

    /**
     * 注册事件接口
     * @return 错误码, 0 表示对应事件订阅成功
     */
    public int registerEvent(@NonNull Event event){
        // A null event returns 300 without contacting the client.
        if(event == null){
            return 300;
        }
        //订阅事件
        int code = SceneServiceClient.getInstance().registerEvent(event.getEventId(),event.getDataJson(),this);
        // The pull-up registration runs only after the event subscription returned 0, and its code
        // then replaces that result. If it fails, the event subscription made just before stays in
        // place.
        if(event.isPullUp() && code == 0){
            //订阅拉起事件
            code = SceneServiceClient.getInstance().registerPullUp(event.getEventId());
        }
        return code;
    }

    /**
     * 取消订阅所有事件
     */
    public void unregisterAllEvents(){
        SceneServiceClient.getInstance().unregisterAllEvents(this);
    }

    /**
     * 已废弃 建议使用下面接口
     * 取消订阅某个事件
     */
    @Deprecated
    public void unregisterEvent(@NonNull Event event){
        SceneServiceClient.getInstance().unregisterEvent(event.getEventId(),this);
    }

    /**
     * 取消订阅某个事件
     */
    public void unregisterEvent(int eventId){
        SceneServiceClient.getInstance().unregisterEvent(eventId,this);
    }

}
