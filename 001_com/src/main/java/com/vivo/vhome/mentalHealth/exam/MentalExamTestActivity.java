/*
 * Runs a multiple-choice mental-health exam one question at a time, from an ExamData passed as an
 * intent extra. On start it reads any saved local records for the paper, restores the chosen
 * answers and the last viewed question, and then shows that question. Picking an option marks it
 * selected and, through a weak-referenced handler, moves forward 200 ms later. The prev and next
 * buttons move by hand, and submit sends all answers and opens the report screen on success.
 * Unsubmitted progress is written to local records when instance state is saved and on leaving,
 * where an optional dialog can keep the user on the page.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.mentalHealth.manager.ExamLocalRecordCallback;
import com.vivo.vhome.mentalHealth.manager.ExamLocalRecordManager;
import com.vivo.vhome.mentalHealth.bean.AnswersData;
import com.vivo.vhome.mentalHealth.bean.ExamAnalyzeData;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.bean.ExamLocalRecord;
import com.vivo.vhome.mentalHealth.bean.OptionsData;
import com.vivo.vhome.mentalHealth.bean.QuestionsData;
import com.vivo.vhome.server.ExamApi;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.AccountUtils;
import com.vivo.vhome.utils.DialogUtils;
import com.vivo.vhome.utils.NavigationUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MentalExamTestActivity extends BaseActivity implements View.OnClickListener {

    private TextView prevButton;
    private TextView nextButton;
    private TextView submitButton;
    private TextView questionView;
    private TextView currentNumberView;
    private TextView totalNumberView;
    private ListView optionListView;
    private ExamOptionAdapter optionAdapter;
    private ProgressBar progressBar;
    private ExamData examData;
    private FuntouchDialog helpDialog;
    private FuntouchDialog exitDialog;
    private FuntouchDialog loadingDialog;

    private List<OptionsData> options = new ArrayList<>();
    /**
     * Holds the 1-based number of the question on screen. It is 0 until showQuestion first runs,
     * which increments it before reading the list.
     */
    private int currentIndex = 0;
    /**
     * Set after a successful submit so that finish() and onSaveInstanceState stop writing local
     * records.
     */
    private boolean submitted;
    /**
     * Created only when the intent carries ExamData and null otherwise. While null, a selection
     * cannot trigger auto-advance and onDestroy has nothing to clear.
     */
    private ActivityHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mental_exam_test);
        initViews();
        initTitleBar();
        loadExam();
    }

    private void initViews() {
        DimenUtils.setupWindow(getWindow());
        optionListView = findViewById(R.id.exam_option_lv);
        currentNumberView = findViewById(R.id.current_tv);
        totalNumberView = findViewById(R.id.num_tv);
        progressBar = findViewById(R.id.test_pb);
        prevButton = findViewById(R.id.prev_tv);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next_tv);
        questionView = findViewById(R.id.question_tv);
        nextButton.setOnClickListener(this);
        submitButton = findViewById(R.id.submit_tv);
        submitButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The help dialog shows the paper's description. Its exposure and its button click
                // are both reported with the paper id and the current question number.
                helpDialog = DialogUtils.showDescriptionDialog(MentalExamTestActivity.this,
                        examData.getTestDescription(), new DialogUtils.DialogButtonListener() {
                            @Override
                            protected void onButtonClick(int type) {
                                DataReportHelper.reportMentalDialogClick(3, 5,
                                        examData.getTestPaperId(), currentIndex);
                                dismissDialog(helpDialog);
                            }
                        });
                DataReportHelper.reportMentalDialogExposure(3,
                        examData.getTestPaperId(), currentIndex);
            }
        });
        mTitleView.setRightIcon(R.drawable.mental_exam_help);
    }

    private void loadExam() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Serializable serializable = intent.getSerializableExtra("serializable");
        if (serializable != null && serializable instanceof ExamData) {
            handler = new ActivityHandler(this);
            examData = (ExamData) serializable;
            setCenterText(examData.getTitle());
            // The total count and the progress maximum come from questionsNumber in the data, not
            // from the size of the question list.
            totalNumberView.setText("/" + examData.getQuestionsNumber());
            progressBar.setMax(examData.getQuestionsNumber());

            // The adapter is given the same options list that showQuestion clears and refills for
            // each question.
            optionAdapter = new ExamOptionAdapter(this, options);
            optionListView.setAdapter(optionAdapter);
            optionAdapter.setOnOptionSelectListener(new ExamOptionAdapter.OptionSelectListener() {
                @Override
                public void onOptionSelected(View view, OptionsData selectedOption) {
                    // Selection is single-choice: the option whose id matches is selected and
                    // every other option is cleared. hasSelected is true only if the chosen id is
                    // in the current list.
                    boolean hasSelected = false;
                    for (OptionsData optionsData : options) {
                        if (optionsData.getOptionId() == selectedOption.getOptionId()) {
                            optionsData.setSelected(true);
                            hasSelected = true;
                        } else {
                            optionsData.setSelected(false);
                        }
                    }
                    optionAdapter.notifyDataSetChanged();
                    if (hasSelected && handler != null) {
                        // Any pending advance is removed first, so quick repeated taps produce one
                        // step. The 200 ms delay keeps the selection visible before the next
                        // question replaces it.
                        handler.removeMessages(ActivityHandler.MSG_NEXT);
                        handler.sendEmptyMessageDelayed(ActivityHandler.MSG_NEXT, 200);
                    }
                }
            });

            // Restore saved answers and the last viewed question
            ExamLocalRecordManager.getInstance().queryRecords(examData.getTestPaperId(),
                    new ExamLocalRecordCallback.ArticleTypeCallback<List<ExamLocalRecord>>() {
                        @Override
                        public void onResult(List<ExamLocalRecord> list) {
                            if (list != null && !list.isEmpty()) {
                                // The first record flagged isLast gives the question to reopen,
                                // and -1 means none has been found yet.
                                long currentQuestionId = -1;
                                for (ExamLocalRecord item : list) {
                                    if (currentQuestionId == -1 && item.getIsLast() == 1) {
                                        currentQuestionId = item.getQuestionId();
                                    }

                                    if (examData.getQuestions() != null && !examData.getQuestions().isEmpty()) {
                                        List<QuestionsData> questionsDataList = examData.getQuestions();
                                        for (int i = 0; i < questionsDataList.size(); i++) {
                                            // This stores the 0-based index of the last viewed
                                            // question, and showQuestion(true) then adds one. For
                                            // example, a marker for the third question sets i = 2
                                            // and reopens question 3.
                                            if (questionsDataList.get(i).getQuestionId() == currentQuestionId) {
                                                currentIndex = i;
                                            }
                                            // The isLast marker record is skipped here because it
                                            // carries the position rather than an answer.
                                            if (questionsDataList.get(i).getQuestionId() == item.getQuestionId()
                                                    && item.getIsLast() != 1) {
                                                questionsDataList.get(i).setSelectedId(item.getAnswerId());
                                            }
                                        }
                                    }
                                }
                            }
                            // This runs even when no records exist, so a fresh exam starts with
                            // currentIndex going from 0 to 1.
                            showQuestion(true);
                        }
                    });
        }
    }

    private void showQuestion(boolean isNext) {
        if (examData.getQuestions() == null || examData.getQuestions().isEmpty()) {
            return;
        }

        if (isNext) {
            // At the last question a forward move does not advance; it only refreshes the submit
            // button and progress. This is the path taken when an option is picked on the final
            // question.
            if (currentIndex == examData.getQuestions().size()) {
                submitButton.setEnabled(examData.isAllSelected());
                progressBar.setProgress(examData.getSelectedCount());
                return;
            } else {
                currentIndex++;
            }
        } else {
            // A backward move at question 1 is ignored.
            if (currentIndex == 1) {
                return;
            } else {
                currentIndex--;
            }
        }

        // Guards against an index outside 1..size, such as a forward move from a restored position
        // at the end of the list.
        if (currentIndex < 1 || currentIndex > examData.getQuestions().size()) {
            return;
        }

        QuestionsData question = examData.getQuestions().get(currentIndex - 1);
        currentNumberView.setText("" + currentIndex);
        progressBar.setProgress(examData.getSelectedCount());

        // Prev is disabled on question 1. Next is enabled only when this question is answered and
        // it is not the last one. Submit is enabled only when every question is answered, and it
        // is made visible on the last question or once all are answered; it is never hidden again
        // here.
        prevButton.setEnabled(currentIndex != 1);
        nextButton.setEnabled(question.isSelected() && currentIndex != examData.getQuestions().size());
        submitButton.setEnabled(examData.isAllSelected());
        if (currentIndex == examData.getQuestions().size() || examData.isAllSelected()) {
            submitButton.setVisibility(View.VISIBLE);
        }

        // The shared options list is cleared and refilled in place, so the adapter, which holds
        // the same list, shows the new question's options.
        options.clear();
        questionView.setText(question.getSortId() + "、" + question.getQuestionContent());
        options.addAll(question.getOptions());
        optionAdapter.setData(options);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Progress is saved whenever instance state is saved, unless the exam has already been
        // submitted.
        if (examData != null && examData.getQuestionsNumber() > 0 && !submitted) {
            saveAnswers();
        }
    }

    @Override
    public void finish() {
        // Progress is saved before any dialog, so it is kept even if the user then chooses to
        // stay. With exit reminders enabled, the dialog replaces finishing and the method returns
        // without closing.
        if (examData != null && examData.getQuestionsNumber() > 0 && !submitted) {
            saveAnswers();
            if (AccountUtils.isExamExitRemindEnabled()){
                final MentalExamExitLayout exitLayout = new MentalExamExitLayout(this);
                exitDialog = DialogUtils.showCustomDialog(this, exitLayout, new DialogUtils.DialogButtonListener() {
                    @Override
                    protected void onButtonClick(int type) {
                        // Ticking the box turns the reminder off for later exits, whichever button
                        // is pressed.
                        if (exitLayout.isChecked()) {
                            AccountUtils.setExamExitRemindEnabled(false);
                        }
                        // Button type 1 leaves through super.finish(), which bypasses this
                        // override and so avoids a second save and dialog. Any other type only
                        // closes the dialog and keeps the exam open.
                        if (type == 1) {
                            DataReportHelper.reportMentalDialogClick(4, 7,
                                    examData.getTestPaperId(), currentIndex);
                            MentalExamTestActivity.super.finish();
                        } else {
                            DataReportHelper.reportMentalDialogClick(4, 6,
                                    examData.getTestPaperId(), currentIndex);
                            dismissDialog(exitDialog);
                        }
                    }
                });
                DataReportHelper.reportMentalDialogExposure(4,
                        examData.getTestPaperId(), currentIndex);
                return;
            }
        }
        super.finish();
    }

    private void saveAnswers() {
        // Records are keyed by the account's openId, and without one nothing is saved.
        String accountId = AccountManager.getInstance().getOpenId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        List<ExamLocalRecord> list = new ArrayList<>();
        List<AnswersData> answers = examData.getAnswersData();
        // With no answers the method returns before the position marker is added, so an exam with
        // no answers stores nothing.
        if (answers == null || answers.isEmpty()) {
            return;
        }
        // Each answer becomes one record holding its question id and answer id.
        for (AnswersData item : answers) {
            ExamLocalRecord record = new ExamLocalRecord();
            record.setOpenId(accountId);
            record.setExamId(examData.getTestPaperId());
            record.setQuestionId(item.getQuestionId());
            record.setAnswerId(item.getUserAnswer());
            list.add(record);
        }

        // An extra record flagged isLast stores the current question, which loadExam uses to
        // reopen it. The range check skips this marker while currentIndex is still 0.
        if (currentIndex >= 1 && currentIndex <= examData.getQuestions().size()) {
            QuestionsData question = examData.getQuestions().get(currentIndex - 1);
            ExamLocalRecord record = new ExamLocalRecord();
            record.setOpenId(accountId);
            record.setExamId(examData.getTestPaperId());
            record.setQuestionId(question.getQuestionId());
            record.setIsLast(1);
            list.add(record);
        }
        // All records for the paper are saved as one list, with no callback.
        ExamLocalRecordManager.getInstance().saveRecords(examData.getTestPaperId(), list, null);
    }

    private void dismissDialog(FuntouchDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_tv:
                showQuestion(false);
                break;
            case R.id.next_tv:
                showQuestion(true);
                break;
            case R.id.submit_tv:
                // An empty answer list stops the submit before any dialog or request.
                final List<AnswersData> answers = examData.getAnswersData();
                if (answers.isEmpty()) {
                    return;
                }
                loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
                ExamApi.submitExamAnswers(examData.getTestPaperId(), answers,
                        new ExamApi.ResponseCallback<ExamAnalyzeData>() {
                    @Override
                    public void onResponse(BaseDataResponse<ExamAnalyzeData> response) {
                        dismissDialog(loadingDialog);
                        if (response.isSuccess()) {
                            // Set before the finish() call below, so finish skips the save and the
                            // exit dialog. The paper's local records are deleted because the
                            // answers have been submitted.
                            submitted = true;
                            ExamLocalRecordManager.getInstance().deleteRecords(examData.getTestPaperId(),
                                    (ExamLocalRecordCallback.DeleteCallback) null);
                            // The exam title is copied onto the returned analysis before it is
                            // passed to the report screen.
                            response.getData().setTitle(examData.getTitle());
                            NavigationUtils.openExamReport(MentalExamTestActivity.this, response.getData());
                            finish();
                        } else {
                            ToastUtils.showToast(MentalExamTestActivity.this, R.string.network_error_tips);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending auto-advance so it does not run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity only through a weak reference, so a delayed MSG_NEXT does not keep a
     * finished activity alive. If the reference has been cleared, the message does nothing.
     */
    private static class ActivityHandler extends Handler {
        private static final int MSG_NEXT = 1;

        WeakReference<MentalExamTestActivity> activityRef;

        public ActivityHandler(MentalExamTestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MentalExamTestActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_NEXT:
                    if (activity != null) {
                        activity.showQuestion(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
