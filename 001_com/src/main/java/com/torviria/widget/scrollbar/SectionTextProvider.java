package com.torviria.widget.scrollbar;

/**
 * Gives the text the fast scroller's popup shows for the item at a position; a list's adapter
 * may be one.
 */
public interface SectionTextProvider {
    CharSequence getSectionText(int position);
}
