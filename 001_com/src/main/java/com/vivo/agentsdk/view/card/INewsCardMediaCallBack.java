/*
 * Media playback callback reporting one of the STATE_ codes with group and page indexes.
 */
package com.vivo.agentsdk.view.card;

public interface INewsCardMediaCallBack {
    int STATE_START = 0;
    int STATE_PLAY = 1;
    int STATE_PAUSE = 2;
    int STATE_STOP = 3;
    int STATE_CUT = 4;
    int STATE_NEXT_GROUP = 5;

    /**
     * Description: 媒体播放回调
     */
    void mediaPlayCallBack(int state, int groupIndex, int pageIndex);
}
