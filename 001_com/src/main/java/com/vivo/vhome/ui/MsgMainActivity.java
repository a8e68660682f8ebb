package com.vivo.vhome.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.MsgInfo;
import com.vivo.vhome.ui.widget.MsgMainItemLayout;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;

/**
 * 消息中心：系统消息和设备分享消息两个分类，各显示最新一条，点击进入该分类的列表页
 */
public class MsgMainActivity extends BaseActivity {
    private MsgMainItemLayout[] mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_main);
        mTitleView.setTitle(getString(R.string.msg_center));
        mItems = new MsgMainItemLayout[]{findViewById(R.id.msg_sys_item), findViewById(R.id.msg_share_item)};
        int[] titles = {R.string.msg_sys_type, R.string.msg_device_share_type};
        for (int i = 0; i < mItems.length; i++) {
            final int type = i;
            mItems[i].setPrimaryText(titles[i]);
            mItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils2.gotoMsgSub(MsgMainActivity.this, type);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String openId = AccountManager2.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mItems.length; i++) {
                    final int type = i;
                    final ArrayList<MsgInfo> list = DbUtils.loadMsgList(openId, type);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list.isEmpty()) {
                                mItems[type].setSummaryText(R.string.msg_nothing);
                            } else {
                                mItems[type].setSummaryText(list.get(0).mMainText);
                            }
                        }
                    });
                }
            }
        });
    }

    // No scroll blur on this page (setupBlurFeature is not called).
    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }
}
