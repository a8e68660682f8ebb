package android.telephony;

/**
 * Stand-in for the phone maker's record of an active SIM subscription (a framework add-on of the
 * maker's phones; no registry serves it).
 */
public class FtSubInfo {
    public int mSubId;
    public int mSlotId;
    public int mDataRoaming;
    public String mDisplayName;
}
