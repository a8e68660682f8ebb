/*
 * Contract for storing official skills, one at a time or as lists. Reads and bulk removal are
 * keyed by an int type, and single removal by a string id. Every method returns its result through
 * a DataManager callback, and the last query also takes skillup and random_num values.
 */
package com.vivo.agentsdk.model;

import com.vivo.agentsdk.model.bean.SkillBean;

import java.util.List;

public interface ISkillModel {

    void addOfficialSkill(SkillBean item, DataManager.AddedCallBack callBack);

    void getOfficialSkillByType(int type, DataManager.LoadedCallBack callBack);

    void addOfficialSkillList(List<SkillBean> items, DataManager.AddedCallBack callBack);

    void updateOfficialSkill(SkillBean item, DataManager.UpdatedCallBack callBack);

    void updateAppIconByPckgName(String updateDrawable, String pkgName, DataManager.UpdatedCallBack callBack);

    void removeOfficialSkill(String id, DataManager.DeletedCallBack callBack);

    void removeAllOfficialSkillByType(int iconId, DataManager.DeletedCallBack callBack);

    void getOfficialSkillByTypeAndLimitAndRandom(int id, int skillup, int random_num, DataManager.LoadedCallBack callBack);
}
