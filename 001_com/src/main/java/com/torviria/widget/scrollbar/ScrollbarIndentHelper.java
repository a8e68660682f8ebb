/*
 * Defines indent operations whose defaults forward to getIndentHelper. That method returns null by
 * default, so the operations do nothing unless an implementation overrides them or returns a
 * delegate. The static factory returns FuntouchIndentHelper only when both the OS name and the ROM
 * version match, and null otherwise.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

public interface ScrollbarIndentHelper {

    default void onConfigurationChanged2(Configuration configuration) {
        if (getIndentHelper() != null) {
            getIndentHelper().onConfigurationChanged2(configuration);
        }
    }

    default void setGridIndent(boolean isGridIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(isGridIndent);
        }
    }

    default void setCardStyle(boolean cardStyle) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(cardStyle);
        }
    }

    /**
     * An implementation that returns itself here without overriding the operations would make each
     * default call itself without end.
     */
    default ScrollbarIndentHelper getIndentHelper() {
        return null;
    }

    /**
     * 创建缩进策略Helper,系统名称与ROM版本满足条件时返回{@link FuntouchIndentHelper},否则返回null
     *
     * @param host    滚动容器。
     * @param context 上下文信息。
     */
    static ScrollbarIndentHelper createIndentHelper(View host, Context context) {
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        String osName = VReflectionUtils.getOsName();
        boolean isFuntouch = osName.equals("Funtouch");
        // Both conditions must hold: version 14.5 on the matching OS, or version 15 on another OS,
        // gives null.
        boolean useFuntouchIndent = (isFuntouch && romVersion >= 15f);
        VLogUtils.d("vscrollbar_5.1.1.1 romVersion=" + romVersion + " isFuntouch=" + isFuntouch);
        if (useFuntouchIndent) {
            return new FuntouchIndentHelper(host, context);
        }
        return null;
    }
}
