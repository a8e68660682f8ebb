/*
 * Shows and edits the list of infrared remote devices tied to a widget, inside
 * AtomicManageActivity. loadDevices turns two lists of device records into one flat row list and
 * hands it to the adapter. That list holds a header, the selected devices, an optional empty
 * placeholder, an action row, an add row, then the unselected devices. Taps move devices between
 * the selected and unselected groups, with at most five selected. An edit mode adds checkboxes and
 * a bottom delete menu, whose dialog deletes the checked devices through IrDataManager and
 * rebuilds the list, while scrolling drives the title bar's blur and divider alpha.
 */
package com.vivo.vhome.atomic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.adapter.AtomicManageAdapter;
import com.vivo.vhome.atomic.anim.ListJavaItemAnimator;
import com.vivo.vhome.atomic.bean.IrWidgetInfo;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.server.response.IrWidgetDeviceInfo;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row clicks from AtomicManageAdapter through onItemClick. All list state lives in
 * listItems and allDevices, and device rows are the same objects in both lists.
 */
public class AtomicManageFragment extends RxBusFragment implements AtomicManageAdapter.OnItemClickListener {

    private static final String TAG = "AtomicManageFragment2";

    /**
     * Host activity captured in onCreate; used for resources, toasts and the casts to
     * AtomicManageActivity.
     */
    private Activity activity;

    //Adapter
    private AtomicManageAdapter adapter;
    private RecyclerView recyclerView;

    private ViewGroup rootView = null;

    private VLinearMenuView markupView = null;

    /**
     * The removal dialog currently shown, if any; confirmDelete dismisses the previous one before
     * replacing it.
     */
    private Dialog dialog = null;

    /**
     * Set through setEditMode; selecting and removing taps act only while it is false, checkbox
     * taps only while it is true.
     */
    private boolean isEditMode;

    /**
     * 是否处理中
     */
    private boolean isProcessing;

    /**
     * 是否包含数据
     */
    private boolean containsData;
    /**
     * Taken from AtomicManageActivity in setupToolbar; its measured height becomes the content's
     * top padding.
     */
    private VivoTitleView titleView;
    private VFastNestedScrollView nestedScrollView;
    private NestedScrollLayout nestedScrollLayout;
    private LinearLayout contentLayout;
    /**
     * Real device rows only, both selected and unselected, in load order; the source for
     * checked-device queries and for the total passed to the listener.
     */
    private List<IrDeviceInfo> allDevices = new ArrayList<>();
    //原子列表+交互动作显示+自动原子显示
    private ArrayList<IrDeviceInfo> listItems = new ArrayList<>();
    /**
     * One instance reused across loads; saveWidgetConfig overwrites its fields and hands it to
     * AtomicManager each time.
     */
    private IrWidgetInfo widgetInfo = new IrWidgetInfo();
    /**
     * Main-looper handler used to delay adapter refreshes after a selection change; recreated in
     * onItemClick if still null.
     */
    private Handler handler;
    public static AtomicManageFragment newInstance() {
        return new AtomicManageFragment();
    }

    /**
     * Selected means stateType 2, which none of the header or placeholder rows built in
     * loadDevices carry, so only device rows are returned, in list order.
     */
    public ArrayList<IrDeviceInfo> getSelectedDevices() {
        ArrayList<IrDeviceInfo> selectedList = new ArrayList<>();
        for (IrDeviceInfo item : listItems) {
            if (item.getStateType() == 2) {
                selectedList.add(item);
            }
        }
        return selectedList;
    }

    /**
     * Reads allDevices rather than listItems, so header and placeholder rows are never included.
     * Checked flags set on listItems entries show up here because both lists hold the same
     * objects.
     */
    public ArrayList<IrDeviceInfo> getCheckedDevices() {
        ArrayList<IrDeviceInfo> selectedList = new ArrayList<>();
        for (IrDeviceInfo item : allDevices) {
            if (item.isChecked()) {
                selectedList.add(item);
            }
        }
        return selectedList;
    }

    /**
     * Only clears the flags; the adapter is not notified here, so the caller refreshes the list to
     * show it.
     */
    public void uncheckAll() {
        for (IrDeviceInfo item : allDevices) {
            if (item.isChecked()) {
                item.setChecked(false);
            }
        }
    }

    /**
     * 返回所有设备
     */
    public List<IrDeviceInfo> getAllDevices() {
        // A new list holding the same device objects: callers can add or remove entries without
        // touching allDevices, but changes to a device are shared.
        return new ArrayList<>(allDevices);
    }

