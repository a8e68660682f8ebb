/*
 * Binds a list of reminder tasks into TimeTaskItem rows for an Android list, showing each task's
 * time, title, scene content, expiry and frequency markers, and its app icon. Icons resolve in
 * stages: an installed package draws its local icon, others go through an async package query,
 * then an online icon request, with a default icon as the fallback. A weak map from each ImageView
 * to the package it was last asked to show lets late callbacks notice that a recycled row now
 * belongs to another task and drop their result. An optional animator manager is told about every
 * bound row.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.common.animation.ListAnimatorManager;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.BroadcastUtil;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.custom.TimeTaskItem;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TimeTaskAdapter extends BaseAdapter {

    private final String tag = "TimeTaskAdpater";
    /**
     * The constructor replaces this with the caller's own list reference rather than a copy, and
     * getCount reads its size directly.
     */
    private ArrayList<ReminderTaskBean> tasks = new ArrayList<>();
    private Context context;
    private boolean initialized = false;
     private ListAnimatorManager animatorManager;
    /**
     * Holds the latest package requested for each icon view; weak keys let entries go away once a
     * view is garbage-collected.
     */
    private final Map<ImageView, String> iconPackages = new WeakHashMap<>();
    public TimeTaskAdapter(ArrayList<ReminderTaskBean> reminderlist) {
        context = AppContext.getContext().getApplicationContext();
        tasks = reminderlist;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; getView reads the row data straight from tasks instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeTaskViewHolder viewHolder = null;
        // position must lie within tasks, or get throws.
        ReminderTaskBean taskBean = tasks.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (convertView == null) {
            viewHolder = new TimeTaskViewHolder();
            // Inflated without a parent, and the layout root must be a TimeTaskItem for the cast
            // on the next line.
            convertView = inflater.inflate(R.layout.time_task_list_item_layout, null);
            viewHolder.timeTaskItem = (TimeTaskItem) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TimeTaskViewHolder) convertView.getTag();
        }

        if (taskBean != null) {
            // A frequency of "0" marks a one-time task, so it passes false; any other value,
            // including null, passes true.
            String timeStr = TimeSceneUtils.getTimeString(taskBean.getRemindTime(), !"0".equals(taskBean.getTaskFrequency()));
            viewHolder.timeTaskItem.setTimeMsg(timeStr);
            // A non-empty intention wins over the app action message as the row title.
            if (!TextUtils.isEmpty(taskBean.getIntention())) {
                viewHolder.timeTaskItem.setAppActionTitle(taskBean.getIntention());
            } else {
                viewHolder.timeTaskItem.setAppActionTitle(taskBean.getAppActionMsg());
            }
            viewHolder.timeTaskItem.setTimeContentMsg(taskBean.getTimeSceneContent());
            // Runs on every bind, so a recycled row is re-pointed at this task's package before
            // any older callback can land.
            loadAppIcon(taskBean.getAppPackage(), viewHolder.timeTaskItem.getTimeAppImage());
            // Only remind type 1 shows the expired marker.
            if (taskBean.getTaskRemindType() == 1) {
                viewHolder.timeTaskItem.setExpierdImageVisible(true);
            } else {
                viewHolder.timeTaskItem.setExpierdImageVisible(false);
            }
            if (TextUtils.equals(taskBean.getTaskFrequency(), "0")){
                viewHolder.timeTaskItem.setTimeFraquenceVisible(false);
            } else {
                viewHolder.timeTaskItem.setTimeFraquenceVisible(true);
            }
        }
        // Stays null until setAnimatorManager is called, in which case rows are bound without
        // animation tracking.
        if (animatorManager != null) {
            animatorManager.updateControlList(convertView);
        }
        return convertView;
    }
    public void setAnimatorManager(ListAnimatorManager animatorManager) {
        this.animatorManager = animatorManager;
    }
    // load app icon
    private void loadAppIcon(String packageName, ImageView image) {
        // Records the package before any async work, and shows the default icon so a recycled row
        // never keeps the previous task's icon while loading.
        iconPackages.put(image, packageName);
        image.setImageResource(R.drawable.jovi_va_default_app_icon);
        // An empty package name ends here with the default icon.
        if ("".equals(packageName)) {
            return;
        }
        // An installed package gets its icon locally and synchronously, redrawn through ImageUtil.
        boolean isSystem = AppInfoUtils.getInstance().isPackageInstalled(packageName);
        LogUtils2.logInfo(tag, "isSystem " + isSystem);
        if (isSystem) {
            image.setImageBitmap(ImageUtil.getInstance(AppContext.getContext()).createRedrawIconBitmap(
                    AppInfoUtils.getInstance().getAppIcon(packageName)));
        } else {
            loadIconByPackage(packageName, image);
        }
    }
    private void loadIconByPackage(String packageName, ImageView image) {
        LogUtils2.logInfo(tag, "The package name is " + packageName);
        if ("".equals(packageName)) {
            return;
        }
        // The callback runs later, so it checks isCurrentIcon before touching the view.
        ModelManager.getInstance().queryAppByPackageAsync(packageName, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T result) {
                LogUtils2.logInfo(tag, "updateIcon onDataLoaded " + result);
                if (!isCurrentIcon(image, packageName)) {
                    return;
                }
                if (result != null) {
                    // Each returned entry's icon is loaded into the same view with the default
                    // icon as placeholder.
                    List<AppInfo2> appInfo2s = (List<AppInfo2>) result;
                    if (!ListUtils.isEmpty(appInfo2s)) {
                        for (AppInfo2 appInfo : appInfo2s) {
                            ImageLoaderUtils.getInstance().loadImage(AppContext.getContext(), appInfo.getAppIcon(), image, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        // Both an empty list and a null result fall through to the online lookup.
                        loadOnlineIcon(packageName, image);
                    }
                } else {
                    loadOnlineIcon(packageName, image);
                }
            }

            @Override
            public void onDataLoadFail() {
                LogUtils2.logInfo(tag, "updateIcon onDataLoadFail ");
            }
        });
    }
    private void loadOnlineIcon(String appPackage, ImageView imageView) {
        // Last stage of the lookup chain; any failure here resets the view to the default icon.
        BaseRequest.getOnlineIcon(appPackage, "iconUrl", "zh_CN", new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T result) {
                LogUtils2.logInfo(tag, "updateOnlineIcon onDataLoaded " + result);
                if (!isCurrentIcon(imageView, appPackage)) {
                    return;
                }
                if (result != null) {
                    List<AppInfo2> appInfo2s = (List<AppInfo2>) result;
                    if (!ListUtils.isEmpty(appInfo2s)) {
                        for (AppInfo2 appInfo : appInfo2s) {
                            ImageLoaderUtils.getInstance().loadImage(AppContext.getContext(), appInfo.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        LogUtils2.logVerbose(tag, "updateOnlineIcon failed 1");
                        imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                    }
                } else {
                    LogUtils2.logVerbose(tag, "updateOnlineIcon failed 2");
                    imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                }
            }

            @Override
            public void onDataLoadFail() {
                LogUtils2.logVerbose(tag, "updateOnlineIcon onDataLoadFail");
                // Skips the reset when the view has since been rebound, so it won't wipe another
                // task's icon.
                if (!isCurrentIcon(imageView, appPackage)) {
                    return;
                }
                imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
            }
        });
    }

    /**
     * For example, a view bound to package a and then rebound to b makes a late callback for a see
     * b here and return false; TextUtils.equals also counts two nulls as equal.
     */
    private boolean isCurrentIcon(ImageView image, String packageName) {
        return TextUtils.equals(iconPackages.get(image), packageName);
    }

    public class TimeTaskViewHolder {
        public TimeTaskItem timeTaskItem;
    }
}
