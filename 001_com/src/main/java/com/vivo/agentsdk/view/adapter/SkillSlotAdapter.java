/*
 * Backs a form with one row per SlotBean. Text and number slots are edited inline; every other
 * type shows as a selection row. The values list holds the current entry for each slot by index,
 * seeded by setTemplate with the bracketed names found in the template. Inline edits write back
 * into values and into the slot's default. showValues picks whether rows show values or slot
 * defaults, and applies from the next getView.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SlotBean;
import com.vivo.agentsdk.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkillSlotAdapter extends BaseAdapter {
    private Context context;
    private List<SlotBean> slots;
    /**
     * Parallel to slots by index; it is filled only by setTemplate, so until then getValue gives
     * "" and edits are not recorded.
     */
    private List<String> values = new ArrayList<>();
    private String template;
    /**
     * When true, rows show entries from values; when false, each slot's own default.
     */
    private boolean showValues;

    public SkillSlotAdapter(Context context, List<SlotBean> datas) {
        this.context = context;
        this.slots = datas;
    }

    public void setShowValues(boolean show){
        showValues = show;
    }

    public List<String> getValues(){
        return values;
    }

    /**
     * Appends every placeholder found in the template to values, in order, e.g. "call [name] at
     * [time]" adds "name" then "time"; the template must not be null, since Pattern.matcher throws
     * on null input.
     */
    public void setTemplate(String template){
        this.template = template;
        List<String> slots = extractPlaceholders(this.template,"\\[(.*?)\\]");
        if(!ListUtils.isEmpty(slots)){
            values.addAll(slots);
        }
    }

    /**
     * Returns "" for an empty list or an index at or beyond the end, e.g. index 3 of a two-entry
     * list gives "".
     */
    public String getValue(int slotPosition){
        String val = "";
        if(!ListUtils.isEmpty(values)){
            if(slotPosition < values.size()){
                val = values.get(slotPosition);
            }
        }
        return val;
    }

    /**
     * Writes only inside the existing range; an index at or past the end is ignored instead of
     * growing the list.
     */
    public void setValue(int slotPosition,String val){
        if(!ListUtils.isEmpty(values)){
            if(slotPosition < values.size()){
                values.set(slotPosition,val);
            }
        }
    }

    @Override
    public int getCount() {
        return slots != null ? slots.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return slots != null ? slots.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SlotBean slot = (SlotBean) getItem(position);
        // A null slot returns the passed view unchanged, which may be null.
        if(slot == null){
            return convertView;
        }
        final SlotViewHolder holder;
        if(convertView == null){
            holder = new SlotViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skill_slot,null);
            holder.input = (EditText)convertView.findViewById(R.id.content);
            holder.hint = (TextView)convertView.findViewById(R.id.content_hint);
            holder.selectLayout = convertView.findViewById(R.id.select_layout);
            holder.selectContent = (TextView)convertView.findViewById(R.id.select_content);
            holder.appIcon = (ImageView)convertView.findViewById(R.id.app_icon);
            holder.selectHint = (TextView)convertView.findViewById(R.id.select_hint_text);
            convertView.setTag(holder);
        }else {
            holder = (SlotViewHolder) convertView.getTag();
        }

        // The old watcher is removed before setText below, otherwise refilling a recycled row
        // would fire it and overwrite the value of the position that row showed before.
        if(holder.watcher != null){
            holder.input.removeTextChangedListener(holder.watcher);
            holder.watcher = null;
        }
        holder.hint.setText(slot.getSlotName());
        holder.input.setHint(String.format(context.getString(R.string.input_hint_text),slot.getSlotName()));
        String template =this.template;
        // types 0 (text) and 1 (number) are edited inline
        if (slot.getType() == 0 || slot.getType() == 1) {
            holder.selectLayout.setVisibility(View.GONE);
            holder.input.setVisibility(View.VISIBLE);
            // With showValues the stored entry for this position is shown; otherwise the slot's
            // default.
            if(showValues){
                holder.input.setText(getValue(position));
            }else {
                holder.input.setText(slot.getSlotDefault());
            }
            // Puts the cursor after the text just set.
            holder.input.setSelection(holder.input.getText().length());
            // Priority 0 slots get a distinct hint colour; the watcher switches it to the usual
            // grey once any text is typed.
            if(slot.getPriority() == 0){
                holder.input.setHintTextColor(0xFFEE5050);
            }else {
                holder.input.setHintTextColor(0xFFACACAC);
            }
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Writes only when values has an entry for this position, so edits before
                    // setTemplate are not stored; the text also becomes the slot's default,
                    // keeping both sources in step for the showValues and non-showValues cases.
                    if(position < values.size()){
                        values.set(position,s.toString());
                        slot.setSlotDefault(s.toString());
                        if(!TextUtils.isEmpty(s)){
                            holder.input.setHintTextColor(0xFFACACAC);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.input.addTextChangedListener(holder.watcher);
            // Type 0 takes free text and type 1 numbers only; the input type is set after the
            // watcher is added.
            if(slot.getType() == 0){
                holder.input.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if(slot.getType() == 1){
                holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }else {
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.input.setVisibility(View.GONE);
            String def = slot.getSlotDefault();
            // Only type 2 slots with no default show the contact prompt; other selection types
            // with no default show empty text.
            if(TextUtils.isEmpty(def) && slot.getType() == 2){
                def = context.getString(R.string.input_contact_hint);
            }
            // The same showValues choice as inline rows, but with the prompt substituted for an
            // empty type 2 default.
            String showVal = showValues ? getValue(position) : def;
            holder.selectContent.setText(showVal);
            // Priority 0 selection rows show an extra hint line naming the slot; the rest hide it.
            if(slot.getPriority() == 0){
                holder.selectHint.setVisibility(View.VISIBLE);
                holder.selectHint.setText(String.format(context.getString(R.string.input_hint_text),slot.getSlotName()));
            }else {
                holder.selectHint.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Collects group 1 of each match in order; with the non-greedy pattern "[a][b]" yields "a" and
     * "b" rather than one "a][b", and no match yields an empty list.
     */
    private List<String> extractPlaceholders(String input,String matchRegex) {
        List<String> placeholders = new ArrayList<>();
        Pattern pattern = Pattern.compile(matchRegex);
        Matcher matcher = pattern.matcher(input);

        while (matcher.find()) {
            String placeholder = matcher.group(1); // 获取括号内的内容
            placeholders.add(placeholder);
        }
        return placeholders;
    }

    private class SlotViewHolder{
        EditText input;
        TextView hint;
        View selectLayout;
        TextView selectContent;
        ImageView appIcon;
        TextView selectHint;
        TextWatcher watcher;
    }
}
