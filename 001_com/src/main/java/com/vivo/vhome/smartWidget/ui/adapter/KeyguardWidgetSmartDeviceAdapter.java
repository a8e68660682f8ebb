/*
 * Drives a RecyclerView in which the user picks one device for a lock-screen widget. A single
 * DeviceInfo list holds every row, and each entry's own item type says what the row is: a device,
 * a title, a divider, an empty-state tip or the add-device entrance. onCreateViewHolder picks a
 * layout and holder from that type. onBindViewHolder then passes the entry to that holder's
 * update, which also reads shared adapter state: the widget class id, the edit flag and the
 * screen-reader flag captured at construction. Device rows keep a single selection, tell the
 * hosting activity to refresh its title button, and redraw the list. Titles and dividers change
 * their spacing depending on whether any entry has a smart component.
 */
package com.vivo.vhome.smartWidget.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.smarttextview.SmartTextView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.ui.KeyguardWidgetSmartDeviceManagerActivity;
import com.vivo.vhome.smartWidget.ui.SupportSmartWidgetVendorActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyguardWidgetSmartDeviceAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

    public static final String TAG = "KeyguardWidgetSmartDeviceAdapter";
    /**
     * These values are compared against DeviceInfo.getItemType(), so each entry must carry one of
     * them to get a holder.
     */
    public static final int ITEM_TYPE_DEVICE = 1;// 已添加的设备Item
    public static final int ITEM_TYPE_DIVIDE_LINE1 = 2;// 划分线Item类型1
    public static final int ITEM_TYPE_DIVIDE_LINE2 = 3;// 划分线Item类型2
    public static final int ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE = 4;// 支持展示插件的标题Item
    public static final int ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE = 5;// 不支持展示插件的标题Item
    public static final int ITEM_TYPE_TIP_NO_ADDED_WIDGET_DEVICE = 6;// 提示未添加支持展示插件设备类型的Item
    public static final int ITEM_TYPE_ADD_DEVICE_ENTRANCE = 7;// “连接新设备”入口Item

    /**
     * The adapter's own list, holding the same DeviceInfo objects the caller passed, so checked
     * flags set by clicks here are visible through the caller's references too.
     */
    private List<DeviceInfo> mList = new ArrayList<>();

    private Activity mActivity;
    /**
     * Read once in the constructor and used by every holder; turning the screen reader on or off
     * later has no effect until a new adapter is built.
     */
    private boolean mIsTalkBackServiceEnable;// TalkBack服务是否开启

    private int mWidgetClassId;// 锁屏插件id
    /**
     * Picks the empty-tip variant: when true, the activity's highlighted assist text is shown;
     * when false, a tappable hint opens the supported-vendor list.
     */
    private boolean mIsEditWidget;

    public KeyguardWidgetSmartDeviceAdapter(Activity activity, List<DeviceInfo> list, int widgetClassId,
            boolean isEditWidget) {
        this.mActivity = activity;
        // A null or empty input leaves the list empty instead of failing.
        if (!CollectionUtils.isCollectionEmpty(list)) {
            mList.addAll(list);
        }
        this.mWidgetClassId = widgetClassId;
        this.mIsEditWidget = isEditWidget;

        // 是否开启TalkBack
        mIsTalkBackServiceEnable = AccessibilityUtils.isScreenReaderEnabled();

        VHomeLog.logDebug(TAG, String.format("[KeyguardWidgetSmartDeviceAdapter] adapter list size=%s", getItemCount()));
    }

    /**
     * Refills the existing list instead of replacing it, so a reference obtained from getList sees
     * the new entries; the whole view is redrawn because no diff is computed.
     */
    public void setData(List<DeviceInfo> list) {
        mList.clear();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            mList.addAll(list);
        }

        VHomeLog.logDebug(TAG, String.format("[setData] adapter list size=%s", getItemCount()));
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; edits made through it reach the view only after a
     * notify call.
     */
    public List<DeviceInfo> getList() {
        return mList;
    }

    /**
     * Clears the rows without any notify call, so the RecyclerView is not told that the count
     * dropped.
     */
    public void release() {
        mList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the data entry itself, not from its position.
        return mList.get(position).getItemType();
    }

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Stays null for a view type not handled below; that branch only logs.
        BaseViewHolder2 holder = null;

        if (viewType == ITEM_TYPE_DEVICE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_smart_device_manage,
                    parent, false);
            holder = new DeviceHolder(itemView);
        } else if (viewType == ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE
                || viewType == ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_title_device, parent,
                    false);
            holder = new TitleHolder(itemView);
        } else if (viewType == ITEM_TYPE_TIP_NO_ADDED_WIDGET_DEVICE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_blank_view, parent,
                    false);
            holder = new TipNoAddedDeviceHolder(itemView);
        } else if (viewType == ITEM_TYPE_ADD_DEVICE_ENTRANCE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_add_device_entrance,
                    parent, false);
            holder = new AddDeviceEntranceHolder(itemView);
        } else if (viewType == ITEM_TYPE_DIVIDE_LINE1 || viewType == ITEM_TYPE_DIVIDE_LINE2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_keyguard_widget_divide_line, parent,
                    false);
            holder = new DivideLineHolder(itemView);
        } else {
            VHomeLog.logErrorWithTag(TAG, String.format("[onCreateViewHolder] itemType=%s, error!", viewType));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        DeviceInfo deviceInfo = mList.get(position);

        // Dispatch goes by holder class; holders that need the row kind read it again from the
        // entry.
        if (holder instanceof DeviceHolder) {
            ((DeviceHolder) holder).update(deviceInfo);
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).update(deviceInfo);
        } else if (holder instanceof TipNoAddedDeviceHolder) {
            ((TipNoAddedDeviceHolder) holder).update(deviceInfo);
        } else if (holder instanceof AddDeviceEntranceHolder) {
            ((AddDeviceEntranceHolder) holder).update(deviceInfo);
        } else if (holder instanceof DivideLineHolder) {
            ((DivideLineHolder) holder).update(deviceInfo);
        } else {
            VHomeLog.logErrorWithTag(TAG, String.format("[onBindViewHolder] itemType=%s, error!",
                    deviceInfo.getItemType()));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id belongs to a slot, not to a device.
        return position;
    }

    private class DeviceHolder extends BaseViewHolder2 {

        ImageView mDeviceIv;
        SmartTextView mDeviceNameTv;
        RadioButton mSelectedRadioButton;

        public DeviceHolder(@NonNull View itemView) {
            super(itemView);
            mDeviceIv = itemView.findViewById(R.id.device_iv);
            mDeviceNameTv = itemView.findViewById(R.id.device_name_tv);
            mSelectedRadioButton = itemView.findViewById(R.id.radio_button);
            // Applied once when the holder is created, since the same holder is rebound many
            // times.
            VHomeUtils.applyDarkModeTint(mDeviceIv, mActivity);
        }

        public void update(final DeviceInfo deviceInfo) {
            VHomeLog.logDebug(TAG, String.format("[DeviceHolder] update deviceName=%s, isSelected=%s", deviceInfo.getName(), deviceInfo.isChecked()));

            mDeviceNameTv.setText(WidgetDeviceManager.getDeviceName(deviceInfo));
            ImageLoadUtils.loadRoundOrRectImage(deviceInfo.getLogoUrl(), mDeviceIv, true, null);

            // Rows without a smart component are shown but cannot be picked. The listener is
            // cleared explicitly because a recycled holder may still carry one from a selectable
            // row.
            if (!VHomeUtils.hasSmartComponent(deviceInfo)) {
                mSelectedRadioButton.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            } else {
                mSelectedRadioButton.setVisibility(View.VISIBLE);
                mSelectedRadioButton.setChecked(deviceInfo.isChecked());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 若该item已被选中，不相应点击事件
                        if (deviceInfo.isChecked()) {
                            VHomeLog.logDebug(TAG, "[DeviceHolder] item is already selected");
                            return;
                        }

                        // 设置选中的list中只有一个item被选中
                        for (DeviceInfo info : mList) {
                            info.setChecked(false);
                        }
                        // The listener captures the entry bound at this point, and each bind
                        // replaces the listener, so a recycled row checks its current device.
                        deviceInfo.setChecked(true);

                        // Only this host activity is told to refresh its title button from the new
                        // selection; under any other host the row just redraws.
                        if (mActivity instanceof KeyguardWidgetSmartDeviceManagerActivity) {
                            ((KeyguardWidgetSmartDeviceManagerActivity) mActivity).updateTitleBtnStatus();
                        }
                        // A full redraw is needed so the row that was checked before also clears
                        // its radio button.
                        notifyDataSetChanged();
                    }
                });
            }

            // Focusability is only ever switched on here; since the flag is fixed for the
            // adapter's life, recycled holders stay consistent.
            if (mIsTalkBackServiceEnable) {
                itemView.setFocusable(true);
            }
        }
    }

    private class TitleHolder extends BaseViewHolder2 {

        SmartTextView mTitleTv;
        ImageView mHelpView;
        /**
         * Java runs field initialisers after super(itemView) returns, so itemView is already set
         * when this lookup runs.
         */
        LinearLayout mLayoutItem = itemView.findViewById(R.id.item_layout);

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            // Initial spacing only; update overwrites the padding for both title kinds.
            mLayoutItem.setPadding(0, ScreenUtils2.dpToPx(14), 0, ScreenUtils2.dpToPx(13));
            mTitleTv = itemView.findViewById(R.id.title_tv);
            mHelpView = itemView.findViewById(R.id.help_iv);
            // Posted so it runs after layout, when the help icon's measured width and the item's
            // margins are known. Max width = screen width − icon width − left margin − right
            // margin, e.g. 1080 − 72 − 48 − 48 = 912 px. It runs once per holder, not on every
            // bind.
            mTitleTv.post(new Runnable() {
                @Override
                public void run() {
                    mTitleTv.setMaxWidth(ScreenUtils2.getScreenWidth(mActivity) - mHelpView.getMeasuredWidth() - ((ViewGroup.MarginLayoutParams) mLayoutItem.getLayoutParams()).leftMargin - ((ViewGroup.MarginLayoutParams) mLayoutItem.getLayoutParams()).rightMargin);
                }
            });

            if (mIsTalkBackServiceEnable) {
                itemView.setFocusable(true);
                mHelpView.setContentDescription(itemView.getContext().getString(R.string.talkback_for_details));
            }
        }

        public void update(final DeviceInfo deviceInfo) {
            VHomeLog.logDebug(TAG, "[TitleHolder] update");
            Context context = itemView.getContext();
            // Stays empty when the entry is not a title type, which clears any text left from a
            // recycled row.
            String title = "";
            int itemType = deviceInfo.getItemType();
            // Hidden first so that a recycled holder that showed the icon for the other title kind
            // does not keep it.
            mHelpView.setVisibility(View.GONE);

            if (itemType == ITEM_TYPE_TITLE_SUPPORT_SHOW_WIDGET_DEVICE) {
                mLayoutItem.setPadding(0, ScreenUtils2.dpToPx(12), 0, ScreenUtils2.dpToPx(13));
                title = context.getString(R.string.keyguard_widget_show_air_condition);
            } else if (itemType == ITEM_TYPE_TITLE_NO_SUPPORT_SHOW_WIDGET_DEVICE) {
                // With no smart-component device in the list, the help icon stays hidden and
                // tighter spacing is used; otherwise the icon opens the supported-vendor list.
                if (CollectionUtils.isCollectionEmpty(getSupportedDeviceList())) {
                    mLayoutItem.setPadding(0, ScreenUtils2.dpToPx(15), 0, ScreenUtils2.dpToPxFloat(12f));
                } else {
                    mLayoutItem.setPadding(0, ScreenUtils2.dpToPx(14), 0, ScreenUtils2.dpToPx(12));
                    mHelpView.setVisibility(View.VISIBLE);
                    mHelpView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts the vendor list with request code 0, passing the widget class
                            // id under "class_id".
                            Intent intent = new Intent();
                            intent.setPackage(mActivity.getPackageName());
                            intent.putExtra("class_id", mWidgetClassId);
                            intent.setClass(mActivity, SupportSmartWidgetVendorActivity.class);
                            IntentUtils2.startActivityForResultSafely(mActivity, intent, 0);

                            // The second report value is 3 when any entry is checked and 2 when
                            // none is.
                            boolean isSelectable = !CollectionUtils.isCollectionEmpty(getSelectedDeviceList());
                            DataReportHelper.reportKeyguardWidgetDeviceManageClick(1, isSelectable ? 3 : 2, 3);
                        }
                    });
                }

                title = context.getString(R.string.keyguard_widget_not_support_part_air_condition);
            } else {
                VHomeLog.logErrorWithTag(TAG, String.format("[TitleHolder update] itemType=%s, error!", deviceInfo.getItemType()));
            }

            mTitleTv.setText(title);

            if (mIsTalkBackServiceEnable) {
                // 开启无障碍情况下加上“标题”
                String contentDescription = title + "," + context.getString(R.string.talkback_title);
                mTitleTv.setContentDescription(contentDescription);
            }
        }
    }

    private class TipNoAddedDeviceHolder extends BaseViewHolder2 {

        VBlankView mVBlankView;

        public TipNoAddedDeviceHolder(@NonNull View itemView) {
            super(itemView);
            mVBlankView = itemView.findViewById(R.id.blank_view);

            if (mIsTalkBackServiceEnable) {
                itemView.setFocusable(true);
            }
        }

        public void update(DeviceInfo deviceInfo) {
            VHomeLog.logDebug(TAG, "[TipNoAddedDeviceHolder] update");

            Context context = itemView.getContext();
            String desc = context.getString(R.string.keyguard_widget_not_support_air_condition);
            String noContentAnimPath = context.getString(R.string.no_content_lotties_path);

            // The existing params are changed in place: 49 dp above and below in edit mode, 61 dp
            // otherwise.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mVBlankView.getLayoutParams();
            if (mIsEditWidget) {
                marginParams.topMargin = ScreenUtils2.dpToPx(49);
                marginParams.bottomMargin = ScreenUtils2.dpToPx(49);

                SpannableString assistText = null;
                // assistText stays null when the adapter is hosted by any other activity.
                if (mActivity != null && mActivity instanceof KeyguardWidgetSmartDeviceManagerActivity) {
                    assistText = ((KeyguardWidgetSmartDeviceManagerActivity) mActivity).getHighLightAssistText();
                }

                BlankViewUtils.showBlankViewWithSpannable(mVBlankView, R.drawable.icon_no_content, desc, assistText, false, noContentAnimPath, null, null, null, null, null);
            } else {
                marginParams.topMargin = ScreenUtils2.dpToPx(61);
                marginParams.bottomMargin = ScreenUtils2.dpToPx(61);
                String hint = context.getString(R.string.show_range_of_supported_devices);
                // In this mode the hint is clickable. A tap reports (1, 1, 1) and opens the vendor
                // list with request code 0, like the title's help icon.
                BlankViewUtils.buildBlankView(mVBlankView, R.drawable.icon_no_content, desc, hint, true, noContentAnimPath, null, null, null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportHelper.reportKeyguardWidgetDeviceManageClick(1, 1, 1);

                        Intent intent = new Intent();
                        intent.setPackage(mActivity.getPackageName());
                        intent.putExtra("class_id", mWidgetClassId);
                        intent.setClass(context, SupportSmartWidgetVendorActivity.class);
                        IntentUtils2.startActivityForResultSafely(mActivity, intent, 0);
                    }
                });
            }

            // Restarts the empty-state animation on every bind.
            mVBlankView.startAnimation();
        }
    }

    private class AddDeviceEntranceHolder extends BaseViewHolder2 {

        SmartTextView mTvAddDevice;

        public AddDeviceEntranceHolder(@NonNull View itemView) {
            super(itemView);

            mTvAddDevice = itemView.findViewById(R.id.tv_add_new_device);
            // The theme colour is read once when the holder is created.
            mTvAddDevice.setTextColor(BackgroundThemeUtils.getThemeColor());
        }

        public void update(DeviceInfo deviceInfo) {
            VHomeLog.logDebug(TAG, "[AddDeviceEntranceHolder] update");
            Context context = itemView.getContext();

            mTvAddDevice.setText(context.getString(R.string.add_new_widget_device));
            // Only the text view reacts to taps, not the whole row.
            mTvAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order matters: the dialog's "which" index selects the action, with 0 for
                    // the first option and any other index for the second.
                    String[] options = new String[]{
                            context.getString(R.string.goto_vhome_add),
                            context.getString(R.string.goto_third_authorize_sync)
                    };

                    DialogHelper2.createAddWidgetListDialog(mActivity, options,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Report source: 4 for the first option and 5 for the second.
                                    int reportSource = 0;
                                    // vivo设备添加
                                    if (which == 0) {
                                        reportSource = 4;
                                        Intent intent = new Intent(mActivity, DeviceAddActivity.class);
                                        intent.setPackage(mActivity.getPackageName());
                                        intent.putExtra("class_id", mWidgetClassId);
                                        intent.putExtra("keyguard_widget_support", true);
                                        // Uses request code 100 and sets
                                        // "keyguard_widget_support", so the add flow knows it came
                                        // from the widget setup.
                                        IntentUtils2.startActivityForResultSafely(mActivity, intent, 100);
                                    } else {
                                        reportSource = 5;
                                        IntentUtils2.gotoIrDeviceAdd(mActivity, String.valueOf(WidgetDeviceManager.getReportFromSource(mWidgetClassId)), mWidgetClassId);
                                    }
                                    // The event is posted whichever option was chosen, after its
                                    // screen has been started.
                                    RxBus.getInstance().post((new NormalEvent(4225)));
                                    DataReportHelper.reportKeyguardWidgetDeviceManageClick(1, 1, reportSource);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }
            });
        }
    }

    private class DivideLineHolder extends BaseViewHolder2 {

        View mDividerLineView;

        public DivideLineHolder(@NonNull View itemView) {
            super(itemView);
            mDividerLineView = itemView.findViewById(R.id.view_divider_line);
            VHomeLog.logDebug(TAG, "[DivideLineHolder]");
        }

        public void update(DeviceInfo deviceInfo) {
            int itemType = deviceInfo.getItemType();

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mDividerLineView.getLayoutParams();
            // The first divider uses 1 dp top and 23 dp bottom when no entry has a smart
            // component, otherwise 16 dp and 22.67 dp. Any other divider type gets 16 dp and 20
            // dp.
            if (itemType == ITEM_TYPE_DIVIDE_LINE1) {
                if (CollectionUtils.isCollectionEmpty(getSupportedDeviceList())) {
                    marginLayoutParams.topMargin = ScreenUtils2.dpToPx(1);
                    marginLayoutParams.bottomMargin = ScreenUtils2.dpToPx(23);
                } else {
                    marginLayoutParams.topMargin = ScreenUtils2.dpToPx(16);
                    marginLayoutParams.bottomMargin = ScreenUtils2.dpToPxFloat(22.67f);
                }
            } else {
                marginLayoutParams.topMargin = ScreenUtils2.dpToPx(16);
                marginLayoutParams.bottomMargin = ScreenUtils2.dpToPxFloat(20f);
            }
        }
    }

    /**
     * Builds a new list of checked entries in list order. After device clicks it holds exactly one
     * entry, unless the input already had several checked.
     */
    public List<DeviceInfo> getSelectedDeviceList() {
        List<DeviceInfo> selectedDeviceList = new ArrayList<>();
        for (DeviceInfo deviceInfo : mList) {
            if (deviceInfo.isChecked()) {
                selectedDeviceList.add(deviceInfo);
            }
        }
        return selectedDeviceList;
    }

    /**
     * Rebuilt by scanning the whole list on each call; both TitleHolder and DivideLineHolder call
     * it on every bind.
     */
    private List<DeviceInfo> getSupportedDeviceList() {
        List<DeviceInfo> supportedDeviceList = new ArrayList<>();
        for (DeviceInfo deviceInfo : mList) {
            if (VHomeUtils.hasSmartComponent(deviceInfo)) {
                supportedDeviceList.add(deviceInfo);
            }
        }
        return supportedDeviceList;
    }
}
