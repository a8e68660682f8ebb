/*
 * Runs a two-step repeat picker. A single-choice dialog lists the preset repeat styles, and
 * choosing the "CUSTOM" entry opens a multi-choice dialog of individual entries. Both lists come
 * from paired title and style string arrays, with the entries matching the current style checked
 * in advance. Picks, custom confirmations and cancels go to the listener. One dialog field is
 * shared, so the custom dialog replaces the preset one, and the custom dialog's confirm button
 * follows whether any entry is checked.
 */
package com.vivo.vhome.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.vivo.vhome.R;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.utils.DialogHelper2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 重复Dialog类
 */
public class TimeRepeatDialogHelper {

    /**
     * 选项改变监听器
     */
    public interface RepeatSelectListener {
        /**
         * 单项选择确定
         */
        void onRepeatSelected(TimeRepeatInfo info);

        /**
         * 自定义重复确定
         */
        void onCustomRepeatConfirmed(List<TimeRepeatInfo> selectedList);

        /**
         * dialog取消
         */
        void onCancel();
    }

    /**
     * The current dialog, preset or custom; dismissDialog and updateConfirmButton act on whichever
     * was created last.
     */
    private Dialog dialog = null;
    private RepeatSelectListener listener;

    public TimeRepeatDialogHelper(RepeatSelectListener l) {
        listener = l;
    }

    /**
     * 展示重复选项
     *
     * @param style 样式
     */
    public void showRepeatDialog(Context context, String[] style) {
        // style must be non-null and non-empty because buildNoCustomList reads style[0].
        if (style.length == 0) {
            return;
        }
        dismissDialog();
        final ArrayList<TimeRepeatInfo> list = buildNoCustomList(context, style);
        dialog = DialogHelper2.createRepeatTimeDialog(context, list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissDialog();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only list type 1 rows react. For "CUSTOM" the preset dialog is closed and the
                // custom dialog opened before the listener is told, so the listener still receives
                // the CUSTOM row.
                TimeRepeatInfo info = list.get(which);
                if (info.getListType() == 1) {
                    dismissDialog();
                    if (TextUtils.equals("CUSTOM", info.getValue())) {
                        showCustomRepeatDialog(context, info.getTitle(), style);
                    }
                    if (listener != null) {
                        listener.onRepeatSelected(info);
                    }
                }
            }
        });
    }

    /**
     * 自定义重复选项
     */
    public void showCustomRepeatDialog(Context context, String title, String[] style) {
        // Does not dismiss an earlier dialog itself; in showRepeatDialog the preset dialog is
        // dismissed just before this call.
        final ArrayList<TimeRepeatInfo> list = buildCustomList(context, style);
        dialog = DialogHelper2.createMultiChoiceDialog(context, list, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The whole list is passed with each entry's checked flag, the form
                    // SceneUtils.getRepeatValues reads.
                    listener.onCustomRepeatConfirmed(list);
                }
                dismissDialog();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissDialog();
            }
        }, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Keeps the model in step with the checkbox so that confirm sees the current
                // choice.
                list.get(which).setChecked(isChecked);
                updateConfirmButton(list);
            }
        });

        // Sets the first enabled state from the entries checked in advance, since the multi-choice
        // callback fires only when an entry is tapped.
        updateConfirmButton(list);
    }

    /**
     * Positive button is enabled only while at least one item is checked, and only when the dialog
     * is a VDialog; otherwise nothing changes.
     */
    private void updateConfirmButton(ArrayList<TimeRepeatInfo> list) {
        boolean isDataChecked = false;
        if (dialog instanceof VDialog) {
            VButton button = ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);

            for (TimeRepeatInfo info : list) {
                if (info.isChecked()) {
                    isDataChecked = true;
                    break;
                }
            }
            button.setEnabled(isDataChecked);
        }
    }

    /**
     * 资源注销
     */
    public void release() {
        // Each handler checks listener for null, so after this no callback reaches the old
        // listener.
        listener = null;
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    /**
     * 生成非自定义的重复选项
     *
     * @return List<TimeRepeatInfo>
     */
    private ArrayList<TimeRepeatInfo> buildNoCustomList(Context context, String[] style) {
        ArrayList<TimeRepeatInfo> list = new ArrayList<>();
        String[] titleArr = context.getResources().getStringArray(R.array.time_repeat_title_nocustom_list);
        String[] styleArr = context.getResources().getStringArray(R.array.time_repeat_style_nocustom_list);
        if (titleArr != null && styleArr != null && titleArr.length == styleArr.length) {
            for (int i = 0; i < titleArr.length; i++) {
                TimeRepeatInfo info = new TimeRepeatInfo();
                info.setListType(1);
                info.setTitle(titleArr[i]);
                info.setValue(styleArr[i]);
                // Only the first element of style is compared, so for a style holding several
                // values only its first value can mark a preset.
                info.setChecked(style[0].equals(info.getValue()));
                list.add(info);
            }
        }

        return list;
    }

    private ArrayList<TimeRepeatInfo> buildCustomList(Context context, String[] style) {
        ArrayList<TimeRepeatInfo> list = new ArrayList<>();
        String[] titleArr = context.getResources().getStringArray(R.array.time_repeat_title_custom_list);
        String[] styleArr = context.getResources().getStringArray(R.array.time_repeat_style_custom_list);
        if (titleArr != null && styleArr != null && titleArr.length == styleArr.length) {
            List<String> styleList = Arrays.asList(style);
            for (int i = 0; i < titleArr.length; i++) {
                TimeRepeatInfo info = new TimeRepeatInfo();
                info.setListType(2);
                info.setTitle(titleArr[i]);
                info.setValue(styleArr[i]);
                // An entry is checked when its style value appears anywhere in style, regardless
                // of order.
                info.setChecked(styleList.contains(info.getValue()));
                list.add(info);
            }
        }

        return list;
    }
}
