/*
 * Wraps a background drawable and sizes it to fit the text of the View that hosts it. Bounds come
 * from the host's size and text extent, adjusted by an inset rect, placed by a gravity, shifted by
 * an offset and clipped to the view. Bounds are recomputed whenever the inset, gravity or host
 * padding changes or the bounds themselves change. tintViewModeBg recolours a wrapped
 * GradientDrawable and, for two mode values, clears its fill or its stroke.
 */
package androidx.appcompat.widget.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;

import java.util.Locale;

public class VToolbarInsetDrwable extends InsetDrawable {
    private final static String TAG = "VToolbarInsetDrwable";
    /**
     * Added to the text rect before gravity placement, and also used by getPadding; it is copied
     * in, never aliased.
     */
    private final Rect insetPadding = new Rect();
    private int mGravity = Gravity.CENTER;
    private int bgOfsetDy = 0;
    private int bOfsetDx = 0;
    private final Rect viewGropOriginPadding = new Rect();

    /**
     * Fixed at construction; only the values 2 and 3 change what tinting does.
     */
    private final int itemViewUIMode;

    public VToolbarInsetDrwable(Drawable bg, Rect padding, int itemViewUIMode) {
        // The base inset is zero because this class places the wrapped drawable through its own
        // bounds, not through InsetDrawable's insets.
        super(bg, 0);
        this.insetPadding.set(padding);
        this.itemViewUIMode = itemViewUIMode;
    }

    public void setInsetPadding(Rect padding) {
        if (this.insetPadding.equals(padding)) {
            return;
        }
        this.insetPadding.set(padding);
        refreshInsetPaddingInternal();
    }

    public void setGravity(int gravity) {
        this.mGravity = gravity;
        refreshInsetPaddingInternal();
    }

    /**
     * Does not recompute the bounds, so the new offset takes effect only at the next refresh, for
     * example the next gravity or bounds change.
     */
    public void setBgOfsetDxy(int dx, int dy) {
        bOfsetDx = dx;
        bgOfsetDy = dy;
    }
    public void setViewGropOriginPadding(Rect padding){
        if(padding==null){
            padding=new Rect();
        }
        this.viewGropOriginPadding.set(padding);
        refreshInsetPaddingInternal();
    }

    /**
     * The offsets by which the background reaches beyond the text (the inset padding).
     */
    public void getBackgroundOffsets(Rect out) {
        out.set(insetPadding);
    }

    /**
     * The host view's own padding around its content.
     */
    public void getContentPadding(Rect out) {
        out.set(viewGropOriginPadding);
    }

    public static void tintViewModeBg(VToolbarInsetDrwable drawable, ColorStateList bgColor) {
        if (drawable == null) {
            return;
        }
        drawable.tintViewModeBg(bgColor);
    }

    public void tintViewModeBg(ColorStateList bgColor) {
        if (!(getDrawable() instanceof GradientDrawable)) {
            return;
        }

        GradientDrawable gd = (GradientDrawable) getDrawable();
        gd.mutate();
        gd.setTintList(bgColor);
        gd.setTintMode(PorterDuff.Mode.SRC_IN);

        // Mode 2 makes the fill transparent, and mode 3 sets a zero-width transparent stroke;
        // every other mode keeps both as they are.
        if (itemViewUIMode == 2) {
            gd.setColor(Color.TRANSPARENT);
        } else if (itemViewUIMode == 3) {
            gd.setStroke(0, Color.TRANSPARENT);
        }

    }


