/*
 * Card for one exam entry showing its title and picture. A tap reports the click and opens the
 * exam detail for the ExamData given to setData.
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

public class MentalExamItemLayout extends RelativeLayout implements View.OnClickListener {
	private Context context = null;
	private ImageView imageView;
	private TextView titleView;
	private ExamData examData;

	public MentalExamItemLayout(Context context) {
		this(context, null);
	}

	public MentalExamItemLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setContext(context);
		initView();
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.mental_exam_item, this);
		imageView = findViewById(R.id.img);
		titleView = findViewById(R.id.title);
		setOnClickListener(this);
	}

	public void setData(ExamData data) {
		// A null item leaves the previous title, image and examData in place.
		if (null == data) {
			return;
		}
		this.examData = data;
		titleView.setText(data.getTitle());
		loadImage(examData.getPictureUrl(), imageView);
	}

	private void loadImage(String url, ImageView img) {
		// An empty url replaces the current image with the placeholder that the loader's options
		// use for an empty url.
		if (img == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			img.setImageResource(R.drawable.img_default_bg);
			return;
		}
		// Loads the picture with the loader's rounded-corner options, here a corner value of 12.
		ImageLoader2.loadImage(url, img, true, 12, null);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// examData is read without a check, so setData must have received a non-null item before
		// the card can be clicked.
		DataReportHelper.reportMentalExamClick(1, 2, examData.getTestPaperId());

		// The first argument is the same source code used for this card in the report call above.
		NavigationUtils.jumpToExamDetail(1, context, examData);
	}

}
