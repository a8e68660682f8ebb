/*
 * Holds one test question with its options. It works out the answer from the options' selected
 * flags rather than storing it: getSelectedId and isSelected read those flags, and setSelectedId
 * rewrites them.
 */
package com.vivo.vhome.mentalHealth.bean;

import com.vivo.vhome.db.BaseInfo;

import java.util.List;

/**
 * @des 测试题数据
 */

public class QuestionsData extends BaseInfo {
    /**
     * Marks that no answer is chosen. An option whose ID is -1 cannot be told apart from this
     * value, so isSelected depends on option IDs other than -1.
     */
    private final static long NOT_SELECT_ID = -1;
    private long questionId; //ID
    private int sortId;  //问题顺序号
    private String questionContent;   //问题内容
    private List<OptionsData> options ;  //选项列表

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public List<OptionsData> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsData> options) {
        this.options = options;
    }

    /**
     * True when any option is flagged. Example: options 11 and 12 with none flagged give -1 from
     * getSelectedId, so the result is false.
     */
    public boolean isSelected() {
        return getSelectedId() != NOT_SELECT_ID;
    }

    /**
     * Returns the ID of the first selected option in list order, or -1 when the list is null,
     * empty or unanswered. Example: options 11, 12 and 13 with 12 flagged give 12.
     */
    public long getSelectedId() {
        if (null != options && !options.isEmpty()) {
            for (OptionsData temp : options) {
                if (temp.isSelected()) {
                    return temp.getOptionId();
                }
            }
        }

        return NOT_SELECT_ID;
    }

    /**
     * Marks every option with this ID as selected and clears the others, so an earlier
     * selection is replaced. An unknown ID, or no options, changes nothing.
     */
    public void setSelectedId(long selectedId) {
        if (null != options && !options.isEmpty()) {
            // Looks for the ID in a first pass before touching any flag, so an unknown ID leaves
            // the earlier answer in place instead of clearing it.
            boolean found = false;
            for (OptionsData temp : options) {
                if (temp.getOptionId() == selectedId) {
                    found = true;
                }
            }
            if (!found) {
                return;
            }
            for (OptionsData temp : options) {
                temp.setSelected(temp.getOptionId() == selectedId);
            }
        }

    }
}
