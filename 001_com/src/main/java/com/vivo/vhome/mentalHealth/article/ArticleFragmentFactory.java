package com.vivo.vhome.mentalHealth.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.mentalHealth.ExamListAdapter;
import com.vivo.vhome.mentalHealth.bean.MentalArticle;
import com.vivo.vhome.mentalHealth.manager.ExamLocalRecordCallback;
import com.vivo.vhome.mentalHealth.manager.MentalArticleManager;

import java.util.List;

/**
 * 文章分类页的 Fragment: 一个分类(0 为全部)的文章列表
 */
public class ArticleFragmentFactory {
    private static final String KEY_TYPE_ID = "articleTypeId";
    private static final String KEY_TYPE_NAME = "articleTypeName";

    private ArticleFragmentFactory() {
    }

    public static Fragment newInstance(long articleTypeId, String articleTypeName) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_TYPE_ID, articleTypeId);
        args.putString(KEY_TYPE_NAME, articleTypeName);
        fragment.setArguments(args);
        return fragment;
    }

    public static class ArticleListFragment extends Fragment {
        private final ExamListAdapter adapter = new ExamListAdapter();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView recyclerView = new RecyclerView(inflater.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            recyclerView.setAdapter(adapter);
            MentalArticleManager.getInstance().loadArticles(getArguments().getLong(KEY_TYPE_ID), 1,
                    new ExamLocalRecordCallback.ArticleTypeCallback<List<MentalArticle>>() {
                        @Override
                        public void onResult(final List<MentalArticle> articles) {
                            if (articles == null || getActivity() == null) {
                                return;
                            }
                            for (MentalArticle article : articles) {
                                article.setItemType(3);
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setData(articles);
                                }
                            });
                        }
                    });
            return recyclerView;
        }
    }
}
