/*
 * Shows Schedule entries as a duration line and a content line through an ArrayAdapter. When a
 * keyword is given through the second constructor, the first case-insensitive occurrence of it in
 * each content line is colored blue by highLight; otherwise the content is set as plain text.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.Schedule;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScheduleAdapter extends ArrayAdapter<Schedule.ScheduleData> {
    private int mResourceID;
    private Context mContext;

    /**
     * Null means no highlighting; only the second constructor sets it. An empty keyword still goes
     * through highLight, matches at index 0 and yields a zero-length span.
     */
    private String mKeyWord = null;

    public ScheduleAdapter(@NonNull Context context, int resource, @NonNull List<Schedule.ScheduleData> objects) {
        super(context, resource, objects);
        mContext = context;
        mResourceID = resource;
    }

    public ScheduleAdapter(@NonNull Context context, int resource, @NonNull List<Schedule.ScheduleData> objects,
                           String keyword) {
        super(context, resource, objects);
        mContext = context;
        mResourceID = resource;
        mKeyWord = keyword;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Schedule.ScheduleData item = getItem(position);
        ScheduleItem scheduleItem;

        if (convertView == null) {
            // Inflated with the parent for layout params but not attached; the list attaches it.
            convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
            scheduleItem = new ScheduleItem();
            scheduleItem.content = (TextView) convertView.findViewById(R.id.calendar_item_content);
            scheduleItem.date = (TextView) convertView.findViewById(R.id.calendar_item_date);
            convertView.setTag(scheduleItem);
        } else {
            scheduleItem = (ScheduleItem) convertView.getTag();
        }

        scheduleItem.date.setText(item.getDuration());
        if (mKeyWord == null) {
            scheduleItem.content.setText(item.getContent());
        } else {
            scheduleItem.content.setText(highLight(item.getContent()));
        }

        return convertView;
    }

    private SpannableString highLight(String content) {
        String dParamStr = new String(content);
        String serachStr = new String(mKeyWord);
        // Pattern.quote makes the keyword literal, so characters such as "." or "(" match
        // themselves. UNICODE_CASE extends case folding beyond ASCII letters.
        Matcher matcher = Pattern.compile(Pattern.quote(serachStr), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(dParamStr);
        int start = matcher.find() ? matcher.start() : -1;
        // The end is taken from the keyword's length; for example, content "Team Meeting" and
        // keyword "meet" give start 5 and end 9, covering "Meet".
        int end = mKeyWord.length() + start;

        SpannableString spannableString = new SpannableString(content);

        // Only the first match is colored; without a match the text is returned unstyled.
        if (start != -1) {
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_text_blue))
                    , start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    class ScheduleItem {
        TextView content;
        TextView date;
    }
}
