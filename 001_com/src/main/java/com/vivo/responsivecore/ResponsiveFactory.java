/*
 * Takes over view creation for one Activity's window inflater and attaches responsive attributes
 * to the views it creates. The constructor installs this factory and keeps any previously
 * installed Factory2 as the delegate of the fallback DefaultViewFactory. Each inflated tag goes
 * through createView. The content frame becomes a ResponsiveLayout, and other tags go first to the
 * custom factories and then to the fallback. Views whose XML carries responsive or hover
 * attributes get an RxuiAttrs tag and an attach listener that applies the attributes using a fresh
 * DisplayManager2 snapshot. Hover changes flow from the hover manager through hoverListener into
 * DisplayManager2 and the ResponsiveLayout.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ResponseChecker;
import com.vivo.responsivecore.rxuiattrs.api.hover.HoverModeState;
import com.vivo.responsivecore.rxuiattrs.api.hover.HoverStateListener;
import com.vivo.responsivecore.rxuiattrs.impl.ResponseAttrsChecker;
import com.vivo.responsivecore.rxuiattrs.impl.ResponseAttrsManager;
import com.vivo.responsivecore.rxuiattrs.impl.hover.BaseHoverModeState;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;
import com.vivo.rxui.util.LogUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用宽窗口适配的布局工厂类，接管Activity的控件创建并解析响应式属性。
 */
public class ResponsiveFactory implements LayoutInflater.Factory2 {
    private static final String TAG = "BizResponsive";

    public Activity activity;

    public List<LayoutInflater.Factory2> customFactories;

    public DefaultViewFactory defaultFactory = new DefaultViewFactory();

    public ResponseAttrsManager attrsManager = null;

    /**
     * Created once, by the first view that sets response_hover, and shared by all later hover
     * views of this Activity.
     */
    public HoverModeState hoverManager = null;

    /**
     * The content-frame replacement. It stays null until that frame is inflated, and hover changes
     * are dropped until then.
     */
    public ResponsiveLayout responsiveLayout;

    /**
     * Recomputes the snapshot for this Activity and stamps the new hover state on it. It then
     * pushes the snapshot to the attributes manager and layout when the layout is attached, or
     * dispatches it for later when not.
     */
    public HoverStateListener hoverListener = new HoverStateListener() {
        @Override
        public void onHoverStateChange(HoverState hoverState) {
            if (hoverState != null && responsiveLayout != null) {
                DisplayManager2 displayManager2 = DisplayManager2.getInstance();
                DeviceInfo2 newDeviceInfo = displayManager2.computeDeviceInfo(activity);
                displayManager2.updateDeviceInfo(newDeviceInfo);
                newDeviceInfo.setHoverState(hoverState);

                displayManager2.updateDeviceInfo(newDeviceInfo);

                // An attached layout is refreshed right away, with the attributes manager updated
                // first. A detached one receives the snapshot through dispatchDisplayChanged with
                // false.
                if (responsiveLayout.isAttachedToWindow()) {
                    if (attrsManager != null) {
                        attrsManager.onDeviceInfoChanged(newDeviceInfo);
                    }
                    responsiveLayout.onDisplayChanged(newDeviceInfo);
                } else {
                    responsiveLayout.dispatchDisplayChanged(newDeviceInfo, false);
                }

            } else {
                LogUtils2.logCtrlDebug("BizResponsive", "onHoverStateChange null error ! ");
            }
        }

        @Override
        public void onHoverStateUpdate(HoverState hoverState) {
            // Unlike onHoverStateChange, this path only updates DisplayManager2 and does not
            // refresh the layout or attributes.
            DisplayManager2 displayManager2 = DisplayManager2.getInstance();
            DeviceInfo2 newDeviceInfo = displayManager2.computeDeviceInfo(activity);
            displayManager2.updateDeviceInfo(newDeviceInfo);
            newDeviceInfo.setHoverState(hoverState);
            displayManager2.updateDeviceInfo(newDeviceInfo);
        }
    };

    public ResponsiveFactory(final Activity activity, List<LayoutInflater.Factory2> factory2List,
        final ResponseChecker responseChecker) {
        this.activity = activity;
        addCustomFactories(factory2List);

        // Reads the window's inflater, the one used for the Activity's own layouts, before
        // replacing its factory.
        LayoutInflater layoutInflater = activity.getWindow().getLayoutInflater();
        LayoutInflater.Factory2 factory2 = layoutInflater.getFactory2();
        LogUtils2.logCtrlDebug(TAG, "BizResponsive factory2 : " + factory2);

        // The existing Factory2, which may belong to an AppCompat or similar host, is kept as the
        // fallback's delegate. Views it can create keep coming from it.
        defaultFactory.setDelegate(factory2);

        if (factory2 == null) {
            layoutInflater.setFactory2(this);
        } else {
            // 已存在Factory2时通过反射替换为当前工厂
            try {
                // LayoutInflater.setFactory2 throws once a factory is set, so the private field is
                // overwritten instead. If reflection fails the error is logged, and this factory
                // never sees inflation although the attributes manager is still created.
                Field field = LayoutInflater.class.getDeclaredField("mFactory2");
                field.setAccessible(true);
                field.set(layoutInflater, this);
            } catch (Throwable e) {
                LogUtils2.logErrorWithThrowable(TAG, "BizResponsive", e);
            }
        }

        // 创建属性管理器并绑定当前Activity
        attrsManager = ResponseAttrsManager.create(responseChecker);
        // Binds the attributes manager to this Activity; createView and the attach listeners
        // depend on it being set.
        attrsManager.init(this.activity);
    }

