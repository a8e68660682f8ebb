/*
 * Holds the version string that SdkManager.Builder.init logs, and InitResultCode values 1 and 10
 * to 13. Builder.init reports NO_CONTEXT when no context was set.
 */
package com.vivo.agentsdk.speech.iflyoffline;

/**
 * @Description 常量类
 **/
public class SdkConstants {


  public static final String sVersion = "agent-2.0.0_20190712";

  public class InitResultCode {

    public static final int NO_CONTEXT = 1;

    public static final int XUNFEI_SUITE_INIT_FAILED = 10;

    public static final int XUNFEI_SUITE_DISCONNECT = 11;

    public static final int XUNFEI_SUITE_ERROR = 12;

    public static final int XUNFEI_SUITE_OK = 13;


  }

}
