/*
 * Extends BaseTestKey with a list of RcTestRemoteKeyV3 entries; the no-arg and five-value
 * constructors leave that list null.
 */
package com.vivo.cp.ir.model;

import com.seldeno.app.data.RcTestRemoteKeyV3;

import java.util.List;

public class KuKongTestKey extends BaseTestKey {
    private List<RcTestRemoteKeyV3> rcTestRemoteKeyV3List;

    public KuKongTestKey() {

    }

    /**
     * The copy shares the same list object as the source, so changes to the list's contents show
     * through both keys.
     */
    public KuKongTestKey(KuKongTestKey key) {
        super(key);
        this.rcTestRemoteKeyV3List = key.rcTestRemoteKeyV3List;
    }

    public KuKongTestKey(int keyId, String keyType, String keyName, int carrierFrequency,
            String pattern) {
        super(keyId, keyType, keyName, carrierFrequency, pattern);
    }

    public List<RcTestRemoteKeyV3> getRcTestRemoteKeyV3List() {
        return rcTestRemoteKeyV3List;
    }

    public void setRcTestRemoteKeyV3List(List<RcTestRemoteKeyV3> rcTestRemoteKeyV3List) {
        this.rcTestRemoteKeyV3List = rcTestRemoteKeyV3List;
    }

    /**
     * Prints only base key values; the RcTestRemoteKeyV3 list is left out.
     */
    @Override
    public String toString() {
        return "KuKongTestKey{" +
                "keyId=" + getKeyId() +
                ", keyType='" + getKeyType() + '\'' +
                ", keyName='" + getKeyName() + '\'' +
                ", carrierFrequency=" + getCarrierFrequency() +
                ", pattern='" + getPattern() + '\'' +
                '}';
    }
}
