/*
 * Hosts a bottom sheet whose container layout is inflated lazily, on the first call to getBehavior
 * or a background setter, and is driven by a VBottomSheetBehavior. Settings made before inflation
 * (cancelable, maxHeight, responsive state) are kept in fields and copied onto the behavior when
 * it is created. The behavior reports drag, slide and scroll changes back through sheetCB, which
 * updates the divider, handle bar, hover helper and scrim. Header content is only collected into a
 * SheetHeaderParams object here. Hiding takes two passes through hide(): the first asks the
 * behavior for the hidden state, and the callback's second call makes the view GONE.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.ResponsiveCallback;
import com.torviria.widget.responsive.ResponsiveState2;

import java.lang.reflect.Method;

/**
 * Starts GONE. It consumes touches that reach it unless touchPassThrough is set, and it forwards
 * pointer-class hover and touch events to hoverManager while hover is enabled.
 */
public class VBottomSheet extends FrameLayout implements ResponsiveCallback {
   private int blurType;
   private HoverEffectHelper hoverManager;
   private int lastUiMode;
   private Context themedContext;
   private boolean followSystemDarkMode;
   private boolean canceledOnTouchOutsideSet;
   boolean cancelable;
   private boolean canceledOnTouchOutside;
   boolean dismissWithAnimation;
   /**
    * Null until ensureContainer runs; read it through getBehavior() so it gets created on demand.
    */
   private VBottomSheetBehavior<LinearLayout> behavior;
   private FrameLayout container;
   private CoordinatorLayout coordinatorLayout;
   private VCustomRoundRectLayout bottomSheet;
   private View slidingView;
   private BaseStateManager responsiveHelper;
   private ResponsiveState2 responsiveState;
   private boolean hoverEnabled;
   private int handleBarHeightDp;
   private boolean applyGlobalTheme;
   private boolean touchPassThrough;
   private boolean dividerSuppressed;
   private boolean handleBarSuppressed;
   private int dragMode;
   /**
    * Pending value for the behavior; -1 until setMaxHeight is called before the behavior exists.
    */
   private int maxHeight;

   /**
    * Built once in the constructor and registered on the behavior in ensureContainer, so it only
    * receives events after the container is inflated.
    */
   private VBottomSheetBehavior.BottomSheetCallback sheetCB;

   public VBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public VBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   public VBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      // Field defaults are assigned here because these fields are declared further down the class
      // without initializers.
      this.dimEnabled = false;
      this.dimAmount = 0.3F;
      this.scrimDrawable = new ColorDrawable(-16777216);
      this.scrimAlpha = 0;
      this.followSystemDarkMode = true;
      this.cancelable = true;
      this.canceledOnTouchOutside = true;
      this.applyGlobalTheme = false;
      this.touchPassThrough = false;
      this.dividerSuppressed = false;
      this.handleBarSuppressed = false;
      this.dragMode = 0;
      this.maxHeight = -1;
      this.followSystemRadius = true;
      this.backgroundCardStyle = false;
      this.animatingHide = false;
      this.hoverManager = new HoverEffectHelper();

      //   全局主题生效时直接使用传入的context，否则按ROM版本映射资源
      VLogUtils.d("vsheet_5.1.0.1", "new instance");
      this.themedContext = VGlobalThemeUtils.isApplyGlobalTheme(context) ? context : ResMapManager.byRomVer(context);
      this.applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
      // Header content holder, filled by the title, description, image, view and footer setters.
      this.contentData = new SheetHeaderParams();


      // Hidden until shown; isShowing() tests this visibility.
      this.setVisibility(View.GONE);

      this.responsiveHelper = new BaseStateManager();
      this.responsiveHelper.attach(this);

      this.responsiveHelper = new BaseStateManager();
      this.responsiveHelper.attach(this);

