/*
 * Lists target apps as rows of a single-choice list, each with the app name, an icon and a check
 * mark that only the row at seletPos shows. setSeletPos moves the mark and rebuilds the list.
 * getView takes the icon from the installed package if there is one. Otherwise updateOnlineIcon
 * fills the row's ImageView asynchronously: first through the DataManager lookup, then through the
 * BaseRequest online request, with the default app icon drawable as the last fallback.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.List;

/**
 * seletPos starts at 0, so the first row is marked before setSeletPos is ever called.
 */
public class SelectAppChooseAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 适配器数据源
     */
    private List<SkillSlotBean.TargetApp> mDataList;
    /**
     * 当前选中的应用位置
     */
    private int seletPos = 0;

    /**
     * 构造方法
     * @param context 上下文
     * @param dataList 应用数据源
     */
    public SelectAppChooseAdapter(Context context, List<SkillSlotBean.TargetApp> dataList) {
        mContext = context;
        mDataList = dataList;
    }


    /**
     * 设置选中的位置，位置变化时刷新列表
     * @param pos 选中的位置
     */
    public void setSeletPos(int pos) {
        // Setting the position that is already selected returns without rebuilding the list; any
        // other value, even one past the end, is stored and triggers a refresh.
        if (pos != seletPos) {
            seletPos = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null data list is shown as an empty list rather than failing.
        return null != mDataList ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The null guard covers only a missing list; with a list present, an out-of-range position
        // throws from List.get.
        return null != mDataList ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads mDataList directly, so it relies on getCount having reported rows, which only
        // happens for a non-null list.
        SkillSlotBean.TargetApp bean = mDataList.get(position);
        SimViewHold hold = new SimViewHold();
        // A new row and holder are built on every call and the incoming convertView is replaced,
        // so each async icon callback writes only into the ImageView created here.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_app_choose, null);
        hold.icon = (ImageView) convertView.findViewById(R.id.icon);
        hold.content = (TextView) convertView.findViewById(R.id.name);
        hold.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
        convertView.setTag(hold);
        String pkg = bean.getPackageName();
        hold.content.setText(bean.getAppName());
        // Example: with seletPos 2, row 2 shows the check icon and rows 0, 1 and 3 hide it with
        // GONE, so it takes no space.
        if (seletPos == position) {
            hold.selectIcon.setVisibility(View.VISIBLE);
        } else {
            hold.selectIcon.setVisibility(View.GONE);
        }
        // An installed package's icon is redrawn through ImageUtil with the application context
        // and set at once; any other package goes to the async path.
        if(PackageNameUtils.getInstance().isPkgInstalled(pkg)){
            Drawable appIcon = PackageNameUtils.getInstance().getAppIcon(pkg);
            Bitmap bitmap = ImageUtil.getInstance(mContext.getApplicationContext()).createRedrawIconBitmap(appIcon);
            hold.icon.setImageBitmap(bitmap);
        }else {
            //拿app名称的时候可能未安装获取不到，强制获取
            updateOnlineIcon(hold.icon, pkg);
        }
        return convertView;
    }

    /**
     * Two-stage lookup: the DataManager result is tried first, and either an empty list from it or
     * a failure falls through to BaseRequest.getOnlineIcon; only the second stage falls back to
     * the default drawable.
     */
    private void updateOnlineIcon(ImageView imageView, String packageName) {
        DataManager.getInstance().getAppIconByPckName(packageName, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    // The callback data is cast unchecked, so the loaders must deliver a List of
                    // AppInfo; another type would throw ClassCastException here.
                    List<AppInfo> appInfoList = (List<AppInfo>) data;
                    if (!CollectionUtils.isEmpty(appInfoList)) {
                        // Only the first AppInfo is used; the image loader is given the default
                        // icon as its placeholder.
                        ImageLoaderUtils.getInstance().loadSystemImage(mContext,appInfoList.get(0).getAppIcon(),imageView,R.drawable.jovi_va_default_app_icon);
                    } else {
                        //参数1：应用包名,参数2：icon类型 例如iconUrl,参数3：语言代码 例如zh_CN,参数4：回调
                        BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new DataManager.LoadedCallBack() {
                            @Override
                            public <T> void onDataLoaded(T data) {
                                if (data != null) {
                                    List<AppInfo> appInfoList = (List<AppInfo>) data;
                                    if (!CollectionUtils.isEmpty(appInfoList)) {
                                        ImageLoaderUtils.getInstance().loadSystemImage(mContext,appInfoList.get(0).getAppIcon(),imageView,R.drawable.jovi_va_default_app_icon);
                                    } else {
                                        // The online request returned no entries, so the row gets
                                        // the default icon.
                                        imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                                    }
                                } else {
                                    imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                                }
                            }

                            @Override
                            public void onDataLoadFail() {
                                // A failed online request also ends in the default icon.
                                imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                            }
                        });
                    }
                }
            }

            // A failed local lookup skips straight to the online request, handled the same way as
            // the empty-result branch above.
            @Override
            public void onDataLoadFail() {
                //参数1：应用包名,参数2：icon类型 例如iconUrl,参数3：语言代码 例如zh_CN,参数4：回调
                BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new DataManager.LoadedCallBack() {
                    @Override
                    public <T> void onDataLoaded(T data) {
                        if (data != null) {
                            List<AppInfo> appInfoList = (List<AppInfo>) data;
                            if (!CollectionUtils.isEmpty(appInfoList)) {
                                ImageLoaderUtils.getInstance().loadSystemImage(mContext,appInfoList.get(0).getAppIcon(),imageView,R.drawable.jovi_va_default_app_icon);
                            } else {
                                imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                            }
                        } else {
                            imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                        }
                    }

                    @Override
                    public void onDataLoadFail() {
                        imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
                    }
                });
            }
        });
    }

    /**
     * 应用选择项的ViewHold
     */
    private class SimViewHold {
        /**
         * 图标
         */
        ImageView icon;
        /**
         * 名称
         */
        TextView content;
        /**
         * 是否选择
         */
        ImageView selectIcon;
    }
}
