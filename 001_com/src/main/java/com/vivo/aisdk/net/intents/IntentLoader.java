/*
 * Maps numeric intent IDs to handler objects and turns a recognised word list into a local payload
 * with a single scene. init must run first: it builds the ID table from each handler class's
 * IntentClass annotation and sets the routing state to 5. lookForIntent takes the ID from the
 * first word and passes empty buffers to lookForIntentInner, which may swap the ID depending on
 * intentState. It then wraps whatever the chosen handler wrote. Handlers are given this loader, so
 * they can call reloadIntent or change intentState, and later lookups then route differently.
 */
package com.vivo.aisdk.net.intents;

import com.vivo.aisdk.net.intents.alarm.ClockTime;
import com.vivo.aisdk.net.intents.alarm.CloseClock;
import com.vivo.aisdk.net.intents.alarm.StartTimer;
import com.vivo.aisdk.net.intents.calendar.CalendarSearch;
import com.vivo.aisdk.net.intents.calendar.OpenSchedule;
import com.vivo.aisdk.net.intents.call.AnswerPhone;
import com.vivo.aisdk.net.intents.call.HangupPhone;
import com.vivo.aisdk.net.intents.call.IgnoreCall;
import com.vivo.aisdk.net.intents.call.MakeCallTo;
import com.vivo.aisdk.net.intents.common.Searching;
import com.vivo.aisdk.net.intents.common.Todo;
import com.vivo.aisdk.net.intents.findPhone.FindPhone;
import com.vivo.aisdk.net.intents.message.SendMessage;
import com.vivo.aisdk.net.intents.music.MusicControl;
import com.vivo.aisdk.net.intents.music.MusicSwitchMode;
import com.vivo.aisdk.net.intents.music.PlayMusic;
import com.vivo.aisdk.net.intents.settings.ControllerCenter;
import com.vivo.aisdk.net.intents.settings.SpeedUp;
import com.vivo.aisdk.net.intents.settings.Volume;
import com.vivo.aisdk.net.intents.system.AppClose;
import com.vivo.aisdk.net.intents.system.AppOpen;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import com.vivo.aisdk.net.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IntentLoader implements IIntentLoad {
    private final static String TAG = "IntentLoader";

    private static final String KEY_ACTION = "action";
    private static final String KEY_EXECUTABLE = "executable";

    /**
     * Table entry holding the ID it was registered under, the action string that handlers write
     * into playTts, and the handler itself. A range of IDs gets one entry per ID, all sharing one
     * handler object.
     */
    public static class Intent {
        public int id;
        public String action;
        public BaseIntent baseIntent;

        Intent(int intentID, String action, BaseIntent baseIntent) {
            this.id = intentID;
            this.action = action;
            this.baseIntent = baseIntent;
        }

        @Override
        public String toString() {
            return "Intent{" +
                    "id=" + id +
                    ", action='" + action + '\'' +
                    ", baseIntent=" + baseIntent +
                    '}';
        }
    }

    /**
     * Filled only by init and empty before it runs, so any earlier lookup finds nothing. A later
     * class registering an ID already present replaces the earlier entry.
     */
    private Map<Integer, Intent> mIntents = new HashMap<>();


    public void init() {
        Class<?>[] intents = new Class<?>[]{
                SendMessage.class,
                AnswerPhone.class,
                HangupPhone.class,
                IgnoreCall.class,
                MakeCallTo.class,
                PlayMusic.class,
                MusicControl.class,
                MusicSwitchMode.class,
                Volume.class,
                SpeedUp.class,
                ControllerCenter.class,
                CloseClock.class,
                ClockTime.class,
                StartTimer.class,
                CalendarSearch.class,
                OpenSchedule.class,
                AppOpen.class,
                AppClose.class,
                Searching.class,
                Todo.class,
                FindPhone.class
        };
        for (int i = 0; i < intents.length; i++) {
            Class<?> clz = intents[i];
            IntentClass intentClass = clz.getAnnotation(IntentClass.class);
            if (intentClass == null) continue;
            try {
                // Each handler needs a public constructor taking IIntentLoad, and this loader is
                // passed in. A missing or throwing constructor lands in the catch, which logs the
                // error and moves on to the next class.
                Constructor<?> constructor = clz.getConstructor(IIntentLoad.class);
                Object obj = constructor.newInstance(this);
                if (obj instanceof BaseIntent) {
                    // A positive intentID takes precedence; beginID and endID are read only when
                    // it is zero or less.
                    if (intentClass.intentID() > 0) {
                        mIntents.put(intentClass.intentID(), new Intent(intentClass.intentID(), intentClass.action(), ((BaseIntent) obj)));
                    } else {
                        //开始ID结束ID
                        if (intentClass.beginID() > 0 &&
                                intentClass.endID() > 0 &&
                                intentClass.beginID() < intentClass.endID()) {
                            // The range is inclusive: StartTimer's 606 to 607 gives j = 606 and
                            // 607, two entries sharing one instance. A beginID equal to endID
                            // fails the strict check above and only logs a warning.
                            for (int j = intentClass.beginID(); j < intentClass.endID() + 1; j++) {
                                mIntents.put(j, new Intent(j, intentClass.action(), ((BaseIntent) obj)));
                            }
                        } else {
                            LogUtil.w(TAG, "[Warn] illegal intent id assign at " + clz.getSimpleName());
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "init error", e);
            }
        }
        // Before this line the field holds 0; state 5 is where routing starts.
        intentState = 5;
    }

    public VerticalsPayload lookForIntent(List<Word> words) {
        if (words == null || words.size() == 0) {
            return null;
        }
        try {
            StringBuilder pId = new StringBuilder();
            StringBuilder playTts = new StringBuilder();
            StringBuilder operationType = new StringBuilder();
            Map<String, String> vivoCommandData = new HashMap<String, String>();
            Map<String, String> reservedCommandData = new HashMap<String, String>();
            // The first word's id picks the intent. The boolean result is not checked, so when no
            // handler runs, the single scene item is built from empty strings and maps.
            lookForIntentInner(words.get(0).id, words, pId, playTts, vivoCommandData, reservedCommandData,
                    operationType);
            VerticalsPayload verticalsPayload = new VerticalsPayload();
            verticalsPayload.setLocal(true);
            verticalsPayload.setMsgId(0L);
            verticalsPayload.setSessionId("");
            List<SceneItem> items = new ArrayList<>();
            SceneItem sceneItem = new SceneItem(playTts.toString(), pId.toString(), operationType.toString(), vivoCommandData, reservedCommandData);
            items.add(sceneItem);
            verticalsPayload.setSceneList(items);
            return verticalsPayload;
        } catch (RuntimeException e) {
            return null;
        }
    }


    /**
     * Handlers reach this through BaseIntent.reloadIntent. It applies the same state checks, so it
     * may land on a different ID than requested or return false. No exception is caught on this
     * path.
     */
    @Override
    public boolean reloadIntent(int intentID, List<Word> words,
                                StringBuilder resultCode,
                                StringBuilder actionName,
                                Map<String, String> result,
                                Map<String, String> slotsInput,
                                StringBuilder executeType) {
        LogUtil.d(TAG, "reload intent to id:" + intentID);
        return lookForIntentInner(intentID, words, resultCode, actionName, result, slotsInput, executeType);
    }

    @Override
    public int getIntentState() {
        return intentState;
    }

    @Override
    public void setIntentState(int state) {
        intentState = state;
    }

    private int intentState;

    /**
     * 按当前意图状态决定实际使用的意图ID，再交给对应的意图处理类
     */
    private boolean lookForIntentInner(int intentID, List<Word> words,
                                       StringBuilder pId,
                                       StringBuilder playTts,
                                       Map<String, String> vivoCommandData,
                                       Map<String, String> reservedCommandData,
                                       StringBuilder operationType) {
        // 104 is the fallback target. The 105/106, 401/402 and 403/404 branches keep it when their
        // state allows, so those IDs are served by the handler at 104, not by their own.
        int usefulIntentID = 104;
        // This check runs before the ID is looked at: a single word whose slot is contact ignores
        // intentID. For example, state 0 gives 104, state 3 gives 10 and state 5 gives 300.
        if (words.size() == 1 && words.get(0).slot.equals("contact")) {//只有名词
            switch (intentState) {
                case 0:
                    usefulIntentID = 104;
                    break;
                case 3:
                    usefulIntentID = 10;
                    break;
                default:
                    usefulIntentID = 300;
                    break;
            }
        } else if (intentID == 105 || intentID == 106) {
            switch (intentState) {
                case 2:
                    break;
                case 1:
                    break;
                case 5:
                    return false;
                case 0:
                    return false;
                default:
                    return false;
            }
        } else if (intentID == 401 || intentID == 402) {
            switch (intentState) {
                case 1:
                    break;
                case 2:
                    break;
                case 4:
                    usefulIntentID = 10;
                    break;
                default:
                    return false;
            }
        } else if (intentID == 403 || intentID == 404) {
            switch (intentState) {
                case 1:
                    break;
                case 4:
                    usefulIntentID = 10;
                    break;
                default:
                    return false;
            }
        } else {
            // For example, 601 reaches CloseClock in any state, unless the single-contact case
            // above applied.
            usefulIntentID = intentID;
        }
        Intent intent = mIntents.get(usefulIntentID);
        boolean ret = false;
        // An ID with no table entry gives false and leaves the outputs empty; otherwise the
        // handler's own return value is passed back.
        if (intent != null && intent.baseIntent != null) {
            ret = intent.baseIntent.handleIntent(intent, words, pId, playTts, vivoCommandData, reservedCommandData, operationType);
        }
        return ret;
    }

}
