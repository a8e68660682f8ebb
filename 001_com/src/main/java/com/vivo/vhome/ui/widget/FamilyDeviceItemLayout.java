/*
 * Builds and drives one card in a device list. updateLayout picks a renderer by the concrete
 * BaseInfo subtype (car card, IoT device, TWS device or infrared remote), and each renderer sets
 * the card's sub-panels, icon and texts for that kind of item. The bound item is kept in
 * mDeviceInfo, which later status refreshes, click handling and talkback labels all read, so
 * updateLayout must run before any of them has something to act on. IoT status comes from
 * DeviceStatusManager and is redrawn on bind and again when an RxBus NormalEvent arrives. Clicks
 * toggle selection in edit mode or open a control page; that page loads a plugin through
 * SdkHelper, which reports back to onLoadSdkEnd or onLoadSdkFailed. The card registers with RxBus
 * and initialises SdkHelper when it is attached, and unregisters and releases them when it is
 * detached.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ConfirmEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.rx.event.PermissionEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.db.PeripheralsInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.TwsDeviceInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.devicescan.upnp.RouterInfo;
import com.vivo.vhome.devicescan.upnp.RouterInfoJson;
import com.vivo.vhome.ha.HAUtils;
import com.vivo.vhome.ir.IrControlLauncher;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.push.PushBean.DeviceProperties;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.tws.TwsManager;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DateUtils2;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SdkHelper.LoadCallback so that startUpPluginSdk, called with this card, reports the
 * result of plugin loading back to onLoadSdkEnd or onLoadSdkFailed.
 */
public class FamilyDeviceItemLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, SdkHelper.LoadCallback {

    private static final String TAG = "FamilyDeviceItemLayout";

    /**
     * Set in initData by casting the constructor's Context, so the card can only be built with an
     * Activity context; any other Context fails there with a ClassCastException.
     */
    private Activity mActivity = null;
    //设备所属房间
    private TextView mRoomTv = null;
    private TextView mNameTv = null;
    private TextView mStatusTv = null;
    private TextView mWarningTv = null;
    private ImageView mIconIv = null;
    private ImageView mPublicityIv = null;

    private View mRootView;
    private View mDividerView;

    // 核心操作
    private RelativeLayout mCoreOperationOfEquipmentLayout;
    /**
     * Receives the Activity and a back reference in setupViews; bindDevice in updateStatusTv
     * decides its visibility, and that visibility then chooses between the power-device panel and
     * the event panel and decides whether the core-operation panel is shown.
     */
    private PowerWidget mPowerWidget = null;

    // 核心信息
    private RelativeLayout mCoreInfoOfEquipmentLayout;

    // 事件信息
    private RelativeLayout mEventInfoLayout;
    private TextView mEventStatusTv;
    private TextView mEventTimeTv;
    private TextView mEventDataTv;

    // 电器设备信息
    private RelativeLayout mPowerDeviceOfEquipmentLayout;
    private TextView mPowerDeviceStatusTv;
    private TextView mPowerDeviceTemperatureTv;
    // TWS的相关信息展示的View
    private RelativeLayout mTwsInfoLayout;

    // 关联设备信息
    private RelativeLayout mDeviceAssociationInfoLayout;
    private TextView mAssociationPrimaryValueTv;
    private TextView mAssociationPrimaryTv;
    private TextView mAssociationSecondaryTv;

    /**
     * Only setupViews reads this, during construction. View type 13 inflates the virtual-item
     * layout and any other value inflates the full card layout.
     */
    private int mViewType;

    private VCheckBox mCheckBox = null;
    /**
     * Set through updateEditMode. onClick, the talkback labels and the watch dimming in
     * updateStatusTv read it.
     */
    private boolean mIsEditing;
    /**
     * Holds the permission explanation dialog built in permissionEvent.
     */
    private Dialog mDialog = null;
    /**
     * Holds the loading dialog built in onLoadSdkEnd; cancelDialog closes whichever of the two
     * dialogs is showing.
     */
    private Dialog mDialog1 = null;
    private SdkHelper mSdkHelper = null;
    /**
     * permissionEvent acts only while this is true and clears it before acting, so at most one
     * PermissionEvent is handled per request.
     */
    private boolean mPermissionRequest = false;
    /**
     * Set when the user leaves for the system app settings from the permission dialog;
     * onWindowFocusChanged uses it up once focus returns and retries the plugin start.
     */
    private boolean mAppSetting = false;
    private ImageView mIconNew = null;
    /**
     * onClick hands item types 20 and 4 to this listener instead of handling them itself, and also
     * notifies it after the other IoT device clicks that do not return early.
     */
    private DeviceAdapter.OnItemSelectedListener mItemClickCallback = null;

    /**
     * 房间状态layout
     */
    private RelativeLayout mRoomStatusLayout = null;

    /**
     * 上次点击的时间
     */
    private long mLastClickTime = 0;

    /**
     * Spacer views that exist only in the virtual-item layout; updateLayout shows the left one on
     * the first position and the right one on the last, so only the ends of the list carry them.
     */
    private View mItemLeftView;
    private View mItemRightView;

    public FamilyDeviceItemLayout(Context context, int viewType) {
        this(context, viewType, null);
    }

    /**
     * initData must run before setupViews, because setupViews inflates through mActivity and hands
     * mActivity to the PowerWidget.
     */
    public FamilyDeviceItemLayout(Context context, int viewType, AttributeSet attrs) {
        super(context, attrs);
        mViewType = viewType;
        initData(context);
        setupViews();
    }

    public void setItemClickCallback(DeviceAdapter.OnItemSelectedListener callback) {
        this.mItemClickCallback = callback;
    }

    /**
     * The helper is initialised here for the first bind and again in onAttachedToWindow, because
     * onDetachedFromWindow releases it and a list can attach the same card again.
     */
    private void initData(Context context) {
        mActivity = (Activity) context;
        mSdkHelper = new SdkHelper(mActivity);
        mSdkHelper.init();
    }

    /**
     * Only the field changes; setupViews already ran in the constructor, so the inflated layout
     * stays the same.
     */
    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

    private void setupViews() {
        // The virtual layout has none of the panel views, so for view type 13 the panel and
        // association fields assigned in the else branch stay null; the null checks on them in
        // updateIOTDeviceCard cover this case.
        if (mViewType == 13) {
            LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.vh_item_family_device_virtual, this);
            mItemLeftView = findViewById(R.id.item_empty_left_view);
            mItemRightView = findViewById(R.id.item_empty_right_view);
        } else {
            LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.vh_item_family_device, this);
            mCoreOperationOfEquipmentLayout = findViewById(R.id.core_operation_of_equipment_layout);
            mPowerDeviceOfEquipmentLayout = findViewById(R.id.power_device_of_equipment_layout);
            mPowerDeviceTemperatureTv = findViewById(R.id.power_device_temperature_tv);
            mPowerDeviceStatusTv = findViewById(R.id.power_device_status_tv);

            // TWS设备信息
            mTwsInfoLayout = findViewById(R.id.tws_info_layout);

            //关联设备信息
            mDeviceAssociationInfoLayout = findViewById(R.id.device_info_layout);
            mAssociationPrimaryValueTv = findViewById(R.id.tv_sign_primary_value);
            mAssociationPrimaryTv = findViewById(R.id.tv_sign_primary);
            mAssociationSecondaryTv = findViewById(R.id.tv_non_sign);

