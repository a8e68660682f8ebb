package com.vivo.agentsdk.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.vivo.agentsdk.AgentService;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SpecialStateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Eagerly created singleton in front of AgentService. While no service is registered, listener
 * adds and removes are queued and replayed on registration. Other calls are dropped and return
 * false or do nothing.
 */
public class AgentServiceManager {

    private static final String TAG = "AgentServiceManager";

    /**
     * Pending adds and removes for each listener type, held until a service registers.
     */
    private List<AgentService.OnSpeechDataChangeListener> mSDCLAddCache = new ArrayList<>();
    private List<AgentService.OnSpeechDataChangeListener> mSDCLMoveCache = new ArrayList<>();
    private List<AgentService.OnSpeechStatusChangeListener> mSSCLAddCache = new ArrayList<>();
    private List<AgentService.OnSpeechStatusChangeListener> mSSCLMoveCache = new ArrayList<>();
    private List<AgentService.OnCommandStatusChangeListener> mCSCLAddCache = new ArrayList<>();
    private List<AgentService.OnCommandStatusChangeListener> mCSCLMoveCache = new ArrayList<>();
    private List<AgentService.onBonusStatusChangeListener> mBSCAddCache = new ArrayList<>();
    private List<AgentService.onBonusStatusChangeListener> mBSCMoveCache = new ArrayList<>();

    private AgentService mAgentService = null;
    private static AgentServiceManager mInstance = new AgentServiceManager();

    public static AgentServiceManager getInstance() {
        return mInstance;
    }

    @Nullable
    public AgentService getAgentService() {
        return mAgentService;
    }

    /**
     * Only starts the service. mAgentService stays null until registerAgentService is called, so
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
     * Adds are replayed before removes for each type, so a listener added and then removed while
     * unbound ends up removed. A removal queued before a re-add also ends up removed, because the
     * order between the two queues is not kept. Passing null leaves the queues intact.
     */
    public void registerAgentService(AgentService service) {
        mAgentService = service;
        if (mAgentService != null) {
            for (AgentService.OnSpeechDataChangeListener listener: mSDCLAddCache) {
                mAgentService.addOnSpeechDataChangeListener(listener);
            }
            mSDCLAddCache.clear();
            for (AgentService.OnSpeechDataChangeListener listener: mSDCLMoveCache) {
                mAgentService.removeOnSpeechDataChangeListener(listener);
            }
            mSDCLMoveCache.clear();
            for (AgentService.OnSpeechStatusChangeListener listener: mSSCLAddCache) {
                mAgentService.addOnSpeechStatusChangeListener(listener);
            }
            mSSCLAddCache.clear();
            for (AgentService.OnSpeechStatusChangeListener listener: mSSCLMoveCache) {
                mAgentService.removeOnSpeechStatusChangeListener(listener);
            }
            mSSCLMoveCache.clear();
            for (AgentService.OnCommandStatusChangeListener listener: mCSCLAddCache) {
                mAgentService.addOnCommandStatusChangeListener(listener);
            }
            mCSCLAddCache.clear();
            for (AgentService.OnCommandStatusChangeListener listener: mCSCLMoveCache) {
                mAgentService.removeOnCommandStatusChangeListener(listener);
            }
            mCSCLMoveCache.clear();
            for (AgentService.onBonusStatusChangeListener listener: mBSCAddCache) {
                mAgentService.addOnBonusStatusChangeListener(listener);
            }
            mBSCAddCache.clear();
            for (AgentService.onBonusStatusChangeListener listener: mBSCMoveCache) {
                mAgentService.removeOnBonusStatusChangeListener(listener);
            }
            mBSCMoveCache.clear();
        }
    }

    public void unregisterAgentService() {
        mAgentService = null;
        mAgentService = null;
        mSDCLMoveCache.clear();
        mSSCLMoveCache.clear();
        mCSCLMoveCache.clear();
    }

