package com.vivo.agentsdk.speech;

import com.vivo.agentsdk.util.Logit;
import com.vivo.aisdk.asr.recognize.IUpdateSlotListener;
import com.vivo.aisdk.asr.recognize.RecognizeProcess;

/**
 * Words of one slot type (0 contacts, 1 singers, 2 songs, 3 apps) for the offline suite
 * recognizer, which puts them into the lexicon of its "inline" grammar.
 */
public class SuiteSlots extends EngineSlots {
    private static final String TAG = "SuiteSlots";
    private static final String GRAMMAR_NAME = "inline";

    public SuiteSlots(int slotType, String[] begins, String[] ends) {
        super(slotType, begins, ends);
    }

    @Override
    void uploadTo(RecognizeProcess process) {
        process.updateSlot(slotType, begins, ends, GRAMMAR_NAME, new IUpdateSlotListener() {
            @Override
            public void onUpdateSlot(int type, int code, String msg) {
                Logit.i(TAG, "onUpdateSlot : " + type + " ; " + code + " ; " + msg);
            }
        });
    }
}
