package com.vivo.rxui.view.banner;

/**
 * Every method is a no-op default, so implementers override only what they need. onItemClick
 * receives the data index from BannerAdapter.
 */
public interface BannerListener {
    /**
     * 页码选择监听
     * @param position position
     */
    default void onPageSelected(int position){

    }

    /**
     * 页面滚动的回调
     * @param position position
     * @param positionOffset positionOffset
     * @param positionOffsetPixels positionOffsetPixels
     */
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }

    /**
     * 滚动状态变化的回调
     * @param state state
     */
    default void onPageScrollStateChanged(int state){

    }


    /**
     * 子Item的点击事件
     * @param position position
     */
    default void onItemClick(int position){

    }


    /**
     * 切换到某一个页码后的事件
     * @param position position
     */
    default void onItemSelected(int position){

    }
}
