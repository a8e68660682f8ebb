/*
 * Lets the user edit the list of phrases for one command step and hands the result back to the
 * activity that started it. The list starts either as one empty row or as the strings decoded from
 * the step's JSON content, and the adapter shares the same list object. The add control appends an
 * empty row only once every row has text. Each new row, and each recording start, schedules a
 * delayed handler message that focuses an input. Saving trims the rows, drops blanks and
 * duplicates, and returns them with the step position under result code 9. Leaving with edited
 * content asks whether to save first.
 */
package com.vivo.agentsdk.view.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.ContentBean;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.ToastUtil2;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.agentsdk.view.adapter.CreatQuickCommandAdapter;
import com.vivo.agentsdk.view.custom.RecordingListener;

import java.util.ArrayList;
import java.util.List;

public class QuickCommandContentActivity extends BaseActivity implements RecordingListener {
    private RecyclerView recyclerView;
    private CreatQuickCommandAdapter adapter;
    /**
     * The adapter is built on this same list object, so every direct add here is followed by a
     * notify call to keep the view in step.
     */
    private ArrayList<ContentBean> commandList = new ArrayList<>();
    private CommandStepBean commandStep;
    /**
     * Set to -1 when the intent carries no position, and sent back unchanged in the result so the
     * caller knows which step was edited.
     */
    private int stepPos;
    private InputMethodManager inputMethodManager;
    private TextView addSimilarWordView;

