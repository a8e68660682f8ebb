/*
 * Lists the integer codes for sport and exercise kinds, with OTHERS as the code for anything not
 * listed.
 */
package com.vivo.healthservice.kit.bean.data;

/**
 * Codes run without gaps from 1 to 50, and OTHERS sits apart at -1, so a test such as code >= 1 &&
 * code <= 50 separates listed kinds from the fallback; zero is not used by any constant. Every
 * member is a static final int compile-time constant, so Java copies the value into each class
 * that reads it, and changing a number here only reaches other classes after they are recompiled.
 * A new kind can take 51 to keep the range contiguous, while reusing an existing number would make
 * two names indistinguishable at runtime.
 */
public final class ActivityTypes {

    /**
     * 运动类型 - 其它
     */
    public static final int OTHERS = -1;

    /**
     * 室内跑步
     */
    public static final int INDOOR_RUN = 1;

    /**
     * 户外跑步
     */
    public static final int OUTDOOR_RUN = 2;

    /**
     * 室内骑行
     */
    public static final int INDOOR_RIDING = 3;

    /**
     * 户外骑行
     */
    public static final int OUTDOOR_RIDING = 4;

    /**
     * 游泳
     */
    public static final int SWIMMING = 5;

    /**
     * 登山
     */
    public static final int CLIMBING = 6;

    /**
     * 越野跑
     */
    public static final int TRAIL_RUN = 7;

    /**
     * 椭圆机
     */
    public static final int ELLIPTICAL_MACHINE = 8;

    /**
     * HIIT
     */
    public static final int HIIT = 9;

    /**
     * 自由训练
     */
    public static final int FREE_TRAINING = 10;

    /**
     * 跑步机
     */
    public static final int RUN_MACHINE = 11;

    /**
     * 户外步行
     */
    public static final int OUTDOOR_WALK = 12;

    /**
     * 团课
     */
    public static final int GYM_CLASS = 13;

    /**
     * 快走
     */
    public static final int FAST_WALK = 14;

    /**
     * 公开水域游泳
     */
    public static final int OPEN_WATER_SWIMMING = 15;

    /**
     * 徒步
     */
    public static final int HIKING = 16;

    /**
     * 跳绳
     */
    public static final int POPE_SKIPPING = 17;

    /**
     * 瑜伽
     */
    public static final int YOGA = 18;

    /**
     * 普拉提
     */
    public static final int PILATES = 19;

    /**
     * 划船机
     */
    public static final int ROWING_MACHINE = 20;

    /**
     * 走步机
     */
    public static final int WALK_TREADMILL = 21;

    /**
     * 力量训练
     */
    public static final int STRENGTH_TRAINING = 22;

    /**
     * 功能性训练
     */
    public static final int FUNCTIONAL_TRAINING = 23;

    /**
     * 核心训练
     */
    public static final int CORE_TRAINING = 24;

    /**
     * 体能训练
     */
    public static final int PHYSICAL_TRAINING = 25;

    /**
     * 篮球
     */
    public static final int BASKETBALL = 26;

    /**
     * 足球
     */
    public static final int SOCCER = 27;

    /**
     * 羽毛球
     */
    public static final int BADMINTON = 28;

    /**
     * 网球
     */
    public static final int TENNIS = 29;

    /**
     * 乒乓球
     */
    public static final int TABLE_TENNIS = 30;

    /**
     * 毽球
     */
    public static final int SHUTTLECOCK = 31;

    /**
     * 排球
     */
    public static final int VOLLEYBALL = 32;

    /**
     * 高尔夫
     */
    public static final int GOLF = 33;

    /**
     * 棒球
     */
    public static final int BASEBALL = 34;

    /**
     * 垒球
     */
    public static final int SOFTBALL = 35;

    /**
     * 橄榄球
     */
    public static final int RUGBY = 36;

    /**
     * 曲棍球
     */
    public static final int HOCKEY = 37;

    /**
     * 皮划艇
     */
    public static final int KAYAKING = 38;

    /**
     * 划船
     */
    public static final int ROWING = 39;

    /**
     * 冲浪
     */
    public static final int SURFING = 40;

    /**
     * 帆船
     */
    public static final int SAILBOAT = 41;

    /**
     * 滑冰
     */
    public static final int ICE_SKATING = 42;

    /**
     * 滑雪
     */
    public static final int SKIING = 43;

    /**
     * 冰球
     */
    public static final int ICE_HOCKEY = 44;

    /**
     * 滑板
     */
    public static final int SKATEBOARD = 45;

    /**
     * 攀岩
     */
    public static final int ROCK_CLIMBING = 46;

    /**
     * 跑酷
     */
    public static final int PARKOUR = 47;

    /**
     * 武术
     */
    public static final int MARTIAL_ARTS = 48;

    /**
     * 舞蹈
     */
    public static final int DANCING = 49;

    /**
     * 体操
     */
    public static final int GYMNASTICS = 50;
}
