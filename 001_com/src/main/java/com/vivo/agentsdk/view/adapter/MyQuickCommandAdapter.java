/*
 * Lists quick commands; each row shows the command's first phrase in quotes and a preview of its
 * steps. getView fills a cached MyViewHold and shows one step per slot, up to three. A fourth
 * slot, with a more icon and the total step count, appears once there are four or more steps.
 * getContent turns each step into display text, parsing words-type content as a JSON string array
 * with the shared Gson instance. getDrawable picks each step's small icon from its type.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.List;

public class MyQuickCommandAdapter extends BaseAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private Context mContext;
    private List<QuickCommandBean> mDataList;
    /**
     * Shared parser, reused by getContent for every words step.
     */
    private Gson gson = new Gson();

    public MyQuickCommandAdapter(Context mContext, List<QuickCommandBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return CollectionUtils.isEmpty(mDataList)  ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        if (CollectionUtils.isEmpty(mDataList) || position >= mDataList.size()) {
            return null;
        } else {
            return mDataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHold mViewHold = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_quick_command, parent, false);

            mViewHold = new MyViewHold(convertView);
            convertView.setTag(mViewHold);
        } else {
            mViewHold = (MyViewHold) convertView.getTag();
        }

        // With no data for this position, the inflated or reused view is returned as is, so a
        // reused row keeps its old content.
        if (CollectionUtils.isEmpty(mDataList) || position >= mDataList.size()) {
            return convertView;
        }

        QuickCommandBean quickCommandBean = mDataList.get(position);
        if (quickCommandBean == null) {
            return convertView;
        }

        String content = "";
        // Only the first phrase shows; with no phrases the row reads as two bare quote marks.
        if (quickCommandBean.getContentList() != null && quickCommandBean.getContentList().size() > 0) {
            content = quickCommandBean.getContentList().get(0);
        }
        mViewHold.mContent.setText("\"" + content + "\"");
        final List<CommandStepBean> stepBeans = quickCommandBean.getStepBeanList();
        // Every branch sets all four slot visibilities, so a reused row never keeps slots left
        // over from a longer command.
        if (!CollectionUtils.isEmpty(stepBeans)) {
            int len = stepBeans.size();
            if (len == 1) {
                mViewHold.mStepOne.setText(getContent(stepBeans.get(0)));
                mViewHold.mStepOneImageView.setImageResource(getDrawable(stepBeans.get(0)));

                mViewHold.mStepOneLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepTwoLayout.setVisibility(View.GONE);
                mViewHold.mStepThreeLayout.setVisibility(View.GONE);
                mViewHold.mStepMoreLayout.setVisibility(View.GONE);
            } else if (len == 2) {
                mViewHold.mStepOne.setText(getContent(stepBeans.get(0)));
                mViewHold.mStepTwo.setText(getContent(stepBeans.get(1)));
                mViewHold.mStepOneImageView.setImageResource(getDrawable(stepBeans.get(0)));
                mViewHold.mStepTwoImageView.setImageResource(getDrawable(stepBeans.get(1)));

                mViewHold.mStepOneLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepTwoLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepThreeLayout.setVisibility(View.GONE);
                mViewHold.mStepMoreLayout.setVisibility(View.GONE);
            } else if (len == 3) {
                mViewHold.mStepOne.setText(getContent(stepBeans.get(0)));
                mViewHold.mStepTwo.setText(getContent(stepBeans.get(1)));
                mViewHold.mStepThree.setText(getContent(stepBeans.get(2)));
                mViewHold.mStepOneImageView.setImageResource(getDrawable(stepBeans.get(0)));
                mViewHold.mStepTwoImageView.setImageResource(getDrawable(stepBeans.get(1)));
                mViewHold.mStepThreeImageView.setImageResource(getDrawable(stepBeans.get(2)));

                mViewHold.mStepOneLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepTwoLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepThreeLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepMoreLayout.setVisibility(View.GONE);
            } else {
                mViewHold.mStepOne.setText(getContent(stepBeans.get(0)));
                mViewHold.mStepTwo.setText(getContent(stepBeans.get(1)));
                mViewHold.mStepThree.setText(getContent(stepBeans.get(2)));
                mViewHold.mStepOneImageView.setImageResource(getDrawable(stepBeans.get(0)));
                mViewHold.mStepTwoImageView.setImageResource(getDrawable(stepBeans.get(1)));
                mViewHold.mStepThreeImageView.setImageResource(getDrawable(stepBeans.get(2)));
                mViewHold.mStepMoreImageView.setImageResource(R.drawable.app_more_icon);
                mViewHold.mStepMore.setText(String.format(mContext.getString(R.string.quick_command_step_more), stepBeans.size()));

                mViewHold.mStepOneLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepTwoLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepThreeLayout.setVisibility(View.VISIBLE);
                mViewHold.mStepMoreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mViewHold.mStepOneLayout.setVisibility(View.GONE);
            mViewHold.mStepTwoLayout.setVisibility(View.GONE);
            mViewHold.mStepThreeLayout.setVisibility(View.GONE);
            mViewHold.mStepMoreLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A words step holds a JSON array of strings, and only the first one is shown, as 说"…". For
     * example, ["hello","hi"] becomes 说"hello", and an empty or null array gives 说"". Other types
     * return the content unchanged.
     */
    private String getContent(CommandStepBean step) {
        if ("words".equals(step.getType())){
            List<String> stepList = gson.fromJson(step.getContent(), new TypeToken<List<String>>() {}.getType());
            return "说\"" + ((stepList == null || stepList.isEmpty()) ? "" : stepList.get(0)) + "\"";
        }
        return step.getContent();
    }

    /**
     * learned_command and any unrecognised type share the teaching icon; official_skill and words
     * map to icons of their own.
     */
    private int getDrawable(CommandStepBean commandStepBean) {
        int resId = R.drawable.step_teaching_small;
        if ("learned_command".equals(commandStepBean.getType())) {
            resId = R.drawable.step_teaching_small;
        } else if ("official_skill".equals(commandStepBean.getType())) {
            resId = R.drawable.step_skill_small;
        } else if ("words".equals(commandStepBean.getType())) {
            resId = R.drawable.step_content_small;
        }
        return resId;
    }

    /**
     * Looks up every row view once, when the row is inflated; getView reads the step slots from
     * here.
     */
    public class MyViewHold {
        TextView mContent; // 命令名称
        TextView mStepOne, mStepTwo, mStepThree, mStepMore;
        RelativeLayout layout;
        TextView addBtn;
        ImageView mStepOneImageView, mStepTwoImageView, mStepThreeImageView, mStepMoreImageView;
        View mStepOneLayout, mStepTwoLayout, mStepThreeLayout, mStepMoreLayout;

        public MyViewHold(View view) {
            mContent = (TextView) view.findViewById(R.id.content);
            mStepOne = (TextView) view.findViewById(R.id.step_1);
            mStepTwo = (TextView) view.findViewById(R.id.step_2);
            mStepThree = (TextView) view.findViewById(R.id.step_3);
            mStepMore = (TextView) view.findViewById(R.id.step_more);
            layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            addBtn = (TextView) view.findViewById(R.id.add_button);
            mStepOneImageView = (ImageView) view.findViewById(R.id.step_1_image);
            mStepTwoImageView = (ImageView) view.findViewById(R.id.step_2_image);
            mStepThreeImageView = (ImageView) view.findViewById(R.id.step_3_image);
            mStepMoreImageView = (ImageView) view.findViewById(R.id.step_more_image);

            mStepOneLayout = view.findViewById(R.id.step_1_layout);
            mStepTwoLayout = view.findViewById(R.id.step_2_layout);
            mStepThreeLayout = view.findViewById(R.id.step_3_layout);
            mStepMoreLayout = view.findViewById(R.id.step_more_layout);
        }
    }
}
