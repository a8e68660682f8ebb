/*
 * Fills each row of a task list from a ReminderTaskBean: a header built from the trigger
 * condition, location and orientation, which a formatted time replaces when a remind time is set;
 * an app icon; an action line; and the task text. The app icon loads in stages. An installed
 * package's own icon is used at once; otherwise a local lookup runs through DataManager, and an
 * empty or null result there starts an online request. The package name stored in the icon view's
 * tag is the shared state that lets each asynchronous callback drop its result once the recycled
 * row shows another package.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

/**
 * My Mission 页面的数据处理
 **/
public class MissionAdapter extends ArrayAdapter<ReminderTaskBean> {

    private final String TAG = "MissionAdapter";
    /**
     * Used only for the frequency suffix; the other header strings come from the application
     * context.
     */
    private Context mContext;
    private int mResourceID;
    private ArrayList<ReminderTaskBean> mCommands;

    /**
     * Row view holder, kept as the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class MyMissionItem {
        ImageView titleIcon;
        ImageView appIcon;
        TextView time;
        TextView title;
        TextView command;
    }

    public MissionAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ReminderTaskBean> commands) {
        super(context, resource, commands);
        mContext = context;
        mResourceID = resource;
        mCommands = commands;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ReminderTaskBean item = getItem(position);

        MyMissionItem myMissionItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
            myMissionItem = new MyMissionItem();
            myMissionItem.titleIcon = (ImageView) convertView.findViewById(R.id.my_mission_title_icon);
            myMissionItem.appIcon = (ImageView) convertView.findViewById(R.id.my_mission_app_icon);
            myMissionItem.command = (TextView) convertView.findViewById(R.id.my_mission_item_content);
            myMissionItem.time = (TextView) convertView.findViewById(R.id.my_mission_item_time);
            myMissionItem.title = (TextView) convertView.findViewById(R.id.my_mission_item_title);
            convertView.setTag(myMissionItem);
        } else {
            myMissionItem = (MyMissionItem) convertView.getTag();
        }

        //判断Title头信息
        //1、连接蓝牙
        //2、连接WIFI
        //3、到达XXX
        //4、离开XXX
        //5、XX提醒
        //6、未设置场景
        String titleTiime = "";
        // Condition is checked before location, so an item with both bluetooth or wifi and a
        // location shows only the condition. When no branch matches, the text stays empty and
        // titleIcon stays cleared.
        myMissionItem.titleIcon.setImageDrawable(null);
        if ("bluetooth".equals(item.getCondition()))  {
            titleTiime = AgentApplication.getAppContext().getResources().getString(R.string.conncet_bluetoothe);
            myMissionItem.titleIcon.setImageResource(R.drawable.scene_bluetooth_icon);
        } else if ("wifi".equals(item.getCondition())) {
            titleTiime = AgentApplication.getAppContext().getResources().getString(R.string.conncet_wifi);
            myMissionItem.titleIcon.setImageResource(R.drawable.scene_wifi_icon);
        } else if ("home".equals(item.getLocation())) {
            myMissionItem.titleIcon.setImageResource(R.drawable.scene_location_icon);
            // A location whose orientation is neither arrive nor leave gets the location icon but
            // no header text.
            if ("arrive".equals(item.getOrientation())) {
                titleTiime = AgentApplication.getAppContext().getResources().getString(R.string.arrive_home);
            } else if ("leave".equals(item.getOrientation())) {
                titleTiime = AgentApplication.getAppContext().getResources().getString(R.string.leave_home);
            }
        } else if ("company".equals(item.getLocation())) {
            myMissionItem.titleIcon.setImageResource(R.drawable.scene_location_icon);
            if ("arrive".equals(item.getOrientation())) {
                titleTiime = AgentApplication.getAppContext().getResources().getString(R.string.arrive_office);
            } else if ("leave".equals(item.getOrientation())) {
                titleTiime = AgentApplication.getAppContext().getResources().getString(R.string.leave_office);
            }
        }


        //判断是否有定时
        long remindTime = item.getRemindTime();
        // A nonzero remind time replaces whatever header text and icon the scene branches chose.
        // The second argument is true for any frequency other than "0", including null.
        if (remindTime != 0) {
            titleTiime = TimeSceneUtils.getTimeString(remindTime, !"0".equals(item.getTaskFrequency()));
            myMissionItem.titleIcon.setImageResource(R.drawable.task_timer_icon);
        } else {
            // Without a remind time, a repeating task keeps the scene header and gains the
            // frequency suffix. For example, a wifi task with frequency "1" shows the wifi text
            // followed by the suffix, and with no matching scene the suffix stands alone.
            if (!"0".equals(item.getTaskFrequency())) {
                //需要加上频率说明
                String frequency =     mContext.getResources().getString(R.string.scene_frequnecy);
                titleTiime += frequency;
            }
        }


        String pkg = item.getAppPackage();
        // The default icon and the package tag are set before loading starts. This way a reused
        // row never keeps the previous item's icon, and later callbacks can compare against this
        // tag.
        myMissionItem.appIcon.setImageResource(R.drawable.jovi_va_default_app_icon);
        myMissionItem.appIcon.setTag(R.id.my_mission_app_icon, pkg);
        //设置App图标
        loadAppImage(pkg, myMissionItem.appIcon);

        //设置当前的时间或者未设置场景
        myMissionItem.time.setText(titleTiime);

        //设置App操作命令
        if(!TextUtils.isEmpty(item.getIntention())) {
            // A non-empty intention wins; a null or empty one falls back to the app action
            // message.
            myMissionItem.title.setText(item.getIntention());
        } else {
            myMissionItem.title.setText(item.getAppActionMsg());
        }
        //设置任务的名称
        myMissionItem.command.setText(item.getTimeSceneContent());

        return convertView;

    }

    /**
     * An empty package keeps the default icon. Installed packages get their icon from
     * PackageNameUtils, redrawn through ImageUtil on the calling thread; all others go to the
     * asynchronous lookup.
     */
    private void loadAppImage(final String pkg, final ImageView appIcon) {
        if ("".equals(pkg)) {
            return;
        }
        boolean isSystem = PackageNameUtils.getInstance().isPkgInstalled(pkg);
        Logit.v(TAG, "isSystem " + isSystem);
        if (isSystem) {
            appIcon.setImageBitmap(ImageUtil.getInstance(AgentApplication.getAppContext()).
                    createRedrawIconBitmap(PackageNameUtils.getInstance().getAppIcon(pkg)));
        } else {
            updateIcon(pkg, appIcon);
        }
    }

