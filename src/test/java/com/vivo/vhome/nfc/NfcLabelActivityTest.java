package com.vivo.vhome.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.nfc.ui.NfcLabelActivity;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the NFC label page lists its actions by title, and the "writing" dialog opens. */
@RunWith(RobolectricTestRunner.class)
public class NfcLabelActivityTest {

    @Test
    public void actionsHaveTitlesAndWritingDialogOpens() {
        VHomeUtils.setShowUserInstructions(false);
        NfcLabelActivity activity = Robolectric.buildActivity(NfcLabelActivity.class).setup().get();

        VListContent keyBoost = activity.findViewById(R.id.nfc_key_boost);
        assertEquals(activity.getString(R.string.nfc_key_boost), keyBoost.getTitleView().getText().toString());
        // The writing dialog has no positive button; its styling must still apply.
        Dialog writing = DialogHelper2.createNfcWriteDialog(activity, 1, null, null, null);
        assertTrue(writing.isShowing());
    }
}
