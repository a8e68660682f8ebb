/*
 * Base for ListView adapters that keep their own copy of the items, recycle one row layout per
 * view through a holder tag, and hand each row to subclass hooks: createLayout builds a row once,
 * bindItem fills it on each getView, and bindCheckState then applies selection. Check mode is
 * opt-in: enableCheckMode wires an EditControlManager to the list once, after which
 * applyCheckState switches edit mode on or off and each bound row is registered with that manager.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.funtouch.EditControl;
import com.vivo.vhome.ui.widget.funtouch.EditControlManager;
import com.vivo.vhome.ui.widget.funtouch.VivoMarkupView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends BaseListItemLayout> extends BaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = "BaseListAdapter";

    protected Context context = null;
    /**
     * Never null, because both constructors and setItems copy into this list instead of keeping
     * the caller's list, so later changes to the caller's list only show after setItems is called
     * again.
     */
    private ArrayList<T> items = new ArrayList<>();

    private ListView listView = null;
    private EditControlManager checkHelper = null;

    public BaseListAdapter(Context context, List list) {
        this.context = context;
        if (list != null) {
            this.items.addAll(list);
        }
    }

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public void setItems(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets up check mode only once: later calls, and any call with a null listView, change
     * nothing, so the first listView and markup view stay in use.
     */
    public void enableCheckMode(ListView listView, VivoMarkupView top) {
        if (listView == null) {
            return;
        }

        if (checkHelper == null) {
            this.listView = listView;
            checkHelper = new EditControlManager(context);
            checkHelper.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.list_item_primary_margin_start));
            checkHelper.setCheckDrawable(R.drawable.vigour_btn_check_light);
            checkHelper.setListView(this.listView);
            checkHelper.setMarkupView(top);
            checkHelper.setCallback(new EditControlManager.Callback() {
                @Override
                public void onAnimationProgress(float currectSize, boolean inCanvas) {

                }

                // For each row the manager prepares, the check control is aligned to the row's
                // primary view with zero offset; rows that are not BaseListItemLayout or have no
                // primary view are left untouched.
                @Override
                public void onInitEditControl(EditControl editControl, View v) {
                    if (v instanceof BaseListItemLayout) {
                        if (editControl != null) {
                            BaseListItemLayout layout = (BaseListItemLayout) v;
                            View view = layout.getPrimaryView();
                            if (view != null) {
                                editControl.setTargetView(view);
                                editControl.setTargetOffset(0);
                            }
                        }
                    }
                }

                @Override
                public void onCheckingAnimationChanged(boolean enableCheckingAnimation) {

                }

                @Override
                public void onMovingChanged(boolean inMoving) {

                }
            });
        }
    }

    /**
     * Does nothing until enableCheckMode has run; prepareSwitch is called before both entering and
     * exiting edit mode.
     */
    public void applyCheckState(boolean isEdit) {
        if (checkHelper == null) {
            return;
        }
        checkHelper.prepareSwitch();

        if (isEdit) {
            checkHelper.enterEditMode();
        } else {
            checkHelper.exitEditMode();
        }
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        T t = null;

        // Out-of-range positions, including negative ones, yield null instead of throwing.
        if (position >= 0 && position < items.size()) {
            t = items.get(position);
        }

        return t;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            holder.layout = createLayout();
            view = holder.layout;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A null holder, a position past the end of items or a null item leaves the row as it was,
        // possibly still showing content from its earlier recycled use.
        if (holder != null && position < items.size()) {
            V layout = holder.layout;
            T item = items.get(position);
            if (layout != null && item != null) {
                bindItem(layout, position, item);
                bindCheckState(layout, item);
            }
        }

        return view;
    }

    protected abstract V createLayout();

    /**
     * The checked state is set only after enableCheckMode has stored a listView, and only for
     * BaseInfo items, where flag mode 2 means checked and any other value unchecked; for example,
     * flag mode 1 gives setChecked(false).
     */
    public void bindCheckState(V layout, T item) {
        if (listView != null && item instanceof BaseInfo) {
            boolean checked = ((BaseInfo) item).getFlagMode() == 2;
            layout.setChecked(checked);
        }
        if (checkHelper != null) {
            checkHelper.bindItemView(layout);
        }
    }

    protected void bindItem(V layout, int position, T item) {
    }

    /**
     * Non-static so it can use the adapter's type parameter V; stored as the row view's tag.
     */
    class ViewHolder {
        V layout;
    }
}
