package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.widget.toolbar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of menu items at the end of the toolbar. Each child is one item's view, tagged with its
 * VMenuItemImpl; a click on it goes to the toolbar's menu item click listener.
 */
public class VActionMenuViewInternal extends LinearLayout {
    private final VToolbarInternal toolbarInternal;
    private final List<VMenuItemImpl> items = new ArrayList<>();

    public VActionMenuViewInternal(Context context, VToolbarInternal toolbarInternal) {
        super(context);
        this.toolbarInternal = toolbarInternal;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }

    public VMenuItemImpl addTextItem(int id, CharSequence title) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        return addItem(id, title, view);
    }

    public VMenuItemImpl addIconItem(int id, Drawable icon) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER);
        VMenuItemImpl item = addItem(id, null, view);
        item.setIcon(icon);
        return item;
    }

    public VMenuItemImpl addCustomItem(int id, View view) {
        return addItem(id, null, view);
    }

    private VMenuItemImpl addItem(int id, CharSequence title, View view) {
        final VMenuItemImpl item = new VMenuItemImpl(id, items.size(), title, view);
        // A custom view keeps its own text.
        if (title != null) {
            item.setTitle(title);
        }
        view.setId(id);
        view.setTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, item);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarInternal.dispatchMenuItemClick(item);
            }
        });
        items.add(item);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return item;
    }

    public VMenuItemImpl findItem(int id) {
        for (VMenuItemImpl item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Text items take the colour as text colour, icon items as image tint.
     */
    public void setItemColor(VMenuItemImpl item, ColorStateList color) {
        View view = item.getVMenuView();
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(color);
        }
    }

    public List<VMenuItemImpl> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        removeAllViews();
    }
}