    /**
     * True while the view's tag still names pkg. For example, tag "a.b" with pkg "a.b" gives true,
     * but once the row is rebound to "c.d" it gives false. A null tag matches only a null pkg.
     */
    private boolean isStillBound(final String pkg, final ImageView imageView) {
        Object tag = imageView.getTag(R.id.my_mission_app_icon);
        return tag == null ? pkg == null : tag.equals(pkg);
    }

    /***
     * 查询一次本地app icon；
     * @param pkg
     */
    private void updateIcon(final String pkg, final ImageView imageView) {
        if ("".equals(pkg)) {
            return;
        }
        Logit.v(TAG, "The package name is " + pkg);
        // The callback may run after this row has been recycled, hence the binding check before
        // touching the view.
        DataManager.getInstance().getAppIconByPckName(pkg, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(final T data) {
                Logit.v(TAG, "updateIcon onDataLoaded " + data);
                if (!isStillBound(pkg, imageView)) {
                    return;
                }
                if (data != null) {
                    // The loader is expected to deliver a List of AppInfo here. Each entry's icon
                    // is loaded into the same view through ImageLoaderUtils, with the default icon
                    // resource passed along.
                    List<AppInfo> queryResult = (List<AppInfo>)data;
                    if (!CollectionUtils.isEmpty(queryResult)) {
                        for (AppInfo appInfo : queryResult) {
                            ImageLoaderUtils.getInstance().loadSystemImage(
                                    AgentApplication.getAppContext(), appInfo.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        // An empty local result falls through to the online request, as does null
                        // data below.
                        updateOnlineIcon(pkg, imageView);
                    }
                } else {
                    updateOnlineIcon(pkg, imageView);
                }
            }

            @Override
            public void onDataLoadFail() {
                // A local load failure only logs, so the default icon set in getView stays.
                Logit.v(TAG, "updateIcon onDataLoadFail ");
            }

        });

    }


    private void updateOnlineIcon(final String pkg, final ImageView imageView) {
        // Online request for the package's icon with a fixed field name and locale; its results
        // pass the same binding check before use.
        BaseRequest.getOnlineIcon(pkg, "iconUrl", "zh_CN", new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(final T data) {
                Logit.v(TAG, "updateOnlineIcon onDataLoaded " + data);
                if (!isStillBound(pkg, imageView)) {
                    return;
                }
                if (data != null) {
                    List<AppInfo> queryResult = (List<AppInfo>) data;
                    if (!CollectionUtils.isEmpty(queryResult)) {
                        for (AppInfo appInfo : queryResult) {
                            ImageLoaderUtils.getInstance().loadSystemImage(
                                    AgentApplication.getAppContext(), appInfo.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        Logit.d(TAG, "updateOnlineIcon failed 1");
                        // Empty or null online data resets the view to the default icon
                        // explicitly.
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
                // Failure also resets to the default, but only while the row still shows this
                // package.
                if (!isStillBound(pkg, imageView)) {
                    return;
                }
                imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
            }

        });
    }

}
