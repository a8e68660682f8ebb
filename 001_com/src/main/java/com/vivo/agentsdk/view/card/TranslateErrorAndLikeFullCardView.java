/*
 * Full-size feedback card that joins three child cards, error report, like and go-to-translation,
 * and routes their clicks through one handler once the layout is inflated. Reporting an error dims
 * and disables the like card, and a like, allowed only when logged in, dims and disables the error
 * card. The translation tap starts the translation activity if that package is installed, and
 * otherwise stores false under the open_translation preference.
 */
package com.vivo.agentsdk.view.card;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.util.PreferenceUtil2;
import com.vivo.agentsdk.util.ToastUtil;

public class TranslateErrorAndLikeFullCardView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private ErrorFullView errorCard;
    private LikeFullView likeCard;
    private OpenTranslationFullView translationCard;

    public TranslateErrorAndLikeFullCardView(Context context) {
        super(context);
        this.mContext = context;
    }

    public TranslateErrorAndLikeFullCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TranslateErrorAndLikeFullCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so the lookup runs here and not in the
        // constructors.
        super.onFinishInflate();
        initChildViews();
    }

    private boolean isLoggedIn() {
        return LoginUtil.isLoggedIn(mContext.getApplicationContext());
    }

    private void initChildViews() {
        errorCard = findViewById(R.id.error_full_card);
        likeCard = findViewById(R.id.like_full_card);
        translationCard = findViewById(R.id.go_translate_card);

        errorCard.setOnClickListener(this);
        likeCard.setOnClickListener(this);
        translationCard.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.error_full_card) { // 纠错
            errorCard.showError();
            // Alpha 0.3 with the disabled state greys out the other feedback choice.
            likeCard.setEnabled(false);
            likeCard.setAlpha(0.3f);
        } else if (id == R.id.like_full_card) { // 喜欢
            if (isLoggedIn()) {
                likeCard.performLike();
                errorCard.setEnabled(false);
                errorCard.setAlpha(0.3f);
            } else {
                // Without login only a toast is shown and both cards stay enabled.
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.cannot_like_before_login), Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.go_translate_card) { // 翻译
            boolean isInstall = AppSelectUtil.isAppInstalled(AppContext.getContext(), "com.vivo.aitranslate");
            if (!isInstall) {
                PreferenceUtil2.putBoolean("translation.open_translation", false);
            } else {
                // A failed start, such as a missing activity, is caught and printed, so the tap
                // then does nothing.
                try {
                    ComponentName comp = new ComponentName("com.vivo.aitranslate",
                            "com.vivo.aitranslate.view.activity.TranslateActivity");
                    Intent translateIntent = new Intent();
                    translateIntent.putExtra("from", 1004);
                    translateIntent.setComponent(comp);
                    translateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppContext.getContext().startActivity(translateIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
