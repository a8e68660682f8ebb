package com.vivo.vhome.ui.widget.inject;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

/**
 * Forwards view events to the methods of the handler object named by {@link ViewInject}: each
 * method takes the listener's arguments, or none.
 */
public class ViewEventListener implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener {
    private final Object mHandler;
    private String mClick;
    private String mLongClick;
    private String mItemClick;
    private String mItemLongClick;
    private String mSelect;
    private String mNoSelect;

    public ViewEventListener(Object handler) {
        mHandler = handler;
    }

    public ViewEventListener click(String method) {
        mClick = method;
        return this;
    }

    public ViewEventListener longClick(String method) {
        mLongClick = method;
        return this;
    }

    public ViewEventListener itemClick(String method) {
        mItemClick = method;
        return this;
    }

    public ViewEventListener itemLongClick(String method) {
        mItemLongClick = method;
        return this;
    }

    public ViewEventListener select(String method) {
        mSelect = method;
        return this;
    }

    public ViewEventListener noSelect(String method) {
        mNoSelect = method;
        return this;
    }

    @Override
    public void onClick(View v) {
        invoke(mClick, new Class[]{View.class}, v);
    }

    @Override
    public boolean onLongClick(View v) {
        Object result = invoke(mLongClick, new Class[]{View.class}, v);
        return result instanceof Boolean && (Boolean) result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        invoke(mItemClick, new Class[]{AdapterView.class, View.class, int.class, long.class},
                parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object result = invoke(mItemLongClick,
                new Class[]{AdapterView.class, View.class, int.class, long.class},
                parent, view, position, id);
        return result instanceof Boolean && (Boolean) result;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        invoke(mSelect, new Class[]{AdapterView.class, View.class, int.class, long.class},
                parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        invoke(mNoSelect, new Class[]{AdapterView.class}, parent);
    }

    private Object invoke(String name, Class<?>[] types, Object... args) {
        if (mHandler == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Method method;
            try {
                method = findMethod(name, types);
            } catch (NoSuchMethodException e) {
                method = findMethod(name);
                args = new Object[0];
            }
            method.setAccessible(true);
            return method.invoke(mHandler, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Method findMethod(String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = mHandler.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }
}
