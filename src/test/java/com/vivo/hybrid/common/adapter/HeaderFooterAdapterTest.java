package com.vivo.hybrid.common.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hybrid.common.view.BaseRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    /** A plain list of texts, one TextView a row. */
    private static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void changedItemBelowAHeaderIsRebound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecyclerView list = new BaseRecyclerView(activity);
        TextView header = new TextView(activity);
        header.setText("header");
        list.addHeaderView(header);
        TextAdapter adapter = new TextAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        adapter.items.set(0, "a2");
        adapter.notifyItemChanged(0);
        layout(list);

        // Row 0 is the header, so the first item sits at row 1.
        assertEquals("header", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("a2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }
}