      this.sheetCB = new VBottomSheetBehavior.BottomSheetCallback() {
         @Override
         public void onScrollingStateChanged(boolean scrolling) {
            // Shows the title divider while the content scrolls and makes it INVISIBLE, keeping
            // its layout space, once scrolling stops; dividerSuppressed keeps it from being shown.
            if (titleDividerView != null && !dividerSuppressed) {
               if (scrolling) {
                  titleDividerView.setVisibility(View.VISIBLE);
               } else {
                  titleDividerView.setVisibility(View.INVISIBLE);
               }
            }
         }

         @Override
         public void onHideStarted() {
            //     隐藏开始时，重置指针
            boolean removeFromTouchEvent = false;
            // Resets the hover pointer first, then starts the scrim fade, whose end listener can
            // call hide() again.
            if (hoverEnabled) {
               hoverManager.resetPointer(removeFromTouchEvent);
            }
            fadeScrim();
         }

         @Override
         public void onStateChanged(@NonNull View bottomSheetView, int newState) {
            // 5: 隐藏状态
            if (5 == newState) {
               // Reaching state 5 calls hide(); since the behavior is already in state 5, hide()
               // takes its second branch and makes this view GONE.
               hide();
            }

            if (dragHandleBar != null) {
               dragHandleBar.setState(newState);
            }

            // Hover targets are repositioned on every state change because the handle bar and the
            // other targets move with the sheet.
            if (hoverEnabled && hoverManager != null) {
               hoverManager.updateTargetPosition(dragHandleBar);
               hoverManager.updateAllTargetsPosition();

               // 1: 拖拽状态，拖拽开始时重置指针
               if (newState == 1) {
                  boolean refresh = false;
                  hoverManager.resetPointer(refresh);
               }
            }
         }


         @Override
         public void onSlide(@NonNull View bottomSheetView, float slideOffset, int left, int top) {
            if (slidingView != null) {
               // Keeps slidingView moving against the sheet between the expanded and collapsed
               // offsets. Example: expanded 100, collapsed 400. top 250 gives translationY 100 -
               // 250 = -150; top 500 is clamped to 100 - 400 = -300; top 100 or less gives 0.
               if (top > getBehavior().getExpandedOffset() && top <= getBehavior().collapsedOffset) {
                  slidingView.setTranslationY(getBehavior().getExpandedOffset() - top);
               } else if (top > getBehavior().collapsedOffset) {
                  slidingView.setTranslationY(getBehavior().getExpandedOffset() - getBehavior().collapsedOffset);
               } else {
                  slidingView.setTranslationY(0);
               }
            }
         }

         @Override
         public void onScrollableChanged(View bottomSheetView, boolean scrollable) {
            if (dragHandleBar != null) {
               // The handle bar is visible only when the sheet content is scrollable and the bar
               // is not suppressed; otherwise it is INVISIBLE, so the layout does not jump.
               if (scrollable && !handleBarSuppressed) {
                  dragHandleBar.setVisibility(View.VISIBLE);
               } else {
                  dragHandleBar.setVisibility(View.INVISIBLE);
               }
            }
         }
      };
      // Baseline for onConfigurationChanged, which refreshes colors only when uiMode differs from
      // this value.
      this.lastUiMode = context.getResources().getConfiguration().uiMode;
   }



   private LayoutInflater getLayoutInflater() {
      // Inflates with the themed context, so inflated views resolve the resources chosen in the
      // constructor.
      return LayoutInflater.from(this.themedContext);
   }

   public void setContentView(int layoutResId) {
      if (layoutResId != 0) {
         // Layout params come from coordinatorLayout, but the view is not attached; it is only
         // stored in contentData. Before the container is inflated, coordinatorLayout is still
         // null. A resource id of 0 is ignored.
         View view = this.getLayoutInflater().inflate(layoutResId, this.coordinatorLayout, false);
         this.contentData.leftView = view;
      }
   }

   public void setContentView(View view) {
      this.contentData.leftView = view;
   }

   public void setCancelable(boolean cancelable) {
      // Only a real change is applied. Without a behavior, the value is copied into setHideable
      // when ensureContainer creates one.
      if (this.cancelable != cancelable) {
         this.cancelable = cancelable;
         if (this.behavior != null) {
            this.behavior.setHideable(cancelable);
         }

      }
   }

   public HoverEffectHelper getHoverManager() {
      return this.hoverManager;
   }

   /**
    * Calling this creates the container through getBehavior(). Modes 1 and 2 set a 150dp peek
    * height, and mode 2 also turns off fit-to-contents. Any other mode sets the peek height to -1.
    */
   public void setDragMode(int dragMode) {
      this.dragMode = dragMode;
      this.getBehavior().setAnimationMode(dragMode);
      switch (dragMode) {
         case 1:
            this.getBehavior().setPeekHeight(VResUtils.dp2Px(150));
            break;
         case 2:
            this.getBehavior().setPeekHeight(VResUtils.dp2Px(150));
            this.getBehavior().setFitToContents(false);
            break;
         default:
            this.getBehavior().setPeekHeight(-1);
      }

   }

   public void setMaxHeight(int maxHeight) {
      // Once the behavior exists, the value goes straight to it and the field is left unchanged;
      // before that, the field holds it until ensureContainer.
      if (this.behavior != null) {
         this.behavior.setMaxHeight(maxHeight);
      } else {
         this.maxHeight = maxHeight;
      }

   }

   public void setState(int state) {
      this.getBehavior().setState(state);
   }

   public boolean dispatchGenericMotionEvent(MotionEvent event) {
      // The check order matters: getBehavior() is reached only when hover is enabled and may
      // inflate the container. Events during the hide animation or from non-pointer sources skip
      // the helper. Every event still goes to super.
      if (hoverEnabled && !this.getBehavior().isHideAnimating() &&
              (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
         int action = event.getAction();
         switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_EXIT:
               this.hoverManager.dispatchHoverEvent(event);
               break;
         }
      }

      return super.dispatchGenericMotionEvent(event);
   }

   public boolean dispatchTouchEvent(MotionEvent ev) {
      // Same gating as the hover path: only down, move, up and cancel from pointer-class sources
      // are copied to the helper, and normal dispatch always follows.
      if (hoverEnabled && !this.getBehavior().isHideAnimating() &&
              (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
         int action = ev.getAction();
         switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
               this.hoverManager.dispatchTouchEvent(ev);
               break;
         }
      }

      return super.dispatchTouchEvent(ev);
   }

   public void onConfigurationChanged(Configuration newConfig) {
      // The responsive helper sees every configuration change; the color and blur refresh below
      // runs only on a UI mode change while following the system dark mode.
      this.responsiveHelper.onConfigurationChanged(newConfig);
      int uiMode = newConfig.uiMode;
      if (this.followSystemDarkMode && this.lastUiMode != uiMode) {
         this.lastUiMode = uiMode;
         Resources res = this.themedContext.getResources();
         if (this.bottomSheet != null) {
            this.bottomSheet.updateBackground();
            // Blur settings are pushed to the sheet again only when blur is enabled. Night mode
            // and content type are sent only if their setters were called, so unset values keep
            // the sheet's own defaults.
            if (blurEnable) {
               if (nightModeBlurSet) {
                  this.bottomSheet.setBlurNightMode(nightModeBlur);
               }
               if (blurContentTypeSet) {
                  this.bottomSheet.setBlurContentType(blurContentType);
               }
               this.bottomSheet.setBlurWindow(blurWindow);
               this.bottomSheet.setBlurType(blurType);
               this.bottomSheet.setBlurRadius(blurRadius);
               this.bottomSheet.setBlurEnable(blurEnable);
            }
         }

         // Text colors, handle bar and button backgrounds are reloaded after the background. This
         // also replaces any tint set through setCloseButtonColor.
         this.setColors(res);
      }
   }

   @Override
   public Activity getResponsiveSubject() {
      return VViewUtils.getActivityFromContext(this.themedContext);
   }


   @Override
   public void onResponsiveStateChanged(Configuration configuration, ResponsiveState2 newState, boolean isChanged) {
      // The state is stored so that ensureContainer can hand it to a behavior created later.
      this.responsiveState = newState;
      if (this.behavior != null) {
         this.behavior.setResponsiveHelper(newState);
      }

   }


   @Override
   public void onResponsiveStateAttached(ResponsiveState2 initialState) {
      this.responsiveState = initialState;
      if (this.behavior != null) {
         this.behavior.setResponsiveHelper(initialState);
      }

   }

   public boolean onTouchEvent(MotionEvent event) {
      // Returning true consumes every touch that reaches this full-size view, so views behind the
      // sheet get nothing unless pass-through is on.
      if (this.touchPassThrough) {
         return super.onTouchEvent(event);
      } else {
         return true;
      }
   }

   public void hide() {
      VBottomSheetBehavior<LinearLayout> behavior = this.getBehavior();
      // 5: 隐藏状态
      if (behavior.state != 5) {
         behavior.setState(5);
      } else {
         // While the scrim fade is running, the final step waits; the fade's end listener clears
         // animatingHide and calls hide() again.
         if (this.animatingHide) {
            return;
         }

         bottomSheet.setVisibility(View.INVISIBLE);
         this.getBehavior().dispatchDragStateChanged(4);

         this.setVisibility(View.GONE);
      }
   }

   public boolean isShowing() {
      // Only VISIBLE counts as showing; both GONE and INVISIBLE count as not showing.
      return this.getVisibility() == View.VISIBLE;
   }

   public void setCanceledOnTouchOutside(boolean cancel) {
      // Turning outside-cancel on forces the sheet to be cancelable, and so hideable. Turning it
      // off leaves cancelable as it was.
      if (cancel && !this.cancelable) {
         this.setCancelable(true);
      }

      this.canceledOnTouchOutside = cancel;
      this.canceledOnTouchOutsideSet = true;
   }

   public VBottomSheetBehavior<LinearLayout> getBehavior() {
      // Creating the behavior inflates the whole container, so any getter that goes through here
      // can trigger layout inflation.
      if (this.behavior == null) {
         this.ensureContainer();
      }

      return this.behavior;
   }

   public void setDraggable(boolean draggable) {
      this.getBehavior().setDraggable(draggable);
   }

   public void setDismissWithAnimation(boolean dismissWithAnimation) {
      // Only stored and returned by the getter; nothing else in this class reads it.
      this.dismissWithAnimation = dismissWithAnimation;
   }

   public boolean getDismissWithAnimation() {
      return this.dismissWithAnimation;
   }

   private FrameLayout ensureContainer() {
      if (this.container == null) {


         // Because a root is passed, inflate attaches the layout to this view and returns this
         // view, so container is this sheet and the lookups below search its new children.
         this.container = (FrameLayout) inflate(this.themedContext, R.layout.torviria_sheet_container_rom14_0, this);
         this.coordinatorLayout = this.container.findViewById(R.id.coordinator);
         this.bottomSheet = this.container.findViewById(R.id.design_bottom_sheet);
         // Clipping to the outline lets the rounded outline cut off both children and background.
         this.bottomSheet.setClipToOutline(true);


         // Outline shadow colors exist only from API 28 on, hence the version check.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.bottomSheet.setOutlineSpotShadowColor(themedContext.getResources()
                    .getColor(R.color.torviria_sheet_shadow_color_rom14_0));
         }

         this.behavior = VBottomSheetBehavior.from(this.bottomSheet);
         this.behavior.addBottomSheetCallback(this.sheetCB);
         // Pending values collected before inflation are applied here, the only place where they
         // reach a new behavior.
         this.behavior.setHideable(this.cancelable);
         this.behavior.setMaxHeight(this.maxHeight);
         this.behavior.setPeekHeight(-1);
         if (this.responsiveState != null) {
            this.behavior.setResponsiveHelper(this.responsiveState);
         }

         this.behavior.setSaveFlags(0);


      }

      // Runs on every call, not only the first: the scrim starts fully transparent and is set as
      // the coordinator's background, and fadeScrim animates its alpha later.
      this.scrimDrawable.setAlpha(0);
      this.coordinatorLayout.setBackground(this.scrimDrawable);

      return this.container;
   }


   private void applyNightMode(View view, int nightMode) {
      // Calls View.setNightMode through reflection. Any exception is swallowed, so on platforms
      // without the method the call does nothing.
      try {
         Class<?> viewClass = Class.forName("android.view.View");
         Method setNightModeMethod = viewClass.getDeclaredMethod("setNightMode", int.class);
         setNightModeMethod.setAccessible(true);
         setNightModeMethod.invoke(view, nightMode);
      } catch (Exception e) {
      }
   }

   /**
    * Current scrim alpha in the 0–255 drawable range; fadeScrim starts from it and writes each
    * animated value back.
    */
   private int scrimAlpha;
   private ValueAnimator fadeAnimator;
   private Drawable scrimDrawable;
   private ValueAnimator dimAnimator;
   private boolean dimEnabled;
   /**
    * True while the scrim fade runs; hide() checks it to delay its final step.
    */
   private boolean animatingHide;
   private float dimAmount;// 默认0.3f（变暗）
   private boolean followSystemRadius;
   private boolean backgroundCardStyle;

   public void fadeScrim() {
      // A fade already running is left alone so that repeated hide starts do not restart it; a
      // running dim animation is cancelled so the two do not fight over the alpha.
      if (this.fadeAnimator != null && this.fadeAnimator.isRunning()) {
         return;
      }

      if (this.dimAnimator != null && this.dimAnimator.isRunning()) {
         this.dimAnimator.cancel();
      }

      // Without dimming there is no fade, and hiding is not delayed.
      if (this.dimEnabled) {
         // 退出
         this.fadeAnimator = ValueAnimator.ofInt(this.scrimAlpha, 0);
         this.fadeAnimator.setDuration(300L);

         // 贝塞尔曲线：x1=0.25，y1=0.1，x2=0.25，y2=1.0
         this.fadeAnimator.setInterpolator(
                 new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
         this.fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               scrimAlpha = (int) fadeAnimator.getAnimatedValue();
               scrimDrawable.setAlpha(scrimAlpha);
            }
         });
         this.fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
               VBottomSheet.this.animatingHide = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
               VBottomSheet.this.animatingHide = false;
               // Finishes a hide that was deferred because of animatingHide; the check avoids
               // acting after the view is already GONE.
               if (VBottomSheet.this.isShowing()) {
                  VBottomSheet.this.hide();
               }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
         });
         this.fadeAnimator.start();
      }

   }

   public int getSystemRadius() {
      // The level-1 dimension is the default; system fillet levels are consulted only when
      // following the system radius on merged ROM version 14.0 or higher. Example: level 2 selects
      // the level-2 dimension, and an unknown level such as 7 falls back to level 1.
      int radius = this.themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
      if (this.followSystemRadius && VRomVersionUtils.getMergedRomVersion(this.themedContext) >= 14.0F) {
         switch (VThemeIconUtils.getSystemFilletLevel()) {
            case 0:
               radius = this.themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
               break;
            case 1:
               radius = this.themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
               break;
            case 2:
               radius = this.themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
               break;
            case 3:
               radius = this.themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
               break;
            default:
               radius = this.themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
               break;
         }
      }

      return radius;
   }

   /**
    * The Set flags let onConfigurationChanged tell an explicit false or 0 apart from never having
    * been set.
    */
   private boolean nightModeBlurSet = false; // 主题夜间模式是否已设置
   private boolean nightModeBlur = false; // 主题夜间模式
   private boolean blurContentTypeSet = false;
   private int blurContentType = 0;
   private int blurRadius = -1; // 模糊半径
   private boolean blurWindow = false; // 是否模糊窗口
   private boolean blurEnable = true; // 是否开启模糊

   /**
    * The blur setters only record values; onConfigurationChanged passes them to the sheet after a
    * UI mode change.
    */
   public void setBlurEnable(boolean blurEnable) {
      this.blurEnable = blurEnable;
   }

   public void setNightModeBlur(boolean nightModeBlur) {
      this.nightModeBlurSet = true;
      this.nightModeBlur = nightModeBlur;
   }

   public void setBlurWindow(boolean blurWindow) {
      this.blurWindow = blurWindow;
   }

   public void setBlurType(int blurType) {
      this.blurType = blurType;
   }

   public void setBlurContentType(int blurContentType) {
      this.blurContentTypeSet = true;
      this.blurContentType = blurContentType;
   }

   public void setBlurRadius(int blurRadius) {
      this.blurRadius = blurRadius;
   }

   private SheetHeaderParams contentData;

   /**
    * Each header setter writes one contentData field: the title view into rightView, the subtitle
    * view into centerView.
    */
   public void setTitleView(View rightView) {
      this.contentData.rightView = rightView;
   }

   public void setSubTitleView(View centerView) {
      this.contentData.centerView = centerView;
   }

   /**
    * 该方法已废弃,请使用setFooterView
    * @deprecated 已废弃
    */
   @Deprecated
   public void setFixedFooterView(View fixedFooterView) {
      // Writes the same field as setFooterView, so whichever is called last wins.
      this.contentData.bottomView = fixedFooterView;
   }

   public void setFooterView(View footerView) {
      this.contentData.bottomView = footerView;
   }

   public void setTitle(int resId) {
      // Resolved immediately with the themed context; an unknown id throws from getString.
      this.contentData.title = themedContext.getString(resId);
   }

   public void setTitle(String title) {
      this.contentData.title = title;
   }

   public void setDescription(int resId) {
      this.contentData.subtitle = themedContext.getString(resId);
   }

   public void setDescription(String description) {
      this.contentData.subtitle = description;
   }

   /**
    * setImage(int) stores a type and setImage(Drawable) stores an icon; the two do not clear each
    * other.
    */
   public void setImage(int type) {
      this.contentData.type = type;
   }

   public void setImage(Drawable d) {
      this.contentData.leftIcon = d;
   }

   /**
    * Header view references exposed by the getters below; each may be null, and setColors and the
    * close-button methods check for that.
    */
   private VHotspotButton mainBtn;
   private VHotspotButton secondaryBtn;
   private VHotspotButton closeBtn;
   private TextView titleTextView;
   private TextView descriptionTextView;
   private ImageView titleImageView;
   private VSheetHandleBar dragHandleBar;
   private VDivider titleDividerView;
   private View touchOutside;

   public VHotspotButton getMainBtn() {
      return this.mainBtn;
   }

   public VHotspotButton getSecondaryBtn() {
      return this.secondaryBtn;
   }

   public VHotspotButton getCloseBtn() {
      return this.closeBtn;
   }

   public TextView getTitleTextView() {
      return this.titleTextView;
   }

   public TextView getDescriptionTextView() {
      return this.descriptionTextView;
   }

   public ImageView getTitleImageView() {
      return this.titleImageView;
   }

   public VSheetHandleBar getDragHandleBar() {
      return this.dragHandleBar;
   }

   public VCustomRoundRectLayout getBottomSheet() {
      return this.bottomSheet;
   }

   public FrameLayout getContainer() {
      return this.container;
   }

   public View getTouchOutSide() {
      return this.touchOutside;
   }

   public VDivider getTitleDividerView() {
      return this.titleDividerView;
   }

   public void setFollowSystemDarkMode(boolean followSystem) {
      this.followSystemDarkMode = followSystem;
   }

   public void setBackgroundCardStyle(boolean backgroundCardStyle) {
      this.backgroundCardStyle = backgroundCardStyle;
   }

   public void setBackgroundColor(int backgroundRes) {
      // The null check is needed because the other setters reach ensureContainer through
      // getBehavior(); if the sheet does not exist yet, the container is inflated first.
      if (this.bottomSheet == null) {
         this.ensureContainer();
      }
      // The sheet's night mode is reset to 0 before each custom background is applied.
      applyNightMode(this.bottomSheet, 0);

      this.bottomSheet.setBackgroundColor(backgroundRes);
   }

   public void setBackgroundDrawable(BitmapDrawable bitmapDrawable) {
      if (this.bottomSheet == null) {
         this.ensureContainer();
      }
      applyNightMode(this.bottomSheet, 0);

      this.bottomSheet.setBackground(bitmapDrawable);
   }

   public void setBackgroundDrawable(@Nullable Drawable d) {
      if (this.bottomSheet == null) {
         this.ensureContainer();
      }
      applyNightMode(this.bottomSheet, 0);

      this.bottomSheet.setBackground(d);
   }

   public void setFollowSystemRadius(boolean followSystemRadius) {
      this.followSystemRadius = followSystemRadius;
      // getBehavior() already inflates the container, so the later null check normally finds the
      // sheet present.
      VBottomSheetBehavior<LinearLayout> behavior = this.getBehavior();
      behavior.setAutoCornerRadius(followSystemRadius);
      if (this.bottomSheet == null) {
         this.ensureContainer();
      }

      this.bottomSheet.setFollowSystemRadius(followSystemRadius);
   }

   private void setColors(Resources res) {
      TextView title;
      // Every view is updated only if it exists, so calling this before the views are assigned is
      // harmless.
      if (this.titleTextView != null) {
         title = this.titleTextView;
         title.setTextColor(res.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
      }

      if (this.descriptionTextView != null) {
         title = this.descriptionTextView;
         title.setTextColor(res.getColor(R.color.torviria_sheet_text_description_color_rom14_0));
      }

      if (this.dragHandleBar != null) {
         this.dragHandleBar.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
      }

      Resources res2;
      if (this.closeBtn != null) {
         res2 = this.themedContext.getResources();
         // On pads the exit icon uses the pad tint; otherwise it uses the normal close-icon color,
         // which is loaded either way.
         VectorDrawable d = (VectorDrawable) res2.getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
         if (d != null) {
            int color = this.themedContext.getResources().getColor(R.color.torviria_sheet_close_icon_color_rom14_0);
            d.setTint(VDeviceUtils.isPad() ? this.themedContext.getResources().getColor(R.color.torviria_pad_sheet_close_icon_color_rom15_0) : color);
            this.closeBtn.setBackground(d);
         }
      }

      // The textColor and padding values are used as drawable resource ids for the button
      // backgrounds, and 0 means not set.
      if (this.mainBtn != null && this.contentData.textColor != 0) {
         res2 = this.themedContext.getResources();
         this.mainBtn.setBackground(res2.getDrawable(this.contentData.textColor));
      }

      if (this.secondaryBtn != null && this.contentData.padding != 0) {
         res2 = this.themedContext.getResources();
         this.secondaryBtn.setBackground(res2.getDrawable(this.contentData.padding));
      }

   }

   public int getHandleBarHeightDp() {
      return this.handleBarHeightDp;
   }

   public void setCloseButtonClickListener(final View.OnClickListener listener) {
      // 点击关闭按钮时先回调监听，可见时再隐藏底部sheet
      if (this.closeBtn != null) {
         this.closeBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
               listener.onClick(v);
               if (VBottomSheet.this.getVisibility() == View.VISIBLE) {
                  VBottomSheet.this.hide();
               }
            }
         });
      }

   }

   public void setCloseButtonColor(int color) {
      if (this.closeBtn != null) {
         // Uses a different exit drawable from setColors; a later UI mode change restores the
         // themed tint.
         VectorDrawable d = (VectorDrawable) this.themedContext.getResources().getDrawable(R.drawable.torviria_sheet_exit_rom14_0);
         if (d != null) {
            d.setTint(color);
            this.closeBtn.setBackground(d);
         }
      }

   }
}
