/*
 * Wraps a RecipeCardContent as an operation card entry with an item type that defaults to 2, and
 * extends the parent card's parcel data with these two fields. Serialization writes the parent's
 * fields first, then the item type, then the nested content. The Parcel constructor reads them
 * back in that same order, starting with super(in).
 */
package com.vivo.vhome.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 菜谱类卡片
 */
public class RecipeCardInfo extends OperationCardInfo {

    private int itemType = 2;
    private RecipeCardContent intelligentOperationContent; // 运营卡片显示内容

    public RecipeCardInfo() {

    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int mItemType) {
        itemType = mItemType;
    }

    public RecipeCardContent getIntelligentOperationContent() {
        return intelligentOperationContent;
    }

    public void setIntelligentOperationContent(RecipeCardContent mIntelligentOperationContent) {
        this.intelligentOperationContent = mIntelligentOperationContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.itemType);
        // The content is written as a nested Parcelable, so a null content survives the round
        // trip. It is read back with RecipeCardContent's class loader.
        dest.writeParcelable(this.intelligentOperationContent, flags);
    }

    public void readFromParcel(Parcel source) {
        this.itemType = source.readInt();
        this.intelligentOperationContent = source.readParcelable(RecipeCardContent.class.getClassLoader());
    }

    protected RecipeCardInfo(Parcel in) {
        super(in);
        this.itemType = in.readInt();
        this.intelligentOperationContent = in.readParcelable(RecipeCardContent.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecipeCardInfo> CREATOR = new Parcelable.Creator<RecipeCardInfo>() {
        @Override
        public RecipeCardInfo createFromParcel(Parcel source) {
            return new RecipeCardInfo(source);
        }

        @Override
        public RecipeCardInfo[] newArray(int size) {
            return new RecipeCardInfo[size];
        }
    };
}
