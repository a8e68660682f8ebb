/*
 * Row for an exam the user already took, showing its title, formatted exam time and picture. A tap
 * reports the click, copies the paper's id and title into a new ExamAnalyzeData and opens the
 * analysis screen with it.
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
import com.vivo.vhome.mentalHealth.bean.ExamAnalyzeData;
import com.vivo.vhome.mentalHealth.bean.PaperInfoData;
import com.vivo.vhome.utils.DateUtils;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.NavigationUtils;

public class MentalMyExamItemLayout extends RelativeLayout implements View.OnClickListener {
	private Context context = null;
	private ImageView imageView;
	private TextView titleView;
	private TextView timeView;
	/**
	 * Set by setData and read on every click, so a row must receive data before it is tapped.
	 */
	private PaperInfoData paperInfo;

	public MentalMyExamItemLayout(Context context) {
		this(context, null);
	}

	public MentalMyExamItemLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setContext(context);
		initView();
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.mental_my_exam_item, this);
		imageView = findViewById(R.id.img);
		titleView = findViewById(R.id.title);
		timeView = findViewById(R.id.time);
		setOnClickListener(this);
	}

	public void setData(PaperInfoData data) {
		if (null == data) {
			return;
		}
		this.paperInfo = data;
		titleView.setText(data.getTitle());
		titleView.setText(data.getTitle());
		// The raw exam time is turned into display text by DateUtils.formatDate.
		timeView.setText(DateUtils.formatDate(data.getExamTime()));
		// The placeholder is set before loading so a reused row never keeps the old picture, and
		// it stays when the URL is empty.
		imageView.setImageResource(R.drawable.img_default_bg);
		loadImage(paperInfo.getPictureUrl(), imageView);
	}

	private void loadImage(String url, ImageView img) {
		// Returns early without touching the view, leaving the placeholder from setData.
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
		DataReportHelper.reportMentalMyExamClick(paperInfo.getTestPaperId());

		// Only id and title are copied; the analysis screen receives no other field of the paper.
		ExamAnalyzeData examAnalyzeData = new ExamAnalyzeData();
		examAnalyzeData.setId(paperInfo.getId());
		examAnalyzeData.setTitle(paperInfo.getTitle());
		// Uses the view's stored context for navigation, the same one the layout was inflated
		// with.
		NavigationUtils.jumpToExamAnalyze(context, examAnalyzeData);
	}

}
