package com.vivo.agentsdk.view.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.vivo.agentsdk.model.bean.CommandStepBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickCommandDetailStepAdapterTest {

    private static CommandStepBean step(String content) {
        CommandStepBean bean = new CommandStepBean();
        bean.setContent(content);
        return bean;
    }

    @Test
    public void dragUnderAHeaderSwapsTheDraggedSteps() {
        Context context = RuntimeEnvironment.getApplication();
        List<CommandStepBean> steps = new ArrayList<>();
        steps.add(step("open"));
        steps.add(step("search"));
        steps.add(step("play"));
        QuickCommandDetailStepAdapter adapter = new QuickCommandDetailStepAdapter(context, steps);
        adapter.setHeaderView(new View(context));

        // Adapter position 3 is the last step, 2 the one above it.
        adapter.move(3, 2);

        assertEquals("open", steps.get(0).getContent());
        assertEquals("play", steps.get(1).getContent());
        assertEquals("search", steps.get(2).getContent());
    }
}
