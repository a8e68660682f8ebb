/*
 * Dialog content that reports how many pictures were cast from an album selection, and whether a
 * video was cast. showResult first makes both result lines visible. It then hides each line whose
 * list in the given PicVideoData is empty, and fills the picture line with a success phrase
 * followed by a failure phrase taken from plural resources.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.PicVideoData;

public class AlertAlbumScreenChooseSuccessLayout extends RelativeLayout {
    private Context context = null;
    private TextView picResultView;
    private TextView videoResultView;

    public AlertAlbumScreenChooseSuccessLayout(Context context) {
        this(context, null);
    }

    public AlertAlbumScreenChooseSuccessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_album_screen_choose_success, this);
        picResultView = this.findViewById(R.id.pic_result_view);
        videoResultView = this.findViewById(R.id.video_result_view);
    }

    /**
     * pic, its data and both lists must be non-null, since their sizes are read without checks;
     * the counts are shown exactly as passed.
     */
    public void showResult(int picSuc, int picFailed, boolean isVideoSuc, PicVideoData pic){
        if(picResultView != null && videoResultView != null){
            picResultView.setVisibility(VISIBLE);
            videoResultView.setVisibility(VISIBLE);
            if(pic.getData().getPicture().size() < 1){
                picResultView.setVisibility(GONE);
            }

            if(pic.getData().getVideo().size() < 1){
                videoResultView.setVisibility(GONE);
            }
            // The quantity passed is clamped to 1 or 2, so the resource only ever picks the form
            // for one of those: picSuc 0 uses the form for 1, and picSuc 5 uses the form for 2
            // while the number shown is still 5.
            String sucStr = getResources().getQuantityString(R.plurals.nfc_albums_screen_result_suc,picSuc > 1 ? 2 : 1,picSuc);
            String failedStr = getResources().getQuantityString(R.plurals.nfc_albums_screen_result_failed, picFailed > 1 ? 2 : 1,picFailed);
            picResultView.setText(sucStr + failedStr);

            // Both video strings always use quantity 1 and format argument 1, so the text
            // describes a single video.
            String videoSucStr = getResources().getQuantityString(
                    R.plurals.nfc_albums_screen_video_result_suc, 1, 1);
            String videoFailedStr = getResources().getQuantityString(R.plurals.nfc_albums_screen_video_result_failed,
                    1, 1);
            if(isVideoSuc){
                videoResultView.setText(videoSucStr);
            }else {
                videoResultView.setText(videoFailedStr);
            }
        }

    }

}
