/*
 * Shows a feedback form for one app. launch packs the package name, icon URL, ID and game flag
 * into the intent, and onCreate reads them back to choose the title, show the icon and name, and
 * build a FeedbackView. The name and version come from a cache entry looked up by package name. A
 * FeedbackPresenter built over that view is started at once. A text watcher keeps a live count of
 * the content length against a 200-character limit.
 */
package com.vivo.hybrid.main.company.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.R;
import com.vivo.hybrid.common.utils.ThemeUtils;
import com.vivo.hybrid.main.activity.BaseActivity;

import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;

public class FeedbackActivity extends BaseActivity {
    /**
     * Used only for the counter text and its red color.
     */
    private static final int MAX_INPUT_TEXT_COUNT = 200;

    public static final String PARAM_ICON_URL = "PARAM_ICON_URL";
    public static final String PARAM_PACKAGE_NAME = "PARAM_PACKAGE_NAME";
    public static final String PARAM_RPK_ID = "PARAM_RPK_ID";
    public static final String PARAM_RPK_GAME = "PARAM_RPK_GAME";
    /**
     * Read from the intent in onCreate; it chooses which back text the title bar shows.
     */
    private boolean mGame;

    public static void launch(Context context, long rpkId, String packageName, String iconUrl, boolean game) {
        // A null context or empty package name starts nothing; the icon URL may be null.
        if ((context == null) || TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(PARAM_PACKAGE_NAME, packageName);
        intent.putExtra(PARAM_ICON_URL, iconUrl);
        intent.putExtra(PARAM_RPK_ID, rpkId);
        intent.putExtra(PARAM_RPK_GAME, game);
        context.startActivity(intent);
    }

    /**
     * 反馈持有，分离FeedbackActivity逻辑和Feedback功能实现
     */
    private FeedbackPresenter mFeedbackPresenter;
    private TextView mInputCharCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_activity);
        ThemeUtils.setStatusBarBlackText(this, R.id.status_bar_background);

        //如果params没有这个值，mGame默认为false
        mGame = getIntent().getBooleanExtra(PARAM_RPK_GAME, false);

        initView();
    }

    /**
     * 初始化title，设置View
     */
    private void initView() {
        //游戏使用单独的title文字
        if (mGame) {
            getTitleBar().setStyleAndTitle(1, R.string.title_bar_game_back_text);
        } else {
            getTitleBar().setStyleAndTitle(1, R.string.title_bar_back_text);
        }

        mInputCharCount = (TextView)findViewById(R.id.input_char_count);
        // The counter starts as 0/200 before anything is typed.
        mInputCharCount.setText(String.valueOf(0) + "/" + String.valueOf(MAX_INPUT_TEXT_COUNT));

        EditText feedbackContent = (EditText)findViewById(R.id.feedback_content);
        // Only the content field is watched; the contact field has no counter.
        feedbackContent.addTextChangedListener(new FeedbackContentTextWatcher());

        EditText feedbackContact = (EditText)findViewById(R.id.feedback_contact);
        Button submitBtn = (Button)findViewById(R.id.submit_feedback_btn);

        TextView appNameTextView = (TextView)findViewById(R.id.feedback_app_name);
        SimpleDraweeView appIcon = (SimpleDraweeView)findViewById(R.id.feedback_app_img);
        String iconName = getIntent().getStringExtra(PARAM_ICON_URL);
        // Without an icon URL the image view keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(iconName)) {
            appIcon.setImageURI(iconName);
        }

        // Defaults to 0 when the extra is missing.
        long rpkId = getIntent().getLongExtra(PARAM_RPK_ID, 0);
        String rpkPackageName = getIntent().getStringExtra(PARAM_PACKAGE_NAME);
        // 查询app name，version code，version name 填入表单
        AppInfo info = CacheStorage.getInstance(this.getApplicationContext())
            .getCache(rpkPackageName).getAppInfo();
        // Only the name is shown directly; the version code and version name go to the view
        // instead.
        appNameTextView.setText(info.getName());

        // The view gets both input fields, the submit button and the app's identity, with the
        // version code passed as a string.
        FeedbackView feedbackView = new FeedbackView(feedbackContent, feedbackContact, submitBtn,
            rpkPackageName, rpkId, String.valueOf(info.getVersionCode()), info.getVersionName());
        mFeedbackPresenter = new FeedbackPresenter(feedbackView);
        // Started only after every view above is found and wired.
        mFeedbackPresenter.start();
    }

    /**
     * 显示输入的字数，超过200字时标红
     */
    class FeedbackContentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
            // The count is the whole text length at each change, so 45 characters show as 45/200.
            mInputCharCount.setText(String.valueOf(s.length() + "/" + String.valueOf(MAX_INPUT_TEXT_COUNT)));
            // Length is only flagged, not cut: 201 characters shows 201/200 in red, and dropping
            // back to 200 or fewer restores the grey color.
            if (s.length() > MAX_INPUT_TEXT_COUNT) {
                mInputCharCount.setTextColor(Color.RED);
            } else {
                mInputCharCount.setTextColor(getResources().getColor(R.color.text_color_999999));
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {

        }
    }
}
