/*
 * Binds a list of TimeSceneBean scene tasks into SceneTaskItem rows for a ListView. Each row gets
 * a scene icon and title chosen from the bean's condition, location and orientation, an action
 * line, a message, an app icon, and expired and frequency markers. The app icon goes through
 * loadAppImage: installed packages get their icon drawn at once, and other packages go to
 * updateIcon, which asks DataManager for a stored icon and falls back to updateOnlineIcon for a
 * network request. Rows are recycled while those callbacks are pending, so mBoundPackages records
 * the last package bound to each ImageView, and isStale makes a late callback drop its result if
 * the view has since been rebound.
 */
package com.vivo.agentsdk.view.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.common.animation.ListAnimatorManager;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.view.custom.SceneTaskItem;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SceneTaskAdpater extends BaseAdapter {
    private final String TAG = "SceneTaskAdpater";
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private ArrayList<TimeSceneBean> mArrayList;
    /**
     * Optional; when set, getView hands every row it returns to this manager.
     */
    private ListAnimatorManager mListAnimatorManager;

    private boolean mEditStatus = false;
    /**
     * Maps each icon view to the package it was last asked to show, one entry per view, so
     * rebinding overwrites the entry that isStale compares against. Weak keys let discarded row
     * views be collected without explicit removal.
     */
    private final Map<ImageView, String> mBoundPackages = new WeakHashMap<>();

    public SceneTaskAdpater(ArrayList<TimeSceneBean> mArrayList) {
        this.mArrayList = mArrayList;
    }
    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; getView reads mArrayList directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null entry skips the whole binding block below; only the animator step still runs.
        TimeSceneBean item = mArrayList.get(position);
        LayoutInflater inflaterUtils = LayoutInflater.from(parent.getContext());

        if (convertView == null) {
            holder = new ViewHolder();
            // The layout's root view is cast straight to SceneTaskItem, so that layout must have
            // SceneTaskItem as its root; the holder keeps the reference in the view's tag for
            // reuse.
            convertView = inflaterUtils.inflate(R.layout.scene_task_list_item_layout, null);
            holder.item = (SceneTaskItem) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {
            // Branch order sets priority: the bluetooth condition, then wifi, then the home
            // location, then company. For example, condition "wifi" with location "home" shows the
            // wifi title and icon. If no branch matches, the title stays empty and the scene image
            // is not set, so a recycled row keeps its earlier image; a location with an
            // orientation other than "arrive" or "leave" gets the location icon and an empty
            // title.
            String title = "";
            if ("bluetooth".equals(item.getCondition())) {
                title =
                        AgentApplication.getAppContext().getResources().getString(R.string.conncet_bluetoothe);
                holder.item.setSceneImage(R.drawable.scene_bluetooth_icon);
            } else if ("wifi".equals(item.getCondition())) {
                title = AgentApplication.getAppContext().getResources().getString(R.string.conncet_wifi);
                holder.item.setSceneImage(R.drawable.scene_wifi_icon);
            } else if ("home".equals(item.getLocation())) {
                holder.item.setSceneImage(R.drawable.scene_location_icon);
                if ("arrive".equals(item.getOrientation())) {
                    title =
                            AgentApplication.getAppContext().getResources().getString(R.string.arrive_home);
                } else if ("leave".equals(item.getOrientation())) {
                    title =
                            AgentApplication.getAppContext().getResources().getString(R.string.leave_home);
                }
            } else if ("company".equals(item.getLocation())) {
                holder.item.setSceneImage(R.drawable.scene_location_icon);
                if ("arrive".equals(item.getOrientation())) {
                    title =
                            AgentApplication.getAppContext().getResources().getString(R.string.arrive_office);
                } else if ("leave".equals(item.getOrientation())) {
                    title =
                            AgentApplication.getAppContext().getResources().getString(R.string.leave_office);
                }
            }
            holder.item.setSceneTitle(title);

            // A non-empty intention wins over the action message.
            if (!TextUtils.isEmpty(item.getAppIntention())) {
                holder.item.setAppSceneAction(item.getAppIntention());
            } else {
                holder.item.setAppSceneAction(item.getAppActionMsg());
            }
            holder.item.setAppSceneMsg(item.getTaskContent());
            loadAppImage(item.getAppPackage(), holder.item.getSceneAppImage());

            // Only remind type 1 shows the expired marker; every other value hides it.
            if (item.getTaskRemindType() == 1) {
                holder.item.setExpiredImageVisiable(true);
            } else {
                holder.item.setExpiredImageVisiable(false);
            }

            // Only the exact string "0" hides the frequency marker; any other value, null
            // included, shows it.
            if (TextUtils.equals(item.getTaskFrequency(), "0")) {
                holder.item.setFrequencyVisible(false);
            } else {
                holder.item.setFrequencyVisible(true);
            }
        }

        if (mListAnimatorManager != null) {
            mListAnimatorManager.updateControlList(convertView);
        }
        return convertView;
    }

    public void setAnimListener(ListAnimatorManager mListAnimatorManager) {
        this.mListAnimatorManager = mListAnimatorManager;
    }

    public void setMarkStatus(boolean edit) {
        mEditStatus = edit;
    }

    public class ViewHolder {
        public SceneTaskItem item;
    }

    /**
     * The binding is recorded before any load starts, so callbacks from earlier loads into this
     * view see a different package and stop. An empty name clears the image; a null name does not
     * equal "" and goes on to the installed check.
     */
    private void loadAppImage(String packageName, ImageView imageView) {
        mBoundPackages.put(imageView, packageName);
        if ("".equals(packageName)) {
            imageView.setImageDrawable(null);
            return;
        }

        // The flag holds the installed-package check; installed packages get their icon
        // synchronously, redrawn through ImageUtil, and never reach the lookups below.
        boolean isSystemAPP = PackageNameUtils.getInstance().isPkgInstalled(packageName);
        Logit.v(TAG, "isSystem " + isSystemAPP);

        if (isSystemAPP) {
            Bitmap icon =
                    ImageUtil.getInstance(AgentApplication.getAppContext()).createRedrawIconBitmap(
                            PackageNameUtils.getInstance().getAppIcon(packageName));
            imageView.setImageBitmap(icon);
        } else {
            updateIcon(packageName, imageView);
        }
    }

    /**
     * 获取未安装应用的图标，无数据时改为请求在线图标
     */
    private void updateIcon(final String packageName, final ImageView imageView) {
        Logit.v(TAG, "The package name is " + packageName);
        if ("".equals(packageName)) {
            return;
        }

        // The local lookup runs first. The online icon is requested when it returns null or
        // an empty list, or when it fails.
        DataManager.getInstance().getAppIconByPckName(packageName, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T obj) {
                Logit.v(TAG, "updateIcon onDataLoaded " + obj);
                // The view may have been rebound while the lookup ran; for example, bound to
                // package A and then to B, A's callback finds B in the map and returns without
                // touching the view.
                if (isStale(packageName, imageView)) {
                    return;
                }
                if (obj != null) {
                    // The cast assumes DataManager delivers a List<AppInfo> for this lookup.
                    List<AppInfo> appInfos = (List<AppInfo>) obj;
                    if (!CollectionUtils.isEmpty(appInfos)) {
                        // Every entry's icon is loaded into the same view, so with several entries
                        // the load that completes last is what shows.
                        for (AppInfo appInfo : appInfos) {
                            ImageLoaderUtils.getInstance().loadSystemImage(AgentApplication.getAppContext(),
                                    appInfo.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);

                        }
                    } else {
                        // An empty or null local result both fall through to the online request.
                        updateOnlineIcon(packageName, imageView);
                    }
                } else {
                    updateOnlineIcon(packageName, imageView);
                }
            }

            @Override
            public void onDataLoadFail() {
                Logit.v(TAG, "updateIcon onDataLoadFail ");
                if (isStale(packageName, imageView)) {
                    return;
                }
                updateOnlineIcon(packageName, imageView);
            }
        });
    }

    /**
     * True when the view's recorded package differs from the one a callback was started for.
     * TextUtils.equals counts two nulls as equal, and a view with no entry reads null.
     */
    private boolean isStale(String packageName, ImageView imageView) {
        return !TextUtils.equals(packageName, mBoundPackages.get(imageView));
    }

    private void updateOnlineIcon(final String packageName, final ImageView imageView) {
        // The fixed field name and locale are passed as they stand; the same staleness rule guards
        // both outcomes.
        BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T obj) {
                Logit.v(TAG, "updateOnlineIcon onDataLoaded " + obj);
                if (isStale(packageName, imageView)) {
                    return;
                }
                if (obj != null) {
                    List<AppInfo> appInfos = (List<AppInfo>) obj;
                    if (!CollectionUtils.isEmpty(appInfos)) {
                        for (AppInfo appInfo : appInfos) {
                            ImageLoaderUtils.getInstance().loadSystemImage(AgentApplication.getAppContext(),
                                    appInfo.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        Logit.d(TAG, "updateOnlineIcon failed 1");
                        // An empty online result sets the default icon so the row does not keep an
                        // earlier app's icon.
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
                if (isStale(packageName, imageView)) {
                    return;
                }
                // A failed request also falls back to the default icon.
                imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
            }
        });
    }
}
