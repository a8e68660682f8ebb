/*
 * Binds command entries into a RecyclerView. Each row shows the command's display text, an app
 * icon and a multi-app marker that is hidden for single-app commands. updateIcon loads icons for
 * installed apps right away. For other apps it shows the default icon and starts an async lookup,
 * DataManager first and then BaseRequest. A tag on the ImageView keeps late results out of a
 * holder that has since been rebound to another command. Taps on a row's content layout report the
 * bound position to the listener.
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
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.List;

/**
 * 选择命令列表adapter
 */

public class SelectTeachingAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CommandBean> mDataList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SelectTeachingAdapter(Context context, List<CommandBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.item_select_commands, parent, false);
        return new ItemView(itemview);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only the holder type is checked, so position must be a valid index into a non-null list.
        if(!(holder instanceof ItemView)){
            return;
        }
        CommandBean bean = mDataList.get(position);
        ItemView item = (ItemView) holder;
        item.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check; setOnItemClickListener must run before rows can be
                // tapped.
                onItemClickListener.onItemClick(position);
            }
        });
        String content = bean.getDisplayContent();
        item.mContent.setText(content);
        updateIcon(bean,item.imageView);
        // The marker is set in both branches, so recycled holders never keep the previous
        // command's state.
        if(bean.isSingleApplicationCommand()){
            item.multiLayout.setVisibility(View.GONE);
        }else {
            item.multiLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置图标
     * @param bean commandBean
     * @param imageView 图标view
     */
    private void updateIcon(final CommandBean bean, final ImageView imageView) {
        // The bean is stored under the image_rv key so async callbacks can tell whether this
        // ImageView still shows the same command. Example: a holder bound to command A starts a
        // lookup, then is rebound to B; when A's result arrives the tag is B, and the result is
        // dropped.
        imageView.setTag(R.id.image_rv, bean);
        // Installed apps get their icon redrawn through ImageUtil at once, with no async work and
        // no later callback.
        if(PackageNameUtils.getInstance().isPkgInstalled(bean.getPackageName())){
            Drawable appIcon = PackageNameUtils.getInstance().getAppIcon(bean.getPackageName());
            Bitmap bitmap = ImageUtil.getInstance(mContext.getApplicationContext()).createRedrawIconBitmap(appIcon);
            imageView.setImageBitmap(bitmap);
        }else {
            // The default icon is set first so a recycled holder does not show the previous
            // command's icon while the lookup runs.
            imageView.setImageResource(R.drawable.jovi_va_default_app_icon);
            //拿app名称的时候可能未安装获取不到，强制获取
            DataManager.getInstance().getAppIconByPckName(bean.getPackageName(), new DataManager.LoadedCallBack() {
                @Override
                public <T> void onDataLoaded(T data) {
                    // The comparison is by reference, so only the very bean object tagged in
                    // updateIcon passes; null data leaves the default icon in place.
                    if (data != null && imageView.getTag(R.id.image_rv) == bean) {
                        List<AppInfo> appInfoList = (List<AppInfo>) data;
                        if (!CollectionUtils.isEmpty(appInfoList)) {
                            // Only the first AppInfo is used, with the default icon as the
                            // loader's placeholder.
                            ImageLoaderUtils.getInstance().loadSystemImage(mContext,appInfoList.get(0).getAppIcon(),imageView,R.drawable.jovi_va_default_app_icon);
                        } else {
                            //参数1：应用包名,参数2：icon类型 例如iconUrl,参数3：语言代码 例如zh_CN,参数4：回调
                            BaseRequest.getOnlineIcon(bean.getPackageName(), "iconUrl", "zh_CN", new DataManager.LoadedCallBack() {
                                @Override
                                public <T> void onDataLoaded(T data) {
                                    // The second request is also async, so the holder may have
                                    // been rebound by now and the tag check is repeated.
                                    if (data != null && imageView.getTag(R.id.image_rv) == bean) {
                                        List<AppInfo> appInfoList = (List<AppInfo>) data;
                                        if (!CollectionUtils.isEmpty(appInfoList)) {
                                            ImageLoaderUtils.getInstance().loadSystemImage(mContext,appInfoList.get(0).getAppIcon(),imageView,R.drawable.jovi_va_default_app_icon);
                                        }
                                    }
                                }

                                // A failed online request leaves the default icon that was set
                                // before the lookup.
                                @Override
                                public void onDataLoadFail() {
                                }
                            });
                        }
                    }
                }

                // A failed local lookup ends the chain here: no online request is made and the
                // default icon stays.
                @Override
                public void onDataLoadFail() {

                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return null != mDataList ? mDataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * item点击
     */
    public interface OnItemClickListener {
        /**
         * 点击一个postion
         * @param position postion
         */
        void onItemClick(int position);
    }

    /**
     * 列表项ViewHolder
     */
    private class ItemView extends RecyclerView.ViewHolder {
        /**
         * 图标
         */
        ImageView imageView;
        /**
         * 命令内容
         */
        TextView mContent;
        /**
         * 命令内容的layout
         */
        View layout;
        /**
         * 多个应用图标
         */
        View multiLayout;

        public ItemView(View view) {
            super(view);
            // The same image_rv id names this view and serves as the tag key in updateIcon.
            imageView = (ImageView) view.findViewById(R.id.image_rv);
            mContent = (TextView) view.findViewById(R.id.content);
            layout = view.findViewById(R.id.content_layout);
            multiLayout = view.findViewById(R.id.my_teaching_command_icon_bg);
        }
    }

}
