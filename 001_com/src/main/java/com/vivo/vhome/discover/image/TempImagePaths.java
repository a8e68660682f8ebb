/*
 * Fixed file locations for IR recognition images, each built by appending a file name directly to
 * the IR storage directory path once at class load.
 */
package com.vivo.vhome.discover.image;

import com.vivo.vhome.utils.StorageManagerUtils;

public class TempImagePaths {

    public static final String IR_IMG_TEMP_PATH = StorageManagerUtils.getIrPath() + "ir_img_temp.jpg";
    public static final String IR_ORIGINAL_IMG_TEMP_PATH = StorageManagerUtils.getIrPath() + "ir_orginal_img_temp.jpg";

}