    private void refreshInsetPaddingInternal() {
        Rect _viewBounds = getViewBounds();
        Rect _origBounds = getTextBounds();
        final Rect bounds = getBounds();

        // Without a View callback no host size exists, so the bounds stay unchanged.
        if(_viewBounds==null||_origBounds==null){
            return;
        }
        // Only the width and height of this rect are used below. For example, text of 100x40 with
        // an inset of left 10, top 5, right 20, bottom 5 gives (10,5,120,45), a 110x40 size.
        _origBounds.left += insetPadding.left;
        _origBounds.top += insetPadding.top;
        _origBounds.right += insetPadding.right;
        _origBounds.bottom += insetPadding.bottom;

        Rect _applyBounds = new Rect();
        // Places that size inside the view rect according to mGravity, using the locale-based
        // layout direction from getLayoutDirection.
        Gravity.apply(mGravity, _origBounds.width(), _origBounds.height(), _viewBounds, _applyBounds, getLayoutDirection());
        _applyBounds.offset(bOfsetDx, bgOfsetDy);
        Rect _intersectBounds = new Rect();
        // The result is clipped to the view rect; if the two don't overlap, the unclipped rect is
        // kept.
        Rect newBounds=_intersectBounds.setIntersect(_viewBounds, _applyBounds) ? _intersectBounds : _applyBounds;
        newBounds=new Rect(newBounds);
        // setBounds calls onBoundsChange, which calls this method again; that second pass computes
        // the same rect and stops here, which ends the recursion.
        if (bounds.left != newBounds.left || bounds.top != newBounds.top || bounds.right != newBounds.right || bounds.bottom != newBounds.bottom) {
            setBounds(newBounds);
            // Redraws only when there were previous non-empty bounds.
            if (!bounds.isEmpty()) {
                invalidateSelf();
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }


    @Override
    public void draw(Canvas canvas) {
        if(getDrawable()==null){
            return;
        }
        try {
            // Pops a saved canvas state before the wrapped drawable draws; an exception from
            // restore, such as one with no matching save, is ignored so that drawing still
            // happens.
            canvas.restore();
        }catch (Exception e){

        }
        getDrawable().draw(canvas);
    }


    @Override
    public int getLayoutDirection() {
        // Direction comes from the default locale, not from the host view's own layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }


    @Override
    public ConstantState getConstantState() {
        return super.getConstantState();
    }

    public Rect getViewBounds() {
        Callback callback = getCallback();
        if (!(callback instanceof View)) {
            return null;
        }
        View view =(View) callback;
        // Gives the host's size at the origin, in the host's own coordinates.
        return new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
    }

    public Rect getTextBounds() {
        Callback callback = getCallback();

        if (!(callback instanceof View)) {
            return null;
        }
        View _origView =(View) callback;
        final int _viewWidth = _origView.getRight() - _origView.getLeft();
        final int _viewHeight = _origView.getBottom() - _origView.getTop();
        int _txtWidth = 0;
        int _txtHeight = 0;
        if (_origView instanceof TextView) {
            final TextView _txtView = (TextView) _origView;
            //get max width for lines
            Rect _txtBounds = new Rect();
            final int _lineCount = _txtView.getLineCount();
            final int _lineHeight = _txtView.getLineHeight();
            // The height sums one getLineHeight per line; for example, 3 lines of 20 give 60,
            // before it is clamped to the view height.
            for (int i = 0; i < _lineCount; i++) {
                _txtView.getLineBounds(0, _txtBounds);
                _txtWidth = Math.max(_txtBounds.width(), _txtWidth);
                _txtHeight += _lineHeight;
            }
            _txtWidth = Math.min(_txtWidth, _viewWidth);
            _txtHeight = Math.min(_txtHeight, _viewHeight);
            return new Rect(0, 0, _txtWidth, _txtHeight);
        }else{
            _txtWidth=_viewWidth;
            _txtHeight=_viewHeight;
        }
        return new Rect(0, 0, _txtWidth, _txtHeight);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Only the horizontal sides are set. For example, a host padding left 16 and right 16 with
        // an inset left 4 and right 4 gives left 12 and right 20; top and bottom are always 0.
        padding.left=viewGropOriginPadding.left-insetPadding.left;
        padding.right=viewGropOriginPadding.right+insetPadding.right;
        padding.top=0;
        padding.bottom=0;
        VLogUtils.d(TAG,"getPadding: viewGropOriginPadding = "+ viewGropOriginPadding +";insetPadding = "+insetPadding+";padding = "+padding);
        // Returns true when any of the four inset sides is non-zero, whatever values were written
        // to padding.
        return (insetPadding.left | insetPadding.right | insetPadding.top | insetPadding.bottom) != 0;
    }



    @Override
    protected void onBoundsChange(Rect rect0) {
        VLogUtils.i(TAG,"onBoundsChange: rect0 = "+rect0+";rect1 = "+getBounds());
        // The bounds are recomputed first, and the wrapped drawable is then given this drawable's
        // final bounds.
        refreshInsetPaddingInternal();
        if(getDrawable()!=null){
            getDrawable().setBounds(getBounds());
        }
    }
}
