/*
 * Holds a map place-choice card: a title, a package name, a screen-lock string and a list of
 * location and distance entries. It also keeps the slot map passed in at construction and passes
 * type code 11 to the base class.
 */
package com.vivo.agentsdk.model.carddata;

import java.util.List;
import java.util.Map;

public class MapChooseCardData extends ListCardData {
    private String title;
    private String packageName;
    /**
     * String flag that starts as "0", changes only through setScreenLock and is left out of
     * toString.
     */
    private String screenLock = "0";
    private List<MapChooseItem> list;

    /**
     * Assigns the slot map straight to the inherited mSlot rather than through setSlot, and sets
     * the inherited mNeedRecognizeFlag to true.
     */
    public MapChooseCardData(String title, String packageName, List<MapChooseItem> list, Map slot) {
        super(11);
        this.title = title;
        this.packageName = packageName;
        this.list = list;
        this.mSlot = slot;
        this.mNeedRecognizeFlag = true;
    }

    /**
     * Immutable pair of location and distance, both kept as plain strings with no parsing or unit
     * handling.
     */
    public static class MapChooseItem {
        private String location;
        private String distance;

        public MapChooseItem(String location, String distance) {
            this.location = location;
            this.distance = distance;
        }

        public String getLocation() {
            return location;
        }

        public String getDistance() {
            return distance;
        }

        @Override
        public String toString() {
            return "MapChooseItemData{" +
                    "location='" + location + '\'' +
                    ", distance='" + distance + '\'' +
                    '}';
        }
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<MapChooseItem> getList() {
        return list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setList(List<MapChooseItem> list) {
        this.list = list;
    }

    public String getScreenLock() {
        return screenLock;
    }

    public void setScreenLock(String screenLock) {
        this.screenLock = screenLock;
    }

    @Override
    public String toString() {
        return "MapChooseCardData{" +
                "title='" + title + '\'' +
                ", packageName='" + packageName + '\'' +
                ", list=" + list +
                ", mSlot=" + mSlot +
                '}';
    }
}
