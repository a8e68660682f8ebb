/*
 * Holds one answer option of a test question: its ID, its order and its text, plus a selected flag
 * kept only on the device. QuestionsData reads these flags to find the chosen answer and rewrites
 * them in setSelectedId.
 */
package com.vivo.vhome.mentalHealth.bean;

import com.vivo.vhome.db.BaseInfo;

/**
 * @des 测试题选项数据
 */

public class OptionsData extends BaseInfo {

    private long optionId;    //ID
    private int sortId;       //选项顺序号
    private String optionContent;   //选项内容
    private boolean isSelected; //本地字段标识是否选择此选项

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
