package com.vivo.vhome.mentalHealth.musicRecommend;

import com.vivo.vhome.mentalHealth.bean.MusicData;

import java.util.List;
import java.util.Locale;

/**
 * 心理健康页的推荐音乐：绑定条目、通过已绑定的播放服务播放与暂停
 */
public class MusicPlayerHelper {
    private static MusicRecommendService service;

    private MusicPlayerHelper() {
    }

    public static void setService(MusicRecommendService musicService) {
        service = musicService;
    }

    public static void clearService() {
        service = null;
    }

    /**
     * 时长（秒）格式化为 分:秒
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 前两首音乐绑定到两个条目
     */
    public static void bindMusicItems(List<MusicData> musicList, MusicItemLayout first, MusicItemLayout second) {
        if (musicList == null) {
            return;
        }
        if (musicList.size() > 0 && first != null) {
            first.bindData(musicList.get(0));
        }
        if (musicList.size() > 1 && second != null) {
            second.bindData(musicList.get(1));
        }
    }

    /**
     * 点击的是当前音乐则切换播放/暂停，否则播放点击的音乐
     *
     * @return 点击后的当前音乐id
     */
    public static long togglePlayback(long currentMusicId, MusicData musicData) {
        if (service == null || musicData == null) {
            return currentMusicId;
        }
        if (currentMusicId == musicData.getMusicId()) {
            service.togglePlayback();
        } else {
            service.play(musicData);
        }
        return musicData.getMusicId();
    }
}
