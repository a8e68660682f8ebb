/*
 * Display-only row for one mental-health model, showing its title, status, optional score and a
 * local image resource. It registers no click listener and its onClick does nothing.
 */
package com.vivo.vhome.ui.widget.mentalHealth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.mentalHealth.bean.ModelData;

public class MentalModelItemLayout extends RelativeLayout implements View.OnClickListener {
	private Context context = null;
	private TextView titleView;
	private TextView statusView;
	private TextView scoreView;
	private ImageView imageView;
	private ModelData modelData;

	public MentalModelItemLayout(Context context) {
		this(context, null);
	}

	public MentalModelItemLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setContext(context);
		initView();
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.mental_model_item, this);
		titleView = findViewById(R.id.title);
		statusView = findViewById(R.id.status);
		scoreView = findViewById(R.id.score);
		imageView = findViewById(R.id.img);
		// Disabled at creation, so the row does not act as a pressable item.
		setEnabled(false);
	}

	public void setData(ModelData data) {
		if (null == data) {
			return;
		}
		this.modelData = data;
		titleView.setText(data.getTitle());
		statusView.setText(data.getStatus());
		// The score is shown only when it is positive. Otherwise scoreView is cleared.
		if (data.getScore() > 0) {
			// The score is turned into a string before being inserted into the format resource.
			scoreView.setText(context.getString(R.string.mental_health_model_score, data.getScore() + ""));
		} else {
			scoreView.setText("");
		}
		// getImg is a drawable resource id, not a URL, so no loader is involved.
		imageView.setImageResource(data.getImg());
	}

	@Override
	public void onClick(View v) {
	}

}
