/*
 * Base for classic header and footer components built from an arrow, a circular progress, a
 * loading bar, a title and an update-time text. classicsStyle decides which of these show and the
 * progress end margins. onMoving maps pull percent onto the circular progress, onReleased and
 * onStartAnimator reveal the bar, and onFinish hides it and returns how long to stay. The view
 * fields must be set before these run, since several methods use them without null checks. Colors
 * reach the kernel through requestBackgroundColor once onInitialized stores it, and the generic T
 * lets setters return the subclass through self().
 */
package com.torviria.widget.smartrefresh.internal;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.api.RefreshComponent;
import com.torviria.widget.smartrefresh.api.RefreshKernel;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;
import com.torviria.widget.smartrefresh.simple.SimpleComponent;

import java.lang.reflect.Method;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public abstract class ClassicsAbstract<T extends ClassicsAbstract<?>> extends SimpleComponent implements RefreshComponent {


    public static final int BUTTON_ID = R.id.torviria_srl_classics_button;
    public static final int TITLE_ID = R.id.torviria_srl_classics_title;
    public static final int ARROW_ID = R.id.torviria_srl_classics_arrow;
    public static final int CIRCULAR_ID = R.id.torviria_srl_classics_circular;
    public static final int PROGRESS_ID = R.id.torviria_srl_classics_progress;
    protected ImageView      arrowView;               //下拉箭头
    protected VCircularProgress circularProgress;     //圆形进度条
    protected VProgressBar   progressBar;             //加载条
    protected TextView       titleView;               //标题文本
    protected TextView       lastUpdateView;               //更新时间文本
    protected RefreshKernel  refreshKernel;
    // Milliseconds onFinish returns as the time to stay after finishing.
    protected int            finishDuration = 300;     //定义加载完成后停留的时间
    // Set by the explicit color setters so setPrimaryColors leaves those colors alone.
    protected boolean textColorSet;
    protected boolean backgroundColorSet;
    protected int primaryColor;
    // 0, 1 or any other value; each picks its own visibility and margin rules.
    protected int classicsStyle = 0;
    // Outcome of initHapticFeedback; stays false below API 23, where the constructor does not
    // probe.
    private boolean hapticEnabled = false;
    // App-level switch checked before the system haptic state.
    private boolean enableVibrate = true;
    private Vibrator vibrator;

    // Style 0 hides the title and other styles show it; the update-time text is hidden in every
    // style.
    public void updateTextVisibility(){
        if(classicsStyle == 0){
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }

        lastUpdateView.setVisibility(GONE);//时间默认不显示
    }

    public ClassicsAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spinnerStyle = SpinnerStyle.DEFAULT;
        // Context.getSystemService(Class) exists from API 23, so older devices get no vibrator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vibrator = getContext().getSystemService(Vibrator.class);
            initHapticFeedback();
        }
        setClipToPadding(false);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels running view property animations and stops a running animated progress drawable
        // so nothing keeps animating off screen.
        circularProgress.animate().cancel();
        arrowView.animate().cancel();
        progressBar.animate().cancel();
        Drawable progressDrawable = progressBar.getDrawable();
        if(progressDrawable instanceof Animatable){
            Animatable animatable = (Animatable) progressDrawable;
            if(animatable.isRunning()){
                animatable.stop();//离开界面时停止仍在执行的loading动画
            }
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // Keeping the kernel lets later color changes reach it; a color set before this point is
        // sent now.
        refreshKernel = kernel;
        refreshKernel.requestBackgroundColor(this,primaryColor);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // 开始刷新
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // A programmatic start shows the same state as a release.
        onReleased(refreshLayout,height,maxDragHeight);
    }


    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success, boolean refreshEnd) {
        // Style 0 restores the title and hides the bar only when refreshEnd is true; other styles
        // hide the bar on every finish.
        if(classicsStyle == 0){
            if(refreshEnd){
                titleView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);//隐藏进度条
            }
        } else{
            progressBar.setVisibility(GONE);//隐藏进度条
        }
        return finishDuration;
    }

    @Override
    public void onMoving(float percent, int offset, int height) {
        super.onMoving(percent, offset, height);
        if(circularProgress != null && circularProgress.getVisibility() == VISIBLE){
            // Percent becomes a clamped 0 to 100 value: 0.456 gives 45 and 1.3 gives 130, clamped
            // to 100. setProgress is skipped when the value is unchanged.
            int progress = (int)(percent*100);
            progress = progress < 0 ? 0 : progress;
            progress = progress > 100 ? 100 : progress;
            if(progress != circularProgress.getProgress()){
                circularProgress.setProgress(progress);
            }
        }
    }

    public void setArrowViewVisibility(int visibility){
        // The arrow is hidden in every style; the circular progress takes the given visibility in
        // styles 0 and 1 and stays hidden otherwise.
        if(classicsStyle == 0){
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(visibility);
        } else if(getClassicsStyle() == 1){
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(visibility);
        } else {
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(GONE);
        }
    }

    public void setArrowViewRotation(int rotation){
        // Rotation is animated only while the arrow is visible.
        if(arrowView != null && arrowView.getVisibility() == VISIBLE){
            arrowView.animate().rotation(rotation);
        }
    }

    @Override
    public void setClassicsStyle(int classicsStyle){
        // Every style hides the title, arrow and circular progress; style 0 clears both progress
        // end margins and the others set them from the same dimension. The casts need both
        // progress views inside a FrameLayout.
        if(classicsStyle != this.classicsStyle){
            VLogUtils.d("vsmartrefresh_5.0.2.2" ,"setClassicsStyle from : "+this.classicsStyle+" , " + "to : "+classicsStyle);
        }
        this.classicsStyle = classicsStyle;
        if(getClassicsStyle() == 0){
            titleView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(GONE);
            FrameLayout.LayoutParams lpProgress = (FrameLayout.LayoutParams) circularProgress.getLayoutParams();
            lpProgress.setMarginEnd(0);
            circularProgress.setLayoutParams(lpProgress);

            FrameLayout.LayoutParams lpProgressBar = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            lpProgressBar.setMarginEnd(0);
            progressBar.setLayoutParams(lpProgressBar);
        } else if(getClassicsStyle() == 1){
            titleView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(GONE);
            FrameLayout.LayoutParams lpProgress = (FrameLayout.LayoutParams) circularProgress.getLayoutParams();
            lpProgress.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            circularProgress.setLayoutParams(lpProgress);

            FrameLayout.LayoutParams lpProgressBar = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            lpProgressBar.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            progressBar.setLayoutParams(lpProgressBar);
        } else {
            titleView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(GONE);
            FrameLayout.LayoutParams lpProgress = (FrameLayout.LayoutParams) circularProgress.getLayoutParams();
            lpProgress.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            circularProgress.setLayoutParams(lpProgress);

            FrameLayout.LayoutParams lpProgressBar = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            lpProgressBar.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            progressBar.setLayoutParams(lpProgressBar);
        }
    }

    public void setEnableVibrate(boolean enableVibrate){
        // Logs and stores only when the value actually changes.
        if(this.enableVibrate != enableVibrate){
            VLogUtils.d("vsmartrefresh_5.0.2.2" ,"setEnableVibrate : "+this.enableVibrate+" , " + enableVibrate);
            this.enableVibrate = enableVibrate;
        }
    }

    /**
     * 手动设置主题色
     */
    @Override
    public void setPrimaryColors(int... colors) {
        // An empty array changes nothing. colors[0] becomes the background unless the background
        // is a bitmap or was set explicitly, and colors[1] becomes the title color unless that was
        // set explicitly. Both flags end false, so colors applied here do not count as explicit.
        if (colors.length > 0) {
            // 注意，会覆盖原有背景
            if (!(getBackground() instanceof BitmapDrawable) && !backgroundColorSet) {
                setPrimaryBackgroundColor(colors[0]);
                backgroundColorSet = false;
            }
            if (!textColorSet) {
                if(colors.length > 1){
                    setTitleTextColor(colors[1]);
                }
                textColorSet = false;
            }
        }
    }

    public T setPrimaryBackgroundColor(@ColorInt int primaryColor){
        // Marks the background as explicit and forwards it only once a kernel exists; otherwise
        // onInitialized sends it later.
        backgroundColorSet = true;
        this.primaryColor = primaryColor;
        if(this.refreshKernel != null){
            refreshKernel.requestBackgroundColor(this,primaryColor);
        }
        return self();
    }

    public T setTitleTextColor(@ColorInt int title) {
        textColorSet = true;
        titleView.setTextColor(title);
        return self();
    }

    private void initHapticFeedback(){
        // Haptics count as enabled only when the system property reads "1", a vibrator exists and
        // the haptic_feedback_enabled setting is nonzero, which it is taken to be when the setting
        // is absent.
        boolean support = "1".equals(VSystemPropertiesUtils.get("persist.vivo.support.lra", "0"));
        if (vibrator == null || !support) {
            this.hapticEnabled = false;
            return;
        }
        this.hapticEnabled = Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0;
    }
    public void vibrateFeedback(){
        // Returns early unless both the app switch and the probed haptic state allow feedback.
        // Otherwise it looks up vibratorPro(int, long, int) by reflection; getDeclaredMethod only
        // searches the vibrator's runtime class, and a missing method or failed call is logged,
        // not thrown.
        if(!enableVibrate){
            return;
        }
        if(!hapticEnabled){//系统设置
            return;
        }
        Class<? extends Vibrator> cls = vibrator.getClass();
        try {
            Method declaredMethod = cls.getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
            if (declaredMethod != null && vibrator != null) {
                declaredMethod.invoke(vibrator, 108, -1, -1);
            }
        } catch (Exception e) {
            VLogUtils.e( e.getMessage());
        }
    }

    public int getClassicsStyle(){
        return this.classicsStyle;
    }

    // Applies the same importance to each child view that exists, skipping null ones.
    protected void setViewsImportantForAccessibility(int importantForAccessibility) {
        if (arrowView != null) {
            arrowView.setImportantForAccessibility(importantForAccessibility);
        }
        if (circularProgress != null) {
            circularProgress.setImportantForAccessibility(importantForAccessibility);
        }
        if (progressBar != null) {
            progressBar.setImportantForAccessibility(importantForAccessibility);
        }
        if (titleView != null) {
            titleView.setImportantForAccessibility(importantForAccessibility);
        }
        if (lastUpdateView != null) {
            lastUpdateView.setImportantForAccessibility(importantForAccessibility);
        }
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

}
