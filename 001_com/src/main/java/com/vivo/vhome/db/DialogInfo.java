/*
 * Holds every option needed to build one dialog: texts, item arrays, button labels, flags, a
 * custom view and click listeners. Code elsewhere fills it through the setters and reads it back
 * to build the dialog. Nothing here validates or combines the values. Each getter returns exactly
 * what its setter stored, including array, list and view references, so a caller that later
 * changes an array it passed in also changes what the reader sees. Unset texts stay null, the two
 * cancel flags and the negative-button colour flag start true, and the other flags start false.
 */
package com.vivo.vhome.db;

import android.content.DialogInterface;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class DialogInfo extends BaseInfo {
    private String title;
    private String subTitle;
    private String mainMsg;
    private String subMsg;
    /**
     * Plain item labels, kept as the caller's array reference and null until setItems is called;
     * toString prints only this one of the item arrays.
     */
    private String[] items;
    private String[] singleChoiceItems;
    private String[] multiItems;
    /**
     * Check states stored beside multiItems; the array is kept as passed, so its length is
     * whatever the caller supplied, and nothing here compares it with multiItems.
     */
    private boolean[] multiCheckedItems;
    /**
     * Rows of CharSequence arrays, so each entry can carry several texts; the list itself is kept
     * as passed and may be null.
     */
    private List<CharSequence[]> itemList;
    /**
     * Index of the chosen single-choice entry; reads 0 when never set, and setCheckedItem stores
     * any int without a range check.
     */
    private int checkedItem;
    /**
     * Both cancel flags start true, so a caller only has to set them to turn cancelling off.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    /**
     * Button labels, each null until set; the matching listener fields further down are separate,
     * and nothing here ties a label to its listener.
     */
    private String posText;
    private String negText;
    private String neutralText;

    // R样式的id
    private int themeResId = -2;
    /**
     * The View reference itself is kept, so every reader gets the same object, and toString prints
     * it through the View's own toString.
     */
    private View customView;

    // vigour 样式
    private String vigourMessageFirst;
    /**
     * Second text of the vigour style, read back unchanged by getVigourCheckBoxMessage and null
     * until set.
     */
    private String vigourCheckBoxMessage;

    private String iconMessage;
    /**
     * Starts at -1, unlike the other int fields of this class, which start at 0 except themeResId
     * at -2.
     */
    private int messageIconResId = -1;

    /**
     * 否定按钮颜色是否跟随系统，设置成false 禁止跟随；默认跟随系统
     */
    private boolean isNegativeButtonColorFollowSystem = true;

    /**
     * Single-choice callback, kept apart from itemClickListener and multiListener, so each list
     * style has its own listener field.
     */
    private DialogInterface.OnClickListener singleChoiceListener;
    /**
     * Both finish flags default to false; they are only stored and read here, and this class
     * attaches no behaviour to them.
     */
    private boolean keyBackFinishActivity;
    private boolean dismissFinishActivity;

    /**
     * Item and button listeners, each null until set; each getter hands back the same instance
     * that was stored.
     */
    private DialogInterface.OnClickListener itemClickListener;
    private DialogInterface.OnClickListener positiveButtonListener;
    private DialogInterface.OnClickListener neutralButtonListener;
    private DialogInterface.OnClickListener negativeButtonListener;
    private DialogInterface.OnMultiChoiceClickListener multiListener;

    public int getThemeResId() {
        return themeResId;
    }

    public void setThemeResId(int themeRes) {
        this.themeResId = themeRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getNegText() {
        return negText;
    }

    public void setNegText(String negText) {
        this.negText = negText;
    }

    public String getPosText() {
        return posText;
    }

    public void setPosText(String posText) {
        this.posText = posText;
    }

    public String getNeutralText() {
        return neutralText;
    }

    public void setNeutralText(String neutralText) {
        this.neutralText = neutralText;
    }

    public String getMainMsg() {
        return mainMsg;
    }

    public void setMainMsg(String mainMsg) {
        this.mainMsg = mainMsg;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public String getVigourMessageFirst() {
        return vigourMessageFirst;
    }

    public void setVigourMessageFirst(String vigourMessageFirst) {
        this.vigourMessageFirst = vigourMessageFirst;
    }

    public String getVigourCheckBoxMessage() {
        return vigourCheckBoxMessage;
    }

    public void setVigourCheckBoxMessage(String vigourCheckBoxMessage) {
        this.vigourCheckBoxMessage = vigourCheckBoxMessage;
    }

    public int getMessageIconResId() {
        return messageIconResId;
    }

    public void setMessageIconResId(int messageIconResId) {
        this.messageIconResId = messageIconResId;
    }

    public String getIconMessage() {
        return iconMessage;
    }

    public void setIconMessage(String iconMessage) {
        this.iconMessage = iconMessage;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View view) {
        this.customView = view;
    }

    public boolean isNegativeButtonColorFollowSystem() {
        return isNegativeButtonColorFollowSystem;
    }

    public void setNegativeButtonColorFollowSystem(boolean followSystem) {
        this.isNegativeButtonColorFollowSystem = followSystem;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public String[] getSingleChoiceItems() {
        return singleChoiceItems;
    }

    public void setSingleChoiceItems(String[] singleChoiceItems) {
        this.singleChoiceItems = singleChoiceItems;
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    public List<CharSequence[]> getItemList() {
        return itemList;
    }

    public void setItemList(List<CharSequence[]> itemList) {
        this.itemList = itemList;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public DialogInterface.OnClickListener getPositiveButtonListener() {
        return positiveButtonListener;
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    public DialogInterface.OnClickListener getNeutralButtonListener() {
        return neutralButtonListener;
    }

    public void setNeutralButtonListener(DialogInterface.OnClickListener neutralButtonListener) {
        this.neutralButtonListener = neutralButtonListener;
    }

    public DialogInterface.OnClickListener getNegativeButtonListener() {
        return negativeButtonListener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
    }

    /**
     * Unlike the other setters, this one returns the listener it was given, so a caller can store
     * it and use it in the same expression.
     */
    public DialogInterface.OnClickListener setItemClickListener(DialogInterface.OnClickListener onClickListener) {
        this.itemClickListener = onClickListener;
        return onClickListener;
    }

    public DialogInterface.OnClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    public DialogInterface.OnClickListener getSingleChoiceListener() {
        return singleChoiceListener;
    }

    public void setSingleChoiceListener(DialogInterface.OnClickListener singleChoiceListener) {
        this.singleChoiceListener = singleChoiceListener;
    }

    public String[] getMultiItems() {
        return multiItems;
    }

    public void setMultiItems(String[] multiItems) {
        this.multiItems = multiItems;
    }

    public boolean[] getMultiCheckedItems() {
        return multiCheckedItems;
    }

    public void setMultiCheckedItems(boolean[] multiCheckedItems) {
        this.multiCheckedItems = multiCheckedItems;
    }

    public DialogInterface.OnMultiChoiceClickListener getMultiListener() {
        return multiListener;
    }

    public void setMultiListener(DialogInterface.OnMultiChoiceClickListener multiListener) {
        this.multiListener = multiListener;
    }

    public boolean isKeyBackFinishActivity() {
        return keyBackFinishActivity;
    }

    public void setKeyBackFinishActivity(boolean keyBackFinishActivity) {
        this.keyBackFinishActivity = keyBackFinishActivity;
    }

    public boolean isDismissFinishActivity() {
        return dismissFinishActivity;
    }

    public void setDismissFinishActivity(boolean dismissFinishActivity) {
        this.dismissFinishActivity = dismissFinishActivity;
    }

    @Override
    public String toString() {
        // Prints only the title, the three button labels, both messages, the custom view and the
        // plain items; the other arrays, the list, the flags and the listeners are left out, and
        // Arrays.toString prints a null items array as null.
        return "DialogInfo{" +
                "title='" + title + '\'' +
                ", negText='" + negText + '\'' +
                ", posText='" + posText + '\'' +
                ", neutralText='" + neutralText + '\'' +
                ", mainMsg='" + mainMsg + '\'' +
                ", subMsg='" + subMsg + '\'' +
                ", customView=" + customView +
                ", items=" + Arrays.toString(items) +
                '}';
    }
}
