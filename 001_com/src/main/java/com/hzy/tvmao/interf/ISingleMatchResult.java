package com.hzy.tvmao.interf;

import com.seldeno.app.data.RcTestRemoteKeyV3;

import java.util.List;

/**
 * Progress of a single-key remote match: the matched remote ids, no match, the next group of keys
 * to test, or an error.
 */
public interface ISingleMatchResult {
    void onMatchedIR(String irs);

    void onNotMatchIR();

    void onNextGroupKey(List<RcTestRemoteKeyV3> groupKeyList);

    void onError();
}
