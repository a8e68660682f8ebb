package com.torviria.widget.address.dialog.uilayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;

import com.torviria.widget.address.R;
import com.torviria.widget.address.dialog.base.AddressTheme;
import com.torviria.widget.address.dialog.data.AddressItem;
import com.torviria.widget.address.dialog.model.AddressViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The address picker's hot row shows the names of the path it was last given. */
@RunWith(RobolectricTestRunner.class)
public class AddressHotAdapterTest {

    @Test
    public void hotRowShowsANewPathOfTheSameLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressViewModel model = new AddressViewModel(activity, new AddressView() {
            public void showItem(int i, String s, boolean c, ArrayMap<String, List<AddressItem>> d, boolean r) { }
            public void showAlphabet(String[] keys) { }
            public void showHotLines(int i, String[] values) { }
        }, 3);
        AddressHotAdapter adapter = new AddressHotAdapter(activity, 0, model, new Theme());
        AddressAdapter.ItemViewHolder holder = adapter.createItemViewHolder(new FrameLayout(activity),
                AddressViewModel.ViewType.HOT.getValue());

        model.setData(new String[]{"Beijing"}, "{}", null);
        adapter.bindItemView(holder, 0);
        model.setData(new String[]{"Shanghai"}, "{}", null);
        adapter.bindItemView(holder, 0);

        Flow flow = holder.itemView.findViewById(R.id.hot_flow);
        TextView hot = holder.itemView.findViewById(flow.getReferencedIds()[0]);
        assertEquals("Shanghai", hot.getText().toString());
    }

    private static class Theme implements AddressTheme {
        public void setNightMode(int nightMode) { }
        public boolean isNightMode() { return false; }
        public int getItemHeight(Context context) { return -1; }
        public int getSelectedTextColor(Context context) { return Color.BLACK; }
        public Drawable getBackgroundDrawable(Context context) { return null; }
        public int getTextSize(Context context) { return 0; }
        public int getIndexWidth(Context context) { return 0; }
        public int getDividerColor(Context context) { return 0; }
        public ColorStateList getItemTextColors(Context context) { return null; }
        public int getHighlightTextColor(Context context) { return Color.BLACK; }
        public int getNormalTextColor(Context context) { return Color.BLACK; }
        public int getPaddingStart(Context context) { return -1; }
        public int getPaddingEnd(Context context) { return -1; }
    }
}
