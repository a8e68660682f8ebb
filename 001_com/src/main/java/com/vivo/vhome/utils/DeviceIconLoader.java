/*
 * Picks and shows icons for home devices, infrared remotes and device categories in an ImageView,
 * and turns a mixed device list into sort entries. Each public loader either resolves a local
 * drawable at once, from the infrared remote type map or from getIconResource by class id, or
 * passes a URL to ImageLoadUtils.loadRoundOrRectImage with a listener that finishes the view when
 * the bitmap arrives. loadUrlImage and loadInfoIcon put a placeholder background on the view first
 * and clear it on success. getIconResource returns -1 for unmapped ids, and callers test for a
 * value above zero before falling back. All methods are static and no state is kept.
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
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.db.TwsDeviceInfo;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.RemoteTypeBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceIconLoader {
    /**
     * Infrared devices get their drawable from the remote type keyed by class id, and when the map
     * has no entry the view keeps whatever it showed. Every other info goes to loadInfoIcon with
     * rounding on.
     */
    public static void loadIcon(BaseInfo deviceInfo, ImageView iconView) {
        if ((deviceInfo instanceof IrDeviceInfo)) {
            RemoteTypeBean typeBean = IrDataManager.getInstance().getRemoteTypeMap().get(((IrDeviceInfo) deviceInfo).getClassId());
            if (typeBean != null) {
                iconView.setImageResource(typeBean.getIcon());
            }
        } else {
            loadInfoIcon(deviceInfo, iconView, true);
        }
    }

    /**
     * Item type 19 takes the infrared path, with the long class id narrowed to int for the map
     * key. Any other type loads through loadDeviceLogoUrl, so the icon is rounded and no
     * placeholder background is set.
     */
    public static void loadDeviceIcon(DeviceInfo info, ImageView ivDeviceLogo) {
        if (info.getItemType() == 19) {
            RemoteTypeBean typeBean = IrDataManager.getInstance().getRemoteTypeMap().get((int) info.getClassId());
            if (typeBean != null) {
                ivDeviceLogo.setImageResource(typeBean.getIcon());
            }
        } else {
            loadDeviceLogoUrl(info, ivDeviceLogo);
        }
    }

    /**
     * 从url加载图片
     */
    public static void loadImageFromUrl(String url, ImageView iconView) {
        loadUrlImage(url, iconView, false);
    }

    /**
     * An empty or null URL returns at once and leaves the view as it was. Otherwise the
     * placeholder background shows until a usable bitmap arrives, and because failure and cancel
     * do nothing the placeholder then stays.
     */
    private static void loadUrlImage(String url, ImageView iconView, boolean needRound) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The placeholder goes on the background, not the image, so the loaded bitmap is drawn
        // over it until onLoadingComplete clears it.
        iconView.setBackgroundResource(R.drawable.device_default_icon);
        ImageLoadUtils.loadRoundOrRectImage(url, iconView, needRound, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && !loadedImage.isRecycled() && iconView != null) {
                    iconView.setBackground(null);
                    // The bitmap is assigned here only while the view still reports a width of 0,
                    // so for a laid-out view this callback only removes the placeholder.
                    if (iconView.getWidth() == 0) {
                        iconView.setImageBitmap(loadedImage);
                    }
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public static void loadDeviceLogo(DeviceInfo deviceInfo, ImageView iconView) {
        loadInfoIcon(deviceInfo, iconView, false);
    }

    /**
     * Null info or a null view is ignored. A DeviceInfo with a logo URL is fetched like
     * loadUrlImage, round or square per needRound, and one without a URL maps its class id.
     * Infrared infos use getIconForType and fall back to the generic default when that gives 0 or
     * less.
     */
    private static void loadInfoIcon(BaseInfo info, ImageView iconView, boolean needRound) {

        if (info == null || iconView == null) {
            return;
        }
        if (info instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) info;
            String logoUrl = deviceInfo.getLogoUrl();
            if (TextUtils.isEmpty(logoUrl)) {
                // With no URL, the drawable comes from the class id, or the generic default when
                // getIconResource has no mapping for it.
                int iconRes = getIconResource(deviceInfo.getClassId());
                iconView.setImageResource(iconRes > 0 ? iconRes : R.drawable.device_icon_default);
            } else {
                iconView.setBackgroundResource(R.drawable.device_default_icon);
                ImageLoadUtils.loadRoundOrRectImage(logoUrl, iconView, needRound, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null && !loadedImage.isRecycled() && iconView != null) {
                            iconView.setBackground(null);
                            // Same width-0 rule as in loadUrlImage: a view that already has a
                            // width only gets its background cleared here.
                            if (iconView.getWidth() == 0) {
                                iconView.setImageBitmap(loadedImage);
                            }
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else if (info instanceof IrDeviceInfo) {
            int iconRes = IrDataManager.getInstance().getIconForType(((IrDeviceInfo) info).getClassId());
            if (iconRes > 0) {
                iconView.setImageResource(iconRes);
            } else {
                iconView.setImageResource(R.drawable.device_icon_default);
            }
        }
    }

    /**
     * Unlike the device loaders, the category icon becomes the view's background when it comes
     * from a resource or, with showBackground, from the loaded bitmap, while the failure fallback
     * uses setImageResource. No placeholder is set, and an unmapped class id leaves the view
     * unchanged.
     */
    public static void loadCategoryIcon(DeviceCategoryInfo deviceCategoryInfo, final ImageView iconView, final boolean showBackground) {
        if (deviceCategoryInfo == null || iconView == null) {
            return;
        }
        final long classId = deviceCategoryInfo.getClassId();
        final String url = deviceCategoryInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            int resId = getIconResource(classId);
            if (resId > 0 && iconView != null) {
                iconView.setBackgroundResource(resId);
            }
        } else {
            ImageLoadUtils.loadRoundOrRectImage(url, iconView, true, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On a failed download the class id drawable is used instead, so class id 5
                    // gives logo_device_fan, while an unmapped id yields -1 and shows nothing.
                    int resId = getIconResource(classId);
                    if (resId > 0 && iconView != null) {
                        iconView.setImageResource(resId);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null && !loadedImage.isRecycled() && iconView != null) {
                        // With showBackground false, a loaded bitmap is not applied in this
                        // callback.
                        if (showBackground) {
                            iconView.setBackground(new BitmapDrawable(iconView.getResources(), loadedImage));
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
     * Always requests a rounded image and sets no placeholder background. A missing URL falls back
     * to the class drawable or device_icon_default.
     */
    public static void loadDeviceLogoUrl(DeviceInfo deviceInfo, ImageView iconView) {
        if (deviceInfo == null || iconView == null) {
            return;
        }
        String logoUrl = deviceInfo.getLogoUrl();
        long classId = deviceInfo.getClassId();
        if (TextUtils.isEmpty(logoUrl)) {
            int iconRes = getIconResource(classId);
            iconView.setImageResource(iconRes > 0 ? iconRes : R.drawable.device_icon_default);
        } else {
            ImageLoadUtils.loadRoundOrRectImage(logoUrl, iconView, true, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null && !loadedImage.isRecycled() && iconView != null) {
                        // As in the other loaders, the bitmap is set here only for a view of width
                        // 0.
                        if (iconView.getWidth() == 0) {
                            iconView.setImageBitmap(loadedImage);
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
     * Builds one SortInfo of type and id per recognised element, in list order. Elements of any
     * other class are skipped, and a list that CollectionUtils reports empty gives an empty result
     * rather than null. The id comes from a different field per class: device uid, infrared device
     * id, card type or MAC.
     */
    public static ArrayList<SortInfo> buildSortInfos(List<?> newHomeDevices) {
        ArrayList<SortInfo> items = new ArrayList<>();
        if (!CollectionUtils.isCollectionEmpty(newHomeDevices)) {
            for (int i = 0; i < newHomeDevices.size(); i++) {
                // IotCarCardBean is kept out of this branch so such cards reach the card branch
                // below and are keyed by card type, not device uid.
                if (newHomeDevices.get(i) instanceof DeviceInfo && !(newHomeDevices.get(i) instanceof IotCarCardBean)) {
                    DeviceInfo deviceInfo = (DeviceInfo) newHomeDevices.get(i);
                    SortInfo item = new SortInfo();
                    item.setType(deviceInfo.getItemType());
                    item.setId(deviceInfo.getDeviceUid());
                    items.add(item);
                } else if (newHomeDevices.get(i) instanceof IrDeviceInfo) {
                    IrDeviceInfo deviceInfo = (IrDeviceInfo) newHomeDevices.get(i);
                    SortInfo item = new SortInfo();
                    item.setType(deviceInfo.getItemType());
                    item.setId(deviceInfo.getDeviceId());
                    items.add(item);
                } else if (newHomeDevices.get(i) instanceof IotCarCardBean) {
                    IotCarCardBean cardBean = (IotCarCardBean) newHomeDevices.get(i);
                    SortInfo item = new SortInfo();
                    item.setType(cardBean.getItemType());
                    // The card type is turned into text, so card type 3 is stored as id "3".
                    item.setId(String.valueOf(cardBean.getCardType()));
                    items.add(item);
                } else if (newHomeDevices.get(i) instanceof TwsDeviceInfo) {
                    TwsDeviceInfo twsDeviceInfo = (TwsDeviceInfo) newHomeDevices.get(i);
                    SortInfo item = new SortInfo();
                    item.setType(twsDeviceInfo.getItemType());
                    item.setId(String.valueOf(twsDeviceInfo.getDeviceMac()));
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Maps a device class id to a bundled drawable and returns -1 for ids with no case, such as 7
     * or 0; callers treat any value of 0 or less as missing. The id is narrowed to int first, so a
     * long beyond int range is matched on its low 32 bits.
     */
    public static int getIconResource(long classId) {
        int res = -1;
        switch ((int) classId) {
            case 1:
                res = R.drawable.logo_device_air_conditioner;
                break;
            case 2:
                res = R.drawable.logo_device_camera;
                break;
            case 3:
                res = R.drawable.logo_device_icebox;
                break;
            case 4:
                res = R.drawable.logo_device_washing_machine;
                break;
            case 5:
                res = R.drawable.logo_device_fan;
                break;
            case 6:
                res = R.drawable.logo_device_humidifier;
                break;
            case 12:
                res = R.drawable.logo_device_microwave_oven;
                break;
            case 13:
                res = R.drawable.logo_rice_cooker;
                break;
            case 18:
                res = R.drawable.logo_device_socket;
                break;
            case 20:
                res = R.drawable.logo_device_smoke_machine;
                break;
            case 22:
                res = R.drawable.logo_device_dishwasher;
                break;
            case 23:
                res = R.drawable.logo_device_air_cleaner;
                break;
            case 24:
                res = R.drawable.logo_device_wather_heater;
                break;
            case 27:
                res = R.drawable.logo_device_light;
                break;
            case 28:
                res = R.drawable.logo_device_projector;
                break;
            case 29:
                res = R.drawable.logo_device_sweeping_robot;
                break;
            case 31:
                res = R.drawable.logo_device_universal_remote;
                break;
            case 33:
                res = R.drawable.logo_device_stb;
                break;
            case 37:
                res = R.drawable.logo_device_ihring;
                break;
            case 38:
                res = R.drawable.logo_device_iwatch;
                break;
            case 47:
                res = R.drawable.car_screen;
                break;
            case 48:
                res = R.drawable.car_key;
                break;
            case 49:
                res = R.drawable.mobile_screen;
                break;
            default:
        }
        return res;
    }
}
