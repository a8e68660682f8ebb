/*
 * Hot word types CONTACT 0 and USER_WORD 1; @HotWordType limits IRecognize.updateSlot's type
 * argument to these two.
 */
package com.vivo.agentsdk.speech.iflyoffline.recognize;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 热词类型
 **/
public class HotWords {

  /**
   * 联系人
   */
  public static final int CONTACT = 0;

  /**
   * 用户词
   */
  public static final int USER_WORD = 1;

  @IntDef({CONTACT, USER_WORD})
  @Retention(RetentionPolicy.SOURCE)
  public @interface HotWordType {

  }

}
