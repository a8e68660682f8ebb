/*
 * Shows a list of named times in two modes, chosen by the editable flag. In edit mode, non-default
 * rows show a checkbox, and a tap toggles the item's checked flag. Outside edit mode the checkbox
 * is hidden and a tap goes to the listener. Long-pressing a non-default item marks it checked and
 * notifies the listener. Items flagged as default are ignored by both the edit-mode toggle and the
 * long press.
 */
package com.vivo.vhome.nfc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.NfcTime;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class NfcTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NfcTime> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnTimeActionListener listener;
    /**
     * setEditable only stores the flag, so rows show the new mode only after something triggers a
     * rebind, such as setItems.
     */
    private boolean editable;

    public NfcTimeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnTimeActionListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Only the list is copied, not the NfcTime objects in it, so toggling a checked flag here also
     * changes the caller's objects.
     */
    public void setItems(List<NfcTime> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = inflater.inflate(R.layout.nfc_time_layout, parent, false);
        return new TimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        final NfcTime time = items.get(position);
        if (holder instanceof TimeViewHolder) {
            TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
            timeViewHolder.nameText.setText(time.getName());
            timeViewHolder.timeText.setText(time.getTime());
            // In edit mode every row uses the plain card background, and default rows hide the
            // checkbox so they cannot be selected.
            if (editable) {
                if (time.isDefault()) {
                    timeViewHolder.checkBox.setVisibility(View.GONE);
                } else {
                    timeViewHolder.checkBox.setVisibility(View.VISIBLE);
                    timeViewHolder.checkBox.setChecked(time.isChecked());
                }
                BackgroundThemeUtils.setCardBackgroundColor(timeViewHolder.rootView, ContextCompat.getColor(context, R.color.multi_font_item_bg));
                timeViewHolder.timeText.setText(time.getTime());
            } else {
                timeViewHolder.checkBox.setVisibility(View.GONE);
                // Outside edit mode, items that cannot be checked get the plain background, while
                // checkable items get a rounded outline in the theme color.
                if (!time.isCanCheck()) {
                    BackgroundThemeUtils.setCardBackgroundColor(timeViewHolder.rootView, ContextCompat.getColor(context, R.color.multi_font_item_bg));
                    timeViewHolder.timeText.setText(time.getTime());
                } else {
                    int color = BackgroundThemeUtils.getResolvedThemeColor();
                    int bgColor = ContextCompat.getColor(context, com.vivo.vhome.R.color.multi_font_item_bg);
                    // When getResolvedThemeColor returns -1, the 2 dp outline uses the app's
                    // default theme color instead.
                    if (color != -1) {
                        BackgroundThemeUtils.setThemedFilletBackground(timeViewHolder.rootView, 100, ColorStateList.valueOf(bgColor), ScreenUtils2.dpToPx(2), ColorStateList.valueOf(color));
                    } else {
                        int themeColor = ContextCompat.getColor(context, com.vivo.vhome.R.color.app_default_theme_color);
                        BackgroundThemeUtils.setThemedFilletBackground(timeViewHolder.rootView, 100, ColorStateList.valueOf(bgColor), ScreenUtils2.dpToPx(2), ColorStateList.valueOf(themeColor));
                    }
                }
            }
            // Without a listener no click handlers are attached, so even the edit-mode toggle does
            // nothing.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            if (time.isDefault()) {
                                return;
                            }
                            // The flag is flipped on the shared item, and the whole list rebinds
                            // so the checkbox redraws.
                            time.setChecked(!time.isChecked());
                            notifyDataSetChanged();
                        } else {
                            listener.onTimeClick(time);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press even for default items, so no
                        // ordinary click follows it.
                        if (time.isDefault()) {
                            return true;
                        }
                        // The item is marked checked before the callback runs, so the listener
                        // already sees it as selected.
                        time.setChecked(true);
                        listener.onTimeLongClick(time);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
      // Every row uses the same layout, so one constant type is returned.
      return -1;
    }

    class TimeViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;
        TextView timeText;
        VCheckBox checkBox;

        public TimeViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root);
            nameText = (TextView) view.findViewById(R.id.name_textview);
            timeText = (TextView) view.findViewById(R.id.time_textview);
            checkBox = (VCheckBox) view.findViewById(R.id.checkbox);
            List<TextView> limitTextViewList = new ArrayList<>();
            limitTextViewList.add(nameText);
            limitTextViewList.add(timeText);
            // Passes both text views to FontSizeUtils together with the value 5 when the holder is
            // built, so their text size is adjusted once per holder rather than on every bind.
            FontSizeUtils.fixFontSize(context, limitTextViewList, 5);
        }
    }

    public interface OnTimeActionListener {
        void onTimeClick(NfcTime time);

        void onTimeLongClick(NfcTime time);
    }
}
