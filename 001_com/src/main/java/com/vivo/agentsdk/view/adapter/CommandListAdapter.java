/*
 * Binds a list of CommandBean items into RecyclerView rows, each row showing the command text, an
 * app icon and a background shown only for non-official commands. Tapping a row passes its adapter
 * position to the listener given through setListener. Icons of installed packages are drawn at
 * once; others come from an async ModelManager lookup and then an online request. The ImageView's
 * tag records the bean it is bound to, so a late callback for a recycled row is dropped.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.List;

public class CommandListAdapter extends RecyclerView.Adapter{
    private List<CommandBean> commands;
    private Context context;
    /**
     * Receives row taps; setListener must be called before any row is clicked, as onClick uses it
     * without a null check.
     */
    private OnCommandClickListener listener;

    public void setListener(OnCommandClickListener listener) {
        this.listener = listener;
    }

    public CommandListAdapter(Context context, List<CommandBean> datas) {
        this.context = context;
        this.commands = datas;
    }

    public interface OnCommandClickListener{
        void onCommandClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false so the row keeps its layout params
        // while RecyclerView does the attaching.
        View v = LayoutInflater.from(context).inflate(R.layout.item_select_commands,parent,false);
        return new CommandViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof CommandViewHolder){
            final CommandBean bean = commands.get(position);
            final CommandViewHolder viewHolder = (CommandViewHolder)holder;

            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not one looked up at
                    // click time.
                    listener.onCommandClick(position);
                }
            });
            String content = bean.getContent();
            viewHolder.content.setText(content);

            loadCommandIcon(bean,viewHolder.image);

            // Official commands hide the icon background; all others show it.
            if(bean.isOfficial()){
                viewHolder.iconBackground.setVisibility(View.GONE);
            }else {
                viewHolder.iconBackground.setVisibility(View.VISIBLE);
            }

        }
    }

    private void loadCommandIcon(final CommandBean bean,final ImageView icon){
        // Tags the ImageView with the bean now bound, keyed by the view's own id; this runs before
        // the installed check so any callback still pending from an earlier binding sees a
        // different bean and is ignored.
        icon.setTag(R.id.image_rv, bean);
        if(AppInfoUtils.getInstance().isPackageInstalled(bean.getPackageName())){
            Drawable drawable = AppInfoUtils.getInstance().getAppIcon(bean.getPackageName());
            icon.setImageBitmap(ImageUtil.getInstance(context.getApplicationContext()).createRedrawIconBitmap(drawable));
        }else {
            ModelManager.getInstance().queryAppByPackageAsync(bean.getPackageName(), new ModelManager.LoadCallback() {
                @Override
                public <T> void onDataLoaded(T data) {
                    // Identity check: the result is applied only if this view still shows the same
                    // bean object, since RecyclerView may have rebound it to another command while
                    // the query ran.
                    if (data != null && icon.getTag(R.id.image_rv) == bean) {
                        List<AppInfo2> rawBeans = (List<AppInfo2>) data;
                        if (!ListUtils.isEmpty(rawBeans)) {
                            ImageLoaderUtils.getInstance().loadImage(context, rawBeans.get(0).getAppIcon(), icon, R.drawable.jovi_va_default_app_icon);
                        } else {
                            // An empty local result falls back to an online icon request for the
                            // same package, using the "iconUrl" field and "zh_CN" locale.
                            BaseRequest.getOnlineIcon(bean.getPackageName(), "iconUrl", "zh_CN", new ModelManager.LoadCallback() {
                                @Override
                                public <T> void onDataLoaded(T data) {
                                    // Checked again because the online reply arrives later still,
                                    // and the view may have been recycled during that second wait.
                                    if (data != null && icon.getTag(R.id.image_rv) == bean) {
                                        List<AppInfo2> beans = (List<AppInfo2>) data;
                                        if (!ListUtils.isEmpty(beans)) {
                                            ImageLoaderUtils.getInstance().loadImage(context, beans.get(0).getAppIcon(), icon, R.drawable.jovi_va_default_app_icon);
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
    }

    @Override
    public int getItemCount() {
        // A null command list counts as empty.
        return commands != null ? commands.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class CommandViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView content;
        View contentLayout;
        View iconBackground;
        public CommandViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.image_rv);
            content = (TextView)itemView.findViewById(R.id.content);
            contentLayout = itemView.findViewById(R.id.content_layout);
            iconBackground = itemView.findViewById(R.id.my_teaching_command_icon_bg);
        }
    }
}
