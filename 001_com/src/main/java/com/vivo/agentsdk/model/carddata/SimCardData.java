/*
 * List card (type 17) pairing a tip string with a list of SIM info entries. The constructor also
 * stores the raw Map into the inherited mSlot and sets the inherited mNeedRecognizeFlag to true;
 * the list and map are kept as passed.
 */
package com.vivo.agentsdk.model.carddata;

import com.vivo.agentsdk.intentparser.message.SIMInfoCache;

import java.util.List;
import java.util.Map;

public class SimCardData extends ListCardData {
    private List<SIMInfoCache.SIMInfo> mDataInfo;
    private String mTips;

    public SimCardData(String tips, List<SIMInfoCache.SIMInfo> dataInfo, Map slot) {
        super(17);
        this.mTips = tips;
        this.mDataInfo = dataInfo;
        this.mSlot = slot;
        mNeedRecognizeFlag = true;
    }

    public String getTips() {
        return mTips;
    }

    public List<SIMInfoCache.SIMInfo> getDataList() {
        return mDataInfo;
    }
}
