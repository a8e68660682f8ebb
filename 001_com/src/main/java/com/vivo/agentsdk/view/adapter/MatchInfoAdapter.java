/*
 * Shows a list of match schedule entries: for each one the date, the time and the match type, a
 * state badge, the team names, the scores and the two team flags. getView fills a recycled row
 * through its holder, cuts the seconds off times and hands the state to showMatchState.
 * showMatchState styles the badge and shows or hides the score area. The list passed to the
 * constructor is kept as given, with no copy.
 */
package com.vivo.agentsdk.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.MatchScheduleInfo;
import com.vivo.agentsdk.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoAdapter extends BaseAdapter {

    /**
     * State values accepted by showMatchState, each also matched by its Chinese label.
     */
    public static final String MATCH_STATE_UPCOMING = "UPCOMING";
    public static final String MATCH_STATE_PLAYING = "PLAYING";
    public static final String MATCH_STATE_FINISHED = "FINISHED";
    /**
     * The empty list is replaced by whatever the constructor receives, which may be null; getCount
     * and getItem then report 0 and null.
     */
    private List<MatchScheduleInfo.ScheduleInfo> scheduleInfoList = new ArrayList<>();

    public MatchInfoAdapter(List<MatchScheduleInfo.ScheduleInfo> scheduleList) {
        this.scheduleInfoList = scheduleList;
    }

    @Override
    public int getCount() {
        return scheduleInfoList != null ? scheduleInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return scheduleInfoList != null ? scheduleInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater listContainer = LayoutInflater.from(parent.getContext());
        ViewHolder holderView;
        if (convertView == null) {
            // Every row uses the fixed item_match_info layout, and all of its child views are
            // looked up only when the row is first created.
            convertView = listContainer.inflate(R.layout.item_match_info, null);
            holderView = new ViewHolder();
            holderView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_time_type);
            holderView.rlScoreInfo = (RelativeLayout) convertView.findViewById(R.id.rl_score_info);
            holderView.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holderView.tvTeamHome = (TextView) convertView.findViewById(R.id.tv_team_home);
            holderView.tvTeamGuest = (TextView) convertView.findViewById(R.id.tv_team_guest);
            holderView.tvScoreHome = (TextView) convertView.findViewById(R.id.tv_score_home);
            holderView.tvScoreGuest = (TextView) convertView.findViewById(R.id.tv_score_guest);
            holderView.ivHomeFlag = (ImageView) convertView.findViewById(R.id.iv_home_flag);
            holderView.ivGuestFlag = (ImageView) convertView.findViewById(R.id.iv_guest_flag);
            convertView.setTag(holderView);//绑定ViewHolder对象
        } else {
            holderView = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        //获取item对象
        MatchScheduleInfo.ScheduleInfo scheduleInfo = scheduleInfoList.get(position);
        String dateTime = scheduleInfo.getTime();
        // A time with seconds has its seconds cut off, e.g. "14:00:00" becomes
        // "14:00". Times that don't match are shown as they are.
        String regex = "([0-1]?[0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$";//匹配14:00:00的时间格式
        if (!TextUtils.isEmpty(dateTime) && dateTime.matches(regex)) {
            if (dateTime.length() > 5) {
                dateTime = dateTime.substring(0, dateTime.lastIndexOf(':'));
            }
        }
        // Date, time and match type are joined with two spaces, for example a date, "14:00" and a
        // match type.
        holderView.tvDate.setText(scheduleInfo.getDate() + "  " + dateTime + "  " + scheduleInfo.getMatchType());
        // The badge is styled before the scores are set, and it also decides whether the score
        // area is visible at all.
        showMatchState(holderView.rlScoreInfo, holderView.tvState, scheduleInfo.getMatchStates());
        holderView.tvTeamHome.setText(scheduleInfo.getHomeTeam());
        holderView.tvTeamGuest.setText(scheduleInfo.getGuestTeam());
        // Scores are turned into strings with + "", so the text is the number itself and the int
        // overload of setText, which takes a resource id, is never used.
        holderView.tvScoreHome.setText(scheduleInfo.getHomeScore() + "");
        holderView.tvScoreGuest.setText(scheduleInfo.getGuestScore() + "");
        // Both flags load with the same placeholder avatar and the same 0.0476f rounding argument,
        // fitted to the centre.
        ImageLoaderUtils.getInstance().loadRoundedImageFitCenter(parent.getContext(), scheduleInfo.getHomeFlag(), holderView.ivHomeFlag,
                R.drawable.ic_jovi_va_png_search_avatar_default, 0.0476f);
        ImageLoaderUtils.getInstance().loadRoundedImageFitCenter(parent.getContext(), scheduleInfo.getGuestFlag(), holderView.ivGuestFlag,
                R.drawable.ic_jovi_va_png_search_avatar_default, 0.0476f);
        return convertView;
    }

    /**
     * Holder kept in the row's tag so that a recycled row skips the findViewById calls.
     */
    public class ViewHolder {
        public TextView tvDate;
        public RelativeLayout rlScoreInfo;
        public TextView tvState;
        public TextView tvTeamHome;
        public TextView tvTeamGuest;
        public TextView tvScoreHome;
        public TextView tvScoreGuest;
        public ImageView ivHomeFlag;
        public ImageView ivGuestFlag;
    }

    /**
     * Styles the state badge and toggles the score area. If either view is null it does nothing.
     */
    private void showMatchState(RelativeLayout relativeLayout,TextView tState, String state) {
        if (tState == null) {
            return;
        }

        if (relativeLayout == null) {
            return;
        }
        // An upcoming match gets its own background and colour and hides the score area, since no
        // scores exist yet.
        if (MATCH_STATE_UPCOMING.equals(state) | "未开始".equals(state)) {
            tState.setBackgroundResource(R.drawable.match_state_upcoming_background);
            tState.setTextColor(tState.getContext().getResources().getColor(R.color.textMatchStateUpComing));
            tState.setText(tState.getContext().getResources().getString(R.string.match_info_state_upcoming));
            relativeLayout.setVisibility(View.GONE);
        } else if (MATCH_STATE_PLAYING.equals(state) | "进行中".equals(state)) {
            tState.setBackgroundResource(R.drawable.match_state_playing_background);
            tState.setTextColor(tState.getContext().getResources().getColor(R.color.textMatchStatePlayingOrFinished));
            tState.setText(tState.getContext().getResources().getString(R.string.match_info_state_playing));
            relativeLayout.setVisibility(View.VISIBLE);
        } else if (MATCH_STATE_FINISHED.equals(state) | "已结束".equals(state)) {
            tState.setBackgroundResource(R.drawable.match_state_finished_background);
            tState.setTextColor(tState.getContext().getResources().getColor(R.color.textMatchStatePlayingOrFinished));
            tState.setText(tState.getContext().getResources().getString(R.string.match_info_state_finished));
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other state, null included, shows the raw value with the playing background and
            // keeps the scores visible.
            tState.setText(state);
            tState.setTextColor(tState.getContext().getResources().getColor(R.color.textMatchStatePlayingOrFinished));
            tState.setBackgroundResource(R.drawable.match_state_playing_background);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }
}
