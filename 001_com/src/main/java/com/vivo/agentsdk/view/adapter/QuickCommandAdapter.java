/*
 * Binds quick-command beans to cards in a RecyclerView, with an optional header view at position 0
 * and an optional footer at the end. Header and footer are placed only through getItemViewType and
 * getItemCount, and getRealPosition subtracts the header so that beans and click callbacks use a
 * data index. Each card shows the first phrase in quotes and up to two step rows, plus a more row
 * that carries the total step count. The recommend flag is read when a holder is created: it sizes
 * the card and shows an add button that opens CreateQuickCommandActivity with the bean for a
 * logged-in user.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.util.AccountUtils;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.DensityUtils;
import com.vivo.agentsdk.view.activities.CreateQuickCommandActivity;

import java.util.List;

public class QuickCommandAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;


    /**
     * Parses the JSON string list stored in the content of words steps.
     */
    private Gson gson = new Gson();

    private View mHeaderView;
    private View mFooterView;
    private Context mContext;
    private List<QuickCommandBean> mDataList;

    private boolean isRecommend = false;// 区分推荐还是用户快捷指令的
    /**
     * Receives data indexes, not adapter positions.
     */
    private CommandItemClickListener commandItemClickListener;

    public QuickCommandAdapter(Context context, List<QuickCommandBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Notifies an insertion at 0 even when headerView is null.
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        if (footerView != null) {
            // Once the footer is stored, getItemCount already includes it, so the last index is
            // the footer slot.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setCommandItemClickListener(CommandItemClickListener listener) {
        this.commandItemClickListener = listener;
    }

    public int getRealPosition(int position) {
        // Example: with a header, adapter position 3 maps to bean index 2; without one it maps to
        // 3. Header and footer positions are filtered out before this is used.
        return mHeaderView == null ? position : position - 1;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer views are used as given; MyViewHold skips its widget lookups for them.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyViewHold(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new MyViewHold(mFooterView);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quick_command, parent, false);
        return new MyViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        final int realPosition = getRealPosition(position);
        // Skips any position that does not map to a bean, leaving that row unbound.
        if (CollectionUtils.isEmpty(mDataList) || realPosition >= mDataList.size()) {
            return;
        }

        final QuickCommandBean bean = mDataList.get(realPosition);
        if (bean == null) {
            return;
        }

        // Listeners are set again on every bind and capture this bind's realPosition and bean, so
        // a recycled holder reports its current item.
        MyViewHold vHold = (MyViewHold) holder;
        vHold.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (commandItemClickListener != null) {
                    commandItemClickListener.onItemClick(realPosition);
                }
            }
        });
        vHold.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing happens for a user who is not logged in.
                if(AccountUtils.isLogin(mContext)) {
                    Intent intent = new Intent(mContext, CreateQuickCommandActivity.class);
                    Bundle bundle = new Bundle();
                    // The bean is stored as a Serializable under key command in a bundle that goes
                    // under the extra quick_command.
                    bundle.putSerializable("command", bean);
                    intent.putExtra("quick_command", bundle);
                    // The new-task flag is added only when AndroidPUtils.isAndroidP() returns
                    // true.
                    if (AndroidPUtils.isAndroidP()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
            }
        });

        // Expects getContentList() to hold at least one phrase; only the first is shown, wrapped
        // in quotes.
        vHold.mContent.setText("\"" + bean.getContentList().get(0) + "\"");

        List<CommandStepBean> stepBeanList = bean.getStepBeanList();

        // With no steps, all three step rows are hidden and binding stops here.
        if (CollectionUtils.isEmpty(stepBeanList)) {
            vHold.mStepOneLayout.setVisibility(View.GONE);
            vHold.mStepTwoLayout.setVisibility(View.GONE);
            vHold.mStepMoreLayout.setVisibility(View.GONE);
            return;
        }

        // One step fills row one, two steps fill rows one and two, and three or more fill both
        // rows and show the more row; for example, five steps show steps 1 and 2 plus a more label
        // formatted with 5.
        int size = stepBeanList.size();
        if (size == 1) {
            vHold.mStepOneImageView.setImageResource(getDrawable(stepBeanList.get(0)));
            vHold.mStepOne.setText(getContent(stepBeanList.get(0)));
            vHold.mStepOneLayout.setVisibility(View.VISIBLE);
            vHold.mStepTwoLayout.setVisibility(View.GONE);
            vHold.mStepMoreLayout.setVisibility(View.GONE);
        } else if (size == 2) {
            vHold.mStepOne.setText(getContent(stepBeanList.get(0)));
            vHold.mStepTwo.setText(getContent(stepBeanList.get(1)));
            vHold.mStepOneImageView.setImageResource(getDrawable(stepBeanList.get(0)));
            vHold.mStepTwoImageView.setImageResource(getDrawable(stepBeanList.get(1)));
            vHold.mStepOneLayout.setVisibility(View.VISIBLE);
            vHold.mStepTwoLayout.setVisibility(View.VISIBLE);
            vHold.mStepMoreLayout.setVisibility(View.GONE);
        } else {
            vHold.mStepOne.setText(getContent(stepBeanList.get(0)));
            vHold.mStepTwo.setText(getContent(stepBeanList.get(1)));
            vHold.mStepOneImageView.setImageResource(getDrawable(stepBeanList.get(0)));
            vHold.mStepTwoImageView.setImageResource(getDrawable(stepBeanList.get(1)));
            vHold.mStepOneLayout.setVisibility(View.VISIBLE);
            vHold.mStepTwoLayout.setVisibility(View.VISIBLE);
            vHold.mStepMoreLayout.setVisibility(View.VISIBLE);
            vHold.mStepMoreImageView.setImageResource(R.drawable.app_more_icon);

            // The number passed is the full step total, not the number of steps left over.
            vHold.mStepMore.setText(String.format(mContext.getString(R.string.quick_command_step_more), stepBeanList.size()));
        }

    }

    /**
     * Maps a step type to its small icon; any type other than the three strings keeps the teaching
     * icon, which is also the learned_command icon.
     */
    private int getDrawable(CommandStepBean bean){
        int sourceId = R.drawable.step_teaching_small;
        if ("learned_command".equals(bean.getType())) {
            sourceId = R.drawable.step_teaching_small;
        }else if("official_skill".equals(bean.getType())){
            sourceId = R.drawable.step_skill_small;
        }else if("words".equals(bean.getType())){
            sourceId = R.drawable.step_content_small;
        }
        return sourceId;

    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position itself as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is normal, even with a footer set, because getItemCount
        // then counts only beans.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Example: a header, a footer and 3 beans give 5 items; 0 is the header, 4 is the footer,
        // and 1 to 3 are beans.
        if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // count is the number of extra rows: 0, 1 or 2 when none, one or both of header and footer
        // are set.
        int count = (mHeaderView == null && mFooterView == null) ? 0 : 1;
        if (mHeaderView != null && mFooterView != null) {
            count = 2;
        }

        if (CollectionUtils.isEmpty(mDataList)) {
            return count;
        }

        // Without a header the footer is not counted, so only beans are shown.
        return mHeaderView == null ? mDataList.size() : count + mDataList.size();
    }

    public class MyViewHold extends RecyclerView.ViewHolder {

        TextView mContent;
        TextView mStepOne;
        TextView mStepTwo;
        TextView mStepMore;
        View mStepOneLayout;
        View mStepTwoLayout;
        View mStepMoreLayout;
        ImageView mStepOneImageView;
        ImageView mStepTwoImageView;
        ImageView mStepMoreImageView;
        View mStepThreeLayout;

        RelativeLayout layout;
        TextView addBtn;

        public MyViewHold(View view) {
            super(view);
            // Header and footer have none of the card widgets, so the lookups are skipped and
            // these fields stay null.
            if (view == mHeaderView) {
                return;
            }

            if (view == mFooterView) {
                return;
            }

            mContent = (TextView) view.findViewById(R.id.content);
            mStepOne = (TextView) view.findViewById(R.id.step_1);
            mStepTwo = (TextView) view.findViewById(R.id.step_2);
            mStepMore = (TextView) view.findViewById(R.id.step_more);
            layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            addBtn = (TextView) view.findViewById(R.id.add_button);
            mStepOneImageView = (ImageView) view.findViewById(R.id.step_1_image);
            mStepTwoImageView = (ImageView) view.findViewById(R.id.step_2_image);
            mStepMoreImageView = (ImageView) view.findViewById(R.id.step_more_image);
            mStepOneLayout = view.findViewById(R.id.step_1_layout);
            mStepTwoLayout = view.findViewById(R.id.step_2_layout);
            mStepMoreLayout = view.findViewById(R.id.step_more_layout);

            // isRecommend is read here, when the holder is created, so setRecommend must be called
            // before holders exist; later calls leave existing cards as they are.
            if (isRecommend) {
                ViewGroup.LayoutParams linearParams = layout.getLayoutParams();
                // Recommended cards get a fixed size of 304 by 144 dp and show the add button.
                linearParams.height = DensityUtils.dp2px(mContext, 144);
                linearParams.width = DensityUtils.dp2px(mContext, 304);
                layout.setLayoutParams(linearParams);
                addBtn.setVisibility(View.VISIBLE);
            } else {
                addBtn.setVisibility(View.GONE);
            }


        }
    }

    private String getContent(CommandStepBean bean) {
        String content = "";
        if ("words".equals(bean.getType())) {
            content = bean.getContent();
            // Words content is a JSON array of strings; only the first entry is shown, after the
            // literal 说 and in quotes, and a null or empty array gives empty quotes.
            List<String> words = gson.fromJson(content, new TypeToken<List<String>>() {}.getType());
            content = "说\"" + ((words == null || words.isEmpty()) ? "" : words.get(0)) + "\"";
        } else {
            // Other step types show their content string as is.
            content = bean.getContent();
        }
        return content;
    }

    public interface CommandItemClickListener{

        /**
         * position is a bean index after the header adjustment.
         */
        void onItemClick(int position);
    }
}
