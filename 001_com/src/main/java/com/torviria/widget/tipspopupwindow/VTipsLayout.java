/*
 * Lays out one content child, the view at index 0, next to an arrow and draws that arrow over it.
 * onMeasure adds padding plus arrowHeight on the arrow's axis, onLayout shifts the child by
 * arrowHeight when the arrow is on the left or top, and dispatchDraw draws children first and then
 * the arrow at the point that computeArrowPoint and applyArrowOffset derive from the child's
 * measured size. updateBackground sets a TipsBackgroundDrawable on the child, and the arrow is
 * tinted with the same colours. Gravity values other than the handled LEFT, RIGHT and TOP/BOTTOM
 * combinations get no arrow space and no arrow drawn.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VTipsLayout extends ViewGroup {

    /**
     * 箭头方向
     */
    private int arrowGravity;
    /**
     * 箭头宽度
     */
    private  int arrowWidth;
    /**
     * 箭头高度
     */
    private int arrowHeight;
    /**
     * 箭头偏移量
     */
    private float arrowOffset = 0f;
    /**
     * 箭头距离内容边缘的距离
     */
    private int arrowInset;
    /**
     * 背景色
     */
    private int backgroundColor;
    /**
     * 描边色
     */
    private int strokeColor;
    /**
     * 箭头资源
     */
    private Drawable arrowDrawable;
    /**
     * 带有圆角的背景
     */
    private TipsBackgroundDrawable background = null;

    /**
     * Cached reference to the child at index 0, refreshed by updateBackground and getContentSize;
     * layout and drawing fetch the child afresh with getChildAt(0).
     */
    private View tipsContent = null;
    /**
     * 圆角大小
     */
    private float radius;

    /**
     * Static, so all instances share one value and each init overwrites it with 1.3 dp in pixels;
     * drawArrow shifts its last pass by this amount toward the content.
     */
    private static int arrowShadowOffset;


    /**
     * 箭头显示状态
     * 0 表示正常显示
     * 2 表示画布高度小于 radius*2+arrowHeight
     */
    private int arrowState = 0;

    public VTipsLayout(Context context) {
        super(context);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. strokeColor still holds its default 0 when the drawable is
     * built, so the border uses colour 0 until setStrokeColor runs; the arrow starts as the top
     * variant to match the initial Gravity.TOP.
     */
    private void init(){

        backgroundColor = getContext().getResources().getColor(R.color.torviria_vtipspopupwindow_background_color_rom13_5);

        background = new TipsBackgroundDrawable(backgroundColor,strokeColor);
        background.setStrokeWidth(TipsPopupWindow.dpToPx(getContext(),1));

        arrowShadowOffset = TipsPopupWindow.dpToPx(getContext(), 1.3f);

        arrowGravity = Gravity.TOP;
        // ROM versions below 6.0 take the fos14 arrow dimensions and all others the rom13_5 ones;
        // the float dimensions are truncated to whole pixels.
        if (VRomVersionUtils.getMergedRomVersion(getContext()) < 6.0f) {
            arrowWidth = (int) (getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_width_fos14));
            arrowHeight = (int) (getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_height_fos14));
        } else {
            arrowWidth = (int) (getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_width_rom13_5));
            arrowHeight = (int) (getContext().getResources().getDimension(R.dimen.torviria_vtipspopupwindow_arrow_height_rom13_5));
        }

        // shouldUseSmallArrow returns false, so the inset is always 28 dp, the arrow's distance
        // from the near edge for the TOP|LEFT, TOP|RIGHT, BOTTOM|LEFT and BOTTOM|RIGHT gravities.
        arrowInset = (shouldUseSmallArrow() && VRomVersionUtils.getMergedRomVersion(getContext()) < 6.0f) ? TipsPopupWindow.dpToPx(getContext(), 15) : TipsPopupWindow.dpToPx(getContext(), 28);
        arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);

        TorviRiaDebugUtils.setTorviRiaDebugUtils(this,"5.0.2.1");
    }

    /**
     * The View implementation is not called, so the layout itself gets no background; the colour
     * goes to the child's drawable, when a child exists, and is also used to tint the arrow at
     * each draw.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateBackground();
        requestLayout();
    }

    /**
     * Does nothing while no child has been added; the stored colours are applied on a later call
     * once one exists, and each call sets the same drawable instance on the child.
     */
    public void updateBackground(){
        tipsContent = getChildAt(0);
        VLogUtils.d("VTipsLayout","VTipsLayout mTipsContent: "+tipsContent);
        if (tipsContent!=null && background != null){
            background.setColors(backgroundColor, strokeColor);
            VReflectionUtils.setNightMode(tipsContent,0);
            tipsContent.setBackground(background);
        }
    }

    /**
     * Passes the radius to the drawable, which redraws itself; the field is kept for drawArrow's
     * height check, and no relayout is requested because measuring does not use it.
     */
    public void setRadius(float radius){
        this.radius = radius;
        background.setCornerRadius(radius);
    }


    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
        requestLayout();
    }

    /**
     * Only the seven handled values swap the arrow drawable; any other value keeps the previous
     * one, and onMeasure, onLayout and drawArrow then reserve and draw no arrow.
     */
    public void setArrowGravity(int arrowGravity) {
        this.arrowGravity = arrowGravity;
        switch (arrowGravity) {
            case Gravity.LEFT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_left_rom14_0);
                break;
            case Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_right_rom14_0);
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                arrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_bottom_rom14_0);
                break;
        }
        requestLayout();
    }

    public int getArrowGravity() {
        return arrowGravity;
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        requestLayout();
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        requestLayout();
    }

    public int getArrowHeight() {
        return arrowHeight;
    }
    /**
     * Moves the arrow along its edge: applyArrowOffset adds it to x for top and bottom arrows and
     * to y for left and right ones, so negative values move it left or up.
     */
    public void setArrowOffset(float arrowOffset) {
        this.arrowOffset = arrowOffset;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View tipsContent = getChildAt(0);
        if(tipsContent == null) return;
        VLogUtils.d("VTipsLayout","onLayout mGravity:"+arrowGravity);
        //箭头在左侧或上方时，内容按箭头高度进行坐标偏移
        int contentL = getPaddingLeft();
        int contentT = getPaddingTop();
        int contentR = contentL + tipsContent.getMeasuredWidth();
        int contentB = contentT + tipsContent.getMeasuredHeight();
        // Example: padding 0, a 200x60 child and arrowHeight 10 with Gravity.TOP place the child
        // at (0,10,200,70), leaving rows 0 to 10 for the arrow; for RIGHT and BOTTOM the arrow
        // uses the extra size that onMeasure adds after the child.
        switch (arrowGravity) {
            case Gravity.LEFT:
                contentL += arrowHeight;
                contentR += arrowHeight;
                break;
            case Gravity.RIGHT:
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                contentT += arrowHeight;
                contentB += arrowHeight;
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                break;
        }
        tipsContent.layout(contentL, contentT, contentR, contentB);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //计算内容宽高
        View tipsContent = getChildAt(0);
        // Without a child the layout measures as 0x0.
        if(tipsContent == null) {
            setMeasuredDimension(0,0);
            return;
        };
        // measureChild subtracts this layout's padding from the specs but not the arrow size, so
        // under an AT_MOST or EXACTLY spec the total computed below can exceed the limit, and
        // resolveSizeAndState then caps it.
        measureChild(tipsContent, widthMeasureSpec, heightMeasureSpec);
        int resolvedWidth = tipsContent.getMeasuredWidth();
        int resolvedHeight = tipsContent.getMeasuredHeight();
        int childState = tipsContent.getMeasuredState();


        int resolvedContentWidth = resolvedWidth + getPaddingLeft() + getPaddingRight();
        int resolvedContentHeight = resolvedHeight + getPaddingTop() + getPaddingBottom();

        //加上箭头的宽高
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                resolvedContentWidth += arrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                resolvedContentHeight += arrowHeight;
                break;
        }

        // The child's measured state is passed on so a too-small child is reported upward; for the
        // height it is first shifted into the height-state bits.
        int resolvedWidthAndState = resolveSizeAndState(resolvedContentWidth, widthMeasureSpec,
                childState);
        int resolvedHeightAndState = resolveSizeAndState(resolvedContentHeight, heightMeasureSpec,
                childState << MEASURED_HEIGHT_STATE_SHIFT);

        setMeasuredDimension(resolvedWidthAndState, resolvedHeightAndState);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //先绘制子view，再绘制箭头
        super.dispatchDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas,0);
        //绘制箭头
        drawArrow(canvas);
    }

    /**
     * Each branch draws the same arrow drawable three times with SRC_IN tinting: in
     * backgroundColor, then in strokeColor at the same bounds, then in backgroundColor shifted by
     * arrowShadowOffset toward the content. The shift leaves a strokeColor rim of that width on
     * the outer sides and carries the fill that far past the arrow base, over the child's border
     * where the two meet.
     */
    protected void drawArrow(Canvas canvas) {
        VLogUtils.d("VTipsLayout","drawArrow mGravity:"+arrowGravity+
                " mArrowWidth: "+arrowWidth+
                " mArrowHeight:"+arrowHeight+
                " mArrowTopOffset:"+arrowOffset);
        View tipsContent = getChildAt(0);
        if(tipsContent == null) return;
        int contentWidth = tipsContent.getMeasuredWidth();
        int contentHeight = tipsContent.getMeasuredHeight();

        // arrowState becomes 2 when the canvas is shorter than both corners plus the arrow; radius
        // 12 and arrowHeight 10 give a threshold of 34, so a 30 px canvas sets 2 and a 40 px one
        // sets 0.
        if ( canvas.getHeight() < (radius * 2 + arrowHeight)){
            arrowState = 2;
        }else {
            arrowState = 0;
        }

        // The tip point already includes arrowOffset; each branch centres the bounds on it along
        // the edge and extends them arrowHeight from it toward the content.
        PointF arrowTopPoint = getArrowTopPoint();

        switch (arrowGravity){
            case Gravity.LEFT:
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                    0,
                    (int) (arrowTopPoint.y - arrowWidth / 2f),
                    arrowHeight,
                    (int) (arrowTopPoint.y + arrowWidth / 2f));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                    0,
                    (int) (arrowTopPoint.y - arrowWidth / 2f),
                    arrowHeight,
                    (int) (arrowTopPoint.y + arrowWidth / 2f));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                                        arrowShadowOffset,
                                        (int) (arrowTopPoint.y - arrowWidth / 2f),
                                        arrowHeight + arrowShadowOffset,
                                        (int) (arrowTopPoint.y + arrowWidth / 2f));
                arrowDrawable.draw(canvas);
                break;
            case Gravity.RIGHT:
                // The tip x here is this layout's measured width, so the arrow fills the
                // arrowHeight columns that onMeasure added on the right, and the shifted pass
                // moves left into the child.
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                    (int) (arrowTopPoint.x - arrowHeight),
                    (int) (arrowTopPoint.y - arrowWidth / 2f),
                    (int) (arrowTopPoint.x),
                    (int) (arrowTopPoint.y + arrowWidth / 2f));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                    (int) (arrowTopPoint.x - arrowHeight),
                    (int) (arrowTopPoint.y - arrowWidth / 2f),
                    (int) (arrowTopPoint.x),
                    (int) (arrowTopPoint.y + arrowWidth / 2f));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds( (int) (arrowTopPoint.x - arrowHeight - arrowShadowOffset),
                                         (int) (arrowTopPoint.y - arrowWidth / 2f),
                                         (int) (arrowTopPoint.x - arrowShadowOffset),
                                         (int) (arrowTopPoint.y + arrowWidth / 2f));
                arrowDrawable.draw(canvas);
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                // Example: contentWidth 200, arrowWidth 24, arrowHeight 10 and offset 0 put the
                // tip at (100,0) and the bounds at (88,0,112,10); with arrowShadowOffset 4 the
                // last pass covers (88,4,112,14), reaching 4 px into the child that onLayout
                // placed at y 10.
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                    (int) (arrowTopPoint.x - arrowWidth / 2f),
                    0,
                    (int) (arrowTopPoint.x + arrowWidth / 2f),
                    arrowHeight);
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                        (int) (arrowTopPoint.x - arrowWidth / 2f),
                        0,
                        (int) (arrowTopPoint.x + arrowWidth / 2f),
                        arrowHeight);
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                        (int) (arrowTopPoint.x - arrowWidth / 2f),
                        0 + arrowShadowOffset,
                        (int) (arrowTopPoint.x + arrowWidth / 2f),
                        arrowHeight + arrowShadowOffset);
                arrowDrawable.draw(canvas);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                // The tip is at the measured height, so the arrow takes the bottom arrowHeight
                // rows that onMeasure added below the child, and the shifted pass moves up into
                // the child.
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                    (int) (arrowTopPoint.x - arrowWidth / 2f),
                    (int) (arrowTopPoint.y - arrowHeight),
                    (int) (arrowTopPoint.x + arrowWidth / 2f),
                    (int) (arrowTopPoint.y));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(strokeColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                    (int) (arrowTopPoint.x - arrowWidth / 2f),
                    (int) (arrowTopPoint.y - arrowHeight),
                    (int) (arrowTopPoint.x + arrowWidth / 2f),
                    (int) (arrowTopPoint.y));
                arrowDrawable.draw(canvas);
                arrowDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                arrowDrawable.setBounds(
                    (int) (arrowTopPoint.x - arrowWidth / 2f),
                    (int) (arrowTopPoint.y - arrowHeight - arrowShadowOffset),
                    (int) (arrowTopPoint.x + arrowWidth / 2f),
                    (int) (arrowTopPoint.y - arrowShadowOffset));

                arrowDrawable.draw(canvas);
                break;
        }
        VLogUtils.i("myDraw","drawArrow is run! ");
    }


    /**
     * computeArrowPoint gives the base position and applyArrowOffset shifts it in place, so the
     * returned point is the one drawArrow draws at.
     */
    public PointF getArrowTopPoint(){
        PointF point = computeArrowPoint();
        applyArrowOffset(point);
        return point;
    }

    protected PointF computeArrowPoint() {
        PointF point = new PointF(0,0);
        View tipsContent = getChildAt(0);
        if(tipsContent == null) return point;
        int contentWidth = tipsContent.getMeasuredWidth();
        int contentHeight = tipsContent.getMeasuredHeight();
        // Left and right tips sit at half the child's height, and top and bottom tips at half its
        // width, measured from this layout's origin without adding padding; with no child the
        // point stays (0,0).
        switch (arrowGravity){
            case Gravity.LEFT:
                point.x = 0;
                point.y = contentHeight / 2f;
                break;
            case Gravity.RIGHT:
                point.x = getMeasuredWidth();
                point.y = contentHeight / 2f;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                point.x = contentWidth / 2f;
                point.y = 0;
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                point.x = contentWidth / 2f;
                point.y = getMeasuredHeight();
                break;
            }
        // Corner gravities override x with a fixed inset from the child's left or right edge; a
        // 300 px wide child with arrowInset 84 px gives x 84 for TOP|LEFT and 216 for TOP|RIGHT.
        switch (arrowGravity){
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.LEFT:
                point.x = arrowInset;
                break;
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                point.x = contentWidth - arrowInset;
                break;
        }
        return point;
    }

    /**
     * Mutates the given point and returns that same object; unhandled gravities leave it
     * unchanged.
     */
    protected PointF applyArrowOffset(PointF point) {
        switch (arrowGravity){
            case Gravity.LEFT:
            case Gravity.RIGHT:
                point.y += arrowOffset;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
               point.x+= arrowOffset;
               break;
        }
        return point;
    }

    /**
     * Get tips content size
     * @return Size
     */
    public Size getContentSize(){
        // Also refreshes the cached tipsContent field; returns null when there is no child,
        // otherwise the child's measured width and height after measuring it again.
        tipsContent = getChildAt(0);
        if (tipsContent!=null) {
            tipsContent.measure(tipsContent.getMeasuredWidth(), tipsContent.getMeasuredHeight());
            return new Size(tipsContent.getMeasuredWidth(), tipsContent.getMeasuredHeight());
        }
        return null;
    }


    /**
     * 是否使用较小的箭头边距（当前固定为false）
     */
    private boolean shouldUseSmallArrow() {
       // init reads this when it computes arrowInset, so the 15 dp inset branch there cannot be
       // reached while this returns false.
       return false;
    }


}
