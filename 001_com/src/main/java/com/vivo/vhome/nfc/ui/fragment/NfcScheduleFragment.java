/*
 * Lets the user pick which schedule range a written NFC label should open (three days, a week or
 * all), name the label, and write it when a tag is discovered. initView starts with the three-day
 * row checked. onClick moves the single checked box, sets scheduleType and loads the preset name.
 * onTagDiscovered turns scheduleType into the tag params, description and report type and passes
 * them to NfcWriteLabelActivity.writeNfcTag. The host activity and its NfcAction are picked up in
 * onCreate and on each re-show, and must be set before initView runs, since initView calls
 * activity.showBottomBar.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.nfc.command.NfcCodes;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程
 */
public class NfcScheduleFragment extends NfcLabelBaseFragment implements View.OnClickListener{
	/**
	 * 根布局
	 */
	private View rootView = null;


	private VEditText labelEdit = null; // 标签名称

	private LinearLayout scheduleThreeLayout = null;
	private LinearLayout scheduleWeekLayout = null;
	private LinearLayout scheduleAllLayout = null;

	/**
	 * Always points at the one checked box, so onClick can uncheck the previous choice without
	 * testing all three.
	 */
	private VCheckBox selectedRemindBox = null;

	private VCheckBox threeRemindBox,weekRemindBox,allRemindBox;

	private LinearLayout editLayout = null;
	private LinearLayout checkLayout = null;
	private VListHeading whenHeading = null;
	private VListHeading tagNameHeading = null;

	private NfcAction action = null;

	private int scheduleType = 0; //0三天日程、1一周日程、2所有日程

	public static NfcScheduleFragment newInstance() {
		NfcScheduleFragment nfcUnstarlModeFragment = new NfcScheduleFragment();
		return nfcUnstarlModeFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VHomeLog.logInfo("NfcScheduleFragment", "[onCreate] ");

		// Gets the host and its NfcAction before the view is built; onTagDiscovered writes through
		// both.
		loadActivityData();
	}

	private void loadActivityData() {
		// Only a NfcWriteLabelActivity host sets these; with any other host, activity and action
		// keep their earlier values.
		if(getActivity() instanceof NfcWriteLabelActivity) {
			activity = (NfcWriteLabelActivity) getActivity();
			action = activity.getNfcAction();

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadActivityData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initView(inflater);
		initListeners();
		setRegisterRxBus(true);
		return rootView;
	}

	private void initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_nfc_schedule, null);
		editLayout = rootView.findViewById(R.id.edit_layout);
		checkLayout = rootView.findViewById(R.id.check_layout);
		scheduleThreeLayout = rootView.findViewById(R.id.look_schedule_three);
		scheduleWeekLayout = rootView.findViewById(R.id.look_schedule_week);
		scheduleAllLayout = rootView.findViewById(R.id.look_schedule_all);

		whenHeading = rootView.findViewById(R.id.heading_when_touch);
		whenHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
		tagNameHeading = rootView.findViewById(R.id.heading_tag_name);
		tagNameHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

		threeRemindBox = rootView.findViewById(R.id.look_schedule_three_iv_remind);
		weekRemindBox = rootView.findViewById(R.id.look_schedule_week_iv_remind);
		allRemindBox = rootView.findViewById(R.id.look_schedule_all_iv_remind);

		// This default matches scheduleType's initial 0, so the checked box and the type written
		// to the tag start in step.
		selectedRemindBox = threeRemindBox;
		threeRemindBox.setChecked(true);
		weekRemindBox.setChecked(false);
		allRemindBox.setChecked(false);

		labelEdit = rootView.findViewById(R.id.edit_name_text);
		activity.showBottomBar();

		updateViewFillet();

