package com.vivo.vhome.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's bottom dialogs: the password dialog hands the typed password to its button listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void passwordTypedInThePasswordDialogReachesTheConfirmButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] confirmed = new String[1];
        BottomDialog dialog = DialogHelper.showPasswordDialog(activity, "Wi-Fi", "", new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int index) {
                if (index == 1) {
                    confirmed[0] = getText();
                }
            }
        });
        View root = dialog.getWindow().getDecorView();

        find(root, VEditText.class, null).setText("secret12");
        find(root, TextView.class, activity.getString(R.string.ok)).performClick();

        assertEquals("secret12", confirmed[0]);
    }
}
