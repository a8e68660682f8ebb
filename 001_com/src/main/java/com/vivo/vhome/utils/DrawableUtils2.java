/*
 * Two drawable helpers. One returns a drawable resource wrapped and tinted with a color resource.
 * The other installs a pressed/not-pressed StateListDrawable on an ImageView and can recolor
 * either state with the seek bar library's fillVectorTargetColor.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * Drawable 相关工具类
 */
public class DrawableUtils2 {

    /**
     * 对指定的Drawable进行染色操作
     *
     * @param context    context
     * @param drawableId 目标Drawable的ResId
     * @param colorId    染色颜色的ResId
     * @return 染色后的Drawable
     */
    public static Drawable tintDrawable(Context context, int drawableId, int colorId) {
        // 获取目标Drawable
        Drawable drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(context.getDrawable(drawableId));
        // 对该Drawable染色
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, androidx.core.content.ContextCompat.getColor(context, colorId));
        // Callers must use the returned drawable, since DrawableCompat.wrap may return a different
        // object from the one the resource lookup gave.
        return drawable;
    }

    /**
     * 为指定ImageView中的Drawable设置按压态和非按压态图片
     *
     * @param targetView       待设置的ImageView
     * @param pressedDrawable  按压态的Drawable，由id传入
     * @param pressedUseOui    是否使用OriginUI中的相关方法为Drawable填充颜色
     * @param normalDrawable   非按压态的Drawable，由id传入
     * @param normalUseOui     同pressedUseOui
     * @param targetColorId    若使用OriginUI的相关方法，该值会作为targetColor索要
     * @param originColorResId 若使用OriginUI的相关方法，该值会作为originColor索要
     */
    public static void setPressedStateImage(ImageView targetView, int pressedDrawable, boolean pressedUseOui,
                                            int normalDrawable, boolean normalUseOui, String targetColorId, int originColorResId) {
        // A null view is ignored. Both resources are always loaded first. When a use flag is set,
        // that state's drawable is replaced by the library's recolored version of the same
        // resource id, and both states use the same targetColorId and originColorResId.
        if (targetView == null) {
            return;
        }
        // Order matters: StateListDrawable picks the first state set that matches, so the pressed
        // entry must be added before the not-pressed one.
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable pressDrawable = targetView.getContext().getResources().getDrawable(pressedDrawable);
        Drawable normalDrawableC = targetView.getContext().getResources().getDrawable(normalDrawable);

        if (normalUseOui) {
            //通过OriginUI工具类为未按压态Drawable填充颜色
            normalDrawableC = com.torviria.widget.vgearseekbar.SeekbarDrawableUtils.fillVectorTargetColor(
                    targetView.getContext(), normalDrawable, targetColorId, originColorResId);
        }
        if (pressedUseOui) {
            //通过OriginUI工具类为按压态Drawable填充颜色
            pressDrawable = com.torviria.widget.vgearseekbar.SeekbarDrawableUtils.fillVectorTargetColor(
                    targetView.getContext(), pressedDrawable, targetColorId, originColorResId);
        }
        //为StateListDrawable添加按压态Drawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        //为StateListDrawable添加非按压态Drawable
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawableC);
        targetView.setImageDrawable(stateListDrawable);
    }
}
