/*
 * Shows ReminderTaskBean reminders as cards in a list, inflating a new row on every getView call
 * instead of reusing convertView. A card shows the formatted reminder time, or, when the remind
 * time is 0, a trigger built from a Bluetooth, Wi‑Fi or home/office arrive/leave condition. It
 * also shows the intention or action text, the content message and an app icon. The icon is
 * resolved in up to three steps: the installed package's own icon, then an icon looked up through
 * DataManager by package name, then an online icon request, each failing step falling back to a
 * default drawable. mAllItemsEnabled lets the owner disable all rows at once through
 * areAllItemsEnabled and isEnabled.
 */
package com.vivo.agentsdk.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeSceneCardAdapter extends BaseAdapter{
    private final String TAG = "TimeSceneCardAdapter";
    /**
     * Holds the caller's list instance, so changes the caller makes appear on the next getView.
     */
    private ArrayList<ReminderTaskBean> mArrayList = new ArrayList<ReminderTaskBean>();
    private boolean mAllItemsEnabled = true;

    public TimeSceneCardAdapter(ArrayList<ReminderTaskBean> list){
        mArrayList = list;
    }

    public class ViewHolder{
        private ImageView timeSceneImage;
        private TextView timeSceneFrq;
        private TextView timeSceneTitle;
        private ImageView timeSceneAppImage;
        private TextView timeScenIntention;
        private TextView timeSceneMsg;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no bean and gives every row the id 0, so callers must look up reminders in their
        // own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReminderTaskBean timeSceneBean = null;
        timeSceneBean = mArrayList.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new holder and view are built on every call, so no state carries over between rows.
        ViewHolder holder = new ViewHolder();

        View view = inflater.inflate(R.layout.card_time_scene_list_item, null);

        holder.timeSceneImage = (ImageView) view.findViewById(R.id.timescene_image);
        holder.timeSceneFrq = (TextView) view.findViewById(R.id.timescene_frequency);
        holder.timeSceneTitle = (TextView) view.findViewById(R.id.timescene_title);
        holder.timeSceneAppImage = (ImageView) view.findViewById(R.id.timescene_app_image);
        holder.timeScenIntention = (TextView) view.findViewById(R.id.timescene_action_msg);
        holder.timeSceneMsg = (TextView) view.findViewById(R.id.timescene_content_msg);
        String title = "";
        if (timeSceneBean != null) {
            long myRemindTime = timeSceneBean.getRemindTime();
            // Any frequency other than "0" counts as repeating, including a null frequency,
            // because "0".equals(null) is false.
            boolean repeat = !"0".equals(timeSceneBean.getTaskFrequency());
            String myTimeFromat = TimeSceneUtils.getTimeString(myRemindTime, repeat);

            // A remind time of 0 selects the condition branch; any other value shows the timer
            // icon with the formatted time.
            if (myRemindTime == 0) {
                title = "";
                // The condition is checked before the location, so a bean with condition "wifi"
                // and location "home" shows the Wi‑Fi card. A combination not matched here leaves
                // the title empty and the image at its layout default.
                if ("bluetooth".equals(timeSceneBean.getCondition())) {
                    holder.timeSceneImage.setImageResource(R.drawable.scene_bluetooth_icon);
                    title = AgentApplication.getAppContext().getResources().getString(R.string.conncet_bluetoothe);
                } else if ("wifi".equals(timeSceneBean.getCondition())) {
                    holder.timeSceneImage.setImageResource(R.drawable.scene_wifi_icon);
                    title = AgentApplication.getAppContext().getResources().getString(R.string.conncet_wifi);
                } else if ("home".equals(timeSceneBean.getLocation())) {
                    holder.timeSceneImage.setImageResource(R.drawable.scene_location_icon);
                    // An orientation other than "arrive" or "leave" gives the location icon with
                    // an empty title.
                    if ("arrive".equals(timeSceneBean.getOrientation())) {
                        title = AgentApplication.getAppContext().getResources().getString(R.string.arrive_home);
                    } else if ("leave".equals(timeSceneBean.getOrientation())) {
                        title = AgentApplication.getAppContext().getResources().getString(R.string.leave_home);
                    }
                } else if ("company".equals(timeSceneBean.getLocation())) {
                    holder.timeSceneImage.setImageResource(R.drawable.scene_location_icon);
                    if ("arrive".equals(timeSceneBean.getOrientation())) {
                        title = AgentApplication.getAppContext().getResources().getString(R.string.arrive_office);
                    } else if ("leave".equals(timeSceneBean.getOrientation())) {
                        title = AgentApplication.getAppContext().getResources().getString(R.string.leave_office);
                    }
                }
                holder.timeSceneTitle.setText(title);
            } else {
                holder.timeSceneImage.setImageResource(R.drawable.task_timer_icon);
                holder.timeSceneTitle.setText(myTimeFromat);
            }

            // The intention is preferred; the app action message is used when the intention is
            // null or empty.
            if(!TextUtils.isEmpty(timeSceneBean.getIntention())){
                holder.timeScenIntention.setText(timeSceneBean.getIntention());
            }else{
                holder.timeScenIntention.setText(timeSceneBean.getAppActionMsg());
            }

            holder.timeSceneMsg.setText(timeSceneBean.getTimeSceneContent());
            loadAppImage(timeSceneBean.getAppPackage(), holder.timeSceneAppImage);
        }
        return view;
    }

    private void loadAppImage(String pkg, ImageView imageView) {
        // Only an exactly empty string returns early here.
        if ("".equals(pkg)) {
            return;
        }
        // True when the package is installed; its local icon is then redrawn through ImageUtil
        // into the bitmap that is shown.
        boolean isSystemApp = PackageNameUtils.getInstance().isPkgInstalled(pkg);
        Logit.v(TAG, "isSystem " + isSystemApp);
        if (isSystemApp) {
            Drawable drawable = PackageNameUtils.getInstance().getAppIcon(pkg);
            Bitmap bitmap = ImageUtil.getInstance(AgentApplication.getAppContext()).createRedrawIconBitmap(drawable);
            imageView.setImageBitmap(bitmap);
        } else {
            // A package that is not installed is looked up asynchronously.
            updateIcon(pkg, imageView);
        }
    }

    private void updateIcon(final String pkg, final ImageView imageView) {
        Logit.v(TAG, "The package name is " + pkg);
        if ("".equals(pkg)) {
            return;
        }

        // Because getView never reuses views, the ImageView captured here belongs to this one
        // card, so a late callback cannot paint another reminder's row.
        DataManager.getInstance().getAppIconByPckName(pkg, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                Logit.v(TAG, "updateIcon onDataLoaded " + data);
                if (data != null) {
                    List<AppInfo> appInfos = (List<AppInfo>) data;
                    if (!CollectionUtils.isEmpty(appInfos)) {
                        // Every returned entry loads into the same ImageView in turn, with the
                        // default app icon as the placeholder.
                        for (AppInfo appInfo : appInfos) {
                            ImageLoaderUtils.getInstance().loadSystemImage(AgentApplication.getAppContext(), appInfo.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        // An empty or null result falls through to the online request.
                        updateOnlineIcon(pkg, imageView);
                    }
                } else {
                    updateOnlineIcon(pkg, imageView);
                }
            }

            @Override
            public void onDataLoadFail() {
                // On failure the lookup only logs: the image keeps its layout default and the
                // online request is not tried.
                Logit.v(TAG, "updateIcon onDataLoadFail ");
            }
        });
    }

    private void updateOnlineIcon(String pkg, final ImageView imageView) {
        // Every failure path in this callback ends with the default app icon.
        BaseRequest.getOnlineIcon(pkg, "iconUrl", "zh_CN", new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                Logit.v(TAG, "updateOnlineIcon onDataLoaded " + data);
                if (data != null) {
                    List<AppInfo> appInfos = (List<AppInfo>) data;
                    if (!CollectionUtils.isEmpty(appInfos)) {
                        for (AppInfo appInfo : appInfos) {
                            ImageLoaderUtils.getInstance().loadSystemImage(AgentApplication.getAppContext(), appInfo.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        Logit.d(TAG, "updateOnlineIcon failed 1");
                        imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                    }
                } else {
                    Logit.d(TAG, "updateOnlineIcon failed 2");
                    imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                }
            }

            @Override
            public void onDataLoadFail() {
                Logit.d(TAG, "updateOnlineIcon onDataLoadFail");
                imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
            }
        });
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAllItemsEnabled;
    }

    @Override
    public boolean isEnabled(int position) {
        // While enabled, each row defers to BaseAdapter. While disabled, every row reports false.
        if (mAllItemsEnabled) {
            return super.isEnabled(position);
        }
        return mAllItemsEnabled;
    }


    /**
     * Nothing is notified here; the new value applies the next time the list asks
     * areAllItemsEnabled or isEnabled.
     */
    public void setAllItemsEnabled(boolean allItemsEnabled) {
        mAllItemsEnabled = allItemsEnabled;
    }

}
