/*
 * Shows a list of apps as rows with an icon and a name, and reports row taps by position to a
 * listener. An app that is installed gets its local icon, redrawn through ImageUtil. Any other app
 * first shows a default icon and then loads one in the background: first from DataManager's lookup
 * by package name, then, if that yields an empty list, from an online request. Because these
 * callbacks can arrive after the row has been reused for another app, a map from each ImageView to
 * the package last bound to it is checked before any icon is applied.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AppChooseAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<AppInfo2> mDataList;

    /**
     * Records which package each ImageView was last bound to, so a late icon callback can tell
     * whether its view still shows the same app. Weak keys let entries go away along with views
     * that are no longer referenced.
     */
    private final Map<ImageView, String> mBoundPkg = new WeakHashMap<>();

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AppChooseAdapter(Context context, List<AppInfo2> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_app_choose,
                parent, false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemView) {
            // The position here is the one at bind time; the click handler below captures it, so
            // taps report that position.
            final AppInfo2 appInfo = mDataList.get(position);
            final ItemView itemView = (ItemView) holder;
            itemView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position);
                }
            });
            itemView.content.setText(appInfo.getAppName());
            // This must be recorded before any async load starts, so that the callbacks compare
            // against the current binding rather than an older one.
            mBoundPkg.put(itemView.imageView, appInfo.getPackageName());
            if (PackageNameUtils.getInstance().isPkgInstalled(appInfo.getPackageName())) {
                Drawable drawable = PackageNameUtils.getInstance().getAppIcon(appInfo.getPackageName());
                Bitmap icon = ImageUtil.getInstance(mContext).createRedrawIconBitmap(drawable);
                itemView.imageView.setImageBitmap(icon);
            }else {
                // Setting the placeholder first also clears any icon left on a reused view by a
                // previous row.
                itemView.imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                updateOnlineIcon(itemView.imageView, appInfo.getPackageName());
            }
        }
    }

    /*load online icon*/
    private void updateOnlineIcon(final ImageView imageView, final String pkgName) {
        // Looks up the icon in two stages. DataManager's result is cast to a list of AppInfo2, and
        // the first entry's icon is loaded with the default icon as placeholder. If that list is
        // empty, an online request for the same package is made and handled the same way. A
        // failure at either stage leaves the default icon in place.
        DataManager.getInstance().getAppIconByPckName(pkgName,new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T t) {
                // Skips the result when the view has since been bound to another package. For
                // example, if the view was rebound from package A to package B, A's late callback
                // finds B in the map and does nothing.
                if (null != t && pkgName.equals(mBoundPkg.get(imageView))) {
                    List<AppInfo2> appInfos = (List<AppInfo2>)t;
                    if (!CollectionUtils.isEmpty(appInfos)) {
                        ImageLoaderUtils.getInstance().loadSystemImage(mContext,
                                appInfos.get(0).getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                    } else {
                        /*if PckName db unmatch. Connect server to check*/
                        BaseRequest.getOnlineIcon(pkgName, "iconUrl", "zh_CN", new DataManager.LoadedCallBack() {
                            @Override
                            public <T> void onDataLoaded(T t) {
                                // The online request is async too, so the binding is checked again
                                // here before its icon is applied.
                                if(null != t && pkgName.equals(mBoundPkg.get(imageView))) {
                                    List<AppInfo2> appInfos = (List<AppInfo2>)t;
                                    if(!CollectionUtils.isEmpty(appInfos)) {
                                        ImageLoaderUtils.getInstance().loadSystemImage(mContext,
                                                appInfos.get(0).getAppIcon(), imageView, R.drawable.jovi_va_default_app_icon);
                                    }
                                }
                            }
                            @Override
                            public void onDataLoadFail() {
                            }
                        });

                    }
                }
            }
            @Override
            public void onDataLoadFail() {
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across inserts or removals.
        return position;
    }

    private class ItemView extends RecyclerView.ViewHolder {

        View layout;

        ImageView imageView;

        TextView content;

        public ItemView(View rootView) {
            super(rootView);
            imageView = (ImageView) rootView.findViewById(R.id.app_icon);
            content = (TextView) rootView.findViewById(R.id.app_name);
            // The click listener is set on this container view, so a tap anywhere on the row
            // counts.
            layout = rootView.findViewById(R.id.relativeLayout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
