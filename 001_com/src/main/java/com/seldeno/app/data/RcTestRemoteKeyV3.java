package com.seldeno.app.data;

/**
 * A key to try while matching a remote, with the remotes that share its code; sorted by rank.
 */
public class RcTestRemoteKeyV3 implements Comparable<RcTestRemoteKeyV3> {
    public int functionId;
    public String functionName;
    public String displayName;
    public String pulseData;
    public String remoteIds;
    public int frequency;
    public int rank;

    @Override
    public int compareTo(RcTestRemoteKeyV3 other) {
        return rank < other.rank ? -1 : (rank == other.rank ? 0 : 1);
    }
}
