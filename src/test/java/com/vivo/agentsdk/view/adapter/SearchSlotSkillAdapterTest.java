package com.vivo.agentsdk.view.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SkillSlotBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchSlotSkillAdapterTest {

    private static SkillSlotBean skill(String content, String packageName) {
        SkillSlotBean bean = new SkillSlotBean();
        bean.setContent(content);
        if (packageName != null) {
            SkillSlotBean.TargetApp app = bean.new TargetApp();
            app.setPackageName(packageName);
            bean.setAppList(Collections.singletonList(app));
        }
        return bean;
    }

    @Test
    public void rowReboundToASkillWithoutAppsShowsNoIcons() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(), new ColorDrawable(Color.RED));
        List<SkillSlotBean> skills = new ArrayList<>();
        skills.add(skill("open home", context.getPackageName()));
        skills.add(skill("tell a joke", null));
        SearchSlotSkillAdapter adapter = new SearchSlotSkillAdapter(context, skills);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        ImageView icons = holder.itemView.findViewById(R.id.image_rv);

        adapter.onBindViewHolder(holder, 0);
        assertNotNull(icons.getDrawable());
        adapter.onBindViewHolder(holder, 1);

        assertNull(icons.getDrawable());
    }
}
