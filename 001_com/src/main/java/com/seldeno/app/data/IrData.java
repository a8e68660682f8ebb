package com.seldeno.app.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The IR codes of one remote: carrier frequency, type (2 is an air conditioner) and its keys.
 */
public class IrData {
    public int rid;
    public int fre;
    public short type;
    public String extJSON;
    public HashMap<Integer, String> exts;
    public ArrayList<IrKey> keys;

    public static class IrKey {
        public int fid;
        public String fkey;
        public String fname;
        public int format;
        public String scode;
        public String dcode;
        public String pulse;
        public HashMap<Integer, String> exts;
    }
}
