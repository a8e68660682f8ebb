/*
 * A card view for the car card list. bindCard picks one of four layouts from the card type, and
 * whether a type-3 card has data, by toggling visibility and filling text, images and the flag
 * icon. Clicks on the card and on the flag icon share onClick: in flag mode 1 or 2 a click toggles
 * between those modes, otherwise it goes to the flag event or the item callback. The menu popup is
 * built lazily on first use. A configuration change resizes the card and sets pendingLayoutUpdate,
 * and the popup's layout listener then re-shows the popup at its new place. bindCard must run
 * before any click, because the click handlers read cardInfo.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.vhome.utils.SharedPrefUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.carcard.data.CarCardRepository;
import com.vivo.vhome.carcard.view.AddCarCardEmptyLinearLayout;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.FlagImageViewClickEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.ui.widget.recyclerbanner.CarCardRecyclerView;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.AccountUtils;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.NavigationUtils;

import java.util.ArrayList;

/**
 * 车联网卡片item
 */

public class CarCardItemLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Kept from the constructor for inflation, resources, image targets and starting the link
     * activity.
     */
    private Context context;
    private ImageView carImage; // 车图片
    private TextView carNameText; // 车名字
    private TextView carUseInfoText; // 车使用信息
    private RelativeLayout carStatusInfos; // 车状态信息
    private LinearLayout carUseInfoLayout; // 车使用信息布局
    private LinearLayout carEmptyLayout; // 空车布局
    private ImageView carLockStatusImage; // 车锁状态图标
    private ImageView emptyInfoImage; // 空车图片
    private TextView carStatusText; // 车状态信息

    private TextView configDescText; // 车配置信息描述
    private TextView statusUpdateTimeText; // 车状态信息更新信息
    private TextView cardKindText; // 卡片种类
    private RelativeLayout rootView;
    /**
     * May be null; a plain card click in a flag mode other than 1 or 2 then does nothing.
     */
    private CarCardRecyclerView.ItemClickCallback itemClickCallback;
    private TextView knowUpdateText; // 了解详情

    private ImageView menuButton; // 菜单按钮

    /**
     * Created on the first showPopupMenu call and reused afterwards, so its listeners keep the
     * target passed on that first call.
     */
    private PopupWindow popupWindow;  //下拉菜单控件

    private ImageView manufacturerLogo; // 汽车厂商logo
    private TextView driveSummaryText; // 行驶时长和公里数
    private TextView emptyMainTitle; // 空车卡片title
    private TextView emptySubTitle; // 空车卡片副标题
    private View dividerView;

    private RelativeLayout carCardInfoLayout;

    /**
     * Picked once per view instance in the constructor and reused by every later bind of a type-3
     * card without data; rebinding does not pick again.
     */
    private String randomDesc;

    private int position;

    /**
     * Null until bindCard runs; onClick and the link and menu handlers all dereference it.
     */
    private IotCarCardBean cardInfo = null;
    private FlagImageView flagImageView = null;

    private ImageView carScreenImage;

    /**
     * Set in onConfigurationChanged and cleared by the menu button's layout listener, which then
     * re-shows an open popup at its new position.
     */
    private boolean pendingLayoutUpdate = false;

    public CarCardItemLayout(Context context) {
        this(context, null);
    }

    public CarCardItemLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        setContext(context);
        initViews();
        // The order of these three strings must match the index from getRandomDescIndex; an index
        // outside 0 to 2 throws when the view is built.
        String[] randomTexts = {
                context.getResources().getString(R.string.recall_copy_writer1),
                context.getResources().getString(R.string.recall_copy_writer2),
                context.getResources().getString(R.string.recall_copy_writer3)
        };
        randomDesc = randomTexts[CarCardRepository.getRandomDescIndex()];
        LogUtils2.info("CarCardItemLayout", "mRandomDesc: " + randomDesc);
    }

    public void setItemClickCallback(CarCardRecyclerView.ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_car_card, this);
        carCardInfoLayout = findViewById(R.id.car_card_info_layout);
        cardKindText = findViewById(R.id.txt_card_kind);
        rootView = findViewById(R.id.car_card_rootview);
        emptyInfoImage = findViewById(R.id.img_empty_info);
        knowUpdateText = findViewById(R.id.txt_know_update);
        // Tapping the update link hides it and clears the bean's flag, so a later bind of the same
        // bean keeps it hidden. It also records the click in the repository before opening the
        // link.
        knowUpdateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                knowUpdateText.setVisibility(GONE);
                // 更改flag状态为false
                cardInfo.setNeedShowKnowUpdate(false);
                CarCardRepository.saveKnowUpdateClicked(getContext());
                Intent intent = new Intent();
                intent.setData(Uri.parse("carlauncher://com.vivo.carlauncher.settings/joviincar/about?from=3"));
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NavigationUtils.startActivity(context, intent);

                // 上报埋点
                DataReportHelper.reportCardAction(cardInfo, 2);
            }
        });
        carNameText = findViewById(R.id.txt_car_name);
        carStatusText = findViewById(R.id.txt_car_status);
        configDescText = findViewById(R.id.txt_config_desc);
        statusUpdateTimeText = findViewById(R.id.txt_car_status_update_time);
        carStatusInfos = findViewById(R.id.car_status_infos);
        carUseInfoLayout = findViewById(R.id.car_use_info_layout);
        carEmptyLayout = findViewById(R.id.car_empty_layout);
        carUseInfoText = findViewById(R.id.txt_car_use_info);
        carImage = findViewById(R.id.img_car_img);
        carLockStatusImage = findViewById(R.id.img_car_lock_status);
        menuButton = findViewById(R.id.img_menu_button);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
        // The flag icon uses this view's onClick, so its clicks pass through the same flag-mode
        // toggle as card clicks.
        flagImageView = findViewById(R.id.flag_iv);
        flagImageView.setOnClickListener(this);
        manufacturerLogo = findViewById(R.id.img_manufacturer_logo);
        driveSummaryText = findViewById(R.id.car_drive_summary);
        dividerView = findViewById(R.id.divider_view);
        emptyMainTitle = findViewById(R.id.empty_main_title);
        emptySubTitle = findViewById(R.id.empty_sub_title);
        carScreenImage = findViewById(R.id.car_card_screen_img);

        // Long clicks are registered but onLongClick returns false, so they are not consumed.
        setOnLongClickListener(this);
        setOnClickListener(this);
    }

    public void showPopupMenu(View target) {
        if (popupWindow == null) {
            // 加载popupWindow的布局文件
            AddCarCardEmptyLinearLayout contentView = new AddCarCardEmptyLinearLayout(context.getApplicationContext());
            int width;
            // Small screens get a 165 dp wide popup, others 200 dp; the height wraps the content.
            if (AccountUtils.isSmallScreen()) {
                width = DimenUtils.dpToPx(165);
            } else {
                width = DimenUtils.dpToPx(200);
            }
            // Focusable is true, and together with setOutsideTouchable a touch outside the popup
            // dismisses it.
            popupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(true);
            // The not-interested action reports the hide, closes the popup and stores a preference
            // to keep the empty card hidden. It then shows a toast pointing to the add entry and
            // posts event 4211 on the bus.
            contentView.setNoInterstingClickListener(new AddCarCardEmptyLinearLayout.NoInterestingListener() {
                @Override
                public void onNoInterestingClick() {
                    // 上报删除车联网卡片
                    DataReportHelper.reportCardAction(cardInfo, 3);
                    popupWindow.dismiss();
                    // 记录点击空车卡片里面的不感兴趣后不再显示状态.
                    SharedPrefUtils.saveIsCarCardEmptyCardHide(getContext(), true);
                    // 提示用户从添加车联网卡片找回。
                    ToastUtils.showToast(getContext().getResources().getString(R.string.find_car_card_from_add));
                    RxBus.getInstance().post(new NormalEvent(4211));
                    DataReportHelper.reportCarCardHide(cardInfo);
                }
            });
            // Added only once, when the popup is first created. It runs on every layout pass of
            // the menu button but acts only after a configuration change has set the pending flag.
            menuButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (pendingLayoutUpdate) {
                        pendingLayoutUpdate = false;
                        // When the popup is closed, the flag is still cleared and nothing is
                        // re-shown.
                        if (popupWindow != null && !popupWindow.isShowing()) {
                            return;
                        }
                        popupWindow.dismiss();
                        // popupWindow is now non-null, so this call only re-anchors the popup and
                        // registers no new listener.
                        showPopupMenu(target);
                    }
                }
            });
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        // Drops the popup below the anchor, shifted 130 dp toward the start and raised 7 dp.
        popupWindow.showAsDropDown(target, -DimenUtils.dpToPx(130), -DimenUtils.dpToPx(7));
    }

    /**
     * Binds a card to this reused view by saving the bean and position and refreshing size and
     * margins from current resources. It then sets only the views of the chosen layout. Views not
     * touched by a branch keep their earlier state, so each branch sets visibility explicitly.
     */
    public void bindCard(IotCarCardBean cardBean, int iPos) {
        position = iPos;
        cardInfo = cardBean;
        if (rootView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            // Width and margins are read again on each bind, the same way onConfigurationChanged
            // does, so a recycled view matches the current dimens.
            layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.car_card_width);
            layoutParams.setMarginStart(DimenUtils.dpToPx(6));
            layoutParams.setMarginEnd(DimenUtils.dpToPx(6));
            rootView.setLayoutParams(layoutParams);
        }
        if (emptyInfoImage != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyInfoImage.getLayoutParams();
            layoutParams.setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.car_card_empty_img_margin_start));
            emptyInfoImage.setLayoutParams(layoutParams);
        }
        // 车机卡片（有数据）
        if (cardBean.getCardType() == 3 && (cardBean.isHasLastWeekRecord()
                || cardBean.isNaverCast())) {
            carStatusInfos.setVisibility(GONE);
            carUseInfoLayout.setVisibility(VISIBLE);
            carEmptyLayout.setVisibility(GONE);
            carStatusInfos.setVisibility(GONE);
            cardKindText.setVisibility(VISIBLE);
            carUseInfoLayout.setVisibility(VISIBLE);
            statusUpdateTimeText.setVisibility(GONE);
            menuButton.setVisibility(GONE);
            LogUtils2.debug("CarCardItemLayout", "TYPE_CAR_SCREEN: newVersionNeedExpose = " + cardBean.isNeedShowKnowUpdate());
            if (cardBean.isNeedShowKnowUpdate()) {
                knowUpdateText.setVisibility(VISIBLE);
            } else {
                knowUpdateText.setVisibility(GONE);
            }
            cardKindText.setText(context.getResources().getString(R.string.car_auth_screen));
            // Both numbers are capped at 9999 to keep the summary short; for example 12345 minutes
            // shows as 9999.
            int minuteImaginary = cardBean.getTotalMinute() > 9999 ? 9999: cardBean.getTotalMinute();
            int kmImaginary = cardBean.getTotalKm() > 9999 ? 9999 : cardBean.getTotalKm();
            String summaryTxt = context.getResources().getString(R.string.car_card_driver_summary, minuteImaginary, kmImaginary);
            String s1 = String.valueOf(minuteImaginary);
            String s2 = String.valueOf(kmImaginary);
            // Finds each number in the formatted text so it can be styled. The km search starts
            // after the minute number, so for a text like "12 min 12 km" index1 is 0 and index2 is
            // 7, not 0 again.
            int index1 = summaryTxt.indexOf(s1);
            int index2 = summaryTxt.indexOf(s2, index1 + s1.length());
            LogUtils2.info("CarCardItemLayout", "summaryTxt: " + summaryTxt + ", s1:" + s1 + ", index1:" + index1);
            LogUtils2.info("CarCardItemLayout", "summaryTxt: " + summaryTxt + ", s2:" + s2 + ", index2:" + index2);
            // Both numbers are drawn at 20 dp, because true makes the size dip, and in black.
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(20, true);
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(20, true);
            int numColor = ContextCompat.getColor(getContext(), R.color.black);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(numColor);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(numColor);
            SpannableStringBuilder builder = new SpannableStringBuilder(summaryTxt);
            // A number not found gives -1, and setSpan would throw on a negative start, so that
            // span is skipped.
            if (index1 >= 0) {
                builder.setSpan(absoluteSizeSpan1, index1, index1 + s1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(colorSpan1, index1, index1 + s1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (index2 >= 0) {
                builder.setSpan(absoluteSizeSpan2, index2, index2 + s2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(colorSpan2, index2, index2 + s2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            driveSummaryText.setText(builder);
            flagImageView.setFlagMode(cardBean.getFlagMode());
        } else {
            // 车钥匙卡片
            if (cardBean.getCardType() == 2) {
                carStatusInfos.setVisibility(VISIBLE);
                carUseInfoLayout.setVisibility(GONE);
                carEmptyLayout.setVisibility(GONE);
                carStatusInfos.setVisibility(VISIBLE);
                carUseInfoLayout.setVisibility(GONE);
                cardKindText.setVisibility(VISIBLE);
                menuButton.setVisibility(GONE);
                dividerView.setVisibility(GONE);
                configDescText.setVisibility(GONE);
                statusUpdateTimeText.setVisibility(GONE);
                LogUtils2.debug("CarCardItemLayout", "TYPE_CAR_KEY: newVersionNeedExpose = " + cardBean.isNeedShowKnowUpdate());
                if (cardBean.isNeedShowKnowUpdate()) {
                    knowUpdateText.setVisibility(VISIBLE);
                } else {
                    knowUpdateText.setVisibility(GONE);
                }
                cardKindText.setText(context.getResources().getString(R.string.car_auth_key));
                carNameText.setText(cardBean.getName());
                ImageLoader2.loadImage(cardBean.getManufactureLogo(), manufacturerLogo, false, null);
                ImageLoader2.loadImage(cardBean.getImg(),  carImage, false, null);

                ArrayList<IotCarCardBean.CarConditionInfo> carConditionInfos = cardBean.getCarConditionInfos();
                LogUtils2.debug("CarCardItemLayout", "cardInfo.getSupportType() = " + cardBean.getSupportType());
                // Support type 1 uses only the first condition entry; its icon is hidden when the
                // entry has no image. With no entries, status text and icon keep what they held
                // before.
                if (cardBean.getSupportType() == 1) {
                    dividerView.setVisibility(GONE);
                    configDescText.setVisibility(GONE);
                    statusUpdateTimeText.setVisibility(GONE);
                    if (carConditionInfos != null && carConditionInfos.size() > 0) {
                        IotCarCardBean.CarConditionInfo carConditionInfo = carConditionInfos.get(0);
                        if (TextUtils.isEmpty(carConditionInfo.getConditionImg())) {
                            carLockStatusImage.setVisibility(GONE);
                        } else {
                            carLockStatusImage.setVisibility(VISIBLE);
                            ImageLoader2.loadImage(carConditionInfo.getConditionImg(),  carLockStatusImage, false, null);
                        }
                        carStatusText.setText(carConditionInfo.getConditionMsg());
                    }
                } else {
                    configDescText.setVisibility(VISIBLE);
                    configDescText.setText(cardBean.getWarning());
                    // Any code other than "0", null included, gets the warning color.
                    if (!TextUtils.equals(cardBean.getWarningCode(), "0")) {
                        configDescText.setTextColor(getResources().getColor(R.color.car_card_warning_color));
                    } else {
                        // 警告码为0，表示没有车辆异常
                        configDescText.setTextColor(getResources().getColor(R.color.car_card_no_exception_color));
                    }
                    statusUpdateTimeText.setVisibility(VISIBLE);
                    if (carConditionInfos != null && carConditionInfos.size() > 0) {
                        // Entries without an image fill the update-time text, and entries with an
                        // image fill the status text and icon. Later entries overwrite earlier
                        // ones, so the last of each kind wins.
                        for (int i = 0; i < carConditionInfos.size(); i++) {
                            IotCarCardBean.CarConditionInfo carConditionInfo = carConditionInfos.get(i);
                            if (TextUtils.isEmpty(carConditionInfo.getConditionImg())) {
                                statusUpdateTimeText.setText(carConditionInfo.getConditionMsg());
                            } else {
                                carStatusText.setText(carConditionInfo.getConditionMsg());
                                carLockStatusImage.setVisibility(VISIBLE);
                                ImageLoader2.loadImage(carConditionInfo.getConditionImg(),  carLockStatusImage, false, null);
                            }
                        }
                    }
                    // The divider sits between status and warning, so it is shown only when both
                    // texts are non-empty.
                    if (!TextUtils.isEmpty(carStatusText.getText().toString()) && !TextUtils.isEmpty(configDescText.getText().toString())) {
                        dividerView.setVisibility(VISIBLE);
                    } else {
                        dividerView.setVisibility(GONE);
                    }
                }
                flagImageView.setFlagMode(cardBean.getFlagMode());
            } else if (cardBean.getCardType() == 1) {
                // 空车卡片
                carStatusInfos.setVisibility(GONE);
                carUseInfoLayout.setVisibility(GONE);
                carEmptyLayout.setVisibility(VISIBLE);
                menuButton.setVisibility(VISIBLE);
                // 空车卡片不需要展示了解更新
                knowUpdateText.setVisibility(GONE);
                emptyMainTitle.setVisibility(VISIBLE);
                emptyMainTitle.setText(getContext().getResources().getString(R.string.to_know_jovi_incar));
                emptySubTitle.setText(getContext().getResources().getString(R.string.car_card_empty_desc));
                cardKindText.setVisibility(GONE);
            } else if (cardBean.getCardType() == 3) {
                // 车机空数据卡片
                carStatusInfos.setVisibility(GONE);
                carUseInfoLayout.setVisibility(GONE);
                carEmptyLayout.setVisibility(VISIBLE);
                menuButton.setVisibility(VISIBLE);
                knowUpdateText.setVisibility(GONE);
                LogUtils2.debug("CarCardItemLayout", "TYPE_CAR_SCREEN(no data): newVersionNeedExpose = " + cardBean.isNeedShowKnowUpdate());
                if (cardBean.isNeedShowKnowUpdate()) {
                    knowUpdateText.setVisibility(VISIBLE);
                } else {
                    knowUpdateText.setVisibility(GONE);
                }
                // Overrides the earlier VISIBLE, so this card type never shows the menu.
                menuButton.setVisibility(GONE);
                emptyMainTitle.setVisibility(GONE);
                emptySubTitle.setText(randomDesc);
                cardKindText.setText(context.getResources().getString(R.string.car_auth_screen));
                cardKindText.setVisibility(VISIBLE);
                flagImageView.setFlagMode(cardBean.getFlagMode());
            }
        }

        // In flag modes 1 and 2 the update link is disabled, so taps on it do not open the link
        // while the card is in those modes.
        if (cardBean.getFlagMode() == 1 || cardBean.getFlagMode() == 2) {
            knowUpdateText.setEnabled(false);
        } else {
            knowUpdateText.setEnabled(true);
        }

    }

    /**
     * Serves both the card and the flag icon; v tells them apart only when the flag mode is
     * neither 1 nor 2.
     */
    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }
        int flagMode = cardInfo.getFlagMode();
        // Modes 1 and 2 flip into each other on any click, for the card or the icon. The bean and
        // the icon are updated together, then event 4104 is posted.
        if (flagMode == 1) {
            cardInfo.setFlagMode(2);
            flagImageView.setFlagMode(2);
            RxBus.getInstance().post(new NormalEvent(4104));
        } else if (flagMode == 2) {
            cardInfo.setFlagMode(1);
            flagImageView.setFlagMode(1);
            RxBus.getInstance().post(new NormalEvent(4104));
        } else {
            if (v == flagImageView) {
                RxBus.getInstance().post(new FlagImageViewClickEvent(getContext(), cardInfo));
            } else if (itemClickCallback != null) {
                itemClickCallback.onItemClick(cardInfo);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so it can still be handled elsewhere.
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 动态更新卡片布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.car_card_width);
        layoutParams.setMarginStart(DimenUtils.dpToPx(6));
        layoutParams.setMarginEnd(DimenUtils.dpToPx(6));
        rootView.setLayoutParams(layoutParams);
        // 动态更新空车图标间距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyInfoImage.getLayoutParams();
        params.setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.car_card_empty_img_margin_start));
        emptyInfoImage.setLayoutParams(params);
        // Picked up by the menu button's layout listener after the next layout, which re-shows an
        // open popup.
        pendingLayoutUpdate = true;
        // Runs once: it removes itself after the first layout pass that follows the change.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 窗口大小变化后，重新计算其中的控件尺寸
                ViewGroup.LayoutParams carLp = carImage.getLayoutParams();
                carLp.width = getResources().getDimensionPixelOffset(R.dimen.car_card_image_width);
                carLp.height = getResources().getDimensionPixelOffset(R.dimen.car_card_image_height);
                carImage.setLayoutParams(carLp);
                // The screen image gets the same LayoutParams object as the car image, so both
                // share the new width and height.
                carScreenImage.setLayoutParams(carLp);
                // Unit 0 is pixels, matching the pixel offsets read from the dimens.
                statusUpdateTimeText.setTextSize(0, getResources().getDimensionPixelOffset(R.dimen.car_card_update_time_txt_size));
                configDescText.setTextSize(0, getResources().getDimensionPixelOffset(R.dimen.car_card_desc_txt_size));
                carStatusText.setTextSize(0, getResources().getDimensionPixelOffset(R.dimen.car_card_desc_txt_size));
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

}
