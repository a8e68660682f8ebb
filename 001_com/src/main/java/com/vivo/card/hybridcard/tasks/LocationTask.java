/*
 * Serves "getLocation" calls from a singleton. It answers at once from a recent cached fix when it
 * can, or reports why no fix is possible, or otherwise queues the request and listens to GPS and
 * network updates. Listener callbacks post fixes to LocationHandler, which answers every queued
 * message with the same fix, clears the queue and stops listening. Each queued message also has
 * its own timeout message, and a separate cancel message sweeps all remaining requests 30 seconds
 * after the latest call. Every reply goes through callback.onResult with outer code 0, and the
 * real status sits inside the CardResponse JSON.
 */
package com.vivo.card.hybridcard.tasks;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.card.hybridcard.CardMessage;
import com.vivo.card.hybridcard.CardResponse;
import com.vivo.card.hybridcard.ICardCallback;
import com.vivo.card.hybridcard.utils.CardUtils2;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationTask extends CardTaskBase {
    private final static String TAG = "CardService#" + LocationTask.class.getSimpleName();
    private static volatile LocationTask instance;

    /**
     * Message codes for LocationHandler; the cancel code is also posted as the literal 1 in
     * requestLocation, so the two must stay equal.
     */
    private final int MSG_TIMEOUT = 0;
    private final int MSG_CANCEL = 1;
    private final int MSG_LOCATION_CHANGED = 2;
    /**
     * Delay for the cancel sweep, 30 000 ms, restarted by each request.
     */
    private final int TIMEOUT_MILLIS = 30 * 1000;


    private LocationManager locationManager;
    private LocationHandler handler;
    /**
     * True while listeners are registered; compareAndSet keeps startListening and stopListening
     * from registering or removing twice.
     */
    private AtomicBoolean listening;
    private BestLocationListener gpsListener;
    private BestLocationListener networkListener;
    /**
     * Requests waiting for a live fix; every access locks on the list so additions in
     * requestLocation and removals in LocationHandler do not interleave.
     */
    private ArrayList<CardMessage> pendingMessages = new ArrayList<>();

    public static LocationTask getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationTask.class) {
                if (instance == null) {
                    instance = new LocationTask(context);
                }
            }
        }
        return instance;
    }

    /**
     * Handler() with no looper argument binds to the looper of the thread running this
     * constructor, that is the thread of the first getInstance call, so that thread needs a
     * Looper.
     */
    private LocationTask(Context context) {
        super(context);
        networkListener = new BestLocationListener();
        gpsListener = new BestLocationListener();
        listening = new AtomicBoolean(false);
        handler = new LocationHandler();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Removes the listeners and every queued handler message; pending requests are dropped without
     * any reply.
     */
    public void release() {
        stopListening();
        handler.removeCallbacksAndMessages(null);
        synchronized (pendingMessages) {
            pendingMessages.clear();
        }
    }

    /**
     * The callback is stored on the message so replies sent later from LocationHandler can find
     * it; without a callback the call is ignored.
     */
    public void handleCall(CardMessage msg, ICardCallback callback) throws RemoteException {
        if (callback == null) {
            LogUtils.d(TAG, "callback is null");
            return;
        }
        msg.setCallback(callback);
        String method = msg.getMethod();
        if ("getLocation".equals(method)) {
            try {
                requestLocation(context, msg);
            } catch (JSONException ex) {
                // A JSONException while building a reply is only logged, so the caller gets no
                // answer for this call.
                LogUtils.e(TAG, "JSONException", ex);
            }
        } else {
            LogUtils.d(TAG, "method = " + method + " not support.");
        }
    }

    private void requestLocation(Context context, CardMessage msg)
            throws JSONException, RemoteException {
        LogUtils.d(TAG, "getLocation");
        // Removing and reposting the cancel message makes the sweep fire 30 s after the most
        // recent request, not the first.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, TIMEOUT_MILLIS);

        CardResponse result;
        ICardCallback callback = msg.getCallback();
        Location location = getCachedLocation(); // 从缓存中获取
        // A fresh cached fix is answered at once with the coordinates, without queuing or
        // listening.
        if (location != null) {
            LogUtils.d(TAG, "get location from cache.");
            result = buildResult(0, location);
            callback.onResult(0, result.toJson().toString());
            return;
        }

        if (isLocationServiceOff(context)) {
            LogUtils.d(TAG, "get location service closed.");
            // location is null at this point, so buildResult only uses the 1000 code.
            result = buildResult(1000, location);
            callback.onResult(0, result.toJson().toString());
            return;
        }

        List<String> providers = getEnabledProviders(context);
        // No provider is usable when network positioning is off or offline and GPS is off; the
        // reply carries code 203.
        if (providers.isEmpty()) {
            LogUtils.d(TAG, "location providers is empty.");
            result = buildResult(203, null);
            callback.onResult(0, result.toJson().toString());
            return;
        }

        // The per-request timeout uses msg.getTimeout() and carries msg as obj, so replyTimeout
        // and the fix handler can later remove exactly that request's timeout.
        synchronized (pendingMessages) {
            Message result0 = Message.obtain();
            result0.what = MSG_TIMEOUT;
            result0.obj = msg;
            handler.sendMessageDelayed(result0, msg.getTimeout());
            pendingMessages.add(msg);
            // startListening registers only once, so later requests simply join the queue.
            startListening();
        }
    }

    /**
     * Network comes first and only when its provider is enabled and a connection is up; GPS needs
     * only its provider enabled. The list holds 0, 1 or 2 entries.
     */
    private List<String> getEnabledProviders(Context context) {
        List<String> providers = new ArrayList<>(2);
        if (locationManager != null
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && isNetworkConnected(context)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        } else {
            LogUtils.d(TAG, "getEnabledProviders, NETWORK_PROVIDER is disabled or network is disconnect");
        }

        if (locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        } else {
            LogUtils.d(TAG, "getEnabledProviders, GPS_PROVIDER is disabled");
        }

        return providers;
    }

    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing LOCATION_MODE setting leaves the flag true, so such a device is treated as having
     * location off and gets code 1000.
     */
    private boolean isLocationServiceOff(Context context) {
        boolean locationServiceCLosed = true;
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
                locationServiceCLosed = false;
            }
        } catch (Settings.SettingNotFoundException e) {
        }
        return locationServiceCLosed;
    }

    private Location getCachedLocation() {
        if (null == context) {
            LogUtils.w(TAG, "mContext is null");
            return null;
        }

        // Only coarse location permission is checked before reading last-known fixes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !CardUtils2.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            LogUtils.w(TAG, "check permission ACCESS_COARSE_LOCATION failed");
            return null;
        }

        Location gpsLocation = null;
        Location netLocation = null;
        if (null != locationManager) {
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            netLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } else {
            LogUtils.d(TAG, "mLocationManager == null");
        }

        // Wall-clock time, on the same scale as Location.getTime(), which is UTC milliseconds.
        long now = System.currentTimeMillis();
        Location loc = null;
        long gpsTime = gpsLocation == null ? 0 : gpsLocation.getTime();
        long netTime = netLocation == null ? 0 : netLocation.getTime();
        // The newer of the two last-known fixes wins, ties going to GPS; when both are null both
        // times are 0 and loc stays null.
        if (gpsTime >= netTime) {
            loc = gpsLocation;
        } else {
            loc = netLocation;
        }

        // only a fix younger than two seconds counts as cached
        if (loc != null && now > loc.getTime() && now - loc.getTime() < 2000) {
            // Example: now = 10 000 and a fix at 8 500 is 1 500 ms old and is returned; a fix at 7
            // 000 (3 000 ms old) or one stamped after now falls through to null.
            return loc;
        }
        return null;
    }

    /**
     * Codes 204, 1000 and 203 carry only a message. Any other code yields latitude, longitude,
     * accuracy and time when loc is set, or -2 "no location" otherwise, so code 0 with a null loc
     * becomes -2.
     */
    private CardResponse buildResult(int code, Location loc)
            throws JSONException {
        CardResponse result;
        if (code == 204) {
            result = new CardResponse(204, "timeout");
        } else if (code == 1000) {
            result = new CardResponse(1000, "location service is closed");
        } else if (code == 203) {
            result = new CardResponse(203, "no network or location service closed");
        } else if (loc != null) {
            JSONObject data = new JSONObject();
            data.put("latitude", loc.getLatitude());
            data.put("longitude", loc.getLongitude());
            data.put("accuracy", loc.getAccuracy());
            data.put("time", loc.getTime());
            result = new CardResponse(data);
        } else {
            LogUtils.d(TAG, "location is null");
            result = new CardResponse(-2, "no location");
        }

        return result;
    }

    /**
     * Removes the request's own pending timeout before replying 204, so a sweep from MSG_CANCEL
     * does not leave it to fire again later; removal matches the exact message object.
     */
    private void replyTimeout(CardMessage msg) {
        handler.removeMessages(MSG_TIMEOUT, msg);
        if (msg != null) {
            ICardCallback callback = msg.getCallback();
            if (callback != null) {
                try {
                    CardResponse resp = buildResult(204, null);
                    callback.onResult(0, resp.toJson().toString());
                } catch (RemoteException ex) {
                    LogUtils.e(TAG, "RemoteException", ex);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "JSONException", e);
                }
            }
        }
    }

    private void startListening() {
        // Each provider is registered in its own try, so a missing provider or a SecurityException
        // for one still lets the other register; updates may arrive every 200 ms with no distance
        // limit.
        if (listening.compareAndSet(false, true)) {
            try {
                LogUtils.d(TAG, "startListening");
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200L, 0.0F, gpsListener);
            } catch (Exception e) {
                LogUtils.e(TAG, "start listening failed.");
            }
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200L, 0.0F, networkListener);
            } catch (Exception e) {
                LogUtils.e(TAG, "start listening failed.");
            }
        }
    }

    public void stopListening() {
        // Only the call that flips the flag from true to false removes the listeners, so repeated
        // calls do nothing.
        if (listening.compareAndSet(true, false)) {
            LogUtils.d(TAG, "stopListening");
            try {
                locationManager.removeUpdates(gpsListener);
                locationManager.removeUpdates(networkListener);
            } catch (Exception e) {
                LogUtils.e(TAG, "stop listening failed.");
            }
        }
    }

    /**
     * One instance per provider, so each new fix is compared only with the last fix accepted from
     * that same provider; lastLocation is never reset, so it carries over between listening
     * sessions.
     */
    private class BestLocationListener implements LocationListener {
        private Location lastLocation;

        @Override
        public void onLocationChanged(Location location) {
            LogUtils.d(TAG, "onLocationChanged,location = " + location);
            if (isBetterLocation(location, lastLocation)) {
                LogUtils.d(TAG, "isBetterLocation");
                lastLocation = location;
                // Posting to the handler moves the reply work onto the handler's thread, where
                // pendingMessages is drained.
                Message.obtain(handler, MSG_LOCATION_CHANGED, location).sendToTarget();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        /**
         * Decides whether location should replace currentBestLocation. A fix more than 5 s newer
         * always wins and one more than 5 s older always loses; inside that window accuracy
         * decides (radius in metres, lower is better).
         */
        private boolean isBetterLocation(Location location, Location currentBestLocation) {
            if (currentBestLocation == null) {
                LogUtils.d(TAG, "currentBestLocation == null");
                return true;
            }

            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > 5000L;
            boolean isSignificantlyOlder = timeDelta < -5000L;
            boolean isNewer = timeDelta >= 0L;
            if (isSignificantlyNewer) {
                LogUtils.d(TAG, "isSignificantlyNewer");
                return true;
            }

            if (isSignificantlyOlder) {
                LogUtils.d(TAG, "isSignificantlyOlder");
                return false;
            }

            // The float difference is truncated to int, so gaps under one metre count as equal:
            // 10.7 against 10.2 gives 0, and a newer fix then wins through the second branch.
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isMoreAccurate = accuracyDelta < 0;
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isSignificantlyLessAccurate = accuracyDelta > 100;
            boolean isFromSameProvider = TextUtils.equals(location.getProvider(), currentBestLocation.getProvider());
            if (isMoreAccurate) {
                LogUtils.d(TAG, "isMoreAccurate");
                return true;
            } else if (isNewer && !isLessAccurate) {
                LogUtils.d(TAG, "!isLessAccurate");
                return true;
            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                LogUtils.d(TAG, "isFromSameProvider");
                return true;
            }
            return false;
        }
    }

    /**
     * Runs on the looper bound at construction; all three message kinds touch pendingMessages
     * under its lock.
     */
    private class LocationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A per-request timeout: replies 204 to that one request, drops it, and stops
                // listening once no request is left.
                case MSG_TIMEOUT:
                    if (msg.obj instanceof CardMessage) {
                        CardMessage timeoutMessage = (CardMessage) msg.obj;
                        LogUtils.d(TAG, "get location timeout,message = " + timeoutMessage);
                        replyTimeout(timeoutMessage);
                        synchronized (pendingMessages) {
                            pendingMessages.remove(timeoutMessage);
                            if (pendingMessages.size() == 0) {
                                stopListening();
                            }
                        }
                    }
                    break;

                // The 30 s sweep: stops listening and answers every remaining request with 204.
                case MSG_CANCEL:
                    stopListening();
                    synchronized (pendingMessages) {
                        ListIterator<CardMessage> iterator = pendingMessages.listIterator();
                        while (iterator.hasNext()) {
                            CardMessage m = iterator.next();
                            replyTimeout(m);
                            iterator.remove();
                        }
                    }
                    break;

                case MSG_LOCATION_CHANGED:
                    if (msg.obj instanceof Location) {
                        CardResponse result;
                        LogUtils.d(TAG, "location changed," + Thread.currentThread().getName());
                        try {
                            Location location = (Location) msg.obj;
                            // The reply string is built once and sent to every pending request;
                            // each request's timeout is removed before the list is emptied.
                            result = buildResult(0, location);
                            String resultString = result.toJson().toString();
                            synchronized (pendingMessages) {
                                ListIterator<CardMessage> iterator = pendingMessages.listIterator();
                                while (iterator.hasNext()) {
                                    CardMessage m = iterator.next();
                                    if (m != null) {
                                        handler.removeMessages(MSG_TIMEOUT, m);
                                        ICardCallback callback = m.getCallback();
                                        if (callback != null) {
                                            try {
                                                callback.onResult(0, resultString);
                                            } catch (RemoteException ex) {
                                                LogUtils.e(TAG, "RemoteException", ex);
                                            }
                                        } else {
                                            LogUtils.d(TAG, "callback is null");
                                        }
                                    } else {
                                        LogUtils.d(TAG, "message is null");
                                    }
                                    iterator.remove();
                                }

                                if (pendingMessages.size() == 0) {
                                    stopListening();
                                }
                            }
                        } catch (Exception e) {
                            // On any failure listening stops, but requests still in the list wait
                            // until their own timeout or the cancel sweep answers them.
                            LogUtils.d(TAG, "notify location changed failed", e);
                            stopListening();
                        }
                    }

                // The MSG_LOCATION_CHANGED case has no break and falls into this default, which
                // only breaks.
                default:
                    break;
            }
        }
    }
}
