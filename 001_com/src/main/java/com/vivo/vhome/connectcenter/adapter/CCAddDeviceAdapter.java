/*
 * Drives the connect-center add-device list, where each DeviceInfo's item type picks its row. Type
 * 1 is an entry that opens an add-new-device dialog; 2, 4 and 6 are section titles; 3, 5 and 7 are
 * added, addable and unsupported devices; 8 and 9 are a top banner. The activity supplies the list
 * and the number of devices already added, and assignCardStyles gives each of the three device
 * groups first, middle, last or single card shapes. Tapping Add on an addable row checks the
 * network and a limit of 10, turns the row into an added one and moves it to position 2. It then
 * updates the section titles through root views and a title item that the title holders stored in
 * adapter fields, and asks ConnectCenterImpl to bind the device with a JSON description.
 */
package com.vivo.vhome.connectcenter.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.about.ClickableSpanTextView;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.connbase.connectcenter.CallbackResult;
import com.vivo.connbase.connectcenter.ConnectCenterApi;
import com.vivo.connbase.connectcenter.ConnectCenterImpl;
import com.vivo.connect.center.utils.IntentUtils;
import com.vivo.connect.center.utils.OsUtils;
import com.vivo.connect.center.utils.ThemeIconManagerUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnViewClickListener;
import com.vivo.vhome.connectcenter.CCAddDeviceActivity;
import com.vivo.vhome.connectcenter.CCSupportRangeActivity;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HighLightUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CCAddDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "CCAddDeviceAdapter";

    private CCAddDeviceActivity activity;
    private ConnectCenterImpl connectClient;
    private List<DeviceInfo> devices;
    /**
     * Number of devices already added, passed in by the caller and incremented on each successful
     * Add tap; at 10 or more, further adds are refused and Add buttons are dimmed.
     */
    private int addedCount;
    /**
     * Root view of the added-section title (type 2), stored by TitleViewHolder's constructor; the
     * Add click makes it visible.
     */
    private View addedRootView;
    /**
     * The type-2 title item, recorded when that title is bound; the Add click marks it checked so
     * later binds keep the added-section title visible.
     */
    private DeviceInfo checkedDevice;
    /**
     * Root view of the addable-section title (type 4), hidden by the Add click once no addable
     * devices remain.
     */
    private View canAddRootView;
    /**
     * The add-new-device dialog, built on the first tap of the type-1 row and reused afterwards.
     */
    private Dialog dialog;

    public CCAddDeviceAdapter(CCAddDeviceActivity activity, List<DeviceInfo> devices, int addedCount) {
        // Card styles are written onto the items before they are stored, so the first bind already
        // sees them.
        assignCardStyles(devices);
        this.devices = devices;
        this.activity = activity;
        connectClient = ConnectCenterApi.createApi(this.activity.getApplicationContext());
        this.addedCount = addedCount;
    }

    /**
     * Replaces the list and the added count, restyles the items and redraws every row; the list is
     * kept by reference, not copied.
     */
    public void updateDevices(List<DeviceInfo> devices, int addedCount) {
        this.addedCount = addedCount;
        assignCardStyles(devices);
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Splits the devices by item type into added (3), addable (5) and unsupported (7) groups,
     * keeping list order, and styles each group on its own. Titles, banners and the type-1 row are
     * left untouched, and null or empty input does nothing.
     */
    private void assignCardStyles(List<DeviceInfo> deviceInfos) {
        if (CollectionUtils.isCollectionEmpty(deviceInfos)) {
            return;
        }

        List<DeviceInfo> addedList = new ArrayList<>();
        List<DeviceInfo> canAddList = new ArrayList<>();
        List<DeviceInfo> unSupported = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (deviceInfo.getItemType() == 3) {
                addedList.add(deviceInfo);
            }
            if (deviceInfo.getItemType() == 5) {
                canAddList.add(deviceInfo);
            }
            if (deviceInfo.getItemType() == 7) {
                unSupported.add(deviceInfo);
            }
        }

        applyCardStyleToGroup(addedList);
        applyCardStyleToGroup(canAddList);
        applyCardStyleToGroup(unSupported);
    }

    /**
     * A single item gets style 1; otherwise the first gets 2, the last 3 and all others 4.
     * Example: a group of three comes out 2, 4, 3, and a group of two comes out 2, 3.
     */
    private void applyCardStyleToGroup(List<DeviceInfo> deviceGroup) {
        if (CollectionUtils.isCollectionEmpty(deviceGroup)) {
            return;
        }

        if (deviceGroup.size() == 1) {
            deviceGroup.get(0).setCardStyle(1);
        } else {
            for (int i = 0; i < deviceGroup.size(); i++) {
                DeviceInfo deviceInfo = deviceGroup.get(i);
                if (i == 0) {
                    deviceInfo.setCardStyle(2);
                } else if (i != deviceGroup.size() - 1) {
                    deviceInfo.setCardStyle(4);
                } else {
                    deviceInfo.setCardStyle(3);
                }
            }
        }
    }

    /**
     * Returns a new list of the type-5 items in display order; the Add click uses it to find where
     * the tapped device sits within its group.
     */
    private List<DeviceInfo> getAddableDevices() {
        List<DeviceInfo> devices = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(this.devices)) {
            return devices;
        }
        for (DeviceInfo deviceInfo : this.devices) {
            if (deviceInfo.getItemType() == 5) {
                devices.add(deviceInfo);
            }
        }
        return devices;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the RecyclerView view type, so createItemViewHolder receives it
        // directly.
        return devices.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * 创建 viewHolder
     *
     * @param parent   父布局的 ViewGroup
     * @param viewType 类型
     * @return 具体的 viewHolder
     */
    public BaseViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        // Types 2, 4 and 6 share the title layout, 3, 5 and 7 share a VListContent row, and 8 and
        // 9 share the banner layout. Each holder receives the type so it can vary its behaviour,
        // and any unlisted type falls back to the type-1 layout.
        switch (viewType) {
            case 1:
                View addView = LayoutInflater.from(activity).inflate(R.layout.cc_add_new_device_layout, parent, false);
                return new AddNewDeviceHolder(addView);
            case 2:
            case 4:
            case 6:
                View titleView = LayoutInflater.from(activity).inflate(R.layout.cc_added_device_title_layout, parent, false);
                return new TitleViewHolder(titleView, viewType);
            case 7:
            case 5:
            case 3:
                return new AddDeviceHolder(new VListContent(activity), viewType);
            case 8:
            case 9:
                View topBannerView = LayoutInflater.from(activity).inflate(R.layout.cc_add_top_layout, parent, false);
                return new TopBannerHolder(topBannerView, viewType);
            default:
                View defaultView = LayoutInflater.from(activity).inflate(R.layout.cc_add_new_device_layout, parent, false);
                return new AddNewDeviceHolder(defaultView);
        }
    }

    /**
     * 更新 ViewHolder
     *
     * @param holder   viewHolder
     * @param position 位置
     */
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        DeviceInfo deviceInfo = devices.get(position);
        // Only title and device rows need per-position data; banner and add-new rows are fully set
        // up in their constructors.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.bind(deviceInfo);
        } else if (holder instanceof AddDeviceHolder) {
            AddDeviceHolder addDeviceHolder = (AddDeviceHolder) holder;
            addDeviceHolder.bind(deviceInfo);
        }
    }

    /**
     * Builds the dialog with two entries, one opening the device-add page and one opening the
     * authorization manager, and each dismisses the dialog after starting navigation. The result
     * is stored in the dialog field so the type-1 row can show it again.
     */
    private void showAddDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_cc_add_new_device, null);
        View addDeviceView = dialogView.findViewById(R.id.to_add_device_activity_view);
        View authTmView = dialogView.findViewById(R.id.to_auth_activity_view);
        addDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils2.gotoDeviceAddWithRs((Context) activity, 13);
                DialogHelper2.dismissDialog(dialog);
            }
        });
        authTmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils2.gotoAuthManager(activity, 2);
                DialogHelper2.dismissDialog(dialog);
            }
        });

        dialog = DialogHelper2.createAddWidgetDialog(activity, dialogView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DialogHelper2.dismissDialog(dialog);
            }
        });
    }

    /**
     * Describes the device for the connect center with its connect-center id, manufacturer, the
     * fixed type "IOT", type and class ids, English name as model, and room name plus name as
     * display name. If a put throws, the error is logged and the JSON built up to that point is
     * returned.
     */
    private String buildBindJson(DeviceInfo deviceInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", CCUtils.getCCDeviceId(deviceInfo.getDeviceUid()));
            json.put("manufacturer", deviceInfo.getManufacturerId());
            json.put("deviceType", "IOT");
            json.put("secondaryType", deviceInfo.getTypeId());
            json.put("tertiaryType", deviceInfo.getClassId());
            json.put("deviceModel", deviceInfo.getNameEn());
            json.put("deviceName", CCUtils.getCCRoomName(deviceInfo) + deviceInfo.getName());
        } catch (JSONException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[createBindJson], e = ", e);
        }
        return json.toString();
    }

    /**
     * Moves one item while keeping the others in order, then restyles every group because a
     * group's first and last members may have changed. Finally it reports the move so RecyclerView
     * animates it.
     */
    private void moveDevice(int curPosition, int targetPosition) {
        swapItems(devices, curPosition, targetPosition);
        assignCardStyles(devices);
        notifyItemMoved(curPosition, targetPosition);
    }

    /**
     * Shifts the item from i to j by adjacent swaps. Example: i = 6, j = 2 swaps 6↔5, 5↔4, 4↔3 and
     * 3↔2, so the item lands at 2 and the former items 2 to 5 move to 3 to 6. A null or empty
     * list, or an i past the end, returns unchanged.
     */
    private void swapItems(List list, int i, int j) {
        if (list == null || list.size() <= 0 || i >= list.size() || j > list.size()) {
            return;
        }
        if (i < j) {
            for (; i < j; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (; i > j; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
    }

    /**
     * Empties the stored list in place; it is the same list object the caller passed in, and the
     * view is not notified here.
     */
    public void clearDevices() {
        if (null != devices) {
            devices.clear();
        }
    }

    /**
     * Used after an Add to decide whether the addable-section title should be hidden.
     */
    private int countAddableDevices() {
        if (CollectionUtils.isCollectionEmpty(devices)) {
            return 0;
        }
        int addableDevicesCount = 0;
        for (DeviceInfo deviceInfo : devices) {
            if (deviceInfo.getItemType() == 5) {
                addableDevicesCount++;
            }
        }

        return addableDevicesCount;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class TitleViewHolder extends BaseViewHolder2 {
        private TextView titleView;
        private View dividerView;

        /**
         * A title holder created for type 2 or 4 stores its root view in the matching adapter
         * field, so the Add click can show or hide that section title; a later holder of the same
         * type replaces the stored view.
         */
        public TitleViewHolder(View view, int type) {
            super(view);
            titleView = view.findViewById(R.id.title_view);
            dividerView = view.findViewById(R.id.divider_view);
            if (type == 2) {
                addedRootView = view.findViewById(R.id.root_view);
            } else if (type == 4) {
                canAddRootView = view.findViewById(R.id.root_view);
            }
        }

        public void bind(DeviceInfo deviceInfo) {
            // Title visibility follows the item's checked flag, so changes made by the Add click
            // survive rebinding.
            if (deviceInfo.getItemType() == 2) {
                dividerView.setVisibility(View.GONE);
                titleView.setText(activity.getString(R.string.cc_added_device_title));
                checkedDevice = deviceInfo;
                if (deviceInfo.isChecked()) {
                    addedRootView.setVisibility(View.VISIBLE);
                } else {
                    addedRootView.setVisibility(View.GONE);
                }
            } else if (deviceInfo.getItemType() == 4) {
                dividerView.setVisibility(View.GONE);
                titleView.setText(activity.getString(R.string.can_added_devices));
                if (deviceInfo.isChecked()) {
                    canAddRootView.setVisibility(View.VISIBLE);
                } else {
                    canAddRootView.setVisibility(View.GONE);
                }
            } else if (deviceInfo.getItemType() == 6) {
                titleView.setText(activity.getString(R.string.cc_no_support_title));
            }
        }
    }

    private class AddDeviceHolder extends BaseViewHolder2 {
        private VListContent contentView;
        private VButton addButton;
        private VButton goToUseButton;

        public AddDeviceHolder(VListContent itemView, int viewType) {
            super(itemView);
            this.contentView = itemView;
            // Unsupported rows (type 7) are drawn at half opacity; other types are reset to full
            // opacity because holders are reused.
            if (7 == viewType) {
                itemView.setAlpha(0.5f);
            } else {
                itemView.setAlpha(1f);
            }
        }

        /**
         * At 10 or more added devices the button still receives clicks, but its text fades to 0.3,
         * its description reads as a disabled button with the limit message, and the accessibility
         * click action is removed. Below the limit all three are restored.
         */
        private void refreshAddButton() {
            if (addedCount >= 10) {
                addButton.getButtonTextView().setAlpha(0.3f);
                addButton.setContentDescription(activity.getString(R.string.add) + activity.getString(R.string.talkback_button)
                        + activity.getString(R.string.terminated) + activity.getString(R.string.cc_add_device_error));
                AccessibilityUtils.disableClickAction(addButton);
            } else {
                addButton.getButtonTextView().setAlpha(1f);
                addButton.setContentDescription(activity.getString(R.string.add));
                AccessibilityUtils.enableClickAction(addButton);
            }
        }

        /**
         * Makes a small VButton inside a horizontal wrapper with an 8 dp end margin and installs
         * the wrapper as the row's custom widget, so each bind replaces the previous button.
         */
        private VButton createAddButton(String buttonText) {
            LinearLayout custom_widget = new LinearLayout(activity);
            custom_widget.setOrientation(LinearLayout.HORIZONTAL);
            VButton button = new VButton(activity, null, 0, R.style.VButton_S);
            button.setText(buttonText);
            button.setDrawType(3);
            button.setFillColor(VResUtils.getColor(activity, R.color.app_default_theme_select_color));
            button.setTextColor(VResUtils.getColor(activity, R.color.app_default_theme_color));
            button.setFollowColor(true);
            button.setFollowFillet(true);
            custom_widget.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) button.getLayoutParams()).setMarginEnd(VPixelUtils.dp2Px(8));
            contentView.setCustomWidgetView(custom_widget);
            return button;
        }

        public void bind(DeviceInfo deviceInfo) {
            // The card style comes from assignCardStyles; the title prefixes the room name, as
            // buildBindJson does for the display name.
            contentView.setCardStyle(deviceInfo.getCardStyle());
            contentView.setTitle(CCUtils.getCCRoomName(deviceInfo) + deviceInfo.getName());
            contentView.setIconSize(24);
            contentView.getIconView().setVisibility(View.VISIBLE);
            DeviceIconLoader.loadDeviceLogo(deviceInfo, contentView.getIconView());

            // Addable rows get an Add button and added rows get a button that opens the device;
            // unsupported rows get none.
            if (deviceInfo.getItemType() == 5) {
                addButton = createAddButton(activity.getString(R.string.add));
                refreshAddButton();

                // 添加
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CCUtils.reportAddDevice(activity, deviceInfo, 2);
                        // The network and limit checks come after the report, so refused taps are
                        // still reported.
                        if (!NetworkUtils2.isNetworkConnected()) {
                            ToastUtils.showToast(activity, R.string.network_error_tips);
                            return;
                        }
                        if (addedCount >= 10) {
                            ToastUtils.showToast(activity, R.string.cc_add_device_error);
                            return;
                        }
                        int curIndex = getLayoutPosition();
                        List<DeviceInfo> addableDevices = getAddableDevices();
                        int curIndexInAddableDevices = addableDevices.indexOf(deviceInfo);
                        // Before the row leaves the addable group, a neighbour that becomes the
                        // group's new end needs a new card shape. Removing the last item (previous
                        // but no next) rebinds the row above, and removing the first (next but no
                        // previous) rebinds the row below. A middle item leaves both ends
                        // unchanged, and a lone item has no neighbour.
                        boolean hasPreItem = curIndexInAddableDevices > 0;
                        boolean hasNextItem = curIndexInAddableDevices < addableDevices.size() - 1;
                        if (hasPreItem && !hasNextItem) {
                            notifyItemChanged(curIndex - 1);
                        }
                        if (!hasPreItem && hasNextItem) {
                            notifyItemChanged(curIndex + 1);
                        }

                        // Becoming type 3 moves the device into the added group; moveDevice then
                        // places it at the fixed index 2 and restyles every group. The item pushed
                        // from 2 to 3 is rebound so its new card style shows.
                        deviceInfo.setItemType(3);
                        int targetPosition = 2;
                        VHomeLog.logErrorWithTag(TAG, "fromPosition = " + curIndex + ", toPosition = " + targetPosition);
                        moveDevice(curIndex, targetPosition);
                        notifyItemChanged(3);

                        // On reaching 10, every row is redrawn 100 ms later so all Add buttons
                        // show the limit state.
                        addedCount++;
                        addButton.announceForAccessibility(activity.getString(R.string.room_detail_added));
                        if (addedCount >= 10) {
                            addButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            }, 100);
                        }
                        // Relies on the added-section title having been bound earlier, which set
                        // addedRootView and checkedDevice; checking its item keeps that title
                        // visible on later binds.
                        addedRootView.setVisibility(View.VISIBLE);
                        checkedDevice.setChecked(true);
                        // When the last addable device has been added, the addable-section title
                        // is hidden and its type-4 items are unchecked so rebinding keeps it
                        // hidden.
                        if (countAddableDevices() == 0) {
                            canAddRootView.setVisibility(View.GONE);
                            for (DeviceInfo info : devices) {
                                if (info.getItemType() == 4) {
                                    info.setChecked(false);
                                }
                            }
                        }

                        // The list is already updated when the bind is requested. The callback
                        // only logs and reports, treating error code 0 as success, and does not
                        // change the list.
                        connectClient.registerCallback(buildBindJson(deviceInfo), new CallbackResult.CallbackResultStub() {
                            @Override
                            public void onCallbackResult(int errorCode, String msg) {
                                VHomeLog.logErrorWithTag(TAG, "[checkAndBindDevice], deviceInfo = "
                                        + deviceInfo.getName() + ", i = " + errorCode + ", s  = " + msg);
                                CCUtils.reportAddDeviceResult(activity, deviceInfo, errorCode == 0, errorCode);
                            }
                        });
                    }
                });
            } else if (deviceInfo.getItemType() == 3) {
                goToUseButton = createAddButton(activity.getString(R.string.goto_use));
                goToUseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the main page for this device using the same connect-center id
                        // that buildBindJson sends when binding.
                        IntentUtils.gotoMain(activity, CCUtils.getCCDeviceId(deviceInfo.getDeviceUid()));
                    }
                });
            }
        }
    }

    private class AddNewDeviceHolder extends BaseViewHolder2 {
        public AddNewDeviceHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.add_new_device_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CCUtils.reportAddDevice(activity, null, 4);
                    // The first tap builds the dialog; later taps show the stored dialog again
                    // only if it is not already showing.
                    if (dialog == null) {
                        showAddDialog();
                    } else {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            });
        }
    }

    private class TopBannerHolder extends BaseViewHolder2 {

        public TopBannerHolder(View itemView, int viewType) {
            super(itemView);
            ImageView headView = itemView.findViewById(R.id.iv_head);
            float radius;
            // The corner radius comes from the theme fillet on ROM 15 or newer, and otherwise from
            // a fixed 12 passed through ThemeIconManagerUtils.
            if (OsUtils.isEqualsOrGreaterThanROM15()) {
                radius = (float) VThemeIconUtils.getFilletByStyle(itemView.getContext(), 100, true);
            } else {
                radius = ThemeIconManagerUtils.getRealRadius(12);
            }
            ThemeIconManagerUtils.setViewOutLineG2RoundRect(headView, (int) radius);
            ClickableSpanTextView clickableSpanTextView = itemView.findViewById(R.id.cc_msg_tv);
            // The message embeds the supported-range text, and only that part is made clickable;
            // tapping it reports the tap and opens CCSupportRangeActivity.
            String showSafeSpanClickStr = activity.getString(R.string.connect_center_activity_msg, activity.getString(R.string.show_range_of_supported_devices));
            String highLightStr = activity.getString(R.string.show_range_of_supported_devices);
            HighLightUtils.setHighlightClickable(activity, clickableSpanTextView, highLightStr, showSafeSpanClickStr, new OnViewClickListener() {

                @Override
                public void onClick(View view) {
                    CCUtils.reportAddDevice(activity, null, 1);
                    Intent intent = new Intent();
                    intent.setClass(activity, CCSupportRangeActivity.class);
                    IntentUtils2.startActivitySafely(activity, intent);
                }
            });

            // Type 9 also shows the notice that no devices can be added, with its empty-state
            // animation; type 8 leaves those views untouched.
            if (viewType == 9) {
                itemView.findViewById(R.id.no_can_add_device_layout).setVisibility(View.VISIBLE);
                VBlankView blankView = itemView.findViewById(R.id.no_can_add_device_view);
                BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content,
                        activity.getString(R.string.no_can_added_devices_msg),activity.getString(R.string.no_content_lotties_path));
                blankView.startAnimation();
            }
        }
    }
}
