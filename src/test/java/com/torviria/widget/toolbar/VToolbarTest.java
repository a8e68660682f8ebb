package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The title bar of the screens: menu items that tell the screen which one was clicked, and the edit mode bar. */
@RunWith(RobolectricTestRunner.class)
public class VToolbarTest {

    @Test
    public void aClickOnAMenuItemTellsTheListenerWhichItem() {
        Context context = RuntimeEnvironment.getApplication();
        VToolbar toolbar = new VToolbar(context);
        int done = toolbar.addMenuItem("Done");
        int more = toolbar.addMenuItem("More");
        final List<Integer> clicked = new ArrayList<>();
        toolbar.setMenuItemClickListener(new VToolbarInternal.MenuItemClickListener() {
            @Override
            public boolean onMenuItemClicked(MenuItem menuItem) {
                clicked.add(menuItem.getItemId());
                return true;
            }
        });

        toolbar.findMenuItemView(more).performClick();
        toolbar.findMenuItemView(done).performClick();

        assertEquals(2, clicked.size());
        assertEquals(more, (int) clicked.get(0));
        assertEquals(done, (int) clicked.get(1));
        assertEquals("Done", ((TextView) toolbar.findMenuItemView(done)).getText().toString());
        assertSame(toolbar.getActionMenuView(), toolbar.findMenuItemView(done).getParent());
    }

    @Test
    public void theCheckBoxMenuItemIsAddedOnceAndReportsItsClick() {
        VToolbar toolbar = new VToolbar(RuntimeEnvironment.getApplication());
        final List<Integer> clicked = new ArrayList<>();
        toolbar.setMenuItemClickListener(new VToolbarInternal.MenuItemClickListener() {
            @Override
            public boolean onMenuItemClicked(MenuItem menuItem) {
                clicked.add(menuItem.getItemId());
                return true;
            }
        });

        int id = VToolBarVCheckBoxUtils.addMenuItemVCheckBox(toolbar);
        assertEquals(id, VToolBarVCheckBoxUtils.addMenuItemVCheckBox(toolbar));
        assertEquals(1, toolbar.getActionMenuView().getChildCount());
        VToolBarVCheckBoxUtils.getMenuItemVCheckBox(toolbar).performClick();

        assertEquals(1, clicked.size());
        assertEquals(id, (int) clicked.get(0));
    }

    @Test
    public void menuItemsAreHiddenDisabledAndCleared() {
        VToolbar toolbar = new VToolbar(RuntimeEnvironment.getApplication());
        int id = toolbar.addMenuItem("Share");

        toolbar.setMenuItemVisible(id, false);
        toolbar.setMenuItemEnabled(id, false);
        assertEquals(View.GONE, toolbar.findMenuItemView(id).getVisibility());
        assertEquals(false, toolbar.findMenuItemView(id).isEnabled());

        toolbar.removeAllMenuItems();
        assertNull(toolbar.findMenuItemView(id));
    }

    @Test
    public void editModeShowsTheEditBarAndRoutesItsButtons() {
        VToolbar toolbar = new VToolbar(RuntimeEnvironment.getApplication());
        final List<String> clicked = new ArrayList<>();
        toolbar.setLeftButtonClickListener(v -> clicked.add("left"));
        toolbar.setRightButtonClickListener(v -> clicked.add("right"));
        toolbar.setEditMode(true);
        toolbar.setLeftButtonText("Cancel");
        toolbar.setRightButtonText("Select all");

        View editBar = (View) toolbar.getRightButton().getParent();
        assertEquals(View.VISIBLE, editBar.getVisibility());
        toolbar.getLeftButton().performClick();
        toolbar.getRightButton().performClick();
        assertEquals("left", clicked.get(0));
        assertEquals("right", clicked.get(1));
        assertEquals("Select all", toolbar.getRightButton().getText().toString());

        toolbar.setEditMode(false);
        assertEquals(View.GONE, editBar.getVisibility());
    }
}
