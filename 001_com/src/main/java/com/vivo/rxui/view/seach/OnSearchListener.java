package com.vivo.rxui.view.seach;

/**
 * Called on submit with the field text; content is null when the view has no edit text.
 */
public interface OnSearchListener {
    
    /**
     * @param content what content the user is going to search for
     */
    
    void onSearch(String content);
}
