/*
 * Binds reminder tasks to scene rows in a ListView. Each row's title and scene image come from the
 * task's condition, location and direction, plus its action text, message, expiry marker and
 * frequency marker. loadSceneIcon loads the app icon in stages: an installed package's own icon is
 * drawn at once; otherwise a local app query runs, and if that returns nothing, an online lookup
 * follows. iconPackages remembers which package each ImageView last asked for, and the callbacks
 * that change a view check it through isCurrentIcon first, so a row reused for another task keeps
 * its own icon.
 */
package com.vivo.agentsdk.view.adapter;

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
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.custom.SceneTaskItem;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SceneTaskAdapter extends BaseAdapter {
    private ArrayList<ReminderTaskBean> tasks;
    private boolean flag = false;
    private ListAnimatorManager animatorManager;
    /**
     * Maps each icon view to the package most recently requested for it; weak keys let discarded
     * views be collected without being removed from the map.
     */
    private final Map<ImageView, String> iconPackages = new WeakHashMap<>();
    private final String logTag = "SceneTaskAdpater";

    public SceneTaskAdapter(ArrayList<ReminderTaskBean> list) {
        this.tasks = list;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReminderTaskBean task = tasks.get(position);
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SceneTaskHolder holder = null;
        // A new row is inflated only when the list offers no view to reuse; the holder is stored
        // as the view's tag so a reused row gets it back directly.
        if (convertView == null) {
            holder = new SceneTaskHolder();
            view = inflater.inflate(R.layout.scene_task_list_item_layout, null);
            // The layout's root is itself a SceneTaskItem, so the inflated view is used as the
            // item.
            holder.sceneItem = (SceneTaskItem) view;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SceneTaskHolder) convertView.getTag();
        }
        if(task!=null){
            // Starting from an empty title clears any title left on a reused row when no branch
            // below matches.
            String title = "";
            // Bluetooth and wifi conditions are checked before location, so a task with both a
            // condition and a location is titled by its condition.
            if ("bluetooth".equals(task.getCondition())) {
                title = AppContext.getContext().getResources().getString(R.string.conncet_bluetoothe);
                holder.sceneItem.setSceneImage(R.drawable.scene_bluetooth_icon);
            } else if ("wifi".equals(task.getCondition())) {
                title = AppContext.getContext().getResources().getString(R.string.conncet_wifi);
                holder.sceneItem.setSceneImage(R.drawable.scene_wifi_icon);
            } else if ("home".equals(task.getLocation())) {
                holder.sceneItem.setSceneImage(R.drawable.scene_location_icon);
                if ("arrive".equals(task.getOrientation())) {
                    title = AppContext.getContext().getResources().getString(R.string.arrive_home);
                }else if("leave".equals(task.getOrientation())){
                    title = AppContext.getContext().getResources().getString(R.string.leave_home);
                }
            } else if ("company".equals(task.getLocation())) {
                holder.sceneItem.setSceneImage(R.drawable.scene_location_icon);
                if ("arrive".equals(task.getOrientation())) {
                    title = AppContext.getContext().getResources().getString(R.string.arrive_office);
                }else if("leave".equals(task.getOrientation())){
                    title = AppContext.getContext().getResources().getString(R.string.leave_office);
                }
            }
            holder.sceneItem.setSceneTitle(title);
            // The intention text takes priority; the app action message is shown only when the
            // intention is empty.
            if(!TextUtils.isEmpty(task.getIntention())){
                holder.sceneItem.setAppSceneAction(task.getIntention());
            }else{
                holder.sceneItem.setAppSceneAction(task.getAppActionMsg());
            }
            holder.sceneItem.setAppSceneMsg(task.getTimeSceneContent());
            loadSceneIcon(task.getAppPackage(), holder.sceneItem.getSceneAppImage());
            // Each marker is set both ways so a reused row doesn't keep the previous task's state;
            // a remind type of 1 shows the expired image, and a frequency of "0" hides the
            // frequency marker.
            if (task.getTaskRemindType() == 1) {
                holder.sceneItem.setExpiredImageVisiable(true);
            } else {
                holder.sceneItem.setExpiredImageVisiable(false);
            }
            if (TextUtils.equals(task.getTaskFrequency(), "0")) {
                holder.sceneItem.setFrequencyVisible(false);
            } else {
                holder.sceneItem.setFrequencyVisible(true);
            }
        }
        // Registers the bound row with the animation manager on every call, when one has been set.
        if(animatorManager != null){
            animatorManager.updateControlList(view);
        }

        return view;
    }


    public void setAnimatorManager(ListAnimatorManager animatorManager) {
        this.animatorManager = animatorManager;
    }

    public class SceneTaskHolder {
        public SceneTaskItem sceneItem;
    }

    private void loadSceneIcon(String packageName, ImageView scene_app_image) {
        // The request is recorded before any loading, so callbacks from an older request for this
        // view fail isCurrentIcon and are dropped.
        iconPackages.put(scene_app_image, packageName);
        // The default icon covers the wait, and it stays when the package name is empty or loading
        // fails.
        scene_app_image.setImageResource(R.drawable.jovi_va_default_app_icon);
        if ("".equals(packageName)) {
            return;
        }
        // An installed package's icon is redrawn and set synchronously; only packages not found
        // locally go through the async loaders.
        boolean isSystem = AppInfoUtils.getInstance().isPackageInstalled(packageName);
        LogUtils2.logInfo(logTag, "isSystem " + isSystem);
        if (isSystem) {
            scene_app_image.setImageBitmap(ImageUtil.getInstance(AppContext.getContext())
                    .createRedrawIconBitmap(AppInfoUtils.getInstance().getAppIcon(packageName)));
        } else {
            loadAppIcon(packageName, scene_app_image);
        }
    }

    private void loadAppIcon(final String packageName, final ImageView icon) {
        LogUtils2.logInfo(logTag, "The package name is " + packageName);
        if ("".equals(packageName)) {
            return;
        }
        ModelManager.getInstance().queryAppByPackageAsync(packageName, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                LogUtils2.logInfo(logTag, "updateIcon onDataLoaded " + data);
                // Drops the result if this view has since been bound to another package.
                if (!isCurrentIcon(icon, packageName)) {
                    return;
                }
                if (data != null) {
                    List<AppInfo2> list = (List<AppInfo2>) data;
                    // Each app entry starts an image load into the same view with the default icon
                    // as placeholder; an empty or null result falls through to the online lookup.
                    if (!ListUtils.isEmpty(list)) {
                        for (AppInfo2 appInfo2 : list) {
                            String appIconUrl = appInfo2.getAppIcon();
                            ImageLoaderUtils.getInstance().loadImage(AppContext.getContext(),
                                    appIconUrl, icon, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        loadOnlineIcon(packageName, icon);
                    }
                } else {
                    loadOnlineIcon(packageName, icon);
                }
            }

            @Override
            public void onDataLoadFail() {
                // A failed local query leaves in place the default icon set by loadSceneIcon and
                // does not try the online lookup.
                LogUtils2.logInfo(logTag, "updateIcon onDataLoadFail ");
            }
        });
    }

    private void loadOnlineIcon(String packageName, final ImageView imageView) {
        BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                LogUtils2.logInfo(logTag, "updateOnlineIcon onDataLoaded " + data);
                if (!isCurrentIcon(imageView, packageName)) {
                    return;
                }
                if (data != null) {
                    List<AppInfo2> list = (List<AppInfo2>) data;
                    if (!ListUtils.isEmpty(list)) {
                        for (AppInfo2 appInfo2 : list) {
                            ImageLoaderUtils.getInstance().loadImage(AppContext.getContext(),
                                    appInfo2.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        // An empty or missing online result resets the view to the default icon.
                        LogUtils2.logVerbose(logTag, "updateOnlineIcon failed 1");
                        imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                    }
                } else {
                    LogUtils2.logVerbose(logTag, "updateOnlineIcon failed 2");
                    imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                }
            }

            @Override
            public void onDataLoadFail() {
                LogUtils2.logVerbose(logTag, "updateOnlineIcon onDataLoadFail");
                // The staleness check also guards the failure path, so a failure for an old
                // request can't overwrite a newer icon.
                if (!isCurrentIcon(imageView, packageName)) {
                    return;
                }
                imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
            }
        });
    }

    private boolean isCurrentIcon(ImageView image, String packageName) {
        // True only when the view's last recorded package equals this one; TextUtils.equals treats
        // two nulls as equal.
        return TextUtils.equals(iconPackages.get(image), packageName);
    }
}
