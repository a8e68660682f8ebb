/*
 * Reads the table of contents of one or more packed resource files and serves byte ranges of the
 * named items. loadResInfo delegates to ResourceLoader and allocates the read buffer.
 * loadResources opens each group's DataReader and lets initResGroup append that group's entries to
 * resList. openFile maps a label to a 1-based id, and readFile turns that id back into a file
 * position. parseResInfo has to run before loading for its version to be checked against each
 * group header.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AitalkResGroupRes extends ResourceLoader {

    private ArrayList<ResPart> resList;
    /**
     * Shared 1024-byte buffer that readFile returns for reads of exactly that size; it is
     * allocated only when loadResInfo succeeds, and each such read overwrites the previous one.
     */
    private byte[] readBuffer;
    /**
     * Expected version string; null or empty turns off the header check in initResGroup.
     */
    private String checkVersion = null;

    @Override
    public int loadResInfo(String resInfo) {       
        int ret = super.loadResInfo(resInfo);
        DebugLog.logDebug("AitalkResource", "mResGroups length is " + groups.length);
        DebugLog.logDebug("AitalkResource", "setResInfo status is " + ret);
        if (ret != 0) {
            ret = 23107;
        } else {
            readBuffer = new byte[1024];
        }
        return ret;
    }

    public void parseResInfo(String version) {
        checkVersion = version;
    }

    // 根据名字获取资源项ID，从1开始，未找到返回0
    public int openFile(String name) {

        if (TextUtils.isEmpty(name)) {
            DebugLog.logError("AitalkRes", "openFile name is empty");
            return 0;
        }
        if (resList == null) {
            DebugLog.logError("AitalkRes", "openFile mResList is null");
            return 0;
        }

        int id = 0;        
        // Linear scan: with duplicate labels the first match wins, and the id is index + 1 so that
        // 0 can mean not found.
        for (int i = 0; i < resList.size(); i++) {
            if (name.equals(resList.get(i).label)) {
                id = i + 1;
                break;
            }
        }

        DebugLog.logDebug("AitalkRes", "openFile " + name + " id=" + id);
        return id;
    }

    public byte[] readFile(int id, int pos, int size) throws IOException {
        byte[] data = null;
        if (size == 1024)
            data = readBuffer;
        else
            data = new byte[size];
        // id must come from openFile: an id of 0 makes get(-1) throw IndexOutOfBoundsException
        // before the null check runs.
        ResPart resInfo = resList.get(id - 1);
        if (resInfo == null) {
            DebugLog.logError("AitalkRes", "readFile item is null");
            throw new FileNotFoundException();
        }

        // The entry's length field holds its offset within the group, and end holds its groupId,
        // which must equal the group's index in groups. For example, entry offset 364, pos 10 and
        // group offset 0 seek to 374.
        long offset = resInfo.length + pos;
        ResGroup group = groups[resInfo.end];
        DataReader reader = group.reader;
        if (reader == null) {
            DebugLog.logError("AitalkRes", "readFile file is null");
            throw new IOException();
        }
        reader.seek(offset + group.offset);
        reader.readInto(data);

        return data;
    }

    public ArrayList<ResPart> getResList() {
        return resList;
    }

    public ResGroup[] getResGroups() {
        return groups;
    }

    @Override
    protected int loadResources() throws IOException {
        // Earlier state is closed and resList is rebuilt from scratch, so a reload never appends
        // to an old list; at the first failing group the rest are skipped, and resList keeps the
        // entries already read.
        close();
        
        resList = new ArrayList<ResPart>();

        for (ResGroup group : groups) {            
            int ret = initResGroup(group);
            if (ret != 0) return ret;
        }

        return 0;
    }

    private int initResGroup(ResGroup group) throws IOException {
        DebugLog.logDebug("AitalkRes", "initResGroup| file:" + group.path);
        group.reader = new DataReader(group.path, "r");        
        group.reader.seek(group.offset);
        // The first EMPTY_LENGTH bytes of the group must equal ResGroup.EMPTY_BYTES, otherwise
        // 1001 is returned before the rest of the header is read.
        byte[] auth = new byte[ResGroup.EMPTY_LENGTH];
        group.reader.read(auth, 0, ResGroup.EMPTY_LENGTH);
        if (!Arrays.equals(ResGroup.EMPTY_BYTES, auth)) {
            DebugLog.logError("AitalkRes", "auth header check fail");
            return 1001;
        }

        // At offset 256 come a header size and a second int, which is skipped. Item data begins
        // after the header plus 8 bytes: a header size of 100 gives 256 + 100 + 8 = 364, relative
        // to group.offset.
        int baseOffset = 256;
        group.reader.seek(baseOffset + group.offset);
        int len = readLeInt(group.reader);
        readLeInt(group.reader);
        DebugLog.logDebug("AitalkRes", "headSize = " + len);
        baseOffset += len;
        baseOffset += 4;

        len = readLeInt(group.reader);
        int itemNum = len;
        DebugLog.logDebug("AitalkRes", "fileCount = " + len);
        baseOffset += 4;

        // The 8 version bytes are decoded with the platform charset and trimmed before they are
        // compared with checkVersion; a mismatch returns 1002.
        byte[] version = new byte[8];
        group.reader.readInto(version);
        String s = new String(version).trim();
        DebugLog.logDebug("AitalkRes", "version = " + s);       
        if (!TextUtils.isEmpty(checkVersion) && !checkVersion.equals(s)) {
            DebugLog.logError("AitalkRes", "check version fail, CheckVersion = " + checkVersion);
            return 1002;
        }

        // Each entry is a 60-byte trimmed name followed by an int size, and offsets accumulate:
        // sizes 50 and 20 after a base of 364 give offsets 364 and 414.
        for (int index = 0; index < itemNum; index ++) {
            byte[] name = new byte[60];
            group.reader.read(name, 0, 60);

            ResPart itemInfo = new ResPart();
            itemInfo.label = new String(name).trim();
            itemInfo.start = readLeInt(group.reader);
            itemInfo.length = baseOffset;

            // kind is the 1-based position across all groups, which matches the id that openFile
            // returns.
            itemInfo.kind = resList.size() + 1;
            itemInfo.end = group.groupId;
            baseOffset += itemInfo.start;
            DebugLog.logDebug( "AitalkRes",
                    "itemName name = " + itemInfo.label + ",itemLen = "
                            + itemInfo.start + ",baseOffset = " + itemInfo.length);
            resList.add(itemInfo);
        }
        
        return 0;
    }
}
