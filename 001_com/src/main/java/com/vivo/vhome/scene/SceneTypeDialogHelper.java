/*
 * Shows a list dialog of scene types, built from name and description pairs, and passes the pick
 * or the cancel to a listener supplied by the caller. showSceneTypeDialog first closes any earlier
 * dialog. It wraps the listener so that each callback also dismisses the dialog, and it maps the
 * clicked row index back into the same types list. The single dialog field is shared by show,
 * release and dismissDialog.
 */
package com.vivo.vhome.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.vivo.vhome.scene.model.SceneTypeInfo;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景类型Dialog类
 */
public class SceneTypeDialogHelper {

    /**
     * 选项改变监听器
     */
    public interface SceneTypeListener {
        /**
         * 单项选择确定
         */
        void onConfirmClick(SceneTypeInfo info);

        /**
         * dialog取消
         */
        void onCancel();
    }

    /**
     * Holds the dialog created last; each show replaces it, and dismissDialog only cancels it and
     * never clears the reference.
     */
    private Dialog dialog = null;
    private SceneTypeListener listener;

    public SceneTypeDialogHelper(SceneTypeListener l) {
        listener = l;
    }

    /**
     * 展示情景类型选项
     *
     * @param types 类型列表
     */
    public void showSceneTypeDialog(final Context context, final List<SceneTypeInfo> types) {
        // An empty list returns without touching the current dialog; types must be non-null
        // because size() is called before any other check.
        if (types.size() == 0) {
            return;
        }
        dismissDialog();
        List<CharSequence[]> stringList = new ArrayList<>();

        if (!CollectionUtils.isCollectionEmpty(types)) {
            for (int i = 0; i < types.size(); i++) {
                // Each row is a two-element array of name then description, added in the same
                // order as types so a row index is also an index into types.
                String[] item = new String[2];
                item[0] = types.get(i).getName();
                item[1] = types.get(i).getDesc();

                stringList.add(item);
            }
        }

        // Confirm forwards the choice first and dismisses 70 ms later through a new Handler, which
        // binds to the looper of the calling thread; cancel forwards and dismisses at once.
        final SceneTypeListener listenerWrapper = new SceneTypeListener() {
            @Override
            public void onConfirmClick(SceneTypeInfo info) {
                if (listener != null) {
                    listener.onConfirmClick(info);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 70);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissDialog();
            }
        };

        dialog = DialogHelper2.createConditionItemsDialog(context, stringList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the clicked row index, and it is valid in types because stringList was
                // filled in the same order.
                SceneTypeInfo info = types.get(which);
                listenerWrapper.onConfirmClick(info);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listenerWrapper.onCancel();
            }
        });
    }

    /**
     * 资源注销
     */
    public void release() {
        dismissDialog();
    }

    /**
     * Only a showing dialog is cancelled, so calling this again, or calling it before any show,
     * does nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }
}
