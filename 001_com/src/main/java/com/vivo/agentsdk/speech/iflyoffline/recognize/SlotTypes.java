/*
 * Slot type ids CONTACT 0, SINGER 1, SONG 2 and APP 3, plus INVALID -1 outside that range.
 * @SlotType accepts only the four valid ids, and CONTACT has the same value as HotWords.CONTACT.
 */
package com.vivo.agentsdk.speech.iflyoffline.recognize;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 数据实体类型
 **/
public class SlotTypes {

  public static final int INVALID = -1;

  /**
   * 联系人
   */
  public static final int CONTACT = 0;

  /**
   * 歌手
   */
  public static final int SINGER = 1;

  /**
   * 歌曲
   */
  public static final int SONG = 2;

  /**
   * 应用
   */
  public static final int APP = 3;

  @SlotType
  @IntDef({CONTACT, SINGER, SONG, APP})
  @Retention(RetentionPolicy.SOURCE)
  public @interface SlotType {

  }

}
