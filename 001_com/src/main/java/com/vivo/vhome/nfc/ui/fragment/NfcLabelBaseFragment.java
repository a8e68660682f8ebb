/*
 * Base for NFC label-writing screens: it holds the host activity, the bound name field and its
 * starting value, and turns text changes into bottom-bar state. Subclasses must set activity
 * before any text change arrives, then call bindEditText or bindEditTextWithWatcher. Each change
 * runs onLabelTextChanged, which hides the bar on empty text and otherwise shows it, or with
 * autoSave off only marks the host ready to write. onTagDiscovered and getTitleRes are hooks that
 * do nothing until a subclass overrides them.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.nfc.Tag;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.torviria.widget.edittext.VEditText;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.permission.PermissionFragment;

/**
 * NFC 标签书写基类 Fragment，封装公共的 EditText 变化监听、书写按钮展示/隐藏逻辑
 */
public class NfcLabelBaseFragment extends PermissionFragment {
    /** 与 Activity 通信的宿主 Activity 引用 */
    protected NfcWriteLabelActivity activity;
    /** 绑定监听的 EditText */
    protected VEditText editText;
    /** 原始标签名称，用于记录是否被修改 */
    protected String originalName = "";
    /** 标签名称是否发生了修改 */
    protected boolean labelChanged;
    /** 文本变化后是否自动展示底部书写按钮 */
    protected boolean autoSave = true;

    /**
     * 文本变化时的默认处理：标签名为空时隐藏按钮，
     * autoSave=true 时展示底部按钮，否则只设置可写状态。
     *
     * @param s 变化后的文本
     */
    protected void onLabelTextChanged(Editable s) {
        // s must not be null; empty text hides the bar whatever autoSave is.
        String text = s.toString();
        if (TextUtils.isEmpty(text)) {
            disableWrite();
            return;
        }
        if (autoSave) {
            activity.showBottomBar();
        } else {
            // With autoSave off, bar visibility is left as it is and only the ready state is set.
            setWriteEnabled(true);
        }
    }

    /** 设置底部书写按钮的可用状态 */
    public void setWriteEnabled(boolean enable) {
        activity.setReadyToWrite(enable);
    }

    /** 禁用书写，隐藏底部按钮 */
    public void disableWrite() {
        activity.hideBottomBar();
    }

    /** 设置变化后是否自动展示底部按钮 */
    public void setAutoSaveEnabled(boolean enable) {
        autoSave = enable;
    }

    /** 根据当前 EditText 中的文本来刷新书写按钮状态 */
    public void refreshWriteState() {
        if (editText != null) {
            // Only the most recently bound field is checked; before any binding, this does
            // nothing.
            onLabelTextChanged(editText.getText());
        }
    }

    /** 绑定一个 EditText，使用默认的 onLabelTextChanged 处理变化 */
    public void bindEditText(VEditText editText) {
        // Replaces the stored field reference, but watchers already added to an earlier field stay
        // attached.
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onLabelTextChanged(s);
            }
        });
    }

    /** 使用自定义的 TextWatcher 绑定 EditText */
    public void bindEditTextWithWatcher(VEditText editText, TextWatcher watcher) {
        // The caller's watcher replaces the default one, so onLabelTextChanged runs only if that
        // watcher calls it.
        this.editText = editText;
        editText.addTextChangedListener(watcher);
    }

    /**
     * 处理 NFC 标签（默认空实现，子类可按需覆写）
     */
    public void onTagDiscovered(Tag tag) {
    }

    /** 标题资源 ID（默认为 0，子类按需覆写） */
    public int getTitleRes() {
        return 0;
    }

    /** 标签名称是否被修改 */
    public boolean isLabelChanged() {
        return labelChanged;
    }

    /** 设置标签名称是否被修改 */
    public void setLabelChanged(boolean changed) {
        labelChanged = changed;
    }
}
