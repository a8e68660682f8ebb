/*
 * Shows skill icons in a list, one image per OfficialSkillsBean. An installed skill's drawable is
 * redrawn through ImageUtil. A skill that is not installed has its icon loaded from its icon
 * source, with a default app icon as placeholder.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.OfficialSkillsBean;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.content.ImageUtil;

import java.util.List;

public class FirstUseSkillAdapter extends BaseAdapter {

    /**
     * A raw list whose elements are cast to OfficialSkillsBean in getView.
     */
    private List mSkills;

    private Context mCtx;


    public FirstUseSkillAdapter(Context context,List skills) {
        mCtx = context;
        mSkills = skills;
    }

    @Override
    public int getCount() {
        return  mSkills == null ? 0 : mSkills.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to getCount()-1 give null instead of an exception, and getView then
        // skips binding.
        return position >= 0 && position < getCount() ? mSkills.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillViewHolder skillViewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout parameters of the row's root are not applied
            // against the list.
            convertView = LayoutInflater.from(mCtx).inflate(
                    R.layout.first_use_skill_item, null);

            skillViewHolder = new SkillViewHolder();
            skillViewHolder.icon = (ImageView) convertView.findViewById(R.id.first_use_skill_icon);
            convertView.setTag(skillViewHolder);
        } else {
            skillViewHolder = (SkillViewHolder) convertView.getTag();
        }
        OfficialSkillsBean officialSkillBean = (OfficialSkillsBean) getItem(position);
        if (officialSkillBean != null) {
            // Installed skills use their local drawable, so the image loader is used only for
            // skills that are not installed.
            if (officialSkillBean.isInstall()) {
                Bitmap icon = ImageUtil.getInstance(mCtx).createRedrawIconBitmap(officialSkillBean.getAppDrawable());
                skillViewHolder.icon.setImageBitmap(icon);
            }else {
                ImageLoaderUtils.getInstance().loadSystemImage(mCtx,
                        officialSkillBean.getAppIcon(), skillViewHolder.icon, R.drawable.jovi_va_default_app_icon);
            }
        }
        return convertView;
    }

    class SkillViewHolder {
        ImageView icon;
    }
}
