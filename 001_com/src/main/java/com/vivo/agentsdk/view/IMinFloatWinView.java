/*
 * Contract to toggle a close button and update content tagged by an integer dataType.
 */
package com.vivo.agentsdk.view;

public interface IMinFloatWinView extends IView {
    void hideCloseButton();
    void showCloseButton();
    void updateContent(int dataType, String data);
}
