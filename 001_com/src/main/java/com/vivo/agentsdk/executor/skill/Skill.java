/*
 * Holds a recorded UI skill: an ordered list of SkillAction steps plus a version and package name,
 * shaped to round-trip through Gson JSON. Each SkillAction constructor fixes actionType to one of
 * the TYPE_* codes and fills only the fields that type uses. Empty strings become null, so blank
 * values are left out of the JSON Gson writes. The setters add view, screen, wait, version and
 * list-view details after construction, and equalsTo compares two steps on the fields that
 * identify their target.
 */
package com.vivo.agentsdk.executor.skill;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class Skill {
    /**
     * Values of SkillAction.actionType; SkillActor.handleAction picks one handler per code, and a
     * code outside 0 to 8 gets no handler there.
     */
    public static final int TYPE_CLICK              = 0;
    public static final int TYPE_START_ACTIVITY     = 1;
    public static final int TYPE_INPUT              = 2;
    public static final int TYPE_LAUNCHER           = 3;
    public static final int TYPE_TOUCH              = 4;
    public static final int TYPE_FOCUS              = 5;
    public static final int TYPE_KEY                = 6;
    public static final int TYPE_HOME               = 7;
    public static final int TYPE_SCROLL2CLICK       = 8;

    public static class SkillAction{
        /**
         * The initializer and the no-argument constructor both give TYPE_HOME, and Gson builds the
         * object through that constructor. A step read from JSON that has no actionType key
         * therefore stays a HOME step, and the adapter named here only applies when the key is
         * present.
         */
        @JsonAdapter(SkillManager.IntIgnoreZeroAdapter.class)
        public int actionType   = TYPE_HOME;
        public String resourceId;
        public String className;
        public String viewText;
        public String packageName;
        public String contentDesc;
        public String inputText;
        public float x;
        public float y;
        /**
         * Zero until setScreenInfo is called; SkillActor hands both values to TouchHandler
         * together with x, y and waitTime.
         */
        public int screenWidth = 0;
        public int screenHeight = 0;
        public String layoutPath;
        public String app;
        public int versionCode;
        public String versionName;
        public List<String> viewTexts;
        public int keycode;
        /**
         * Used as the delay for LauncherHandler and passed to TouchHandler; zero unless
         * setWaitTime or the JSON sets it.
         */
        public int waitTime = 0;
        public String intentUri;
        public SkillHelper.ListViewMaybe lvmb;
        public float x2;
        public float y2;
        public int duration;

        /**
         * START_ACTIVITY step; each of the three arguments given as null or "" is stored as null.
         */
        public SkillAction(String packageName, String className, String intentUri) {
            this.actionType   = TYPE_START_ACTIVITY;
            this.packageName = TextUtils.isEmpty(packageName) ? null : packageName;;
            this.className = TextUtils.isEmpty(className) ? null : className;
            this.intentUri = TextUtils.isEmpty(intentUri) ? null : intentUri;
        }

        /**
         * LAUNCHER step; intentUri stays null here, though SkillActor still passes it to
         * LauncherHandler when the JSON supplies one.
         */
        public SkillAction(String packageName, String className) {
            this.className = TextUtils.isEmpty(className) ? null : className;
            this.actionType   = TYPE_LAUNCHER;
            this.packageName = TextUtils.isEmpty(packageName) ? null : packageName;
        }

        public SkillAction(float x, float y) {
            this.actionType   = TYPE_TOUCH;
            this.x = x;
            this.y = y;
        }

        /**
         * Swipe from (px, py) to (px2, py2) over duration, typed TYPE_SCROLL2CLICK; SkillActor
         * also passes the view fields to ScrollToClickHandler, so setViewInfo supplies the view to
         * click.
         */
        public SkillAction(float px, float py, float px2, float py2, int duration) {
            this.x = px;
            this.y = py;
            this.x2 = px2;
            this.y2 = py2;
            this.duration = duration;
            this.actionType   = TYPE_SCROLL2CLICK;
        }

        public SkillAction(String resourceId, String className, String viewText, String contentDesc, String packageName, String layoutPath) {
            this.resourceId = TextUtils.isEmpty(resourceId) ? null : resourceId;
            this.className = TextUtils.isEmpty(className) ? null : className;
            this.viewText = TextUtils.isEmpty(viewText) ? null : viewText;
            this.actionType   = TYPE_CLICK;
            this.packageName = TextUtils.isEmpty(packageName) ? null : packageName;
            this.contentDesc = TextUtils.isEmpty(contentDesc) ? null : contentDesc;
            this.layoutPath = TextUtils.isEmpty(layoutPath) ? null : layoutPath;
        }

        /**
         * INPUT step: the same view fields as a CLICK step plus inputText, which SkillActor may
         * replace with a slot value before running.
         */
        public SkillAction(String resourceId, String className, String viewText, String contentDesc, String inputText, String packageName, String layoutPath) {
            this.resourceId = TextUtils.isEmpty(resourceId) ? null : resourceId;
            this.className = TextUtils.isEmpty(className) ? null : className;
            this.viewText = TextUtils.isEmpty(viewText) ? null : viewText;
            this.actionType   = TYPE_INPUT;
            this.packageName = TextUtils.isEmpty(packageName) ? null : packageName;
            this.contentDesc = TextUtils.isEmpty(contentDesc) ? null : contentDesc;
            this.inputText = TextUtils.isEmpty(inputText) ? null : inputText;
            this.layoutPath = TextUtils.isEmpty(layoutPath) ? null : layoutPath;
        }

        /**
         * TOUCH step that keeps view details next to the coordinates, unlike the two-float
         * constructor, which sets only x and y.
         */
        public SkillAction(String resourceId, String className, String viewText, String contentDesc, String inputText, String packageName, String layoutPath, float x, float y) {
            this.resourceId = TextUtils.isEmpty(resourceId) ? null : resourceId;
            this.className = TextUtils.isEmpty(className) ? null : className;
            this.viewText = TextUtils.isEmpty(viewText) ? null : viewText;
            this.actionType   = TYPE_TOUCH;
            this.packageName = TextUtils.isEmpty(packageName) ? null : packageName;
            this.contentDesc = TextUtils.isEmpty(contentDesc) ? null : contentDesc;
            this.inputText = TextUtils.isEmpty(inputText) ? null : inputText;
            this.layoutPath = TextUtils.isEmpty(layoutPath) ? null : layoutPath;
            this.x = x;
            this.y = y;
        }

        public SkillAction(int keycode) {
            this.keycode      = keycode;
            this.actionType   = TYPE_KEY;
        }

        public SkillAction() {
            this.actionType   = TYPE_HOME;
        }

        public void setViewInfo(String resourceId, String className, String viewText, String contentDesc, String layoutPath) {
            this.resourceId = TextUtils.isEmpty(resourceId) ? null : resourceId;
            this.className = TextUtils.isEmpty(className) ? null : className;
            this.viewText = TextUtils.isEmpty(viewText) ? null : viewText;
            this.contentDesc = TextUtils.isEmpty(contentDesc) ? null : contentDesc;
            this.layoutPath = TextUtils.isEmpty(layoutPath) ? null : layoutPath;
        }

        public void setScreenInfo(int width, int height) {
            this.screenWidth    = width;
            this.screenHeight   = height;
        }

        public void setWaitTime(int waitTime) {
            this.waitTime = waitTime;
        }

        /**
         * An empty list is stored as null, in the same way blank strings are, so no empty array is
         * serialized.
         */
        public void setViewTexts(List<String> viewTexts) {
            this.viewTexts = viewTexts != null && viewTexts.size() > 0 ? viewTexts : null;
        }

        public void setListViewMaybe(SkillHelper.ListViewMaybe lvmb) {
            this.lvmb = lvmb;
        }

        public void setVersion(String versionName, int versionCode, String app) {
            this.versionName = TextUtils.isEmpty(versionName) ? null : versionName;
            this.versionCode = versionCode;
            this.app = TextUtils.isEmpty(app) ? null : app;
        }

        /**
         * Steps match when type, resource id, class, package, content description, layout path,
         * intent URI and exact float x and y are all equal (TextUtils.equals treats two nulls as
         * equal). viewText is skipped when either step is INPUT, and keycode counts only when both
         * are KEY. inputText, screen size, waitTime, viewTexts, x2, y2 and duration are never
         * compared, and a null argument gives false. Example: two INPUT steps on one resource id
         * with viewText "a" and "b" match, but two KEY steps with keycodes 4 and 3 do not.
         */
        public boolean equalsTo(SkillAction obj) {
            boolean ret = false;
            if (obj != null) {
                ret = actionType == obj.actionType &&
                        TextUtils.equals(resourceId,obj.resourceId) && TextUtils.equals(className, obj.className) &&
                        (actionType == TYPE_INPUT || obj.actionType == TYPE_INPUT || TextUtils.equals(viewText, obj.viewText)) &&
                        TextUtils.equals(packageName, obj.packageName) && TextUtils.equals(contentDesc, obj.contentDesc)&&
                        TextUtils.equals(layoutPath, obj.layoutPath) && (actionType != TYPE_KEY || obj.actionType != TYPE_KEY || keycode == obj.keycode)&&
                        x == obj.x && y == obj.y && TextUtils.equals(intentUri, obj.intentUri);
            }
            return ret;
        }
    }
    /**
     * Starts empty so addAction works on a fresh Skill. JSON with "actions": null, or a call to
     * setActions(null), leaves it null, which is why SkillActor checks getActions() for null.
     */
    private List<SkillAction> actions = new ArrayList<>();
    private int version;
    private String packageName;

    /**
     * Returns the live list, so edits to its steps, such as SkillActor rewriting inputText, change
     * this Skill.
     */
    public List<SkillAction> getActions() {
        return actions;
    }

    public void setActions(List<SkillAction> actions) {
        this.actions = actions;
    }

    public void addAction(SkillAction action){
        actions.add(action);
    }

    public void removeAll(){
        actions.clear();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
