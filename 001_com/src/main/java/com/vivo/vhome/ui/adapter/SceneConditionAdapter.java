/*
 * Shows a scene's trigger conditions as DeviceListItemLayout rows: one row for a location, time or
 * manual scene, and one row per supported device for a smart scene. When not read-only, the
 * constructor checks once, for each supported device, whether a local device with its uid exists;
 * rows whose device is missing show the delete marker. Flag taps on any row go to onSupportClick,
 * with the device's support info for smart rows and null for the others.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.db.SmartSceneSupportInfo;
import com.vivo.vhome.ui.widget.DeviceListItemLayout;
import com.vivo.vhome.utils.ListUtils;

import java.util.HashMap;

public class SceneConditionAdapter extends BaseAdapter {

    public interface OnSceneConditionListener {
        public void onSupportClick(SmartSceneSupportInfo info);
        public void onBindDevice(DeviceListItemLayout layout, DeviceInfo deviceInfo, int position);
    }
    private Context context;
    private SceneInfo scene;

    private OnSceneConditionListener listener;
    private boolean readOnly;
    /**
     * Maps device uid to whether it exists locally; stays null in read-only mode or when the scene
     * has no supported devices, and then no row changes its delete marker.
     */
    private HashMap<String, Boolean> supportStates;

    public SceneConditionAdapter(Context context, SceneInfo scene, boolean readOnly, OnSceneConditionListener listener) {
        this.context = context;
        this.scene = scene;
        this.listener = listener;
        this.readOnly = readOnly;

        // Runs once; unless readOnly, the scene and its condition info must be non-null here.
        loadSupportStates();
    }

    // Remembers for each supported device whether it still exists locally
    private void loadSupportStates() {
        if (readOnly) {
            return;
        }

        if (ListUtils.isEmpty(scene.getConditionInfo().getSmartSupportList())) {
            return;
        }

        supportStates = new HashMap<>();
        for (SmartSceneSupportInfo info : scene.getConditionInfo().getSmartSupportList()) {
            // The map is keyed by the device's uid. A device counts as existing when a
            // local device has that id as its uid.
            boolean exist = (DbUtils.queryDeviceWithDeviceUid(info.getDeviceUid()) != null);
            supportStates.put(info.getDeviceUid(), exist);
        }
    }

    /**
     * Empties the map, after which no row changes its delete marker; setScene does not rebuild it.
     */
    public void clearStates() {
        if (supportStates != null) {
            supportStates.clear();
        }
    }


    public void setScene(SceneInfo scene) {
        this.scene = scene;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;

        // A null scene or type -1 gives no rows, any type other than 5 gives one row, and type 5
        // gives one row per supported device; for example, type 5 with three supported devices
        // gives 3, and with a null list gives 0.
        if (scene == null || scene.getType() == -1) {
            count = 0;
        } else if (scene.getType() != 5) {
            count = 1;
        } else {
            count = scene.getConditionInfo().getSmartSupportList() != null ?
                    scene.getConditionInfo().getSmartSupportList().size() : 0;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.layout = new DeviceListItemLayout(context);
            view =  holder.layout;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        DeviceListItemLayout layout = holder.layout;

        if (layout == null) {
            // Returns null when the holder has no layout or the scene has no condition info.
            return null;
        }

        SceneConditionInfo info = scene.getConditionInfo();
        if (info == null) {
            return null;
        }

        String primary = "";
        String secondary = "";
        String summary = info.getConditionResult();
        // Rows are drawn by getSceneType, while getCount uses getType; a scene type outside 1 to 5
        // leaves the primary and secondary text empty and shows only the condition result.
        switch (scene.getSceneType()) {
            case 1:
            case 2:
                primary = context.getString(R.string.locate);
                layout.setConditionImage(R.drawable.locate_scene);
                layout.bindFlagMode(info);
                // With null support info, a flag tap reports null and the delete marker is left as
                // it was.
                bindSupportState(layout, null);
                break;
            case 3:
                primary = context.getString(R.string.time_run);
                layout.setConditionImage(R.drawable.clock_scene);
                layout.bindFlagMode(info);
                bindSupportState(layout, null);
                break;
            case 4:
                primary = context.getString(R.string.manu_scene);
                layout.setConditionImage(R.drawable.manu_scene);
                layout.bindFlagMode(info);
                bindSupportState(layout, null);
                break;
            case 5:
                // The position indexes the supported device list directly, matching the count
                // given for type 5.
                SmartSceneSupportInfo smartInfo = info.getSmartSupportList().get(position);

                layout.setIcon(smartInfo.getDeviceInfo());
                primary = smartInfo.getDeviceName();
                secondary = smartInfo.getRoomName();
                summary = info.getSmartSummary(smartInfo);
                layout.bindFlagMode(smartInfo);

                bindSupportState(layout, smartInfo);
                break;
        }

        layout.setMainText(primary);
        layout.setSubText(secondary);
        layout.setSummaryText(summary);
        return view;
    }

    /**
     * The flag listener is set on every bind so a recycled row reports its current info. The
     * delete marker is shown when the map holds false for the uid and hidden when it holds true; a
     * uid missing from the map leaves the marker unchanged.
     */
    private void bindSupportState(DeviceListItemLayout layout, final SmartSceneSupportInfo smartInfo) {
        layout.setFlagIvStateChangeListener(new DeviceListItemLayout.FlagStateListener() {
            @Override
            public void onFlagChanged() {
                if (listener != null) {
                    listener.onSupportClick(smartInfo);
                }
            }
        });
        if (smartInfo != null && supportStates != null) {
            Boolean supported = supportStates.get(smartInfo.getDeviceUid());
            if (supported != null) {
                layout.setDeviceDeleteVisible(
                        supported ? View.GONE : View.VISIBLE);
            }
        }
    }

    private static class ViewHolder {
        DeviceListItemLayout layout;
    }
}
