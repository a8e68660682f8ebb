/*
 * Plain int intent codes grouped by hundreds: calls near 100 (IdSendMessage apart at 10), music
 * 200–213, IdLooking and volume 300–303, ordinals 400–404, settings 502–525, and clock, calendar
 * and apps in the 600, 700 and 800 bands. Each *_END constant sits just above its group, so a
 * group can be tested as a numeric range, e.g. music controls 200–205 all fall below
 * IdMusicControl_END 209.
 */
package com.vivo.aisdk.net.intents;

public class IntentIDs {
    /*start是接听电话的意图*/
    public static final int IdReceiveCall = 100;
    //拒接电话
    public static final int IdDenyCall = 101;
    //静音接听
    public static final int IdIgnoreCall = 102;
    //取消拨打电话
    public static final int IdPreCall = 104;

    //sim卡选择
    public static final int simSelect1 = 105;
    /**
     * The two SIM choices sit in the call band at 105 and 106, right after IdPreCall 104.
     */
    public static final int simSelect2 = 106;

    //发短信
    public static final int IdSendMessage = 10;
    //end
    /*----------其他发短信/电话的意图结束---------------*/
    /*start是音乐的意图*/
    public static final int IdMusicPlay = 200;
    //暂停意图
    public static final int IdMusicControlPause = 201;
    //停止意图
    public static final int IdMusicControlStop = 202;
    // 播放
    public static final int ControlPlay = 203;
    //播放上一首
    public static final int IdMusicControlPlayLast = 204;
    //播放下一首
    public static final int IdMusicControlPlayNext = 205;
    //音乐意图结束
    public static final int IdMusicControl_END = 209;
    /*---两种播放模式之间*/
    //RandomPlay
    public static final int IdMusicControlRandomPlay = 210;
    //IdMusicControlOnePlay
    public static final int IdMusicControlOnePlay = 211;
    //IdMusicControlRecyclePlay 列表循环
    public static final int IdMusicControlRecyclePlay = 212;
    //IdMusicControlOrderPlay 顺序播放
    public static final int IdMusicControlOrderPlay = 213;
    /**
     * Play modes 210–213 lie between IdMusicControl_END 209 and this bound, so they fall outside
     * the 200–209 control range.
     */
    public static final int IdMusicControlOrder_END = 219;
    /*---------音乐的意图结束-----------*/
    /*start是需要判断的意图*/
    public static final int IdLooking = 300;
    /**
     * The 400 codes follow IdLooking here but form their own band: XTo is 400 and the ordinals
     * first to fourth run 401–404 in order.
     */
    public static final int XTo = 400;
    public static final int first = 401;
    public static final int second = 402;
    public static final int third = 403;
    public static final int fourth = 404;

    /*start是音量的意图*/
    //音量调高
    public static final int IdVolumeUp = 301;
    //音量调低
    public static final int IdVolumeDown = 302;
    //音量静音
    public static final int IdVolumeMute = 303;
    /**
     * IdLooking 300 shares this band, so a range from 300 up to IdVolume_END 310 takes it in
     * alongside volume codes 301–303.
     */
    public static final int IdVolume_END = 310;
    /*---------end音量的意图-----------*/
    /*start系统设置开和关三类意图---begin*/
    //手电筒开和关
    public static final int flashlightOn = 512;
    /**
     * In the settings band each pair has an even On code and the next odd Off code, e.g.
     * flashlight 512/513; all pairs run 510–525 below Settings_END 530.
     */
    public static final int flashlightOff = 513;

    //wlan开和关
    public static final int wlanOn = 510;
    public static final int wlanOff = 511;

    //蓝牙开和关
    public static final int bluetoothOn = 514;
    public static final int bluetoothOff = 515;

    //数据网络
    public static final int dataNetworkOn = 516;
    public static final int dataNetworkOff = 517;

    //飞行模式
    public static final int offlineModeOn = 518;
    public static final int offlineModeOff = 519;

    //位置信息开和关
    public static final int locationOn = 520;
    public static final int locationOff = 521;

    //打开和关振动
    public static final int vibrationOn = 522;
    public static final int vibrationOff = 523;

    //静音
    public static final int muteOn = 524;
    public static final int muteOff = 525;

    //结束系统设置的意图
    public static final int Settings_END = 530;

    /*---------end系统设置的意图-----------*/
    public static final int speedUp = 502;

    //app打开，关闭
    public static final int appOpen = 800;
    public static final int appClose = 801;

    //日历意图
    public static final int calendarDate = 700;
    public static final int calendarWeek = 701;
    public static final int openSchedule = 702;

    //时钟意图
    public static final int IdClockClose = 601;
    public static final int IdClockTime = 605;
    public static final int IdClockOpenSeconds = 606;
    public static final int IdClockTimer = 607;
}
