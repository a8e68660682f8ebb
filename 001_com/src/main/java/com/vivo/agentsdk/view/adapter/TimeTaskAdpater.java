/*
 * Binds a list of timed task entries to list rows, showing each task's remind time, action title,
 * content, expired marker, repeat indicator and the icon of its target app. getView reads the bean
 * at a position and passes the app package to loadAppImage. loadAppImage draws an installed app's
 * icon at once. For any other package it starts an asynchronous chain: a local lookup through
 * DataManager, then an online request, then a default drawable. Because rows are recycled,
 * mBoundPackages keeps the latest package for each image view, and every callback checks it
 * through isStale before touching the view.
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
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.view.custom.TimeTaskItem;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TimeTaskAdpater extends BaseAdapter {

    private final String TAG = "TimeTaskAdpater";
    private ArrayList<TimeSceneBean> mArrayList;
    private boolean mEditStatus = false;
    private ListAnimatorManager mListAnimatorManager;
    private Context mContext;
    /**
     * Maps each row image view to the package it was last bound to. The keys are weak, so an entry
     * goes once its view is no longer referenced elsewhere. Callbacks compare against this map to
     * drop results that arrive after the view was rebound.
     */
    private final Map<ImageView, String> mBoundPackages = new WeakHashMap<>();

    /**
     * Holds the caller's list itself rather than a copy, and takes the application context rather
     * than a caller's context.
     */
    public TimeTaskAdpater(ArrayList<TimeSceneBean> arrayList) {
        this.mContext = AgentApplication.getAppContext().getApplicationContext();
        mArrayList = arrayList;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TimeTaskItem item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Rows are reused: a row is inflated only when convertView is null, and its root is the
        // TimeTaskItem itself, so the holder just keeps a cast reference to it.
        TimeSceneBean dataBean = mArrayList.get(position);
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.time_task_list_item_layout, null);
            holder.item = (TimeTaskItem) view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (dataBean != null) {
            // A frequency of "0" passes false as the second argument of getTimeString and, further
            // down, hides the repeat indicator. Any other value, including null, counts as
            // repeating.
            String endTime = TimeSceneUtils.getTimeString(dataBean.getRemindTime(), !"0".equals(dataBean.getTaskFrequency()));
            holder.item.setTimeMsg(endTime);
            // The app intention takes precedence over the action message whenever it is non-empty.
            if (!TextUtils.isEmpty(dataBean.getAppIntention())) {
                holder.item.setAppActionTitle(dataBean.getAppIntention());
            } else {
                holder.item.setAppActionTitle(dataBean.getAppActionMsg());
            }
            holder.item.setTimeContentMsg(dataBean.getTaskContent());
            // Runs on every bind, including rebinds of a recycled row, so the view's entry in
            // mBoundPackages is overwritten and any older pending callback for the same view then
            // sees a different package.
            loadAppImage(dataBean.getAppPackage(), holder.item.getTimeAppImage());
            // Only remind type 1 shows the expired marker. Every other value hides it, which also
            // resets a recycled row.
            if (dataBean.getTaskRemindType() == 1) {
                holder.item.setExpierdImageVisible(true);
            } else {
                holder.item.setExpierdImageVisible(false);
            }
            if (TextUtils.equals(dataBean.getTaskFrequency(), "0")) { // 不重复
                holder.item.setTimeFraquenceVisible(false);
            } else {
                holder.item.setTimeFraquenceVisible(true);
            }
        }
        // Each returned row is registered with the animator manager, if one was set through
        // setAnimListener.
        if (mListAnimatorManager != null) {
            mListAnimatorManager.updateControlList(view);
        }
        return view;
    }

    public void setAnimListener(ListAnimatorManager listAnimatorManager) {
        this.mListAnimatorManager = listAnimatorManager;
    }

    public void setMarkStatus(boolean status) {
        this.mEditStatus = status;
    }

    private void loadAppImage(String packageName, ImageView imageView) {
        // The binding is recorded first, even for an empty package, so any callback still pending
        // for this view becomes stale.
        mBoundPackages.put(imageView, packageName);
        // An empty package clears the icon and starts no lookup.
        if ("".equals(packageName)) {
            imageView.setImageDrawable(null);
            return;
        }
        boolean isExist = PackageNameUtils.getInstance().isPkgInstalled(packageName);
        Logit.v(TAG, "isSystem " + isExist);
        // An installed app's icon is redrawn synchronously and needs no callback; otherwise the
        // icon comes from updateIcon and, if needed, updateOnlineIcon.
        if (isExist) {
            imageView.setImageBitmap(ImageUtil.getInstance(AgentApplication.getAppContext())
                    .createRedrawIconBitmap(PackageNameUtils.getInstance().getAppIcon(packageName)));
        } else {
            updateIcon(packageName, imageView);
        }
    }

    /**
     * First stage of the lookup for packages that are not installed. A null or empty local result
     * falls through to the online request, and so does a load failure.
     */
    private void updateIcon(final String packageName, final ImageView imageView) {
        Logit.v(TAG, "The package name is " + packageName);
        if ("".equals(packageName)) {
            return;
        }
        // Both callbacks first drop the result if the view has since been bound to another
        // package.
        DataManager.getInstance().getAppIconByPckName(packageName, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T t) {
                Logit.v(TAG, "updateIcon onDataLoaded " + t);
                if (isStale(packageName, imageView)) {
                    return;
                }
                if (t != null) {
                    // The result is cast unchecked to a list of AppInfo. Each entry starts its own
                    // image load into the same view, passing the default app icon drawable.
                    List<AppInfo> vals = (List<AppInfo>) t;
                    if (!CollectionUtils.isEmpty(vals)) {
                        for (AppInfo app : vals) {
                            ImageLoaderUtils.getInstance().loadSystemImage(AgentApplication.getAppContext(),
                                    app.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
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
     * Example: a view is bound to package A, the list scrolls and the same view is rebound to B.
     * When A's callback arrives the map holds B, so this returns true and the callback does
     * nothing.
     */
    private boolean isStale(String packageName, ImageView imageView) {
        return !TextUtils.equals(packageName, mBoundPackages.get(imageView));
    }

    /**
     * Last stage of the lookup. Apart from a non-empty result list, every non-stale outcome sets
     * the default app icon: a null result, an empty list or a failed request.
     */
    private void updateOnlineIcon(final String packageName, final ImageView imageView) {
        BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN",
                new DataManager.LoadedCallBack() {
                    @Override
                    public <T> void onDataLoaded(T t) {
                        Logit.v(TAG, "updateOnlineIcon onDataLoaded " + t);
                        if (isStale(packageName, imageView)) {
                            return;
                        }
                        if (t != null) {
                            List<AppInfo> vals = (List<AppInfo>) t;
                            if (!CollectionUtils.isEmpty(vals)) {
                                for (AppInfo app : vals) {
                                    ImageLoaderUtils.getInstance().loadSystemImage(AgentApplication.getAppContext(),
                                            app.getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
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
                        if (isStale(packageName, imageView)) {
                            return;
                        }
                        imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                    }
                });
    }
}
