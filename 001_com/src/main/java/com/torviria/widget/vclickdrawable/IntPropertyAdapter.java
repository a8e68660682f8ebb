/*
 * Adapts an Integer-typed Property to a primitive int setter: set unboxes the value and passes it
 * to setIntValue, so a null Integer throws.
 */
package com.torviria.widget.vclickdrawable;

import android.util.Property;

public abstract class IntPropertyAdapter<T> extends Property<T, Integer> {
   public IntPropertyAdapter(String name) {
      super(Integer.class, name);
   }

   @Override
   public void set(T object, Integer value) {
      this.setValue(object, value);
   }

   public final void setValue(T object, Integer value) {
      this.setIntValue(object, value.intValue());
   }

   public abstract void setIntValue(T object, int value);
}
