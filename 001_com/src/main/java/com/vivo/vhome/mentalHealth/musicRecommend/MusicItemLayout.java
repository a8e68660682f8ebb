/*
 * A custom row view that inflates the song item layout into itself and fills the icon, name and
 * duration from a MusicData. Text and image appear only after bindData is called. The play button
 * is exposed through getBtnIv, and this class sets no listener on it.
 */
package com.vivo.vhome.mentalHealth.musicRecommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.mentalHealth.bean.MusicData;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.ImageLoader2;

/**
 * @Des Item layout
 */
public class MusicItemLayout extends RelativeLayout {

    private Context context;
    private ImageView iconView;
    private ImageView playButton;
    private TextView nameView;
    private TextView durationView;
    private MusicData musicData;

    public MusicItemLayout(Context context) {
        this(context, null);
    }

    public MusicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initViews, because the inflation uses it.
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.song_item_layout, this);
        iconView = findViewById(R.id.music_icon_iv_item);
        nameView = findViewById(R.id.music_name_tv_item);
        durationView = findViewById(R.id.music_duration_tv_item);
        playButton = findViewById(R.id.music_play_button_iv_item);
    }

    public void bindData(MusicData musicData) {
        this.musicData = musicData;
        nameView.setText(this.musicData.getMusicName());
        // The duration is formatted by MusicPlayerHelper.formatDuration and put into the duration
        // string resource, which is resolved through the application context rather than this
        // view's context.
        durationView.setText(AppContext.context.getString(R.string.duration, MusicPlayerHelper.formatDuration(this.musicData.getMusicDuration())));
        ImageLoader2.loadImage(musicData.getImgUrl(), iconView, true, null);
    }

    public ImageView getBtnIv() {
        return playButton;
    }
}
