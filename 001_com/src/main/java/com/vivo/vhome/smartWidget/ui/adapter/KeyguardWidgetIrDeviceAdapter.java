/*
 * Shows a RecyclerView list of IR remotes for choosing which remote a keyguard widget shows,
 * driven by a flat list of IrDeviceInfo entries. Each entry carries its own item type: device row,
 * section title, divider, empty-state tip or add-remote entrance. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the entry to that
 * holder's update. Device rows share the checked flags in mList to keep one selection, then notify
 * the host activity and redraw. Title and divider rows rescan mList for supported remotes to set
 * their spacing and help icon, and getHasDev turns selection and support into a code of 1, 2 or 3
 * for the caller.
 */
package com.vivo.vhome.smartWidget.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.tipspopupwindow.TipsPopupWindow;
import com.vivo.smarttextview.SmartTextView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.smartWidget.ui.KeyguardWidgetIrDeviceManagerActivity;
import com.vivo.vhome.smartWidget.utils.KeyguardWidgetCacheUtils;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点阵红外卡片【设置-卡片-设置界面】遥控器列表适配器
 */
public class KeyguardWidgetIrDeviceAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

    public static final String TAG = "KeyguardWidgetIrDeviceAdapter";

    // 遥控器列表项
    public static final int ITEM_TYPE_DEVICE = 1;
    // 分割线
    public static final int ITEM_TYPE_DIVIDE_LINE1 = 2;
    /**
     * Both divider types use the same layout, and DivideLineHolder reads the type to choose the
     * margins.
     */
    public static final int ITEM_TYPE_DIVIDE_LINE2 = 3;
    // 列表标题：支持投放卡片的遥控器
    public static final int ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE = 4;
    // 列表标题：不支持投放卡片的遥控器
    public static final int ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE = 5;
    // 提示：暂无支持投放卡片的遥控器
    public static final int ITEM_TYPE_TIP_NO_ADDED_WIDGET_DEVICE = 6;
    // 添加新遥控器入口
    public static final int ITEM_TYPE_ADD_DEVICE_ENTRANCE = 7;

    /**
     * Used for dark-mode tinting, screen size, navigation, and for callbacks into the host when it
     * is a KeyguardWidgetIrDeviceManagerActivity.
     */
    private Activity mActivity;
    /**
     * Passed unchanged to the add-remote screen opened from the entrance row.
     */
    private int mWidgetId;
    /**
     * Chooses which empty-state layout and text TipNoAddedDeviceHolder shows.
     */
    private boolean mIsEditWidget;
    /**
     * Read once in the constructor, so a screen reader turned on or off later does not change this
     * adapter's focus or content-description handling.
     */
    private boolean mIsTalkBackServiceEnable;

    /**
     * Holds the adapter's own list, but addAll copies references, so checked flags set here change
     * the caller's IrDeviceInfo objects too.
     */
    private List<IrDeviceInfo> mList;

    public KeyguardWidgetIrDeviceAdapter(Activity activity, List<IrDeviceInfo> list,
            int widgetId, boolean editWidget) {

        // The list is created first so the size log below works, and null or empty input leaves an
        // empty list rather than a null one.
        mList = new ArrayList<>();
        mActivity = activity;
        if (!CollectionUtils.isCollectionEmpty(list)) {
            mList.addAll(list);
        }
        mWidgetId = widgetId;
        mIsEditWidget = editWidget;
        mIsTalkBackServiceEnable = AccessibilityUtils.isScreenReaderEnabled();

        VHomeLog.logDebug(TAG, String.format("[KeyguardWidgetIrDeviceAdapter] adapter list size=%s", getItemCount()));
    }

    /**
     * Replaces all rows; null or empty input clears the list. A full refresh follows because the
     * row types and their order may change completely.
     */
    public void setData(List<IrDeviceInfo> irDeviceList) {
        mList.clear();
        if (!CollectionUtils.isCollectionEmpty(irDeviceList)) {
            mList.addAll(irDeviceList);
        }
        VHomeLog.logDebug(TAG, String.format("[setData] adapter list size=%s", getItemCount()));
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy, so changes made through it skip the adapter's
     * notifications.
     */
    public List<IrDeviceInfo> getList() {
        return mList;
    }

    /**
     * Clears the rows without notifying the RecyclerView.
     */
    public void release() {
        mList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entry itself, so the list's contents alone decide the order
        // and mix of rows.
        IrDeviceInfo listEntity = mList.get(position);
        return listEntity.getItemType();
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int itemType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();

        // An unknown type is only logged, and viewHolder stays null.
        switch (itemType) {
            case ITEM_TYPE_DEVICE:
                //已添加遥控器列表
                itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_smart_device_manage, parent, false);
                viewHolder = new DeviceHolder(itemView);
                break;
            // Both title types share one layout; TitleHolder sets the text and spacing from the
            // type.
            case ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE:
            case ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_title_device, parent, false);
                viewHolder = new TitleHolder(itemView);
                break;
            case ITEM_TYPE_ADD_DEVICE_ENTRANCE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_add_device_entrance, parent, false);
                viewHolder = new AddDeviceEntranceHolder(itemView);
                break;
            case ITEM_TYPE_TIP_NO_ADDED_WIDGET_DEVICE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_blank_view, parent, false);
                viewHolder = new TipNoAddedDeviceHolder(itemView);
                break;
            case ITEM_TYPE_DIVIDE_LINE1:
            case ITEM_TYPE_DIVIDE_LINE2:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_divide_line, parent, false);
                viewHolder = new DivideLineHolder(itemView);
                break;
            default:
                VHomeLog.logErrorWithTag(TAG, String.format("[onCreateViewHolder] itemType=%s, error!", itemType));
                break;
        }
        return (BaseViewHolder2) viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        // The holder's class, not the position, selects which update runs.
        IrDeviceInfo irDeviceInfo = mList.get(position);

        // 更新view
        if (holder instanceof KeyguardWidgetIrDeviceAdapter.DeviceHolder) {
            ((KeyguardWidgetIrDeviceAdapter.DeviceHolder) holder).update(irDeviceInfo);
        } else if (holder instanceof KeyguardWidgetIrDeviceAdapter.TitleHolder) {
            ((KeyguardWidgetIrDeviceAdapter.TitleHolder) holder).update(irDeviceInfo);
        }  else if (holder instanceof KeyguardWidgetIrDeviceAdapter.TipNoAddedDeviceHolder) {
            ((KeyguardWidgetIrDeviceAdapter.TipNoAddedDeviceHolder) holder).update(irDeviceInfo);
        }  else if (holder instanceof KeyguardWidgetIrDeviceAdapter.AddDeviceEntranceHolder) {
            ((KeyguardWidgetIrDeviceAdapter.AddDeviceEntranceHolder) holder).update(irDeviceInfo);
        } else if (holder instanceof KeyguardWidgetIrDeviceAdapter.DivideLineHolder) {
            ((KeyguardWidgetIrDeviceAdapter.DivideLineHolder) holder).update(irDeviceInfo);
        } else {
            VHomeLog.logErrorWithTag(TAG, String.format("[onBindViewHolder] itemType=%s, error!", irDeviceInfo.getItemType()));
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id belongs to a slot in the list rather than to a
        // particular remote.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 已添加遥控器ViewHolder
     */
    private class DeviceHolder extends BaseViewHolder2 {
        // 遥控器logo
        public ImageView mDeviceIv;
        // 遥控器名称
        public SmartTextView mDeviceNameTv;
        // 遥控器是否被选中
        public RadioButton mSelectedRadioButton;

        public DeviceHolder(View v) {
            super(v);
            mDeviceIv = (ImageView) v.findViewById(R.id.device_iv);
            mDeviceNameTv = (SmartTextView) v.findViewById(R.id.device_name_tv);
            mSelectedRadioButton = (RadioButton) v.findViewById(R.id.radio_button);
            // Tinted once here because the holder is reused across rows.
            VHomeUtils.applyDarkModeTint(mDeviceIv, mActivity);

        }

        /**
         * Sets the name and icon, then makes the row selectable only when the remote supports the
         * keyguard widget.
         */
        public void update(IrDeviceInfo deviceInfo) {
            VHomeLog.logDebug(TAG, String.format("[DeviceHolder] update deviceName=%s, isSelected=%s",
                    deviceInfo.getDeviceName(), deviceInfo.isChecked()));

            // 1.设置遥控器名称
            mDeviceNameTv.setText(deviceInfo.getDeviceName());
            // 2.设置遥控器logo
            RemoteTypeBean remoteTypeBean = IrDataManager.getInstance().getRemoteTypeMap().get(deviceInfo.getClassId());
            // The icon is looked up in the remote-type map by the entry's class id.
            mDeviceIv.setImageResource(remoteTypeBean.getIcon());

            // 3.根据遥控器是否支持点阵卡片，设置其是否可被选中
            boolean isSupportKeyguardWidget = KeyguardWidgetCacheUtils.isSupportKeyguardWidget(deviceInfo);
            // Holders are recycled, so both branches must set the radio visibility and the click
            // listener, or a row could keep the state of the remote it last showed.
            if (isSupportKeyguardWidget) {
                mSelectedRadioButton.setVisibility(View.VISIBLE);
                mSelectedRadioButton.setChecked(deviceInfo.isChecked());

                // 设置item点击监听。
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row that is already checked does nothing, so a selection can
                        // be changed but never cleared by tapping.
                        if (deviceInfo.isChecked()) {
                            VHomeLog.logDebug(TAG, "[DeviceHolder] item is already selected");
                            return;
                        }
                        // 仅能被选中1个遥控器
                        for (IrDeviceInfo dev: mList) {
                            dev.setChecked(false);
                        }
                        deviceInfo.setChecked(true);

                        // The host's title-bar buttons depend on whether anything is selected; see
                        // getHasDev.
                        if (mActivity instanceof KeyguardWidgetIrDeviceManagerActivity) {
                            // 刷新标题栏按钮状态
                            ((KeyguardWidgetIrDeviceManagerActivity)mActivity).updateTitleBtnStatus();
                        }
                        // A full refresh is used because the row that was checked before could be
                        // anywhere in the list.
                        notifyDataSetChanged();
                    }
                });
            } else {
                mSelectedRadioButton.setVisibility(View.GONE);
                // 不设置item点击监听，清除复用时残留的监听
                itemView.setOnClickListener(null);
            }

            // Only ever set to true, which holds because the screen-reader flag never changes for
            // this adapter.
            if (mIsTalkBackServiceEnable) {
                itemView.setFocusable(true);
            }

        }
    }

    /**
     * Shows the supported-remote-type tip pointing at the help icon, placed above or below it
     * depending on which half of the screen the icon's centre is in. Example: y=1500 and height 60
     * give a centre of 1530; on a 2400 px screen half is 1200, so BOTTOM is chosen.
     */
    public void showPopupWindow(View view) {
        if (view == null) {
            return;
        }
        TipsPopupWindow popupWindow = new TipsPopupWindow(view.getContext());

        popupWindow.showText(view.getContext().getString(R.string.keyguard_widget_support_ir_remote_type));
        popupWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        popupWindow.setOutsideTouchable(true);
        // This is half the view height; adding it to the view's top Y gives the vertical centre.
        int viewHeight = (view.getHeight() / 2);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        // 当前view坐标，相对于窗口内容view左上角的位置，不是相对设备屏幕左上
        int viewLocationX = viewLocation[0];
        int viewLocationY = viewLocation[1];
        int viewCenterLocationY = viewHeight + viewLocationY;

        // 判断view在屏幕上半区或下半区，返回半屏高度为参考
        int halfScreenHeight = ScreenUtils2.getScreenHeight(mActivity) / 2;
        // The TOP or BOTTOM gravity set here replaces the TOP|RIGHT set above.
        if (viewCenterLocationY < halfScreenHeight) {
            popupWindow.setGravity(Gravity.TOP);
        } else {
            popupWindow.setGravity(Gravity.BOTTOM);
        }

        popupWindow.showPointTo(view, 0, 0);
        VHomeLog.logDebug(TAG, "view x=" + viewLocationX + " y=" + viewLocationY + " height=" + view.getHeight()
                + " viewCenterY=" + viewCenterLocationY + ", halfScreenHeight=" + halfScreenHeight);
    }

    /**
     * 分割线
     */
    private class DivideLineHolder extends BaseViewHolder2 {
        View mDividerLineView;

        public DivideLineHolder(View v) {
            super(v);
            mDividerLineView = v.findViewById(R.id.view_divider_line);

            VHomeLog.logDebug(TAG, "[DivideLineHolder]");
        }

        /**
         * Sets the divider margins. DIVIDE_LINE1 uses 1dp top and 23dp bottom when no remote is
         * supported, otherwise 16dp and 22.67dp. Other dividers always use 16dp and 20dp.
         */
        public void update(IrDeviceInfo irDeviceInfo) {

            int mItemType = irDeviceInfo.getItemType();

            ViewGroup.MarginLayoutParams mDividerLineViewLayoutParams =
                    (ViewGroup.MarginLayoutParams)mDividerLineView.getLayoutParams();

            if (mItemType == ITEM_TYPE_DIVIDE_LINE1) {
                // 根据支持投放卡片的遥控器列表是否为空,动态更新分割线
                List<IrDeviceInfo> supportedDeviceList = getSupportedDeviceList();
                if (CollectionUtils.isCollectionEmpty(supportedDeviceList)) {
                    mDividerLineViewLayoutParams.topMargin = ScreenUtils2.dpToPx(1);
                    mDividerLineViewLayoutParams.bottomMargin = ScreenUtils2.dpToPx(23);
                } else {
                    mDividerLineViewLayoutParams.topMargin = ScreenUtils2.dpToPx(16);
                    mDividerLineViewLayoutParams.bottomMargin = ScreenUtils2.dpToPxFloat(22.67f);
                }

            } else {
                mDividerLineViewLayoutParams.topMargin = ScreenUtils2.dpToPx(16);
                mDividerLineViewLayoutParams.bottomMargin = ScreenUtils2.dpToPxFloat(20);
            }
        }
    }

    /**
     * 添加设备入口
     */
    private class AddDeviceEntranceHolder extends BaseViewHolder2 {
        SmartTextView mTvAddDevice;

        public AddDeviceEntranceHolder(View v) {
            super(v);
            mTvAddDevice = (SmartTextView) itemView.findViewById(R.id.tv_add_new_device);
            // The theme colour is applied once, when the holder is created.
            mTvAddDevice.setTextColor(BackgroundThemeUtils.getThemeColor());
        }

        public void update(IrDeviceInfo irDeviceInfo) {
            VHomeLog.logDebug(TAG, "[AddDeviceEntranceHolder] update");

            Context context = itemView.getContext();
            mTvAddDevice.setText(context.getString(R.string.keyguard_widget_add_new_ir_remote));
            // The listener is set again on each bind, so it always sees the current activity and
            // widget id.
            mTvAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported before the add-remote screen opens.
                    DataReportHelper.reportKeyguardWidgetDeviceManageClick(2, 1, 4);

                    // The source tag and widget id go to the add-remote flow, which can then tell
                    // where it was opened from.
                    IntentUtils2.gotoIrDeviceAdd(mActivity, "keyguard_widget_ir_remote_manager_activity", mWidgetId);

                    // Posts a NormalEvent with code 4225 on the app-wide RxBus after the screen is
                    // opened.
                    RxBus.getInstance().post(new NormalEvent(4225));
                }
            });
        }

    }

    /**
     * 暂无支持投放卡片的遥控器时的Tip提示
     */
    private class TipNoAddedDeviceHolder extends BaseViewHolder2 {

        VBlankView mVBlankView;

        public TipNoAddedDeviceHolder(View v) {
            super(v);
            mVBlankView = (VBlankView) v.findViewById(R.id.blank_view);
            // Lets a screen reader focus the tip as a whole.
            if (mIsTalkBackServiceEnable) {
                itemView.setFocusable(true);
            }
        }

        /**
         * Shows the empty state. Edit mode uses 49dp margins and the host's assist text; otherwise
         * it uses 61dp margins and the supported-type string as the subtitle.
         */
        public void update(IrDeviceInfo irDeviceInfo) {
            VHomeLog.logDebug(TAG, "[TipNoAddedDeviceHolder] update");

            Context context = itemView.getContext();
            String noContentDefaultTitleStr = itemView.getContext().getString(R.string.keyguard_widget_not_support_ir_remote);
            String noContentLotiesPath = context.getString(R.string.no_content_lotties_path);

            // 重置空状态图布局
            ViewGroup.MarginLayoutParams vBlankViewLayoutParams = (ViewGroup.MarginLayoutParams) mVBlankView.getLayoutParams();
            if (mIsEditWidget) {
                vBlankViewLayoutParams.topMargin = ScreenUtils2.dpToPx(49);
                vBlankViewLayoutParams.bottomMargin = ScreenUtils2.dpToPx(49);

                SpannableString assistText = null;
                // assistText stays null when the host is another activity.
                if ((mActivity != null) && mActivity instanceof KeyguardWidgetIrDeviceManagerActivity) {
                    assistText = ((KeyguardWidgetIrDeviceManagerActivity)mActivity).getAssistText();
                }
                BlankViewUtils.showBlankViewWithSpannable(mVBlankView, R.drawable.icon_no_content,
                        noContentDefaultTitleStr, assistText,
                        false, noContentLotiesPath, null, null, null, null, null);
            } else {
                vBlankViewLayoutParams.topMargin = ScreenUtils2.dpToPx(61);
                vBlankViewLayoutParams.bottomMargin = ScreenUtils2.dpToPx(61);

                String noContentDefaultSubtitleStr1 = context.getString(R.string.keyguard_widget_support_ir_remote_type);
                BlankViewUtils.buildBlankView(mVBlankView, R.drawable.icon_no_content,
                        noContentDefaultTitleStr, noContentDefaultSubtitleStr1,
                        false, noContentLotiesPath, null, null, null, null, null);
            }
            // The animation restarts on every bind.
            mVBlankView.startAnimation();
        }
    }

    /**
     * 已创建列表标题
     */
    private class TitleHolder extends BaseViewHolder2 {
        SmartTextView mTitleTv;
        LinearLayout mLayoutItem;
        ImageView mHelpView;

        public TitleHolder(View v) {
            super(v);
            mLayoutItem = (LinearLayout)itemView.findViewById(R.id.item_layout);

            // This starting padding is always replaced in update for both title types.
            mLayoutItem.setPadding(0, ScreenUtils2.dpToPx(14), 0, ScreenUtils2.dpToPx(13));

            mTitleTv = (SmartTextView) itemView.findViewById(R.id.title_tv);

            mHelpView = itemView.findViewById(R.id.help_iv);

            // Posted so it runs after layout, when the help icon's measured width is known. The
            // title's max width is the screen width minus the icon width and the item's side
            // margins, e.g. 1080 - 60 - 24 - 24 = 972 px.
            mTitleTv.post(new Runnable() {
                @Override
                public void run() {
                    mTitleTv.setMaxWidth(ScreenUtils2.getScreenWidth(mActivity)
                            - mHelpView.getMeasuredWidth()
                            - ((ViewGroup.MarginLayoutParams) (mLayoutItem.getLayoutParams())).leftMargin
                            - ((ViewGroup.MarginLayoutParams) (mLayoutItem.getLayoutParams())).rightMargin);
                }
            });

            if (mIsTalkBackServiceEnable) {
                itemView.setFocusable(true);

                // Gives the help icon a spoken label.
                mHelpView.setContentDescription(itemView.getContext().getString(R.string.talkback_for_details));
            }
        }

        public void update(IrDeviceInfo irDeviceInfo) {
            VHomeLog.logDebug(TAG, "[TitleHolder] update");

            Context context = itemView.getContext();
            String titleNameStr = "";
            int mItemType = irDeviceInfo.getItemType();
            // Hidden on every bind, so a reused holder only shows the icon where the branch below
            // turns it on.
            mHelpView.setVisibility(View.GONE);

            if (mItemType == ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE) {
                mLayoutItem.setPadding(0, ScreenUtils2.dpToPx(12), 0, ScreenUtils2.dpToPx(13));
                // 需要标题栏提示文案
                titleNameStr = context.getString(R.string.keyguard_widget_show_ir_remote);

            } else if (mItemType == ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE) {

                // The help icon appears under the unsupported-remotes title only when at least one
                // remote is supported. When none are, the tip row already shows the supported-type
                // text.
                List<IrDeviceInfo> mSupportedDeviceList = getSupportedDeviceList();
                if (CollectionUtils.isCollectionEmpty(mSupportedDeviceList)) {
                    mLayoutItem.setPadding(0, ScreenUtils2.dpToPx(15),
                            0, ScreenUtils2.dpToPxFloat(12f));
                } else {
                    mLayoutItem.setPadding(0, ScreenUtils2.dpToPx(14), 0,
                            ScreenUtils2.dpToPx(12));

                    mHelpView.setVisibility(View.VISIBLE);

                    mHelpView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPopupWindow(view);
                        }
                    });

                }
                titleNameStr = context.getString(R.string.keyguard_widget_not_support_part_ir_remote);

            } else {
                // An unknown type leaves the title as an empty string.
                VHomeLog.logErrorWithTag(TAG, String.format("[TitleHolder update] itemType=%s, error!", irDeviceInfo.getItemType()));
            }


            mTitleTv.setText(titleNameStr);

            if (mIsTalkBackServiceEnable) {
                // Appends the spoken title role to the text for the screen reader.
                mTitleTv.setContentDescription(titleNameStr + "," + context.getString(R.string.talkback_title));
            }
        }
    }

    /**
     * Collects every entry whose checked flag is set. Taps keep at most one entry checked, but
     * data passed in may already carry other flags.
     */
    public List<IrDeviceInfo> getSelectedDeviceList() {
        List<IrDeviceInfo> selectedDeviceList = new ArrayList<>();
        for (IrDeviceInfo dev: mList) {
            if (dev.isChecked()) {
                selectedDeviceList.add(dev);
            }
        }
        return selectedDeviceList;
    }

    /**
     * Scans every entry, title and divider rows included, and keeps those
     * KeyguardWidgetCacheUtils.isSupportKeyguardWidget accepts.
     */
    private List<IrDeviceInfo> getSupportedDeviceList() {
        List<IrDeviceInfo> supportedDeviceList = new ArrayList<>();
        for (IrDeviceInfo dev: mList) {
            boolean isSupportKeyguardWidget = KeyguardWidgetCacheUtils.isSupportKeyguardWidget(dev);
            if (isSupportKeyguardWidget) {
                supportedDeviceList.add(dev);
            }
        }
        return supportedDeviceList;
    }

    /**
     *
     * @return 1：不能添加控制并同步投放点阵卡片
     * 2:能添加控制并同步投放点阵卡片[遥控器列表没有选中项的选中状态，即业务无需被选中项]
     * 3：能添加控制并同步投放点阵卡片[遥控器列表存在选中项的选中状态，即业务有被选中项]
     */
    public int getHasDev() {
        // Both lists are built before either is tested, even when the first test already decides
        // the result.
        List<IrDeviceInfo> selectedDeviceList = getSelectedDeviceList();
        List<IrDeviceInfo> supportedDeviceList = getSupportedDeviceList();

        // A selection is checked first, so any checked entry gives 3. With supported remotes but
        // none checked the result is 2, and with no supported remotes it is 1.
        if (!CollectionUtils.isCollectionEmpty(selectedDeviceList)) {
            return 3;
        }

        if (!CollectionUtils.isCollectionEmpty(supportedDeviceList)) {
            return 2;
        }

        return 1;
    }
}
