package com.hzy.tvmao;

import com.hzy.tvmao.interf.ISingleMatchResult;
import com.seldeno.app.data.RcTestRemoteKeyV3;

import java.util.List;

/**
 * Stand-in for the IR code library's single-key match, whose key groups come from the IR code
 * server (not reachable here): a single candidate remote is matched at once; with more
 * candidates, and for every key report, the match answers an error.
 */
public class KKSingleMatchManager {
    public void getMatchKey(int deviceType, String remoteIds, boolean testSwitch, ISingleMatchResult listener) {
        if (remoteIds != null && !remoteIds.isEmpty() && !remoteIds.contains(",")) {
            listener.onMatchedIR(remoteIds);
        } else {
            listener.onError();
        }
    }

    public void keyIsWorking(RcTestRemoteKeyV3 key, ISingleMatchResult listener) {
        listener.onError();
    }

    public void groupKeyNotWork(List<RcTestRemoteKeyV3> keys, ISingleMatchResult listener) {
        listener.onError();
    }
}
