/*
 * Shows one crash record, received as the serializable extra "extra_crash_info", as scrollable
 * HTML-formatted text, and closes with a toast when the extra is missing. The header fields and
 * the stack are built as coloured font blocks, joined, then converted with newlines turned into
 * line breaks. A click on the "more" view reaches onMoreClicked through CrashDetailClickListener,
 * which opens the crash list and finishes this screen.
 */
package com.iflytek.crashcollect.notifier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.crashcollect.R;
import com.iflytek.speechsdk.pro.CrashDetailClickListener;
import com.iflytek.speechsdk.pro.CrashInfo;
import com.iflytek.speechsdk.pro.CrashLog;

/**
 * 展示crash详情的界面<br>
 * crash列表点击后弹出
 * 
 */
public class CrashDetailActivity extends Activity {

    /**
     * Set in onCreate from the intent; bindCrashInfo runs only after it is known to be non-null.
     */
    private CrashInfo crashInfo;

    private TextView detailView;
    private TextView moreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crashcollector_crashdetail);

        // Views must exist before bindCrashInfo writes into detailView.
        initViews();

        // The key must match the one CrashListActivity uses in putExtra.
        crashInfo = (CrashInfo) getIntent().getSerializableExtra("extra_crash_info");
        if (null == crashInfo) {
            Toast.makeText(this, "崩溃信息为空", Toast.LENGTH_LONG).show();
            // Returning after finish keeps bindCrashInfo from running on a null record.
            finish();
            return;
        }

        bindCrashInfo();
    }

    private void initViews() {
        detailView = (TextView) findViewById(R.id.tv_crashcollector_crashdetail);
        detailView.setMovementMethod(ScrollingMovementMethod.getInstance());

        moreView = (TextView) findViewById(R.id.tv_crashcollector_more);
        moreView.setOnClickListener(new CrashDetailClickListener(this));
    }

    private void bindCrashInfo() {
        // crash类型：1 native，2 anr，4 exception，其他为java crash
        String crashType = "Java Crash";
        // Any code other than 1, 2 or 4 keeps the default label; for example crashType 3 or 0
        // shows as Java Crash.
        if (crashInfo.crashType == 1) {
            crashType = "Native Crash";
        } else if (crashInfo.crashType == 2) {
            crashType = "Anr";
        } else if (crashInfo.crashType == 4) {
            crashType = "Exception";
        }

        // Each header line ends in a newline that becomes a break tag once the full text is
        // assembled.
        String name = String.format("<font color='%s'>%s</font> ", "#c48a47", crashInfo.exName + "\n");
        String version = String.format("<font color='%s'>version = %s, \tchannel = %s\n</font> ", "#c48a47",
                crashInfo.appVersion, crashInfo.channel);
        String ctime = String.format("<font color='%s'>%s</font> ", "#c48a47", "crashtime = " + crashInfo.crashTime
                + "\n");
        String ctype = String.format("<font color='%s'>%s</font> ", "#c48a47", "crashtype = " + crashType + "\n");
        String uid = String.format("<font color='%s'>%s</font> ", "#c48a47", "uid = " + crashInfo.uid + "\n");
        String imei = String.format("<font color='%s'>%s</font> ", "#c48a47", "imei = " + crashInfo.deviceImei + "\n");
        String ct = String.format("<font color='%s'>%s</font> ", "#c48a47",
                "crasththread = " + crashInfo.crashThreadName + "(" + crashInfo.crashThread + ")\n");
        // The stack is stored with "!@#" between lines; tabs are removed and each separator
        // becomes a newline.
        String info = crashInfo.crashStack;
        info = info.replace("\t", "");
        info = info.replace("!@#", "\n");
        // Escaping before wrapping keeps frame text such as "<init>" visible as "&lt;init&gt;"
        // instead of being read as a tag, while the font tag added next stays real markup.
        info = TextUtils.htmlEncode(info);
        info = String.format("<font color='%s'>%s</font> ", "#998bb5", info);

        String text = name + version + ctime + ctype + uid + imei + ct + "\n\n" + info;

        // Html.fromHtml treats plain newlines as spaces, so they are turned into break tags first;
        // a stack "at A!@#at B" shows on two lines.
        text = text.replaceAll("\n", "<br>");
        detailView.setText(Html.fromHtml(text));
    }

    /**
     * 打开crash列表
     */
    public static void onMoreClicked(final CrashDetailActivity context) {
        context.openCrashList();
    }

    /**
     * 转入CrashListActivity
     */
    private void openCrashList() {
        try {
            Intent intent = new Intent(CrashDetailActivity.this, CrashListActivity.class);
            // CLEAR_TOP brings an existing list screen to the front instead of stacking a new
            // copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // Finishing keeps this detail screen off the back stack once the list is shown.
            finish();
        } catch (Exception e) {
            // A failure to start the list is logged only when CrashLog is enabled; the screen then
            // stays open.
            if (CrashLog.isEnabled()) {
                CrashLog.error(CrashDetailActivity.class.getSimpleName(), "onClickedMore error", e);
            }
        }
    }
}
