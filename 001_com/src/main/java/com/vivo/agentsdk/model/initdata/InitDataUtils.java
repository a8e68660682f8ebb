/*
 * Prepares local data on a background handler. When DataManager lacks the app white list or the
 * plaza commands, the matching update-time preference is reset to 0, and the caller is told
 * through EndCallback once both checks finish. A private routine parses a bundled JSON asset of
 * skill categories into a flat list of header, command and separator rows for DataManager, plus
 * package icon entries. InputStreamToByte reads that asset fully into memory.
 */
package com.vivo.agentsdk.model.initdata;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.bean.OfficialSkillsBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.HeavyworkThread;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.util.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 初始化数据
 */
public class InitDataUtils {
    private static final String TAG = "InitDataUtils";

    /**
     * Invoked once per initData call, on the HeavyworkThread handler's thread rather than the
     * caller's.
     */
    public interface EndCallback {
        void onEnd();
    }

    /**
     * desc: 初始化数据，本地无数据时重置更新时间
     */
    public static void initData(Context context, EndCallback callback) {
        // The work is posted, so initData returns before the checks run; callback must be non-null
        // or the runnable throws after the preferences are written.
        HeavyworkThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The two checks are independent: both timestamps become 0 if both data sets are
                // missing, and if both exist nothing is written and only the callback runs.
                if (!DataManager.getInstance().hasAppWhiteListBean()) {
                    Logit.d(TAG, "initData white app");
                    SPUtils.putApply(AgentApplication.getAppContext(),
                            "offical_plugin_list_update_time", 0L);
                }

                if (!DataManager.getInstance().hasPlazaCommands()) {
                    Logit.d(TAG, "initData plaza");
                    SPUtils.putApply(AgentApplication.getAppContext(),
                            "plaza_commands_update_time", 0L);
                }
                callback.onEnd();
            }
        });
    }

    /**
     * The resource is resolved on the classpath through the context's class. A missing resource
     * gives a null stream, InputStreamToByte then throws a NullPointerException, the catch block
     * logs it, and DataManager receives nothing.
     */
    private static void initClassifyOfficialSkills(final Context context) {
        InputStream in = null;
        try {
            in = context.getClass().getResourceAsStream("/assets/db/official_verticalType_skills.txt");
            byte[] b = InputStreamToByte(in);
            // Decodes with the platform default charset, UTF-8 on Android.
            String json = new String(b);

            InitSkillClassifyListJsonBean initSkillListJsonBean = new Gson().fromJson(json, InitSkillClassifyListJsonBean.class);
            List<InitSkillClassifyListJsonBean.Datum> dataList = initSkillListJsonBean.getData();
            if (!CollectionUtils.isEmpty(dataList)) {
                List<OfficialSkillsBean> beanList = new ArrayList<>();
                List<AppInfo> appInfoList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    InitSkillClassifyListJsonBean.Datum bean = dataList.get(i);
                    if (null != bean) {
                        // 1: 分类标题
                        OfficialSkillsBean officialSkillsBean = new OfficialSkillsBean(1, false);
                        officialSkillsBean.setAppClass(bean.getClassifyName());
                        officialSkillsBean.setVerticalType(bean.getVerticalType());
                        beanList.add(officialSkillsBean);
                        List<InitSkillClassifyListJsonBean.AppInfo> appInfos = bean.getAppInfos();
                        if (!CollectionUtils.isEmpty(appInfos)) {
                            for (InitSkillClassifyListJsonBean.AppInfo appInfo : appInfos) {
                                AppInfo iconInfo = new AppInfo();
                                iconInfo.setPackgeName(appInfo.getPackageName());
                                iconInfo.setAppIcon(appInfo.getIconUrl());
                                // An icon entry is collected only for a non-empty URL, but the
                                // command row below is added either way.
                                if (!TextUtils.isEmpty(appInfo.getIconUrl())) {
                                    appInfoList.add(iconInfo);
                                }
                                // Installed state is checked per package at parse time; only
                                // installed apps get a drawable, the rest keep just the icon URL.
                                boolean installed = PackageNameUtils.getInstance().isPkgInstalled(appInfo.getPackageName());
                                // 2: 指令项
                                OfficialSkillsBean officialSkillsBeanCommand = new OfficialSkillsBean(2, installed);
                                officialSkillsBeanCommand.setAppContent(appInfo.getCommandShow());
                                officialSkillsBeanCommand.setAppName(appInfo.getName());
                                officialSkillsBeanCommand.setPackageName(appInfo.getPackageName());
                                officialSkillsBeanCommand.setVerticalType(bean.getVerticalType());
                                officialSkillsBeanCommand.setAppIcon(appInfo.getIconUrl());
                                officialSkillsBeanCommand.setUpdateTime(0L);
                                if (installed) {
                                    officialSkillsBeanCommand.setAppDrawable(PackageNameUtils.getInstance().getAppIcon(appInfo.getPackageName()));
                                }
                                beanList.add(officialSkillsBeanCommand);
                            }
                        }
                    }

                    // This test sits outside the null check, so a null category still gets a
                    // separator unless it is last. Example: two categories with three and one apps
                    // give header, three commands, separator, header, command, for seven rows.
                    if (i < dataList.size() - 1) {
                        // 3: 分隔项
                        beanList.add(new OfficialSkillsBean(3, false));
                    }
                }
                DataManager.getInstance().addIconList(appInfoList, null);
                DataManager.getInstance().addVerticalSKillsSync(beanList);
            }
        } catch (Exception e) {
            Logit.e(TAG, "e :" + e, e);
        } finally {
            // Closes the asset stream on success and failure alike, because InputStreamToByte
            // leaves it open.
            FileUtil.close(in);
        }
    }

    /**
     * Copies one byte per read until read returns -1; an empty stream yields an empty array. The
     * input stays open for the caller to close.
     */
    public static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }
}
