package com.iflytek.yd.aitalk;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地识别的一条候选结果：句子id、置信度与词槽
 */
public class AitalkContent {
    public int sentenceId;
    public int confidence;
    public int slotCount;
    public final List<Slot> slots = new ArrayList<Slot>();

    public AitalkContent(int sentenceId, int confidence, int slotCount) {
        this.sentenceId = sentenceId;
        this.confidence = confidence;
        this.slotCount = slotCount;
    }

    public void addSlot(String name, int type, int count, int[] ids, String[] texts, int confidence) {
        slots.add(new Slot(name, type, count, ids, texts, confidence));
    }
}
