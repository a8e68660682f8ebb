/*
 * Creates and tracks bottom-sheet dialogs that list a device's sub passive functions, and also
 * shows a simple tips dialog. Each sub-function dialog is stored in a static WeakHashMap whose
 * value string packs the device id, service id and dialog type. updatePassiveFunctionDialog later
 * uses these entries to find the open dialogs for a device and refresh their RecyclerView. Both
 * the show path and the update path build their content through getSubPassiveView, which fixes the
 * RecyclerView id and adapter class that the update path looks up. Because the keys are weak, an
 * entry can disappear once nothing else holds its dialog.
 */
package com.vivo.connect.center.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.sheet.BottomSheetDialog;
import com.vivo.connect.center.adapter.PassiveFunctionAdapter;
import com.vivo.connect.center.base.BaseBottomDialog;
import com.vivo.connect.center.base.BaseRecyclerViewAdapter;
import com.vivo.connect.center.utils.ScreenUtils;
import com.vivo.connectcenter.card.R;
import com.vivo.connectcenter.common.bean.PassiveFunction;
import com.vivo.connectcenter.common.model.DeviceCardInfo;
import com.vivo.connectcenter.common.utils.CollectionUtil;
import com.vivo.connectcenter.common.utils.DeviceUtils;
import com.vivo.connectcenter.common.utils.TalkbackUtils;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DialogHelper {

    private static final String TAG = "DialogHelper";

    /**
     * Separator for the packed dialog value. String.split takes a regex, so the parsers escape
     * this character, since a bare | would split between every character.
     */
    private static final String SPLIT_CHAR = "|";

    private static final int DIALOG_TYPE_NORMAL = 0;

    private static final int DIALOG_TYPE_DIAGNOSE = 1;

    private static final int DIALOG_TYPE_SUB_FUNCTION = 2;

    // 记录打开的dialog弹窗
    private static WeakHashMap<Dialog, String> sDialogWeakHashMap = new WeakHashMap();


    /**
     * Returns null only when context is null. Touching outside does not cancel the sheet. The
     * navigation bar is made transparent unless the device is folded and is not a tablet.
     */
    private static Dialog createBaseBottomDialog(Context context, String title, View contentView,
        BaseBottomDialog.DialogButtonListener clickListener) {
        if (context == null) {
            return null;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setTitleWithGravity(title, Gravity.START);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDraggable(true);
        dialog.setSheetMode(0);
        dialog.applyBuilderContent();
        if (!DeviceUtils.isFoldState(context) || DeviceUtils.isTabletDevice()) {
            ScreenUtils.transparentNavBar(dialog.getWindow()); //设置透明导航条
        }
        int fontWeight = context.getResources().getInteger(R.integer.default_tv_font_weight13);
        ScreenUtils.setFontVariationSettings(dialog.getTitleView(), fontWeight, 700);
        TalkbackUtils.removeDoubleClickReport(dialog.getTitleView());
        return dialog;
    }

    /**
     * Packs the three fields as deviceId|serviceId|type; for example, device d1, service s2 and
     * DIALOG_TYPE_SUB_FUNCTION give d1|s2|2. An id containing | would shift the fields that the
     * parsers below read back.
     */
    private static String getDialogVal(String deviceId, String serviceId, int dialogType) {
        return deviceId + SPLIT_CHAR + serviceId + SPLIT_CHAR + dialogType;
    }

    private static String getDeviceIdFromDialogVal(String dialogVal) {
        if (!TextUtils.isEmpty(dialogVal)) {
            String[] infoArray = dialogVal.split("\\" + SPLIT_CHAR);
            if (infoArray.length > 0) {
                return infoArray[0];
            }
        }
        return "";
    }

    private static String getServiceIdFromDialogVal(String dialogVal) {
        if (!TextUtils.isEmpty(dialogVal)) {
            String[] infoArray = dialogVal.split("\\" + SPLIT_CHAR);
            if (infoArray.length > 1) {
                return infoArray[1];
            }
        }
        return "";
    }

    /**
     * Reads the third field as an int. It returns DIALOG_TYPE_NORMAL when the value is empty, has
     * fewer than three fields, or holds a field that is not a number. For example, d1|s2|2 gives
     * 2.
     */
    private static int getDialogTypeFromDialogVal(String dialogVal) {
        if (!TextUtils.isEmpty(dialogVal)) {
            String[] infoArray = dialogVal.split("\\" + SPLIT_CHAR);
            if (infoArray.length > 2) {
                try {
                    return Integer.parseInt(infoArray[2]);
                } catch (NumberFormatException e) {
                    VLog.e(TAG, "getDialogTypeFromDialogVal parse fail!");
                }
            }
        }
        return DIALOG_TYPE_NORMAL;
    }

    /**
     * Returns null without showing anything when context or dataList is null. Before the dialog is
     * shown, it is registered under the card's id and functionServiceId, and its window is given
     * the application overlay type.
     */
    public static Dialog showSubPassiveFunctionDialog(Context context, String name,
        DeviceCardInfo deviceCardInfo, String functionServiceId, List<PassiveFunction> dataList,
        final BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction> clickListener) {
        VLog.i(TAG, "showSubPassiveFunctionDialog");
        if (context != null && dataList != null) {
            View rootView = getSubPassiveView(context, deviceCardInfo, functionServiceId, dataList, clickListener);
            Dialog dialog = createBaseBottomDialogWithClose(context, name, rootView);
            // Turns dragging back off, overriding the draggable setting made in
            // createBaseBottomDialog.
            if (dialog instanceof BottomSheetDialog) {
                ((BottomSheetDialog) dialog).setDraggable(false);
            }
            sDialogWeakHashMap.put(dialog, getDialogVal(deviceCardInfo.getId(), functionServiceId, DIALOG_TYPE_SUB_FUNCTION));
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.show();
            return dialog;
        }
        return null;
    }

    /**
     * 刷新二级弹窗
     */
    public static void updatePassiveFunctionDialog(Context context, DeviceCardInfo deviceCardInfo, boolean isRebuild,
        final BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction> clickListener) {
        VLog.i(TAG, "updatePassiveFunctionDialog, rebuild:" + isRebuild);
        // Only dialogs whose packed device id equals the card's id are touched. Nothing happens
        // for a null context or card, or when no dialog is registered.
        if (context != null && deviceCardInfo != null) {
            if (sDialogWeakHashMap == null || sDialogWeakHashMap.isEmpty()) {
                return;
            }
            final String deviceId = deviceCardInfo.getId();
            Iterator<Map.Entry<Dialog, String>> iterator = sDialogWeakHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Dialog, String> entry = iterator.next();
                if (entry != null) {
                    String dialogVal = entry.getValue();
                    if (!TextUtils.isEmpty(dialogVal) && TextUtils.equals(getDeviceIdFromDialogVal(dialogVal), deviceId)) {
                        Dialog dialog = entry.getKey();
                        String serviceId = getServiceIdFromDialogVal(dialogVal);
                        VLog.i(TAG, "updatePassiveFunctionDialog, serviceId: " + serviceId);
                        // A dialog is skipped when it has no window, no sub_passive_functions
                        // RecyclerView or no adapter. It is also skipped when the card has no sub
                        // functions under the stored service id, so an empty list never replaces
                        // the one on screen.
                        if (dialog != null && !TextUtils.isEmpty(serviceId) && !CollectionUtil.isEmpty(deviceCardInfo.getPassiveFunctionsByParentId(serviceId, false))) {
                            Window mWindow = dialog.getWindow();
                            if (mWindow == null) {
                                continue;
                            }
                            View decorView = mWindow.getDecorView();
                            RecyclerView recyclerView = decorView.findViewById(R.id.sub_passive_functions);
                            if (recyclerView == null) {
                                continue;
                            }
                            // The cast holds for views built by getSubPassiveView, which always
                            // installs a PassiveFunctionAdapter.
                            PassiveFunctionAdapter adapter = (PassiveFunctionAdapter) recyclerView.getAdapter();
                            if (adapter == null) {
                                continue;
                            }
                            List<PassiveFunction> dataList = adapter.getDataList();
                            // A rebuild inflates a fresh content view from the adapter's current
                            // data list and the new card info, then reapplies the sheet content.
                            // Otherwise only the adapter's list is swapped for the card's latest
                            // sub functions.
                            if (isRebuild) {
                                View rootView = getSubPassiveView(context, deviceCardInfo, serviceId, dataList, clickListener);
                                if (dialog instanceof BottomSheetDialog) {
                                    ((BottomSheetDialog) dialog).setContentView(rootView);
                                    ((BottomSheetDialog) dialog).applyBuilderContent();
                                }
                            } else {
                                VLog.i(TAG, "update serviceId: " + serviceId);
                                adapter.update(deviceCardInfo.getPassiveFunctionsByParentId(serviceId, false));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates without a parent, lays the items out in a two-column grid and tags the RecyclerView
     * with the parent service id. updatePassiveFunctionDialog searches for the view id and adapter
     * type set here.
     */
    public static View getSubPassiveView(Context context, DeviceCardInfo deviceCardInfo, String parentServiceId,
                                         List<PassiveFunction> dataList, final BaseRecyclerViewAdapter.OnItemClickListener<PassiveFunction> clickListener) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_content_layout_sub_passive_functions,
                null);
        RecyclerView recyclerView = rootView.findViewById(R.id.sub_passive_functions);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        PassiveFunctionAdapter adapter = new PassiveFunctionAdapter(deviceCardInfo, dataList);
        adapter.setOnItemClickListener(clickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setTag(parentServiceId);
        return rootView;
    }

    /**
     * Passes createBaseBottomDialog a listener whose close callback dismisses the dialog it is
     * given, when that dialog is not null.
     */
    private static Dialog createBaseBottomDialogWithClose(Context context,
                                                           String name, View contentView) {
        return createBaseBottomDialog(context, name, contentView, new BaseBottomDialog.DialogButtonListener() {
            @Override
            public void onCloseBtnClick(final Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the dialog on the application context, so its window gets the caller's package name
     * and the application overlay type. Touches outside the dialog do not cancel it.
     */
    public static Dialog showTipsDialog(final Context context, String title, String content,
                                        String okText) {
        Dialog dialog = new VDialogBuilder(context.getApplicationContext(), -1)
                .setTitle((CharSequence) title).setMessageFirst(content)
                .setSubMessage(okText)
                .setNeutralButton("niha", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).createDialog();
        dialog.getWindow().getAttributes().packageName = context.getPackageName();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

}
