/*
 * Shows weather read from an NFC label. The host NfcReadLabelActivity supplies a callback message,
 * parseWeatherData turns it into a WeatherInfo plus a daily list, and updateWeatherUi fills the
 * card, list, title and background from them. The message arrives either at creation through
 * loadActivityData or later through an RxBus event of type 4199, which also sets weatherType and
 * then re-parses and redraws. An empty message means the loading state, one exact failure text
 * hands control to the activity's failure screen, and anything else is rendered. The fragment
 * registers on RxBus in onCreate and unregisters in onDestroy.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.ViewTarget;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NfcDataCallbackEvent;
import com.vivo.vhome.component.voice.NfcVoiceHelper;
import com.vivo.vhome.nfc.adapter.NfcWeatherAdapter;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.WeatherDailyInfo;
import com.vivo.vhome.nfc.model.WeatherInfo;
import com.vivo.vhome.nfc.ui.NfcReadLabelActivity;
import com.vivo.vhome.ui.widget.RoundLinearLayout;
import com.vivo.vhome.utils.VHomeLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NfcReadWeatherFragment extends NfcLabelBaseFragment {

	/**
	 * 退出按钮
	 */
	private ImageView exitButton = null;

	/**
	 * 根布局
	 */
	private View rootView = null;	
	private NfcWeatherAdapter weatherAdapter = null;
	private RecyclerView weatherRecyclerView = null;

	private TextView titleView = null;
	private TextView temperatureView = null;
	private TextView weatherDescView = null;
	private TextView temperatureRangeView = null;
	private TextView addressView = null;
	private TextView warningView = null;
	private ImageView weatherIconView = null;
	private RoundLinearLayout backgroundLayout = null;
	private LinearLayout loadingLayout = null;
	/**
	 * Card height measured after the wrap-content layout; it is reused to pin the height once the
	 * remote background image is set.
	 */
	private int backgroundHeight;

	private NfcAction action = null;
	private String callbackMsg = null;
	private NfcReadLabelActivity readLabelActivity = null;

	/**
	 * Forecast rows for the list; the list is replaced on each parse, and its first entry is
	 * removed before display.
	 */
	private ArrayList<WeatherDailyInfo> dailyInfos = new ArrayList<WeatherDailyInfo>();
	private WeatherInfo weatherInfo = null;

	/**
	 * Computed from sunrise and sunset in updateWeatherUi, then passed to the adapter and to the
	 * big icon lookup.
	 */
	private boolean isNight;

	/**
	 * Report type from the last RxBus event. It stays -1 until an event arrives, which selects the
	 * loading title; type 4 also means no daily rows are shown.
	 */
	private int weatherType = -1;
	private Handler handler = new Handler();


	public static NfcReadWeatherFragment newInstance() {
		NfcReadWeatherFragment nfcReadWeatherFragment = new NfcReadWeatherFragment();
		return nfcReadWeatherFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RxBus.getInstance().register(this);
		VHomeLog.logInfo("NfcReadWeatherFragment", "[onCreate] ");

		// Reads the activity's pending message now, so the first onCreateView can render it
		// without waiting for an event.
		loadActivityData();
	}

	private void loadActivityData() {
		// Only this host supplies the data. initView and the exit listener later dereference
		// readLabelActivity, so they rely on this branch having run.
		if(getActivity() instanceof NfcReadLabelActivity) {
			readLabelActivity = (NfcReadLabelActivity) getActivity();
			action = readLabelActivity.getNfcAction();
			callbackMsg = readLabelActivity.getCallbackMsg();

			parseWeatherData();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Re-reads the message and re-parses each time the fragment is shown again; the views are
		// redrawn only by onCreateView or the next event.
		if (!hidden) {
			loadActivityData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initView(inflater);
		initListeners();
		updateWeatherUi();

		return rootView;
	}

	private void initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_nfc_read_weather, null);
		exitButton = rootView.findViewById(R.id.exit);
		weatherRecyclerView = rootView.findViewById(R.id.weather);
		weatherAdapter = new NfcWeatherAdapter(readLabelActivity.getApplicationContext());
		GridLayoutManager gridLayoutManager = new GridLayoutManager(readLabelActivity, 1);
		weatherRecyclerView.setLayoutManager(gridLayoutManager);
		weatherRecyclerView.setAdapter(weatherAdapter);

		titleView = rootView.findViewById(R.id.title);
		temperatureView = rootView.findViewById(R.id.temperature);
		weatherDescView = rootView.findViewById(R.id.weather_desc);
		temperatureRangeView = rootView.findViewById(R.id.temperature_range);
		addressView = rootView.findViewById(R.id.address);
		warningView = rootView.findViewById(R.id.warning);
		weatherIconView = rootView.findViewById(R.id.image_desc);
		loadingLayout = rootView.findViewById(R.id.ll_loading);
		backgroundLayout = rootView.findViewById(R.id.bg_weather_roundlinearlayout);
	}

	private void updateWeatherUi() {
		if (TextUtils.isEmpty(callbackMsg)) {
			loadingLayout.setVisibility(View.VISIBLE);
			backgroundLayout.setVisibility(View.GONE);
			titleView.setText(R.string.nfc_loading_weather_info);
		} else if (TextUtils.equals(callbackMsg, "The request get result failure")) {
			readLabelActivity.showFailure();
			return;
		} else {
			loadingLayout.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.VISIBLE);

			//判断白天黑夜
			isNight = isNightTime();
			//移除第一项
			if (dailyInfos != null && dailyInfos.size() > 0) {
				// Mutates the parsed list in place. The event handler re-parses right before each
				// redraw, so each parse loses its first entry here.
				dailyInfos.remove(0);
			}
			weatherAdapter.setData(dailyInfos, isNight);
			// Shows the warning only when it has text and is not the literal string "null";
			// otherwise the view is hidden, so a warning from an earlier message does not stay
			// visible.
			if (weatherInfo != null && weatherInfo.getWarning() != null && weatherInfo.getWarning().length() > 0 && !weatherInfo.getWarning().equals("null")) {
				warningView.setText(weatherInfo.getWarning());
				warningView.setVisibility(View.VISIBLE);
			} else {
				warningView.setVisibility(View.GONE);
			}
			//设置为自适应高度
			ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
			// Returns the card to wrap-content before measuring, undoing any fixed height pinned
			// by an earlier image load.
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			backgroundLayout.setLayoutParams(params);

			//监听高度
			backgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Records the natural height from this layout pass. The listener removes
					// itself, so it runs once per redraw.
					backgroundHeight = backgroundLayout.getHeight();
					//移除监听
					backgroundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});

			// Local default background, shown until the remote image arrives, or for good when
			// there is no URL.
			backgroundLayout.setBackgroundResource(R.drawable.weather_bg);
			if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getBackgroundUrl())) {
				//延时更新背景图
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Loads the URL into the card itself: onResourceReady sets the image as
						// the background, then pins the height to backgroundHeight so the image's
						// own size does not stretch the wrap-content card.
						Glide.with(getActivity()).load(weatherInfo.getBackgroundUrl()).into(new ViewTarget<RoundLinearLayout, Drawable>(backgroundLayout) {
							@Override
							public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
								view.setBackground(resource.getCurrent());
								//设置固定高度
								ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
								params.height = backgroundHeight;
								backgroundLayout.setLayoutParams(params);
							}
						});
					}
				}, 10);
			}
			// Title and current-condition views are filled last, using the isNight value computed
			// above.
			updateWeatherViews();
		}
	}

	private boolean isNightTime() {
		// Without both a sunrise and a sunset time, the result is day (false).
		if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getSunRise()) && !TextUtils.isEmpty(weatherInfo.getSunSet())) {
			//判断白天黑夜
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			try {
				Date d1 = df.parse(weatherInfo.getSunRise());
				Date d2 = df.parse(weatherInfo.getSunSet());
				Date curTime = new Date(System.currentTimeMillis());
				String curTimeStr = df.format(curTime);
				// Formatting and re-parsing drops the date, so the current time lands on the same
				// base day as the parsed sunrise and sunset, and only clock times are compared.
				curTime = df.parse(curTimeStr);
				// Example: with sunrise 06:00 and sunset 18:30, 19:05 or 05:40 returns true and
				// 12:00 returns false; exactly 06:00 or 18:30 also counts as night.
				if (curTime.getTime() <= d1.getTime() || curTime.getTime() >= d2.getTime()) {
					return true;
				}
			} catch (ParseException e) {
				// Unparseable times fall back to day.
				VHomeLog.logErrorWithTag("NfcReadWeatherFragment", "error info = " + e);
				return false;
			}
		}
		return false;
	}

	private void updateWeatherViews() {
		//修改标题
		VHomeLog.logInfo("NfcReadWeatherFragment", "mWeatherType：" + weatherType);
		// 4, 5 and 6 pick the today, three-day and week titles; any other value, including the
		// initial -1, keeps the loading title.
		switch (weatherType) {
			case 4:
				titleView.setText(R.string.weather_today);
				VHomeLog.logInfo("NfcReadWeatherFragment", "set weather title：" + R.string.weather_today);
				break;
			case 5:
				titleView.setText(R.string.weather_three);
				VHomeLog.logInfo("NfcReadWeatherFragment", "set weather title：" + R.string.weather_three);
				break;
			case 6:
				titleView.setText(R.string.weather_week);
				VHomeLog.logInfo("NfcReadWeatherFragment", "set weather title：" + R.string.weather_week);
				break;
			default:
				titleView.setText(R.string.nfc_loading_weather_info);
				break;
		}
		VHomeLog.logInfo("NfcReadWeatherFragment", "weather title：" + titleView.getText().toString());

		if (weatherInfo != null) {
			temperatureView.setText(getResources().getString(R.string.temp_label, weatherInfo.getTemp()));
			weatherDescView.setText(weatherInfo.getCondition());
			// Shown as max~min, with each bound formatted through temp_label.
			String temp = getResources().getString(R.string.temp_label, weatherInfo.getMaxTemp()) + "~" + getResources().getString(R.string.temp_label, weatherInfo.getMinTemp());
			temperatureRangeView.setText(temp);
			addressView.setText(weatherInfo.getLocation());
			weatherIconView.setImageResource(NfcVoiceHelper.getWeatherIconBig(weatherInfo.getIcon(), isNight));
		}
	}

	private void initListeners() {
		//退出按钮
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the host activity, which ends the whole read screen rather than just
				// this fragment.
				readLabelActivity.finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		RxBus.getInstance().unregister(this);
	}

	/**
	 * NFC数据回传监听
	 */
	@RxBus.Subscribe
	public void NfcDataCallbackEvent(NfcDataCallbackEvent event) {
		if (null == event) {
			return;
		}

		// Only event type 4199 carries weather data; all other events are ignored. weatherType
		// must be set before parsing, because type 4 skips the daily list.
		if (event.getEventType() == 4199) {
			callbackMsg = event.getCallbackMsg();
			weatherType = event.getNfcType();

			parseWeatherData();
			updateWeatherUi();
		}
	}

	private void parseWeatherData() {
		// An empty message keeps the previous parse; updateWeatherUi shows the loading state for
		// it anyway.
		if (TextUtils.isEmpty(callbackMsg)) return;
		if (dailyInfos != null) dailyInfos.clear();

		VHomeLog.logInfo("NfcReadWeatherFragment", "get callback data");
		weatherInfo = NfcVoiceHelper.getWeatherData(callbackMsg);
		// No parsed info, or the today-only type 4, gives an empty list. Otherwise the list comes
		// straight from WeatherInfo and is trimmed later by updateWeatherUi.
		if (weatherInfo == null || weatherType == 4) {
			dailyInfos = new ArrayList<>();
		} else {
			dailyInfos = weatherInfo.getWeatherDailyInfo();
		}
	}
}
