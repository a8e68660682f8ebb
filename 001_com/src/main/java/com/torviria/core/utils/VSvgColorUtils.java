/*
 * Builds recolored drawables from resources and changes colors inside existing vector and animated
 * vector drawables. The style getters inflate a resource under a theme made from a style id and
 * return a mutated instance. The path-name updaters use reflection on the internal state of an
 * AnimatedVectorDrawable to reach the VectorDrawable it holds. They then look up each named path
 * and set its fill or stroke color. The target-name updater instead rewrites the color values of
 * the animators bound to named targets. Reflective failures are logged, not thrown.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VSvgColorUtils {
   private static final String TAG = "SvgColorUtil";
   /**
    * Kept as an alias that delegates unchanged to getAnimVectorDrawableByStyle.
    */
   @Deprecated
   public static AnimatedVectorDrawable setAnimColor(Context context, int colorId, int svgId) {
      return getAnimVectorDrawableByStyle(context, colorId, svgId);
   }
   /**
    * colorId is used as a theme style resource, so theme attributes referenced in the vector
    * resolve against that style. The cast throws ClassCastException if svgId is not an animated
    * vector.
    */
   public static AnimatedVectorDrawable getAnimVectorDrawableByStyle(Context context, int colorId, int svgId) {
      ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, colorId);
      AnimatedVectorDrawable mAnimatedVectorDrawable = (AnimatedVectorDrawable) context.getResources().getDrawable(svgId,contextThemeWrapper.getTheme());
      // mutate() gives this instance its own state, so later color or alpha changes do not reach
      // other drawables loaded from the same resource.
      return  (AnimatedVectorDrawable) mAnimatedVectorDrawable.mutate();
   }

   @Deprecated
   public static VectorDrawable setVecColor(Context context, int colorId, int svgId) {
      return getVectorDrawableByStyle(context, colorId, svgId);
   }

   public static VectorDrawable getVectorDrawableByStyle(Context context, int colorId, int svgId) {
      ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, colorId);
      VectorDrawable mVectorDrawable = (VectorDrawable) context.getResources().getDrawable(svgId, contextThemeWrapper.getTheme());
      return  (VectorDrawable) mVectorDrawable.mutate();
   }
   /**
    * The alpha goes to setAlpha, which takes 0 (transparent) to 255 (opaque); the mutated copy
    * carries the change and the source drawable does not.
    */
   public static Drawable copyDrawableAndSetAlpha(Drawable drawable, int alpha) {
     Drawable newDrawable = drawable.getConstantState().newDrawable();// 通过 Drawable.ConstantState 获取一个新的实例
     newDrawable = newDrawable.mutate(); // 取消对其它的drawable实例对当前实例的修改
     newDrawable.setAlpha(alpha);// 设置透明度
     return newDrawable;
   }
   public static Drawable setPngColor(Context context, int colorId, int pngId){
      Drawable mDrawable = context.getDrawable(pngId);
      // A drawable without a constant state is used directly, so the tint below lands on the
      // loaded instance itself.
      Drawable drawable = mDrawable.getConstantState()==null?mDrawable:mDrawable.getConstantState().newDrawable();
      drawable = drawable.mutate();
      // Bounds come from the intrinsic size so the result can be drawn without the caller setting
      // them; a drawable with no intrinsic size reports -1 here.
      drawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
      // Context.getColor needs API 23, so below it no tint is applied and the drawable keeps its
      // original colors.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         drawable.setTint(context.getColor(colorId));
      }
      return drawable;
   }

   /**
    * Expects a plain VectorDrawable, not an animated one; the colorMap keys are path names, and
    * AUTO picks fill or stroke per name.
    */
   public static Drawable getVectorDrawableAfterFillColor(Drawable drawable, HashMap<String, Integer> colorMap) {
      return updateAnimVectorDrawableColorByPathNameInterNal(drawable, colorMap,UPDATE_COLOR_TYPE_AUTO);
   }

   public static Drawable getAnimVectorDrawableAfterFillColorByPathName(Drawable drawable, HashMap<String, Integer> colorMap) {
      return updateAnimVectorDrawableColorByPathName(drawable, colorMap,UPDATE_COLOR_TYPE_AUTO);
   }

   /**
    * AUTO decides per path name; STROKE and FILL force one property for every entry.
    */
   public @interface UpdateColorType{};
   public static final int UPDATE_COLOR_TYPE_AUTO = 0;
   public static final int UPDATE_COLOR_TYPE_STROKE = 1;
   public static final int UPDATE_COLOR_TYPE_FILL = 2;
   /**
    * On success this returns the inner VectorDrawable, whose paths were changed in place, not the
    * AnimatedVectorDrawable passed in. If the lookup fails, the argument itself is returned.
    */
   public static Drawable updateAnimVectorDrawableColorByPathName(Drawable drawable, HashMap<String, Integer> colorMap, @UpdateColorType int updateColorType) {
      if(!VViewUtils.isAnimatedvectorDrawable(drawable)){
         VLogUtils.e(TAG, "not AnimatedVectorDrawable");
         return drawable;
      }
      Drawable vectorDrawable = null;
      try {
         // Two private fields are read in turn: first the drawable's state object, then the
         // VectorDrawable that state holds.
         Object animatedVectorState = VReflectionUtils.getDeclaredFieldValue(drawable,"mAnimatedVectorState");
         vectorDrawable = (Drawable) VReflectionUtils.getDeclaredFieldValue(animatedVectorState,"mVectorDrawable");
      }  catch (Exception e) {
         VLogUtils.e(TAG, "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
      }
      if (vectorDrawable == null) {
         return drawable;
      }
      return updateAnimVectorDrawableColorByPathNameInterNal(vectorDrawable,colorMap,updateColorType);
   }
   /**target drawable must be vectorDrawable**/
   public static Drawable updateAnimVectorDrawableColorByPathNameInterNal(Drawable drawable, HashMap<String, Integer> colorMap, @UpdateColorType int updateColorType) {
      if(!VViewUtils.isVectorDrawable(drawable)){
         VLogUtils.e(TAG, "not VctorDrawable");
         return drawable;
      }
      Method getPathTarget = null;
      try {
         // If the reflective lookup of getTargetByName fails, getPathTarget stays null and the
         // drawable is returned untouched below.
         getPathTarget = VReflectionUtils.getDeclaredMethod(drawable, "getTargetByName",new Class[]{String.class});
         getPathTarget.setAccessible(true);
      } catch (Exception e) {
         VLogUtils.e(TAG, "getSvgAfterFillColor:" + e.getMessage());
      }
      if(getPathTarget==null){
         return drawable;
      }
      Iterator<Map.Entry<String, Integer>> iterator = colorMap.entrySet().iterator();
      while (iterator.hasNext()) {
         // Each entry has its own try, so a failed lookup or setter is logged and the loop goes on
         // with the next name.
         try {
            Map.Entry<String, Integer> entry = iterator.next();
            String key = entry.getKey();
            Object pathTarget = getPathTarget.invoke(drawable, key);
            if(updateColorType==UPDATE_COLOR_TYPE_STROKE){
               VReflectionUtils.invokeMethod(pathTarget, "setStrokeColor", new Class[]{int.class},new Object[]{entry.getValue()});
            }else if(updateColorType==UPDATE_COLOR_TYPE_FILL){
               VReflectionUtils.invokeMethod(pathTarget, "setFillColor", new Class[]{int.class},new Object[]{entry.getValue()});
            }else{
               // The match is case-sensitive: "ring_STROKE" sets the stroke color, while
               // "ring_stroke" or "ring" sets the fill color.
               if(key.contains("STROKE")){
                  VReflectionUtils.invokeMethod(pathTarget, "setStrokeColor", new Class[]{int.class},new Object[]{entry.getValue()});
               }else{
                  VReflectionUtils.invokeMethod(pathTarget, "setFillColor", new Class[]{int.class},new Object[]{entry.getValue()});
               }
            }
         } catch (Exception e) {
            VLogUtils.e(TAG, "getSvgAfterFillColor:" + e.getMessage());
         }
      }
      return drawable;
   }

   /**
    * colorMap maps a target name to a (start, end) color pair. The pair replaces the values of the
    * animator bound to that target, so the animation runs between the new colors.
    */
   public static Drawable getAnimVectorDrawableAfterFillColorByTargetName(Drawable drawable, HashMap<String,Pair<Integer,Integer>> colorMap) {
      if (!(drawable instanceof AnimatedVectorDrawable)) {
         VLogUtils.e(TAG, "not AnimatedVectorDrawable");
         return drawable;
      }
      ArrayMap mTargetNameMap = null;
      try {
         Field declaredField = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
         declaredField.setAccessible(true);
         Object animatedVectorState = declaredField.get(drawable);
         declaredField = animatedVectorState.getClass().getDeclaredField("mTargetNameMap");
         declaredField.setAccessible(true);
         mTargetNameMap = (ArrayMap) declaredField.get(animatedVectorState);
      } catch (Exception e) {
         VLogUtils.e(TAG, "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
      }
      // Without the target map or a colorMap, nothing is changed.
      if (mTargetNameMap == null||colorMap==null) {
         return drawable;
      }
      Set<Map.Entry<Object, String>> mTargetNameMapEntrys = mTargetNameMap.entrySet();
      Set<Map.Entry<String, Pair<Integer, Integer>>> colorMapEntrys = colorMap.entrySet();
      // Every target entry is compared with every colorMap key, so a name shared by several
      // animators updates all of them.
      for (Map.Entry mTargetNameMapEntry : mTargetNameMapEntrys) {
         for (Map.Entry<String, Pair<Integer, Integer>> fillColorEntry : colorMapEntrys) {
            try {
               if (((String) mTargetNameMapEntry.getValue()).equals(fillColorEntry.getKey())) {
                  // Only an AnimatorSet whose first child is an ObjectAnimator on fillColor or
                  // strokeColor is rewritten; other children and properties keep their values.
                  if (mTargetNameMapEntry.getKey() instanceof AnimatorSet) {
                     ArrayList<Animator> childAnimatorList = ((AnimatorSet) mTargetNameMapEntry.getKey()).getChildAnimations();
                     if (childAnimatorList.size() > 0) {
                        Animator animator = childAnimatorList.get(0);
                        if (animator instanceof ObjectAnimator) {
                           String propName = ((ObjectAnimator) animator).getPropertyName();
                           if (propName.equals("fillColor") || propName.equals("strokeColor")) {
                              Pair<Integer, Integer> fillColorEntryValue = fillColorEntry.getValue();
                              int[] values = {fillColorEntryValue.first, fillColorEntryValue.second};
                              PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt(propName, values);
                              // ArgbEvaluator blends each channel separately. For example,
                              // Pair(0xFFFF0000, 0xFF0000FF) passes through purple halfway instead
                              // of the jumbled colors that plain int interpolation would give.
                              valuesHolder.setEvaluator(new ArgbEvaluator());
                              ((ObjectAnimator) animator).setValues(valuesHolder);
                           }
                        }
                     }
                  }
               }
            } catch (Exception e) {
               VLogUtils.e(TAG, "getAnimVectorDrawableAfterFillColor:" + e.getMessage());
            }
         }
      }
      return drawable;
   }
}
