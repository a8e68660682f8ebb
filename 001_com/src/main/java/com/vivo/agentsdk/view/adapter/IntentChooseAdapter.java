/*
 * Renders the numbered rows of an intent-choice card, each with an app icon and a line of text
 * picked by the card's intent type. The constructor first fills in the name and icon of every item
 * whose package is installed. getView uses those prefilled values where the type allows it.
 * Otherwise it starts updateIcon and updateAppName, which ask DataManager first and fall back to a
 * BaseRequest network lookup when the result is null, empty or failed. Each callback writes
 * straight into the row holder it was given. The app name from the latest online lookup is kept in
 * a static field that every instance shares, and a later request for the same package is answered
 * from it.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.intentparser.appselector.DoubleAppUtils;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.carddata.IntentChooseCardData;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.DensityUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.List;

/**
 * One adapter instance shows a single intent type, so the icon sizing and the text rules chosen in
 * getView stay the same for all of its rows.
 */
public class IntentChooseAdapter extends ArrayAdapter<IntentChooseCardData.IntentChooseItemData> {

    private final String TAG = "IntentChooseAdapter";
    /**
     * Layout resource inflated for each new row in getView.
     */
    private int mResourceID;
    private Context mContext;
    /**
     * Chosen once in the constructor; it decides icon size, which text is shown and whether async
     * results set any text.
     */
    private IntentChooseCardData.IntentType  mIntentType;

    /**
     * Static, so it is shared by every adapter instance: updateOnlineAppName writes it and reads
     * it back to skip a second network call for the same package.
     */
    private static AppInfo mLastAppinfo;

    /**
     * Runs initAppInfo before any row is drawn, so installed apps already carry a name and bitmap
     * when getView first sees them.
     */
    public IntentChooseAdapter(@NonNull Context context, int resource, @NonNull List<IntentChooseCardData.IntentChooseItemData> objects, IntentChooseCardData.IntentType intentType) {
        super(context, resource, objects);
        mContext = context;
        mResourceID = resource;
        mIntentType = intentType;

        /**
         * 初始化appName, appIcon
         */
        initAppInfo(objects);
    }

    /**
     * Enriches the items in place, in list order; items that are not installed keep a null name
     * and icon.
     */
    public void  initAppInfo(List<IntentChooseCardData.IntentChooseItemData> objects) {
        for (IntentChooseCardData.IntentChooseItemData intentChooseItemData : objects) {
            getInstalledAppInfo(intentChooseItemData);
        }
    }

    /**
     * Fills the app name and a redrawn icon bitmap from the installed package, leaving the item
     * unchanged otherwise.
     */
    private void getInstalledAppInfo(IntentChooseCardData.IntentChooseItemData apkData) {
        String packageName = apkData.getPackageName();
        // Items whose package name equals the not_need string are placeholders with no app behind
        // them, so no lookup is made.
        if (mContext.getResources().getString(R.string.not_need).equals(packageName)) {
            return;
        }
        // When the package is missing, nothing is set and getView later falls back to the async
        // DataManager and online lookups.
        if (PackageNameUtils.getInstance().isPkgInstalled(packageName)) {
            Logit.i(TAG, "getInstalledAppInfo："+packageName);
            apkData.setAppName(PackageNameUtils.getInstance().getAppName(packageName));
            Drawable icon = PackageNameUtils.getInstance().getAppIcon(apkData.getPackageName());
            // Items flagged as double get their icon passed through DoubleAppUtils before it is
            // redrawn, so the dual-app variant is the one stored.
            if (apkData.isDouble()) {
                PackageManager manager = mContext.getPackageManager();
                icon = DoubleAppUtils.getDoubleAppIcon(mContext, manager, icon);
            }
            Bitmap appIcon = ImageUtil.getInstance(mContext).createRedrawIconBitmap(icon);
            apkData.setAppIcon(appIcon);
        }

    }

    /**
     * Looks up the display name for a package through DataManager and sets it on the holder's text
     * view; a null or empty result, or a failure, hands over to updateOnlineAppName.
     */
    private void updateAppName(final String packageName, IntentChooseItem holder) {

        final IntentChooseItem intentChooseItem = holder;
        DataManager.getInstance().getAppNameByPkg(packageName, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppWhiteListBean> tmps = (List<AppWhiteListBean>) data;
                    if (!CollectionUtils.isEmpty(tmps)) {
                        // Every returned entry sets the text in turn, so when several come back
                        // the last one is what stays visible.
                        for (AppWhiteListBean tmp : tmps) {
                            Logit.i(TAG, "updateAppName: "+packageName + " - "+tmp.getAppName());
                            // Only CHOOSEAPP (bare name) and CHOOSEDOWNLOAD (install label plus
                            // name) change the text; for CHOOSEINTENT and SHAREINTENT the callback
                            // sets nothing.
                            if (mIntentType == IntentChooseCardData.IntentType.CHOOSEAPP) {
                                intentChooseItem.intent.setText(tmp.getAppName());
                            } else if (mIntentType == IntentChooseCardData.IntentType.CHOOSEDOWNLOAD) {
                                intentChooseItem.intent.setText(mContext.getResources().getString(R.string.install) + tmp.getAppName());
                            }

                        }
                    } else {
                        updateOnlineAppName(packageName, intentChooseItem);
                    }
                } else {
                    updateOnlineAppName(packageName, intentChooseItem);
                }
            }

