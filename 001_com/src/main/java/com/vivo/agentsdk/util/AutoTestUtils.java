/*
 * Measures how long each stage of handling a sentence takes when a system property turns auto
 * testing on, and writes those times to text files; it also writes string rows to an Excel sheet
 * and checks a name against a fixed set. autotest stamps the current time for a stage and stores
 * the gap since the previous stage in that stage's map, keyed by sentence. autotestEnd writes
 * every map to a time-stamped file and then clears them. The stage timestamps are single static
 * fields, so one sentence must report steps 0 to 4 in order before the next sentence starts.
 */
package com.vivo.agentsdk.util;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;

import com.vivo.agentsdk.app.AgentApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import vivo.a.AgentLog;

public class AutoTestUtils {
    public static final String KEY_VIVO_AUTO_TEST = "persist.vivo.aiagent.autotest";
    /**
     * Read once when the class loads; any value other than "yes", including the default "no",
     * turns off all timing and dumping.
     */
    public static final boolean DEBUG_AUTO_TEST = "yes".equals(
            ReflectionUtils.getSystemProperties(KEY_VIVO_AUTO_TEST, "no"));

    private static final String TAG = "AutoTestUtils";
    public static final String FILE_PATH_TEST_FILE =  "test.txt";
    public static final String FILE_PATH_AUTO_TEST_RES = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/aiAgentTest/";

    public static final int TYPE_TIME_SEND_NLU = 0; //开始发送NLU请求
    public static final int TYPE_TIME_REQUEST_NLU = 1; //开始请求NLU
    public static final int TYPE_TIME_RECEIVE_NLU = 2; //开始接收NLU结果
    public static final int TYPE_TIME_WHITE_LIST = 3; //开始白名单check
    public static final int TYPE_TIME_CHECK_VERSION = 4; //开始版本check

    /**
     * The start time of each stage in milliseconds. Each delta subtracts the previous stage's
     * field, so a skipped or reordered step is measured against an older time.
     */
    private static long sTimeSendNlu;
    private static long sTimeRequestNlu;
    private static long sTimeReceiveNlu;
    private static long sTimeWhiteList;
    private static long sTimeCheckVersion;


    /**
     * Each map is keyed by sentence, so a repeated sentence overwrites its earlier entry.
     */
    private static Map<String, Long> sTimeSkillMap = new HashMap<>();
    private static Map<String, Long> sTimeTotalMap = new HashMap<>();
    private static Map<String, Long> sTimeWhiteListMap = new HashMap<>();
    private static Map<String, Long> sTimeCheckVersionMap = new HashMap<>();
    private static Map<String, Long> sTimeNluMap = new HashMap<>();

    //记录各阶段的耗时
    public static void autotest(String sentence, int step) {
        // A null or empty sentence is ignored, and a step outside 0 to 4 matches no case and does
        // nothing.
        if (DEBUG_AUTO_TEST &&
                !TextUtils.isEmpty(sentence)) {
            switch (step) {
                case TYPE_TIME_SEND_NLU:
                    sTimeSendNlu = System.currentTimeMillis();
                    break;
                case TYPE_TIME_REQUEST_NLU:
                    sTimeRequestNlu = System.currentTimeMillis();
                    // For example, a send at 1000 ms and a request at 1150 ms store 150.
                    sTimeSkillMap.put(sentence, sTimeRequestNlu - sTimeSendNlu);
                    break;
                case TYPE_TIME_RECEIVE_NLU:
                    sTimeReceiveNlu = System.currentTimeMillis();
                    sTimeNluMap.put(sentence, sTimeReceiveNlu - sTimeRequestNlu);
                    break;
                case TYPE_TIME_WHITE_LIST:
                    sTimeWhiteList = System.currentTimeMillis();
                    sTimeWhiteListMap.put(sentence, sTimeWhiteList - sTimeReceiveNlu);
                    break;
                case TYPE_TIME_CHECK_VERSION:
                    sTimeCheckVersion = System.currentTimeMillis();
                    sTimeCheckVersionMap.put(sentence, sTimeCheckVersion - sTimeWhiteList);
                    // The total runs from send to version check, so a send at 1000 ms and a check
                    // at 1900 ms store 900.
                    sTimeTotalMap.put(sentence, sTimeCheckVersion - sTimeSendNlu);
                    break;
            }
        }

    }

