/*
 * Shows one quick command: its phrases in a header above the list, and its steps as list rows. The
 * intent picks the mode. A VIEW intent with a skillId, or a bundle holding a command, enters
 * recommend mode; otherwise the command comes from a command_id and is reloaded through the
 * presenter on each resume. In recommend mode, the title button and the bottom button both open
 * CreateQuickCommandActivity with the command, and this screen closes when that returns result 9.
 * In the other mode, the bottom button deletes the command after a confirmation. Creating the
 * screen also makes sure the official skill slots are loaded.
 */
package com.vivo.agentsdk.view.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.presenter.QuickCommandDetailPresenter;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.agentsdk.view.IQuickCommandDetailView;
import com.vivo.agentsdk.view.QuickCommandCallback;
import com.vivo.agentsdk.view.adapter.CommandStepAdapter;
import com.vivo.agentsdk.view.adapter.QuickCommandAdapter2;
import com.vivo.agentsdk.view.custom.OverScrollRecyclerView;
import com.vivo.agentsdk.view.custom.ReversedSpacingDecoration;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class QuickCommandDetailActivity extends BaseActivity implements QuickCommandCallback, IQuickCommandDetailView {
    private QuickCommandDetailPresenter presenter;
    private List<CommandStepBean> stepBeans = new ArrayList<>();
    private List<String> contentList = new ArrayList<>();

    private Button downButton;
    private CommandStepAdapter commandStepAdapter;
    private QuickCommandAdapter2 contentAdapter;
    private RecyclerView contentRecyclerView;
    private TextView commandTextView;
    private OverScrollRecyclerView overScrollRecyclerView;

    /**
     * Decides what both buttons do and how the bottom button is styled. It is set only in
     * onCreate.
     */
    private boolean isRecommendMode;
    /**
     * 0 means no stored command. onResume loads data only when the id is above 0.
     */
    private int commandId = 0;

    /**
     * Set only by showQuickCommand. It stays null until data arrives, and until then delete does
     * nothing and the editor gets a null command.
     */
    private QuickCommandBean quickCommand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_command_detail);

        initTitleBar();
        setTitleLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showTitleRightButton();
        getTitleRightButton().setTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.btn_title_color));
        setTitleRightButtonText(getString(R.string.quick_command_detail_title_right_text));
        setTitleRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches first require a login; without one, the click does nothing further
                // here.
                if (LoginUtil.checkLogin(getApplicationContext())) {
                    if (isRecommendMode) {
                        Intent intent = new Intent(QuickCommandDetailActivity.this, CreateQuickCommandActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("command", quickCommand);
                        intent.putExtra("quick_command", bundle);
                        // Request code 1 is the one onActivityResult checks for recommend mode.
                        startActivityForResult(intent, 1);
                    } else {
                        CreateQuickCommandActivity.startForDetail(QuickCommandDetailActivity.this, commandId);
                    }
                }
            }
        });
        setTitle(R.string.quick_command_detail_title);

        overScrollRecyclerView = (OverScrollRecyclerView) findViewById(R.id.command_step_recyclerView);
        downButton = (Button) findViewById(R.id.down_btn);
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecommendMode) {
                    if (LoginUtil.checkLogin(getApplicationContext())) {
                        Intent intent = new Intent(QuickCommandDetailActivity.this, CreateQuickCommandActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("command", quickCommand);
                        intent.putExtra("quick_command", bundle);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    showDeleteDialog();
                }

            }
        });

        // The presenter is bound to this activity as its view, so presenter results come back
        // through getCommand or showQuickCommand.
        presenter = (QuickCommandDetailPresenter) PresenterManager.getInstance().createPresenter(this);

        commandStepAdapter = new CommandStepAdapter(getApplicationContext(), stepBeans);
        // The adapter stays in its loading state until showQuickCommand receives a command.
        commandStepAdapter.setLoading(true);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        overScrollRecyclerView.setLayoutManager(manager);

        ReversedSpacingDecoration decoration = new ReversedSpacingDecoration(0, 14, 0, 0);
        decoration.setMode(1);
        overScrollRecyclerView.addItemDecoration(decoration);

        // Must run before the intent is read, because showQuickCommand, called in the bundle path,
        // uses the adapter and text view built here.
        addHeaderView(overScrollRecyclerView);
        overScrollRecyclerView.setAdapter(commandStepAdapter);

        if (getIntent() != null) {
            String action = getIntent().getAction();
            // A VIEW intent gives only a skillId query parameter. The command is fetched by the
            // presenter and arrives later.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = getIntent().getData();
                isRecommendMode = true;
                String skillId = uri.getQueryParameter("skillId");
                presenter.getRecommendData(skillId);
            } else {
                Bundle bundle = getIntent().getBundleExtra("quick_command");
                if (bundle != null) {
                    isRecommendMode = true;
                    // The command comes inside the intent, so it is shown at once without a
                    // request.
                    QuickCommandBean command = (QuickCommandBean) bundle.getSerializable("command");
                    showQuickCommand(command);
                } else {
                    isRecommendMode = false;
                    // Defaults to 0 when the extra is absent, which leaves the screen empty
                    // because onResume skips the load.
                    commandId = getIntent().getIntExtra("command_id", 0);
                }
            }
        }
        // Styling waits until the mode is known: the recommend mode gets a blue button with its
        // own label, and the stored mode keeps the layout's label.
        if (isRecommendMode) {
            ((View) downButton.getParent()).setBackground(null);
            downButton.setBackgroundResource(R.drawable.btn_background_blue);
            downButton.setTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.color_white));
            downButton.setText(R.string.quick_command_detail_recommend_btn);
        } else {
            ((View) downButton.getParent()).setBackgroundColor(0xFFF6F6F6);
            downButton.setBackgroundResource(R.drawable.quick_item_detail_button);
            downButton.setTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.vivo_color_blue));
        }

        loadOfficialSkills();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the editor with result code 9 closes this screen. Other codes, and
        // any request in the stored mode, leave it open.
        if (isRecommendMode && requestCode == 1) {  //推荐模式下，能跳转到编辑页
            if (resultCode == 9) {
                finish();
            }
        }
    }

    /**
     * The header holds the quoted phrase text and a second list of phrases. The text view scrolls
     * by itself through ScrollingMovementMethod.
     */
    private void addHeaderView(RecyclerView parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.head_view_quick_command_detail, parent, false);
        contentAdapter = new QuickCommandAdapter2(getApplicationContext(), contentList);

        commandTextView = (TextView) view.findViewById(R.id.command_text);
        commandTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        contentRecyclerView = (RecyclerView) view.findViewById(R.id.content_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(manager);
        contentRecyclerView.setAdapter(contentAdapter);

        commandStepAdapter.setHeaderView(view);
    }

    @Override
    public void showQuickCommand(QuickCommandBean commandBean) {
        if (commandBean != null) {
            this.quickCommand = commandBean;
            commandStepAdapter.setLoading(false);
            // Cleared before adding, so reloading on each resume does not pile up duplicate steps.
            stepBeans.clear();
            stepBeans.addAll(commandBean.getStepBeanList());
            contentList.clear();
            if (!ListUtils.isEmpty(commandBean.getContentList())) {
                contentList.addAll(commandBean.getContentList());

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < commandBean.getContentList().size(); i++) {
                    builder.append("\"" + commandBean.getContentList().get(i) + "\"");
                    if (i < commandBean.getContentList().size() - 1) {
                        builder.append("\n\n");
                    }
                }
                commandTextView.setText(builder.toString());
            }
        }
        contentAdapter.notifyDataSetChanged();
        commandStepAdapter.notifyDataSetChanged();
    }

    /**
     * The presenter hands its loaded command here; it is shown as any other.
     */
    @Override
    public void getCommand(QuickCommandBean quickCommandBean) {
        showQuickCommand(quickCommandBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so changes made in the editor show up after returning.
        if (!isRecommendMode) {
            if (commandId > 0) {
                presenter.getData(commandId);
            }
        }
    }

    // Fetches the official skill slots from the server when none are cached locally
    private void loadOfficialSkills() {
        // A null or empty local result and a failed local query both lead to the same server
        // request. The request's callbacks do nothing here.
        ModelManager.getInstance().queryAllRecommendsWithCommands(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data == null || ListUtils.isEmpty((List) data)) {
                    BaseRequest.getOfficialSkillSlots(new ModelManager.LoadCallback() {
                        @Override
                        public void onDataLoadFail() {

                        }

                        @Override
                        public <T> void onDataLoaded(T data) {

                        }
                    });
                }
            }

            @Override
            public void onDataLoadFail() {
                BaseRequest.getOfficialSkillSlots(new ModelManager.LoadCallback() {
                    @Override
                    public void onDataLoadFail() {

                    }

                    @Override
                    public <T> void onDataLoaded(T data) {

                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Confirming marks the command with sync state 3, writes it locally under commandId, starts an
     * upload, and closes the screen. If no command has loaded yet, confirming does nothing.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.quik_command_delete_message);
        builder.setPositiveButton(R.string.edit_name_confirm_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (quickCommand == null) {
                    return;
                }
                quickCommand.setSyncState(3);
                ModelManager.getInstance().updateQuickCommand(commandId, quickCommand);
                BaseRequest.uploadQuickCommand();
                finish();
            }
        });
        builder.setNegativeButton(R.string.edit_name_confirm_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
