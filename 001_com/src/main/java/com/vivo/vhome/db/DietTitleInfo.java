/*
 * Carries a title name and a flag marking it as a main title, both only stored and read back.
 */
package com.vivo.vhome.db;

public class DietTitleInfo extends BaseInfo {
    private String name;
    private boolean mainTitle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(boolean mainTitle) {
        this.mainTitle = mainTitle;
    }

    @Override
    public String toString() {
        // The printed label reads SceneTitleInfo rather than this class's name, so log searches
        // must use that text.
        return "SceneTitleInfo{" +
                "name='" + name + '\'' +
                ", mainTitle=" + mainTitle +
                '}';
    }
}
