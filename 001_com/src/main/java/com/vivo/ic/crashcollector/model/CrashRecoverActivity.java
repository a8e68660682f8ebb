/*
 * Shows a recovery dialog after a crash, offering report, clear data, reinstall and exit. onCreate
 * builds the dialog through the shared dialog factory, titles it with the app label, watches the
 * Home key, removes one pending message from the collector's send handler and picks a crash
 * reporter. Each click method except exit first logs its action on CrashReportExecutor, then
 * closes the main dialog and acts. Closing goes through dismissAndFinish, and onDestroy releases
 * the Home key watcher and the reporter.
 */
package com.vivo.ic.crashcollector.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.client.CrashReporter;
import com.vivo.ic.crashcollector.client.GenericCrashReporter;
import com.vivo.ic.crashcollector.client.RomChecker;
import com.vivo.ic.crashcollector.client.VivoCrashReporter;
import com.vivo.ic.crashcollector.c.CrashContext;
import com.vivo.ic.crashcollector.report.CrashReportExecutor;
import com.vivo.ic.crashcollector.utils.CrashLog;
import com.vivo.ic.crashcollector.utils.CrashUtils;
import com.vivo.ic.crashcollector.utils.HomeKeyWatcher;
import com.vivo.ic.crashcollector.vivostyledialog.StyledDialogFactory;
import com.vivo.ic.crashsdk.R;

import java.util.HashSet;

public class CrashRecoverActivity extends Activity {
    Dialog main2Dialog;
    LinearLayout dialogLayout;
    private Dialog clearDialog;
    private StyledDialogFactory dialogFactory;
    private HomeKeyWatcher homeKeyWatcher;

    CrashReporter reporter;

    Object pendingData;
    boolean dismissedInternally = false;
    boolean dismissOnResume = false;

    // 由启动Intent传入的路径缓存
    HashSet anrReportedLogSet;

    HomeKeyWatcher.HomeKeyCallback homeKeyCallback = new RecoverHomeKeyCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashLog.info("CrashRecoverActivity", "onCreate OsName:" + CrashContext.getInstance().getOsName());

        // An absent pathCache extra leaves the set null.
        anrReportedLogSet = (HashSet) getIntent().getSerializableExtra("pathCache");

        dialogFactory = CrashContext.getInstance().getDialogFactory();
        CrashContext.getInstance().attachActivity(this);
        dialogLayout = (LinearLayout) inflateLayout(R.layout.vivo_crash_main_dialog);
        main2Dialog = dialogFactory.createDialog(this, dialogLayout);
        // Without a dialog there is nothing to show, so the activity finishes at once.
        if (main2Dialog == null) {
            finish();
            return;
        }
        main2Dialog.show();
        main2Dialog.setCanceledOnTouchOutside(true);
        main2Dialog.setOnKeyListener(new BackKeyListener());
        main2Dialog.setOnDismissListener(new DismissListener(this));

        // 如果存在回退包，显示“重新安装”功能，否则移除此功能。
        LinearLayout reInstallLayout = (LinearLayout) dialogLayout.findViewById(R.id.reInstallLayout);
        if (canReinstall()) {
            reInstallLayout.setVisibility(View.VISIBLE);
        } else {
            reInstallLayout.setVisibility(View.GONE);
        }

        TextView titleView = (TextView) dialogLayout.findViewById(R.id.title);
        // Appends the app label in brackets: title "X" and label "Y" give "X(Y)". The label comes
        // from labelRes, else nonLocalizedLabel, else it is empty, giving "X()".
        String title = titleView.getText() + "(";
        ApplicationInfo appInfo = getApplicationInfo();
        int stringId = appInfo.labelRes;
        title += stringId != 0 ? getString(stringId) : appInfo.nonLocalizedLabel != null ? appInfo.nonLocalizedLabel.toString() : "";
        title += ")";

        titleView.setText(title);

        // 注册监听home键
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.addCallback(homeKeyCallback);
        homeKeyWatcher.register();
        // home键监听注册完成
        Handler handler = CrashCollector.getInstance().getSendHandler();
        // Only message 1004 is removed, and only when the send handler exists.
        if (handler != null) {
            handler.removeMessages(1004);
            CrashLog.info("CrashRecoverActivity", "clear CHECK_IS_SAVED");
        }

        // 查找可用的崩溃上报客户端对象
        reporter = RomChecker.isVivoReporterAvailable() ? new VivoCrashReporter(this) : RomChecker.isGenericReporterAvailable() ? new GenericCrashReporter(this) : null;

