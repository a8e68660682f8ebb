/*
 * Shows the user's taught commands and returns the text of the one they pick. A presenter loads
 * the commands, and they arrive through showCommandUpdate, the CommandListUpdateCallback method. A
 * command without slots returns its content straight away with result code 11. A command with
 * slots opens EditCommandSlotActivity first, and that screen's result is forwarded unchanged.
 */
package com.vivo.agentsdk.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.presenter.SelectCommandPresenter2;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.agentsdk.view.adapter.CommandListAdapter;
import com.vivo.agentsdk.view.custom.EdgeSpacingDecoration;
import com.vivo.agentsdk.view.CommandListUpdateCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectLearnedCommandActivity extends BaseActivity implements CommandListUpdateCallback {

    private RecyclerView commandListView;
    private TextView nullText;
    private CommandListAdapter commandAdapter;
    private SelectCommandPresenter2 presenter;
    /**
     * Backs the adapter and is refilled in place, so the click handler's index refers to the entry
     * shown at that row.
     */
    private List<CommandBean> commands = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_learned_command);
        initTitleBar();
        setTitleLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.my_command);
        commandListView = findViewById(R.id.command_listview);
        nullText = findViewById(R.id.null_text);
        // The presenter comes from PresenterManager, keyed on this activity, and is cast to
        // SelectCommandPresenter2. When the manager returns null, nothing is loaded and the list
        // stays empty.
        presenter = (SelectCommandPresenter2) PresenterManager.getInstance().createPresenter(this);
        if (presenter != null) {
            presenter.loadTeachCommands();
        }
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commandListView.setLayoutManager(manager);
        commandListView.addItemDecoration(new EdgeSpacingDecoration(0,10, 16, 16));
        commandAdapter = new CommandListAdapter(getApplicationContext(), commands);
        commandListView.setAdapter(commandAdapter);
        commandAdapter.setListener(new CommandListAdapter.OnCommandClickListener() {
            @Override
            public void onCommandClick(int index) {
                // Commands with slots need their values filled in first, so the editor is opened
                // with the command id and request code 1.
                if (commands.get(index).hasSlots()) {
                    Intent intent = new Intent(SelectLearnedCommandActivity.this, EditCommandSlotActivity.class);
                    intent.putExtra("id", commands.get(index).getId());
                    startActivityForResult(intent, 1);
                } else {
                    // A command with no slots is complete as it is, so its content is returned on
                    // this activity's launch intent.
                    setResult(11, getIntent().putExtra("content", commands.get(index).getContent()));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's result code and data are passed on as they are, but only when they carry
        // non-empty content. Otherwise the user stays here and can pick another command.
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void showCommandUpdate(List<CommandBean> commands) {
        // A null or empty update shows the empty text and hides the list. The earlier entries stay
        // in commands and are not cleared.
        if (ListUtils.isEmpty(commands)) {
            nullText.setVisibility(View.VISIBLE);
            commandListView.setVisibility(View.GONE);
        } else {
            nullText.setVisibility(View.GONE);
            commandListView.setVisibility(View.VISIBLE);
            this.commands.clear();
            this.commands.addAll(commands);
            commandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
