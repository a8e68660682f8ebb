package com.vivo.vhome.mentalHealth.article;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 文章分类页: 每个分类一页，页面列表由调用方填充
 */
public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public ArticlePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The list is rebuilt on each refresh, so no page keeps its position.
        return POSITION_NONE;
    }
}
