/*
 * Shows share targets as rows with an app name and an icon, and passes the tapped SharePageBean to
 * a listener. The list is kept by reference rather than copied. Changes the caller makes to it
 * appear once the adapter is notified, and a null list shows no rows.
 */
package com.vivo.vhome.ui.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.share.bean.SharePageBean;

import java.util.List;

public class SharePageAdapter extends RecyclerView.Adapter<SharePageAdapter.AppViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SharePageBean> pages;
    private SharePageAdapter.OnPageClickListener listener;
    public SharePageAdapter(Context context, List<SharePageBean> pages, OnPageClickListener listener) {
        this.context = context;
        this.pages = pages;
        this.listener = listener;
        // The inflater is created once from the constructor context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SharePageAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.share_page_app_item, parent, false);
        AppViewHolder holder = new AppViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SharePageAdapter.AppViewHolder holder, final int position) {
        // A missing holder or item view makes the bind a no-op.
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.name.setText(pages.get(position).getAppName());
        holder.icon.setImageDrawable(pages.get(position).getDrawable());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is looked up by the bind-time position, and without a listener the tap
                // is ignored.
                if (listener != null)
                    listener.onPageClick(pages.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return pages != null ? pages.size() : 0;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon_imageview);
            name = itemView.findViewById(R.id.app_name);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(SharePageBean page);
    }
}
