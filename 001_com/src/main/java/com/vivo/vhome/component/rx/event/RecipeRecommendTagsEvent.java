/*
 * Carries a count, a list of integer ids and a list of names under a fixed type code.
 */
package com.vivo.vhome.component.rx.event;

import java.util.ArrayList;
import java.util.List;

public class RecipeRecommendTagsEvent extends NormalEvent {
    private int count;
    private ArrayList<Integer> idLists = new ArrayList<>();
    private List<String> nameLists = new ArrayList<>();

    /**
     * The caller's references replace the initial empty lists, so null arguments make the getters
     * return null. The count is not checked against the list sizes.
     */
    public RecipeRecommendTagsEvent(int count, ArrayList<Integer> idLists, List<String> nameLists) {
        super(4185);
        this.count = count;
        this.idLists = idLists;
        this.nameLists = nameLists;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Integer> getIdLists() {
        return idLists;
    }

    public List<String> getNameLists() {
        return nameLists;
    }
}
