/*
 * Holds the single AgentService reference and forwards listener registration and recognition and
 * speech commands to it. While no service is attached, adds and removes for four listener kinds
 * are queued in paired lists, and attachService replays them. Commands return false or do nothing
 * when no service is attached. The news performer is not queued, so a call made without a service
 * has no effect.
 */
package com.vivo.agentsdk.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.vivo.agentsdk.AgentService;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SpecialStateUtil;

import java.util.ArrayList;
import java.util.List;

public class AgentServiceManager {

    private static final String TAG = "AgentServiceManager";

    /**
     * Pending adds and removes, one pair per listener kind, filled only while mAgentService is
     * null.
     */
    private List<AgentService.CardViewListener> mSDCLAddCache = new ArrayList<>();
    private List<AgentService.CardViewListener> mSDCLMoveCache = new ArrayList<>();
    private List<AgentService.SpeechStatusListener> mSSCLAddCache = new ArrayList<>();
    private List<AgentService.SpeechStatusListener> mSSCLMoveCache = new ArrayList<>();
    private List<AgentService.StatusListener> mCSCLAddCache = new ArrayList<>();
    private List<AgentService.StatusListener> mCSCLMoveCache = new ArrayList<>();
    private List<AgentService.BonusStatusListener> mBSCAddCache = new ArrayList<>();
    private List<AgentService.BonusStatusListener> mBSCMoveCache = new ArrayList<>();

    private AgentService mAgentService = null;
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static AgentServiceManager mInstance = new AgentServiceManager();

    public static AgentServiceManager getInstance() {
        return mInstance;
    }

    /**
     * Null before attachService and again after detachService.
     */
    @Nullable
    public AgentService getAgentService() {
        return mAgentService;
    }

    /**
     * Only starts the service. mAgentService stays null until attachService is called, so
     * each call before that starts the service again.
     */
    public void startAgentService(Context ctx) {
        if (mAgentService == null) {
            Intent intent = new Intent();
            intent.setClass(ctx, AgentService.class);
            ctx.startService(intent);
        }
    }

    /**
     * For each kind, queued adds are applied before queued removes, so a listener added and then
     * removed while detached ends up removed. Passing null just stores null and leaves every queue
     * untouched.
     */
    public void attachService(AgentService service) {
        mAgentService = service;
        if (mAgentService != null) {
            for (AgentService.CardViewListener listener: mSDCLAddCache) {
                mAgentService.addCardViewListener(listener);
            }
            mSDCLAddCache.clear();
            for (AgentService.CardViewListener listener: mSDCLMoveCache) {
                mAgentService.removeCardViewListener(listener);
            }
            mSDCLMoveCache.clear();
            for (AgentService.SpeechStatusListener listener: mSSCLAddCache) {
                mAgentService.addSpeechStatusListener(listener);
            }
            mSSCLAddCache.clear();
            for (AgentService.SpeechStatusListener listener: mSSCLMoveCache) {
                mAgentService.removeSpeechStatusListener(listener);
            }
            mSSCLMoveCache.clear();
            for (AgentService.StatusListener listener: mCSCLAddCache) {
                mAgentService.addStatusListener(listener);
            }
            mCSCLAddCache.clear();
            for (AgentService.StatusListener listener: mCSCLMoveCache) {
                mAgentService.removeStatusListener(listener);
            }
            mCSCLMoveCache.clear();
            for (AgentService.BonusStatusListener listener: mBSCAddCache) {
                mAgentService.addBonusStatusListener(listener);
            }
            mBSCAddCache.clear();
            for (AgentService.BonusStatusListener listener: mBSCMoveCache) {
                mAgentService.removeBonusStatusListener(listener);
            }
            mBSCMoveCache.clear();
        }
    }

    /**
     * Clears the remove queues for card, speech status and status listeners; the add queues and
     * the bonus remove queue keep their contents for the next attach.
     */
    public void detachService() {
        mAgentService = null;
        mAgentService = null;
        mSDCLMoveCache.clear();
        mSSCLMoveCache.clear();
        mCSCLMoveCache.clear();
    }

    /**
     * Same pattern for every add and remove below: call the service directly, or queue the
     * listener for attachService.
     */
    public void addOnSpeechStatusChangeListener(AgentService.SpeechStatusListener listener) {
        if (mAgentService != null) {
            mAgentService.addSpeechStatusListener(listener);
        } else {
            mSSCLAddCache.add(listener);
        }
    }

