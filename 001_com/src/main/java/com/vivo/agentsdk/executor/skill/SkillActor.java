/*
 * Runs a recorded skill on the device through accessibility handlers and reports how it ended.
 * handleCommand parses an IntentCommand, reads the Skill JSON from its "action" payload and a JSON
 * string array from "slot", and writes the slot strings into the INPUT steps in order. It then
 * queues a HOME step followed by each skill step into an ActionExecutor. handleAction turns one
 * step's JSON into the matching handler with a timeout. onResponse takes each result string, then
 * either marks the step done or clears the queue; once the queue is empty it reports to the test
 * callback or displays a message, then calls finishActor to release the handler. mInputList is
 * guarded by sObject, while mCallback, mCurrentHandler and mCurrentCommand carry one run's state
 * across these calls.
 */
package com.vivo.agentsdk.executor.skill;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.ISkillTestCallback;
import com.vivo.actor.sdk.AbsActor;
import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActionExecutor;
import com.vivo.actor.sdk.ActionHandler;
import com.vivo.actor.sdk.ActorEventListener;
import com.vivo.actor.sdk.ActorManagerApi;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SkillActor extends AbsActor implements ActorEventListener
{
    /**
     * Result string that the callback path maps to RES_EXECUTE_INTERUPT; like every string other
     * than "success" and "failure", it first clears the queue.
     */
    public final static String                  RES_FINISH_TEST  =   "finishtest";

    public static int RES_EXECUTE_SUCCESS = 0;
    public static int RES_EXECUTE_FAIL = 1;
    public static int RES_EXECUTE_INTERUPT = 2;
    public static int RES_EXECUTE_ERROR = -1;

    /**
     * Milliseconds slept before a successful run is reported; Thread.sleep blocks whichever thread
     * called onResponse.
     */
    public static long FINISH_DELAY_TIME = 500;

    private final String TAG = "SkillActor";
    private Handler mHandler;
    private ActionExecutor mExecutor = new ActionExecutor(this);
    /**
     * Set only by the two-argument handleCommand and nulled once a result is sent, so each test
     * run is answered at most once.
     */
    private ISkillTestCallback mCallback;
    /**
     * Handler of the step now running; finishActor detaches it from accessibility events and drops
     * its references.
     */
    private ActionHandler mCurrentHandler;
    private List<String> mInputList = new ArrayList<>();
    /**
     * Lock for mInputList, which handleCommand clears and refills.
     */
    private Object sObject = new Object();
    private IntentCommand mCurrentCommand;
    private final int MSG_SHOW_TOAST_FAIL = 0;
    public SkillActor(AccessibilityServiceAPI service, ActorManagerApi managerApi)
    {
        super(service, managerApi);
        // Bound to the main looper so the failure toast is shown on the main thread, whichever
        // thread posts the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SHOW_TOAST_FAIL:
                        ToastUtil2.show(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.study_skill_execute_error), 0);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void handleCommand(String commandJson)
    {
        LogUtils2.logDebug(TAG, "handleCommand : " + commandJson);
        // A new command drops the previous run's pending timeout and queued steps before anything
        // is parsed.
        cancelTimeout();
        mExecutor.clearAllTask();
        Gson gson = new Gson();
        mCurrentCommand = gson.fromJson(commandJson, IntentCommand.class);
        // The skill arrives as a JSON string inside the payload and is parsed a second time into a
        // Skill; a null Skill takes the failure branch at the end.
        String actionJson = (String) mCurrentCommand.getPayload().get("action");
        Skill action = gson.fromJson(actionJson, Skill.class);
        String slot = (String)mCurrentCommand.getPayload().get("slot");
        LogUtils2.logDebug(TAG, "slot : " + slot);
        synchronized (sObject) {
            mInputList.clear();
        }
        // slot, when present, is a JSON array of strings. A parse error is only printed and leaves
        // jsonArray null, so no inputText is replaced.
        if (!TextUtils.isEmpty(slot)) {
            JSONArray jsonArray = null;
            if (slot != null) {
                try {
                    jsonArray = new JSONArray(slot);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                if (jsonArray != null && jsonArray.length() > 0) {
                    synchronized (sObject) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mInputList.add(jsonArray.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (action != null) {
            if (action.getActions() != null) {
                LogUtils2.logDebug(TAG, "skill.getActions() : " + action.getActions().size());
                synchronized (sObject) {
                    if (mInputList != null && mInputList.size() > 0) {
                        // i walks all steps and j walks the slot values, with j moving only on
                        // INPUT steps. Example: slot ["a","b"] with steps CLICK, INPUT, INPUT,
                        // INPUT gives the second step "a" and the third "b", and the fourth keeps
                        // its recorded text.
                        for (int i = 0, j=0; i < action.getActions().size(); i++) {
                            if (action.getActions().get(i).actionType == Skill.TYPE_INPUT) {
                                if (j < mInputList.size()) {
                                    LogUtils2.logDebug(TAG, "change inputText by action : " + String.valueOf(action.getActions().get(i)));
                                    action.getActions().get(i).inputText = mInputList.get(j);
                                    j++;
                                }
                            }
                        }
                    }
                }
            }
            // Each run starts with a HOME step built by the no-argument SkillAction and queued
            // ahead of the skill's steps. A skill whose action list is null still queues this one
            // step.
            mExecutor.addActionTask(gson.toJson(new Skill.SkillAction()));
            for (int i = 0; action.getActions() != null && i < action.getActions().size(); i++) {
                mExecutor.addActionTask(gson.toJson(action.getActions().get(i)));
            }
        }
        else
        {
            // A skill that could not be parsed is reported through the same path as a handler's
            // failure result.
            onResponse("failure");
        }
    }


    /**
     * Stores the callback before delegating, so this run's result reaches it; the one-argument
     * form leaves mCallback as it is.
     */
    public void handleCommand(String commandJson, ISkillTestCallback callback)
    {
        mCallback = callback;
        handleCommand(commandJson);
    }

    @Override
    public void handleAction(String actionJson)
    {
        LogUtils2.logDebug(TAG, "handleAction : " + actionJson);
        Gson gson = new Gson();
        // Dispatch uses actionType alone. Each branch builds a new handler with this actor as its
        // listener, starts a timeout, passes only the fields that type uses, records it as
        // mCurrentHandler and runs it with the full step JSON. TOUCH steps get 12000 ms and every
        // other type gets 8000 ms.
        Skill.SkillAction action = gson.fromJson(actionJson, Skill.SkillAction.class);
        if (action.actionType  == Skill.TYPE_CLICK) {
            ClickHandler handler = new ClickHandler(mAccessibilityApi, this);
            scheduleTimeout(handler, 8000);
            handler.setClickParams(action.resourceId, action.className, action.viewText, action.contentDesc, action.layoutPath, action.intentUri);
            handler.setViewTexts(action.viewTexts);
            handler.setListView(action.lvmb);
            mCurrentHandler = handler;
            mCurrentHandler.doAction(actionJson);
        } else if (action.actionType  == Skill.TYPE_TOUCH) {
            TouchHandler touchHandler = new TouchHandler(mAccessibilityApi, this);
            scheduleTimeout(touchHandler, 12000);
            touchHandler.setParams(action.resourceId, action.className, action.viewText, action.contentDesc, action.layoutPath,
                    action.x, action.y,
                    action.screenWidth, action.screenHeight, action.waitTime);
            mCurrentHandler = touchHandler;
            mCurrentHandler.doAction(actionJson);
        } else if (action.actionType  == Skill.TYPE_LAUNCHER) {
            LauncherHandler handler = new LauncherHandler(mAccessibilityApi, this);
            scheduleTimeout(handler, 8000);
            handler.setTarget(action.packageName, action.className);
            handler.setDelay(action.waitTime);
            handler.setIntentUri(action.intentUri);
            mCurrentHandler = handler;
            mCurrentHandler.doAction(actionJson);
        } else if (action.actionType  == Skill.TYPE_INPUT) {
            InputHandler handler = new InputHandler(mAccessibilityApi, this);
            scheduleTimeout(handler, 8000);
            handler.setInputParams(action.resourceId, action.className, action.viewText, action.contentDesc, action.inputText, action.layoutPath);
            mCurrentHandler = handler;
            mCurrentHandler.doAction(actionJson);
        } else if (action.actionType  == Skill.TYPE_START_ACTIVITY) {
            StartActivityHandler handler = new StartActivityHandler(mAccessibilityApi, this);
            scheduleTimeout(handler, 8000);
            handler.setTarget(action.packageName, action.className, action.intentUri);
            mCurrentHandler = handler;
            mCurrentHandler.doAction(actionJson);
        } else if (action.actionType  == Skill.TYPE_FOCUS) {
            FocusHandler handler = new FocusHandler(mAccessibilityApi, this);
            scheduleTimeout(handler, 8000);
            handler.setFocusParams(action.resourceId, action.className, action.viewText, action.contentDesc, action.layoutPath);
            mCurrentHandler = handler;
            mCurrentHandler.doAction(actionJson);
        } else if (action.actionType  == Skill.TYPE_KEY) {
            KeyHandler handler = new KeyHandler(mAccessibilityApi, this);
            scheduleTimeout(handler, 8000);
            handler.setKeyCode(action.keycode);
            mCurrentHandler = handler;
            mCurrentHandler.doAction(actionJson);
        } else if (action.actionType  == Skill.TYPE_HOME) {
            HomeHandler handler = new HomeHandler(mAccessibilityApi, this);
            scheduleTimeout(handler, 8000);
            mCurrentHandler = handler;
            mCurrentHandler.doAction(actionJson);
        } else if (action.actionType  == Skill.TYPE_SCROLL2CLICK) {
            ScrollToClickHandler handler = new ScrollToClickHandler(mAccessibilityApi, this);
            handler.setParams(action.x, action.y, action.x2, action.y2, action.duration, action.resourceId, action.className, action.viewText, action.contentDesc, action.layoutPath);
            scheduleTimeout(handler, 8000);
            mCurrentHandler = handler;
            mCurrentHandler.doAction(actionJson);
        }
    }

    @Override
    public void finishActor(String result) {
        // A callback still set here has received no result, so it is told the run was interrupted.
        // onResponse nulls mCallback before calling this method, so a finished run is not reported
        // twice.
        if (mCallback != null) {
            try {
                mCallback.onSkillTestResult(RES_EXECUTE_INTERUPT);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mCallback = null;
        }

        // Unregisters the running handler and nulls its accessibility and listener fields, so it
        // no longer holds this actor or the accessibility API.
        if (mCurrentHandler != null) {
            mCurrentHandler.unRegisterAccessibilityEventListener();
            mCurrentHandler.mAccessibilityApi = null;
            mCurrentHandler.mActorEventListener = null;
            mCurrentHandler = null;
        }

        if (mExecutor != null) {
            mExecutor.clearAllTask();
        }
        mCurrentCommand = null;
        super.finishActor(result);
    }

    @Override
    public void onResponse(String response)
    {
        // Every result ends the current timeout. "failure" and "success" mark the step done and
        // let the queue continue, with the failure toast only when nothing is left. Any other
        // string, "finishtest" included, drops all remaining steps and shows the toast.
        cancelTimeout();
        if (response.equals("failure")) {
            mExecutor.completedActionTask();
            if (mExecutor.isEmpty()) {
                mHandler.sendEmptyMessage(MSG_SHOW_TOAST_FAIL);
            }
        } else if (response.equals("success")) {
            mExecutor.completedActionTask();
        } else {
            mExecutor.clearAllTask();
            mHandler.sendEmptyMessage(MSG_SHOW_TOAST_FAIL);
        }
        LogUtils2.logDebug(TAG, "onResponse : " + mExecutor.isEmpty());
        // The run is reported only once the executor is empty. With a test callback the result
        // maps "success" to 0, "finishtest" to 2 and any other string to 1.
        if (mExecutor.isEmpty()) {
            LogUtils2.logDebug(TAG, "mCallback : " + mCallback);
            if (mCallback != null) {
                try {
                    if ("success".equals(response)) {
                        try {
                            Thread.sleep(FINISH_DELAY_TIME);
                        }catch (Exception ex) {

                        }
                    }
                    int successType = TextUtils.equals(response, "success") ? RES_EXECUTE_SUCCESS :
                            (TextUtils.equals(response, RES_FINISH_TEST) ? RES_EXECUTE_INTERUPT : RES_EXECUTE_FAIL);
                    mCallback.onSkillTestResult(successType);
                } catch (RemoteException ex) {
                    LogUtils2.logException(TAG, "skill excecute exception.", ex);
                }
                mCallback = null;
                // response becomes null here, so finishActor below receives null when a callback
                // was answered.
                response = null;
            }
            else if ("success".equals(response)){
                try {
                    Thread.sleep(FINISH_DELAY_TIME);
                }catch (Exception ex) {

                }
                // Without a callback, a success is announced with the command's "reply_finish"
                // text, or with the default success string when that text is empty; any other
                // ending displays the error string.
                String speakReply = (String) mCurrentCommand.getPayload().get("reply_finish");
                if (TextUtils.isEmpty(speakReply)) {
                    speakReply = AppContext.getContext().getString(R.string.study_skill_execute_success);
                }
                if(mActorManagerApi != null){
                    mActorManagerApi.requestDisplay(speakReply);
                }
            }
            else
            {
                if (mActorManagerApi != null) {
                    mActorManagerApi.requestDisplay(AppContext.getContext().getString(R.string.study_skill_execute_error));
                }
            }
            // Runs after the result is delivered; it also clears the executor and releases
            // mCurrentHandler.
            finishActor(response);
        }
    }

    public void requestAsk(String question)
    {
    }

    public void requestDisplay(String text)
    {
    }

    public void requestContentDisplay(String text)
    {
    }

    public void hangUp()
    {

    }

    public void notifyAgent(int eventCode)
    {
        // Forwarded only while the manager API is set.
        if (mActorManagerApi != null) {
            mActorManagerApi.notifyAgent(eventCode);
        }
    }
}