        // The vivo reporter is preferred, then the generic one; when neither is available reporter
        // stays null and updateClick sends nothing.
        if (reporter != null) {
            reporter.setCallback(new ReporterCallback(this));
        }
    }

    private boolean canReinstall() {
        // A reinstall block overrides everything; otherwise the package lookup must succeed and
        // FLAG_UPDATED_SYSTEM_APP must be set.
        if (CrashUtils.isReinstallBlocked(CrashCollector.getInstance().getContext())) {
            return false;
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // 仅对已更新的系统应用显示重新安装
        return (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

	@Override
	protected void onResume() {
		super.onResume();
        CrashLog.info("CrashRecoverActivity", "onResume");

        // The flag is cleared before dismissAndFinish so a later resume does not repeat it.
        if (dismissOnResume) {
            dismissOnResume = false;
            dismissAndFinish();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        CrashLog.info("CrashRecoverActivity", "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        CrashLog.info("CrashRecoverActivity", "onDestroy");
        // The null checks cover an onCreate that finished early, before the watcher and reporter
        // were created.
        if (homeKeyWatcher != null) {
            homeKeyWatcher.removeCallback(homeKeyCallback);
            homeKeyWatcher.unregister();
        }

        if (reporter != null) {
            reporter.destroy();
        }
	}

	/**
	 * Dismisses the dialog, finishes, then schedules DelayedFinishTask on the main looper to run
	 * 500 ms later.
	 */
	final void dismissAndFinish() {
		if (main2Dialog != null) {
            main2Dialog.dismiss();
		}

        finish();

        new Handler(getMainLooper()).postDelayed(new DelayedFinishTask(this), 500);
	}

	private View inflateLayout(int id) {
		View dialogView = null;
		try {
			// Inflation errors are logged and yield null instead of propagating.
			dialogView = LayoutInflater.from(this).inflate(id, null);
		} catch (Exception e) {
            CrashLog.warn("CrashRecoverActivity", e.getMessage());
		}

		return dialogView;
	}
	
	private final class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts only on the first release of Back, ignoring the press and repeats, and consumes
            // the event so the dialog's own back handling does not run.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                dismissAndFinish();
                return true;
            }
            return false;
        }
    }

	/**
	 * Sends pendingData only when both it and a reporter are present.
	 */
	public void updateClick(View v) {
        reportAction(3);
        dismissMainDialog();
        if (reporter != null && pendingData != null) {
            reporter.report(pendingData);
        }
	}

    /**
     * Hands the action code to CrashReportExecutor in a ReportActionTask; the clicks use 1 for
     * reinstall, 2 for clear data and 3 for update.
     */
    private void reportAction(int action) {
        CrashReportExecutor.execute(new ReportActionTask(this, action));
    }

	public void clearDateClick(View v) {
        reportAction(2);

		dismissMainDialog();

		// 弹出清除数据确认对话框
		if (dialogFactory == null) return;

        // The confirm dialog is built once and reused, and it cannot be cancelled by touching
        // outside; if the factory returns null, nothing is shown.
        if (clearDialog == null) {
            clearDialog = dialogFactory.createConfirmDialog(this, inflateLayout(R.layout.vivo_crash_clear_tip_dialog), new ClearConfirmListener(this));
        }
        if (clearDialog != null && !clearDialog.isShowing()) {
            clearDialog.setCanceledOnTouchOutside(false);
            clearDialog.show();
        }
	}

    private void dismissMainDialog() {
        // dismissedInternally is raised only when a showing dialog is actually dismissed here.
        if (main2Dialog != null && main2Dialog.isShowing()) {
            dismissedInternally = true;
            main2Dialog.dismiss();
        }
    }

    public void reInstallClick(View v) {
        reportAction(1);

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When the app's own info cannot be read, the activity just closes without installing.
        if (appInfo == null) {
            dismissAndFinish();

            return;
        }

        // Passes the app's own installed package path to CrashUtils.installApk, then closes.
        String sourceDir = appInfo.sourceDir;
        // 启动安装
        CrashUtils.installApk(this, sourceDir);

        dismissAndFinish();
    }

	/**
	 * Exit reports no action, unlike the other buttons; it only closes the dialog and the
	 * activity.
	 */
	public void exitClick(View v) {
		// 退出程序
        dismissAndFinish();
	}

}
