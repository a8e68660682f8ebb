/*
 * Singleton client that sends API requests to the scene service through a SceneSysConnection,
 * matches async results to requests by serial number, and keeps event observers and pull-up events
 * so they can be registered again whenever the service becomes ready. asyncRequest sends at once
 * when ready, queues in PendingQueue when connected but not ready, and otherwise reports the error
 * code to the request. The relay callbacks feed onJsonResult, onNotify, onServiceReady and
 * onServiceNotReady, and the last two post messages to handleMessage on the pending thread.
 * observerLock guards eventObservers, serialLock guards serial and requestsBySerial, and
 * pullUpEvents is its own monitor. init(context) must run before requests can reach the service.
 */
package com.vivo.aisdk.scenesys.connection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.scenesys.base.SceneEventObserver;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.request.BaseApiRequest;
import com.vivo.aisdk.scenesys.util.SceneUtils;
import com.vivo.aisdk.support.AiLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneServiceClient implements Handler.Callback, CallbackRelay.Listener {
    private final Object observerLock = new Object();
    private final Object serialLock = new Object();
    private PendingQueue pendingQueue;
    private Handler handler;

    /**
     * Shared by this client's handler and the PendingQueue, so replayed registrations and flushed
     * requests run one after another on one thread.
     */
    private HandlerThread pendingThread = new HandlerThread("PendingThread");
    /**
     * In-flight async requests keyed by serial. An entry is removed when its result arrives or on
     * reset().
     */
    private SparseArray<BaseApiRequest> requestsBySerial;
    private final SparseArray<Map<SceneEventObserver, String>> eventObservers;
    private final List<Integer> pullUpEvents;

    /**
     * Increments under serialLock without bound. Under Java int arithmetic it wraps to
     * Integer.MIN_VALUE after Integer.MAX_VALUE.
     */
    private int serial = 0;
    private SceneSysConnection keeper;

    private static volatile SceneServiceClient instance;

    public static SceneServiceClient getInstance() {
        if (instance == null) {
            synchronized (SceneServiceClient.class) {
                if (instance == null) {
                    instance = new SceneServiceClient();
                }
            }
        }
        return instance;
    }

    private SceneServiceClient() {
        pendingThread.start();
        handler = new Handler(pendingThread.getLooper(), this);
        keeper = new SceneSysConnection(this);
        pendingQueue = new PendingQueue(this, pendingThread);
        requestsBySerial = new SparseArray<BaseApiRequest>();
        eventObservers = new SparseArray<Map<SceneEventObserver, String>>();
        pullUpEvents = new ArrayList<Integer>();
    }

    /**
     * Stores the request before returning its serial, so a result that arrives right after sending
     * already finds it in takeRequest.
     */
    private int nextSerial(BaseApiRequest callback) {
        AiLogger.infoWithTag("SceneServiceClient", "increaseSerial ");
        synchronized (serialLock) {
            int i = this.serial;
            this.serial++;
            requestsBySerial.put(i, callback);
            return i;
        }
    }

    public void init(Context context) {
        AiLogger.infoWithTag("SceneServiceClient", "init scene service");
        keeper.init(context);
        keeper.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Not ready any more: the replay is skipped, and the next onServiceReady posts it
                // again.
                if (!this.keeper.isReady()) {
                    return true;
                }

                synchronized (observerLock) {
                    for (int m = 0; m < eventObservers.size(); m++) {
                        int eventId = eventObservers.keyAt(m);
                        Map<SceneEventObserver, String> observers = eventObservers.get(eventId);
                        if (observers == null) {
                            continue;
                        }
                        // Registers each observer again under its observerKey, the same serial
                        // onNotify later compares against, along with the info it was registered
                        // with.
                        for (SceneEventObserver observer : observers.keySet()) {
                            int serialKey = SceneUtils.observerKey(observer);
                            AiLogger.infoWithTag("SceneServiceClient", "register event " + eventId + ", serial = " + serialKey);
                            this.keeper.registerEvent(eventId, serialKey, observers.get(observer));
                        }
                    }
                }

                // Pull-up events are registered again with 1 as the second argument, the same
                // value registerPullUp uses.
                synchronized (pullUpEvents) {
                    Iterator<Integer> iterator = pullUpEvents.iterator();
                    while (iterator.hasNext()) {
                        int m = iterator.next();
                        AiLogger.infoWithTag("SceneServiceClient", "registerPullUp event " + m);
                        keeper.registerPullUpEvent(m, 1);
                    }
                }
                break;
            case 2:
                // A not-ready event triggers a reattach only when the server is connectable and
                // the service is still not ready after the random delay.
                if (this.keeper.isConnectable() && !this.keeper.isReady()) {
                    keeper.attach();
                }
                break;
            default:
                break;

        }
        return true;
    }

    @Override
    public void onJsonResult(String jsonResponse, int requestId) {
        // The entry is removed before the cancel check, so a cancelled request does not stay in
        // the map.
        BaseApiRequest request = takeRequest(requestId);

        AiLogger.infoWithTag("SceneServiceClient", "onJsonResult " + jsonResponse + ", serial = " + requestId);

        if (request != null) {
            if (request.isCancel()) {
                AiLogger.infoWithTag("SceneServiceClient", "callback is cancel!! RETURN");
                return;
            }
            ApiResponse response = new ApiResponse(jsonResponse);
            // A response without an api type reaches the request as null.
            if (response.getApiType() == null) {
                AiLogger.info("server response result is null");
                response = null;
            }
            request.onResponse(response);
        } else {
            AiLogger.infoWithTag("SceneServiceClient", "callback is null!");
        }
    }

    @Override
    public void onNotify(int eventId, int serial, String data) {
        AiLogger.infoWithTag("SceneServiceClient", "onNotifyEvent " + eventId + ", serial = " + serial + ", data = " + data);

        synchronized (observerLock) {
            Map<SceneEventObserver, String> observers = eventObservers.get(eventId);
            if (observers == null || observers.size() == 0) {
                AiLogger.infoWithTag("SceneServiceClient", "event " + eventId + " has no observers");
                return;
            }

            JSONObject object = null;
            // A null payload is delivered as a null JSONObject. A payload that fails to parse
            // drops the event for every observer.
            if (data != null) {
                try {
                    object = new JSONObject(data);
                } catch (JSONException e) {
                    AiLogger.warnWithTag("SceneServiceClient", "onNotify parse json error " + e.getMessage());
                    e.printStackTrace();
                }
                if (object == null) {
                    return;
                }
            }

            for (SceneEventObserver observer : observers.keySet()) {
                // The serial of a notification identifies one observer. Only the first observer
                // whose observerKey matches receives it.
                if (serial != SceneUtils.observerKey(observer)) {
                    continue;
                }

                SdkGlobalHolder.getInstance().getMainHandler().post(new NotifyTask(this, observer, eventId, object));
                break;
            }
        }
    }

    @Override
    public void onServiceNotReady() {
        AiLogger.infoWithTag("SceneServiceClient", "onServiceNotReady ");
        // A random delay up to the bound given to SceneUtils.randomInt, before the reattach
        // message runs.
        long time = SceneUtils.randomInt(200);
        handler.sendEmptyMessageDelayed(2, time);
    }

    @Override
    public void onServiceReady() {
        AiLogger.infoWithTag("SceneServiceClient", "onServiceReady ");
        // Queued requests are flushed first. The registration replay message follows after its own
        // random delay.
        pendingQueue.flush();
        long time = SceneUtils.randomInt(200);
        handler.sendEmptyMessageDelayed(1, time);
    }

    public int registerPullUp(int event) {
        if (!keeper.isConnectable()) {
            AiLogger.warnWithTag("SceneServiceClient", "server not exist! can not register");
            // 403 means the server is not connectable. Nothing is stored in that case, so the
            // event is not registered again later either.
            return 403;
        }

        synchronized (pullUpEvents) {
            // Kept even if the call below fails, so the event is registered again on the next
            // ready. Adding the same event twice stores it twice.
            pullUpEvents.add(event);
        }
        int code = keeper.registerPullUpEvent(event, 1);
        AiLogger.infoWithTag("SceneServiceClient", "registerPullUp " + event + " res = " + code);
        // 401 means not connected yet. It is reported as 0 because the stored event is registered
        // once the service is ready.
        if (code == 401) {
            AiLogger.warnWithTag("SceneServiceClient", "server not connected! delay");
            code = 0;

        }
        return code;
    }

    /**
     * Result codes: 300 for a null or unsupported request, 403 when not connectable, 407 when
     * cancelled, 2 when queued, 401 when not connected, and otherwise the keeper's result.
     */
    private int sendRequest(BaseApiRequest request) {
        if (request == null) {
            return 300;
        }

        String apiType = request.getApiType();

        if (!isApiSupported(apiType)) {
            return 300;
        }

        if (!keeper.isConnectable()) {
            return 403;
        }

        if (request.isCancel()) {
            return 407;
        }

        if (!keeper.isReady()) {
            // Connected but not ready means the request waits in the pending queue, which resends
            // it on ready or drops it after its timeout.
            if (keeper.isConnected()) {
                pendingQueue.add(request);
                return 2;
            } else {
                return 401;
            }
        }

        int serial = nextSerial(request);
        return keeper.asyncRequest(apiType, request.getData(), serial);
    }

    /**
     * register event observer
     *
     * @param event    event id
     * @param info     info sent with the registration
     * @param listener observer
     * @return result code
     */
    public int registerEvent(int event, String info, SceneEventObserver listener) {
        AiLogger.infoWithTag("SceneServiceClient", "register event = " + event);

        if (listener == null) {
            AiLogger.info("registerEvent callback SHOULD NOT BE NULL!");
            return 300;
        }

        if (!keeper.isConnectable()) {
            AiLogger.warnWithTag("SceneServiceClient", "server not exist! can not register");
            return 403;
        }

        synchronized (observerLock) {
            Map<SceneEventObserver, String> observers = eventObservers.get(event);
            if (observers == null) {
                // ArrayMap keyed by observer. Registering the same observer again for this event
                // replaces its info.
                observers = new ArrayMap<SceneEventObserver, String>();
            }
            observers.put(listener, info);
            eventObservers.put(event, observers);
        }

        if (keeper.isReady()) {
            int serial = SceneUtils.observerKey(listener);
            return keeper.registerEvent(event, serial, info);
        }

        // 0 while not ready. The observer is kept and registered by the replay in handleMessage.
        return 0;
    }

    private ApiResponse buildResponse(int status, String localApiType, String msg) {
        ApiResponse response = new ApiResponse();
        response.setCode(status);
        response.setApiType(localApiType);
        response.setMsg(msg);
        return response;
    }

    private BaseApiRequest takeRequest(int serial) {
        AiLogger.infoWithTag("SceneServiceClient", "getCallbackBySerial " + " serial = " + serial);

        BaseApiRequest callback;
        synchronized (serialLock) {
            callback = requestsBySerial.get(serial);
            // Taken and removed together under the lock, so each serial resolves to its request
            // only once.
            requestsBySerial.remove(serial);
            return callback;
        }
    }

    public void unregisterAllEvents(SceneEventObserver observer) {
        if (observer == null)
            return;

        AiLogger.infoWithTag("SceneServiceClient", "unregisterAllEvents");
        synchronized (observerLock) {
            for (int i = 0; i < eventObservers.size(); i++) {
                int eventId = eventObservers.keyAt(i);
                Map<SceneEventObserver, String> observers = eventObservers.get(eventId);
                if (observers == null) {
                    continue;
                }
                SceneEventObserver ob = null;
                for (SceneEventObserver listener : observers.keySet()) {
                    if (!observer.equals(listener)) {
                        continue;
                    }

                    // The remote unregister is sent only when ready. Otherwise the local removal
                    // is enough, because the replay only registers observers still in the map.
                    if (keeper.isReady()) {
                        int serial = SceneUtils.observerKey(listener);
                        AiLogger.infoWithTag("SceneServiceClient", "register event " + eventId + ", serial = " + serial);
                        keeper.unregisterEvent(eventId, serial);
                    }
                    ob = listener;
                    break;
                }

                if (ob != null) {
                    observers.remove(ob);
                }
                // An event left with no observers keeps an empty map, which onNotify and
                // unregisterEvent treat as having no observers.
                eventObservers.put(eventId, observers);
            }
        }
    }


    public void unregisterEvent(int event, SceneEventObserver observer) {
        AiLogger.infoWithTag("SceneServiceClient", "unregister event = " + event);

        synchronized (observerLock) {
            Map<SceneEventObserver, String> observers = eventObservers.get(event);
            if (observers == null || observers.size() == 0) {
                AiLogger.warnWithTag("SceneServiceClient", "not register before");
                return;
            }

            observers.remove(observer);
            if (keeper.isConnectable() && keeper.isReady()) {
                int serial = SceneUtils.observerKey(observer);
                keeper.unregisterEvent(event, serial);
            }
            // An emptied map is stored as null, so the replay loop in handleMessage skips that
            // event.
            if (observers.size() == 0) {
                observers = null;
            }
            eventObservers.put(event, observers);
        }
    }

    public ApiResponse syncRequestByCode(int code, int capability, String data) {
        return syncRequest(code, String.valueOf(capability), data);
    }

    public ApiResponse syncRequest(int code, String localApiType, String data) {
        // Sync calls skip the serial map. The keeper answers directly for the key built from code
        // and api type.
        String key = SceneUtils.buildKey(true, code, localApiType);
        if (!keeper.isConnectable()) {
            AiLogger.warnWithTag("SceneServiceClient", "syncRequest mConnection is not ServerExist");
            return SceneUtils.createErrorResponse(key, 403, "Server not ready!");
        }
        return keeper.syncRequest(key, data);
    }

    private boolean isApiSupported(String apiType) {
        return true;
    }


    public int asyncRequest(BaseApiRequest request) {

        AiLogger.infoWithTag("SceneServiceClient", "asyncRequest ");
        int res = sendRequest(request);
        // Codes 200 and 2 mean the result will come through onJsonResult or the pending queue. Any
        // other code is delivered to the request right away with no message.
        if (res != 200 && res != 2 && request != null) {
            ApiResponse response = buildResponse(res, request.getApiType(), null);
            request.onResponse(response);
        }
        return res;
    }

    public void reset() {
        // Results that arrive after the serial map is cleared reach the callback-is-null branch.
        // Observers and pull-up events are kept.
        keeper.disconnect();
        pendingQueue.clear();
        synchronized (serialLock) {
            requestsBySerial.clear();
        }
    }
}