    /**
     * Forwards at once when bound, otherwise queues. Queues do not filter duplicates.
     */
    public void addOnSpeechStatusChangeListener(AgentService.OnSpeechStatusChangeListener listener) {
        if (mAgentService != null) {
            mAgentService.addOnSpeechStatusChangeListener(listener);
        } else {
            mSSCLAddCache.add(listener);
        }
    }

    public void removeOnSpeechStatusChangeListener(AgentService.OnSpeechStatusChangeListener listener) {
        if (mAgentService != null) {
            mAgentService.removeOnSpeechStatusChangeListener(listener);
        } else {
            mSSCLMoveCache.add(listener);
        }
    }

    public void addOnSpeechDataChangeListener(AgentService.OnSpeechDataChangeListener listener) {
        if (mAgentService != null) {
            mAgentService.addOnSpeechDataChangeListener(listener);
        } else {
            mSDCLAddCache.add(listener);
        }
    }

    /**
     * Returns false while queued, even though the removal is applied later.
     */
    public boolean removeOnSpeechDataChangeListener(AgentService.OnSpeechDataChangeListener listener) {
        if (mAgentService != null) {
            return mAgentService.removeOnSpeechDataChangeListener(listener);
        } else {
            mSDCLMoveCache.add(listener);
            return false;
        }
    }

    public void addOnCommandStatusChangeListener(AgentService.OnCommandStatusChangeListener listener) {
        if (mAgentService != null) {
            mAgentService.addOnCommandStatusChangeListener(listener);
        } else {
            mCSCLAddCache.add(listener);
        }
    }

    public boolean removeOnCommandStatusChangeListener(AgentService.OnCommandStatusChangeListener listener) {
        if (mAgentService != null) {
            return mAgentService.removeOnCommandStatusChangeListener(listener);
        } else {
            mCSCLMoveCache.add(listener);
            return false;
        }
    }

    /**
     * true only means the call reached a bound service.
     */
    public boolean sendRecognizeCancel() {
        if (mAgentService != null) {
            mAgentService.sendRecognizeCancel();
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
     * With a bound service that joviIsAvailable rejects, it shows a toast and returns false. With
     * no service, it returns false silently.
     */
    public boolean sendRecognizeStart() {
        if (mAgentService != null) {
            if (SpecialStateUtil.joviIsAvailable(AgentApplication.getAppContext())) {
                mAgentService.sendRecognizeStart();
                return true;
            } else {
                SpecialStateUtil.showUnsupportedToast(AgentApplication.getAppContext());
            }
        }
        return false;
    }

    public boolean sendStopTTS() {
        if (mAgentService != null) {
            mAgentService.sendStopTTS();
            return true;
        }
        return false;
    }

    /**
     * Not queued: a listener set before registration is lost.
     */
    public void setNewsDataChangeListener(AgentService.OnNewsDataChangeListener listener) {
        if (mAgentService != null) {
            mAgentService.setOnNewsDataChangeListener(listener);
        }
    }

    /**
     * No-op when unbound.
     */
    public void removeNewsDataChangeListener() {
        if (mAgentService != null) {
            mAgentService.removeOnNewsDataChangeListener();
        }
    }

    public void addBonusStatusChangeListener(AgentService.onBonusStatusChangeListener listener) {
        Logit.i("AgentServiceManager-BonusFromServer","AgentServiceManager addBonusStatusChangeListener");
        if (mAgentService != null) {
            mAgentService.addOnBonusStatusChangeListener(listener);
        } else {
            mBSCAddCache.add(listener);
        }
    }

    public void removeBonusStatusChangeListener(AgentService.onBonusStatusChangeListener listener) {
        Logit.i("AgentServiceManager-BonusFromServer","AgentServiceManager removeBonusStatusChangeListener");
        if (mAgentService != null) {
            mAgentService.removeOnBonusStatusChangeListener(listener);
        } else {
            mBSCMoveCache.add(listener);
        }
    }

    public void updateComfirmInstruction() {
        if(null!=mAgentService){
            mAgentService.updateComfirmInstruction();
        }
    }

    public boolean isWakeupByVoice() {
        // Always false when no service is bound.
        return mAgentService != null && mAgentService.getSender() == 1;
    }
}
