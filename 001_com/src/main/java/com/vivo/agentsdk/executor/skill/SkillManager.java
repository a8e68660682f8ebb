package com.vivo.agentsdk.executor.skill;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vivo.actor.ISkillCallback;
import com.vivo.agentsdk.executor.actor.ActorManager;
import com.vivo.agentsdk.util.LogUtils2;

import java.io.IOException;

/**
 * Learns a skill: while learning, the accessibility service hands each click, text change,
 * launched screen and key press here, and they are kept in order as the steps of one Skill. On
 * stop the skill goes to the callback as JSON with the number of steps.
 */
public class SkillManager implements WindowEventListener {

    private static final String TAG = "SkillManager";

    private final Context mContext;
    private ISkillCallback mCallback;
    private Skill mSkill;
    private volatile boolean mLearning = false;

    public SkillManager(Context context) {
        mContext = context;
    }

    public boolean isLearning() {
        return mLearning;
    }

    public void startSkillLearning(ISkillCallback callback) {
        LogUtils2.logDebug(TAG, "startSkillLearning : " + callback);
        mCallback = callback;
        mSkill = new Skill();
        mLearning = true;
        ActorManager.getInstance().toggleActorAccessiblitySettings(true);
        WindowAccessor accessor = ActorManager.getInstance().getUserEventApi();
        if (accessor != null) {
            accessor.setEventListener(this);
        }
    }

    /**
     * Ends learning and reports the recorded skill once; a second stop reports nothing.
     */
    public void stopSkillLearning() {
        if (!mLearning) {
            return;
        }
        mLearning = false;
        WindowAccessor accessor = ActorManager.getInstance().getUserEventApi();
        if (accessor != null) {
            accessor.release();
        }
        if (mCallback != null) {
            try {
                mCallback.onSkillResult(new Gson().toJson(mSkill), mSkill.getActions().size());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo source) {
        if (!mLearning || event == null) {
            return;
        }
        String pkg = event.getPackageName() == null ? null : event.getPackageName().toString();
        if (pkg != null && mSkill.getPackageName() == null && !pkg.equals(mContext.getPackageName())) {
            mSkill.setPackageName(pkg);
        }
        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                if (source != null) {
                    mSkill.addAction(new Skill.SkillAction(source.getViewIdResourceName(),
                            charString(source.getClassName()), charString(source.getText()),
                            charString(source.getContentDescription()), pkg, null));
                }
                break;
            case AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED:
                if (source != null) {
                    mSkill.addAction(new Skill.SkillAction(source.getViewIdResourceName(),
                            charString(source.getClassName()), null,
                            charString(source.getContentDescription()), charString(source.getText()), pkg, null));
                }
                break;
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                if (pkg != null && !pkg.equals(mContext.getPackageName())) {
                    mSkill.addAction(new Skill.SkillAction(pkg, charString(event.getClassName()), null));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        if (!mLearning || event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            mSkill.addAction(new Skill.SkillAction());
        } else {
            mSkill.addAction(new Skill.SkillAction(event.getKeyCode()));
        }
    }

    private static String charString(CharSequence text) {
        return text == null ? null : text.toString();
    }

    /**
     * Writes an int field only when it is not 0; an absent field is read back as 0.
     */
    public static class IntIgnoreZeroAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null || value == 0) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            }
            return in.nextInt();
        }
    }
}
