package com.vivo.vhome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.vhome.carNetworking.CarMainActivity;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.mentalHealth.bean.ExamAnalyzeData;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.exam.MentalExamActivity;
import com.vivo.vhome.mentalHealth.exam.MentalExamDetailActivity;
import com.vivo.vhome.mentalHealth.exam.MentalExamReportActivity;
import com.vivo.vhome.mentalHealth.exam.MentalExamTestActivity;
import com.vivo.vhome.mentalHealth.exam.MentalMyExamActivity;
import com.vivo.vhome.push.PushJumpControl;
import com.vivo.vhome.push.PushJumpInfo;
import com.vivo.vhome.ui.AuthManagerActivity;

/**
 * Opens the app's pages for links, pushes and cards.
 */
public class NavigationUtils {
    public static void handlePushJump(Context context, PushJumpInfo pushJumpInfo) {
        PushJumpControl.jumpPush(context, pushJumpInfo);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return IntentUtils2.startActivitySafely(context, intent);
    }

    public static boolean startIntent(Context context, Intent intent) {
        return IntentUtils2.startActivitySafely(context, intent);
    }

    public static void openMainPage(Context context) {
        IntentUtils2.gotoHomeMain(context);
    }

    /**
     * 主页的指定tab，如1为场景
     */
    public static void openSceneHome(Context context, int tab) {
        IntentUtils2.gotoMainTab(context, tab);
    }

    public static void jumpToSceneExperience(Context context, int rs) {
        IntentUtils2.gotoVirtualExperience(context);
    }

    public static void openCarPage(Context context, int rs) {
        Intent intent = new Intent(context, CarMainActivity.class);
        intent.putExtra("rs", rs);
        IntentUtils2.startActivitySafely(context, intent);
    }

    public static void jumpToAuthManage(Activity activity) {
        IntentUtils2.startActivitySafely(activity, new Intent(activity, AuthManagerActivity.class));
    }

    public static void jumpOperationCard(Context context, OperationCardInfo info, String from, boolean isFromPoint) {
        IntentUtils2.gotoOperationDetailFromPoint(context, info, from, isFromPoint);
    }

    public static void jumpToPrivacyPolicy(Context context) {
        IntentUtils2.gotoUserInstructionsDirect(context);
    }

    public static void jumpDeviceDetail(Context context, String mac) {
        IntentUtils2.gotoDeviceDetail(context,
                DbUtils.queryDeviceWithDeviceMac(AccountManager.getInstance().getOpenId(), mac), 0, null, null);
    }

    public static void openExamPage(int rs, Context context, ExamData examData) {
        jumpToExamDetail(rs, context, examData);
    }

    public static void jumpToExamDetail(int rs, Context context, ExamData examData) {
        Intent intent = new Intent(context, MentalExamDetailActivity.class);
        intent.putExtra("rs", rs);
        intent.putExtra("serializable", examData);
        IntentUtils2.startActivitySafely(context, intent);
    }

    public static void jumpToExam(Context context, ExamData examData) {
        Intent intent = new Intent(context, MentalExamTestActivity.class);
        intent.putExtra("serializable", examData);
        IntentUtils2.startActivitySafely(context, intent);
    }

    public static void jumpToExamAnalyze(Context context, ExamAnalyzeData analyzeData) {
        Intent intent = new Intent(context, MentalExamReportActivity.class);
        intent.putExtra("serializable", analyzeData);
        IntentUtils2.startActivitySafely(context, intent);
    }

    public static void openExamReport(Context context, ExamAnalyzeData analyzeData) {
        jumpToExamAnalyze(context, analyzeData);
    }

    public static void openExamList(Context context) {
        IntentUtils2.startActivitySafely(context, new Intent(context, MentalExamActivity.class));
    }

    public static void jumpToMyExam(Context context) {
        IntentUtils2.startActivitySafely(context, new Intent(context, MentalMyExamActivity.class));
    }
}
