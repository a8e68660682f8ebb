/*
 * Draws a divider strip between the items of a RecyclerView and reserves space for it, leaving
 * none after the last item. getItemOffsets gives each item except the last adapter position an
 * offset of getRealSize(): at the bottom when vertical, at the right when horizontal. onDraw then
 * paints the divider drawable into that strip at the end of each attached child's decorated
 * bounds. The drawable comes from the theme attribute in ATTRS unless the three-argument
 * constructor or setDrawable replaces it. With no drawable, nothing is offset or drawn.
 */
package com.vivo.connect.center.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.connectcenter.common.utils.VLog;

public class NoLastDivider extends RecyclerView.ItemDecoration {
    /**
     * Holds one theme attribute, which the first constructor reads at index 0 to get the default
     * divider drawable.
     */
    private static final int[] ATTRS;
    private static final String TAG = "DividerItem";
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Scratch rect that getDecoratedBoundsWithMargins fills for each child while drawing, so
     * drawing allocates no Rect per child.
     */
    private final Rect mBounds;
    private Drawable mDivider;
    /**
     * 1 stacks items top to bottom with dividers under them, and 0 places them side by side with
     * dividers to their right; setOrientation rejects any other value.
     */
    private int mOrientation;

    // Divider 尺寸, <=0 时采用 drawable 本身的
    private int mSize;

    public NoLastDivider(Context context, int orientation) {
        mBounds = new Rect();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = obtainStyledAttributes.getDrawable(0);
        if (mDivider == null) {
            VLog.w(TAG, "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // The TypedArray is recycled once the drawable has been read; setOrientation runs
        // afterwards and throws for any value other than 0 or 1.
        obtainStyledAttributes.recycle();
        setOrientation(orientation);
    }

    public NoLastDivider(Context context, int orientation, int dividerRes) {
        this(context, orientation);
        // The theme drawable is replaced only when the resource resolves; otherwise the theme one
        // stays, even if it is null.
        Drawable drawable = ContextCompat.getDrawable(context, dividerRes);
        if (drawable != null) {
            setDrawable(drawable);
        }
    }

    public void setOrientation(int orientation) {
        if (orientation == 0 || orientation == 1) {
            mOrientation = orientation;
            return;
        }
        throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
    }

    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            mDivider = drawable;
            return;
        }
        throw new IllegalArgumentException("Drawable cannot be null.");
    }

    public Drawable getDrawable() {
        return mDivider;
    }

    public void setSize(int size) {
        mSize = size;
    }

    /**
     * A positive explicit size wins; otherwise the drawable's intrinsic height is used for
     * vertical and its width for horizontal. For example, setSize(0) with a 2px-high drawable in
     * vertical mode gives 2, and with no drawable the result is 0.
     */
    public int getRealSize() {
        int size = mSize;
        if (size > 0) {
            return size;
        }

        Drawable drawable = mDivider;
        if (drawable == null) {
            return 0;
        }
        if (mOrientation == 1) {
            return drawable.getIntrinsicHeight();
        }
        return drawable.getIntrinsicWidth();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Nothing is drawn without a layout manager or a drawable; when the drawable is null,
        // getItemOffsets has already reserved no space.
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        if (mDivider == null) {
            return;
        }
        if (mOrientation == 1) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int right;
        int left;
        canvas.save();
        // With clipToPadding, the divider spans only the content width and the canvas is clipped,
        // so dividers of partly scrolled children don't paint over the padding; otherwise it spans
        // the full view width.
        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            right = recyclerView.getWidth();
            left = 0;
        }
        int childCount = recyclerView.getChildCount();
        // 最后一个子 View 不绘制分割线
        for (int i = 0; i < childCount-1; i++) {
            View childAt = recyclerView.getChildAt(i);
            recyclerView.getDecoratedBoundsWithMargins(childAt, mBounds);
            // The bottom of the decorated bounds already includes the offset from getItemOffsets,
            // so the divider fills that reserved strip; adding translationY keeps it attached to a
            // child that is being animated.
            int round = mBounds.bottom + Math.round(childAt.getTranslationY());
            mDivider.setBounds(left, round - getRealSize(), right, round);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int bottom;
        int top;
        canvas.save();
        if (recyclerView.getClipToPadding()) {
            top = recyclerView.getPaddingTop();
            bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            canvas.clipRect(recyclerView.getPaddingLeft(), top, recyclerView.getWidth() - recyclerView.getPaddingRight(), bottom);
        } else {
            bottom = recyclerView.getHeight();
            top = 0;
        }
        int childCount = recyclerView.getChildCount();
        // 最后一个子 View 不绘制分割线
        for (int i = 0; i < childCount-1; i++) {
            View childAt = recyclerView.getChildAt(i);
            recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(childAt, mBounds);
            // The horizontal case works like the vertical one on the x axis: the strip ends at the
            // right edge of the decorated bounds, shifted by translationX.
            int round = mBounds.right + Math.round(childAt.getTranslationX());
            mDivider.setBounds(round - getRealSize(), top, round, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (mDivider == null) {
            rect.set(0, 0, 0, 0);
        } else if (recyclerView.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            // 最后一个 item 不添加间距
            rect.setEmpty();
        } else {
            // Space goes on one side only, so the gap follows each item where onDraw paints it.
            if (mOrientation == 1) {
                rect.set(0, 0, 0, getRealSize());
            } else {
                rect.set(0, 0, getRealSize(), 0);
            }
        }
    }

    static {
        ATTRS = new int[]{16843284};
    }
}
