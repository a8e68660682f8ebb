package com.vivo.vhome.carcard.listener;

/**
 * Told how many cards are selected each time a card's selection changes.
 */
public interface CarCardSelectListener {
    void onSelectionChanged(int selectionNumber);
}