    /**
     * Set only when the host context implements WidgetUpdateListener and cleared in onDetach;
     * checkbox taps skip the callback while it is null.
     */
    private WidgetUpdateListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WidgetUpdateListener) {
            VHomeLog.logInfo(TAG, "onAttach");
            listener = (WidgetUpdateListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Bound to the main looper so delayed refreshes run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_atomic_add_manage2, container, false);
        // initMarkupView must come first: it finds the RecyclerView and sets its layout manager
        // before setupAdapter attaches the adapter, touch helper and animator to it.
        initMarkupView();
        setupAdapter();
        setupToolbar();
        return rootView;
    }

    private void setupToolbar() {
        // The title view belongs to the host activity. It is brought to front so content scrolling
        // under it stays beneath it, and its blur alpha starts at 0 so the bar is clear at the
        // top.
        if (activity instanceof AtomicManageActivity) {
            AtomicManageActivity atomicManageActivity = (AtomicManageActivity) activity;
            titleView = atomicManageActivity.getTitleView();
        }
        titleView.bringToFront();
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(true);
        titleView.setVToolbarBlureAlpha(0.0f);
        titleView.setTitleDividerVisibility(true);
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView, 0f, null, 0, getResources().getColorStateList(R.color.vhome_fragment_bg, null)));

        nestedScrollView = rootView.findViewById(R.id.nested_layout);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        contentLayout = rootView.findViewById(R.id.content_layout);

        // Delayed by 100 ms so the title view has been measured. Its height then becomes the
        // content's top padding, and clipToPadding false lets rows scroll into that padded area
        // under the bar.
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.setPadding(contentLayout.getPaddingStart(), titleView.getMeasuredHeight(), contentLayout.getPaddingEnd(), contentLayout.getPaddingBottom());
                nestedScrollView.setClipToPadding(false);
                // The top progress from the blur helper sets both the toolbar blur and the divider
                // alpha, so they fade together as content moves under the bar; bottom progress is
                // ignored.
                ScrollBlurListener scrollBlurCall = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float calculatedProgress) {
                        titleView.setVToolbarBlureAlpha(calculatedProgress);
                        titleView.setTitleDividerAlpha(calculatedProgress);
                    }

                    @Override
                    public void onScrollBottomCalculated(float calculatedProgress) {

                    }
                };
                // One helper serves three scroll sources: spring overscroll translation, which
                // also passes the offset v, nested content scroll and plain scroll changes. Each
                // recomputes the blur with a 12 dp value.
                NestedScrollViewScrollBlurHelper blur = new NestedScrollViewScrollBlurHelper();
                nestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onOverScrollTranslated(float v) {
                        blur.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, v, scrollBlurCall);
                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }

                    @Override
                    public void onContentScrollChanged(View view, int child, int nestedScroll, int spaceTop, int scrollTop) {
                        blur.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, scrollBlurCall);
                    }
                });

                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView view, int i, int i1, int i2, int i3) {
                        blur.calculateBlur(nestedScrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, scrollBlurCall);
                    }
                });
            }
        }, 100);
    }

    /**
     * 滚动到列表顶部
     */
    public void scrollToTop() {
        // Does nothing before initMarkupView has found the list.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void initMarkupView() {
        markupView = rootView.findViewById(R.id.markup_view);
        // Starts from an empty menu so items are not stacked onto earlier ones.
        markupView.clearMenus();
        markupView.setShowPopItemIcon(true);
        com.torviria.widget.vlinearmenu.MenuItem2 delete = new com.torviria.widget.vlinearmenu.MenuItem2(VResUtils.getDrawable(activity, R.drawable.ic_delete), getString(R.string.delete), 0);
        markupView.addMenuItem(delete).addMenuItem(delete);
        markupView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
            @Override
            public void onItemPosition(int position) {
                // Only menu position 0 starts deletion; after any tap the selected state is reset
                // and the view made clickable again.
                if (position == 0) {
                    confirmDelete();
                }
                markupView.setSeletedState(false);
                markupView.setClickable(true);
            }
        });

        markupView.setMode(3);
        // 开始构建菜单;
        markupView.rebuildMenu();
        markupView.setMaxItems(5);
        markupView.setLinearMenuType(0);

        recyclerView = rootView.findViewById(R.id.my_remotes_rcv);
        AccessibilityUtils.hideFromAccessibility(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    public void updateMenuState() {
        ArrayList<IrDeviceInfo> selectedList = getCheckedDevices();
        // Enables the first menu entry only while at least one device is checked: 0 checked
        // disables it, 1 or more enables it.
        if (selectedList.size() > 0) {
            markupView.getListMenuNew().get(0).setEnabled(true);
        } else {
            markupView.getListMenuNew().get(0).setEnabled(false);
        }
    }

    private void setupAdapter() {
        // Builds the adapter once, passing the current selected count, and attaches its touch
        // helper and item animator to the list. Later calls only push the same listItems and a
        // fresh selected count through updateData.
        if (adapter == null) {
            adapter = new AtomicManageAdapter(activity, listItems, false, getSelectedDevices().size(), this);
            adapter.getItemTouchHelper().attachToRecyclerView(recyclerView);
            ListJavaItemAnimator listJavaItemAnimator = adapter.getListJavaItemAnimator();
            recyclerView.setItemAnimator(listJavaItemAnimator);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(listItems, getSelectedDevices().size());
        }
    }

    /**
     * Rebuilds both lists from scratch. With 2 widget devices and 3 auto devices, listItems
     * becomes header, the 2 selected devices, action row, add row, then the 3 unselected devices
     * (8 rows), and allDevices holds 5. With no widget devices, an empty placeholder sits right
     * after the header.
     */
    public void loadDevices(String action, int widgetId, List<IrWidgetDeviceInfo> widgetDevices, List<IrWidgetDeviceInfo> acctomicAutoDevices) {
        listItems.clear();
        allDevices.clear();

        List<IrDeviceInfo> irList = convertToDeviceInfos(widgetDevices);
        List<IrDeviceInfo> irFisItem = convertToDeviceInfos(acctomicAutoDevices);

        // Widget devices start selected (stateType 2) and the second list starts unselected
        // (stateType 1); both are device rows (itemType 1).
        setItemAndStateTypes(irList, 1, 2);
        setItemAndStateTypes(irFisItem, 1, 1);

        allDevices.addAll(irList);
        allDevices.addAll(irFisItem);

        for (IrDeviceInfo irDeviceInfo : allDevices) {
            VHomeLog.logDebug(TAG, "irDeviceInfo = " + irDeviceInfo);
        }
        VHomeLog.logDebug(TAG, "list size = " + allDevices.size());

        // Row kinds by itemType/stateType: 2/3 header, 4/4 empty placeholder, 5/0 action row, 3/5
        // add row. findPositionByState looks up states 0, 4 and 5, so each of these belongs to a
        // single row.
        IrDeviceInfo headerInfo = new IrDeviceInfo();
        headerInfo.setItemType(2);
        headerInfo.setStateType(3);
        listItems.add(headerInfo);
        listItems.addAll(irList);

        if (irList.isEmpty()) {
            IrDeviceInfo emptyInfo = new IrDeviceInfo();
            emptyInfo.setItemType(4);
            emptyInfo.setStateType(4);
            listItems.add(emptyInfo);
        }

        IrDeviceInfo irOperate = new IrDeviceInfo();
        irOperate.setItemType(5);
        irOperate.setStateType(0);
        listItems.add(irOperate);

        // 添加原子化按钮
        IrDeviceInfo addInfo = new IrDeviceInfo();
        addInfo.setItemType(3);
        addInfo.setStateType(5);
        listItems.add(addInfo);

        listItems.addAll(irFisItem);

        // Only the selected devices are stored as the widget's list.
        saveWidgetConfig(irList, widgetId);

        VHomeLog.logVerbose(TAG, "mSelectedAtomicList size:" + getSelectedDevices().size());
        VHomeLog.logVerbose(TAG, "mAddAtomics size:" + listItems.size());

        // Reports only for the "add" action: false when no device exists at all, true otherwise.
        // Other actions report nothing.
        if (CollectionUtils.isCollectionEmpty(allDevices) && TextUtils.equals(action, "add")) {
            VHomeLog.logInfo(TAG, "gotoIRDeviceAddPage");
            DataReportHelper.reportWidgetClickAdd(false);
        } else {
            if (TextUtils.equals(action, "add")) {
                DataReportHelper.reportWidgetClickAdd(true);
            }
        }

        // The lists are filled even when the fragment is not attached. If its view is created
        // later, onCreateView's own setupAdapter call builds the adapter from them.
        if (!isAdded()) {
            return;
        }

        setupAdapter();
    }

    private void saveWidgetConfig(List<IrDeviceInfo> irList, int widgetId) {
        widgetInfo.setIrList(irList);
        widgetInfo.setWidgetId(widgetId);

        // 回位插件提醒通知
        int irNotifyTime = SharedPreferencesUtils.getInt("ir_back_position_guide_time", 0);
        boolean isIrGuideShown = SharedPreferencesUtils.getBoolean("is_ir_back_position_widget_guide_shown", false);
        widgetInfo.setBackIrNotifyTime(irNotifyTime);
        widgetInfo.setBackIrGuideShown(isIrGuideShown);

        AtomicManager.getInstance().putWidgetInfo(widgetInfo);
    }

    /**
     * Copies the listed fields into new IrDeviceInfo objects, with sortId cast to int as the
     * order. A null or empty input gives an empty list, never null.
     */
    private List<IrDeviceInfo> convertToDeviceInfos(List<IrWidgetDeviceInfo> irWidgetDeviceInfo) {
        List<IrDeviceInfo> irDeviceInfos = new ArrayList<>();
        if (irWidgetDeviceInfo != null && irWidgetDeviceInfo.size() > 0) {
            for (IrWidgetDeviceInfo deviceInfo : irWidgetDeviceInfo) {
                IrDeviceInfo irDevice = new IrDeviceInfo();
                irDevice.setId(deviceInfo.getId());
                irDevice.setOrder((int) deviceInfo.getSortId());
                irDevice.setManufacturerName(deviceInfo.getManufacturerName());
                irDevice.setCpDeviceId(deviceInfo.getCpDeviceId());
                irDevice.setDeviceId(deviceInfo.getDeviceId());
                irDevice.setDeviceName(deviceInfo.getDeviceName());
                irDevice.setClassId(deviceInfo.getClassId());
                irDevice.setClassName(deviceInfo.getClassName());
                irDeviceInfos.add(irDevice);
            }
        }
        return irDeviceInfos;
    }

    /**
     * No-op for a null or empty list.
     */
    private void setItemAndStateTypes(List<IrDeviceInfo> irDeviceInfos, int itemType, int stateType) {
        if (irDeviceInfos != null && irDeviceInfos.size() > 0) {
            for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
                irDeviceInfo.setItemType(itemType);
                irDeviceInfo.setStateType(stateType);
            }
        }
    }

    /**
     * Three exclusive cases, each ending the method. The first is the remove icon on a selected
     * row outside edit mode, the second a checkbox tap in edit mode, the third a tap on an
     * unselected row of this fragment's adapter outside edit mode. Any other click is only logged.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter<?> adapter, View view, final int position, final IrDeviceInfo info) {
        VHomeLog.logInfo(TAG, "onItemClick, info:" + info);
        if (view.getId() == R.id.remove_iv && info.getStateType() == 2 && !isEditMode) {
            VHomeLog.logInfo(TAG, "deselect -");
            // Stores "del" under the add_iv tag key on the row's view when it is on screen; an
            // off-screen row has no holder and is skipped.
            RecyclerView.ViewHolder addView = recyclerView.findViewHolderForLayoutPosition(position);

            if (addView != null) {
                addView.itemView.setTag(R.id.add_iv, "del");
            }

            // Looked up before the state changes; the adapter is then asked to move the device to
            // the add row's current index.
            int addIndex = findPositionByState(5);
            info.setStateType(1);
            listItems.set(position, info);
            if (addIndex != -1) {
                moveItem(position, addIndex);
            }

            int count = getSelectedDevices().size();

            // The count is taken after the deselection. At 0, an empty placeholder is inserted at
            // the action row's index, just before it: with the action row at 2, the placeholder
            // takes 2 and the action row shifts to 3.
            if (count == 0) {
                int index = findPositionByState(0);
                if (index != -1) {
                    IrDeviceInfo emptyInfo = new IrDeviceInfo();
                    emptyInfo.setItemType(4);
                    emptyInfo.setStateType(4);
                    listItems.add(index, emptyInfo);
                    this.adapter.notifyItemInserted(index);
                }
            } else if (count > 0 && count < 5) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupAdapter();
                    }
                }, 300);

            }

            // After 500 ms the device is found again by deviceId and id, since the move may have
            // changed its index, and written back before a full refresh.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < listItems.size(); i++) {
                        if (TextUtils.equals(listItems.get(i).getDeviceId(), info.getDeviceId()) && listItems.get(i).getId() == info.getId()) {
                            listItems.set(i, info);
                            break;
                        }
                    }
                    setupAdapter();
                }
            }, 500);

            return;
        }

        // Enables delete only while at least one device is checked. The listener gets the
        // position, the checkbox state (false if the view is not a VCheckBox), the checked count
        // and the total device count.
        if (view.getId() == R.id.checkbox && isEditMode) {
            int count = getCheckedDevices().size();
            VHomeLog.logDebug(TAG, "list = " + count);
            if (count > 0) {
                markupView.getListMenuNew().get(0).setEnabled(true);
            } else {
                markupView.getListMenuNew().get(0).setEnabled(false);
            }

            if (listener != null) {
                boolean isChecked = false;
                if (view instanceof VCheckBox) {
                    isChecked = ((VCheckBox) view).isChecked();
                }
                listener.onWidgetUpdate(position, isChecked, count, allDevices.size());
            }
            return;
        }

        if (adapter == this.adapter && info.getStateType() == 1 && !isEditMode) {
            // 选中添加
            VHomeLog.logInfo(TAG, "select +");
            // The count is taken before selecting, so count > 4 means five are already selected: a
            // fifth device is accepted and a sixth shows a toast.
            int count = getSelectedDevices().size();
            if (count > 4) {
                ToastUtils.showToast(activity, getString(R.string.atomic_tip));
                return;
            }
            // The device becomes selected and is moved to index 1, just below the header at the
            // top of the selected section.
            if (position < listItems.size() && listItems.size() > 1) {
                info.setStateType(2);
                listItems.set(position, info);
                RecyclerView.ViewHolder addView = recyclerView.findViewHolderForLayoutPosition(position);
                if (addView != null) {
                    addView.itemView.setTag(R.id.add_iv, "add");
                }
                moveItem(position, 1);
            }
            // When this selection reaches five, a refresh is posted after 300 ms so the adapter
            // sees the count of 5.
            if (getSelectedDevices().size() >= 5) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupAdapter();
                    }
                }, 300);

            }
            // Looked up after the move. Only on the first selection (count was 0) is the empty
            // placeholder removed and the adapter notified.
            int removePos = findPositionByState(4);
            if (count == 0) {
                VHomeLog.logInfo(TAG, "removePos:" + removePos);
                if (removePos != -1) {
                    listItems.remove(removePos);
                    this.adapter.notifyItemRemoved(removePos);
                }

            }

            // Same delayed write-back as for deselection, but the match also requires an equal
            // cpDeviceId.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 找出点击位置,替换该item的状态
                    for (int i = 0; i < listItems.size(); i++) {
                        if (TextUtils.equals(listItems.get(i).getDeviceId(), info.getDeviceId()) && listItems.get(i).getId() == info.getId() && TextUtils.equals(listItems.get(i).getCpDeviceId(), info.getCpDeviceId())) {
                            listItems.set(i, info);
                            break;
                        }
                    }
                    setupAdapter();
                }
            }, 500);
        }
    }

    /**
     * Returns the first row with the given state, or -1 when none has it.
     */
    private int findPositionByState(int stateType) {
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i).getStateType() == stateType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tags the source row before asking the adapter to perform the move.
     */
    private void moveItem(int fromPosition, int toPosition) {
        VHomeLog.logDebug(TAG, "startMoveProcedure() called with: from = [" + fromPosition + "], to = [" + toPosition + "]");
        markMovingItem(fromPosition);
        adapter.onItemMoved(fromPosition, toPosition);
    }

    /**
     * Negative positions are ignored; when the row is on screen its view gets the plain tag 1.
     */
    private void markMovingItem(int fromPosition) {
        if (fromPosition < 0) {
            return;
        }
        RecyclerView.ViewHolder currentHolder = recyclerView.findViewHolderForLayoutPosition(fromPosition);
        if (currentHolder != null) {
            currentHolder.itemView.setTag(1);
        }
    }

    /**
     * Sets canCheck on every row, header and placeholders included. In edit mode each row's
     * checked flag is also set to isAllCheck, and leaving edit mode leaves checked flags as they
     * are. The delete menu is then shown or hidden with an animation, the list pushed to the
     * adapter and the menu state refreshed.
     */
    public void setEditMode(boolean isEditMode, boolean isAllCheck) {
        this.isEditMode = isEditMode;
        for (IrDeviceInfo item : listItems) {
            if (isEditMode) {
                item.setCanCheck(true);
                item.setChecked(isAllCheck);
                adapter.setEdit(true);
            } else {
                item.setCanCheck(false);
                adapter.setEdit(false);
            }
        }
        if (isEditMode) {
            markupView.setVisibility(View.VISIBLE);
            Animation enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.funtouch_markupview_enter_anim);
            markupView.startAnimation(enterAnimation);
            // The listener gets the select-all state and the full row count, which also counts
            // header and placeholder rows.
            listener.onSwitchChanged(isAllCheck, listItems.size());
        } else {
            Animation exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.funtouch_markupview_exit_anim);
            markupView.startAnimation(exitAnimation);
            // The menu is set GONE only when the exit animation ends, so it stays visible while
            // animating out.
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    markupView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        adapter.updateData(listItems, getSelectedDevices().size());
        updateMenuState();
    }

    /**
     * Marks processing, dismisses any earlier dialog and opens a removal dialog for the current
     * checked count. Confirm deletes and cancel only closes; any dismissal clears the processing
     * flag.
     */
    public void confirmDelete() {
        VHomeLog.logInfo(TAG, "[delIrDevice]");
        setProcessing(true);
        final int count = getCheckedDevices().size();
        ((AtomicManageActivity) activity).dismissDialog(dialog);
        dialog = DialogHelper2.createIrRemoveDialog(activity, count, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((AtomicManageActivity) activity).dismissDialog(dialog);
                setProcessing(false);
                deleteDevices();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((AtomicManageActivity) activity).dismissDialog(dialog);
                setProcessing(false);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setProcessing(false);
            }
        });
    }

    /**
     * Returns at once when nothing is checked. On success the deleted devices are removed from
     * both lists, and containsData records whether any device row remains. A toast reports the
     * result either way, and the later UI steps are posted with runOnUiThread.
     */
    private void deleteDevices() {
        VHomeLog.logInfo(TAG, "[deleteDevices]");
        final List<IrDeviceInfo> irDeviceInfos = getCheckedDevices();
        if (irDeviceInfos.isEmpty()) {
            return;
        }
        ((AtomicManageActivity) activity).dismissDialog(dialog);
        IrDataManager.getInstance().deleteIrDevice(irDeviceInfos, new IrDataManager.ResultCallback() {
            @Override
            public void onResult(boolean success, Object obj) {
                if (success) {
                    VHomeLog.logDebug(TAG, "onResponse success");
                    List<IrDeviceInfo> unExistList = new ArrayList<>();
                    for (IrDeviceInfo item : irDeviceInfos) {
                        if (listItems.contains(item)) {
                            listItems.remove(item);
                            unExistList.add(item);
                        }
                    }
                    allDevices.removeAll(unExistList);
                    containsData = false;
                    for (IrDeviceInfo item : listItems) {
                        if (item.getItemType() == 1) {
                            containsData = true;
                            break;
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                ToastUtils.showToast(activity, success ? R.string.del_success : R.string.del_fail);
                if (activity instanceof AtomicManageActivity) {
                    activity.runOnUiThread(new Runnable() {
                        // Leaves edit mode through the activity. If device rows remain and none is
                        // selected, an empty placeholder goes to index 1 below the header unless
                        // one exists. If no device remains, the activity calls markAtomicSource
                        // and shows the fragment from getIrFragment.
                        @Override
                        public void run() {
                            ((AtomicManageActivity) activity).setEditMode(false, false);
                            VHomeLog.logDebug(TAG, "mIsContainData = " + containsData);
                            if (containsData) {
                                if (CollectionUtils.isCollectionEmpty(getSelectedDevices())) {
                                    IrDeviceInfo emptyInfo = new IrDeviceInfo();
                                    emptyInfo.setItemType(4);
                                    emptyInfo.setStateType(4);
                                    boolean exist = false;
                                    for (int i = 0; i < listItems.size(); i++) {
                                        if (listItems.get(i).getItemType() == 4) {
                                            exist = true;
                                            break;
                                        }
                                    }
                                    if (!exist) {
                                        listItems.add(1, emptyInfo);
                                    }
                                }
                                adapter.updateData(listItems, getSelectedDevices().size());
                            } else {
                                ((AtomicManageActivity) activity).markAtomicSource();
                                ((AtomicManageActivity) activity).showFragment(((AtomicManageActivity) activity).getIrFragment());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only stores the flag; nothing else in this class reads it.
     */
    private void setProcessing(boolean processing) {
        isProcessing = processing;
    }
}
