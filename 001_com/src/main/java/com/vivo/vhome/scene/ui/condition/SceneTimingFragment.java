/*
 * Shows the devices controlled at one time slot of a timed scene and lets the user add,
 * multi-select and delete them. newInstance packs the layout mode, list index and scene into
 * arguments, and onCreate reads them back and registers on the RxBus. onCreateView then builds
 * views, adapter, list contents and click handling in that order. Both per-slot device lists are
 * kept from the scene, so appending or deleting on one page also changes the other slot. After a
 * deletion, a posted event makes sibling pages with a different listType reload their list, while
 * the selection count is pushed to the hosting SceneCreateActivity after each change.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.SimpleColorFilter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.SceneCreateActivity;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.scene.ui.widget.SceneDeviceSelectedLayout;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.Iterator;
import java.util.List;

public class SceneTimingFragment extends Fragment implements View.OnClickListener {

    /**
     * Values of layoutMode: 4 hides the add-device card and turns off long-press selection, 5
     * shows the card; any other value leaves the card as inflated but still enables long press.
     */
    private static final int ADD_STATE_HIDE_LAYOUT = 4;
    private static final int ADD_STATE_SHOW_LAYOUT = 5;

    private Context context;
    private View rootView = null;
    private RecyclerView recyclerView;
    private ImageView addImageView;
    private TextView addTextView;
    private ShadowFrameLayout addLayout;
    private DevicePropertyAdapter deviceAdapter;
    private SceneCreateActivity activity;
    private SceneData sceneData;
    /**
     * Stays hidden when the fragment has no arguments.
     */
    private int layoutMode = ADD_STATE_HIDE_LAYOUT;
    /**
     * Index of the scene entry this page shows: 0 reads the first-time list and 1 the second-time
     * list. It is also the tag compared in normalEvent to drop events this page posted itself.
     */
    private int listType = 0;
    /**
     * Running count of checked devices, reset by setSelectMode and moved by one per check
     * callback; it is reported to the activity rather than recomputed from the adapter.
     */
    private int selectedCount = 0;
    /**
     * Set only by setSelectMode; it gates check counting and deleteSelected.
     */
    private boolean editMode;

    /**
     * Lists as returned by sceneData; appendDevices and deleteSelected change them in place, and
     * twoTimeDevices may be null.
     */
    private List<DevicesBean> oneTimeDevices;
    private List<DevicesBean> twoTimeDevices;

    /**
     * The keys "param1", "param2" and "SceneData" must match the ones read back in onCreate.
     */
    public static SceneTimingFragment newInstance(int layoutMode, int listType, SceneData sceneData) {
        SceneTimingFragment fragment = new SceneTimingFragment();
        Bundle args = new Bundle();
        args.putInt("param1", layoutMode);
        args.putInt("param2", listType);
        args.putSerializable("SceneData", sceneData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            layoutMode = getArguments().getInt("param1");
            listType = getArguments().getInt("param2");
            sceneData = (SceneData)getArguments().getSerializable("SceneData");
        }

        // Paired with unregister in onDestroy; events arrive in normalEvent.
        RxBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: initAdapter needs recyclerView from initView, loadSceneData needs
        // deviceAdapter, and bindClick needs addLayout.
        initView(inflater);
        initAdapter();
        loadSceneData();
        bindClick();

        return rootView;
    }

    private void initView(LayoutInflater inflater){
        rootView = inflater.inflate(R.layout.time_start, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.timeRecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addImageView = rootView.findViewById(R.id.sceneTimeAddImageView);
        addTextView = rootView.findViewById(R.id.add_device_time_tv);

        // Needs addImageView and addTextView, so it runs after both are found.
        applyThemeColor();

        addLayout = (ShadowFrameLayout) rootView.findViewById(R.id.add_result_layout);
        // Any other mode leaves visibility as set in the layout.
        if(layoutMode == ADD_STATE_HIDE_LAYOUT){
            addLayout.setVisibility(View.GONE);
        }else if(layoutMode == ADD_STATE_SHOW_LAYOUT){
            addLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 应用主题颜色
     */
    private void applyThemeColor(){
        // Tints the existing background with the current theme color and sets it back; it runs
        // again on event 4224 so the color follows theme changes.
        Drawable drawable = addImageView.getBackground();
        int primaryColor = BackgroundThemeUtils.getThemeColor();
        drawable.setColorFilter(new SimpleColorFilter(primaryColor));
        addImageView.setBackground(drawable);
        addTextView.setTextColor(primaryColor);
    }

    private void initAdapter(){
        deviceAdapter = new DevicePropertyAdapter(context, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean device) {
                // Outside edit mode, checks leave selectedCount untouched.
                if(!editMode){
                    return;
                }
                // Each toggle moves the count by one: checking two devices and then unchecking one
                // reports 1.
                if(device.isChecked()){
                    selectedCount ++;
                }else{
                    selectedCount --;
                }
                activity.updateSelectedControlDeviceCount(selectedCount);
            }
        }, 2);
        recyclerView.setAdapter(deviceAdapter);
        // Long press starts selection only when the card is not in hide mode.
        if(layoutMode != ADD_STATE_HIDE_LAYOUT){
            deviceAdapter.setLongClickListener(new DevicePropertyAdapter.PropertyLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    // setSelectMode(1) resets the count to 0 and reports it, then the pressed item
                    // is checked and counted, so the first long press reports 1.
                    activity.setEditMode(true);
                    setSelectMode(1);
                    deviceAdapter.checkItem(position);
                    selectedCount ++;
                    activity.updateSelectedControlDeviceCount(selectedCount);
                    RxBus.getInstance().post(new NormalEvent(4165, null));
                }
            });
        }
    }

    private void loadSceneData(){
        // The later calls on activity in onClick, setSelectMode and the listeners depend on this
        // assignment.
        if(getActivity() instanceof SceneCreateActivity){
            activity = (SceneCreateActivity) getActivity();
        }
        // With no scene, the adapter stays empty and both lists stay null.
        if(sceneData != null){
            oneTimeDevices = sceneData.getControlDeviceBeanOneTime();
            twoTimeDevices = sceneData.getControlDeviceBeanTwoTime();
            // Other listType values show nothing.
            switch(listType){
                case 0:
                    deviceAdapter.setDevices(oneTimeDevices);
                    break;
                case 1:
                    // Null unless the scene holds exactly two entries, e.g. with three times.
                    if(twoTimeDevices != null){
                        deviceAdapter.setDevices(twoTimeDevices);
                    }
                    break;
            }
        }
    }

    private void bindClick(){
        addLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.add_result_layout:
                RxBus.getInstance().post(new NormalEvent(4164, null));
                // Filters the activity's control devices against those already in the scene's
                // control list before the picker opens.
                List<DeviceInfo> devices = SceneUtils.excludeBoundDevices(activity.getControlDeviceInfo(), sceneData.getControlDeviceBean());
                activity.showDeviceSelectedWindow(devices, new SceneDeviceSelectedLayout.DeviceSelectListener() {
                    @Override
                    public void onDeviceSelected(DeviceInfo deviceInfo) {
                        VHomeLog.logInfo("SceneTimingFragment", "clickCallBack =" + deviceInfo);
                    }

                    @Override
                    public void onDevicesConfirmed(List<DeviceInfo> deviceInfos) {
                        VHomeLog.logInfo("SceneTimingFragment", "clickCallBack =" + deviceInfos);
                        // A null or empty confirmation adds nothing.
                        if (deviceInfos == null || deviceInfos.size() == 0) {
                            return;
                        }
                        List<DevicesBean> appendDevice = SceneUtils.toDevicesBeans(deviceInfos);
                        appendDevices(appendDevice);
                    }
                });
                break;
        }
    }

    /**
     * 附加控制设备
     * @param appendDevice
     */
    private void appendDevices(List<DevicesBean> appendDevice){
        // New devices go into both slots, so they are controlled at each time; this needs
        // oneTimeDevices to have been loaded from a scene. The page's own list is then rebound.
        oneTimeDevices.addAll(appendDevice);
        if(twoTimeDevices != null){
            twoTimeDevices.addAll(appendDevice);
        }
        switch(listType){
            case 0:
                deviceAdapter.setDevices(oneTimeDevices);
                break;
            case 1:
                if(twoTimeDevices != null){
                    deviceAdapter.setDevices(twoTimeDevices);
                }
                break;
        }
    }

    /**
     * Mode 0 leaves edit mode and disables checking, and mode 1 enters it with checking on. Mode 2
     * checks all and sets the count to the adapter size, and mode 3 unchecks all. Each mode resets
     * the count first and reports the result: with 4 devices, mode 2 reports 4 and mode 3 then
     * reports 0. Modes 2 and 3 keep editMode as it was.
     */
    public void setSelectMode(int selectMode){
        selectedCount = 0;
        switch (selectMode){
            case 0:
                this.editMode = false;
                deviceAdapter.setCanCheck(false);
                break;
            case 1:
                this.editMode = true;
                deviceAdapter.setCanCheck(true);
                break;
            case 2:
                selectedCount = deviceAdapter.getItemCount();
                deviceAdapter.checkAll();
                break;
            case 3:
                deviceAdapter.uncheckAll();
                break;
        }
        activity.updateSelectedControlDeviceCount(selectedCount);
    }

    /**
     * For each checked device on this page, every entry with the same device id is removed from
     * the other slot's list. The checked rows are then dropped from the adapter, so the device
     * leaves both times. For example, checking device A on page 0 removes all id-A entries from
     * the second list.
     */
    public void deleteSelected(){
        if(!editMode){
            return;
        }
        switch(listType){
            case 0:
                if(twoTimeDevices != null){
                    for(DevicesBean bean : oneTimeDevices){
                        if(bean.isChecked()){
                            Iterator<DevicesBean> iterator = twoTimeDevices.iterator();
                            while(iterator.hasNext()){
                                DevicesBean two = iterator.next();
                                if(TextUtils.equals(two.getDeviceId(), bean.getDeviceId())){
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                if(oneTimeDevices != null){
                    for(DevicesBean bean : twoTimeDevices){
                        if(bean.isChecked()){
                            Iterator<DevicesBean> iterator = oneTimeDevices.iterator();
                            while(iterator.hasNext()){
                                DevicesBean one = iterator.next();
                                if(TextUtils.equals(one.getDeviceId(), bean.getDeviceId())){
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                break;
        }
        deviceAdapter.removeChecked();
        // Tagged with this listType, so this page ignores its own event while the other page
        // reloads.
        RxBus.getInstance().post(new NormalEvent(4163, String.valueOf(listType)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        Activity activity = getActivity();
        // Handlers touch views and the scene, so events are dropped once the host is gone or
        // finishing.
        if(activity == null || activity.isFinishing()){
            VHomeLog.logVerbose("SceneTimingFragment", "[normalEvent] invalid");
            return;
        }
        if(normalEvent == null){
            return;
        }
        int eventType = normalEvent.getEventType();
        // A non-empty source must be an integer string. An event coming from this page's own listType is
        // ignored.
        String from = normalEvent.getFrom();
        if(!TextUtils.isEmpty(from) && Integer.parseInt(from) == listType){
            return;
        }
        switch(eventType){
            case 4163:
                switch(listType){
                    case 0:
                        // Re-read from sceneData because the other page changed the scene's lists;
                        // rebinding shows the removals.
                        oneTimeDevices = sceneData.getControlDeviceBeanOneTime();
                        deviceAdapter.setDevices(oneTimeDevices);
                        break;
                    case 1:
                        twoTimeDevices = sceneData.getControlDeviceBeanTwoTime();
                        deviceAdapter.setDevices(twoTimeDevices);
                        break;
                }
                break;
            case 4224:
                applyThemeColor();
                break;
            default:
                break;
        }
    }

}