		List<TextView> list = new ArrayList<>();
		list.add(labelEdit);
		FontSizeUtils.fixFontSize(getContext(), list, 6);
	}

	@Override
	@RxBus.Subscribe
	public void normalEvent(NormalEvent event) {
		// Only delegates to the base handler; the method is re-declared here with the subscribe
		// annotation.
		super.normalEvent(event);
	}

	@Override
	protected void updateViewFillet() {
		super.updateViewFillet();
		BackgroundThemeUtils.setCardBackgroundDefault(checkLayout);
		BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
	}
	
	private void initListeners() {
		scheduleThreeLayout.setOnClickListener(this);
		scheduleWeekLayout.setOnClickListener(this);
		scheduleAllLayout.setOnClickListener(this);
		bindEditText(labelEdit);

		// Baseline for the changeName flag: the name in the field when the listeners are set,
		// before any user edit.
		originalName = labelEdit.getText().toString();
	}

	@Override
	public void onTagDiscovered(Tag tag) {
		// No tag is written while the name field is empty.
		if (TextUtils.isEmpty(labelEdit.getText().toString())) {
			VHomeLog.logInfo("NfcScheduleFragment", "labelName is null");
			return;
		}

		// Example: the week choice (1) gives {"p":"1"} as the action's params.
		String params = "{\"p\":\"" + scheduleType + "\"}";
		action.setSubAction(NfcCodes.code51[1]);
		action.setParams(params);

		NfcInfo nfcInfo = new NfcInfo();
		NfcDataReport report = new NfcDataReport();
		// The report type follows the choice: 0, 1 and 2 map to 9, 10 and 11, each paired with the
		// matching description. The label name itself is whatever the user typed.
		report.setFrom(8);
		switch (scheduleType) {
			case 0:
				nfcInfo.setCmdDesc(getString(R.string.nfc_schedule_three));
				report.setType(9);
				break;
			case 1:
				nfcInfo.setCmdDesc(getString(R.string.nfc_schedule_week));
				report.setType(10);
				break;
			case 2:
				nfcInfo.setCmdDesc(getString(R.string.nfc_schedule_all));
				report.setType(11);
				break;
		}

		nfcInfo.setCmdName(labelEdit.getText().toString());
		nfcInfo.setDateTime(System.currentTimeMillis());
		nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());
		// True when the written name differs from the name set by the last selection.
		report.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
		nfcInfo.setDataReport(report);

		// Hands the filled action and info to the host, which performs the write.
		activity.writeNfcTag(action, nfcInfo);
	}

	@Override
	public void onClick(View v) {
		// Saved so that originalName is reset only when the choice actually changes.
		int previousType = scheduleType;
		switch (v.getId()) {
			case R.id.look_schedule_three:
				// Tapping the row that is already selected does nothing, which keeps any name the
				// user typed. Otherwise the preset name replaces the field.
				if (selectedRemindBox != threeRemindBox) {
					labelEdit.setText(getString(R.string.nfc_schedule_three));
					scheduleType = 0;

					// Checks the new box, unchecks the old one, then moves selectedRemindBox, so
					// exactly one box stays checked.
					threeRemindBox.setChecked(true);
					selectedRemindBox.setChecked(false);
					selectedRemindBox = threeRemindBox;
				}
				break;
			case R.id.look_schedule_week:
				if (selectedRemindBox != weekRemindBox) {
					labelEdit.setText(getString(R.string.nfc_schedule_week));
					scheduleType = 1;

					weekRemindBox.setChecked(true);
					selectedRemindBox.setChecked(false);
					selectedRemindBox = weekRemindBox;
				}
				break;
			case R.id.look_schedule_all:
				if (selectedRemindBox != allRemindBox) {
					labelEdit.setText(getString(R.string.nfc_schedule_all));
					scheduleType = 2;

					allRemindBox.setChecked(true);
					selectedRemindBox.setChecked(false);
					selectedRemindBox = allRemindBox;
				}
				break;
		}

		// Reset when the selection changes so the name comparison in onTagDiscovered uses the latest preset
		// text.
		if (previousType != scheduleType) {
			originalName = labelEdit.getText().toString();
		}
	}

	/**
	 * 页面顶部标题
	 */
	@Override
	public int getTitleRes() {
		return R.string.nfc_schedule_des;
	}

}
