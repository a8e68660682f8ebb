/*
 * Home page header that shows a logged-in or logged-out avatar, message and action button, plus up
 * to two server-driven cards. setLoginState first renders cards cached as JSON in the
 * operation_card preferences and then queries the server. A 200 response is handled on the UI
 * thread, where the first card of each type is written back to the cache and bound. The
 * introduction card is shown only while logged in, and the action button posts a bus event.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.PrefsUtils;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * <p>设置登录态时，先用保存在本地的 introduction 和 operation 来渲染；</p>
 * <p>再从服务器异步获取 introduction 和 operation，更新本地数据和布局。</p>
 */
public class HomePageOperationLayout extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "HomePageOperationLayout";

    private ImageView avatarView;
    private TextView infoView;
    private TextView actionButton;

    private OperationCardLayout operationCardView;
    private OperationCardLayout introductionCardView;

    /**
     * Read when the server response is handled, so the introduction card follows the login state
     * at that moment, not the state when the request was sent.
     */
    private boolean loggedIn;

    public HomePageOperationLayout(Context context) {
        this(context, null);
    }

    public HomePageOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_page_operation_layout, this);
        avatarView = findViewById(R.id.avatar);
        infoView = findViewById(R.id.info);

        actionButton = findViewById(R.id.btn);
        actionButton.setOnClickListener(this);

        operationCardView = findViewById(R.id.operation_card_view);
        introductionCardView = findViewById(R.id.introduction_card_view);
    }

    /**
     * A null card sets its view GONE. A non-null card is bound, and bind makes its view VISIBLE
     * again, so a view hidden by an earlier call is shown when later data binds to it.
     */
    private void bindCards(OperationCardInfo operation, OperationCardInfo introduction) {
        if (operation != null) {
            operationCardView.bind(operation);
        } else {
            operationCardView.setVisibility(GONE);
        }

        if (introduction != null) {
            introductionCardView.bind(introduction);
        } else {
            introductionCardView.setVisibility(GONE);
        }
    }

    /**
     * Order matters: header views are set first, then cached cards give an immediate render, then
     * a network query follows whose result may replace them. Each call sends a new query.
     */
    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (loggedIn) {
            avatarView.setImageResource(R.drawable.icon_no_device);
            actionButton.setText(R.string.device_add);
            infoView.setText(R.string.home_page_user_info_primary_logged);
            // The cast needs the avatar's parent to be a RelativeLayout. Width and height come
            // from one dimension, so the avatar stays square in both states.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            params.width = ScreenUtils.getDimenPixelSize(R.dimen.home_page_operation_icon_width_logged);
            params.height = ScreenUtils.getDimenPixelSize(R.dimen.home_page_operation_icon_width_logged);
            avatarView.setLayoutParams(params);
        } else {
            avatarView.setImageResource(R.drawable.account_default_icon);
            actionButton.setText(R.string.account_logout);
            infoView.setText(R.string.home_page_user_info_summary);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            params.width = ScreenUtils.getDimenPixelSize(R.dimen.home_page_operation_icon_width_logout);
            params.height = ScreenUtils.getDimenPixelSize(R.dimen.home_page_operation_icon_width_logout);
            avatarView.setLayoutParams(params);
        }

        Gson gson = new Gson();

        // 使用之前保存到本地的 operation 和 introduction 渲染布局
        OperationCardInfo operationInfo = null;
        try {
            // With no cached value the empty default parses to null, so the card is hidden.
            // Malformed JSON is caught below and also leaves null.
            operationInfo = gson.fromJson(PrefsUtils.getStringFromPrefs("operation", "", "operation_card"), OperationCardInfo.class);
            VHomeLog.logDebug(TAG, "load operation: " + operationInfo);
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithThrowable(TAG, "load operation failed: ", e);
        }

        OperationCardInfo introductionInfo = null;
        try {
            introductionInfo = gson.fromJson(PrefsUtils.getStringFromPrefs("introduction", "", "operation_card"), OperationCardInfo.class);
            VHomeLog.logDebug(TAG, "load introduction: " + introductionInfo);
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithThrowable(TAG, "load introduction failed: ", e);
        }

        // When logged out, null is always passed for the introduction, which hides that card even
        // if a cached copy exists.
        bindCards(operationInfo, loggedIn ? introductionInfo : null);

        // 异步获取 operation 和 introduction 数据
        loadOperationInfo();
    }

    private void loadOperationInfo() {
        RequestHelper.queryOperationCard(new RequestHelper.ResultCallback3<OperationCardInfo>() {
            @Override
            public void onResult(final RequestHelper.RequestResult<OperationCardInfo> result) {
                VHomeLog.logDebug(TAG, "[updateInfo.onResponse] result: " + result);
                // On any other code nothing changes, and the cached cards stay on screen and in
                // preferences.
                if (result.resultCode != 200) {
                    return;
                }
                // Parsing, caching and binding are posted through the view's message queue so they
                // run on the UI thread, as view updates require.
                post(new Runnable() {
                    @Override
                    public void run() {
                        OperationCardInfo operation = null;
                        OperationCardInfo introduction = null;
                        // The type match ignores case, and the first card of each type wins. For
                        // example, data with two operation cards and one introduction keeps the
                        // first operation card. Cards of other types are skipped.
                        for (OperationCardInfo card : result.data) {
                            if (operation == null && "operation".equalsIgnoreCase(card.getCardType())) {
                                operation = card;
                            } else if (introduction == null && "introduction".equalsIgnoreCase(card.getCardType())) {
                                introduction = card;
                            }
                        }

                        // A missing card is saved as an empty string, so the next setLoginState
                        // loads null and hides it instead of showing stale data.
                        String operationJson = "";
                        if (operation != null) {
                            Gson gson = new Gson();
                            operationJson = gson.toJson(operation);
                            VHomeLog.logDebug(TAG, "[updateInfo.onResponse] operation: " + operationJson);
                        }
                        PrefsUtils.setStringInPrefs("operation", operationJson, "operation_card");

                        String introductionJson = "";
                        if (introduction != null) {
                            Gson gson = new Gson();
                            introductionJson = gson.toJson(introduction);
                            VHomeLog.logDebug(TAG, "[updateInfo.onResponse] introduction: " + introductionJson);
                        }
                        PrefsUtils.setStringInPrefs("introduction", introductionJson, "operation_card");

                        bindCards(operation, loggedIn ? introduction : null);
                    }
                });
            }
        }, 1, AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getAccessToken());
    }

    @Override
    public void onClick(View v) {
        // Every click posts event code 4102, whichever label the button shows.
        RxBus.getInstance().post(new NormalEvent(4102));
    }
}