    public static void autotestEnd() {
        if (DEBUG_AUTO_TEST) {
            String time = getCurrentTime();
            writeResultToFiles(sTimeSkillMap, FILE_PATH_AUTO_TEST_RES + "sTimeSkillMap_" + time);
            writeResultToFiles(sTimeNluMap, FILE_PATH_AUTO_TEST_RES + "sTimeNluMap_" + time);
            writeResultToFiles(sTimeWhiteListMap, FILE_PATH_AUTO_TEST_RES + "sTimeWhiteListMap_" + time);
            writeResultToFiles(sTimeCheckVersionMap, FILE_PATH_AUTO_TEST_RES + "sTimeCheckVersionMap_" + time);
            writeResultToFiles(sTimeTotalMap, FILE_PATH_AUTO_TEST_RES + "sTimeTotalMap_" + time);
            sTimeSkillMap.clear();
            sTimeTotalMap.clear();
            sTimeWhiteListMap.clear();
            sTimeCheckVersionMap.clear();
            sTimeNluMap.clear();
        }
    }


    /**
     * Makes one folder level with mkdir and creates the file if it is missing, then appends one
     * "key value" line per entry; an IO error is printed, not rethrown.
     */
    public static void writeResultToFiles(Map result, String filepath) {
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        try {
            File file0 = new File(FILE_PATH_AUTO_TEST_RES);
            if (!file0.exists()) {
                file0.mkdir();
            }

            File tempFile =new File(filepath);
            if(!tempFile.exists()) {
                AgentLog.info(TAG, "file is not exists");
                tempFile.createNewFile();
            }
            // The file opens in append mode, and names change only once per second, so two dumps
            // within one second add to the same file.
            fos = new FileOutputStream(filepath,true);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            Set<String> set = result.keySet();
            for(String key:set) {
                bw.write(key+" "+result.get(key) + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new workbook, so getSheet returns null and the title row goes in row 0. Each array
     * becomes the row after the last one, with cell j holding element j. Any file already at path
     * is deleted, and the media scan runs even if the write fails.
     */
    public static void writeToExcel(List<String[]> results, String[] titles, String path) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.getSheet("result");
        if (sheet == null) {
            sheet = workbook.createSheet("result");
            HSSFRow row = sheet.createRow(0);
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                row.createCell(i).setCellValue(title);
            }
        }
        for (int i = 0; i < results.size(); i++) {
            // Every row array needs at least one element, or reading element 0 here throws.
            Logit.i(TAG, "results : " + results.get(i)[0]);
            HSSFRow row = sheet.createRow(sheet.getLastRowNum() + 1);
            for (int j = 0; j < results.get(i).length; j++) {
                String value = results.get(i)[j];
                row.createCell(j).setCellValue(value);
            }
        }
        File xlsFile = new File(path);
        if (xlsFile.exists()) {
            xlsFile.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(xlsFile);
            workbook.write(outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.scanFile(AgentApplication.getAppContext(), xlsFile);
        }
    }

    /**
     * The fields are joined with underscores and are not zero-padded; the month is zero-based, so
     * March shows as 2 and 9:05:03 as 9_5_3.
     */
    public static String getCurrentTime() {
        Time t = new Time();
        t.setToNow();
        return t.year + "_" + t.month + "_" + t.monthDay + "_" + t.hour + "_" + t.minute + "_" + t.second;
    }

    /**
     * Returns true only for these four exact strings; null or any other value gives false.
     */
    public static boolean isAgentFunctions(String r) {
        return "com.vivo.agent.global".equals(r)
                || "baidusearch".equals(r)
                || "com.vivo.agent.dictation".equals(r)
                || "jovi_voicetranslate".equals(r);
    }
}
