/*
 * Read-only list of the devices controlled at one time of a scene, for the time-details screen.
 * newInstance stores only the list index; the scene is fetched from the hosting
 * SceneTimeDetailsActivity when the view is built. The add-device card is always hidden.
 */
package com.vivo.vhome.scene.ui.condition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.SceneTimeDetailsActivity;
import com.vivo.vhome.scene.ui.adapter.DevicePropertyAdapter;
import com.vivo.vhome.ui.ShadowFrameLayout;

import java.util.List;

public class TimeDetailsFragment extends Fragment {

    private Context context;
    private View rootView = null;
    private RecyclerView recyclerView;
    private ShadowFrameLayout shadowLayout;

    private DevicePropertyAdapter deviceAdapter;
    private int listType = 0;
    private SceneTimeDetailsActivity activity;
    private SceneData sceneData;
    List<DevicesBean> oneTimeDevices;
    List<DevicesBean> twoTimeDevices;

    public static TimeDetailsFragment newInstance(int listType) {
        TimeDetailsFragment fragment = new TimeDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("param1", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            listType = getArguments().getInt("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: the adapter needs recyclerView, and loading needs the adapter.
        initView(inflater);
        initAdapter();
        loadDevices();

        return rootView;
    }

    private void initView(LayoutInflater inflater){
        rootView = inflater.inflate(R.layout.time_start, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.timeRecyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        shadowLayout = (ShadowFrameLayout) rootView.findViewById(R.id.add_result_layout);
        // Hidden unconditionally, since this screen offers no add action.
        shadowLayout.setVisibility(View.GONE);
    }

    private void initAdapter(){
        // The check callback is empty, so any check state has no effect here.
        deviceAdapter = new DevicePropertyAdapter(context, new DevicePropertyAdapter.PropertyCheckListener() {
            @Override
            public void onPropertyChecked(DevicesBean device) {

            }
        }, 1);
        recyclerView.setAdapter(deviceAdapter);
    }

    private void loadDevices(){
        // Host must be a SceneTimeDetailsActivity, otherwise the cast throws ClassCastException.
        activity = (SceneTimeDetailsActivity) getActivity();
        sceneData = activity.getScene();
        // With no scene, or a listType other than 0 or 1, the list stays empty.
        if(sceneData != null){
            oneTimeDevices = sceneData.getControlDeviceBeanOneTime();
            twoTimeDevices = sceneData.getControlDeviceBeanTwoTime();
            switch(listType){
                case 0:
                    deviceAdapter.setDevices(oneTimeDevices);
                    break;
                case 1:
                    // Null unless the scene holds exactly two entries, e.g. with three times.
                    if (twoTimeDevices != null) {
                        deviceAdapter.setDevices(twoTimeDevices);
                    }
                    break;
            }
        }
    }
}
