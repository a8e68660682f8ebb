/*
 * Holds the data for a choice card: a text prompt with optional left and right button labels, an
 * optional package name and a slot map, all read and replaced through plain getters and setters.
 * Each text-based constructor fixes the card type at 16, while the int constructor lets the caller
 * pick it. Supplying a package name marks the card as an install card. The content-only
 * constructor instead clears both button labels and calls the inherited setFavorFlag(false).
 */
package com.vivo.agentsdk.model.carddata;

import java.util.HashMap;
import java.util.Map;

public class SelectCardData extends BaseCardData {
    /**
     * 文字内容
     */
    protected String textContent;
    /**
     * 左按钮
     */
    protected String leftText;
    /**
     * 右按钮
     */
    protected String rightText;
    /**
     * 应用包名
     */
    protected String packageName = null;
    /**
     * 槽位key，value对
     */
    protected Map<String, String> slot = new HashMap<>();
    /**
     * 是否为安装卡片
     */
    protected boolean isInstallCard = false;
    /**
     * 是否是智能锁卡片
     */
    protected boolean isSmartLock = false;

    /**
     * Leaves every text field null and both flags false, so the caller fills the card through
     * setters.
     */
    public SelectCardData(int cardType) {
        super(cardType);
    }

    /**
     * Plain two-button card: packageName stays null and isInstallCard stays false.
     */
    public SelectCardData(String content, String leftText, String rightText) {
        super(16);
        this.textContent = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * Same labels as the three-argument form, but the package name also turns the card into an
     * install card.
     */
    public SelectCardData(String content, String leftText, String rightText, String packageName) {
        super(16);
        this.textContent = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.packageName = packageName;
        isInstallCard = true;
    }

    /**
     * Install card without button labels: leftText and rightText stay null.
     */
    public SelectCardData(String content, String packageName) {
        super(16);
        this.textContent = content;
        this.packageName = packageName;
        isInstallCard = true;
    }

    /**
     * Text-only card; the labels are nulled explicitly and the favor flag is switched off, unlike
     * the other constructors.
     */
    public SelectCardData(String content) {
        super(16);
        this.textContent = content;
        this.leftText = null;
        this.rightText = null;
        setFavorFlag(false);
    }

    public String getTextContent() {
        return textContent;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstallCard() {
        return isInstallCard;
    }

    public void setTextContent(String text) {
        textContent = text;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setInstallCard(boolean isInstallCard) {
        this.isInstallCard = isInstallCard;
    }

    /**
     * slot starts as an empty HashMap, so getSlot returns a non-null map until this stores the
     * caller's map, which may be null, in its place.
     */
    public void setSlot(Map<String, String> slot) {
        this.slot = slot;
    }

    public Map<String, String> getSlot() {
        return slot;
    }

    public void setSmartLock(boolean smartLock) {
        isSmartLock = smartLock;
    }

    public boolean getSmartLock() {
        return isSmartLock;
    }

    @Override
    public String toString() {
        return "SelectCardData{"
                + "textContent='" + textContent + '\''
                + ", leftText='" + leftText + '\''
                + ", rightText='" + rightText + '\''
                + ", packageName='" + packageName + '\''
                + ", slot=" + slot
                + ", isInstallCard=" + isInstallCard
                + '}';
    }
}
