package com.vivo.hybrid.main.company.manage;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.R;
import com.vivo.hybrid.common.adapter.DefaultViewTypeEntity;
import com.vivo.hybrid.common.adapter.RootRVAdapter;
import com.vivo.hybrid.common.base.BaseViewBinder;
import com.vivo.hybrid.common.base.ItemViewBinder;
import com.vivo.hybrid.common.constant.Constants;
import com.vivo.hybrid.common.utils.Utils;
import com.vivo.hybrid.common.view.BaseRecyclerView;
import com.vivo.hybrid.main.company.manage.model.RpkAppVO;

import java.util.List;

/**
 * 热门快应用-- 推荐内容模块
 */
public class HotRecommendAppView extends HotQuickAppContact.View implements Constants.EVENT_COMPOSE {

    RootRVAdapter<DefaultViewTypeEntity<RpkAppVO>> mAdapter;
    BaseRecyclerView mView;
    private static final String DEEP_LINK_FORMAT = "hap://app/%s/";
    private static final int MAX_NUM = 5;


    public HotRecommendAppView(BaseRecyclerView view) {
        Utils.checkNotNull(view);
        this.mView = view;
        // No data is passed here; rows come from the later setData call in onGetHotQuickAppData.
        mAdapter = new RootRVAdapter<>(null);
        mAdapter.setBinderCreater(new RootRVAdapter.BinderCreater() {
            @Override
            public BaseViewBinder createBinder(ViewGroup parent, int viewType) {
                return new HotAppBinder(parent, R.layout.hot_recommend_app_item);
            }
        });
        mAdapter.setOnItemClickListener(new BaseViewBinder.OnItemViewClickListener() {
            @Override
            public void onItemViewClick(final BaseViewBinder viewHolder, View v) {
                RpkAppVO app = (RpkAppVO) viewHolder.getItemData();
                // Without a package name no deep link can be formed, so the tap is ignored.
                if (TextUtils.isEmpty(app.getPackageName())) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(String.format(DEEP_LINK_FORMAT, app.getPackageName())));
                v.getContext().startActivity(intent);
            }
        });
        mView.setAdapter(mAdapter);
    }


    @Override
    public void onGetHotQuickAppData(List<RpkAppVO> data) {
        // Caps the rows at MAX_NUM: seven apps become a subList view of the first five, which
        // shares storage with the caller's list.
        if (data.size() > MAX_NUM) {
            data = data.subList(0, MAX_NUM);
        }
        mAdapter.setData(DefaultViewTypeEntity.wrap(data));
    }


    private static class HotAppBinder extends ItemViewBinder<RpkAppVO> {

        SimpleDraweeView mAppImg;
        TextView mAppName;


        public HotAppBinder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        protected void onViewInflated(View view) {
            mAppImg = (SimpleDraweeView) findViewById(R.id.hot_recommend_app_img);
            mAppName = (TextView) findViewById(R.id.hot_recommend_app_name);
        }

        @Override
        public void bind(RpkAppVO object) {
            super.bind(object);
            // A null or empty title is shown as an empty string.
            String name = TextUtils.isEmpty(object.getTitle()) ? "" : object.getTitle();
            mAppName.setText(name);
            // With no icon string, the image is not set at all.
            if (!TextUtils.isEmpty(object.getIcon())) {
                if (!object.isLocal()) {
                    mAppImg.setImageURI(Uri.parse(object.getIcon()));
                } else {
                    mAppImg.setActualImageResource(object.getLocalId());
                }
            }
        }

    }
}
