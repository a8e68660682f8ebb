package org.brivirel.card.support.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardLifecycleCallback;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.card.support.CardView;
import org.brivirel.vcard.bridge.HostCallbackManager;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.statistics.RuntimeStatisticsManager;
import org.json.JSONObject;

class CardImpl implements Card {
    private static final String TAG = "CardImpl";

    private CardView mView;
    private VirtualCardListener mListener;

    private String mUri;

    /**
     * Message id for the creation timeout. It is always posted and removed together with
     * `mErrorObject` as the token, so `removeMessages` targets only this card's timeout.
     */
    private int MSG_OVERTIME = 0x000FFF00;
    private Object mErrorObject = new Object();

    private Handler mHandler;

    CardImpl(
            Activity activity,
            String cardData,
            String urlParam,
            String theme,
            boolean useProxyV8,
            VirtualCardListener listener,
            final String hostId) {
        // The no-argument `Handler` binds to the constructing thread's `Looper`, so the
        // constructor must run on a looper thread. The timeout and `setMessageCallback` both run
        // there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_OVERTIME && msg.obj == mErrorObject) {
                    LogUtils.d(TAG, "INTERNAL_ERROR destroy runtime");
                    HostCallbackManager.getInstance().onCreateCardFailed(mView, 4);
                }
            }
        };
        mListener = listener;
        mView = new CardView(activity);
        mView.mUseProxyV8 = useProxyV8;
        mView.setHostId(hostId);
        mView.setCardData(cardData);
        mView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mView.initialize(activity, theme);
        // Called last because `load` uses the fully configured `mView` and the listener set above.
        load(hostId, cardData, urlParam);
    }

    public CardImpl(Activity activity, HapEngine.Mode mode) {
    }

    public CardImpl(Activity activity, String entryUrl, HapEngine.Mode mode) {
    }

    @Override
    public CardView getView() {
        return mView;
    }

    @Override
    public void destroy() {
        // Cancelling first keeps a pending timeout from reporting failure code 4 for a view that
        // is already being destroyed.
        mHandler.removeMessages(MSG_OVERTIME, mErrorObject);
        HostCallbackManager.getInstance().removeCardListener(mView);
        mView.destroy(false);
    }

    @Override
    public void setMessageCallback(final CardMessageCallback callback) {
        // Posted so that registration runs on the handler's thread after any earlier posted work.
        // A null callback removes the current one instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    removeCallbackInternal();
                } else {
                    HostCallbackManager.getInstance().addHostCallback(mView.getHybridManager(), callback);
                }
            }
        });
    }

    @Override
    public void sendMessage(int code, String dataString) {
        // Without a hybrid manager there is no target, so the message is dropped silently.
        if (mView.getHybridManager() == null) {
            return;
        }
        LogUtils.d(TAG, "hybrid message, code = " + code + ", data = " + dataString);
        // codes below 10000 go to the card page, the rest are JS callbacks
        if (code < 10000) {
            mView.saveAndSendMessage(code, dataString);
        } else {
            HostCallbackManager.getInstance().doJsCallback(mView.getHybridManager(), code, dataString);
        }
    }

    @Override
    public void fold(boolean toFold) {
        LogUtils.d(TAG, "card fold changed = " + toFold);
        mView.fold(toFold);
        // Folding is recorded as state 3 and unfolding as state 2.
        int state = toFold ? 3 : 2;
        RuntimeStatisticsManager.getDefault().recordCardClick(mView.getCardInfo(), "fold", String.valueOf(state));
    }

    private void load(String hostId, String cardData, String urlParam) {
        LogUtils.i(TAG, "load cardData: " + cardData + " ,params: " + urlParam);
        HostCallbackManager.getInstance().addCardListener(mView, mListener);
        // Arms the 10000 ms timeout before parsing. Every early return below that does not remove
        // it lets failure code 4 fire later.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_OVERTIME, mErrorObject), 10000);
        try {
            JSONObject data = new JSONObject(cardData);
            String appId = data.optString("rpkName");
            String rpkCardPath = data.optString("rpkCardPath");
            // Missing fields or host id return without cancelling the timeout, so the failure is
            // reported about 10 seconds later as code 4.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(rpkCardPath) || TextUtils.isEmpty(hostId)) {
                LogUtils.i(TAG, "load error! appId = " + appId
                        + ", path = " + rpkCardPath + ", hostId = " + hostId);
                return;
            }
            final StringBuilder sbUri = new StringBuilder("hap://card/")
                    .append(appId);
            // With a debug marker, the query is split off the path. For example,
            // `/main?__DEBUG_PARAMS__=1` gives the URI path `/main` plus `?__DEBUG_PARAMS__=1`,
            // and the engine gets only `/main`. A marker with no `?` makes `substring(-1)` throw,
            // which lands in the catch below.
            if (rpkCardPath.contains("__DEBUG_PARAMS__")) {
                String params = rpkCardPath.substring(rpkCardPath.indexOf("?"));
                rpkCardPath = rpkCardPath.substring(0, rpkCardPath.indexOf("?"));

                sbUri.append(rpkCardPath)
                        .append(params);
            } else {
                sbUri.append(rpkCardPath);
            }
            if (!TextUtils.isEmpty(urlParam)) {
                sbUri.append(urlParam);
            }
            mUri = sbUri.toString();
            HapEngine hapEngine = HapEngine.getInstance(hostId, appId, rpkCardPath);
            hapEngine.setLoadUrl(mUri);
            hapEngine.setLoadData(cardData);
            mView.mHapEngine = hapEngine;
            mView.loadUrl(mUri, cardData);
            // Runs after `mUri` is assigned, so the null check inside passes on this path.
            setLifecycleCallback();
        } catch (Exception e) {
            // Parse or load exceptions cancel the timeout and report failure code 6 immediately,
            // rather than code 4 later.
            mHandler.removeMessages(MSG_OVERTIME, mErrorObject);
            HostCallbackManager.getInstance().onCreateCardFailed(mView, 6);
            LogUtils.e(TAG, "load Exception " + e.getMessage());
        }
    }

    private void setLifecycleCallback() {
        if (mUri == null) {
            LogUtils.e(TAG, "setLifecycleCallback failed ! " + mUri);
            return;
        }
        // Keyed by the view's identity hash, so each card view has its own lifecycle callback.
        HostCallbackManager.getInstance().addLifecycleCallback(mView.hashCode(), new
                CardLifecycleCallbackImpl());
    }

    private void removeCallbackInternal() {
        if (mView.getHybridManager() != null) {
            HostCallbackManager.getInstance().removeHostCallback(mView.getHybridManager());
        } else {
            LogUtils.w(TAG, "Unable to get the view's HybridManager object, " + mView);
        }
    }

    /**
     * Non-static so it can reach the enclosing card's listener, handler and view.
     */
    class CardLifecycleCallbackImpl implements CardLifecycleCallback {
        public CardLifecycleCallbackImpl(){}

        @Override
        public void onCreateFinish() {
            LogUtils.d(TAG, "onCreateFinish :" + mListener);
            RuntimeStatisticsManager.getDefault().recordCardCreateFinish(mView.getHostId(), mView
                    .getCardData(), -1);
            // Statistics are recorded on every call. The listener is notified and the timeout
            // cancelled only the first time, because `mListener` is cleared afterwards.
            if (mListener == null) {
                return;
            }
            mListener.onCreated(CardImpl.this);
            mHandler.removeMessages(MSG_OVERTIME, mErrorObject);
            mListener = null;
        }

        @Override
        public void onDestroy() {
        }
    }
}
