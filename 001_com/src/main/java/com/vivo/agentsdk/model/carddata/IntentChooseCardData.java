/*
 * Holds the data for a card that offers a choice among apps or intents. The card has a prompt
 * string, an IntentType naming the kind of choice, and a list of IntentChooseItemData entries.
 * Each item carries a package name, an optional intent string, a display name, an icon and an
 * isDouble flag, and only the icon is dropped when an item is serialized. The card passes type
 * code 21 to its base and also carries the slot map inherited from ListCardData.
 */
package com.vivo.agentsdk.model.carddata;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class IntentChooseCardData extends ListCardData {
    public enum IntentType {
        CHOOSEAPP,
        CHOOSEINTENT,
        CHOOSEDOWNLOAD,
        SHAREINTENT
    }

    /**
     * Serializable item whose fields are written by name in writeObject below, so a field added
     * here must also be put there or it is written with its default value.
     */
    public static class IntentChooseItemData implements Serializable {
        private String packageName;
        private String intent;
        private String appName;
        private Bitmap appIcon;
        private boolean isDouble;

        /**
         * Leaves intent, appName and appIcon null and isDouble false.
         */
        public IntentChooseItemData(String packageName) {
            this.packageName = packageName;
            this.isDouble = false;
        }

        public IntentChooseItemData(String packageName, boolean isDouble) {
            this.packageName = packageName;
            this.isDouble = isDouble;
        }

        public IntentChooseItemData(String packageName, String intent) {
            this.packageName = packageName;
            this.intent = intent;
            this.isDouble = false;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getIntent() {
            return intent;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public boolean isDouble() {
            return isDouble;
        }

        public void setDouble(boolean aDouble) {
            isDouble = aDouble;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public Bitmap getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(Bitmap appIcon) {
            this.appIcon = appIcon;
        }

        /**
         * Puts every field by name but writes null for appIcon, so a Bitmap, which is not
         * Serializable, never reaches the stream. An item read back therefore has a null icon
         * until setAppIcon is called. The string names must match the declared field names
         * exactly, or put throws IllegalArgumentException.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            ObjectOutputStream.PutField fields = out.putFields();
            fields.put("packageName", packageName);
            fields.put("intent", intent);
            fields.put("appName", appName);
            fields.put("appIcon", null);
            fields.put("isDouble", isDouble);
            out.writeFields();
        }

        /**
         * Leaves out appName and appIcon.
         */
        @Override
        public String toString() {
            return "IntentChooseItemData{" +
                    "packageName='" + packageName + '\'' +
                    ", intent='" + intent + '\'' +
                    ", isDouble=" + isDouble +
                    '}';
        }
    }

    private String nlgString;
    private IntentType intentType;
    /**
     * Public and also reachable through getList and setList, which read and replace this same
     * reference as given.
     */
    public List<IntentChooseItemData> list;
    /**
     * Starts true while hasAddNotNeed starts false; both are public fields mirrored by the getter
     * and setter pairs below.
     */
    public boolean isNeedShowTeach = true;
    public boolean hasAddNotNeed = false;

    /**
     * Stores the three arguments as given, passes type code 21 to the base class and sets the
     * inherited mNeedRecognizeFlag to true.
     */
    public IntentChooseCardData(String nlgString, IntentType intentType, List<IntentChooseItemData> list) {
        super(21);

        this.nlgString = nlgString;
        this.intentType = intentType;
        this.list = list;
        this.mNeedRecognizeFlag = true;
    }

    public String getNlgString() {
        return nlgString;
    }

    public IntentType getIntentType() {
        return intentType;
    }

    public List<IntentChooseItemData> getList() {
        return list;
    }

    public void setNlgString(String nlgString) {
        this.nlgString = nlgString;
    }

    public void setIntentType(IntentType intentType) {
        this.intentType = intentType;
    }

    public void setList(List<IntentChooseItemData> list) {
        this.list = list;
    }

    public boolean isNeedShowTeach() {
        return isNeedShowTeach;
    }

    public void setNeedShowTeach(boolean needShowTeach) {
        isNeedShowTeach = needShowTeach;
    }

    public boolean isHasAddNotNeed() {
        return hasAddNotNeed;
    }

    public void setHasAddNotNeed(boolean hasAddNotNeed) {
        this.hasAddNotNeed = hasAddNotNeed;
    }

    /**
     * Includes the inherited slot map but neither of the two public flags.
     */
    @Override
    public String toString() {
        return "IntentChooseCardData{" +
                "nlgString='" + nlgString + '\'' +
                ", intentType=" + intentType +
                ", list=" + list +
                ", mSlot=" + mSlot +
                '}';
    }
}
