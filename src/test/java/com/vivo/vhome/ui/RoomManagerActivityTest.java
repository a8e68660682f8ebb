package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.ui.adapter2.RoomManagerListAdapter;
import com.vivo.vhome.ui.widget.RoomListItemLayout;
import com.vivo.vhome.ui.widget.funtouch.AlertDialogEditTextLayout;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import standin.ServerStandIn;

/** Job 5: the family's name set on the room page is sent to the cloud and kept once it answers. */
@RunWith(RobolectricTestRunner.class)
public class RoomManagerActivityTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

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
    public void familyNameIsSetThroughTheCloud() throws Exception {
        RoomManagerActivity activity = Robolectric.buildActivity(RoomManagerActivity.class).setup().get();
        activity.findViewById(R.id.family_name_layout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, AlertDialogEditTextLayout.class, null).getEditText().setText("Lakehouse");
        View ok = find(root, TextView.class, activity.getString(R.string.ok));
        while (!ok.hasOnClickListeners()) {
            ok = (View) ok.getParent();
        }
        ok.performClick();
        for (int i = 0; i < 200 && (SharedPreferencesUtils.getString4("home_name", "").isEmpty() || dialog.isShowing()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Lakehouse", SharedPreferencesUtils.getString4("home_name", ""));
        assertFalse(dialog.isShowing());
    }

    private static RoomInfo roomWithADevice(int roomId, String name) {
        RoomInfo room = new RoomInfo();
        room.setRoomId(roomId);
        room.setRoomName(name);
        room.setDevice(new ArrayList<>(Arrays.asList(new DeviceInfo())));
        return room;
    }

    private static void tap(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), TextView.class, text);
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
    }

    @Test
    public void deleteConfirmedOnSecondRoomDeletesThatRoom() {
        RoomEditActivity activity = Robolectric.buildActivity(RoomEditActivity.class).setup().get();
        RoomInfo kitchen = roomWithADevice(1, "Kitchen");
        RoomInfo study = roomWithADevice(2, "Study");
        List<String> deleted = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RoomManagerListAdapter(activity, new ArrayList<>(Arrays.asList(kitchen, study)),
                room -> deleted.add(room.getRoomName())));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The user opens the kitchen's delete dialog and cancels it, then confirms the study's.
        ((RoomListItemLayout) list.getChildAt(0)).getLeftIconIv().performClick();
        tap(ShadowDialog.getLatestDialog(), activity.getString(R.string.cancel));
        ((RoomListItemLayout) list.getChildAt(1)).getLeftIconIv().performClick();
        tap(ShadowDialog.getLatestDialog(), activity.getString(R.string.delete));

        assertEquals(Arrays.asList("Study"), deleted);
    }
}
