package com.vivo.agentsdk.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.IntentChooseCardData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentChooseAdapterTest {

    private static IntentChooseCardData.IntentChooseItemData app(String packageName, String name) {
        IntentChooseCardData.IntentChooseItemData item = new IntentChooseCardData.IntentChooseItemData(packageName);
        item.setAppName(name);
        item.setAppIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return item;
    }

    @Test
    public void recycledRowShowsItsNewApp() {
        Context context = RuntimeEnvironment.getApplication();
        List<IntentChooseCardData.IntentChooseItemData> items = new ArrayList<>();
        items.add(app("com.example.mail", "Mail"));
        items.add(app("com.example.maps", "Maps"));
        IntentChooseAdapter adapter = new IntentChooseAdapter(context, R.layout.intent_choose_card_item, items,
                IntentChooseCardData.IntentType.CHOOSEAPP);
        LinearLayout parent = new LinearLayout(context);

        View row = adapter.getView(0, null, parent);
        View recycled = adapter.getView(1, row, parent);

        assertSame(row, recycled);
        assertEquals("Maps", ((TextView) recycled.findViewById(R.id.intent_choose_name)).getText().toString());
        assertEquals("2. ", ((TextView) recycled.findViewById(R.id.intent_choose_order)).getText().toString());
    }
}
