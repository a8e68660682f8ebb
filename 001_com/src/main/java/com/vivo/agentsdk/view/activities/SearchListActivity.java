/*
 * Search screen over the plaza commands, shown even above the lock screen. On creation the
 * presenter loads the commands. Each change of the search text sends the current text to the
 * presenter, which answers through showCommands. The title's right button closes the screen, and
 * the presenter is released on destroy.
 */
package com.vivo.agentsdk.view.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.presenter.PlazaPresenter;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.util.DeviceFeatureUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.CommandListCallback;
import com.vivo.agentsdk.view.adapter.SearchResultAdapter;
import com.vivo.common.BbkSearchTitleView;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends Activity implements CommandListCallback {
    private BbkSearchTitleView searchTitleView;
    private RecyclerView resultList;
    private EditText searchEditText;
    /**
     * Holds the text last sent to the presenter.
     */
    private String searchKeyword = "";
    private Handler handler = new Handler();
    private List<CommandBean> commandList = new ArrayList<>();
    private View.OnClickListener searchTextChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            searchKeyword = searchEditText.getText().toString();
            // createPresenter may return null, so each use of the presenter is guarded.
            if (presenter != null) {
                presenter.prepareCommands(searchKeyword);
            }
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    private SearchResultAdapter resultAdapter;
    private Button searchButton;
    private PlazaPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is resolved by name at run time and set before setContentView, so it applies
        // to the inflated views.
        setTheme(DeviceFeatureUtils.getStyleId("Theme_Vigour_Light_NoTitleBar"));
        // Lets this window appear over the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.list_search_layout);
        searchTitleView = (BbkSearchTitleView) findViewById(R.id.search_title);
        resultList = (RecyclerView) findViewById(R.id.search_result_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        resultList.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        presenter = (PlazaPresenter) PresenterManager.getInstance().createPresenter(this);
        if (presenter != null) {
            presenter.loadPlazaCommands();
        }

        searchEditText = searchTitleView.getSearchEditTextView();
        searchTitleView.setSearchTextChanageListener(searchTextChangeListener);
        searchButton = searchTitleView.getSearchRightButton();
        // The search title's right button acts as a close button.
        searchButton.setOnClickListener(backClickListener);
    }

    @Override
    public void showCommands(List<CommandBean> list) {
        // An empty result clears the list shown.
        if (ListUtils.isEmpty(list)) {
            commandList.clear();
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
            return;
        }
        commandList.clear();
        commandList.addAll(list);
        resultAdapter = new SearchResultAdapter(getApplicationContext(), commandList);
        resultList.setAdapter(resultAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter that was created for this activity in onCreate.
        PresenterManager.getInstance().release(this);
    }
}
