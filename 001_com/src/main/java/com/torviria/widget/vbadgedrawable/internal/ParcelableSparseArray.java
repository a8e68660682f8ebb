/*
 * Lets a sparse map from int keys to Parcelable values pass through a Parcel. writeToParcel
 * flattens it into a count, a key array and a value array. The Parcel constructor reads these back
 * in the same order and re-inserts each pair. CREATOR forwards a class loader when one is given
 * and null otherwise.
 */
package com.torviria.widget.vbadgedrawable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class ParcelableSparseArray extends SparseArray<Parcelable> implements Parcelable {
   public static final Creator<ParcelableSparseArray> CREATOR = new ClassLoaderCreator<ParcelableSparseArray>() {
      @Override
      public ParcelableSparseArray createFromParcel(Parcel source, ClassLoader loader) {
         return new ParcelableSparseArray(source, loader);
      }

      @Override
      public ParcelableSparseArray createFromParcel(Parcel source) {
         return new ParcelableSparseArray(source, null);
      }

      @Override
      public ParcelableSparseArray[] newArray(int size) {
         return new ParcelableSparseArray[size];
      }
   };

   public ParcelableSparseArray() {
   }

   public ParcelableSparseArray(Parcel source, ClassLoader loader) {
      int size = source.readInt();
      int[] keys = new int[size];
      // readIntArray fills an array whose length must equal the written one, which sizing it from
      // the count read first ensures.
      source.readIntArray(keys);
      Parcelable[] values = source.readParcelableArray(loader);

      for(int index = 0; index < size; ++index) {
         this.put(keys[index], values[index]);
      }

   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      int size = this.size();
      int[] keys = new int[size];
      Parcelable[] values = new Parcelable[size];

      for(int index = 0; index < size; ++index) {
         keys[index] = this.keyAt(index);
         values[index] = this.valueAt(index);
      }

      dest.writeInt(size);
      dest.writeIntArray(keys);
      dest.writeParcelableArray(values, flags);
   }
}