            // 事件信息
            mEventInfoLayout = findViewById(R.id.event_info_layout);
            mEventStatusTv = findViewById(R.id.event_status_tv);
            ScreenUtils2.setFontWeight(mEventStatusTv, 600);
            mEventTimeTv = findViewById(R.id.event_time_tv);
            mEventDataTv = findViewById(R.id.event_data_tv);
            // 核心信息
            mCoreInfoOfEquipmentLayout = findViewById(R.id.core_info_of_equipment_layout);
        }
        mRoomTv = findViewById(R.id.room_tv);
        mNameTv = findViewById(R.id.name_tv);
        ScreenUtils2.setFontWeight(mNameTv, 600);
        mStatusTv = findViewById(R.id.status_tv);
        mRootView = findViewById(R.id.device_item_root_view);
        mWarningTv = findViewById(R.id.warning_tv);
        mIconIv = findViewById(R.id.icon_iv);
        mPublicityIv = findViewById(R.id.publicity_iv);
        mCheckBox = findViewById(R.id.checkbox);
        // The checkbox is hidden from accessibility services. Talkback speaks the selection state
        // instead, through the click action label and the name's content description set in
        // updateLayout and setMainPageItemTalkback.
        AccessibilityUtils.hideFromAccessibility(mCheckBox);
        mPowerWidget = findViewById(R.id.power_widget);
        mIconNew = findViewById(R.id.icon_new);
        mRoomStatusLayout = findViewById(R.id.room_status_layout);
        mDividerView = findViewById(R.id.divider_view);
        // The whole card is the click and long-click target, so onClick and onLongClick receive
        // this view rather than one of its children.
        setOnClickListener(this);
        setOnLongClickListener(this);
        // The PowerWidget gets the hosting Activity and a reference back to this card before any
        // device is bound to it in updateStatusTv.
        mPowerWidget.setActivity(mActivity);
        mPowerWidget.setFamilyDeviceItemLayout(this);

        // 限制文字类view的字体大小
        List<TextView> textViews = new ArrayList<TextView>();
        textViews.add(mRoomTv);// 房间名称
        textViews.add(mNameTv);// 设备名称
        textViews.add(mStatusTv);// 标题下的状态文本
        textViews.add(mWarningTv);//  告警信息
        textViews.add(mPowerDeviceStatusTv);// 电器设备，左侧状态
        textViews.add(mPowerDeviceTemperatureTv);// 电器设备，右侧状态
        textViews.add(mEventStatusTv);// 事件类设备，最左侧文字
        textViews.add(mEventTimeTv);// 事件类设备，时间
        textViews.add(mEventDataTv);// 事件类设备，日期
        textViews.add(mAssociationPrimaryValueTv);// 关联设备，主要数据
        textViews.add(mAssociationPrimaryTv);// 关联设备，单位
        textViews.add(mAssociationSecondaryTv);// 关联设备，次要信息
        // A single call limits font scaling for all twelve listed text views at once; for view
        // type 13 the entries taken from the full layout's panels are null.
        FontSizeUtils.fixFontSize(mActivity, textViews, 4);
    }

    /**
     * 设备列表item加载数据
     * @param deviceInfo BaseInfo
     * @param position int
     * @param size int
     */
    public void updateLayout(BaseInfo deviceInfo, int position, int size) {
        // A null item returns before anything changes, so the card keeps showing whatever was
        // bound last.
        if (deviceInfo == null) {
            return;
        }
        // The checkbox is updated first because the talkback labels chosen below read
        // mCheckBox.isChecked().
        mCheckBox.setChecked(deviceInfo.isChecked());

        // Stays empty when no branch below sets it, as for TWS cards and for IoT item types other
        // than 3, 27 and 16. It becomes the click action label near the end of this method.
        String talkbackPostfix = "";
        // Car cards are tested before DeviceInfo. updateStatusTv and onClick also exclude
        // IotCarCardBean from their DeviceInfo handling, so a car card only ever follows the car
        // path.
        if (deviceInfo instanceof IotCarCardBean) {
            IotCarCardBean deviceInfo1 = (IotCarCardBean) deviceInfo;
            updateCarCard(deviceInfo1);
            // In edit mode the long-click label announces dragging and the click label announces
            // selecting or deselecting. Outside edit mode, long click announces entering
            // management mode.
            if (mIsEditing) {
                AccessibilityUtils.setLongClickActionLabel(this, mActivity.getString(R.string.talkback_do_drag));
                talkbackPostfix = getContext().getString(mCheckBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected);
            } else {
                AccessibilityUtils.setLongClickActionLabel(this, mActivity.getString(R.string.talkback_enter_manager_mode));
                // Card type -101 is the car-key card and -102 the car-screen card, as the logs in
                // onClick name them; any other card type gets no click label.
                if (deviceInfo1.getCardType() == -101) {
                    talkbackPostfix = getContext().getString(R.string.talkback_enter_car_key_page);
                } else if (deviceInfo1.getCardType() == -102) {
                    talkbackPostfix = getContext().getString(R.string.talkback_enter_car_projection_screen_page);
                }
            }
        } else if (deviceInfo instanceof DeviceInfo) {
            updateIOTDeviceCard(deviceInfo);
            // Item types 3 and 27 get the drag or control-page labels, type 16 gets only the
            // selection label, and every other IoT item type leaves the click label empty.
            if (deviceInfo.getItemType() == 3
                || deviceInfo.getItemType() == 27) {
                if (mIsEditing) {
                    AccessibilityUtils.setLongClickActionLabel(this, mActivity.getString(R.string.talkback_do_drag));
                    talkbackPostfix = getContext().getString(mCheckBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected);
                } else {
                    AccessibilityUtils.setLongClickActionLabel(this, mActivity.getString(R.string.talkback_enter_manager_mode));
                    talkbackPostfix = getContext().getString(R.string.talkback_enter_control_devices_page);
                }
            } else if (deviceInfo.getItemType() == 16) {
                talkbackPostfix = getContext().getString(mCheckBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected);
            }
        } else if (deviceInfo instanceof TwsDeviceInfo) {
            updateTwsCard((TwsDeviceInfo) deviceInfo);
        } else if (deviceInfo instanceof IrDeviceInfo) {
            IrDeviceInfo irDeviceInfo = (IrDeviceInfo) deviceInfo;
            updateIRCard(irDeviceInfo);
            if (mIsEditing) {
                AccessibilityUtils.setLongClickActionLabel(this, mActivity.getString(R.string.talkback_do_drag));
                talkbackPostfix = getContext().getString(mCheckBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected);
            } else {
                AccessibilityUtils.setLongClickActionLabel(this, mActivity.getString(R.string.talkback_enter_manager_mode));
                talkbackPostfix = getContext().getString(R.string.talkback_enter_control_devices_page);
            }
        }
        // Worked example: with size 5, position 0 shows only the left spacer, position 4 only the
        // right one, and positions 1 to 3 neither. With size 1 the single item shows both, and
        // with size 0 the right spacer is never shown.
        if (deviceInfo.getItemType() == 13) {
            if (0 == position) {
                mItemLeftView.setVisibility(VISIBLE);
            } else {
                mItemLeftView.setVisibility(GONE);
            }
            if (size > 0 && position == (size - 1)) {
                mItemRightView.setVisibility(VISIBLE);
            } else {
                mItemRightView.setVisibility(GONE);
            }
        }
        // Checkbox visibility follows isCanCheck on every bind, because a reused card may have
        // shown a checkable item before.
        if (deviceInfo.isCanCheck()) {
            mCheckBox.setVisibility(VISIBLE);
        } else {
            mCheckBox.setVisibility(GONE);
        }
        // Assigned only after the type-specific update, so updateIOTDeviceCard can still compare
        // the new item's logo URL with the item that was bound before.
        mDeviceInfo = deviceInfo;
        if (mRootView != null) {
            // Item type 16 uses the dialog selection colour list for its rounded background; every
            // other type uses the family-list one.
            if (mDeviceInfo.getItemType() == 16) {
                adaptRoundCorner(mRootView, mActivity.getResources().getColorStateList(R.color.dialog_family_device_item_select_color, null));
            } else {
                adaptRoundCorner(mRootView, mActivity.getResources().getColorStateList(R.color.family_device_item_select_color, null));
            }
        }
        // setMainPageItemTalkback reads mDeviceInfo, so it runs after the assignment above.
        setMainPageItemTalkback();
        AccessibilityUtils.setClickActionLabel(this, talkbackPostfix);
        // Item types 13, 12 and 16 lose the long-click accessibility action set earlier, although
        // onLongClick still consumes a real long press.
        if (mDeviceInfo.getItemType() == 13 || mDeviceInfo.getItemType() == 12
                || mDeviceInfo.getItemType() == 16) {
            AccessibilityUtils.removeLongClickAction(this);
        }
    }

    /**
     * Wraps a single colour into a ColorStateList, so one background helper serves both the
     * selector resources and the warning colour used in updateStatusTv.
     */
    private void adaptRoundCorner(View view, int color) {
        adaptRoundCorner(view, ColorStateList.valueOf(color));
    }

    /**
     * 适配item view风格
     * @param view 需要实现圆角背景的view
     * @param color color state list
     */
    private void adaptRoundCorner(View view, ColorStateList color) {
        // Cards hosted by NfcWriteLabelActivity get the normal card background; in any other
        // Activity the large-card variant is used.
        if (mActivity instanceof NfcWriteLabelActivity) {
            BackgroundThemeUtils.setCardBackground(view, color);
        } else {
            BackgroundThemeUtils.setLargeCardBackground(view, color);
        }
    }

    /**
     * 更新红外卡片UI界面
     * @param irDeviceInfo 数据源
     */
    private void updateIRCard(IrDeviceInfo irDeviceInfo) {
        // Infrared remotes show only their name and an icon, so every panel, the room text and the
        // divider are hidden.
        mNameTv.setText(irDeviceInfo.getDeviceName());
        mCoreOperationOfEquipmentLayout.setVisibility(GONE);
        mCoreInfoOfEquipmentLayout.setVisibility(GONE);
        mEventInfoLayout.setVisibility(GONE);
        mPowerDeviceOfEquipmentLayout.setVisibility(GONE);
        mTwsInfoLayout.setVisibility(GONE);
        mDeviceAssociationInfoLayout.setVisibility(GONE);
        mRoomTv.setVisibility(GONE);
        mDividerView.setVisibility(GONE);
        AccessibilityUtils.hideFromAccessibility(mCheckBox);

        // getIconForType maps the class id to a drawable id; any result that is not above zero
        // falls back to the default device icon.
        int resource = IrDataManager.getInstance().getIconForType(irDeviceInfo.getClassId());
        if (resource > 0) {
            mIconIv.setImageResource(resource);
        } else {
            mIconIv.setImageResource(R.drawable.device_icon_default);
        }
    }

    /**
     * 刷新TWS设备卡片信息
     * @param deviceInfo TwsDeviceInfo
     */
    private void updateTwsCard(TwsDeviceInfo deviceInfo) {
        // TWS cards always show the fully charged case icon and the connected text, and show their
        // per-part battery levels in the TWS panel below.
        mIconIv.setImageResource(R.drawable.ic_headset_box_full_charge);
        mNameTv.setText(deviceInfo.getName());
        mStatusTv.setText(getResources().getString(R.string.status_connected));

        mCoreOperationOfEquipmentLayout.setVisibility(GONE);
        mCoreInfoOfEquipmentLayout.setVisibility(VISIBLE);
        mEventInfoLayout.setVisibility(VISIBLE);
        mPowerDeviceOfEquipmentLayout.setVisibility(GONE);
        mDeviceAssociationInfoLayout.setVisibility(GONE);
        //显示电量
        mTwsInfoLayout.setVisibility(VISIBLE);

        // One TwsStatusLayout from TwsManager is shared by all cards, and the left, right and case
        // battery levels are written into it on every bind.
        TwsStatusLayout twsStatusLayout = TwsManager.getInstance().getTwsStatusLayout();
        twsStatusLayout.setLeftProgress(deviceInfo.getLeftBattery());
        twsStatusLayout.setRightProgress(deviceInfo.getRightBattery());
        twsStatusLayout.setBoxProgress(deviceInfo.getBoxBattery());
        // A View can have only one parent, so the shared status layout is removed from the card
        // that held it before it is added here. removeAllViews on that old parent also clears its
        // other children, and when several TWS cards are bound, only the last one keeps the
        // layout.
        mTwsInfoLayout.removeAllViews();
        if (twsStatusLayout.getParent() != null) {
            ((ViewGroup) twsStatusLayout.getParent()).removeAllViews();
        }
        mTwsInfoLayout.addView(twsStatusLayout);

        mRoomTv.setVisibility(GONE);
        mDividerView.setVisibility(GONE);

        // 根据功能支持情况调整透明度
        setAlpha(deviceInfo.getFeatureSupport() == 1 ? 0.4f : 1f);
        // Feature support value 1 dims both this card and its root view to 40 percent, and any
        // other value restores full opacity. The setEnabled call that follows makes the card
        // ignore touch clicks while the item is in its edit state.
        mRootView.setAlpha(deviceInfo.getFeatureSupport() == 1 ? 0.4f : 1f);

        // 编辑状态下禁用点击
        setEnabled(!deviceInfo.isEdit());
    }

    /**
     * 车联卡片刷新数据
     * @param deviceInfo 车联卡片数据源
     */
    private void updateCarCard(IotCarCardBean deviceInfo) {
        // Car cards come in two card types. Everything except the name, the icon and the core-info
        // and event panels is hidden first.
        mNameTv.setText(deviceInfo.getName());
        mCoreOperationOfEquipmentLayout.setVisibility(GONE);
        mCoreInfoOfEquipmentLayout.setVisibility(VISIBLE);
        mEventInfoLayout.setVisibility(VISIBLE);
        mPowerDeviceOfEquipmentLayout.setVisibility(GONE);
        mTwsInfoLayout.setVisibility(GONE);
        mDeviceAssociationInfoLayout.setVisibility(GONE);
        mRoomTv.setVisibility(GONE);
        mDividerView.setVisibility(GONE);
        if (deviceInfo.getCardType() == -101) {
            mStatusTv.setText(getResources().getString(R.string.car_auth_key));
            DeviceIconLoader.loadImageFromUrl(deviceInfo.getImg(), mIconIv);
            mEventTimeTv.setVisibility(VISIBLE);
            mEventDataTv.setVisibility(VISIBLE);

            ArrayList<IotCarCardBean.CarConditionInfo> carConditionInfoList = deviceInfo.getCarConditionInfos();
            // Support type 1 reads only the first condition message, which must split on single
            // spaces into exactly three parts. With "A B C", C becomes the status text, B the
            // time, and A is turned into a relative day label; any other number of parts leaves
            // the texts as they were.
            if (deviceInfo.getSupportType() == 1) {
                if (null != carConditionInfoList && carConditionInfoList.size() > 0 && carConditionInfoList.get(0).getConditionMsg() != null) {
                    String[] eventInfo = carConditionInfoList.get(0).getConditionMsg().split(" ");
                    if (eventInfo.length == 3) {
                        mEventStatusTv.setText(eventInfo[2]);
                        mEventTimeTv.setText(eventInfo[1]);
                        // 日期转为相对日期展示
                        String eventDate = eventInfo[0];
                        String showDate = DateUtils2.toRelativeDayLabel(eventDate);
                        mEventDataTv.setText(showDate);
                    }
                }
            } else {
                // Other support types walk through every condition, and later entries overwrite
                // the texts set by earlier ones, so the last matching entry decides what is shown.
                if (carConditionInfoList != null && carConditionInfoList.size() > 0) {
                    for (int i = 0; i < carConditionInfoList.size(); i++) {
                        IotCarCardBean.CarConditionInfo carConditionInfo = carConditionInfoList.get(i);
                        // An entry without an image whose message splits into three parts supplies
                        // the time from the third part and the date from the second, and ignores
                        // the first. For "A B C", C shows as the time and B as a relative day.
                        if (TextUtils.isEmpty(carConditionInfo.getConditionImg())) {
                            String conditionMsg = carConditionInfo.getConditionMsg();
                            if (conditionMsg != null) {
                                String[] eventInfo = conditionMsg.split(" ");
                                if (eventInfo.length == 3) {
                                    mEventTimeTv.setText(eventInfo[2]);
                                    // 日期转为相对日期展示
                                    String eventDate = eventInfo[1];
                                    String showDate = DateUtils2.toRelativeDayLabel(eventDate);
                                    mEventDataTv.setText(showDate);
                                }
                            } else {
                                // An entry without an image and without a message shows the card's
                                // warning text. That text gets the normal colour only when the
                                // warning code equals "0"; any other code, null included, gets the
                                // warning colour.
                                mEventStatusTv.setText(deviceInfo.getWarning());
                                // 告警码为"0"时表示无异常
                                if (!TextUtils.equals(deviceInfo.getWarningCode(), "0")) {
                                    mEventStatusTv.setTextColor(getResources().getColor(R.color.car_card_warning_color));
                                } else {
                                    mEventStatusTv.setTextColor(getResources().getColor(R.color.car_card_no_exception_color));
                                }
                            }
                        } else {
                            // An entry with an image shows its own message, or the card's warning
                            // text when that message is empty.
                            mEventStatusTv.setText(TextUtils.isEmpty(carConditionInfo.getConditionMsg()) ? deviceInfo.getWarning() : carConditionInfo.getConditionMsg());
                        }
                    }
                }
            }

        } else if (deviceInfo.getCardType() == -102) {
            mIconIv.setImageResource(R.drawable.car_screen);
            mStatusTv.setText(getResources().getString(R.string.car_auth_screen));
            // 展示最近一周行驶里程数
            mEventTimeTv.setVisibility(GONE);
            mEventDataTv.setVisibility(VISIBLE);
            // Mileage is capped at four digits: 12345 shows as "9999km" and 250 stays "250km".
            // Negative values pass through unchanged.
            int totalKm = deviceInfo.getTotalKm() <= 9999 ? deviceInfo.getTotalKm() : 9999;
            mEventStatusTv.setText(totalKm + "km");
            mEventDataTv.setText(getResources().getString(R.string.last_week_travel));
        }
    }

    /**
     * The card may be reused for a different item, so every optional panel and association text is
     * hidden first. The status and association steps below turn back on only what the new item
     * needs, and the null checks cover view type 13, whose layout lacks these panels.
     */
    private void updateIOTDeviceCard(BaseInfo info) {
        DeviceInfo deviceInfo = (DeviceInfo) info;
        // 核心操作
        if (mCoreOperationOfEquipmentLayout != null) {
            mCoreOperationOfEquipmentLayout.setVisibility(GONE);
        }
        // 核心信息
        if (mCoreInfoOfEquipmentLayout != null) {
            mCoreInfoOfEquipmentLayout.setVisibility(GONE);
        }
        // 事件信息
        if (mEventInfoLayout != null) {
            mEventInfoLayout.setVisibility(GONE);
        }
        // 电器设备信息
        if (mPowerDeviceOfEquipmentLayout != null) {
            mPowerDeviceOfEquipmentLayout.setVisibility(GONE);
        }
        // tws信息
        if (mTwsInfoLayout != null) {
            mTwsInfoLayout.setVisibility(GONE);
        }
        // 关联设备信息
        if (mDeviceAssociationInfoLayout != null) {
            mDeviceAssociationInfoLayout.setVisibility(GONE);
        }
        if (mAssociationPrimaryValueTv != null) {
            mAssociationPrimaryValueTv.setVisibility(GONE);
        }
        if (mAssociationPrimaryTv != null) {
            mAssociationPrimaryTv.setVisibility(GONE);
        }
        if (mAssociationSecondaryTv != null) {
            mAssociationSecondaryTv.setVisibility(GONE);
        }

        // The helper receives the device on every bind, so a later click or permission retry
        // starts the plugin for the item currently shown.
        mSdkHelper.setDeviceInfo(deviceInfo);
        // mDeviceInfo still holds the previously bound item here. The icon is reloaded only when
        // there was no previous item, the previous item was not a DeviceInfo, or its logo URL
        // differs, so binding the same logo again skips the reload.
        if (mDeviceInfo == null || !(mDeviceInfo instanceof DeviceInfo) || !TextUtils.equals(deviceInfo.getLogoUrl(), ((DeviceInfo) mDeviceInfo).getLogoUrl())) {
            mRoomStatusLayout.setVisibility(VISIBLE);
            switch (deviceInfo.getItemType()) {
                // Type 16 hides the divider, the status text and the power control; type 10 uses a
                // fixed cast icon instead of a downloaded logo.
                case 16:
                    mDividerView.setVisibility(INVISIBLE);
                    mStatusTv.setVisibility(INVISIBLE);
                    DeviceIconLoader.loadDeviceLogo(deviceInfo, mIconIv);
                    mPowerWidget.setVisibility(GONE);
                    break;
                case 10:
                    mIconIv.setImageResource(R.drawable.icon_cast_screen);
                    break;
                default:
                    DeviceIconLoader.loadDeviceLogo(deviceInfo, mIconIv);
                    break;
            }
        }
        // Items with the virtual manufacturer id get the localised virtual suffix: a device named
        // "Lamp" shows as "Lamp-" followed by that string.
        if (TextUtils.equals("vivo-virtual", deviceInfo.getManufacturerId())) {
            String virtualName = deviceInfo.getName() + "-" + mActivity.getResources().getString(R.string.virtual);
            mNameTv.setText(virtualName);
        } else {
            mNameTv.setText(deviceInfo.getName());
        }
        // The colour and the maximum width are reset on every bind, because the
        // product-description branch below changes both and the view may be reused.
        mRoomTv.setTextColor(getContext().getColor(R.color.vhome_ir_card_item_summary_color));
        mPublicityIv.setVisibility(GONE);
        mIconIv.setVisibility(VISIBLE);
        // 重置MaxWidth为72dp，复用时可能被改为更大的数值
        mRoomTv.setMaxWidth(ScreenUtils2.dpToPx(72));
        // Common devices show their room name. The following branches handle the uids "-8", "-10"
        // and "-9", and any other device hides the room text.
        if (deviceInfo.isCommonDevice()) {
            String text = deviceInfo.getRoomName();
            mRoomTv.setText(text);
            mRoomTv.setVisibility(VISIBLE);
        } else if (TextUtils.equals(deviceInfo.getDeviceUid(), "-8")
                || TextUtils.equals(deviceInfo.getDeviceUid(), "-10")) {
            // 添加商品描述
            if (!TextUtils.isEmpty(deviceInfo.getProductDesc())) {
                // Uids "-8" and "-10" show a product description instead of a room, widened to 126
                // dp. An empty description clears the text, so the divider check at the end of
                // this method hides the divider.
                mRoomTv.setText(deviceInfo.getProductDesc());
            } else {
                mRoomTv.setText("");
            }
            mRoomTv.setMaxWidth(ScreenUtils2.dpToPx(126));
            // Uid "-10" always uses the summary colour; uid "-8" uses the highlight colour unless
            // its description equals the smart-cooking text.
            if (TextUtils.equals(deviceInfo.getDeviceUid(), "-10")) {
                mRoomTv.setTextColor(getContext().getColor(R.color.vhome_ir_card_item_summary_color));
            } else if (!TextUtils.equals(getContext().getString(R.string.smart_cooking_desc), deviceInfo.getProductDesc())) {
                mRoomTv.setTextColor(getContext().getColor(R.color.summary_highlight_text_color));
            } else {
                // 智能烹饪的副标题不使用高亮颜色
                mRoomTv.setTextColor(getContext().getColor(R.color.vhome_ir_card_item_summary_color));
            }
            // 有下发的卡片图时使用url加载
            if (!TextUtils.isEmpty(deviceInfo.getProductCardImg())) {
                // The promotional image takes the icon's place. The icon becomes INVISIBLE rather
                // than GONE, so it keeps its space, and the failure listener swaps the two back.
                mPublicityIv.setVisibility(VISIBLE);
                mIconIv.setVisibility(INVISIBLE);
                PeripheralsInfo peripheralsInfo = (PeripheralsInfo) info;
                Glide.with(getContext()).load(deviceInfo.getProductCardImg()).listener(new RequestListener() {
                    // Returning true tells Glide that the failure was handled here, so Glide does
                    // not pass it on to the target; the icon is shown again instead.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        VHomeLog.logErrorWithTag(TAG, "onException s:" + model + ", e:" + e);
                        mPublicityIv.setVisibility(INVISIBLE);
                        mIconIv.setVisibility(VISIBLE);
                        return true;
                    }

                    // Returning false lets Glide place the loaded image into mPublicityIv as
                    // usual.
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(mPublicityIv);
            }
            // 根据功能支持情况调整透明度
            setAlpha(deviceInfo.getFeatureSupport() == 1 ? 0.4f : 1f);
            mRootView.setAlpha(deviceInfo.getFeatureSupport() == 1 ? 0.4f : 1f);
            mRoomTv.setVisibility(VISIBLE);
        } else if (TextUtils.equals("-9", deviceInfo.getDeviceUid())) {
            // 配件入口使用本地图标
            PeripheralsInfo peripheralsInfo = (PeripheralsInfo) info;
            // Uid "-9" uses a local drawable supplied by the peripherals item and hides the status
            // text.
            mIconIv.setImageDrawable(getResources().getDrawable(peripheralsInfo.getDrawableRes()));
            mStatusTv.setVisibility(INVISIBLE);
        } else {
            mRoomTv.setVisibility(GONE);
        }

        // The new badge is set both ways on every bind, so a reused card does not keep a badge
        // from an earlier item.
        if (deviceInfo.isNew()) {
            mIconNew.setVisibility(VISIBLE);
        } else {
            mIconNew.setVisibility(GONE);
        }
        // Assigned before updateStatusTv, which reads the bound item from mDeviceInfo rather than
        // taking it as a parameter.
        mDeviceInfo = deviceInfo;
        updateDeviceAssociation(deviceInfo);
        updateStatusTv();
        // IOT广场图标重新加载
        if (info.getItemType() == 20) {
            // Item type 20 reloads its logo on every bind, bypassing the logo comparison above.
            DeviceIconLoader.loadDeviceLogo(deviceInfo, mIconIv);
        }
        // With empty room or description text there is nothing to separate, so the divider is
        // hidden; nothing in this method makes it visible again.
        if (TextUtils.isEmpty(mRoomTv.getText().toString())) {
            mDividerView.setVisibility(GONE);
        }
    }

    /**
     * Only HA bridge devices in the full layout show an association count. The sub-device count is
     * read from the database on HeavyWorkerThread, keyed by the account's open id and the device's
     * cp id, and then handed to the UI thread.
     */
    private void updateDeviceAssociation(DeviceInfo deviceInfo) {
        if (!HAUtils.isHABridgeDevice(deviceInfo)) {
            return;
        }
        if (mDeviceAssociationInfoLayout == null) {
            return;
        }
        mDeviceAssociationInfoLayout.setVisibility(VISIBLE);
        mAssociationPrimaryValueTv.setVisibility(VISIBLE);
        mAssociationPrimaryTv.setVisibility(VISIBLE);
        mAssociationSecondaryTv.setVisibility(VISIBLE);
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                int count = DbUtils.gatewayCountSubDevice(AccountManager2.getInstance().getOpenId(), "com.iot.ha", "joviIotPlat", deviceInfo.getCpDeviceId());
                updateGatewayAssociationView(count);
            }
        });
    }

    /**
     * 切换到主线程刷新UI层
     * @param count 子设备数量
     */
    private void updateGatewayAssociationView(int count) {
        // The count arrives from the worker thread, so the texts are set through runOnUiThread,
        // and nothing is written once the Activity is finishing or destroyed.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                VHomeLog.logDebug(TAG, "[updateGatewayAssociationView] " + count);
                mAssociationPrimaryValueTv.setText(String.valueOf(count));
                mAssociationPrimaryTv.setText(mActivity.getString(R.string.str_sub_device_unit_sign));
                mAssociationSecondaryTv.setText(mActivity.getString(R.string.str_summary_sub_device));
            }
        });
    }

    /**
     * Display status 2 shows the alarm type text in the warning line; any other status hides that
     * line.
     */
    private void updateWarningView(DeviceStatusManager.StatusInfo info) {
        if (info.displayStatus != 2) {
            mWarningTv.setVisibility(GONE);
        } else {
            mWarningTv.setText(info.alarmType);
            mWarningTv.setVisibility(VISIBLE);
        }
    }

    /**
     * 刷新设备状态
     */
    private void updateStatusTv() {
        // Refreshes the status line and lower panels of an IoT card from DeviceStatusManager; this
        // runs on bind and for each NormalEvent 4113. Type 16 items, car cards and items that are
        // not IoT devices return early.
        if (mDeviceInfo != null && mDeviceInfo.getItemType() == 16) {
            return;
        }
        if (mDeviceInfo instanceof DeviceInfo && !(mDeviceInfo instanceof IotCarCardBean)) {
            mStatusTv.setTextColor(getResources().getColor(R.color.vhome_ir_card_item_summary_color, null));
        } else {
            return;
        }
        final DeviceInfo deviceInfo = (DeviceInfo) mDeviceInfo;
        if (mStatusTv == null || mPowerWidget == null || deviceInfo == null) {
            return;
        }

        // The fields of statusInfo are read below without a null check, so this code requires
        // getDeviceStatusInfo to return an object for the device.
        DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo);

        // Watch devices get their own renderer and are dimmed to 40 percent in edit mode; HA
        // curtains show an opening percentage; every other device takes the generic path below.
        if (TextUtils.equals(deviceInfo.getManufacturerId(), "vivo_watch")) {
            updateWatchInfo(statusInfo);
            // 编辑态下降低透明度
            setAlpha(mIsEditing ? 0.4f : 1);
            mRootView.setAlpha(mIsEditing ? 0.4f : 1);
        } else if (HAUtils.isHACurtainDevice(deviceInfo)) {
            updateCurtainInfo(statusInfo);
        } else {
            // Clears any battery drawable that an earlier watch binding left on the reused status
            // view.
            mStatusTv.setCompoundDrawables(null, null, null, null);
            mStatusTv.setText(statusInfo.statusText);

            // The warning colour and a warning-coloured card background apply when the device is
            // in alarm state or is an item type 3 device without 64-bit support. Inside this
            // branch, a device lacking 64-bit support also has its status replaced by the
            // not-supported text.
            if (statusInfo.displayStatus == 2 || (!deviceInfo.isSupport64bit() && deviceInfo.getItemType() == 3)) {
                mStatusTv.setTextColor(getResources().getColor(R.color.color_warning, null));
                if (!deviceInfo.isSupport64bit()) {
                    mStatusTv.setText(getResources().getString(R.string.device_not_support_64bit));
                }
                if (mRootView != null) {
                    adaptRoundCorner(mRootView,  mActivity.getResources().getColor(R.color.color_warning, null));
                }
            } else if (TextUtils.equals(statusInfo.statusText, mActivity.getResources().getString(R.string.device_confirm))) {
                // A status equal to the confirmation text is shown in the theme colour; anything
                // else uses the summary colour.
                mStatusTv.setTextColor(getResources().getColor(R.color.app_default_theme_color, null));
            } else {
                mStatusTv.setTextColor(getResources().getColor(R.color.vhome_ir_card_item_summary_color, null));
            }
            if (mCoreInfoOfEquipmentLayout != null) {
                mCoreInfoOfEquipmentLayout.setVisibility(VISIBLE);
            }
            // 刷新最新消息时间
            if (statusInfo.timestamp > 0) {
                // A positive timestamp fills the event panel with the hour-minute text and a
                // relative day label built from the month-day text; zero or a negative value hides
                // the panel. The property handling below may overwrite or clear these texts.
                String timeAndMonthDay = DateUtils2.formatMonthDay(statusInfo.timestamp);
                String hourAndMinutes = DateUtils2.formatHourMinute(statusInfo.timestamp);
                String showDate = DateUtils2.toRelativeDayLabel(timeAndMonthDay);

                String eventTimeTxt = hourAndMinutes;
                String eventDataTxt = showDate;
                mEventInfoLayout.setVisibility(VISIBLE);
                mEventDataTv.setVisibility(VISIBLE);
                mEventDataTv .setText(eventDataTxt);
                mEventTimeTv.setVisibility(VISIBLE);
                mEventTimeTv.setText(eventTimeTxt);
            } else {
                if (mEventInfoLayout != null) {
                    mEventInfoLayout.setVisibility(GONE);
                }
            }

            // bindDevice decides whether the power control is visible. That visibility then picks
            // the panel used for the extra properties and, at the end, whether the core-operation
            // panel is shown.
            mPowerWidget.bindDevice(deviceInfo, statusInfo);
            List<DeviceProperties> deviceProperties = statusInfo.properties;
            if (!CollectionUtils.isCollectionEmpty(deviceProperties)) {
                if (mPowerWidget.getVisibility() == View.VISIBLE) {
                    //电器设备卡片显示处理
                    mEventInfoLayout.setVisibility(View.GONE);
                    mPowerDeviceOfEquipmentLayout.setVisibility(View.VISIBLE);
                    // With the power control visible, a single property fills the left status
                    // text, in the theme colour when it contains the self-cleaning text. Two or
                    // more properties fill the left and right texts, and any beyond the second are
                    // ignored.
                    if (deviceProperties.size() == 1) {
                        mPowerDeviceStatusTv.setText(deviceProperties.get(0).getStateValue());
                        if (deviceProperties.get(0).getStateValue().contains(mPowerDeviceStatusTv.getContext().getString(R.string.self_cleaning))) {
                            mPowerDeviceStatusTv.setTextColor(getResources().getColor(R.color.app_default_theme_color, null));
                        } else {
                            mPowerDeviceStatusTv.setTextColor(getResources().getColor(R.color.summary_text_color, null));
                        }
                        mPowerDeviceTemperatureTv.setText("");
                    } else {
                        mPowerDeviceStatusTv.setText(deviceProperties.get(0).getStateValue());
                        mPowerDeviceTemperatureTv.setText(deviceProperties.get(1).getStateValue());
                    }
                } else {
                    // Without the power control, up to three properties go to the event panel in
                    // the order status, date view, time view, and empty views are then hidden.
                    // With two properties P0 and P1, P0 is the status, P1 fills the date view, and
                    // the time view is cleared and hidden, along with any timestamp text set
                    // above.
                    mEventInfoLayout.setVisibility(View.VISIBLE);
                    mPowerDeviceOfEquipmentLayout.setVisibility(View.GONE);
                    mEventStatusTv.setVisibility(View.VISIBLE);
                    mEventTimeTv.setText("");
                    mEventDataTv.setText("");
                    if (deviceProperties.size() == 1) {
                        mEventStatusTv.setText(deviceProperties.get(0).getStateValue());
                    } else if (deviceProperties.size() == 2) {
                        mEventStatusTv.setText(deviceProperties.get(0).getStateValue());
                        mEventDataTv.setText(deviceProperties.get(1).getStateValue());
                    } else {
                        mEventStatusTv.setText(deviceProperties.get(0).getStateValue());
                        mEventDataTv.setText(deviceProperties.get(1).getStateValue());
                        mEventTimeTv.setText(deviceProperties.get(2).getStateValue());
                    }
                    if (TextUtils.isEmpty(mEventDataTv.getText().toString())) {
                        mEventDataTv.setVisibility(View.GONE);
                    } else {
                        mEventDataTv.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(mEventTimeTv.getText().toString())) {
                        mEventTimeTv.setVisibility(View.GONE);
                    } else {
                        mEventTimeTv.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // 不展示补充状态信息
                if (mPowerDeviceOfEquipmentLayout != null) {
                    // With no properties, the event texts are cleared, including any timestamp
                    // text written above. The event panel itself is hidden only for item type 20.
                    mPowerDeviceOfEquipmentLayout.setVisibility(View.GONE);
                }
                if (deviceInfo.getItemType() == 20) {
                    mEventInfoLayout.setVisibility(View.GONE);
                }
                if (mEventStatusTv != null) {
                    mEventStatusTv.setText("");
                    mEventDataTv.setText("");
                    mEventTimeTv.setText("");
                }
            }

            // Devices with the unread-message manufacturer id and a positive unread count show a
            // warning-coloured count in the power panel. A count of 7 shows "7" with plural
            // quantity 2, a count of 1 uses quantity 1, and 150 shows "99+".
            if (statusInfo.unReadCount > 0 && TextUtils.equals(deviceInfo.getManufacturerId(), "wja_vivo")) {
                // 如果有未读消息，替换掉原展示的文本
                String showUnReadCount = String.valueOf(statusInfo.unReadCount);
                if (statusInfo.unReadCount > 99) {
                    showUnReadCount = "99+";
                }
                mPowerDeviceOfEquipmentLayout.setVisibility(View.VISIBLE);
                mPowerDeviceStatusTv.setVisibility(View.VISIBLE);
                mPowerDeviceStatusTv.setText(getResources().getQuantityString(R.plurals.un_read_count, statusInfo.unReadCount > 1 ? 2 : 1, showUnReadCount));
                mPowerDeviceStatusTv.setTextColor(getResources().getColor(R.color.color_warning, null));
            } else if (CollectionUtils.isCollectionEmpty(statusInfo.properties)
                    || !(TextUtils.equals(statusInfo.properties.get(0).getStateValue(), getResources().getString(R.string.someone_picks_the_lock))
                    || TextUtils.equals(statusInfo.properties.get(0).getStateValue(), getResources().getString(R.string.trial)))) {
                // 无告警文本时使用普通字体颜色
                if (mEventStatusTv != null) {
                    // Reached when there are no properties or the first property is neither of the
                    // two lock alert texts. Both status texts go back to the normal colour,
                    // undoing any warning colour left by an earlier binding.
                    mEventStatusTv.setTextColor(getResources().getColor(R.color.summary_text_color, null));
                }
                if (mPowerDeviceStatusTv != null) {
                    mPowerDeviceStatusTv.setTextColor(getResources().getColor(R.color.summary_text_color, null));
                }
            } else {
                // 针对门锁设备的告警文本，设置字体样式
                if (mPowerWidget.getVisibility() == View.VISIBLE) {
                    // A lock alert text is shown in the warning colour and allowed to wrap, in
                    // whichever panel the power control's visibility selected above.
                    mPowerDeviceStatusTv.setSingleLine(false);
                    mPowerDeviceStatusTv.setTextColor(getResources().getColor(R.color.color_warning, null));
                } else {
                    mEventStatusTv.setSingleLine(false);
                    mEventStatusTv.setTextColor(getResources().getColor(R.color.color_warning, null));
                }
            }
        }
        // 离线且支持云端的设备降低透明度
        if (statusInfo.state == 0 && deviceInfo.isCloudSupport()) {
            // An offline device (state 0) that supports the cloud is faded; every other case
            // restores full opacity, which a reused card needs after it has shown an offline
            // device.
            updateWidgetAlpha(0.8f);
        } else {
            updateWidgetAlpha(1.0f);
        }
        updateWarningView(statusInfo);
        // The core-operation panel follows the power control: it is hidden only when the control
        // is GONE, so watch and curtain cards, which hide the control, never show it.
        if (mCoreOperationOfEquipmentLayout != null) {
            // 若当前卡片不是电器设备，不展示核心操作板块
            if (mPowerWidget.getVisibility() == View.GONE) {
                mCoreOperationOfEquipmentLayout.setVisibility(View.GONE);
            } else {
                mCoreOperationOfEquipmentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The texts, icon, power control and divider take the given alpha. The root view gets 0.6 for
     * any value other than 1, so updateWidgetAlpha(0.8f) leaves the root at 0.6.
     */
    private void updateWidgetAlpha(float alpha) {
        mNameTv.setAlpha(alpha);
        mStatusTv.setAlpha(alpha);
        mRoomTv.setAlpha(alpha);
        mIconIv.setAlpha(alpha);
        mPowerWidget.setAlpha(alpha);
        mDividerView.setAlpha(alpha);
        mRootView.setAlpha(alpha == 1.f ? 1 : 0.6f);
    }

    /**
     * The item bound by the last updateLayout. Clicks, bus events, plugin callbacks and talkback
     * labels act on it, and updateIOTDeviceCard compares the new item against it before replacing
     * it.
     */
    private BaseInfo mDeviceInfo = null;

    /**
     * 取消当前正在显示的dialog
     */
    private void cancelDialog() {
        // Cancels each of the two dialogs that is showing; a null or hidden dialog is skipped.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        if (mDialog1 != null && mDialog1.isShowing()) {
            mDialog1.cancel();
        }
    }

    /**
     * Used by the plugin operation callbacks. The cancel is posted to the UI thread, and the
     * Activity is checked both before posting and when the runnable runs, since it can finish in
     * between.
     */
    private void cancelDialogOnUiThread() {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                        cancelDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.getInstance().register(this);
        if (mSdkHelper != null) {
            mSdkHelper.init();
        }
    }

    /**
     * Unregistering stops a detached card from reacting to bus events; the helper is released and
     * the power control's animations are stopped.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.getInstance().unregister(this);
        if (mSdkHelper != null) {
            mSdkHelper.release();
        }
        if (mPowerWidget != null) {
            mPowerWidget.clearAnimations();
        }
    }

    /**
     * Regaining focus after a trip to app settings retries the plugin start once. mAppSetting is
     * cleared first, so later focus changes do nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (this.mAppSetting) {
                this.mAppSetting = false;
                mSdkHelper.startUpPluginSdk(FamilyDeviceItemLayout.this, true);
            }
        }
    }

    /**
     * Routes a tap by item kind. IoT devices other than car cards can clear their alarm, hand off
     * to the item callback, toggle selection or start a control page, while other items toggle
     * selection or open their own pages. Paths that reach the end refresh the talkback click
     * label.
     */
    @Override
    public void onClick(View v) {
        VHomeLog.logDebug(TAG, "[onClick] 111");
        if (mDeviceInfo == null) {
            return;
        }
        VHomeLog.logDebug(TAG, "[onClick] 222");
        if (mDeviceInfo instanceof DeviceInfo && !(mDeviceInfo instanceof IotCarCardBean)) {
            final DeviceInfo deviceInfo = (DeviceInfo) mDeviceInfo;
            DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo);
            // Tapping a card in alarm state reports that the warning was viewed, then sets the
            // item's display status to 0.
            if (statusInfo.displayStatus == 2) {
                RequestHelper.postViewDeviceWarning(deviceInfo);
                // 清除设备告警展示状态
                deviceInfo.setDisplayStatus(0);
            }

            // Item type 20 is handled entirely by the item callback. Type 27 opens the UPnP app
            // unless the card is checkable, reports its click, and then continues through the
            // checks below.
            if (deviceInfo.getItemType() == 20) {
                if (mItemClickCallback != null) {
                    mItemClickCallback.onItemSelected(deviceInfo);
                }
                return;
            } else if (deviceInfo.getItemType() == 27) {
                if (mActivity != null && !mDeviceInfo.isCanCheck()) {
                    DlnaDeviceScanner.getInstance().openUpnpApp(mActivity);
                }
                DataReportHelper.reportCardClick("12", (BaseInfo) null);
            }

            // Item type 4 is also handed to the callback and stops here.
            if (deviceInfo.getItemType() == 4) {
                if (mItemClickCallback != null) {
                    mItemClickCallback.onItemSelected(deviceInfo);
                }
                return;
            }

            // A device that is not checkable and has confirm status -1 opens the web view from
            // IntentUtils2 instead of a control page.
            if (!deviceInfo.isCanCheck() && deviceInfo.getConfirmStatus() == -1) {
                IntentUtils2.gotoMideaWebView(deviceInfo, mActivity.getApplicationContext());
                return;
            }
            VHomeLog.logDebug(TAG, "[onClick] 333 isCanCheck=" + deviceInfo.isCanCheck());
            // In selection mode a tap flips the item's checked flag and the checkbox together and
            // posts NormalEvent 4104 on the bus. A newly checked main-list device that supports
            // cloud-data cleaning also shows a manufacturer-specific deletion toast.
            if (deviceInfo.isCanCheck()) {
                boolean checked = !mCheckBox.isChecked();
                deviceInfo.setChecked(checked);
                mCheckBox.setChecked(checked);
                if (checked && deviceInfo.isCleanCloudDataSupport() && TextUtils.equals(deviceInfo.getFrom(), "main")) {
                    if (TextUtils.equals(deviceInfo.getManufacturerId(), "WiZ")) {
                        ToastUtils.showToast(R.string.flp_delete_toast);
                    } else if (TextUtils.equals(deviceInfo.getManufacturerId(), "EWeLink")) {
                        ToastUtils.showToast(R.string.ewelink_delete_toast);
                    } else {
                        ToastUtils.showToast(R.string.msg_delete_device_has_cloud_data);
                    }
                }
                RxBus.getInstance().post(new NormalEvent(4104));
            } else {
                // 设备不支持64位时弹窗提示
                if (!deviceInfo.isSupport64bit()) {
                    // A device without 64-bit support only shows the explanation popup anchored to
                    // the tapped view, and the click goes no further.
                    showPopupWindow(v);
                    return;
                }

                // Item type 0 skips SdkHelper and calls onLoadSdkEnd directly with a PluginInfo
                // carrying the package name from UnionDebug; type 10 opens the cast-screen control
                // page.
                if (deviceInfo.getItemType() == 0) {
                    PluginInfo pluginInfo = new PluginInfo();
                    pluginInfo.setRpkPackageName(UnionDebug.getInstance().getRpkPackageName());
                    onLoadSdkEnd(true, pluginInfo);
                } else if (deviceInfo.getItemType() == 10) {
                    IntentUtils2.gotoCastScreenControl(mActivity, deviceInfo);
                } else {
                    // Debug builds log the whole item; other builds log only its name.
                    if (VHomeLog.debugBuild) {
                        VHomeLog.logVerbose(TAG, "[onClick] deviceInfo:" + deviceInfo.toString());
                    } else {
                        VHomeLog.logVerbose(TAG, "[onClick] deviceInfo:" + deviceInfo.getName());
                    }
                    // Taps within 1000 ms of the last navigation are ignored: after a navigation
                    // at 5000 ms, a tap at 5600 ms does nothing and one at 6100 ms goes ahead.
                    // mLastClickTime moves only when gotoControllerPage is reached.
                    long now = System.currentTimeMillis();
                    if (now - mLastClickTime > 1000) {
                        if (TextUtils.equals(deviceInfo.getManufacturerId(), "vivo-virtual")) {
                            DataReportHelper.reportVirtualCardClick(deviceInfo.getName(), "1");
                        } else {
                            DataReportHelper.reportCardClick("1", deviceInfo);
                        }

                        // Watch devices open their own page by MAC address, except in edit mode,
                        // and return before the control-page path.
                        if (TextUtils.equals(deviceInfo.getManufacturerId(), "vivo_watch")) {
                            if (!mIsEditing) {
                                IntentUtils2.gotoWatchDevice(mActivity, deviceInfo.getDeviceMac());
                            }
                            return;
                        }

                        // When the stored router JSON carries a Wi-Fi IP and a current IP is known
                        // for the device's cp id, the stored IP is replaced and the JSON rewritten
                        // before the control page opens. If either value is empty, the JSON is
                        // left as it was.
                        RouterInfo rt = RouterInfoJson.fromJson(deviceInfo.getExtraJson());
                        if (!TextUtils.isEmpty(rt.wifiIp)) {
                            String ip = VHomeUtils.getIp(deviceInfo.getCpDeviceId());
                            if (!TextUtils.isEmpty(ip)) {
                                rt.wifiIp = ip;
                                deviceInfo.setExtraJson(RouterInfoJson.toJson(rt));
                            }
                        }
                        gotoControllerPage();
                        mLastClickTime = now;
                        VHomeLog.logInfo(TAG, "mDeviceInfo.getClassId() = " + deviceInfo.getClassId());
                    }
                }
            }
            // The item callback runs after every IoT path that did not return, including selection
            // toggles and ignored repeat taps.
            if (mItemClickCallback != null) {
                mItemClickCallback.onItemSelected(mDeviceInfo);
            }
        } else {
            VHomeLog.logDebug(TAG, "[onClick] 444 isCanCheck=" + mDeviceInfo.isCanCheck());
            // Other items toggle selection in the same way in selection mode, but without the
            // cloud-data toasts.
            if (mDeviceInfo.isCanCheck()) {
                boolean checked = !mCheckBox.isChecked();
                mDeviceInfo.setChecked(checked);
                mCheckBox.setChecked(checked);
                RxBus.getInstance().post(new NormalEvent(4104));
            } else {
                // Outside selection mode, IR remotes open their control screen, and car-key and
                // car-screen cards start a deep-link intent in a new task through
                // startActivitySafely. Each reports its own click code.
                if (mDeviceInfo instanceof IrDeviceInfo) {
                    dispatchToPage((IrDeviceInfo) mDeviceInfo);
                    DataReportHelper.reportCardClick("15", mDeviceInfo);
                } else if (mDeviceInfo instanceof IotCarCardBean) {
                    IotCarCardBean deviceInfo1 = (IotCarCardBean) mDeviceInfo;
                    // 数字车钥匙跳转逻辑
                    if (deviceInfo1.getCardType() == -101) {
                        VHomeLog.logInfo(TAG, "onItemClick: IotCarCardBean.TYPE_CAR_KEY");
                        Intent intent = new Intent();
                        final String containStr = "carkey://carkey.example/CarKeyManage?from=3";
                        intent.setData(Uri.parse(containStr));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentUtils2.startActivitySafely(mActivity, intent);
                        DataReportHelper.reportCardClick("13", mDeviceInfo);
                    } else if (deviceInfo1.getCardType() == -102) {
                        VHomeLog.logInfo(TAG, "onItemClick: IotCarCardBean.TYPE_CAR_SCREEN");
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("carlauncher://carlauncher.example/incar?from=3"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentUtils2.startActivitySafely(mActivity, intent);
                        DataReportHelper.reportCardClick("14", mDeviceInfo);
                    }
                } else if (mDeviceInfo instanceof TwsDeviceInfo) {
                    // TWS cards open their settings by MAC address unless the item is in its edit
                    // state or the list is editing; while the list is editing, the tap only writes
                    // a log line.
                    TwsDeviceInfo deviceInfo1 = (TwsDeviceInfo) mDeviceInfo;
                    if (!deviceInfo1.isEdit()) {
                        if (deviceInfo1 != null && !mIsEditing) {
                            IntentUtils2.gotoTwsSettings(getContext(), deviceInfo1.getDeviceMac());
                        } else {
                            VHomeLog.logInfo(TAG, "onClick deviceInfo is null");
                        }
                    }
                }
            }
        }
        // Refreshes the click label so talkback announces the checkbox state this tap just
        // produced.
        setItemClickTalkbackProperties(mDeviceInfo);
    }

    /**
     * Ir设备派发
     * @param irDeviceInfo IrDeviceInfo
     */
    private void dispatchToPage(IrDeviceInfo irDeviceInfo) {
        // IR cards open through IrControlLauncher with fixed source tags; a null item is only
        // logged.
        VHomeLog.logInfo(TAG, "[dispatchToPage] irDeviceInfo:" + irDeviceInfo);
        if (irDeviceInfo != null) {
            IrControlLauncher.launchControl(mActivity, irDeviceInfo, "from_home", "vhome_activity");
        }
    }

    /**
     * 根据不同的设备类型，进入不同的详情控制页
     */
    private void gotoControllerPage() {
        // The work is posted to the UI thread, so callers such as confirmEvent can use it from any
        // thread. If AuthManager reports that a third-party app handles the device, nothing more
        // happens; otherwise the plugin starts with this card as the callback, and the flow
        // continues in onLoadSdkEnd or onLoadSdkFailed.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDeviceInfo instanceof DeviceInfo) {
                    DeviceInfo deviceInfo = (DeviceInfo) mDeviceInfo;
                    if (AuthManager.getInstance().isJumpToThirdApp(mActivity, deviceInfo, false)) {
                        return;
                    }

                    mSdkHelper.startUpPluginSdk(FamilyDeviceItemLayout.this, true);
                }
            }
        });
    }

    /**
     * A null PluginInfo or a finishing Activity ends the flow. On the UI thread a loading dialog
     * is created in mDialog1, and the operation callback closes it on success, error or timeout;
     * success also starts CloudTimer for the device.
     */
    @Override
    public void onLoadSdkEnd(final boolean success, final PluginInfo pluginInfo) {
        VHomeLog.logVerbose(TAG, "[onLoadSdkEnd]");
        if (pluginInfo == null) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                // Any earlier dialog is cancelled before mDialog1 is overwritten, so no dialog is
                // left open without a reference.
                cancelDialog();
                String msg = mActivity.getApplicationContext().getString(R.string.progress_loading);
                mDialog1 = DialogHelper2.createProgressDialog(mActivity, msg);
                if (mDeviceInfo instanceof DeviceInfo) {
                    final DeviceInfo deviceInfo = (DeviceInfo) mDeviceInfo;
                    IOperationCallback callBack = new IOperationCallback() {
                        @Override
                        public void onSccuess(int code, String ret) {
                            cancelDialogOnUiThread();
                            CloudTimer.getInstance().startTiming(deviceInfo);
                        }

                        @Override
                        public void onError(final int code, final String err) {
                            VHomeLog.logVerbose(TAG, "[onLoadSdkEnd-onError] err:" + err);
                            cancelDialogOnUiThread();
                        }

                        /**
                         * 超时返回
                         * @param code errCode
                         * @param err errMsg
                         */
                        @Override
                        public void onTimeout(int code, String err) {
                            cancelDialogOnUiThread();
                        }

                    };
                    // Devices whose authorisation is already satisfied go straight to
                    // startControl; the others start the authorisation flow with the same
                    // callback.
                    if (AuthManager.getInstance().isAuthSatisfied(deviceInfo)) {
                        IotController.getInstance().startControl(deviceInfo, pluginInfo, callBack, "iot", false, 2);
                    } else {
                        IotController.getInstance().startAuth(deviceInfo, pluginInfo, callBack, 9, "iot");
                    }
                }
            }
        });

    }

    /**
     * Error code 1 shows the network error toast; any other failure shows nothing.
     */
    @Override
    public void onLoadSdkFailed(int errorCode) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (errorCode == 1) {
            ToastUtils.showToast(mActivity, R.string.network_error_tips);
        }
    }

    /**
     * Every attached card receives this event, but only the card bound to the device uid in an
     * event of type 4181 reopens its control page; other events are ignored.
     */
    @RxBus.Subscribe
    public void confirmEvent(final ConfirmEvent event) {
        if (event == null) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        VHomeLog.logInfo(TAG, "confirmEvent = " + event.getDeviceId());
        int eventType = event.getEventType();
        String deviceId = event.getDeviceId();
        if (mDeviceInfo instanceof DeviceInfo) {
            final DeviceInfo deviceInfo = (DeviceInfo) mDeviceInfo;
            if (eventType == 4181) {
                if (TextUtils.equals(deviceId, deviceInfo.getDeviceUid())) {
                    gotoControllerPage();
                }
            }
        }
    }

    /**
     * Only NormalEvent 4113 is handled. Every attached card redraws its status and talkback label
     * on the UI thread, so one event refreshes all of them.
     */
    @RxBus.Subscribe
    public void normalEvent(final NormalEvent normalEvent) {
        if (normalEvent == null) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        if(normalEvent.getEventType() != 4113) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                updateStatusTv();
                setMainPageItemTalkback();
            }
        });
    }

    /**
     * Acts only while mPermissionRequest is set. A granted permission retries the plugin start; a
     * denial is handled below.
     */
    @RxBus.Subscribe
    public void permissionEvent(final PermissionEvent event) {
        if (event == null) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        VHomeLog.logVerbose(TAG, "[permissionEvent] " + mPermissionRequest);
        if (!mPermissionRequest) {
            return;
        }
        mPermissionRequest = false;
        if (event.isGranted()) {
            mSdkHelper.startUpPluginSdk(FamilyDeviceItemLayout.this, true);
        } else {
            // When the system will not show a rationale, a settings dialog appears after 400 ms,
            // at most once for the "permission_storage" key as DialogHelper2.markShownOnce
            // decides. Its buttons report choices 2 and 1; the first also opens app settings and
            // sets mAppSetting, so the retry happens when focus returns.
            if (!event.isShowPermissionRationable()) {
                if(!DialogHelper2.markShownOnce("permission_storage"))
                    return;

                FamilyDeviceItemLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any dialog still showing is cancelled first, so mDialog holds only this
                        // permission dialog.
                        cancelDialog();
                        mDialog = DialogHelper2.createPermissionDialog(mActivity, event.getPermission(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                DataReportHelper.reportPermissionAuth(PermissionManager.getPermissionRequestCode(event.getPermission()), 2);
                                IntentUtils2.gotoAppDetailSettings(mActivity);
                                mAppSetting = true;
                                cancelDialog();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                DataReportHelper.reportPermissionAuth(PermissionManager.getPermissionRequestCode(event.getPermission()), 1);
                                mAppSetting = false;
                                cancelDialog();
                            }
                        });
                    }
                }, 400);
            }
        }
    }

    /**
     * Long presses are always consumed by returning true; item type 13 also shows a toast that it
     * cannot be edited.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mDeviceInfo != null && mDeviceInfo.getItemType() == 13) {
            ToastUtils.showToast(mActivity, R.string.virtual_device_not_support_edit);
        }
        return true;
    }

    /**
     * 更新窗帘状态
     */
    private void updateCurtainInfo(DeviceStatusManager.StatusInfo curtainInfo) {
        // Curtain cards show the opening percentage in the association panel instead of the power
        // control. "40" shows 40 with the percent unit and the opened text, "100" or more shows
        // the fully opened text, and "0" shows the fully closed text. A non-numeric value is shown
        // as given, and no properties or more than one property hides the panel.
        if (curtainInfo == null) {
            return;
        }

        mStatusTv.setCompoundDrawables(null, null, null, null);
        mStatusTv.setTextColor(getResources().getColor(R.color.vhome_ir_card_item_summary_color, null));
        mStatusTv.setText(curtainInfo.statusText);

        mCoreOperationOfEquipmentLayout.setVisibility(GONE);
        mPowerDeviceOfEquipmentLayout.setVisibility(GONE);
        mDeviceAssociationInfoLayout.setVisibility(VISIBLE);
        // 窗帘卡片，不显示操作控件
        mPowerWidget.setVisibility(GONE);

        if (mDeviceAssociationInfoLayout == null) {
            return;
        }
        if (mCoreInfoOfEquipmentLayout != null) {
            mCoreInfoOfEquipmentLayout.setVisibility(View.VISIBLE);
        }
        mAssociationPrimaryValueTv.setVisibility(VISIBLE);
        mAssociationPrimaryTv.setVisibility(VISIBLE);
        mAssociationSecondaryTv.setVisibility(VISIBLE);
        List<DeviceProperties> properties = curtainInfo.properties;
        if (!CollectionUtils.isCollectionEmpty(properties)) {
            if (properties.size() == 1) {
                int percent = 0;
                try {
                    percent = Integer.parseInt(properties.get(0).getStateValue());
                    VHomeLog.logDebug(TAG, "curtain data " + percent);
                } catch (NumberFormatException e) {
                    mAssociationPrimaryValueTv.setText(properties.get(0).getStateValue());
                    VHomeLog.logDebug(TAG, "curtain data invalid");
                    return;
                }
                if (percent >= 100) {
                    mAssociationPrimaryValueTv.setText(mActivity.getString(R.string.str_window_cover_all_opened));
                    mAssociationPrimaryTv.setText("");
                    mAssociationSecondaryTv.setText("");
                } else if (percent == 0) {
                    mAssociationPrimaryValueTv.setText(mActivity.getString(R.string.str_window_cover_all_closed));
                    mAssociationPrimaryTv.setText("");
                    mAssociationSecondaryTv.setText("");
                } else {
                    mAssociationPrimaryValueTv.setText(properties.get(0).getStateValue());
                    mAssociationPrimaryTv.setText(mActivity.getString(R.string.str_percent_unit_sign));
                    mAssociationSecondaryTv.setText(mActivity.getString(R.string.str_window_cover_opened));
                }
            } else {
                mDeviceAssociationInfoLayout.setVisibility(GONE);
            }
        } else {
            mDeviceAssociationInfoLayout.setVisibility(GONE);
        }


    }

    /**
     * 更新手表数据
     * @param watchInfo 手表状态信息
     */
    private void updateWatchInfo(DeviceStatusManager.StatusInfo watchInfo) {
        // Watch cards reuse the room text for the connection state and the status text for the
        // battery. State 1 reads as connected and any other value as disconnected, and only state
        // 0 clears the battery display.
        if (watchInfo == null) {
            return;
        }
        String state = watchInfo.state == 1 ? mActivity.getResources().getString(R.string.status_connected) :
                mActivity.getResources().getString(R.string.status_disconnected);
        mRoomTv.setText(state);

        mPowerWidget.setVisibility(GONE);
        // 展示电量
        if (watchInfo.state == 0) {
            mStatusTv.setCompoundDrawables(null, null, null, null);
            mStatusTv.setText("");
            mDividerView.setVisibility(INVISIBLE);
        } else {
            // When the state is not zero, statusText must be an integer string; Integer.parseInt
            // throws NumberFormatException otherwise, and this method does not catch it. The
            // battery icon is drawn at 24 by 10 dp, with 5 dp padding before the percent text.
            int battery = Integer.parseInt(watchInfo.statusText);
            Bitmap batteryStatusDrawable = getBitmapDrawable(battery);
            BitmapDrawable bd = new BitmapDrawable(batteryStatusDrawable);
            bd.setBounds(0, 0, ScreenUtils2.dpToPx(24), ScreenUtils2.dpToPx(10));
            mStatusTv.setCompoundDrawablePadding(ScreenUtils2.dpToPx(5));
            mStatusTv.setCompoundDrawables(bd, null, null, null);
            mStatusTv.setText(battery + "%");
        }
        mCoreOperationOfEquipmentLayout.setVisibility(View.GONE);
        mCoreInfoOfEquipmentLayout.setVisibility(View.GONE);
        mPowerDeviceOfEquipmentLayout.setVisibility(View.GONE);
    }

    /**
     * 按电量绘制电池图标
     * @param battery 电量百分比
     */
    private Bitmap getBitmapDrawable(int battery) {
        // Draws the charge level onto a mutable copy of the battery icon. Levels outside 0 to 100
        // are clamped, and a level of 15 or less uses the low-battery colour.
        if (battery < 0) {
            battery = 0;
        } else if (battery > 100) {
            battery = 100;
        }
        Bitmap bitmap = BitmapUtils.getBitmapFromResource(mActivity, R.drawable.ic_battery)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (battery > 15) {
            paint.setColor(mActivity.getColor(R.color.color_progress_normal));
        } else {
            paint.setColor(mActivity.getColor(R.color.color_progress_normal_low_battery));
        }
        // The fill is inset by 1.5 dp, rounded up to whole pixels. At density 3 the inset is 5,
        // and on a 48-pixel-wide icon at 50 percent, right = (48 - 10) * 50 / 100 + 5 = 24 using
        // integer division; the rectangle runs from (inset, inset) to (right, height - inset).
        int inset = (int) Math.ceil(AppContextHolder.appContext.getResources().getDisplayMetrics().density * 1.5);
        int right = (bitmap.getWidth() - inset * 2) * battery / 100 + inset;
        int bottom = bitmap.getHeight() - inset;
        float radius = inset;
        canvas.drawRoundRect(new RectF(radius, radius, right, bottom), radius, radius, paint);
        canvas.save();
        return bitmap;
    }

    /**
     * Leaving edit mode restores full opacity; entering it changes nothing here, and the watch
     * dimming is applied on the next status refresh.
     */
    public void updateEditMode(boolean isEditing) {
        mIsEditing = isEditing;
        if (!mIsEditing) {
            setAlpha(1f);
            mRootView.setAlpha(1f);
        }
    }

    /**
     * Shows the 64-bit explanation in a tips popup that points at the tapped view. A view at y 300
     * with height 200 on a 2000-pixel screen has its centre at 400, which is less than 1000, so
     * the popup gets TOP gravity and offset -100; a view in the lower half gets BOTTOM and offset
     * +100.
     */
    public void showPopupWindow(View view) {
        if (mDeviceInfo instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) mDeviceInfo;
            String title = mActivity.getString(R.string.device_title_prompt, deviceInfo.getModelPrimaryName());
            String msg = mActivity.getString(R.string.device_title_prompt_msg,
                    deviceInfo.getModelManufacturerName(), deviceInfo.getModelPrimaryName());
            String msg2 = mActivity.getString(R.string.device_title_prompt_msg2,
                    deviceInfo.getModelManufacturerName());
            com.torviria.widget.tipspopupwindow.TipsPopupWindow popupWindow = new com.torviria.widget.tipspopupwindow.TipsPopupWindow(mActivity);
            popupWindow.showText(title + "\n\n" + msg + "\n\n" + msg2);
            popupWindow.setOutsideTouchable(true);
            int offsetY = view.getHeight() / 2;
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int viewX = location[0];
            int viewY = location[1];
            int viewCenterY = viewY + offsetY;
            int halfScreenHeight = ScreenUtils2.getScreenHeight(mActivity) / 2;
            int gravity;
            // 位于屏幕上半部分时向下弹出
            if (viewCenterY < halfScreenHeight) {
                gravity = Gravity.TOP;
                offsetY = -offsetY;
            } else {
                gravity = Gravity.BOTTOM;
            }
            popupWindow.setGravity(gravity);
            popupWindow.showPointTo(view, 0, offsetY);
            VHomeLog.logDebug(TAG, "view x=" + viewX + " y=" + viewY + " height=" + view.getHeight()
                    + " viewCenterY=" + viewCenterY + ", halfScreenHeight=" + halfScreenHeight);
        }
    }

    /**
     * In edit mode, or for item type 16, the click label announces deselecting when the item is
     * checked and selecting when it is not; otherwise the label set by updateLayout stays.
     */
    private void setItemClickTalkbackProperties(BaseInfo info) {
        if (mIsEditing) {
            AccessibilityUtils.setClickActionLabel(this, getContext().getString(mCheckBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected));
        } else if (info.getItemType() == 16) {
            AccessibilityUtils.setClickActionLabel(this, getContext().getString(mCheckBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected));
        }
    }

    /**
     * Only IoT item types 3 and 27, car cards and IR cards get a spoken selection prefix. The
     * update is posted, so it reads the name text and the checked flag as they are when it runs; a
     * checked item reads as the selected text, a comma and then the name.
     */
    private void setMainPageItemTalkback() {
        if (mDeviceInfo == null) {
            return;
        }
        if (!(mDeviceInfo instanceof DeviceInfo)
                || (mDeviceInfo.getItemType() != 3 && mDeviceInfo.getItemType() != 27)) {
            if (!(mDeviceInfo instanceof IotCarCardBean) && !(mDeviceInfo instanceof IrDeviceInfo)) {
                return;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                String name = mNameTv.getText().toString();
                String description = mDeviceInfo.isChecked()
                        ? getContext().getString(R.string.talkback_has_selected) + "," + name : name;
                mNameTv.setContentDescription(description);
            }
        });
    }
}
