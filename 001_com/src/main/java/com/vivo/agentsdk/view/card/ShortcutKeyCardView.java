/*
 * Homepage card with three tiles, each wired to its own click handler in initViews. The translate
 * tile starts the translation app's activity when that app is installed; otherwise it stores false
 * under a translation preference key. The teach tile only checks the login state. The my-commands
 * tile requires login and a network connection, then starts CreateQuickCommandActivity.
 */
package com.vivo.agentsdk.view.card;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.util.NetworkUtil2;
import com.vivo.agentsdk.util.ToastUtil2;
import com.vivo.agentsdk.util.PreferenceUtil2;
import com.vivo.agentsdk.view.activities.CreateQuickCommandActivity;

public class ShortcutKeyCardView extends JoviHomepageBaseCardView {
    private RelativeLayout translateCard;
    private RelativeLayout teachCommandCard;
    private RelativeLayout myselfCommandCard;
    /**
     * Constructor context, used as the package context of the CreateQuickCommandActivity intent,
     * while startActivity itself goes through the application context.
     */
    private Context mContext;

    public ShortcutKeyCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ShortcutKeyCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ShortcutKeyCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public void initViews() {
        translateCard = (RelativeLayout) findViewById(R.id.translate_card_view);
        teachCommandCard = (RelativeLayout) findViewById(R.id.teach_command_card_view);
        myselfCommandCard = (RelativeLayout) findViewById(R.id.myself_command_card_view);
        translateCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the app is not installed, only the preference is set to false; nothing is
                // launched and no message is shown.
                if (!AppSelectUtil.isAppInstalled(AppContext.getContext(), "com.vivo.aitranslate")){
                    PreferenceUtil2.putValue("translation.open_translation", false);
                }
                else
                {
                    try {
                        ComponentName componentName = new ComponentName("com.vivo.aitranslate", "com.vivo.aitranslate.view.activity.TranslateActivity");
                        Intent intent = new Intent();
                        intent.putExtra("from", 1004);
                        intent.setComponent(componentName);
                        // NEW_TASK is needed because the start goes through the application
                        // context rather than an activity. CLEAR_TOP brings an existing instance
                        // forward instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getContext().startActivity(intent);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        teachCommandCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgentReady();
            }
        });
        myselfCommandCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, nothing happens and no message is shown. When logged in but
                // offline, a no-network toast replaces the launch.
                if (isAgentReady()) {
                    if (!NetworkUtil2.isNetworkAvailable(AppContext.getContext())) {
                        ToastUtil2.showToast(AppContext.getContext(), R.string.no_net_warning_text, Toast.LENGTH_SHORT);
                    }
                    else{
                        Intent intent = new Intent(mContext, CreateQuickCommandActivity.class);
                        intent.putExtra("path", "02");
                        // Android P and later reject an activity start from a non-activity context
                        // without NEW_TASK, so the flag is added there.
                        if (ReflectionHelper.isAndroidPOrLater()) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        AppContext.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Readiness here means only the login state reported by LoginUtil.
     */
    private boolean isAgentReady() {
        return LoginUtil.isLoggedIn(AppContext.getContext());
    }
}
