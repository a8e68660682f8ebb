package com.vivo.agentsdk.view.custom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppellationPreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private TextView bind(AppellationPreference preference) {
        View view = preference.onCreateView(new FrameLayout(context));
        preference.onBindView(view);
        return view.findViewById(R.id.appellation_summary);
    }

    @Test
    public void showsStoredAppellation() {
        PreferenceUtil.putValueSync(context, "agent_appellation", "Boss");
        AppellationPreference preference = new AppellationPreference(context, null);

        TextView summary = bind(preference);

        assertEquals("Boss", summary.getText().toString());
        preference.setSummary("Chief");
        assertEquals("Chief", summary.getText().toString());
    }

    @Test
    public void showsNoneWhenNothingStored() {
        AppellationPreference preference = new AppellationPreference(context, null);
        preference.setSummary("ignored before bind");

        TextView summary = bind(preference);

        assertEquals(context.getString(R.string.none), summary.getText().toString());
    }
}
