/*
 * Shows a bottom dialog for choosing how a scene time repeats and relays the choice to a
 * TimeRepeatCallback. showDialog fills a TimeRepeatLayout with the preset entries (type 1),
 * marking the one equal to the first saved string; picking a preset whose style is "CUSTOM" swaps
 * the layout to the custom entries (type 2) in the same dialog, while any other preset closes it.
 * release clears the callback and closes the dialog.
 */
package com.vivo.vhome.scene;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.scene.ui.widget.TimeRepeatLayout;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SceneTimeRepeatManager {

    private static final String TAG = "SceneTimeRepeatManager";

    private TimeRepeatCallback callback;
    /**
     * Only one dialog is tracked; showDialog closes the previous one before replacing it.
     */
    private BottomDialog dialog = null;

    public SceneTimeRepeatManager(@Nullable TimeRepeatCallback callback) {
        this.callback = callback;
    }

    public void showDialog(@Nullable final Context context, @Nullable final String[] repeatStr) {
        // This guard also makes repeatStr[0] in buildPresetRepeatList a valid index.
        if (repeatStr.length == 0) {
            return;
        }

        dismissDialog();

        final TimeRepeatLayout repeatLayout = new TimeRepeatLayout(context, buildPresetRepeatList(context, repeatStr));
        dialog = DialogHelper.showRepeatDialog(context, repeatLayout, null);

        repeatLayout.setTimeRepeatClickCallback(new TimeRepeatCallback() {
            @Override
            public void onRepeatSelected(TimeRepeatInfo timeRepeatInfo) {
                // Only preset entries pass this check; a selection with type 2 from the custom
                // list is not forwarded here.
                if (timeRepeatInfo != null && timeRepeatInfo.getType() == 1) {
                    if (TextUtils.equals("CUSTOM", timeRepeatInfo.getStyle())) {
                        // Keeps the dialog open and reuses the layout, now marking each custom
                        // entry found anywhere in repeatStr.
                        repeatLayout.setData(buildCustomRepeatList(context, repeatStr));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.setTitle(timeRepeatInfo.getTitle());
                        }
                    } else {
                        dismissDialog();
                    }

                    // The caller hears of every preset pick, after the dialog is closed for
                    // ordinary presets and while it stays open for CUSTOM.
                    if (callback != null) {
                        callback.onRepeatSelected(timeRepeatInfo);
                    }
                }
            }

            @Override
            public void onRepeatListChanged(List<TimeRepeatInfo> repeatList) {
                if (callback != null) {
                    callback.onRepeatListChanged(repeatList);
                }

                // The list is forwarded before the dialog closes.
                dismissDialog();
            }

            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismiss();
                }

                dismissDialog();
            }
        });
    }

    public void release() {
        // Cleared first, so events the layout raises while the dialog closes are not passed on.
        callback = null;
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // The field keeps the cancelled dialog; the isShowing check turns a second dismiss
            // into a no-op.
            dialog.cancel();
        }
    }

    /**
     * 构造非自定义的重复项数据
     */
    private ArrayList<TimeRepeatInfo> buildPresetRepeatList(@Nullable Context context , @Nullable String[] repeatStr) {
        ArrayList<TimeRepeatInfo> repeatList = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.time_repeat_title_nocustom_list);
        String[] strs = context.getResources().getStringArray(R.array.time_repeat_style_nocustom_list);

        // Mismatched array lengths give an empty list rather than titles paired with the wrong
        // styles.
        if (titles != null && strs != null && titles.length == strs.length) {
            for (int i = 0; i < titles.length; i++) {
                TimeRepeatInfo repeatInfo = new TimeRepeatInfo();
                repeatInfo.setType(1);
                repeatInfo.setTitle(titles[i]);
                repeatInfo.setStyle(strs[i]);

                // 和已设置的数据匹配，如果有相同字符串认为已选择，仅一条数据
                repeatInfo.setSelected(repeatStr[0].equals(repeatInfo.getStyle()));

                repeatList.add(repeatInfo);
            }

            return repeatList;
        }

        return repeatList;
    }

    /**
     * 构造自定义的数据，根据和已设置的数据的匹配性，判断是否选择
     */
    private ArrayList<TimeRepeatInfo> buildCustomRepeatList(@Nullable Context context, @Nullable String[] repeatStr) {
        ArrayList<TimeRepeatInfo> repeatList = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.time_repeat_title_custom_list);
        String[] strs = context.getResources().getStringArray(R.array.time_repeat_style_custom_list);

        if (titles != null && strs != null && titles.length == strs.length) {
            List<String> repeatArray = Arrays.asList(repeatStr);

            for (int i = 0; i < titles.length; i++) {
                TimeRepeatInfo repeatInfo = new TimeRepeatInfo();
                repeatInfo.setType(2);
                repeatInfo.setTitle(titles[i]);
                repeatInfo.setStyle(strs[i]);
                // Unlike the preset list, any saved string counts: with repeatStr {"A","C"} and
                // styles {"A","B","C"}, the first and third entries are selected.
                repeatInfo.setSelected(repeatArray.contains(repeatInfo.getStyle()));

                repeatList.add(repeatInfo);
            }

            return repeatList;
        }

        return repeatList;
    }

    /**
     * Implemented by the caller and also by the relay inside showDialog, which forwards the
     * layout's events to the caller.
     */
    public interface TimeRepeatCallback {
        /**
         * 选择重复条目的回调
         */
        void onRepeatSelected(TimeRepeatInfo repeatInfo);

        /**
         * 自定义重复项选择完成的回调
         */
        void onRepeatListChanged(List<TimeRepeatInfo> repeatList);

        /**
         * dialog消失的回调
         */
        void onDismiss();
    }
}
