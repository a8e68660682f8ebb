/*
 * Lets the user pick an official skill, either from a recommended list or by typing a search, and
 * returns the chosen skill's text to the caller. The recommended list is reloaded from
 * ModelManager on each resume. Each change to the search text starts a new query. Picking a skill
 * that needs no further input returns its content at once with result code 10. Any other skill
 * opens EditSkillSlotActivity, and whatever content that screen sends back is returned the same
 * way. Two lists back the two adapters and are refilled in place, so list positions in the click
 * handlers always match what is on screen.
 */
package com.vivo.agentsdk.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.view.adapter.SkillSelectAdapter;
import com.vivo.agentsdk.view.adapter.SkillSearchAdapter;
import com.vivo.agentsdk.view.custom.EdgeSpacingDecoration;
import com.vivo.common.BbkSearchTitleView;

import java.util.ArrayList;
import java.util.List;

public class SearchSlotOfficialSkillsActivity extends Activity {
    private TextView noResultText;
    private View recommendLayout;
    private BbkSearchTitleView searchTitleView;
    private EditText searchEditText;
    private RecyclerView searchResultView;
    private RecyclerView recommendView;
    private SkillSearchAdapter searchAdapter;
    private SkillSelectAdapter recommendAdapter;
    /**
     * Shared with the search adapter and refilled in place by the query callback. The click
     * handler reads entries by adapter position, so this must stay the same list the adapter was
     * built with.
     */
    private List<SkillSlotBean> searchResults = new ArrayList<>();
    /**
     * Shared with the recommend adapter in the same way, and filled only by loadRecommendSkills.
     */
    private List<SkillSlotBean> recommendSkills = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_slot_official_skills);
        noResultText = findViewById(R.id.noresult_tv);
        recommendLayout = findViewById(R.id.recommend_layout);
        searchTitleView = findViewById(R.id.official_skills_search_bar);
        searchEditText = searchTitleView.getSearchEditTextView();
        searchEditText.setHint(R.string.slot_search_hint_text);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        recommendView = findViewById(R.id.recommend_view);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendView.setLayoutManager(manager);
        recommendView.addItemDecoration(new EdgeSpacingDecoration(0,0,16, 16));
        searchResultView = findViewById(R.id.recyler_view);
        searchTitleView.getSearchRightButton().setTextColor(ContextCompat.getColorStateList(getApplicationContext(),R.color.btn_title_color) );
        // Closing through the right button sets no result, so the caller receives Android's
        // default canceled result.
        searchTitleView.getSearchRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen opens in recommendation mode. The text watcher below switches between this
        // mode and search mode.
        searchResultView.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.VISIBLE);
        searchAdapter = new SkillSearchAdapter(getApplicationContext(), searchResults);
        searchAdapter.setOnSkillClickListener(new SkillSearchAdapter.OnSkillClickListener() {
            @Override
            public void onSkillClick(int position) {
                SkillSlotBean skillBean = searchResults.get(position);
                // A skill without slots and with at most one app is returned directly
                if (ListUtils.isEmpty(skillBean.getSlotList()) && skillBean.getAppList().size() <= 1) {
                    // The result goes back on this activity's own launch intent. The content
                    // passes through removeSpecialChars first, the same as on every other return
                    // path here.
                    setResult(10, getIntent().putExtra("content", FileUtil2.removeSpecialChars(skillBean.getContent())));
                    finish();
                } else {
                    // Skills that need slot values or an app choice are finished in the editor,
                    // opened with request code 1. Its answer comes back through onActivityResult.
                    Intent intent = new Intent(SearchSlotOfficialSkillsActivity.this, EditSkillSlotActivity.class);
                    intent.putExtra("skill_id", skillBean.getId());
                    startActivityForResult(intent,1);
                }
            }
        });
        manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResultView.setLayoutManager(manager);
        searchResultView.addItemDecoration(new EdgeSpacingDecoration(0,0,16, 16));
        searchResultView.setAdapter(searchAdapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit starts a new query. Several queries can be in flight at
                // once, and their callbacks may arrive in any order.
                if (!TextUtils.isEmpty(s)) {
                    searchResultView.setVisibility(View.VISIBLE);
                    recommendLayout.setVisibility(View.GONE);
                    searchAdapter.setKeyword(s.toString());
                    // The text as it was when this query was sent, so each callback can tell
                    // whether it still matches the search box.
                    final String query = s.toString();
                    ModelManager.getInstance().queryRecommendsByContent(s.toString(), new ModelManager.LoadCallback(){

                        @Override
                        public <T> void onDataLoaded(T t) {
                            // Drops answers for text that has since changed. For example, if the
                            // user types "ab" and then "abc", a late answer for "ab" returns here
                            // and cannot overwrite the "abc" results.
                            if (!query.equals(searchEditText.getText().toString())) {
                                return;
                            }
                            // Only null counts as no result. A non-null empty list takes this
                            // branch and shows an empty result list instead of the no-result text.
                            if (t != null) {
                                noResultText.setVisibility(View.GONE);
                                searchResultView.setVisibility(View.VISIBLE);
                                // The list is cleared and refilled in place rather than replaced,
                                // because both the adapter and the click handler read this same
                                // field.
                                searchResults.clear();
                                searchResults.addAll((List<SkillSlotBean>) t);
                                searchAdapter.notifyDataSetChanged();
                            } else {
                                noResultText.setVisibility(View.VISIBLE);
                                searchResultView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onDataLoadFail() {
                            // The same staleness rule applies to failures, so a failure for old
                            // text cannot hide results for the current text.
                            if (!query.equals(searchEditText.getText().toString())) {
                                return;
                            }
                            noResultText.setVisibility(View.VISIBLE);
                            searchResultView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // Clearing the text returns to recommendation mode. Any query still in flight
                    // is then ignored by the staleness check, because its text no longer equals
                    // the empty box.
                    noResultText.setVisibility(View.GONE);
                    searchResultView.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recommendAdapter = new SkillSelectAdapter(getApplicationContext(), recommendSkills);
        recommendAdapter.setOnSkillClickListener(new SkillSelectAdapter.OnSkillClickListener() {
            @Override
            public void onSkillClick(int position) {
                SkillSlotBean skillBean = recommendSkills.get(position);
                // The same choice between returning directly and opening the editor as in the
                // search list, applied here to recommended entries.
                if (ListUtils.isEmpty(skillBean.getSlotList()) && skillBean.getAppList().size() <= 1) {
                    setResult(10, getIntent().putExtra("content", FileUtil2.removeSpecialChars(skillBean.getContent())));
                    finish();
                } else {
                    Intent intent = new Intent(SearchSlotOfficialSkillsActivity.this, EditSkillSlotActivity.class);
                    intent.putExtra("skill_id", skillBean.getId());
                    startActivityForResult(intent,1);
                }
            }
        });
        recommendView.setAdapter(recommendAdapter);
    }

    /**
     * Called from onResume, so the recommendations reload each time the screen comes back to the
     * front. A null result or a failure leaves the list as it was.
     */
    private void loadRecommendSkills() {
        ModelManager.getInstance().queryRecommended(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T t) {
                if (t != null) {
                    recommendSkills.clear();
                    recommendSkills.addAll((List<SkillSlotBean>) t);
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDataLoadFail() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            setResult(10, getIntent().putExtra("content", FileUtil2.removeSpecialChars(data.getStringExtra("content"))));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecommendSkills();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
