/*
 * Larger exam card with title, question-count and duration line and picture. It reports the click
 * and opens the exam detail with a different source code from the plain exam item.
 */
package com.vivo.vhome.ui.widget.mentalHealth;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.NavigationUtils;

public class MentalExamMoreItemLayout extends RelativeLayout implements View.OnClickListener {
	private Context context = null;
	private ImageView imageView;
	private TextView titleView;
	private TextView infoView;
	private ExamData examData;

	public MentalExamMoreItemLayout(Context context) {
		this(context, null);
	}

	public MentalExamMoreItemLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setContext(context);
		initView();
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.mental_exam_more_item, this);
		imageView = findViewById(R.id.img);
		titleView = findViewById(R.id.title);
		infoView = findViewById(R.id.info);
		setOnClickListener(this);
	}

	public void setData(ExamData data) {
		if (null == data) {
			return;
		}
		this.examData = data;
		titleView.setText(data.getTitle());
		// The info string is formatted from the question count and test duration of the item.
		infoView.setText(context.getString(R.string.mental_health_exam_info, data.getQuestionsNumber(), data.getTestDuration()));
		// Resetting to the placeholder first keeps a reused card from showing the previous item's
		// picture while the new one loads or when it has no URL.
		imageView.setImageResource(R.drawable.img_default_bg);
		loadImage(examData.getPictureUrl(), imageView);
	}

	private void loadImage(String url, ImageView img) {
		// Empty URL or missing view leaves the placeholder set by setData.
		if (TextUtils.isEmpty(url) || img == null) {
			return;
		}
		ImageLoader2.loadImage(url, img, true, 12, null);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		// examData is read without a check, so setData must have been given a non-null item before
		// any click.
		DataReportHelper.reportMentalExamMoreClick(2, examData.getTestPaperId());

		NavigationUtils.jumpToExamDetail(2, context, examData);
	}

}
