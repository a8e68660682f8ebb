/*
 * Applies one shared seek bar style: createSeekbar with 20 dp converted to pixels, no background
 * corners, and colors that follow the system.
 */
package com.vivo.vhome.utils;

import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;

public class SeekBarStyleUtils {

    public static void applySeekbarStyle(VProgressSeekbarCompat seekBar) {
        seekBar.createSeekbar(true, -1, ScreenUtils2.dpToPx(20));
        seekBar.setEnableBackgroundCorner(false);
        seekBar.setFollowSystemColor(true);
    }

}
