package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.button.VButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a VDialog. Each setter returns the builder; createDialog() builds the dialog. A theme
 * id of 0 or less keeps the context's dialog theme.
 */
public class VDialogBuilder {
    private final Context context;
    private final int themeResId;
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence message;
    private CharSequence subMessage;
    private CharSequence messageFirst;
    private int iconResId;
    private CharSequence iconMessage;
    private CharSequence checkBoxMessage;
    private Drawable headerIcon;
    private CheckBox checkBox;
    private View customView;
    private CharSequence[] items;
    private boolean[] checkedItems;
    private int checkedItem = -1;
    private int choiceMode = ListView.CHOICE_MODE_NONE;
    private DialogInterface.OnClickListener itemListener;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    public VDialogBuilder(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public VDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public VDialogBuilder setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public VDialogBuilder setMessageFirst(CharSequence messageFirst) {
        this.messageFirst = messageFirst;
        return this;
    }

    public VDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public VDialogBuilder setSubMessage(CharSequence subMessage) {
        this.subMessage = subMessage;
        return this;
    }

    public VDialogBuilder setCheckBoxMessage(CharSequence checkBoxMessage) {
        this.checkBoxMessage = checkBoxMessage;
        return this;
    }

    /**
     * A message shown after an icon.
     */
    public VDialogBuilder setIconMessage(int iconResId, CharSequence iconMessage) {
        this.iconResId = iconResId;
        this.iconMessage = iconMessage;
        return this;
    }

    /**
     * The check box that shows the check box message; callers read its state on a button click.
     */
    public CheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = new CheckBox(context);
        }
        return checkBox;
    }

    /**
     * The icon above the title (its view has the id android.R.id.icon).
     */
    public VDialogBuilder setIcon(int iconResId) {
        return setIcon(context.getDrawable(iconResId));
    }

    public VDialogBuilder setIcon(Drawable icon) {
        this.headerIcon = icon;
        return this;
    }

    public VDialogBuilder setView(View customView) {
        this.customView = customView;
        return this;
    }

    public VDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public VDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public VDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        neutralText = text;
        neutralListener = listener;
        return this;
    }

    /**
     * A list of items; a click tells the listener the item's position and closes the dialog.
     */
    public VDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemListener = listener;
        this.choiceMode = ListView.CHOICE_MODE_NONE;
        return this;
    }

    /**
     * A list of items, each an array of its title and, if any, its summary.
     */
    public VDialogBuilder setItems(List<CharSequence[]> itemList, DialogInterface.OnClickListener listener) {
        List<CharSequence> rows = new ArrayList<>();
        for (CharSequence[] row : itemList) {
            if (row == null || row.length == 0) {
                rows.add("");
            } else if (row.length == 1 || TextUtils.isEmpty(row[1])) {
                rows.add(row[0]);
            } else {
                rows.add(row[0] + "\n" + row[1]);
            }
        }
        return setItems(rows.toArray(new CharSequence[0]), listener);
    }

    public VDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.checkedItem = checkedItem;
        this.itemListener = listener;
        this.choiceMode = ListView.CHOICE_MODE_SINGLE;
        return this;
    }

    public VDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        this.items = items;
        this.checkedItems = checkedItems;
        this.multiChoiceListener = listener;
        this.choiceMode = ListView.CHOICE_MODE_MULTIPLE;
        return this;
    }

    /**
     * Builds the dialog (not shown yet).
     */
    public Dialog createDialog() {
        final VDialog dialog = new VDialog(context, themeResId > 0 ? themeResId : 0);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = VPixelUtils.dp2Px(context, 24);
        root.setPadding(padding, padding, padding, padding);

        if (headerIcon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setId(android.R.id.icon);
            iconView.setImageDrawable(headerIcon);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(iconView, iconParams);
        }
        TextView titleView = addText(root, title, 17);
        if (titleView != null) {
            VTextWeightUtils.setTextWeight70(titleView);
            titleView.setGravity(Gravity.CENTER);
        }
        addText(root, subtitle, 13);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addText(content, messageFirst, 15);
        TextView iconView = addText(content, iconMessage, 15);
        if (iconView != null && iconResId > 0) {
            iconView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
            iconView.setCompoundDrawablePadding(VPixelUtils.dp2Px(context, 8));
        }
        dialog.messageView = addText(content, message, 15);
        if (dialog.messageView == null) {
            dialog.messageView = new TextView(context);
            dialog.messageView.setVisibility(View.GONE);
            content.addView(dialog.messageView);
        }
        addText(content, subMessage, 13);
        if (!TextUtils.isEmpty(checkBoxMessage)) {
            CheckBox box = getCheckBox();
            box.setText(checkBoxMessage);
            content.addView(box);
        }
        if (content.getChildCount() > 0) {
            ScrollView scroll = new ScrollView(context);
            scroll.addView(content);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            root.addView(customView);
        }
        if (items != null && items.length > 0) {
            root.addView(buildList(dialog), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        dialog.positiveButton = addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        dialog.neutralButton = addButton(buttons, dialog, neutralText, neutralListener, DialogInterface.BUTTON_NEUTRAL);
        dialog.negativeButton = addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        dialog.setContentView(root);
        return dialog;
    }

    private TextView addText(LinearLayout parent, CharSequence text, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        parent.addView(view);
        return view;
    }

    private ListView buildList(final VDialog dialog) {
        ListView list = new ListView(context);
        int layout = choiceMode == ListView.CHOICE_MODE_SINGLE ? android.R.layout.simple_list_item_single_choice
                : choiceMode == ListView.CHOICE_MODE_MULTIPLE ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1;
        list.setAdapter(new ArrayAdapter<>(context, layout, items));
        list.setChoiceMode(choiceMode);
        if (choiceMode == ListView.CHOICE_MODE_SINGLE && checkedItem >= 0) {
            list.setItemChecked(checkedItem, true);
        } else if (choiceMode == ListView.CHOICE_MODE_MULTIPLE && checkedItems != null) {
            for (int i = 0; i < checkedItems.length && i < items.length; i++) {
                list.setItemChecked(i, checkedItems[i]);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                boolean checked = parent instanceof ListView && ((ListView) parent).isItemChecked(position);
                if (checkedItems != null && position < checkedItems.length) {
                    checkedItems[position] = checked;
                }
                if (multiChoiceListener != null) {
                    multiChoiceListener.onClick(dialog, position, checked);
                }
            } else {
                if (itemListener != null) {
                    itemListener.onClick(dialog, position);
                }
                if (choiceMode == ListView.CHOICE_MODE_NONE) {
                    dialog.dismiss();
                }
            }
        });
        return list;
    }

    private VButton addButton(LinearLayout parent, final VDialog dialog, CharSequence text,
                              final DialogInterface.OnClickListener listener, final int which) {
        // Like the library's dialog, each of the three buttons exists; one without text stays
        // hidden (callers such as DialogHelper2 style the positive button of every dialog).
        VButton button = new VButton(context);
        button.setText(text);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            dialog.dismiss();
        });
        parent.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
