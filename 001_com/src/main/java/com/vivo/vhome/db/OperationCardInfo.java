/*
 * Model of one operation card, read from JSON (Gson annotations map some keys) and passed between
 * Android components as a Parcelable. Constants name card types as strings and category types as
 * ints, but nothing here checks fields against them. Card text and image setters turn null into an
 * empty string, and equality rests on the card id plus six of those strings. Cards nest: each may
 * hold a list of child cards that is parceled recursively through the same CREATOR, so
 * writeToParcel and the Parcel constructor must keep one field order.
 */
package com.vivo.vhome.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 运营卡片信息
 */
public class OperationCardInfo implements Parcelable {
    private static final String TAG = "OperationCardInfo";

    /**
     * 卡片类型 - 虚拟体验
     */
    public static final String CARD_TYPE_VIRTUAL_EXPERIENCE = "2";
    /**
     * 卡片类型 - 介绍
     */
    public static final String CARD_TYPE_INTRODUCTION = "4";
    /**
     * 卡片类型 - 推荐
     */
    public static final String CARD_TYPE_RECOMMEND = "5";

    /**
     * 智能推荐 类型
     */
    public static final int CATEGORY_TYPE_INTELLIGENT_RECOMMENDATION = 1;
    /**
     * 热门活动 类型
     */
    public static final int CATEGORY_TYPE_HOT_ACTIVITY = 2;
    /**
     *  健康服务 类型
     */
    public static final int CATEGORY_TYPE_HEALTH_SERVICE = 3;
    /**
     * 精彩服务
     */
    public static final int CATEGORY_TYPE_WONDERFUL_SERVICE = 4;
    /**
     *  进阶玩家 类型
     */
    public static final int CATEGORY_TYPE_ADVANCED_PLAYER = 5;
    /**
     *  新手引导 类型
     */
    public static final int CATEGORY_TYPE_BEGINNER_GUIDE = 6;
    /**
     *  高玩部落 类型
     */
    public static final int CATEGORY_TYPE_HIGH_PLAY_TRIBE = 7;
    /**
     *  家庭引导 类型
     */
    public static final int CATEGORY_TYPE_HOME_GUIDE = 8;
    /**
     * 普通的
     */
    public static final int CATEGORY_TYPE_NORMAL = 0;

    /**
     * Defaults are 0 and empty strings. The setters for cardType through subTitle map null to an
     * empty string, so values set through them stay non-null for equals, hashCode and TextUtils
     * checks.
     */
    protected int cardId = 0;
    protected String cardType = "";
    protected String cardImg = "";
    protected String foldCardImg = "";
    protected String btnRemark = "";
    protected String redirectUrl = "";
    protected String title = "";
    protected String subTitle = "";
    /**
     * actionType and cardSnapShotId have no default, and their setters store null as given.
     */
    protected String actionType;
    protected String cardSnapShotId;
    /**
     * Gson reads the JSON key cardSmallImg into this field; the other m-prefixed fields below are
     * mapped the same way by their annotations.
     */
    @SerializedName("cardSmallImg")
    protected String mCardSmallImg;
    protected int grade;
    @SerializedName("source")
    protected int mSource;
    /**
     * 活动id
     */
    @SerializedName("opActId")
    protected String mOpActId;
    @SerializedName("collected")
    protected int mCollected;
    /**
     * Boxed, so a missing product id can stay null; it is parceled with writeValue and readValue,
     * which carry null through.
     */
    protected Long productId;
    /**
     * These flags are written to the parcel too, so a card handed to another component keeps them.
     */
    protected boolean isShowing = false;
    protected boolean hasReported = false;
    /**
     * Defaults to true, so a card counts as shareable unless setCanShare or deserialization clears
     * it.
     */
    protected boolean canShare = true;
    /**
     * Left unset, this is 0, the value of CATEGORY_TYPE_NORMAL.
     */
    protected int categoryType;
    /**
     * Private, unlike the neighbouring fields, so subclasses reach it only through getFrom and
     * setFrom.
     */
    private int from;
    protected boolean fromPush;
    /**
     * 图片高度 1:1 显示
     */
    protected String squareImg;
    protected String mPageResource;

