package com.iflytek.yd.aitalk;

/**
 * 识别结果中的一个词槽：名称、类型、候选词的id与文本、置信度
 */
public class Slot {
    public String name;
    public int type;
    public int count;
    public int[] ids;
    public String[] texts;
    public int confidence;

    public Slot(String name, int type, int count, int[] ids, String[] texts, int confidence) {
        this.name = name;
        this.type = type;
        this.count = count;
        this.ids = ids;
        this.texts = texts;
        this.confidence = confidence;
    }
}
