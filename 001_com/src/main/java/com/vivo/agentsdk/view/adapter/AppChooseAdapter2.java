/*
 * Shows a list of target apps, each row with the app name, an icon and a check mark on the one
 * selected row. For each row the icon comes from a fixed chain. An installed package uses its
 * local icon, redrawn through ImageUtil. Otherwise an async ModelManager lookup runs, then an
 * online icon request, and last the default drawable. Selection lives in one index that
 * setSelectedPosition changes, repainting every row.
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
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.List;

public class AppChooseAdapter2 extends BaseAdapter {
    private List<SkillSlotBean.TargetApp> apps;
    private Context context;
    /**
     * Index of the checked row; it starts at 0, so the first app is checked until
     * setSelectedPosition picks another.
     */
    private int selectedPosition = 0;

    public AppChooseAdapter2(Context context, List<SkillSlotBean.TargetApp> datas) {
        this.context = context;
        this.apps = datas;
    }

    /**
     * Repaints only when the index really changes, e.g. calling with 2 while 2 is selected does
     * nothing; no range check is made, so an index past the end leaves no row checked.
     */
    public void setSelectedPosition(int pos){
        if(pos != selectedPosition){
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return apps != null ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return apps != null ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call rather than reusing convertView, then fills name, check
        // mark and icon; the holder is set as the tag but is not read back in this method.
        SkillSlotBean.TargetApp action = apps.get(position);
        AppViewHolder holder = new AppViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_select_app_choose, null);
        holder.icon = (ImageView)convertView.findViewById(R.id.icon);
        holder.name = (TextView)convertView.findViewById(R.id.name);
        holder.selectIcon = (ImageView)convertView.findViewById(R.id.select_icon);
        convertView.setTag(holder);

        String pkgName = action.getPackageName();
        holder.name.setText(action.getAppName());
        // Only the row whose position equals selectedPosition shows the check mark; GONE on the
        // others removes the mark from layout rather than just hiding it.
        if(selectedPosition == position){
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        // An installed package gives its icon at once; any other package falls through to the
        // asynchronous lookup below, which sets the image later.
        if(AppInfoUtils.getInstance().isPackageInstalled(pkgName)){
            Drawable icon = AppInfoUtils.getInstance().getAppIcon(pkgName);
            Bitmap bm = ImageUtil.getInstance(context.getApplicationContext()).createRedrawIconBitmap(icon);
            holder.icon.setImageBitmap(bm);
        }else {
            loadAppIcon(holder.icon,pkgName);
        }

        return convertView;
    }

    private void loadAppIcon(ImageView icon,String packageName){
        // The callback data is cast to a list of AppInfo2 and only its first entry's icon is used;
        // a failed lookup or an empty list both go on to the online icon request.
        ModelManager.getInstance().queryAppByPackageAsync(packageName, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if(data != null){
                    List<AppInfo2> rawBeans = (List<AppInfo2>) data;
                    if(!ListUtils.isEmpty(rawBeans)){
                        ImageLoaderUtils.getInstance().loadImage(context, rawBeans.get(0).getAppIcon(), icon,R.drawable.jovi_va_default_app_icon);
                    }else {
                        // The local model returned an empty list, so the icon is asked for online
                        // with the "iconUrl" field and the "zh_CN" locale; empty, null or failed
                        // online results show the default icon.
                        BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new ModelManager.LoadCallback() {
                            @Override
                            public <T> void onDataLoaded(T data) {
                                if(data != null) {
                                    List<AppInfo2> beans = (List<AppInfo2>) data;
                                    if(!ListUtils.isEmpty(beans)){
                                        ImageLoaderUtils.getInstance().loadImage(context,beans.get(0).getAppIcon(), icon,R.drawable.jovi_va_default_app_icon);
                                    }else {
                                        icon.setImageResource(R.drawable.jovi_va_default_app_icon);
                                    }
                                }else {
                                    icon.setImageResource(R.drawable.jovi_va_default_app_icon);
                                }
                            }

                            @Override
                            public void onDataLoadFail() {
                                icon.setImageResource(R.drawable.jovi_va_default_app_icon);
                            }
                        });
                    }
                }
            }

            @Override
            public void onDataLoadFail() {
                // A failed local query takes the same online path as an empty result, ending in
                // the default icon if that also fails or returns nothing.
                BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new ModelManager.LoadCallback() {
                    @Override
                    public <T> void onDataLoaded(T data) {
                        if(data != null) {
                            List<AppInfo2> beans = (List<AppInfo2>) data;
                            if(!ListUtils.isEmpty(beans)){
                                ImageLoaderUtils.getInstance().loadImage(context,beans.get(0).getAppIcon(), icon,R.drawable.jovi_va_default_app_icon);
                            }else {
                                icon.setImageResource(R.drawable.jovi_va_default_app_icon);
                            }
                        }else {
                            icon.setImageResource(R.drawable.jovi_va_default_app_icon);
                        }
                    }

                    @Override
                    public void onDataLoadFail() {
                        icon.setImageResource(R.drawable.jovi_va_default_app_icon);
                    }
                });
            }
        });
    }

    private class AppViewHolder{
        ImageView icon;
        TextView name;
        ImageView selectIcon;
    }
}
