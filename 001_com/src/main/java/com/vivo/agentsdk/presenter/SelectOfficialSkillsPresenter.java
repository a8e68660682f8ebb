/*
 * Loads official skills grouped by vertical and feeds two lists to ISelectOfficialSkillsView, one
 * of verticals and one of skills. getData picks the source, DataManager for all verticals or
 * BaseRequest for the official skill slots, and both deliver into the same mLoadedCallBack, which
 * flattens the grouped result. getSkillsByVertical later replaces only the skill list for one
 * vertical type.
 */
package com.vivo.agentsdk.presenter;

import android.util.Pair;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.ISelectOfficialSkillsView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class SelectOfficialSkillsPresenter extends AbsPresenter {

    private String TAG = "SelectOfficialSkillsPresenter";
    private ISelectOfficialSkillsView mCommandView;
    private static long mPreTime;

    public SelectOfficialSkillsPresenter(IView view) {
        mCommandView = (ISelectOfficialSkillsView) view;
    }

    private DataManager.LoadedCallBack mLoadedCallBack = new DataManager.LoadedCallBack() {
        @Override
        public <T> void onDataLoaded(T msg) {
            if (msg != null) {
                // Each pair holds a vertical name and its commands. For [("A",[c1,c2]),("B",[c3])]
                // the loop yields verticals A, B and a single skills list c1, c2, c3, kept in pair
                // order.
                List<Pair<String, List<CommandBean>>> list = (List<Pair<String, List<CommandBean>>>) msg;
                if (!CollectionUtils.isEmpty(list)) {
                    List<SkillSlotBean> skillSlotList = new ArrayList<>();
                    List<CommandBean> skillData = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Pair<String, List<CommandBean>> pair = list.get(i);
                        // Only the vertical name is set on each SkillSlotBean.
                        SkillSlotBean item = new SkillSlotBean();
                        item.setVerticalName(pair.first);
                        skillSlotList.add(item);
                        skillData.addAll(pair.second);
                    }
                    mCommandView.updateVerticals(skillSlotList);
                    mCommandView.updateSkills(skillData);
                } else {
                    // A null result, an empty list and a load failure all clear both lists by
                    // passing null, so the view must handle null for each.
                    mCommandView.updateVerticals(null);
                    mCommandView.updateSkills(null);
                }
            } else {
                mCommandView.updateVerticals(null);
                mCommandView.updateSkills(null);
            }
        }

        @Override
        public void onDataLoadFail() {
            mCommandView.updateVerticals(null);
            mCommandView.updateSkills(null);
        }
    };

    public void getData(boolean isAllVerticals) {
        System.currentTimeMillis();
        if (isAllVerticals) {
            DataManager.getInstance().getAllVerticals(mLoadedCallBack);
        } else {
            BaseRequest.getOfficialSkillSlots(mLoadedCallBack);
        }
    }

    public void getSkillsByVertical(String verticalType) {
        DataManager.getInstance().getOfficialSkillByVerticalType(verticalType, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T msg) {
                // Unlike getData, this updates only the skills and leaves the vertical list as it
                // is; a null result or a failure passes null.
                if (msg != null) {
                    List<CommandBean> list = (List<CommandBean>) msg;
                    mCommandView.updateSkills(list);

                } else {
                    mCommandView.updateSkills(null);
                }
            }

            @Override
            public void onDataLoadFail() {
                mCommandView.updateSkills(null);
            }
        });
    }
}
