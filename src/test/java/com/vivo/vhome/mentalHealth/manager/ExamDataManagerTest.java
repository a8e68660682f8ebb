package com.vivo.vhome.mentalHealth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.vhome.mentalHealth.bean.AnswersData;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.bean.ExamDataRes;
import com.vivo.vhome.mentalHealth.bean.ExamLocalRecord;
import com.vivo.vhome.mentalHealth.bean.MentalPaperResult;
import com.vivo.vhome.mentalHealth.bean.OptionsData;
import com.vivo.vhome.mentalHealth.bean.QuestionsData;
import com.vivo.vhome.server.response.BaseDataResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The rules job 24's exam list and answer sheet rest on. */
public class ExamDataManagerTest {

    private static ExamData exam(long id, int tested) {
        ExamData exam = new ExamData();
        exam.setTestPaperId(id);
        exam.setTested(tested);
        return exam;
    }

    private static ExamLocalRecord record(long examId) {
        ExamLocalRecord record = new ExamLocalRecord();
        record.setExamId(examId);
        return record;
    }

    @Test
    public void papersWithLocalRecordsAreMarkedTested() {
        List<MentalPaperResult> results = PaperResultManager.toPaperResults(Arrays.asList(record(11), record(11), record(13)));
        assertEquals(2, results.size());
        assertEquals(11, results.get(0).getTestPaperId());
        assertEquals(13, results.get(1).getTestPaperId());

        ExamDataRes res = new ExamDataRes();
        res.setPaperInfoList(new ArrayList<>(Arrays.asList(exam(11, 0), exam(12, 1), exam(13, 0))));
        BaseDataResponse<List<ExamData>> list = ExamDataManager.toExamList(new BaseDataResponse<>(200, "", res), results);
        assertTrue(list.isSuccess());
        assertEquals(1, list.getData().get(0).getTested());
        assertEquals(0, list.getData().get(1).getTested());
        assertEquals(1, list.getData().get(2).getTested());
    }

    @Test
    public void failedOrEmptyRepliesCarryNoList() {
        BaseDataResponse<List<ExamData>> failed = ExamDataManager.toExamList(new BaseDataResponse<ExamDataRes>(500), null);
        assertEquals(500, failed.getCode());
        assertNull(failed.getData());

        BaseDataResponse<List<ExamData>> empty = ExamDataManager.toExamList(new BaseDataResponse<ExamDataRes>(200), null);
        assertFalse(empty.isSuccess());
        assertNull(empty.getData());

        BaseDataResponse<List<ExamData>> noPapers = ExamDataManager.toExamList(new BaseDataResponse<>(200, "", new ExamDataRes()), null);
        assertTrue(noPapers.isSuccess());
        assertTrue(noPapers.getData().isEmpty());
    }

    private static QuestionsData question(long id, long... selectedOptions) {
        QuestionsData question = new QuestionsData();
        question.setQuestionId(id);
        List<OptionsData> options = new ArrayList<>();
        for (long optionId = 1; optionId <= 3; optionId++) {
            OptionsData option = new OptionsData();
            option.setOptionId(id * 10 + optionId);
            for (long s : selectedOptions) {
                option.setSelected(option.isSelected() || s == optionId);
            }
            options.add(option);
        }
        question.setOptions(options);
        return question;
    }

    @Test
    public void answersAreTheSelectedOptionsOfAnsweredQuestions() {
        ExamData exam = new ExamData();
        exam.setQuestions(Arrays.asList(question(1, 2), question(2), question(3, 1, 3)));
        assertFalse(exam.isAllSelected());
        List<AnswersData> answers = exam.getAnswersData();
        assertEquals(2, answers.size());
        assertEquals(1, answers.get(0).getQuestionId());
        assertEquals(12, answers.get(0).getUserAnswer());
        // Of two selected options the first in list order is the answer.
        assertEquals(31, answers.get(1).getUserAnswer());

        exam.setQuestions(Arrays.asList(question(1, 1)));
        assertTrue(exam.isAllSelected());
    }
}