    // 子列表
    protected ArrayList<OperationCardInfo> mOperationCardInfoList;

    /**
     * A no-argument constructor lets reflective creators such as Gson build instances with the
     * field initializers applied, for example canShare = true.
     */
    public OperationCardInfo() {
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        // Null becomes an empty string here and in the six setters that follow, so these getters
        // return a non-null value after any setter call.
        this.cardType = cardType == null ? "" : cardType;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg == null ? "" : cardImg;
    }

    public String getFoldCardImg() {
        return foldCardImg;
    }

    public void setFoldCardImg(String foldCardImg) {
        this.foldCardImg = foldCardImg == null ? "" : foldCardImg;
    }

    public String getBtnRemark() {
        return btnRemark;
    }

    public void setBtnRemark(String btnRemark) {
        this.btnRemark = btnRemark == null ? "" : btnRemark;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl == null ? "" : redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle == null ? "" : subTitle;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCardSnapShotId() {
        return cardSnapShotId;
    }

    public void setCardSnapShotId(String cardSnapShotId) {
        this.cardSnapShotId = cardSnapShotId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public boolean hasReported() {
        return hasReported;
    }

    public void setReported(boolean reported) {
        hasReported = reported;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getSquareImg() {
        return squareImg;
    }

    public void setSquareImg(String squareImg) {
        this.squareImg = squareImg;
    }

    public String getPageResource() {
        return mPageResource;
    }

    public void setPageResource(String mPageResource) {
        this.mPageResource = mPageResource;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this card.
     */
    public ArrayList<OperationCardInfo> getOperationCardInfoList() {
        return mOperationCardInfoList;
    }

    /**
     * Keeps the given reference; a null list is parceled and read back as null.
     */
    public void setOperationCardInfoList(ArrayList<OperationCardInfo> mOperationCardInfoList) {
        this.mOperationCardInfoList = mOperationCardInfoList;
    }

    /**
     * Matches when redirectUrl contains any of six fixed host prefixes anywhere in the string, not
     * only at its start. An empty or null URL gives false.
     */
    public boolean isWuKongH5() {
        if (!TextUtils.isEmpty(redirectUrl)) {
            // 悟空的H5路径
            return redirectUrl.contains("http://goku-") || redirectUrl.contains("https://topic.vendor.example")
                    || redirectUrl.contains("http://wukong-test.vendor.example") || redirectUrl.contains("http://wukong.vendor.example")
                    || redirectUrl.contains("https://zhan-test.vendor.example/") || redirectUrl.contains("https://zhan.vendor.example/");
        }
        return false;
    }

    /**
     * Unlike isWuKongH5, this anchors the match with startsWith, so the fixed prefix must open the
     * URL. An empty or null URL gives false.
     */
    public boolean isYearReport() {
        if (!TextUtils.isEmpty(redirectUrl)) {
            return redirectUrl.startsWith("https://iot.vendor.example/h5/200/#/");
        }
        return false;
    }

    @Override
    public String toString() {
        // Covers most fields but leaves out foldCardImg, actionType, cardSnapShotId, productId,
        // isShowing, hasReported and fromPush. Child cards print through their own toString, so
        // nesting lengthens the output.
        return "OperationCardInfo{" +
                "cardId=" + cardId +
                ", cardType='" + cardType + '\'' +
                ", cardImg='" + cardImg + '\'' +
                ", btnRemark='" + btnRemark + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", grade='" + grade + '\'' +
                ", canShare='" + canShare + '\'' +
                ", from='" + from + '\'' +
                ", mSource='" + mSource + '\'' +
                ", mCardSmallImg='" + mCardSmallImg + '\'' +
                ", mOpActId='" + mOpActId + '\'' +
                ", mCollected='" + mCollected + '\'' +
                ", categoryType='" + categoryType + '\'' +
                ", squareImg='" + squareImg + '\'' +
                ", mOperationCardInfoList='" + mOperationCardInfoList + '\'' +
                ", mPageResource='" + mPageResource + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // OperationCardInfo, even when all fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OperationCardInfo that = (OperationCardInfo) o;
        // Only cardId and six strings decide equality. foldCardImg, the flags, grade, productId
        // and the children are ignored, so two cards that differ only there count as equal.
        return cardId == that.cardId && Objects.equals(cardType, that.cardType) && Objects.equals(cardImg, that.cardImg) && Objects.equals(btnRemark, that.btnRemark) && Objects.equals(redirectUrl, that.redirectUrl) && Objects.equals(title, that.title) && Objects.equals(subTitle, that.subTitle);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields as equals, so equal cards get equal hash codes; a field
        // added to one method must be added to the other.
        return Objects.hash(cardId, cardType, cardImg, btnRemark, redirectUrl, title, subTitle);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; any mismatch misassigns every
     * later value. For example, swapping the reads of grade and from would silently exchange the
     * two values.
     */
    protected OperationCardInfo(Parcel in) {
        cardId = in.readInt();
        cardType = in.readString();
        cardImg = in.readString();
        foldCardImg = in.readString();
        btnRemark = in.readString();
        redirectUrl = in.readString();
        title = in.readString();
        subTitle = in.readString();
        actionType = in.readString();
        cardSnapShotId = in.readString();
        // readValue with Long's class loader returns the boxed value, or null when null was
        // written, matching writeValue.
        productId = (Long) in.readValue(Long.class.getClassLoader());
        // Booleans travel as bytes 1 or 0, and any nonzero byte reads back as true.
        isShowing = in.readByte() != 0;
        hasReported = in.readByte() != 0;
        grade = in.readInt();
        canShare = in.readByte() != 0;
        from = in.readInt();
        fromPush = in.readByte() != 0;
        mSource = in.readInt();
        mCardSmallImg = in.readString();
        mOpActId = in.readString();
        mCollected = in.readInt();
        categoryType = in.readInt();
        squareImg = in.readString();
        mPageResource = in.readString();
        // Rebuilds the child cards with this class's CREATOR, recursing once per nesting level; a
        // list written as null comes back as null.
        mOperationCardInfoList = in.createTypedArrayList(OperationCardInfo.CREATOR);
    }

    /**
     * Parcelable requires this public static CREATOR; it passes the parcel to the protected
     * constructor.
     */
    public static final Creator<OperationCardInfo> CREATOR = new Creator<OperationCardInfo>() {
        @Override
        public OperationCardInfo createFromParcel(Parcel in) {
            return new OperationCardInfo(in);
        }

        @Override
        public OperationCardInfo[] newArray(int size) {
            return new OperationCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the contract with the Parcel constructor, so a new field must go
        // at the same position in both.
        parcel.writeInt(cardId);
        parcel.writeString(cardType);
        parcel.writeString(cardImg);
        parcel.writeString(foldCardImg);
        parcel.writeString(btnRemark);
        parcel.writeString(redirectUrl);
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeString(actionType);
        parcel.writeString(cardSnapShotId);
        // writeValue tags the type and carries a null productId, which writeLong could not accept.
        parcel.writeValue(productId);
        parcel.writeByte((byte) (isShowing ? 1 : 0));
        parcel.writeByte((byte) (hasReported ? 1 : 0));
        parcel.writeInt(grade);
        parcel.writeByte((byte) (canShare ? 1 : 0));
        parcel.writeInt(from);
        parcel.writeByte((byte) (fromPush ? 1 : 0));
        parcel.writeInt(mSource);
        parcel.writeString(mCardSmallImg);
        parcel.writeString(mOpActId);
        parcel.writeInt(mCollected);
        parcel.writeInt(categoryType);
        parcel.writeString(squareImg);
        parcel.writeString(mPageResource);
        // Writes each child through its own writeToParcel, so nested cards are serialized
        // recursively; a null list is written as a marker that reads back as null.
        parcel.writeTypedList(mOperationCardInfoList);
    }

    public String getCardSmallImg() {
        return mCardSmallImg;
    }

    public void setCardSmallImg(String mCardSmallImg) {
        this.mCardSmallImg = mCardSmallImg;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int mSource) {
        this.mSource = mSource;
    }

    public String getOpActId() {
        return mOpActId;
    }

    public void setOpActId(String mOpActId) {
        this.mOpActId = mOpActId;
    }

    public int getCollected() {
        return mCollected;
    }

    public void setCollected(int mCollected) {
        this.mCollected = mCollected;
    }
}