    public final View createView(View parent, String name, Context context,
        AttributeSet attrs) {
        // The window's content frame is replaced by a ResponsiveLayout that is wired to this
        // Activity and the attributes manager. No responsive attributes are parsed for it.
        if (isContentFrame(name, context, attrs)) {
            responsiveLayout = new ResponsiveLayout(context, attrs);
            responsiveLayout.attach(activity, attrsManager);
            attrsManager.setResponsiveLayout(responsiveLayout);
            return responsiveLayout;
        }

        View view = null;

        // Custom factories are asked in list order, and the first non-null view wins. As in
        // DefaultViewFactory, the parent-aware call is used only when a parent exists.
        if (customFactories != null && customFactories.size() > 0) {
            for (int i = 0; i < customFactories.size(); i++) {
                LayoutInflater.Factory2 factory2 = customFactories.get(i);
                if (factory2 != null) {
                    if (parent != null) {
                        view = factory2.onCreateView(parent, name, context, attrs);
                    }
                    if (view == null) {
                        view = factory2.onCreateView(name, context, attrs);
                    }
                    if (view != null) {
                        applyResponseAttrs(view, attrs);
                        return view;
                    }
                }
            }
        }

        // Falls back to the default factory, which may still return null. applyResponseAttrs then
        // does nothing.
        if (parent != null) {
            view = defaultFactory.onCreateView(parent, name, context, attrs);
        }
        if (view == null) {
            view = defaultFactory.onCreateView(name, context, attrs);
        }
        applyResponseAttrs(view, attrs);
        return view;
    }

    /**
     * 解析加载控件属性
     * @param view view
     * @param attributeSet 属性
     */
    public final void applyResponseAttrs(View view, AttributeSet attributeSet) {

        // Views built in code have no attribute set, and a null view comes from a tag nobody could
        // create; both are skipped.
        if (view == null || attributeSet == null) {
            return;
        }

        // The hover flag comes from the rxui namespace and defaults to false. A view with only
        // this flag still gets attributes.
        boolean responseHover = attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/rxui",
            "response_hover", false);
        boolean hasAttrs = ResponseAttrsChecker.hasResponseAttrs(attributeSet, view.getContext());
        if (hasAttrs || responseHover) {
            // 为带响应式属性的控件绑定属性
            final RxuiAttrs rxuiAttrs = new RxuiAttrs(attributeSet, attrsManager.isEnabled(),
                view.getContext());
            rxuiAttrs.loadRxuiStyle(view.getContext(), attributeSet);
            if (responseHover) {
                rxuiAttrs.initHoverAttrs();
            }
            // Storing the parsed attributes on the view lets the attributes manager find them
            // later by this tag id.
            view.setTag(R.id.tag_rxui_response_attrs, rxuiAttrs);

            // The first hover view creates the shared hover manager and subscribes hoverListener
            // to it; later ones reuse it.
            if (responseHover && hoverManager == null) {
                hoverManager = BaseHoverModeState.createHoverModeState(view.getContext());
                hoverManager.addHoverStateListener(hoverListener);
            }

            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (LogUtils2.isDebugLoggable()) {
                        LogUtils2.debugLog(
                            "BizResponsive",
                            "onViewAttachedToWindow view : " + view + " | " + rxuiAttrs
                                .toString());
                    }
                    // A view with responsive states gets a freshly computed snapshot each time it
                    // attaches. It carries the current hover state when a hover manager exists, so
                    // later attaches reflect the window at that time. Otherwise only an enabled
                    // manager refreshes the view.
                    if (rxuiAttrs.hasResponsiveState()) {
                        DeviceInfo2 deviceInfo2 =
                            DisplayManager2.getInstance().getActivityDeviceInfo(activity);
                        if (hoverManager != null) {
                            deviceInfo2.setHoverState(hoverManager.getHoverState());
                        }
                        attrsManager.applyAttrs(view, deviceInfo2);
                    } else if (attrsManager.isEnabled()) {
                        attrsManager.refreshAttrs(view);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    public final void addCustomFactories(List<LayoutInflater.Factory2> factories) {
        // A null list is ignored. Non-null lists are appended, so repeated calls accumulate
        // factories and keep their order.
        if (factories == null) {
            LogUtils2.warnLog(TAG, "setFactory2List customFactory2List is null");
            return;
        }

        if (customFactories == null) {
            customFactories = new ArrayList<>();
        }

        customFactories.addAll(factories);
    }

    /**
     * 是否导入xml的contentview
     * @param name view名
     * @param context context
     * @param attrs 属性
     * @return 是否为内容布局
     */
    public final boolean isContentFrame(String name, Context context, AttributeSet attrs) {
        if (!TextUtils.equals(name, "FrameLayout")) {
            return false;
        }
        try {
            // Only tags named exactly "FrameLayout" reach this point. A tag without an id yields
            // -1, getResourceEntryName then throws, and the catch returns false.
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                "id", -1);
            String valueName = context.getResources().getResourceEntryName(id);
            // Both "content" and "side_content" frames count as content frames.
            boolean result = TextUtils.equals(valueName, "content") || TextUtils
                .equals(valueName, "side_content");
            LogUtils2.debugLog(TAG, "isContent result:" + result + "," + valueName);
            return result;
        } catch (Throwable e) {
            LogUtils2.logError(TAG, "isContent " + e.getMessage());
            return false;
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return createView(null, name, context, attrs);
    }

}
