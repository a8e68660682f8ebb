package com.hzy.tvmao;

import android.text.TextUtils;

import com.hzy.tvmao.b.BaseTask2;
import com.hzy.tvmao.b.SingleKeyMatcher;
import com.hzy.tvmao.control.result.ApiResult;
import com.hzy.tvmao.interf.ISingleMatchResult;
import com.seldeno.app.data.RcTestRemoteKeyListV3;
import com.seldeno.app.data.RcTestRemoteKeyV3;

import java.util.List;

/**
 * 单键匹配：候选遥控器逐组测键，每次结果记入匹配记录（"候选_遥控器|按键|1或0"），由 SingleKeyMatcher
 * 取下一组按键或匹配到的遥控器。只剩一个候选时即匹配到。
 */
public class KKSingleMatchManager {
    private final SingleKeyMatcher matcher = new SingleKeyMatcher();
    private int deviceType;
    private boolean testSwitch;
    private String matchRecord;

    public void getMatchKey(int deviceType, String remoteIds, boolean testSwitch, ISingleMatchResult listener) {
        this.deviceType = deviceType;
        this.testSwitch = testSwitch;
        this.matchRecord = remoteIds;
        if (TextUtils.isEmpty(remoteIds)) {
            listener.onError();
        } else if (!remoteIds.contains(",")) {
            listener.onMatchedIR(remoteIds);
        } else {
            nextGroup(listener);
        }
    }

    public void keyIsWorking(RcTestRemoteKeyV3 key, ISingleMatchResult listener) {
        matchRecord += "_" + key.remoteIds + "|" + key.functionId + "|1";
        if (!TextUtils.isEmpty(key.remoteIds) && !key.remoteIds.contains(",")) {
            listener.onMatchedIR(key.remoteIds);
        } else {
            nextGroup(listener);
        }
    }

    public void groupKeyNotWork(List<RcTestRemoteKeyV3> keys, ISingleMatchResult listener) {
        for (RcTestRemoteKeyV3 key : keys) {
            matchRecord += "_" + key.remoteIds + "|" + key.functionId + "|0";
        }
        nextGroup(listener);
    }

    /**
     * 有待测按键时交下一组；否则码库给出的遥控器即匹配结果，没有则未匹配到
     */
    private void nextGroup(final ISingleMatchResult listener) {
        matcher.match(String.valueOf(deviceType), matchRecord, "0", testSwitch, new BaseTask2.TaskCallback() {
            @Override
            public void onControlResponse(ApiResult result) {
                RcTestRemoteKeyListV3 list = result != null && result.isSuccess() ? (RcTestRemoteKeyListV3) result.getData() : null;
                if (list == null) {
                    listener.onError();
                } else if (list.remoteKeyList != null && !list.remoteKeyList.isEmpty()) {
                    listener.onNextGroupKey(list.remoteKeyList);
                } else if (list.defaultRemoteId > 0) {
                    listener.onMatchedIR(String.valueOf(list.defaultRemoteId));
                } else {
                    listener.onNotMatchIR();
                }
            }
        });
    }
}
