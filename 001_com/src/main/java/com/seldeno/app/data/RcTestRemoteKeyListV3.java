package com.seldeno.app.data;

import java.util.List;

public class RcTestRemoteKeyListV3 {
    public int defaultRemoteId;
    public List<RcTestRemoteKeyV3> remoteKeyList;
}
