/*
 * Shows the personal-information collection list as an always-expanded ExpandableListView under an
 * inflated header. loadData must run before initViews because the adapter is built from the groups
 * and children lists it fills. Group titles come from one string-array resource. Each child row's
 * name comes from a per-category name array, and its purpose and scene come from a two-entry array
 * read by createInfoBean. setupBlurFeature runs last, since it needs the scrollView found in
 * initViews, and sets the toolbar blur from the current scroll position.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.db.AboutInfoBean;
import com.vivo.vhome.db.AboutPersonInfoBean;
import com.vivo.vhome.ui.adapter3.AboutPersonExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息收集清单
 */
public class AboutPersonalInformationActivity extends BaseActivity {
    /**
     * Children and groups reach the adapter as two separate lists; the adapter pairs them by
     * position.
     */
    private ExpandableListView listView;
    private ScrollView scrollView;
    private LinearLayout scrollContent;
    // 列表列头
    private List<AboutPersonInfoBean> groups;
    // 列表详情数据
    private List<List<AboutInfoBean>> children;

    private LinearLayout headerView;

    private AboutPersonExpandableAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_personal_info_layout);
        loadData();
        initViews();
        // 设置模糊背景
        setupBlurFeature();
    }

    @Override
    protected void setupBlurFeature() {
        // scrollView is only assigned in initViews, so this method must not run before it.
        NestedScrollUtils.setupNestedScroll(this, scrollView, true);
        super.setupBlurFeature();
        // Posted so the scroll offset is read after the view has been laid out. At offset 0 or 1
        // the blur alpha is 0; from 2 upward it is 1.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (scrollView.getScrollY() > 1) {
                    mTitleView.setVToolbarBlureAlpha(1);
                } else {
                    mTitleView.setVToolbarBlureAlpha(0);
                }
            }
        });
    }

    private void initViews() {
        // An empty title is set, leaving the page heading to the inflated list header.
        mTitleView.setTitle("");
        listView = findViewById(R.id.expandable_list_view);
        scrollView = findViewById(R.id.scroll_view);
        scrollContent = findViewById(R.id.scroll_content_view);
        NestedScrollUtils.setupNestedScroll(this, listView, true);
        // Inflated with no parent and added before setAdapter, which older platform versions
        // require for ListView headers.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_about_personal_info_layout_head, null);
        listView.addHeaderView(headerView);
        adapter = new AboutPersonExpandableAdapter(groups, children);
        listView.setAdapter(adapter);
        // Every group is expanded once at start-up; the click listener below returns true,
        // consuming group taps, so they can never collapse.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void loadData() {
        // One bean per info_type entry. Nothing else ties a group to its children, so the eleven
        // blocks below must append to children in the same order as those entries.
        groups = new ArrayList<>();
        AboutPersonInfoBean bean = null;
        String[] groupName = getResources().getStringArray(R.array.info_type);
        for (int i = 0; i < groupName.length; i++) {
            bean = new AboutPersonInfoBean();
            bean.setInfoType(groupName[i]);
            groups.add(bean);
        }

        children = new ArrayList<>();

        // 用户信息
        List<AboutInfoBean> childUser = new ArrayList<>();
        AboutInfoBean aboutUser;
        // This category reads name indices 0 and 1, so user_info needs at least two entries;
        // network_info below needs three.
        String[] infoNames = getResources().getStringArray(R.array.user_info);
        aboutUser = createInfoBean(R.array.user_info_phone);
        aboutUser.setInfoName(infoNames[0]);
        childUser.add(aboutUser);
        aboutUser = createInfoBean(R.array.user_info_address);
        aboutUser.setInfoName(infoNames[1]);
        childUser.add(aboutUser);
        children.add(childUser);

        // 网络身份标识信息
        List<AboutInfoBean> childNet = new ArrayList<>();
        AboutInfoBean aboutNet;
        infoNames = getResources().getStringArray(R.array.network_info);
        aboutNet = createInfoBean(R.array.network_info_nick);
        aboutNet.setInfoName(infoNames[0]);
        childNet.add(aboutNet);
        aboutNet = createInfoBean(R.array.network_info_avatar);
        aboutNet.setInfoName(infoNames[1]);
        childNet.add(aboutNet);
        aboutNet = createInfoBean(R.array.network_info_openId);
        aboutNet.setInfoName(infoNames[2]);
        childNet.add(aboutNet);
        children.add(childNet);

        // 设备标识信息
        List<AboutInfoBean> childDevice = new ArrayList<>();
        AboutInfoBean aboutDevice;
        infoNames = getResources().getStringArray(R.array.device_flag_info);
        aboutDevice = createInfoBean(R.array.device_flag_info_intent);
        aboutDevice.setInfoName(infoNames[0]);
        childDevice.add(aboutDevice);
        children.add(childDevice);

        // 设备抓拍标识信息
        List<AboutInfoBean> childSnapDevice = new ArrayList<>();
        AboutInfoBean aboutSnapDevice;
        infoNames = getResources().getStringArray(R.array.device_snap_flag_info);
        // Every name in this category shares the same purpose and scene array; only the name
        // differs per row. The healthy and sport blocks work the same way.
        for (int i = 0; i < infoNames.length; i++) {
            aboutSnapDevice = createInfoBean(R.array.device_snap_flag_info_intent);
            aboutSnapDevice.setInfoName(infoNames[i]);
            childSnapDevice.add(aboutSnapDevice);
        }
        children.add(childSnapDevice);

        // 应用行为记录
        List<AboutInfoBean> childApp = new ArrayList<>();
        AboutInfoBean aboutApp;
        infoNames = getResources().getStringArray(R.array.app_info);
        aboutApp = createInfoBean(R.array.app_info_intent);
        aboutApp.setInfoName(infoNames[0]);
        childApp.add(aboutApp);
        children.add(childApp);

        // 设备基本信息
        List<AboutInfoBean> childDeviceInfo = new ArrayList<>();
        AboutInfoBean aboutDeviceInfo;
        infoNames = getResources().getStringArray(R.array.base_device_info);
        for (int i = 0; i < infoNames.length; i++) {
            // The seventh name, at index 6, takes its purpose and scene from base_sensor_intent;
            // every other index uses base_device_info_intent. With eight names, indices 0–5 and 7
            // share one array.
            if (i == 6) {
                aboutDeviceInfo = createInfoBean(R.array.base_sensor_intent);
                aboutDeviceInfo.setInfoName(infoNames[i]);
                childDeviceInfo.add(aboutDeviceInfo);
            } else {
                aboutDeviceInfo = createInfoBean(R.array.base_device_info_intent);
                aboutDeviceInfo.setInfoName(infoNames[i]);
                childDeviceInfo.add(aboutDeviceInfo);
            }
        }
        children.add(childDeviceInfo);

        // 位置相关信息
        List<AboutInfoBean> childLocation = new ArrayList<>();
        AboutInfoBean aboutLocation;
        infoNames = getResources().getStringArray(R.array.location_info);
        aboutLocation = createInfoBean(R.array.location_info_intent);
        aboutLocation.setInfoName(infoNames[0]);
        childLocation.add(aboutLocation);
        children.add(childLocation);

        // 照片权限
        List<AboutInfoBean> childPic = new ArrayList<>();
        AboutInfoBean aboutPic;
        infoNames = getResources().getStringArray(R.array.pic_info);
        aboutPic = createInfoBean(R.array.pic_info_intent);
        aboutPic.setInfoName(infoNames[0]);
        childPic.add(aboutPic);
        children.add(childPic);

        // 通讯录权限
        List<AboutInfoBean> childAddress = new ArrayList<>();
        AboutInfoBean aboutAddress;
        infoNames = getResources().getStringArray(R.array.address_book_info);
        aboutAddress = createInfoBean(R.array.address_book_info_intent);
        aboutAddress.setInfoName(infoNames[0]);
        childAddress.add(aboutAddress);
        children.add(childAddress);

        // 健康相关权限
        List<AboutInfoBean> childHealthy = new ArrayList<>();
        AboutInfoBean aboutHealthy;
        infoNames = getResources().getStringArray(R.array.healthy_info);
        for (int i = 0; i < infoNames.length; i++) {
            aboutHealthy = createInfoBean(R.array.healthy_info_intent);
            aboutHealthy.setInfoName(infoNames[i]);
            childHealthy.add(aboutHealthy);
        }
        children.add(childHealthy);

        // 运动相关权限
        List<AboutInfoBean> childSport = new ArrayList<>();
        AboutInfoBean aboutSport;
        infoNames = getResources().getStringArray(R.array.sport_info);
        for (int i = 0; i < infoNames.length; i++) {
            aboutSport = createInfoBean(R.array.sport_info_intent);
            aboutSport.setInfoName(infoNames[i]);
            childSport.add(aboutSport);
        }
        children.add(childSport);
    }

    /**
     * 根据数组资源创建信息对象，取用途和场景
     */
    private AboutInfoBean createInfoBean(int arrayRes) {
        // The resource array must hold at least two entries: index 0 becomes the purpose and index
        // 1 the scene; fewer throws ArrayIndexOutOfBoundsException.
        AboutInfoBean aboutInfoBean = new AboutInfoBean();
        String[] infoString = getResources().getStringArray(arrayRes);
        aboutInfoBean.setInfoIntent(infoString[0]);
        aboutInfoBean.setInfoScene(infoString[1]);
        return aboutInfoBean;
    }

    /**
     * Blur calculation and scroll observation both use the same ScrollView, while the extended
     * colour area is its inner content layout.
     */
    @Override
    public View getCalcBlurView() {
        return scrollView;
    }
    @Override
    public View getExtendedView() {
        return scrollContent;
    }
    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public void scrollToTop() {
        // Guards against a call arriving before initViews has assigned the view.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
