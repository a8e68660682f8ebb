package com.vivo.vhome.mentalHealth.musicRecommend;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐播放状态的消息通道：播放服务发布，页面按生命周期订阅
 */
public class MusicControlBus {
    private static final MusicControlBus INSTANCE = new MusicControlBus();
    private final Map<String, ControlChannel<?>> channels = new HashMap<>();

    private MusicControlBus() {
    }

    public static MusicControlBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ControlChannel<T> with(String key, Class<T> type) {
        ControlChannel<?> channel = channels.get(key);
        if (channel == null) {
            channel = new ControlChannel<T>();
            channels.put(key, channel);
        }
        return (ControlChannel<T>) channel;
    }

    public static class ControlChannel<T> {
        private final MutableLiveData<T> liveData = new MutableLiveData<>();

        /**
         * 从任意线程发布
         */
        public void post(T value) {
            liveData.postValue(value);
        }

        /**
         * sticky 为 false 时，订阅前已发布的值不再送达
         */
        public void observe(LifecycleOwner owner, boolean sticky, final Observer<T> observer) {
            if (sticky) {
                liveData.observe(owner, observer);
                return;
            }
            final boolean hadValue = liveData.getValue() != null;
            liveData.observe(owner, new Observer<T>() {
                private boolean skip = hadValue;

                @Override
                public void onChanged(T value) {
                    if (skip) {
                        skip = false;
                        return;
                    }
                    observer.onChanged(value);
                }
            });
        }
    }
}
