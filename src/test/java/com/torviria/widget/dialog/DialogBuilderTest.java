package com.torviria.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The screens' dialogs: built with a title, a message and buttons; a button answers and closes. */
@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    @Test
    public void aButtonTellsItsListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> answers = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> answers.add(which);
        Dialog dialog = new VDialogBuilder(activity, -1)
                .setTitle("Delete device")
                .setMessage("The device leaves the home.")
                .setPositiveButton("Delete", listener)
                .setNegativeButton("Cancel", listener)
                .createDialog();
        dialog.show();
        VDialog vDialog = (VDialog) dialog;

        TextView message = vDialog.getMessageView();
        assertEquals("The device leaves the home.", message.getText().toString());
        assertEquals(View.GONE, vDialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertTrue(vDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(1, answers.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) answers.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aListItemTellsItsPositionAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> answers = new ArrayList<>();
        Dialog dialog = new VDialogBuilder(activity, -1)
                .setTitle("Room")
                .setItems(new CharSequence[]{"Kitchen", "Bedroom"}, (d, which) -> answers.add(which))
                .createDialog();
        dialog.show();
        android.widget.ListView list = findList(dialog.getWindow().getDecorView());
        list.performItemClick(null, 1, 1);

        assertEquals(1, (int) answers.get(0));
        assertFalse(dialog.isShowing());
    }

    private static android.widget.ListView findList(android.view.View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
