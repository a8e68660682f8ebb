/*
 * Installs itself as the Factory2 of the application's LayoutInflater, so views inflated through
 * it first go through the custom factories in list order, then through a DefaultViewFactory that
 * delegates to whatever Factory2 was set before. The first factory that returns a view wins, and
 * the created view is passed with its attributes to ResponseAttrsChecker.check before it is
 * returned.
 */
package com.vivo.responsivecore;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.responsivecore.rxuiattrs.api.ResponseChecker;
import com.vivo.responsivecore.rxuiattrs.impl.ResponseAttrsChecker;
import com.vivo.responsivecore.rxuiattrs.impl.ResponseAttrsManager;
import com.vivo.rxui.util.LogUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ResponsiveInflaterFactory implements LayoutInflater.Factory2 {

    public Application application;
    public DefaultViewFactory defaultFactory;
    public ResponseAttrsManager rxuiAttrsHandler = null;
    /**
     * Tried in list order before the default factory; filled by addCustomFactories and stays null
     * if no list was given.
     */
    public List<LayoutInflater.Factory2> customFactories;

    public ResponsiveInflaterFactory(Application application, List<LayoutInflater.Factory2> factories, ResponseChecker checker) {
        defaultFactory = new DefaultViewFactory();
        this.application = application;
        rxuiAttrsHandler = ResponseAttrsManager.create(checker);
        addCustomFactories(factories);
        LayoutInflater layoutInflater = LayoutInflater.from(this.application.getApplicationContext());
        LogUtils2.debugLog("AppBizResponsive", "AppBizResponsive layoutInflater:" + layoutInflater);
        // The previous factory is read and handed to defaultFactory before it is replaced, so it
        // still gets a chance to create views.
        LayoutInflater.Factory2 originalFactory = layoutInflater.getFactory2();
        defaultFactory.setDelegate(originalFactory);

        if (originalFactory == null) {
            layoutInflater.setFactory2(this);
        } else {
            // 已有 Factory2 时通过反射替换
            try {
                // setFactory2 refuses a second factory, so the private mFactory2 field is
                // overwritten directly. If reflection fails, the error is only logged and this
                // factory is not installed.
                Field field = LayoutInflater.class.getDeclaredField("mFactory2");
                field.setAccessible(true);
                field.set(layoutInflater, this);
            } catch (Throwable e) {
                LogUtils2.logErrorWithThrowable("AppBizResponsive", "BizResponsive", e);
            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return createView(null, name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createView(parent, name, context, attrs);
    }

    /**
     * For each custom factory, and then for the default, the parent-aware overload is tried only
     * when parent is non-null, and the parentless overload is tried after it.
     */
    public final View createView(View parent, String name, Context context, AttributeSet attrs) {
        View result = null;
        // 首先从定制的factory列表中获取
        if (customFactories != null && customFactories.size() > 0) {
            for (int i = 0; i < customFactories.size(); i++) {
                LayoutInflater.Factory2 factory2 = customFactories.get(i);
                if (factory2 != null) {
                    if (parent != null) {
                        result = factory2.onCreateView(parent, name, context, attrs);
                    }
                    if (result == null) {
                        result = factory2.onCreateView(name, context, attrs);
                    }

                    // Returns at the first custom factory that produces a view, so later factories
                    // and the default are skipped.
                    if (result != null) {
                        ResponseAttrsChecker.check(result, attrs);
                        return result;
                    }
                }
            }
        }
        // 再从默认的factory生成对象
        if (parent != null) {
            result = defaultFactory.onCreateView(parent, name, context, attrs);
        }

        if (result == null) {
            result = defaultFactory.onCreateView(name, context, attrs);
        }

        // 检查rxui属性
        ResponseAttrsChecker.check(result, attrs);
        return result;
    }

    /**
     * Appends in the given order and keeps duplicates; a second call adds to the list rather than
     * replacing it. A null list is only logged.
     */
    public final void addCustomFactories(List<LayoutInflater.Factory2> factories) {
        if (factories == null) {
            LogUtils2.warnLog("AppBizResponsive", "setFactory2List customFactory2List is null");
            return;
        }
        if (customFactories == null) {
            customFactories = new ArrayList<>();
        }
        customFactories.addAll(factories);
    }
}
