package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.torviria.core.utils.VRomVersionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A context whose resource ids map to the variant for the phone's rom version: a resource named
 * name_romX_Y stands for the newest name_romA_B with A.B at most the rom version.
 */
public class ContextBridge extends ContextWrapper {
    private static final Pattern ROM_SUFFIX = Pattern.compile("^(.*)_rom(\\d+)_(\\d+)$");
    private static final int[][] ROM_VERSIONS = {{16, 0}, {15, 0}, {14, 0}, {13, 5}, {13, 0}, {12, 0}, {11, 0}, {9, 0}, {4, 5}};
    private final SparseIntArray mResMap = new SparseIntArray();
    private final float mRomVersion;

    public ContextBridge(Context base) {
        super(base);
        mRomVersion = VRomVersionUtils.getMergedRomVersion(base);
    }

    public int getResMapId(int resId) {
        int mapped = mResMap.get(resId, 0);
        if (mapped != 0) {
            return mapped;
        }
        mapped = resId;
        try {
            Resources res = getResources();
            Matcher m = ROM_SUFFIX.matcher(res.getResourceEntryName(resId));
            if (m.matches()) {
                String type = res.getResourceTypeName(resId);
                String pkg = res.getResourcePackageName(resId);
                for (int[] v : ROM_VERSIONS) {
                    if (v[0] + v[1] / 10f > mRomVersion) {
                        continue;
                    }
                    int id = res.getIdentifier(m.group(1) + "_rom" + v[0] + "_" + v[1], type, pkg);
                    if (id != 0) {
                        mapped = id;
                        break;
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            mapped = resId;
        }
        mResMap.put(resId, mapped);
        return mapped;
    }
}
