/*
 * Holds a list of skill strings, stored as given, for a card with type code 13.
 */
package com.vivo.agentsdk.model.carddata;

import java.util.List;

public class OfficialSkillsCardData extends BaseCardData {
    private List<String> mList;

    public OfficialSkillsCardData(List<String> list) {
        super(13);
        this.mList = list;
    }

    public List<String> getList() {
        return mList;
    }
}
