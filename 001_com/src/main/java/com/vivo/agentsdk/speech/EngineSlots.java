package com.vivo.agentsdk.speech;

import com.vivo.agentsdk.util.Logit;
import com.vivo.aisdk.asr.recognize.IUpdateHotWordListener;
import com.vivo.aisdk.asr.recognize.RecognizeProcess;

/**
 * Words of one slot type (0 hot words, 1 singers, 2 songs, 3 apps) for the online and iFlytek
 * engines, which take them as hot words of that type. begins are the words; ends, when given,
 * what each stands for (an app's package name).
 */
public class EngineSlots {
    private static final String TAG = "EngineSlots";

    protected final int slotType;
    protected final String[] begins;
    protected final String[] ends;

    public EngineSlots(int slotType, String[] begins, String[] ends) {
        this.slotType = slotType;
        this.begins = begins;
        this.ends = ends;
    }

    public int getSlotType() {
        return slotType;
    }

    void uploadTo(RecognizeProcess process) {
        process.updateHotWord(slotType, begins, new IUpdateHotWordListener() {
            @Override
            public void onUpdateHotWord(int hotWordType, int code, String msg) {
                Logit.i(TAG, "onUpdateHotWord : " + hotWordType + " ; " + code + " ; " + msg);
            }
        });
    }
}
