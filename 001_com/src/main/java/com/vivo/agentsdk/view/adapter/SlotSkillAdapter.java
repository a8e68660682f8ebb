/*
 * Shows one row per slot of a skill and collects the slot values. Slots of type 0 and 1 are edited
 * in an EditText; the other types show a read-only select layout. setContent pulls each bracketed
 * segment out of a template into contentList. The list is read and written by position, and text
 * typed into a row is written into both that list and the slot bean. fromDetail decides whether
 * rows show the values in contentList or the beans' defaults, so setContent and setFromDetail
 * should be called before the list is shown.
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
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SlotSkillAdapter extends BaseAdapter {
    private Context mContext;
    private List<SlotBean> mDataList;
    private String mContent;
    private boolean fromDetail;
    /**
     * Holds values by row position and is appended to only by setContent; getContentList returns
     * this same object, so callers see later edits.
     */
    private List<String> contentList = new ArrayList<>();

    public SlotSkillAdapter(Context context, List<SlotBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setFromDetail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public void setContent(String content){
        mContent = content;
        // The lazy group takes each bracketed text separately; for example "send [message] to
        // [name]" yields "message" and "name". Every call appends, so a second call adds its
        // segments after the ones already held.
        List<String> childStringList = getSubUtil(mContent, "\\[(.*?)\\]");
        if(!CollectionUtils.isEmpty(childStringList)){
            contentList.addAll(childStringList);
        }
    }

    public String getItemContent(int postion) {
        // An empty list or a position past the end gives an empty string.
        if (!CollectionUtils.isEmpty(contentList) && postion < contentList.size()) {
            return contentList.get(postion);
        }
        return "";
    }

    public void setItemContent(int postion, String content) {
        // Positions past the end are ignored silently rather than growing the list.
        if (!CollectionUtils.isEmpty(contentList) && postion < contentList.size()) {
            contentList.set(postion, content);
        }
    }

    @Override
    public int getCount() {
        return null != mDataList ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != mDataList ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SlotBean bean = (SlotBean) getItem(position);
        // A null bean only comes from a null list; convertView is returned unchanged.
        if (bean == null){
            return convertView;
        }
        final SimViewHold hold;
        if (null == convertView) {
            hold = new SimViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_skill_slot, null);
            hold.content = (EditText) convertView.findViewById(R.id.content);
            hold.contentHint = (TextView) convertView.findViewById(R.id.content_hint);
            hold.selectLayout = convertView.findViewById(R.id.select_layout);
            hold.selectContent = (TextView) convertView.findViewById(R.id.select_content);
            hold.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
            hold.selectHintText = (TextView) convertView.findViewById(R.id.select_hint_text);
            convertView.setTag(hold);
        } else {
            hold = (SimViewHold) convertView.getTag();
        }
        hold.contentHint.setText(bean.getSlotName());
        // The input hint is the input_hint_text format string filled with the slot name.
        hold.content.setHint(String.format(mContext.getString(R.string.input_hint_text), bean.getSlotName()));

        String content = mContent;
        int picType = bean.getType();
        // 类型0（文本）和1（数字）用输入框，其他类型用选择布局
        if (picType != 0 && picType != 1) {
            // Both layouts are switched in each branch, because a recycled row may have shown the
            // other slot kind.
            hold.content.setVisibility(View.GONE);
            hold.selectLayout.setVisibility(View.VISIBLE);
            String defaultContent = bean.getSlotDefault();
            // Only type-2 slots with no default fall back to the contact hint; other select types
            // may show empty text.
            if(TextUtils.isEmpty(defaultContent) && bean.getType() == 2){
                defaultContent = mContext.getString(R.string.input_contact_hint);
            }
            if(fromDetail){
                // In detail mode the stored value replaces the default, even when it is the empty
                // string returned for a missing position.
                defaultContent = getItemContent(position);
            }
            hold.selectContent.setText(defaultContent);
            //判断是否选择
            if (bean.getState() == 0) {
                // State 0 shows an extra prompt built from the same format string as the input
                // hint.
                hold.selectHintText.setVisibility(View.VISIBLE);
                hold.selectHintText.setText(String.format(mContext.getString(R.string.input_hint_text), bean.getSlotName()));
            } else {
                hold.selectHintText.setVisibility(View.GONE);
            }
        } else {
            hold.selectLayout.setVisibility(View.GONE);
            hold.content.setVisibility(View.VISIBLE);
            // The previous watcher is removed before setText; otherwise filling a recycled row
            // would fire it and write this text into the other row's position and bean.
            if (hold.textWatcher != null) {
                hold.content.removeTextChangedListener(hold.textWatcher);
            }
            if(fromDetail){
                hold.content.setText(getItemContent(position));
            }else {
                hold.content.setText(bean.getSlotDefault());
            }
            // Moves the cursor to the end of the filled text.
            hold.content.setSelection(hold.content.getText().length());
            //判断是否选择
            if (bean.getState() == 0) {
                // State 0 uses a distinct hint colour; any other state uses the neutral one.
                hold.content.setHintTextColor(0xffee5050);
            } else {
                hold.content.setHintTextColor(0xffacacac);
            }

            hold.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Edits are kept only for positions covered by contentList, and are written
                    // both there and into the bean's default. This way a non-detail rebind, which
                    // reads getSlotDefault, shows the typed text.
                    if (position < contentList.size()) {
                        contentList.set(position, s.toString());
                        bean.setSlotDefault(s.toString());
                        // Once text is typed the hint takes the neutral colour; clearing the field
                        // again does not restore the state-0 colour.
                        if (!TextUtils.isEmpty(s)) {
                            hold.content.setHintTextColor(0xffacacac);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // The watcher is attached only after setText and setSelection, so filling the field
            // does not count as an edit.
            hold.content.addTextChangedListener(hold.textWatcher);


            // The input type is set on every bind because a recycled EditText may carry the other
            // numeric or text setting.
            if (bean.getType() == 0) {
                hold.content.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (bean.getType() == 1) {
                hold.content.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

        }
        return convertView;
    }


    /**
     * 获取指定字符串中的值
     * @param soap soap
     * @param regex regex
     * @return list
     */
    private List<String> getSubUtil(String soap, String regex) {
        // Returns group 1 of each match in order; text without a match gives an empty list.
        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(regex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    /**
     * 槽位项的ViewHold
     */
    private class SimViewHold {
        /**
         * 内容
         */
        EditText content;
        /**
         * 内容说明文字
         */
        TextView contentHint;
        /**
         * 选择layout
         */
        View selectLayout;
        /**
         * 选择的内容
         */
        TextView selectContent;
        /**
         * 应用图标
         */
        ImageView appIcon;
        /**
         * 选择提示文字
         */
        TextView selectHintText;
        /**
         * 输入框的文本监听
         */
        TextWatcher textWatcher;
    }
}
