package com.torviria.widget.toolbar;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.VLogUtils;

import java.io.InputStream;

/**
 * Loads a menu item's icon from a content, file or resource URI into its view.
 */
public class ToolbarIconLoader {
    private static final String TAG = "ToolbarIconLoader";

    public static void loadIcon(VMenuItemView view, String iconUri, boolean iconTinted) {
        if (view == null || iconUri == null) {
            return;
        }
        try (InputStream in = view.getContext().getContentResolver().openInputStream(Uri.parse(iconUri))) {
            Drawable icon = Drawable.createFromStream(in, iconUri);
            view.setIconDrawable(icon, iconTinted);
        } catch (Exception e) {
            VLogUtils.e(TAG, "loadIcon " + iconUri + ": " + e);
        }
    }
}
