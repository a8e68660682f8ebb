/*
 * One fixed type code serves two forms: a list of integer ids with a data type, or a flag saying
 * whether to close a dialog.
 */
package com.vivo.vhome.component.rx.event;

import java.util.ArrayList;
import java.util.List;

public class RecipeFilterEvent extends NormalEvent {
    private List<Integer> idLists= new ArrayList<>();
    private boolean closeDialog;
    private int dataType;

    /**
     * Replaces the default empty list with the caller's list, which may be null; closeDialog stays
     * false.
     */
    public RecipeFilterEvent(List<Integer> mList, int type) {
        super(4192);
        this.idLists = mList;
        this.dataType = type;
    }

    /**
     * Leaves idLists as an empty list and dataType as 0.
     */
    public RecipeFilterEvent(boolean closeDialog) {
        super(4192);
        this.closeDialog = closeDialog;
    }

    public List<Integer> getData() {
        return idLists;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isCloseDialog() {
        return closeDialog;
    }
}