            @Override
            public void onDataLoadFail() {
                updateOnlineAppName(packageName, intentChooseItem);
            }
        });
    }

    /**
     * Second step of the name lookup: it answers from the shared mLastAppinfo when the package
     * matches, and otherwise asks the server by package name.
     */
    private void updateOnlineAppName(final String packageName, IntentChooseItem holder) {

        final IntentChooseItem intentChooseItem = holder;

        Logit.i(TAG, "mLastAppinfo: "+mLastAppinfo);
        // Cache hit: the same package as the last online result reuses its name, with the same
        // per-type text rules and no request.
        if (mLastAppinfo != null && packageName.equals(mLastAppinfo.getPackgeName())) {
            Logit.i(TAG, "updateOnlineAppName from mLastAppinfo: "+packageName + " - "+mLastAppinfo.getAppName());
            if (mIntentType == IntentChooseCardData.IntentType.CHOOSEAPP) {
                intentChooseItem.intent.setText(mLastAppinfo.getAppName());
            }
            if (mIntentType == IntentChooseCardData.IntentType.CHOOSEDOWNLOAD) {
                intentChooseItem.intent.setText(mContext.getResources().getString(R.string.install) + mLastAppinfo.getAppName());
            }
        } else {
            /**根据包名，从线上获取appname*/
            BaseRequest.getOnlineIcon(packageName, "", "zh_CN", new DataManager.LoadedCallBack() {
                @Override
                public <T> void onDataLoaded(T data) {
                    if (data != null) {
                        List<AppInfo> tmps = (List<AppInfo>) data;
                        if (!CollectionUtils.isEmpty(tmps)) {
                            for (AppInfo tmp : tmps) {
                                Logit.i(TAG, "updateOnlineAppName: "+packageName + " - "+tmp.getAppName());
                                // Each returned AppInfo overwrites the shared cache, so after a
                                // multi-entry result the last one is remembered for the next
                                // request.
                                mLastAppinfo = tmp;
                                if (mIntentType == IntentChooseCardData.IntentType.CHOOSEAPP) {
                                    intentChooseItem.intent.setText(tmp.getAppName());
                                }
                                if (mIntentType == IntentChooseCardData.IntentType.CHOOSEDOWNLOAD) {
                                    intentChooseItem.intent.setText(mContext.getResources().getString(R.string.install) + tmp.getAppName());
                                }

                            }
                        } else {
                            // An empty list or a null result only logs, so the row keeps whatever
                            // text it already had.
                            Logit.d(TAG, "updateOnlineAppName failed 1");
                        }
                    } else {
                        Logit.d(TAG, "updateOnlineAppName failed 2");
                    }

                }

                @Override
                public void onDataLoadFail() {
                    Logit.d(TAG, "updateOnlineAppName onDataLoadFail");
                }
            });
        }
    }

    /**
     * Loads the icon for a package through DataManager into the holder's image view, and falls
     * back to updateOnlineIcon on a null or empty result or on failure.
     */
    private void updateIcon(final String packageName, IntentChooseItem holder) {
        final IntentChooseItem intentChooseItem = holder;
        DataManager.getInstance().getAppIconByPckName(packageName, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppInfo> tmps = (List<AppInfo>) data;
                    if (!CollectionUtils.isEmpty(tmps)) {
                        for (AppInfo tmp : tmps) {
                            Logit.i(TAG, "updateIcon: "+packageName + " - "+tmp.getAppIcon());
                            // The default app icon is passed to the image loader along with the
                            // icon value.
                            ImageLoaderUtils.getInstance().loadSystemImage(mContext, tmp.getAppIcon(), intentChooseItem.appIcon, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        updateOnlineIcon(packageName, intentChooseItem);
                    }
                } else {
                    updateOnlineIcon(packageName, intentChooseItem);
                }
            }

            @Override
            public void onDataLoadFail() {
                updateOnlineIcon(packageName, intentChooseItem);
            }
        });
    }

    /**
     * Last step of the icon lookup, requesting with "iconUrl" as the second argument; on failure
     * it only logs, so there is no further fallback.
     */
    private void updateOnlineIcon(final String packageName, IntentChooseItem holder) {
        final IntentChooseItem intentChooseItem = holder;
        /**根据包名，从线上获取appicon*/
        BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppInfo> tmps = (List<AppInfo>) data;
                    if (!CollectionUtils.isEmpty(tmps)) {
                        for (AppInfo tmp : tmps) {
                            Logit.i(TAG, "updateOnlineIcon: "+packageName + " - "+tmp.getAppIcon());
                            ImageLoaderUtils.getInstance().loadSystemImage(mContext, tmp.getAppIcon(), intentChooseItem.appIcon, R.drawable.jovi_va_default_app_icon);
                        }
                    } else {
                        Logit.d(TAG, "updateOnlineIcon failed 1");
                    }
                } else {
                    Logit.d(TAG, "updateOnlineIcon failed 2");
                }

            }

            @Override
            public void onDataLoadFail() {
                Logit.d(TAG, "updateOnlineIcon onDataLoadFail");
            }
        });
    }

    /**
     * Recycles row views through the tagged holder and then fills them by intent type; the three
     * type branches are separate ifs, but at most one matches a given adapter.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        IntentChooseCardData.IntentChooseItemData item = getItem(position);
        IntentChooseItem holder;

        // A new row gets its views looked up once and its icon sized for the adapter's type; a
        // recycled row reuses both through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
            holder = new IntentChooseItem();
            holder.order = (TextView) convertView.findViewById(R.id.intent_choose_order);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.intent_choose_icon);
            holder.intent = (TextView) convertView.findViewById(R.id.intent_choose_name);
            // App choice and download rows use a 42dp square icon, converted to pixels for the
            // current density.
            if (mIntentType == IntentChooseCardData.IntentType.CHOOSEAPP || mIntentType == IntentChooseCardData.IntentType.CHOOSEDOWNLOAD) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.appIcon.getLayoutParams();
                params.width = DensityUtils.dp2px(mContext, 42);
                params.height = DensityUtils.dp2px(mContext, 42);
                holder.appIcon.setLayoutParams(params);
            } else if (mIntentType == IntentChooseCardData.IntentType.CHOOSEINTENT || IntentChooseCardData.IntentType.SHAREINTENT == mIntentType) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.appIcon.getLayoutParams();
                params.width = DensityUtils.dp2px(mContext, 30);
                params.height = DensityUtils.dp2px(mContext, 30);
                holder.appIcon.setLayoutParams(params);
            }
            convertView.setTag(holder);

        } else {
            holder = (IntentChooseItem) convertView.getTag();
        }

        // Download rows are always filled asynchronously, even when the constructor already
        // prefilled a name and icon.
        if (mIntentType == IntentChooseCardData.IntentType.CHOOSEDOWNLOAD) {
            /**包名为 not_need 文案时，不显示图标，只显示该文案*/
            if (mContext.getResources().getString(R.string.not_need).equals(item.getPackageName())) {
                // The placeholder row hides its icon and shows the not_need text with two leading
                // spaces. A recycled view is made visible again in the else branch.
                holder.appIcon.setVisibility(View.GONE);
                holder.intent.setText("  " + mContext.getResources().getString(R.string.not_need));
            } else {
                holder.appIcon.setVisibility(View.VISIBLE);
                updateIcon(item.getPackageName(), holder);
                updateAppName(item.getPackageName(), holder);
            }
        }


        if (mIntentType == IntentChooseCardData.IntentType.CHOOSEAPP) {
            /**卡片消息数据已带有appicon和appname,则直接用，否则进行更新本地appicom以及相关*/
            if (item.getAppIcon() != null && item.getAppName() != null) {
                holder.appIcon.setImageBitmap(item.getAppIcon());
                holder.intent.setText(item.getAppName());
            } else {
                updateIcon(item.getPackageName(), holder);
                updateAppName(item.getPackageName(), holder);
            }
        }


        if (mIntentType == IntentChooseCardData.IntentType.CHOOSEINTENT || IntentChooseCardData.IntentType.SHAREINTENT == mIntentType) {
            /**显示意图文本，图标优先使用卡片数据*/
            holder.intent.setText(item.getIntent());
            if (item.getAppIcon() != null && item.getAppName() != null) {
                holder.appIcon.setImageBitmap(item.getAppIcon());
            } else {
                updateIcon(item.getPackageName(), holder);
                updateAppName(item.getPackageName(), holder);
            }
        }
        // Rows are numbered from 1, so position 0 shows "1. ".
        holder.order.setText((position + 1) + ". ");
        return convertView;
    }

    /**
     * Row holder stored as the view tag; the async lookups keep a reference to it and write into
     * its views.
     */
    class IntentChooseItem {
        TextView order;
        ImageView appIcon;
        TextView intent;
    }
}
