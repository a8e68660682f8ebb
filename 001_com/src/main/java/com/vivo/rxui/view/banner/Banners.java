/*
 * A carousel view that wraps a ViewPager2 and a row of indicator dots, and lays its pages out in
 * one of three modes: mode 0 shows one full page, mode 1 centres the current page with equal
 * padding on both sides, and mode 2 uses uneven padding that pushes the current page toward the
 * left. Construction inflates the layout and posts a BannerInitTask. A device change goes through
 * onDeviceInfoChanged, which picks the mode and calls applyLayout; applyLayout then calls
 * initItemNum to work out how many pages fit, the loop start and the highest allowed position.
 * When looping is on, the page change listener jumps silently from padding pages back into the
 * real range once scrolling stops. Auto-scroll is a runnable that reposts itself, and touch events
 * stop and restart it.
 */
package com.vivo.rxui.view.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.responsivecore.rxuiattrs.BannerAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.util.UiUtils;

import java.lang.ref.WeakReference;

@SuppressWarnings({"unused"})
public class Banners<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout implements DeviceInfoListener {

    protected static final String TAG = "Banners";
    // Message code handled by messageHandler; initItemNum sends it when called with isFrom 1, so
    // the pager jumps to the start position it has just computed.
    protected static final int ITEM_INITED = 0;
    // Layout mode read by applyLayout's switch; any value other than 0, 1 or 2 skips the
    // mode-specific steps but still clears clip-to-padding and notifies stateListener.
    public int defaultType = 0;
    // Number of pages that fit across the pager width, recomputed by initItemNum and -1 until
    // then. Its rounded-up value feeds the adapter's page multiplier and every UiUtils position
    // conversion, which are skipped while it is not positive.
    public float itemNum = -1;
    // Caller-set page count; -1 makes initItemNum derive the count from the pager width and
    // bannerWidth instead.
    public float configuredItemNum = -1;
    public int itemSpacing = 0;
    // Data index of the item showing when applyLayout starts, kept so that a mode switch returns
    // to the same item; -1 until itemNum is known.
    public int realPosition = -1;
    public boolean loopEnabled = false;
    public boolean autoLoop = false;
    public long autoLoopDelay = 3000L;
    public int scrollTime = 500;
    public int startPosition = 0;
    // Highest pager position the layout may rest on, set by initItemNum and used to clamp the
    // position in modes 1 and 2 and in onPageSelected.
    public int maxPosition = -1;
    // Drawable resource id for the highlighted dot; -1 falls back to the built-in focus dot
    // (normalDot works the same way).
    public int focusedDot = -1;
    public int normalDot = -1;
    // Set to the adapter's real data size by setAdapter; addDots turns -1 into 3. Dot indices are
    // taken modulo this count.
    public int dotCount = 3;
    public int bannerWidth = -1;
    public int bannerHeight = -1;
    public int containerWidth = -1;
    // Overrides used by resolveDefaultType for the small device group (smallType) and for all
    // other devices (bigType); -1 defers to rxuiAttrs and then to defaultType.
    public int smallType = -1;
    public int bigType = -1;

