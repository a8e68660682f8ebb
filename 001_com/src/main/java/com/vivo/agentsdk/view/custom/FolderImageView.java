package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the icons of a skill's apps like a launcher folder: one app shows its own icon, more
 * apps are drawn in a two by two grid (the first four). Packages that are not installed are left
 * out; with none installed the view shows nothing.
 */
public class FolderImageView extends ImageView {
    private static final int MAX_ICONS = 4;

    public FolderImageView(Context context) {
        super(context);
    }

    public FolderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<String> packageNames) {
        List<Drawable> icons = new ArrayList<>();
        PackageManager pm = getContext().getPackageManager();
        if (packageNames != null) {
            for (String packageName : packageNames) {
                if (icons.size() >= MAX_ICONS) {
                    break;
                }
                try {
                    icons.add(pm.getApplicationIcon(packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed: left out
                }
            }
        }
        if (icons.isEmpty()) {
            setImageDrawable(null);
        } else if (icons.size() == 1) {
            setImageDrawable(icons.get(0));
        } else {
            setImageBitmap(drawGrid(icons));
        }
    }

    private static Bitmap drawGrid(List<Drawable> icons) {
        int cell = Math.max(1, icons.get(0).getIntrinsicWidth());
        Bitmap bitmap = Bitmap.createBitmap(cell * 2, cell * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < icons.size(); i++) {
            int left = (i % 2) * cell;
            int top = (i / 2) * cell;
            Drawable icon = icons.get(i);
            icon.setBounds(left, top, left + cell, top + cell);
            icon.draw(canvas);
        }
        return bitmap;
    }
}
