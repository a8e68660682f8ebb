package com.vivo.vhome.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The tag lists of the room and store search screens: tags from an adapter, wrapped lines, selection. */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    private TagAdapter<String> adapter(List<String> words) {
        return new TagAdapter<String>(words) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                return tv;
            }
        };
    }

    @Test
    public void clickReportsTagAndTogglesSelection() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        TagAdapter<String> adapter = adapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.setSelectedList(new HashSet<>(Collections.singletonList(2)));
        layout.setAdapter(adapter);
        final List<String> events = new ArrayList<>();
        layout.setOnTagClickListener((view, position, parent) -> events.add("click" + position));
        layout.setOnItemSelectListener((pos, selected) -> events.add(pos + ":" + selected));

        assertEquals(3, layout.getChildCount());
        assertTrue(layout.getChildAt(2).isSelected());
        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        assertEquals(Arrays.asList("click0", "0:true", "click2", "2:false"), events);

        // A rebuild after a data change keeps the clicked selection.
        adapter.notifyDataChanged();
        assertTrue(layout.getChildAt(0).isSelected());
        assertFalse(layout.getChildAt(2).isSelected());
    }

    @Test
    public void aNewPreSelectionReplacesTheShownSelection() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        TagAdapter<String> adapter = adapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.setSelectedList(new HashSet<>(Collections.singletonList(0)));
        layout.setAdapter(adapter);

        adapter.setSelectedList(new HashSet<>(Collections.singletonList(1)));
        assertFalse(layout.getChildAt(0).isSelected());
        assertTrue(layout.getChildAt(1).isSelected());
        assertEquals(new HashSet<>(Collections.singletonList(1)), layout.getSelectedList());
    }

    @Test
    public void tagsWrapOntoANewLine() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(layout.getContext()), new ViewGroup.MarginLayoutParams(40, 10));
        }
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        assertEquals(20, layout.getMeasuredHeight());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(10, layout.getChildAt(2).getTop());
    }
}
