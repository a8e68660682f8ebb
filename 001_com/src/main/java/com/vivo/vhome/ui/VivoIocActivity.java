/*
 * Activity base class that, after every setContentView, uses reflection to fill this activity's
 * ViewInject-annotated fields with views looked up under the window's decor view. It also attaches
 * the click, long-click, item and selection listeners whose method names the annotation gives.
 * bindViews works on any object plus a root view, so other holders can reuse it. Click and
 * long-click apply to any View; item and selection events apply only to AbsListView targets.
 */
package com.vivo.vhome.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.vivo.vhome.ui.widget.inject.EventBinding;
import com.vivo.vhome.ui.widget.inject.ViewEventListener;
import com.vivo.vhome.ui.widget.inject.ViewInject;

import java.lang.reflect.Field;

public abstract class VivoIocActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs after super so the layout already exists and findViewById can resolve
        // ids.
        injectViews(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews(this);
    }

    public static void injectViews(Activity activity) {
        bindViews(activity, activity.getWindow().getDecorView());
    }

    public static void bindViews(Object obj, View parentView) {
        Class<?> clazz = obj.getClass();

        // Only fields declared on the runtime class are scanned; fields inherited from
        // superclasses are never injected.
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                try {
                    field.setAccessible(true);

                    // A field that is already set keeps its view and listeners on a later
                    // setContentView; a field whose earlier lookup returned null is tried again.
                    if (field.get(obj) != null) {
                        continue;
                    }

                    ViewInject annotation = field.getAnnotation(ViewInject.class);
                    if (annotation != null) {
                        // If the id is not found, the field stays null and the instanceof checks
                        // in bindEvent skip every listener.
                        field.set(obj, parentView.findViewById(annotation.id()));

                        //事件绑定
                        bindEvent(obj, field, annotation.click(), Method.Click);
                        bindEvent(obj, field, annotation.longClick(), Method.LongClick);
                        bindEvent(obj, field, annotation.itemClick(), Method.ItemClick);
                        bindEvent(obj, field, annotation.itemLongClick(), Method.itemLongClick);

                        //Item 选择监听
                        EventBinding binding = annotation.select();
                        // A selection listener is installed only when the selected method name is
                        // non-empty; the noSelected name is passed on even if empty.
                        if (!TextUtils.isEmpty(binding.selected())) {
                            bindItemListener(obj, field, binding.selected(), binding.noSelected());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void bindItemListener(Object obj, Field field,
            String onItemSelect, String onNothingSelect) throws Exception {
        Object target = field.get(obj);
        // A non-AbsListView or null target gets no selection listener and raises no error.
        if (target instanceof AbsListView) {
            AbsListView listView = (AbsListView) target;
            listView.setOnItemSelectedListener(new ViewEventListener(obj)
                    .select(onItemSelect)
                    .noSelect(onNothingSelect));
        }
    }

    private static void bindEvent(Object obj, Field field, String method, Method m)
            throws Exception {
        // A null, empty or whitespace-only name means that event kind is left unbound, so unused
        // annotation attributes cost nothing.
        if (method != null && method.trim().length() != 0) {
            Object target = field.get(obj);
            // Each case builds a new ViewEventListener around obj with the given method name, so
            // each event kind gets its own listener instance.
            switch (m) {
                case Click:
                    if (target instanceof View) {
                        ((View) target).setOnClickListener(
                                new ViewEventListener(obj).click(method));
                    }
                    break;
                case LongClick:
                    if (target instanceof View) {
                        ((View) target).setOnLongClickListener(
                                new ViewEventListener(obj).longClick(method));
                    }
                    break;
                case ItemClick:
                    if (target instanceof AbsListView) {
                        ((AbsListView) target).setOnItemClickListener(
                                new ViewEventListener(obj).itemClick(method));
                    }
                    break;
                case itemLongClick:
                    if (target instanceof AbsListView) {
                        ((AbsListView) target).setOnItemLongClickListener(
                                new ViewEventListener(obj).itemLongClick(method));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses which listener setter bindEvent calls; item events need an AbsListView target.
     */
    public enum Method {
        Click,//点击事件
        LongClick,//长按事件
        ItemClick,//点击事件
        itemLongClick,//长按事件
    }
}
