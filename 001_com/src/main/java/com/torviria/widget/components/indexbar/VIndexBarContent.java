package com.torviria.widget.components.indexbar;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the index bar: its text, whether it is a special row that always stays visible, and,
 * for a placeholder row, the rows it stands for.
 */
public class VIndexBarContent {
    private final String content;
    private boolean special;
    private boolean placeholder;
    private List<VIndexBarContent> sectionContents;

    public VIndexBarContent(String content, boolean special) {
        this.content = content;
        this.special = special;
    }

    public String getContent() {
        return content;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public List<VIndexBarContent> getSectionContents() {
        return sectionContents;
    }

    /** With copy set, a snapshot of the list is kept, so the caller may go on changing its own. */
    public void setSectionContents(List<VIndexBarContent> sectionContents, boolean copy) {
        this.sectionContents = (copy && sectionContents != null) ? new ArrayList<>(sectionContents) : sectionContents;
    }

    @Override
    public String toString() {
        return content;
    }
}
