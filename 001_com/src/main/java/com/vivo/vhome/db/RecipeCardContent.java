/*
 * Holds the text, image and link data shown on one recipe-style operation card, together with its
 * display order, and moves it across Android parcels. writeToParcel, readFromParcel and the Parcel
 * constructor all use the same field order: redirect URL, subtitle, author, card image, company,
 * then order value. A field added to one of them must be added at the same place in the other two.
 * CREATOR rebuilds instances through the Parcel constructor when the object is read back as a
 * Parcelable.
 */
package com.vivo.vhome.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 智能运营图文卡片内容信息类
 */
public class RecipeCardContent implements Parcelable {
    private String redirectUrl; // 链接跳转地址
    private String subTitle;
    private String author;
    private String cardImg;
    private String company;
    /**
     * Written last to the parcel as an int, and stays 0 unless set.
     */
    private int orderValue; // 图文卡片展示顺序

    public RecipeCardContent() {
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String mRecedirectUrl) {
        redirectUrl = mRecedirectUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(int mOrderValue) {
        orderValue = mOrderValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.redirectUrl);
        dest.writeString(this.subTitle);
        dest.writeString(this.author);
        dest.writeString(this.cardImg);
        dest.writeString(this.company);
        dest.writeInt(this.orderValue);
    }

    /**
     * Refills an existing instance from a parcel. It must read in exactly the order writeToParcel
     * wrote, or later fields pick up the wrong values.
     */
    public void readFromParcel(Parcel source) {
        this.redirectUrl = source.readString();
        this.subTitle = source.readString();
        this.author = source.readString();
        this.cardImg = source.readString();
        this.company = source.readString();
        this.orderValue = source.readInt();
    }

    protected RecipeCardContent(Parcel in) {
        this.redirectUrl = in.readString();
        this.subTitle = in.readString();
        this.author = in.readString();
        this.cardImg = in.readString();
        this.company = in.readString();
        this.orderValue = in.readInt();
    }

    public static final Parcelable.Creator<RecipeCardContent> CREATOR = new Parcelable.Creator<RecipeCardContent>() {
        @Override
        public RecipeCardContent createFromParcel(Parcel source) {
            return new RecipeCardContent(source);
        }

        @Override
        public RecipeCardContent[] newArray(int size) {
            return new RecipeCardContent[size];
        }
    };

}
