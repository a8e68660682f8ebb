package androidx.appcompat.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.widget.toolbar.VToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A toolbar menu item of its own class: shown in the title bar's menu, clicked, switched between text and icon. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarMenuItemTest {

    @Test
    public void aMenuItemShownInTheToolbarReportsItsClick() {
        Context context = RuntimeEnvironment.getApplication();
        VToolbar toolbar = new VToolbar(context);
        VToolbarInternal internal = (VToolbarInternal) toolbar.getActionMenuView().getParent();
        ToolbarMenuItem item = new ToolbarMenuItem(context);
        item.initMenuItemView(7, 0, "Delete", internal);
        toolbar.addMenuView(item.getMenuItemView(), 7);
        final List<Integer> clicked = new ArrayList<>();
        toolbar.setMenuItemClickListener(new VToolbarInternal.MenuItemClickListener() {
            @Override
            public boolean onMenuItemClicked(MenuItem menuItem) {
                clicked.add(menuItem.getItemId());
                return true;
            }
        });

        toolbar.findMenuItemView(7).performClick();

        assertSame(item.getMenuItemView(), toolbar.findMenuItemView(7));
        assertEquals(7, item.getMenuItemView().getId());
        assertEquals("Delete", item.getTitle().toString());
        assertEquals(1, item.getDisplayMode());
        assertEquals(1, clicked.size());
        assertEquals(7, (int) clicked.get(0));
    }

    @Test
    public void textAndIconReplaceEachOtherAndAnIconIsScaledToTheLimit() {
        Context context = RuntimeEnvironment.getApplication();
        VToolbar toolbar = new VToolbar(context);
        VToolbarInternal internal = (VToolbarInternal) toolbar.getActionMenuView().getParent();
        ToolbarMenuItem item = new ToolbarMenuItem(context);
        item.initMenuItemView(3, 0, "Share", internal);
        VMenuItemView view = (VMenuItemView) item.getMenuItemView();

        Drawable icon = new ColorDrawable(0xff000000) {
            @Override public int getIntrinsicWidth() { return 4000; }
            @Override public int getIntrinsicHeight() { return 2000; }
        };
        item.setIcon(icon);
        assertEquals(0, item.getDisplayMode());
        assertEquals("", view.getText().toString());
        int limit = view.getIconSize(false, 0, 0);
        assertEquals(limit, icon.getBounds().width());
        assertEquals(limit / 2, icon.getBounds().height());

        item.setTitle("Share");
        assertEquals(1, item.getDisplayMode());
        assertNull(view.getCompoundDrawablesRelative()[0]);

        item.setVisible(false);
        assertEquals(View.GONE, view.getVisibility());
        item.setItemAlpha(1.4f);
        assertEquals(1f, item.getItemAlpha(), 0f);
    }
}
