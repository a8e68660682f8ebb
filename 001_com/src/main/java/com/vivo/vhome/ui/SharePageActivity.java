package com.vivo.vhome.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.share.bean.SharePageBean;
import com.vivo.vhome.ui.adapter3.SharePageAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.FileUtils2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SharePageActivity extends BaseActivity {

    private ImageView shareImageView;
    private RecyclerView recyclerView;
    private VFastScrollView scrollView;
    private SharePageAdapter adapter;
    private RelativeLayout saveLayout;
    /**
     * Filled once by loadShareData, and the adapter is built over this same list.
     */
    private List<SharePageBean> shareBeans = new ArrayList<>();
    /**
     * Stays null when the intent is null, the path extra is empty or the file does not exist.
     */
    private Uri imageUri = null;
    private String imagePath = null;
    private VivoTitleView titleView = null;

    @Override
    public int applyScrollType() {
        return 0;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public View getObservedView() {
        return null;
    }

    /**
     * Returns false because the page sets up its own title view from the layout in initTitleView6.
     */
    @Override
    protected boolean showTitleView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_page);
        initViews();
        initTitleView6();
        setupBlurFeature();
        loadShareData();
        updateLayoutWithTaskBar();
    }

    private void initViews() {
        shareImageView = findViewById(R.id.h5_share_img);
        recyclerView = findViewById(R.id.app_recyclerview);
        scrollView = (VFastScrollView) findViewById(R.id.content_scrollview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        saveLayout = (RelativeLayout)findViewById(R.id.save_photo_layout);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存分享的图片至相册
                boolean result = FileUtils2.saveCameraSnapshotToPhotos(SharePageActivity.this, imagePath);
                // The save call returns whether it succeeded, and that result picks the success or
                // failure toast.
                ToastUtils.showToast(SharePageActivity.this, getString(result ? R.string.app_widget_save_image_to_photo : R.string.app_widget_operation_fail));
            }
        });

    }
    private void loadShareData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String imgPath = IntentUtils2.getStringExtraSafe(intent, "share_page_img");
        imagePath = imgPath;
        // An empty path returns before the query, so no adapter is attached and the list stays
        // empty.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File shareFile = new File(imagePath);
        if (shareFile.exists()) {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            imageUri = FileProvider.getUriForFile(this, "com.vivo.vhome.file", shareFile);
            Glide.with(this).load(imageUri).into(shareImageView);
        }

        //获取手机上所有安装了的app
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // 待分享的内容是一张图片
        shareIntent.setType("image/*");

        //查询符合要求的app
        PackageManager packageManager = getPackageManager();
        // Flag 0 applies no extra filtering, and each matching activity becomes one bean. An app
        // with two share activities therefore appears twice with the same package.
        List<ResolveInfo> packageInfos = packageManager.queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : packageInfos) {
            //应用包名
            String pkg = info.activityInfo.packageName;
            //应用名称
            String appName = info.loadLabel(packageManager).toString();
            //应用图标
            Drawable appIcon = info.loadIcon(packageManager);
            SharePageBean bean = new SharePageBean();
            bean.setAppName(appName);
            bean.setPackageName(pkg);
            bean.setDrawable(appIcon);
            shareBeans.add(bean);

        }
        sortShareBeans();

        adapter = new SharePageAdapter(this, shareBeans, new SharePageAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(SharePageBean bean) {
                // 分享图片
                IntentUtils2.shareImageToPackage(SharePageActivity.this, "title",  bean.getPackageName(), imageUri);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initTitleView6() {
        titleView = (VivoTitleView) findViewById(R.id.my_titleview);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setTitle(getString(R.string.show_year_report));
        ArrayList<MenuItemInfo> rightMenuItems = new ArrayList<>();
        MenuItemInfo menu = new MenuItemInfo();
        menu.setIconRes(R.drawable.ic_close_black);
        rightMenuItems.add(menu);
        titleView.setRightMenuItemsWithIcons(rightMenuItems);
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {

            @Override
            public void onRightClick() {
                finish();
            }
        });
        // Posted so the margin is set once the title view is attached and has layout params. The
        // cast needs a RelativeLayout parent, and the top margin keeps the transparent title below
        // the status bar.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                params.topMargin = ScreenUtils2.getStatusBarHeight();
                titleView.setLayoutParams(params);
            }
        });
        titleView.setDividerVisible(false);
    }
    @Override
    protected void updateLayoutWithTaskBar() {
        if (scrollView != null && DeviceUtils.isFoldableDevice()) {
            // The taskbar check runs 50 ms after this call instead of immediately.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean show = ScreenUtils2.isTaskBarShown(SharePageActivity.this);
                    VHomeLog.logInfo("SharePageActivity", "taskbar: show = " + show);
                    ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                    // With gesture navigation the margin stays 0 even when the taskbar shows. Only
                    // a shown taskbar with button navigation reserves its height.
                    if (show && ! ScreenUtils2.isGestureNavigation()) {
                        int taskBarHeight = ScreenUtils2.getTaskBarHeight(SharePageActivity.this);
                        params.bottomMargin = taskBarHeight;
                    } else {
                        params.bottomMargin = 0;
                    }
                    scrollView.setLayoutParams(params);
                }
            }, 50);
        }
    }
    private void sortShareBeans() {
        // Reversing first and then running a stable sort leaves all other apps in reverse query
        // order. For example, query order A, T, B becomes B, T, A after the reverse and T, B, A
        // after the sort, where T has the package compared below.
        Collections.reverse(shareBeans);
        Collections.sort(shareBeans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SharePageBean i1 = (SharePageBean)o1;
                SharePageBean i2 = (SharePageBean)o2;
                // A bean with that package compares lower than any other, so it moves to the
                // front. Pairs where both or neither match compare equal and keep their order.
                if (i1.getPackageName().equals("com.tencent.mm") && !i2.getPackageName().equals("com.tencent.mm")) {
                    return -1;
                } else if (i2.getPackageName().equals("com.tencent.mm") && !i1.getPackageName().equals("com.tencent.mm")) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }
}
