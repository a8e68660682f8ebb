/*
 * Turns server responses from VRCTClient into callbacks on the INETListener passed to init. init
 * stores the listener and registers this one instance as both the directive and the NLU callback,
 * so responses are delivered only after it has run. Each onResponse returns immediately when no
 * listener is set; otherwise it does the conversion on a LocalThreadPool thread, so listener
 * methods run off the calling thread. NLU responses become a VerticalsPayload of scene items, and
 * directive responses are handled only for the "error" and "point" actions.
 */
package com.vivo.aisdk.net;

import com.google.protobuf.Any;
import com.vivo.aisdk.net.payload.impl.PointPayload;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.vrct.IDirectCallback;
import com.vivo.aisdk.net.vrct.INLUCallback;
import com.vivo.aisdk.net.vrct.VRCTClient;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.voiceassistant.broker.serialization.BytesTypePb;
import com.vivo.voiceassistant.broker.serialization.IntegerTypePb;
import com.vivo.voiceassistant.broker.serialization.LongTypePb;
import com.vivo.voiceassistant.broker.serialization.StringTypePb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NETProcess implements IDirectCallback, INLUCallback {

    private static final String TAG = "NETProcess";

    /**
     * Maximum age in milliseconds of an error directive, measured from the time carried in its
     * msg_id.
     */
    private static final long TIME_OUT = 3000; // 超时阀值

    private static NETProcess sInstance;

    private INETListener mCallback = null;


    /**
     * Creates the single instance lazily, taking the class lock only while the instance is still
     * null.
     */
    public static NETProcess getInstance() {

        if (sInstance == null) {
            synchronized (NETProcess.class) {
                if (null == sInstance) {
                    sInstance = new NETProcess();
                }
            }
        }

        return sInstance;
    }

    private NETProcess() {
    }

    public void init(final INETListener callback) {

        this.mCallback = callback;

        VRCTClient.getInstance().setDirectCallback(this);

        VRCTClient.getInstance().setNLUDCallback(this);

    }


    @Override
    public void onResponse(final NLUDirectPayload payload) {
        if (this.mCallback == null) {
            return;
        }
        // mCallback is read again inside the task, so if init is called again before the task
        // runs, the new listener receives the result.
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                VerticalsPayload mPayload = new VerticalsPayload();
                mPayload.setMsgId(Long.valueOf(payload.getMsgId()));
                mPayload.setLocal(false); // 不是本地语义
                mPayload.setSessionId(payload.getSessionId());
                List<SceneItem> list = new ArrayList<>();
                for (com.vivo.aisdk.net.vrct.message.nlu.SceneItem item : payload.getSceneList()) {
                    // Copies each network-layer scene item field by field into the SDK's own
                    // SceneItem type, keeping list order.
                    SceneItem sceneItem = new SceneItem(item.getAction(), item.getExecutable(), item.getScreenLock(), item.getNlg(), item.getSlot());
                    list.add(sceneItem);
                }
                mPayload.setSceneList(list);
                mCallback.onNluResult(mPayload);
            }
        });
    }

    @Override
    public void onResponse(final DirectPayload payload) {
        if (this.mCallback == null) {
            return;
        }
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String action = payload.getAction();
                // Actions other than "error" and "point" are ignored; a null action would throw
                // NullPointerException at this switch.
                switch (action) {
                    case "error":
                        try {
                            // msg_id is parsed as milliseconds and subtracted from the current
                            // time: an id 2000 ms older than now gives costTime 2000, under 3000,
                            // so the code is passed on; an id 3000 ms or more older is only
                            // logged.
                            StringTypePb.StringType msgIdPb = payload.getPayload().get("msg_id").unpack(StringTypePb.StringType.class);
                            String msgId = msgIdPb.getValue();
                            long costTime = System.currentTimeMillis() - Long.valueOf(msgId);
                            if (costTime < TIME_OUT) { // 3秒内的响应
                                IntegerTypePb.IntegerType code = payload.getPayload().get("errorCode").unpack(IntegerTypePb.IntegerType.class);
                                int errorCode = code.getValue();
                                LogUtil.d(TAG, "errorCode: " + errorCode);
                                // Reports through NETManager's listener rather than mCallback, so
                                // if no manager has been built, getInstance throws and the catch
                                // below logs the failure; a missing payload key also ends up
                                // there.
                                NETManager.getInstance().getASRListener().onStatus(errorCode);
                            } else {
                                LogUtil.d(TAG, "error返回超过10秒");
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "onResponse error", e);
                        }

                        break;
                    case "point":
                        try {
                            // Flattens the payload into strings: integer and long values as
                            // decimal text, strings unchanged, bytes decoded as UTF-8; entries of
                            // any other packed type are left out.
                            HashMap<String, String> slotMap = new HashMap<>();
                            Map<String, Any> map = payload.getPayload();
                            Set<String> keys = map.keySet();
                            for (String key : keys) {
                                Any any = map.get(key);
                                if (any.is(IntegerTypePb.IntegerType.class)) {
                                    IntegerTypePb.IntegerType type = any.unpack(IntegerTypePb.IntegerType.class);
                                    slotMap.put(key, String.valueOf(type.getValue()));
                                } else if (any.is(LongTypePb.LongType.class)) {
                                    LongTypePb.LongType type = any.unpack(LongTypePb.LongType.class);
                                    slotMap.put(key, String.valueOf(type.getValue()));
                                } else if (any.is(StringTypePb.StringType.class)) {
                                    StringTypePb.StringType type = any.unpack(StringTypePb.StringType.class);
                                    slotMap.put(key, type.getValue());
                                } else if (any.is(BytesTypePb.BytesType.class)) {
                                    BytesTypePb.BytesType type = any.unpack(BytesTypePb.BytesType.class);
                                    slotMap.put(key, type.getValue().toStringUtf8());
                                }
                            }
                            // Any exception while unpacking drops the whole point result, so the
                            // listener never receives a partial map.
                            mCallback.onPointResult(new PointPayload(slotMap));
                        } catch (Exception e) {
                            LogUtil.e(TAG, "onResponse point", e);
                        }

                        break;
                }
            }
        });
    }
}