    public Context mContext;
    public BA adapter;
    public ViewPager2 viewPager;
    public LinearLayout dotsContainer;
    public Banners<T, BA>.PageChangeListener pageChangeListener;
    public BannerListener stateListener;
    public DefaultBannerTypeStrategy patternListener;
    public DeviceInfo2 deviceInfo;
    public BannerAttrs rxuiAttrs;
    public RxuiAttrs sizeAttrs;
    public VivoPagerSnapHelper pagerSnapHelper;
    public RecyclerView recyclerView;
    public LinearLayout.LayoutParams itemLayoutParams;
    public boolean dotsVisible;
    // Data index whose dot is highlighted, kept so that the next selection can reset that dot to
    // the normal drawable.
    public int previousPosition;
    public int currentPosition;
    public Runnable layoutRunnable;
    public AutoScrollTask autoScrollTask;
    // Bound to the main looper, so the jump to startPosition runs on the UI thread in a later
    // message rather than inside initItemNum.
    public Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == ITEM_INITED) {
                viewPager.setCurrentItem(startPosition,false);
            }
        }
    };

    // Advances the banner by one page and reposts itself after autoLoopDelay. It holds the banner
    // through a WeakReference, so a pending post does not keep the view reachable. For example,
    // with 5 pages at position 4 it computes (4 + 1) % 5 = 0 and wraps to the first page. The
    // chain ends when autoLoop is false, when the adapter has no items, or when the view has been
    // collected.
    public static class AutoScrollTask implements Runnable {

        public final WeakReference<Banners> bannerRef;

        @Override
        public void run() {
            Banners banner = this.bannerRef.get();
            if (banner != null && banner.autoLoop) {
                int totalCount = banner.getItemCount();
                if (totalCount == 0) {
                    return;
                }
                int nextItem = (banner.getCurrentItem() + 1) % totalCount;
                banner.smoothScrollTo(nextItem);
                // Reposting after each step keeps the chain going until stopAutoLoop removes it or
                // autoLoop turns false.
                banner.postDelayed(banner.autoScrollTask, banner.autoLoopDelay);
            }
        }

        public AutoScrollTask(Banners banner) {
            this.bannerRef = new WeakReference<>(banner);
        }
    }

    /**
     * Posts the layout task, replacing a pending one.
     */
    public void postLayoutRunnable() {
        // The task is created lazily and reused; removing it before posting leaves at most one
        // pending instance.
        if (layoutRunnable == null) {
            layoutRunnable = new BannerInitTask(this, this);
        }
        this.removeCallbacks(layoutRunnable);
        this.post(layoutRunnable);
    }

    // The page change listener must exist before it is registered, and the layout must be inflated
    // before the pager and dot container are looked up, so these steps depend on their order.
    public final void init(Context context) {
        mContext = context;
        autoScrollTask = new AutoScrollTask(this);
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Device info is read once here; onDeviceInfoChanged replaces it later.
        deviceInfo = com.vivo.responsivecore.DisplayManager2.getInstance().getDeviceInfo(this.getContext());
        pageChangeListener = new PageChangeListener();
        LayoutInflater.from(context).inflate(R.layout.banners_view, this, true);
        viewPager = findViewById(R.id.banners_content);
        dotsContainer = findViewById(R.id.banners_dots_container);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps up to three pages on each side of the current one bound, so the neighbours shown
        // through the padding in modes 1 and 2 are already laid out.
        viewPager.setOffscreenPageLimit(3);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        ScrollSpeedManger.apply(this);
        // Same lazy create, remove and post sequence as postLayoutRunnable, so the initial setup
        // runs in a later main-thread message.
        if (layoutRunnable == null) {
            layoutRunnable = new BannerInitTask(this, this);
        }
        this.removeCallbacks(layoutRunnable);
        this.post(layoutRunnable);
    }

    public Banners(Context context) {
        this(context, null);
    }

    public Banners(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // The other constructors delegate here, so init runs once for each instance.
    public Banners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * type
     * @return Banners
     */
    public Banners setDefaultType(int type) {
        defaultType = type;
        return this;
    }

    /**
     * Sets the layout params of the indicator dots; -1 keeps the default.
     */
    public Banners setItemLayoutParams(int width, int height, int leftMargin,
                                       int rightMargin, int topMargin, int bottomMargin) {
        // A width or height of -1 becomes WRAP_CONTENT, and a margin of -1 keeps the zero default.
        // Only dots created later by addDots get these params.
        itemLayoutParams = new LinearLayout.LayoutParams(width == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        if (leftMargin != -1){
            itemLayoutParams.leftMargin = leftMargin;
        }
        if (rightMargin != -1){
            itemLayoutParams.rightMargin = rightMargin;
        }
        if (topMargin != -1){
            itemLayoutParams.topMargin = topMargin;
        }
        if (bottomMargin != -1){
            itemLayoutParams.bottomMargin = bottomMargin;
        }
        return this;
    }

    public Banners setCurrentItem2(int item, boolean smoothScroll){
        getViewPager2().setCurrentItem(item,smoothScroll);
        return this;
    }

    /**
     * auto loop delay
     */
    public Banners setAutoLoopDelay(long delay){
        this.autoLoopDelay = delay;
        return this;
    }

    /**
     * @param adapter adapter
     * @return self
     */
    @Nullable
    public Banners setAdapter(@Nullable BA adapter) {
        // A null adapter leaves every field unchanged and returns null instead of this.
        if (adapter == null) {
            return null;
        }
        this.adapter = adapter;
        // The loop flag and page multiplier are set on the adapter before viewPager.setAdapter, so
        // the pager sees the final setup on its first bind.
        getAdapter().setLoopEnabled(isLoop());
        if (configuredItemNum > 0) getAdapter().setPageMultiplier((int) Math.ceil(configuredItemNum));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPosition, false);
        // Uses the data size, not the padded item count, so there is one dot for each real item.
        dotCount = getRealCount();
        return this;
    }

    public Banners setAdapterWithLoop(@Nullable BA adapter, boolean loop){
        this.loopEnabled = loop;
        // Example: loop on with configuredItemNum 2.5 gives ceil(2.5) = 3 as the start; loop on
        // with no configured count gives 1; loop off gives 0.
        int loopStart = loop
                ? (configuredItemNum > 0 ? (int) Math.ceil(configuredItemNum) : 1) : 0;
        setStartPosition(loopStart);
        setAdapter(adapter);
        return this;
    }

    /**
     * Switch mode
     * @param listener listener
     * @return self
     */
    public Banners setPatternListener(DefaultBannerTypeStrategy listener) {
        this.patternListener = listener;
        return this;
    }

    // Without an adapter only the field is stored; with one, the listener is forwarded to it at
    // once.
    public Banners setStateListener(BannerListener listener){
        this.stateListener = listener;
        if (getAdapter() != null) {
            getAdapter().setListener(stateListener);
        }
        LogUtils2.logCtrlDebug(TAG, "registerOnBannerStateListener onBannerStateListener : " + listener);
        return this;
    }


    /**
     * loop
     * @param isLoop 是否轮播
     * @return self
     */
    public Banners setAutoLoop(boolean isLoop) {
        this.autoLoop = isLoop;
        return this;
    }

    // Sets itemNum from the mode, then derives startPosition, the adapter multiplier and
    // maxPosition from it. Example: a 1080 px pager with bannerWidth 400, no configured count and
    // an attribute count of -1 gives 2.7, whose rounded-up value is 3. A pager of width 0 gives 0,
    // which falls back to 2. isFrom 1 also queues the jump to startPosition.
    public void initItemNum(int type, int isFrom){
        if (type == 0) {
            itemNum = 1;
        } else {
            LogUtils2.debugLog(TAG, "initItemNum setItemNum=" + configuredItemNum
                    + ",mBannerItemWidth=" + bannerWidth + ",mBannerAttrs=" + rxuiAttrs);
            if (configuredItemNum == -1 && bannerWidth != -1 && rxuiAttrs != null && rxuiAttrs.getBannerItemNum() == -1){
                itemNum = ((float) viewPager.getWidth() / bannerWidth);
                LogUtils2.debugLog(TAG, "initItemNum mViewPager2.getWidth()=" + viewPager.getWidth() + ",itemNum=" + itemNum);
                if (itemNum <= 0){
                    itemNum = 2;
                }
            } else {
                // This branch can leave itemNum at -1 when nothing is configured, and the loop
                // setup below is then skipped.
                itemNum = configuredItemNum;
            }
        }
        int autoLoopPosition;
        // The loop branch calls the adapter directly, so it needs setAdapter to have run; the
        // non-loop branch reads a count of 0 when there is no adapter.
        if (itemNum > 0 && loopEnabled) {
            setStartPosition(UiUtils.getLoopedPosition(isLoop(),0, getRealCount(), (int) Math.ceil(itemNum)));
            getAdapter().setPageMultiplier((int) Math.ceil(itemNum));
            if (isFrom == 1){
                Message message = new Message();
                message.what = ITEM_INITED;
                messageHandler.sendMessage(message);
            }
            autoLoopPosition = getItemCount() - UiUtils.getLoopStep((int) Math.ceil(itemNum));
        } else {
            // Without looping the last real position is the limit; for example, 5 items give
            // maxPosition 4.
            autoLoopPosition = getItemCount() - 1;
        }
        maxPosition = autoLoopPosition;
        LogUtils2.logCtrlDebug(TAG, "initItemNum type:" + type + ",isFrom:" + isFrom +
                ",itemNum:" + itemNum + ",mMaxPosition:" + maxPosition);
    }

    // A strategy object, when set, decides the mode itself; otherwise resolveDefaultType picks it.
    // applyLayout(0) then relays out without queuing the ITEM_INITED jump.
    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo2) {
        deviceInfo = deviceInfo2;
        if (patternListener != null) {
            patternListener.resolveBannerType(this,deviceInfo2);
            LogUtils2.logCtrlDebug(TAG, "onDisplayChanged bannersPatternSwitch type=" + defaultType);
        } else {
            defaultType = resolveDefaultType();
            LogUtils2.logCtrlDebug(TAG, "onDisplayChanged initDefaultType type=" + defaultType);
        }
        applyLayout(0);
    }

    /**
     * scroll to
     * @param item index
     * @return self
     */
    public Banners smoothScrollTo(int item){
        getViewPager2().setCurrentItem(item,true);
        return this;
    }

    /**
     * focus point
     * @param focusedDot focusedDot
     * @param normalDot normalDot
     * @return self
     */
    public Banners setDotDrawables(int focusedDot,int normalDot) {
        // Only stores the ids; dots already shown keep their drawables until addDots runs or a
        // page is selected.
        this.focusedDot = focusedDot == -1 ? R.drawable.banner_focus_dot : focusedDot;
        this.normalDot = normalDot == -1 ? R.drawable.banner_normal_dot : normalDot;
        LogUtils2.debugLog(TAG, "setDots mFocusedDot=" + this.focusedDot + ",mNormalDot=" + this.normalDot);
        return this;
    }

    public Banners setDotsVisible(boolean isShow){
        LogUtils2.debugLog(TAG, "setDotsVisible isShow=" + isShow);
        dotsVisible = isShow;
        // GONE removes the row from layout. Showing it rebuilds the dots from dotCount, and hiding
        // leaves the old dot views in place.
        dotsContainer.setVisibility(dotsVisible ? View.VISIBLE : View.GONE);
        if (dotsVisible){
            addDots(dotCount);
        }
        return this;
    }

    /**
     * is loop
     * @return is loop
     */
    public boolean isLoop() {
        return loopEnabled;
    }

    /**
     * start loop
     * @return self
     */
    public Banners startAutoLoop() {
        LogUtils2.debugLog(TAG, "start mIsAutoLoop=" + autoLoop);
        // Removing any pending task before posting keeps repeated calls from stacking several
        // timers; nothing happens while autoLoop is false.
        if (autoLoop) {
            stopAutoLoop();
            this.postDelayed(autoScrollTask, autoLoopDelay);
        }
        return this;
    }

    /**
     * @param startPosition start index
     * @return self
     */
    public Banners setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    /**
     * stop loop
     * @return self
     */
    public Banners stopAutoLoop() {
        LogUtils2.debugLog(TAG, "stop mIsAutoLoop=" + autoLoop);
        if (autoLoop) {
            this.removeCallbacks(autoScrollTask);
        }
        return this;
    }

    /**
     * @param dotCount point count
     * @return self
     */
    public Banners addDots(int dotCount) {
        LogUtils2.logCtrlDebug(TAG, "addViewPagerDots count=" + dotCount + ",currentPosition=" + currentPosition);
        dotsContainer.removeAllViews();
        dotsContainer.setVisibility(View.VISIBLE);
        // The dot matching currentPosition gets the focused drawable, and every other dot gets the
        // normal one.
        this.dotCount = dotCount == -1 ? 3 : dotCount;
        for (int i = 0; i < this.dotCount; i++) {
            ImageView imageView = new ImageView(dotsContainer.getContext());
            if (itemLayoutParams != null) {
                imageView.setLayoutParams(itemLayoutParams);
            }
            int resId = i == currentPosition
                    ? (focusedDot == -1 ? R.drawable.banner_focus_dot : focusedDot)
                    : (normalDot == -1 ? R.drawable.banner_normal_dot : normalDot);
            imageView.setBackgroundResource(resId);
            dotsContainer.addView(imageView);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While user input is disabled, such as on a loop padding page, touches pass through
        // without touching auto-scroll.
        if (!viewPager.isUserInputEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoLoop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Lifting or cancelling the touch restarts auto-scroll with a full autoLoopDelay,
                // not the time that was left.
                startAutoLoop();
                break;
        }
        // The event is always passed on to the children, so the pager still receives the drag.
        return super.dispatchTouchEvent(event);
    }

    // Phone and foldable device types, plus three specific responsive states, use smallType; every
    // other device uses bigType. In both groups the precedence is the size override, then the
    // rxuiAttrs default type, then the current defaultType. deviceInfo must be non-null.
    public final int resolveDefaultType() {
        LogUtils2.debugLog(TAG, "initDefaultType mCurrentDeviceInfo=" + deviceInfo);
        if (TextUtils.equals(deviceInfo.getDeviceType(), "phone") ||
                TextUtils.equals(deviceInfo.getDeviceType(), "foldable") ||
                deviceInfo.getResponsiveState() == 64 ||
                deviceInfo.getResponsiveState() == 256 ||
                deviceInfo.getResponsiveState() == 4) {
            if (rxuiAttrs != null){
                return  getSmallType() == -1
                        ? (rxuiAttrs.getDefaultType() == -1
                        ? defaultType
                        : rxuiAttrs.getDefaultType())
                        : getSmallType();
            }
            return getSmallType() == -1 ? defaultType : getSmallType();
        } else {
            if (rxuiAttrs != null){
                return getBigType() == -1
                        ? (rxuiAttrs.getDefaultType() == -1
                        ? defaultType
                        : rxuiAttrs.getDefaultType())
                        : getBigType();
            }
            return getBigType() == -1 ? defaultType : getBigType();
        }
    }

    public Banners setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
        return this;
    }

    public Banners setSmallType(int type){
        this.smallType = type;
        return this;
    }

    public Banners setBigType(int type){
        this.bigType = type;
        return this;
    }

    // Applies the same left and right offset to every item, so adjacent items end up 2 × offset
    // apart; for example, an itemSpacing of 8 gives 16 px.
    public static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        public int offset;

        public ItemOffsetDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = outRect.left = offset;
        }
    }

    // Tracks scroll state and turns pager positions into data indices for the dots and
    // stateListener.
    public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        public boolean dragging;
        public int lastPage = -1;

        PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // ViewPager2 states 1 and 2 are dragging and settling, so programmatic smooth scrolls
            // such as auto-scroll also set dragging and update the dots.
            if (state == 1 || state == 2) {
                this.dragging = true;
            } else if (0 == state) {
                this.dragging = false;
                // Once scrolling stops on a loop padding page, the pager jumps without animation
                // by one data length, and input that onPageSelected disabled is enabled again. For
                // example, with 5 real items, landing before the first real page moves forward 5
                // positions, and landing past the last moves back 5.
                if (lastPage!= -1 && loopEnabled){
                    int step = UiUtils.getLoopStep((int) Math.ceil(itemNum));
                    if (lastPage < step) {
                        viewPager.setUserInputEnabled(true);
                        Banners.this.setCurrentItem2(lastPage + getRealCount(), false);
                    } else if (lastPage >= step + getRealCount()){
                        viewPager.setUserInputEnabled(true);
                        Banners.this.setCurrentItem2(lastPage - getRealCount(), false);
                    }
                }
            }
            // stateListener receives the raw scroll state through its onPageSelected callback.
            if (stateListener != null) {
                stateListener.onPageSelected(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Reports the data index rather than the pager position, or 0 while itemNum is not yet
            // positive.
            int currentPosition = itemNum > 0
                    ? UiUtils.getDataPosition(isLoop(), position, getRealCount(), (int) Math.ceil(itemNum))
                    : 0;
            if (stateListener != null) {
                stateListener.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The silent jump made at idle happens after dragging has been cleared, so that jump
            // does not run this block.
            if (this.dragging){
                int pageMultiplier = (int) Math.ceil(itemNum);
                int step = UiUtils.getLoopStep((int) Math.ceil(itemNum));
                // Block input while the pager sits on a loop padding page
                if (loopEnabled && (position < step || position >= getRealCount() + step)) {
                    viewPager.setUserInputEnabled(false);
                }
                lastPage = position;
                int currentPosition = UiUtils.getDataPosition(isLoop(), position, getRealCount(), pageMultiplier);
                // Without looping, modes 1 and 2 pull a position past maxPosition back with an
                // animated scroll.
                if (!isLoop() && position > maxPosition && defaultType != 0){
                    viewPager.setCurrentItem(maxPosition);
                }
                if (stateListener != null) {
                    stateListener.onPageScrollStateChanged(currentPosition);
                }
                // Dots are indexed modulo dotCount; for example, with 3 dots, data index 4 lights
                // dot 1.
                if (dotsContainer != null && dotsContainer.getChildAt(previousPosition % dotCount) != null) {
                    View view = dotsContainer.getChildAt(previousPosition % dotCount);
                    view.setBackgroundResource(normalDot == -1 ? R.drawable.banner_normal_dot : normalDot);
                }
                if (dotsContainer != null && dotsContainer.getChildAt(currentPosition % dotCount) != null) {
                    View view = dotsContainer.getChildAt(currentPosition % dotCount);
                    view.setBackgroundResource(focusedDot == -1 ? R.drawable.banner_focus_dot : focusedDot);
                }
                previousPosition = currentPosition;
                Banners.this.currentPosition = currentPosition;
            }
        }
    }

    // -1 keeps the current value. This does nothing until applyLayout has captured the
    // RecyclerView, and a later applyLayout overwrites the padding in modes 0, 1 and 2.
    public void setItemPaddingLeft(int left){
        LogUtils2.debugLog(TAG, "setItemPaddingLeft left=" + left + ",mRecyclerView=" + recyclerView);
        if (recyclerView != null){
            recyclerView.setPadding(left == -1 ? recyclerView.getPaddingLeft() : left,
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom());
        }
    }

    public void setItemPaddingRight(int right){
        LogUtils2.debugLog(TAG, "setItemPaddingRight right=" + right + ",mRecyclerView=" + recyclerView);
        if (recyclerView != null){
            recyclerView.setPadding(recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    right == -1 ? recyclerView.getPaddingRight() : right,
                    recyclerView.getPaddingBottom());
        }
    }

    // The first call captures ViewPager2's inner RecyclerView as child 0 and attaches the snap
    // helper to it; after that, recyclerView must be non-null. realPosition is taken from the old
    // itemNum before the mode recomputes it.
    public final void applyLayout(int isFrom) {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) viewPager.getChildAt(0);
            if (recyclerView != null) {
                pagerSnapHelper = new VivoPagerSnapHelper();
                pagerSnapHelper.attachToRecyclerView(recyclerView);
            }
        }
        int currentItem = viewPager.getCurrentItem();
        if (itemNum > 0){
            realPosition = UiUtils.getDataPosition(isLoop(), currentItem, getRealCount(), (int) Math.ceil(itemNum));
        }
        LogUtils2.logCtrlDebug(TAG, "isFrom type:" + defaultType
                + " , currentItem:" + currentItem  + " , mMaxPosition:" + maxPosition
                + ", itemNum:" + itemNum + " , realPosition:" + realPosition);
        switch (defaultType) {
            case 0:
                initItemNum(defaultType, isFrom);
                recyclerView.setPadding(0, 0, 0, 0);
                if (realPosition >= 0 && isLoop()){
                    viewPager.setCurrentItem(UiUtils.getLoopedPosition(isLoop(),realPosition, getRealCount(),(int) Math.ceil(itemNum)) ,false);
                } else {
                    viewPager.setCurrentItem(currentItem ,false);
                }
                removeItemDecorations();
                recyclerView.addItemDecoration(new ItemOffsetDecoration(0));
                break;
            case 1:
                viewPager.setPageTransformer(new BannerPageTransformer(1F));
                removeItemDecorations();
                recyclerView.addItemDecoration(new ItemOffsetDecoration(itemSpacing));
                int item = currentItem;
                // Deferred with post, so initItemNum and the padding maths run in a later
                // main-thread message, after onItemSelected below has already fired.
                post(new Runnable() {
                    @Override
                    public void run() {
                        initItemNum(defaultType, isFrom);
                        int padding = 0;
                        if (itemNum > 1) {
                            // Equal padding centres one page. For example, a width of 1080 with
                            // itemNum 3 gives 1080 / 3 × 1 = 360 on each side, leaving a 360 px
                            // page in the middle.
                            padding = (int) (viewPager.getWidth() / itemNum * ((itemNum - 1) / 2));
                        }
                        recyclerView.setPadding(padding,0,padding,0);
                        // A position past the limit is clamped to maxPosition; otherwise the
                        // layout returns to the saved data item, mapped back to a pager position,
                        // or to the old position.
                        if (item > maxPosition){
                            recyclerView.scrollToPosition(maxPosition);
                        } else {
                            if (realPosition >= 0){
                                recyclerView.scrollToPosition(UiUtils.getLoopedPosition(isLoop(),realPosition, getRealCount(),(int) Math.ceil(itemNum)));
                            } else {
                                recyclerView.scrollToPosition(item);
                            }
                        }
                        LogUtils2.debugLog(TAG, "FOCUSED_STATE itemNum=" + itemNum
                                + ",padding=" + padding + " item =" + item);

                    }
                });
                break;
            case 2:
                viewPager.setPageTransformer(new BannerPageTransformer(1F));
                removeItemDecorations();
                recyclerView.addItemDecoration(new ItemOffsetDecoration(itemSpacing));
                int item2 = currentItem;
                post(new Runnable() {
                    @Override
                    public void run() {
                        initItemNum(defaultType, isFrom);
                        int leftPadding = 0;
                        int rightPadding = 0;
                        if (itemNum > 2) {
                            // For example, a width of 1080 with itemNum 3 gives 360 × 0.5 = 180 on
                            // the left and 360 × 1.5 = 540 on the right. With itemNum 1.5 the left
                            // padding is 0 and the right is 720 × 0.5 = 360.
                            leftPadding = (int) (viewPager.getWidth() / itemNum * ((itemNum - 2)/2));
                            rightPadding = (int) (viewPager.getWidth() / itemNum * (itemNum/2));
                        } else if (itemNum > 1) {
                            rightPadding = (int) (viewPager.getWidth() / itemNum * (itemNum - 1));
                        }
                        recyclerView.setPadding(leftPadding, 0, rightPadding, 0);
                        if (item2 > maxPosition){
                            viewPager.setCurrentItem(maxPosition,false);
                        } else if (realPosition >= 0){
                            viewPager.setCurrentItem(UiUtils.getLoopedPosition(isLoop(),realPosition, getRealCount(),(int) Math.ceil(itemNum)) ,false);
                        } else {
                            viewPager.setCurrentItem(item2,false);
                        }
                        LogUtils2.debugLog(TAG, "PARALLEL_STATE itemNum=" + itemNum
                                + ",paddingLeft=" + leftPadding + ",paddingRight=" + rightPadding + " item =" + item2);

                    }
                });
                break;
        }
        // Lets pages that lie in the padding area draw, so the neighbouring pages stay visible.
        recyclerView.setClipToPadding(false);
        if (stateListener != null) {
            stateListener.onItemSelected(defaultType);
        }
    }

    // Called before each mode adds its own ItemOffsetDecoration.
    public final void removeItemDecorations() {
        if (recyclerView != null
                && recyclerView.getItemDecorationCount() > 0) {
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getBigType() {
        return bigType;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public int getCurrentItem() {
        return getViewPager2().getCurrentItem();
    }

    // The adapter's full item count, padding pages included, whereas getRealCount is the data
    // size; both are 0 without an adapter.
    public int getItemCount() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }

    public float getItemNum(){
        return this.itemNum;
    }

    public int getRealCount() {
        return getAdapter() != null ? getAdapter().getDataSize() : 0;
    }

    public int getScrollTime() {
        return scrollTime;
    }

    public int getSmallType() {
        return smallType;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public ViewPager2 getViewPager2() {
        return viewPager;
    }

}