    // Focuses an input field once the list has been laid out
    private Handler handler = new Handler() {
        // Message 0 is the only message used; each sender removes pending ones first, so quick
        // repeats lead to a single focus attempt.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            focusLastEmptyInput();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_add_content_quick_command);

        recyclerView = (RecyclerView) findViewById(R.id.content_recyclerView);
        addSimilarWordView = (TextView) findViewById(R.id.add_similar_word);
        addSimilarWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most 20 rows. At 20, only the warning is shown and nothing is added.
                if (commandList.size() >= 20) {
                    ToastUtil2.showToast(getApplicationContext(), R.string.creat_quick_command_words_max_warning, Toast.LENGTH_SHORT);
                } else {
                    boolean allFilled = true;
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        ContentBean contentBean = adapter.getItem(i);
                        // An empty row is switched to type 1 and blocks the add;
                        // notifyDataSetChanged below redraws the rows whose type changed.
                        if (contentBean != null && TextUtils.isEmpty(contentBean.getContent())) {
                            contentBean.setType(1);
                            allFilled = false;
                        }
                    }

                    adapter.notifyDataSetChanged();

                    // Example: rows "a" and "" mark the second row and add nothing, while rows "a"
                    // and "b" get a third, empty row of type 0.
                    if (allFilled) {
                        ContentBean item = new ContentBean();
                        item.setContent("");
                        item.setType(0);
                        commandList.add(item);
                        adapter.notifyItemInserted(commandList.size() - 1);
                        // Besides the insert, every existing row is rebound.
                        adapter.notifyItemRangeChanged(0, commandList.size());

                        handler.removeMessages(0);
                        // The 500 ms delay lets the RecyclerView bind the new row first, because
                        // focusLastEmptyInput skips positions that have no view holder yet.
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                }
            }
        });

        commandStep = (CommandStepBean) getIntent().getSerializableExtra("command_step");
        stepPos = getIntent().getIntExtra("step_pos", -1);
        // Without a step, or with a negative position, the screen starts with one blank row and
        // saving is disabled until some text exists.
        if (commandStep == null || stepPos < 0) {
            setTitleRightButtonEnable(false);
            ContentBean item = new ContentBean();
            item.setContent("");
            item.setType(0);
            commandList.add(item);
        } else {
            setTitleRightButtonEnable(true);
            // The step content is read as a JSON array of strings, one row per string. If the
            // result is empty, the list stays empty.
            List<String> contentList = new Gson().fromJson(commandStep.getContent(), new TypeToken<List<String>>() {
            }.getType());
            if (!ListUtils.isEmpty(contentList)) {
                for (String content : contentList) {
                    ContentBean bean = new ContentBean();
                    bean.setContent(content);
                    bean.setType(0);
                    commandList.add(bean);
                }
            }
        }
        adapter = new CreatQuickCommandAdapter(getApplicationContext(), commandList, 1);
        // Registered so that the adapter's recording start and stop callbacks reach this activity.
        adapter.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        setTitle(R.string.add_content_quick_command_title);
        initTitleBar();
        setTitleLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithConfirmation();
            }
        });
        showTitleRightButton();
        getTitleRightButton().setTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.btn_title_color));
        setTitleRightButtonText(getString(R.string.save_command));
        setTitleRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish so that it reaches the caller.
                saveCommandResult();
                finish();
            }
        });

    }

    // Enter hides the soft keyboard instead of being passed on
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Enter is consumed; returning true stops the key from reaching the
        // focused field. Any view in the window can supply the token.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            inputMethodManager.hideSoftInputFromWindow(addSimilarWordView.getWindowToken(), 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Walks the positions in order and focuses the first row whose field is empty, or else the
     * last row. Example: texts "a", "" and "c" focus position 1, and "a" and "b" focus position 1
     * as the last row. Rows that are not bound are skipped, so nothing may be focused. SHOW_FORCED
     * raises the keyboard even without a user touch.
     */
    private void focusLastEmptyInput() {
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            CreatQuickCommandAdapter.ItemView holder = (CreatQuickCommandAdapter.ItemView) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            boolean isEmpty = TextUtils.isEmpty(holder.content.getText().toString());
            boolean isLast = (i == adapter.getItemCount() - 1);
            if (isEmpty || isLast) {
                holder.content.requestFocus();
                holder.content.setSelection(holder.content.getText().length());
                holder.content.setCursorVisible(true);
                inputMethodManager.showSoftInput(holder.content, InputMethodManager.SHOW_FORCED);
                break;
            }
        }
    }

    /**
     * With no original step there is nothing to compare against, so the content counts as
     * unchanged. Otherwise the distinct non-empty texts, trimmed, are encoded as JSON and compared
     * as a string with the stored content. Example: rows "a" and "b" give ["a","b"], which must
     * equal the stored text exactly, order included. If no text is collected, the content also
     * counts as unchanged.
     */
    private boolean isContentUnchanged() {
        if (commandStep == null) {
            return true;
        }
        Gson gson = new Gson();
        List<String> contentList = new ArrayList<>();
        for (ContentBean bean : commandList) {
            if (!TextUtils.isEmpty(bean.getContent()) && !contentList.contains(bean.getContent())) {
                contentList.add(bean.getContent().trim());
            }
        }
        if (ListUtils.isEmpty(contentList)) {
            return true;
        }
        String contentJson = commandStep.getContent();
        return gson.toJson(contentList).equals(contentJson);
    }

    /**
     * Closes at once when there are no rows, when every row is empty, or when an existing step is
     * unchanged. Otherwise it asks through showSaveDialog. A row holding only spaces counts as
     * filled here.
     */
    private void exitWithConfirmation() {
        if (ListUtils.isEmpty(commandList)) {
            finish();
        } else {
            boolean isEmpty = true;
            for (ContentBean bean : commandList) {
                if (!TextUtils.isEmpty(bean.getContent())) {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty || (commandStep != null && isContentUnchanged())) {
                finish();
            } else {
                showSaveDialog();
            }
        }
    }

    /**
     * Example: rows " a ", "a", "" and "  " produce just ["a"]. Whitespace-only rows are skipped,
     * and duplicates are judged on the trimmed text.
     */
    private void saveCommandResult() {
        ArrayList<String> contentList = new ArrayList<>();
        for (ContentBean bean : commandList) {
            if (!TextUtils.isEmpty(bean.getContent()) && !TextUtils.isEmpty(bean.getContent().trim())
                    && !contentList.contains(bean.getContent().trim())) {
                contentList.add(bean.getContent().trim());
            }
        }

        Bundle data = new Bundle();
        data.putStringArrayList("content_list", contentList);
        data.putInt("step_pos", stepPos);

        // putExtra returns the launching intent itself, so the result carries its original extras
        // as well as the "data" bundle.
        setResult(9, getIntent().putExtra("data", data));
    }

    @Override
    public void onRecordingStop() {
        if (!ListUtils.isEmpty(commandList)) {
            boolean isEmpty = true;
            for (ContentBean bean : commandList) {
                if (!TextUtils.isEmpty(bean.getContent())) {
                    isEmpty = false;
                    break;
                }
            }
            setTitleRightButtonEnable(!isEmpty);
        } else {
            setTitleRightButtonEnable(false);
        }

    }

    @Override
    public void onRecordingStart() {
        // Same coalesced, delayed focus request as the add button makes.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending focus messages so the handler does not touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and consumed, so it goes through the same check as the title's
        // left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirmation();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The negative button leaves without setting a result, so the caller gets nothing. The
     * positive button saves and then closes, the same as the title's save button.
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.content_save_title);
        builder.setMessage(R.string.content_save_message);
        builder.setNegativeButton(R.string.edit_name_confirm_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
        builder.setPositiveButton(R.string.save_command, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                saveCommandResult();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
