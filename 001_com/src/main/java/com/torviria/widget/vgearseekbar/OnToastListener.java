package com.torviria.widget.vgearseekbar;

/**
 * Supplies the bubble text for a given progress and tick level.
 */
public interface OnToastListener {
    /**
     *
     * @param progress 进度
     * @param level 档位
     * @return 返回气泡显示内容
     */
    String getText(int progress,int level);
}
