/*
 * Shows device and category icons in an ImageView, either from a bundled drawable chosen by
 * category id or from a remote logo URL loaded through ImageLoadUtils, with a listener that
 * adjusts the view when the load ends. Device icons go through one private loader whose round flag
 * picks round or rectangular rendering. Category icons take their own path, which can put the
 * loaded bitmap in the background instead. getCategoryIconRes is the shared fallback: it maps a
 * category id to a drawable, or to -1 when the id has no mapping.
 */
package com.vivo.vhome.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceInfo;

public class DeviceIconUtils {

    public static void showDeviceIcon(DeviceInfo deviceInfo, final ImageView imageView) {
        loadDeviceIcon(deviceInfo, imageView, true);
    }

    public static void showDeviceIconRect(DeviceInfo deviceInfo, final ImageView imageView) {
        loadDeviceIcon(deviceInfo, imageView, false);
    }

    /**
     * A null device or view returns without touching the view. Without a logo URL, the category
     * drawable is set as the image. With one, the default device drawable is shown as the
     * background while the load runs, and it stays there if the load fails or is cancelled, since
     * those callbacks do nothing.
     */
    private static void loadDeviceIcon(DeviceInfo deviceInfo, final ImageView imageView, boolean round) {
        if (deviceInfo == null || imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceInfo.getLogoUrl())) {
            imageView.setImageResource(getCategoryIconRes(deviceInfo.getClassId()));
        } else {
            imageView.setBackgroundResource(R.drawable.device_default_icon);
            ImageLoadUtils.loadRoundOrRectImage(deviceInfo.getLogoUrl(), imageView, round, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // A missing or recycled bitmap leaves the placeholder background in place.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    if (imageView != null) {
                        // Clears the placeholder so it does not show behind the loaded image.
                        imageView.setBackground(null);
                        // 当imageView未绘制时，imageView宽度为0，主动设置bitmap
                        if (imageView.getWidth() == 0) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * 加载分类icon
     */
    public static void showCategoryIcon(DeviceCategoryInfo categoryInfo, final ImageView imageView, final boolean setAsBg) {
        if (categoryInfo == null || imageView == null) {
            return;
        }
        final long categoryId = categoryInfo.getClassId();
        final String logoUrl = categoryInfo.getLogoUrl();
        // Without a URL, the mapped drawable goes into the background, not the image, and nothing
        // is set when the id is unmapped (-1).
        if (TextUtils.isEmpty(logoUrl)) {
            int default_icon = getCategoryIconRes(categoryId);
            if (default_icon > 0 && imageView != null) {
                imageView.setBackgroundResource(default_icon);
            }
        } else {
            // Category logos always load with the round flag set.
            ImageLoadUtils.loadRoundOrRectImage(logoUrl, imageView, true, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure the mapped drawable is set as the image source, again only for
                    // ids that have a mapping.
                    int default_icon = getCategoryIconRes(categoryId);
                    if (default_icon > 0 && imageView != null) {
                        imageView.setImageResource(default_icon);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    // The bitmap becomes the background only when setAsBg is true; otherwise this
                    // callback changes nothing.
                    if (imageView != null && setAsBg) {
                        imageView.setBackground(new BitmapDrawable(imageView.getResources(), bitmap));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    public static int getCategoryIconRes(long classId) {
        // The long id is narrowed to int before matching, so only its low 32 bits count: 27 gives
        // the light drawable, 7 gives -1, and 4294967297 narrows to 1 and gives the
        // air-conditioner drawable.
        switch ((int) classId) {
            case 1: //空调
                return R.drawable.logo_device_air_conditioner;
            case 2:
                return R.drawable.logo_device_camera;
            case 3: //冰箱
                return R.drawable.logo_device_icebox;
            case 4: //洗衣机
                return R.drawable.logo_device_washing_machine;
            case 5: //风扇
                return R.drawable.logo_device_fan;
            case 6: //加湿器
                return R.drawable.logo_device_humidifier;
            case 12: //Microwave oven(微波炉)
                return R.drawable.logo_device_microwave_oven;
            case 13:  //电饭锅
                return R.drawable.logo_rice_cooker;
            case 18:  // 普通插座
                return R.drawable.logo_device_socket;
            case 20:
                return R.drawable.logo_device_smoke_machine;
            case 22:  // 洗碗机
                return R.drawable.logo_device_dishwasher;
            case 23:  // 空气净化器
                return R.drawable.logo_device_air_cleaner;
            case 24:  // 热水器
                return R.drawable.logo_device_wather_heater;
            case 27:  // 灯光
                return R.drawable.logo_device_light;
            case 29:  // 扫地机器人
                return R.drawable.logo_device_sweeping_robot;
            case 31:
                return R.drawable.logo_device_universal_remote;
            case 38:  // 手表
                return R.drawable.logo_device_iwatch;
            case 37:  // 手环
                return R.drawable.logo_device_ihring;
            case 28:  // projector
                return R.drawable.logo_device_projector;
            case 33:  // set-top box(机顶盒)
                return R.drawable.logo_device_stb;
            // showCategoryIcon checks for a positive value before using the result.
            default:
                return -1;
        }
    }
}