    public void removeOnSpeechStatusChangeListener(AgentService.SpeechStatusListener listener) {
        if (mAgentService != null) {
            mAgentService.removeSpeechStatusListener(listener);
        } else {
            mSSCLMoveCache.add(listener);
        }
    }

    public void addOnSpeechDataChangeListener(AgentService.CardViewListener listener) {
        if (mAgentService != null) {
            mAgentService.addCardViewListener(listener);
        } else {
            mSDCLAddCache.add(listener);
        }
    }

    /**
     * Returns the service's result when attached; while queued it returns false even though the
     * removal is applied later.
     */
    public boolean removeOnSpeechDataChangeListener(AgentService.CardViewListener listener) {
        if (mAgentService != null) {
            return mAgentService.removeCardViewListener(listener);
        } else {
            mSDCLMoveCache.add(listener);
            return false;
        }
    }

    public void addOnCommandStatusChangeListener(AgentService.StatusListener listener) {
        if (mAgentService != null) {
            mAgentService.addStatusListener(listener);
        } else {
            mCSCLAddCache.add(listener);
        }
    }

    public boolean removeOnCommandStatusChangeListener(AgentService.StatusListener listener) {
        if (mAgentService != null) {
            return mAgentService.removeStatusListener(listener);
        } else {
            mCSCLMoveCache.add(listener);
            return false;
        }
    }

    /**
     * True means only that a service was attached and the call was forwarded.
     */
    public boolean sendRecognizeCancel() {
        if (mAgentService != null) {
            mAgentService.sendRecognizeRequest();
            return true;
        }
        return false;
    }

    public boolean sendRecognizeStop() {
        if (mAgentService != null) {
            mAgentService.sendRecognizeStop();
            return true;
        }
        return false;
    }

    /**
     * Without a service it returns false silently; with one but unavailable, it shows a toast and
     * returns false.
     */
    public boolean sendRecognizeStart() {
        if (mAgentService != null) {
            if (SpecialStateUtil.joviIsAvailable(AgentApplication.getAppContext())) {
                mAgentService.startRecognizeDefault();
                return true;
            } else {
                SpecialStateUtil.showUnsupportedToast(AgentApplication.getAppContext());
            }
        }
        return false;
    }

    /**
     * Starts recognition only when the app holds the microphone permission; without it nothing
     * starts and false is returned.
     */
    public boolean startAgentWithPermission() {
        Context context = AgentApplication.getAppContext();
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return sendRecognizeStart();
    }

    public boolean sendStopTTS() {
        if (mAgentService != null) {
            mAgentService.sendStopTts();
            return true;
        }
        return false;
    }

    public void setNewsDataChangeListener(AgentService.NewsCardPerformer listener) {
        if (mAgentService != null) {
            mAgentService.setOnNewsDataChangeListener(listener);
        }
    }

    public void removeNewsDataChangeListener() {
        if (mAgentService != null) {
            mAgentService.removeOnNewsDataChangeListener();
        }
    }

    /**
     * Logs every call, whether the listener goes to the service or to the queue.
     */
    public void addBonusStatusChangeListener(AgentService.BonusStatusListener listener) {
        Logit.i("AgentServiceManager-BonusFromServer","AgentServiceManager addBonusStatusChangeListener");
        if (mAgentService != null) {
            mAgentService.addBonusStatusListener(listener);
        } else {
            mBSCAddCache.add(listener);
        }
    }

    public void removeBonusStatusChangeListener(AgentService.BonusStatusListener listener) {
        Logit.i("AgentServiceManager-BonusFromServer","AgentServiceManager removeBonusStatusChangeListener");
        if (mAgentService != null) {
            mAgentService.removeBonusStatusListener(listener);
        } else {
            mBSCMoveCache.add(listener);
        }
    }

    public void updateComfirmInstruction() {
        if(null!=mAgentService){
            mAgentService.updateComfirmInstruction();
        }
    }

    /**
     * True only when a service is attached and its sender value is 1.
     */
    public boolean isWakeupByVoice() {
        return mAgentService != null && mAgentService.getSender() == 1;
    }
}
