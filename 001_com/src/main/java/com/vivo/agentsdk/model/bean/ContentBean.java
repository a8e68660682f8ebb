/*
 * Pairs a piece of content with a type code, then turns that code into a warning check and a
 * string resource id. Both switch methods cover the same four codes, 2 to 5, so a new warning type
 * needs a case in both to be flagged and to get its text.
 */
package com.vivo.agentsdk.model.bean;

import com.vivo.agentsdk.R;

public class ContentBean {
    private String content;
    private int type;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NULL = 1;
    public static final int TYPE_SAME_LEARNED_COMMAND = 2;
    public static final int TYPE_SAME_OFFICIAL_SKILL = 3;
    public static final int TYPE_SAME_QUICK_COMMAND = 4;
    public static final int TYPE_INVALID_COMMAND = 5;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * TYPE_NORMAL, TYPE_NULL and any code outside the constants fall to default and give false.
     */
    public boolean isDuplicateOrInvalidContent() {
        switch (type) {
            case TYPE_SAME_LEARNED_COMMAND:
            case TYPE_SAME_OFFICIAL_SKILL:
            case TYPE_SAME_QUICK_COMMAND:
            case TYPE_INVALID_COMMAND:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return "ContentBean{" + "content='" + content + '\'' + ", type=" + type + '}';
    }

    /**
     * Returns 0 when no warning applies: type 3 resolves to R.string.same_skills_warning_text,
     * while type 0 or 1 leaves the starting 0 in place.
     */
    public int getDuplicateOrInvalidPromptTextResId() {
        int duplicateOrInvalidResourceId = 0;
        switch (type) {
            case TYPE_SAME_LEARNED_COMMAND:
                duplicateOrInvalidResourceId = R.string.same_learned_warning_text;
                break;
            case TYPE_SAME_OFFICIAL_SKILL:
                duplicateOrInvalidResourceId = R.string.same_skills_warning_text;
                break;
            case TYPE_SAME_QUICK_COMMAND:
                duplicateOrInvalidResourceId = R.string.same_quick_warning_text;
                break;
            case TYPE_INVALID_COMMAND:
                duplicateOrInvalidResourceId = R.string.invalid_learned_warning_text;
                break;
            default:
                break;
        }
        return duplicateOrInvalidResourceId;
    }
}
