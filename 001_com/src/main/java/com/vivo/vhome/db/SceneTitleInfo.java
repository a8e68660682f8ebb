/*
 * Holds the text of a title row in the scene list and a flag marking it as the main title. Until
 * set, the name is null and the flag is false.
 */
package com.vivo.vhome.db;

/**
 * @Package com.vivo.vhome.db
 * @Description: 场景列表标题
 */
public class SceneTitleInfo extends BaseInfo {
    private String name;
    private boolean mainTitle;

    public SceneTitleInfo() {
    }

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
        return "SceneTitleInfo{" +
                "name='" + name + '\'' +
                ", mainTitle=" + mainTitle +
                '}';
    }
}
