/*
 * Shows a full-width list menu at the bottom of the screen. Its layout, view ids and theme all
 * come from ThemeUtilProvider. The constructor stores the item list and installs the layout; when
 * that succeeds, inflated is set and the title panel, the list and an optional container are
 * looked up, and a ListMenuAdapter reads the strings from getItems(). Each public setter checks
 * inflated first, so after a failed inflation the dialog still shows but they all do nothing. The
 * title panel stays hidden until a title is set, and a custom view takes the list's place when the
 * theme supplies a container id.
 */
package com.vivo.frameworksupportLib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.frameworksupportLib.rom.DimenUtil;
import com.vivo.frameworksupportLib.rom.RomVersion;
import com.vivo.frameworksupportLib.theme.ThemeUtilProvider;
import com.vivo.frameworksupportLib.widget.component.BottomListMenuItemTextView;

import java.util.ArrayList;

public class ListMenuDialog extends Dialog {
    private ListView listView;
    private FrameLayout contentFrame;
    private TextView titleView;
    /**
     * Stays false until a layout is installed, and it guards every later access to the looked-up
     * views.
     */
    private boolean inflated = false;
    private ArrayList<String> items;
    private ViewGroup container;
    private Context context;

    public ListMenuDialog(Context context, ArrayList<String> items) {
        super(context, ThemeUtilProvider.getInstance(context).getContextMenuTheme());
        this.items = items;
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        Window window = getWindow();
        // Requested before setContentView because the platform rejects window features once
        // content has been set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        int layoutID;
        layoutID = ThemeUtilProvider.getInstance(context).getContextListDialogLayout();
        // On these ROM versions the layout is set by id, and a zero id leaves the dialog with no
        // content. Otherwise it is inflated by hand at the screen's pixel width.
        if (RomVersion.isAtLeast30() || RomVersion.is251()) {
            if (layoutID != 0) {
                setContentView(layoutID);
                inflated = true;
            }
        } else {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A bad layout id makes inflate throw; the catch leaves inflated false, so the view
            // lookups below are skipped.
            try {
                View view = inflater.inflate(layoutID, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                setContentView(view, layoutParams);
                inflated = true;
            } catch (Exception e) {
                inflated = false;
            }
        }
        // This window setup runs whether or not inflation worked, so even an empty dialog sits
        // full-width at the bottom and closes on back or on an outside touch.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (!inflated) {
            return;
        }

        titleView = (TextView) findViewById(ThemeUtilProvider.getInstance(context).getContextListTitleId());
        contentFrame = (FrameLayout) findViewById(ThemeUtilProvider.getInstance(context).getContextListPanelId());
        // Hidden until setTitleText or setTitle shows it, so a menu without a title has no header.
        contentFrame.setVisibility(View.GONE);
        listView = (ListView) findViewById(ThemeUtilProvider.getInstance(context).getContextListId());
        ListMenuAdapter adapter = new ListMenuAdapter(context, this);
        listView.setAdapter(adapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalFadingEdgeEnabled(false);
        // A zero id means the theme offers no container, which leaves addCustomView doing nothing.
        int containerId = ThemeUtilProvider.getInstance(context).getContextListLayoutId();
        if (containerId != 0) {
            container = (ViewGroup) findViewById(containerId);
        }
    }

    public void setTitleText(String title) {
        if (inflated) {
            contentFrame.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (inflated) {
            contentFrame.setVisibility(View.VISIBLE);
            titleView.setText(titleId);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (inflated) {
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * Replaces the default adapter; a null adapter is ignored rather than clearing the list.
     */
    public void setAdapter(ListMenuAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (inflated) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Hides the list rather than removing it, so the list keeps its adapter. Each call appends one
     * more view to the container.
     */
    public void addCustomView(View view) {
        if (container != null && inflated) {
            listView.setVisibility(View.GONE);
            container.addView(view);
        }
    }

    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * Declared public with protected fields so callers can subclass it for setAdapter. It reads
     * items through owner each time, so it follows changes to that list.
     */
    public static class ListMenuAdapter extends BaseAdapter {
        protected Context context;
        protected ListMenuDialog owner;
        protected LayoutInflater inflater;

        public ListMenuAdapter(Context context, ListMenuDialog owner) {
            this.context = context;
            this.owner = owner;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            ArrayList<String> items = owner.getItems();
            // A null item list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return getItemText(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public String getItemText(int i) {
            // A position at or past the end gives null instead of throwing; position 3 of a
            // three-item list, for example, yields null.
            return i >= owner.getItems().size() ? null : owner.getItems().get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as it is, and only a fresh row is built, either directly or
            // from the theme's item layout. Either way the row must be a TextView for the cast
            // below.
            if (view == null) {
                if (RomVersion.is251()) {
                    view = new BottomListMenuItemTextView(context);
                } else {
                    int id = ThemeUtilProvider.getInstance(context).getContextListItemLayout();
                    view = inflater.inflate(id, viewGroup, false);
                }
            }
            TextView tv = (TextView) view;
            tv.setText(getItemText(i));
            // 旧版本设置列表项最小高度
            if (!RomVersion.isAtLeast30()) {
                // The value is converted from 46 dp, so the minimum row height scales with screen
                // density.
                tv.setMinHeight(DimenUtil.dpToPx(context, 46.0F));
            }
            return view;
        }
    }
}
