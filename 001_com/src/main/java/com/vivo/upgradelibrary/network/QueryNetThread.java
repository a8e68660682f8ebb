/*
 * Runs one update-check HTTP GET on its own thread and posts the outcome to a Handler. The
 * constructor checks its arguments and connectivity. run() builds the query URL from request
 * parameters, encrypts it when the security component is ready, and tries the request up to
 * maxTryTimes. It then parses the body through JsonParserManager and sends a Message whose what is
 * a RequestState ordinal and whose arg1 is the caller's token. stopQuery() may be called from
 * another thread; its flag is read between attempts and again before the final state is chosen.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evmerel.appstore.download.BspatchApk;
import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.UpgradeModelConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.network.NetRequestParams.RequestType;
import com.vivo.upgradelibrary.report.ReportParams2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.NetworkException;
import com.vivo.upgradelibrary.utils.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QueryNetThread extends Thread {
  /**
   * The ordinals travel as Message.what, so the receiver compares against ordinal() of these same
   * constants. Only FAILED and PRASE_DONE are ever posted: START and DONE are intermediate, and
   * QUIT sends nothing.
   */
  public static enum RequestState {
    START, DONE, FAILED, PRASE_DONE, QUIT;
  }

  // 默认最大查询次数
  private int maxTryTimes = 3;

  private String url = null;
  private Context context = null;

  // 静默查询标志
  private boolean isQuietMode = false;

  // 手动查询标志
  private boolean isUserMode = false;

  // 查询模式
  private int modeFlag = 0;

  private RequestType requestType = null;
  private int requestToken = -1;

  private RequestState state = null;
  private Object result = null;
  private Handler handler = null;
  /**
   * Written by stopQuery from another thread and polled by run, hence atomic.
   */
  private AtomicBoolean stopFlag = new AtomicBoolean(false);

  /**
   * Holds the body of a 200 response; it stays null when every attempt fails, which is how run
   * picks FAILED.
   */
  private String responseData = null;

  // url是否加密
  private boolean urlEncrypted;

  /**
   * A modeFlag containing flag 2 marks a quiet query, and flag 67108864 marks a user-triggered
   * one. A null context or requestType throws NullPointerException before connectivity is tested.
   * No connected network throws NetworkException, so no thread object is returned in either case.
   */
  public QueryNetThread(Context context, String url, RequestType requestType,
                        Handler handler, int modeFlag, int requestToken)
                            throws NetworkException {
    this.context = context;
    this.url = url;
    this.handler = handler;
    this.requestType = requestType;
    this.isQuietMode =
        UpgrageModleHelper.containsFlag(modeFlag, 2);
    this.isUserMode =
        UpgrageModleHelper.containsFlag(modeFlag, 67108864);
    this.modeFlag = modeFlag;
    this.requestToken = requestToken;

    if (this.context == null || this.requestType == null) {
      throw new NullPointerException("QueryNetThread context RequestType can't "
          + "be null");
    }

    if (this.context == null || !NetworkUtil.isNetworkConnected(context)) {
      LogPrinter.print("Network false");
      throw new NetworkException("network is not connected");
    }
    LogPrinter.print("Network true");
  }

  /**
   * Only raises the flag and does not interrupt a request in progress. run sees it after the
   * current attempt, which stops further retries and turns a successful body into QUIT.
   */
  public final void stopQuery() {
    if (stopFlag == null) {
      return;
    }
    stopFlag.set(true);
    LogPrinter.print("QueryNetThread", "stopQueryThread", "mStopFlag is set");
  }

  // send Msg.
  private void sendResult(Object result, int token) {
    if (handler == null) {
      return;
    }
    // The factory handler uses arg1 to find the listener; with no handler the result is dropped.
    Message msg = handler.obtainMessage(state.ordinal(), result);
    msg.arg1 = token;
    handler.sendMessageDelayed(msg, 0);
  }

  /**
   * Appends NetRequestParams parameters, with appType 1 for app queries, 0 for system queries and
   * -1 otherwise. A null base url returns the combined url unencrypted and leaves urlEncrypted
   * untouched. Otherwise a non-overseas build whose url equals checkAppUrl goes through
   * getSysUpdateUrl, and everything else goes through getEncryptUrl2.
   */
  private String buildRequestUrl(String url) {
    LogPrinter.print("QueryNetThread", "orignURL : ", url);
    // 需要对app进行类型的区分
    int appType = -1;
    if (requestType == RequestType.QueryAppUpdateServer) {
      appType = 1;
    } else if (requestType == RequestType.QuerySystemUpdateServer) {
      appType = 0;
    }

    Map<String, String> params = NetRequestParams.buildParams(requestType,
        context, appType, isQuietMode, isUserMode);
    UrlCombiner urlBuilder = new UrlCombiner(url, params);
    String reqUrl = urlBuilder.buildUrl();

    if (null == url) {
      return reqUrl;
    }

    UpgradeModelConfig config = UpgradeModelConfig.getInstance();
    if (!UpgradeModelConfig.isOverseas() && null != config.checkAppUrl
        && url.equals(config.checkAppUrl)) {
      LogPrinter.print("QueryNetThread", "SystemUpdateUrl");
      reqUrl = getSysUpdateUrl(reqUrl);
    } else {
      LogPrinter.print("QueryNetThread", "AppUpdateUrl");
      reqUrl = getEncryptUrl2(reqUrl);
    }

    return reqUrl;
  }

  /**
   * An uninitialised security component, a thrown error, a null result or a result equal to its
   * input each replace the url with a newly built request for a fixed endpoint. This path
   * therefore does not fall back to the plain url. urlEncrypted becomes true only when encoding
   * changed the url.
   */
  private String getSysUpdateUrl(String url) {
    String encodeUrl = url;
    urlEncrypted = false;
    if (UpgrageModleHelper.isSecurityInit) {
      SecurityCipher securityCrypt = new SecurityCipher(UpgrageModleHelper.getContext());
      try {
        encodeUrl = securityCrypt.encodeUrl(url);
        if (null == encodeUrl || null == url || encodeUrl.equals(url)) {
          LogPrinter.print("QueryNetThread", "getSysUpUrl error 1");
          encodeUrl = buildRequestUrl("https://sysupgrade.example/checkapp/query");
        } else {
          urlEncrypted = true;
        }
      } catch (Throwable e) {
        LogPrinter.print("QueryNetThread", "getSysUpUrl() encode url failed, "
            + "return original url.", e);
        encodeUrl = buildRequestUrl("https://sysupgrade.example/checkapp/query");
      }
    } else {
      LogPrinter.print("QueryNetThread", "getSysUpUrl error 2");
      encodeUrl = buildRequestUrl("https://sysupgrade.example/checkapp/query");
    }

    return encodeUrl;
  }

  /**
   * Falls back to the plain url when encoding is unavailable, throws, returns null or returns its
   * input. In those cases urlEncrypted stays false, and that flag is handed to JsonParserManager
   * along with the response.
   */
  private String getEncryptUrl2(String url) {
    String encodeUrl = url;
    urlEncrypted = false;
    if (UpgrageModleHelper.isSecurityInit) {
      SecurityCipher securityCrypt = new SecurityCipher(UpgrageModleHelper.getContext());
      try {
        encodeUrl = securityCrypt.encodeUrl(url);
        if (encodeUrl == null || null == url || encodeUrl.equals(url)) {
          encodeUrl = url;
          LogPrinter.print("QueryNetThread", "getEncryptUrl() error");
        } else {
          urlEncrypted = true;
        }
      } catch (Throwable e) {
        LogPrinter.print("QueryNetThread", "getEncryptUrl() encode url failed, "
            + "return original url.", e);
        encodeUrl = url;
      }
    }
    return encodeUrl;
  }

  @Override
  public final void run() {
    state = RequestState.START;

    if (requestType != null) {
      // The built url replaces the field, so every retry reuses the same url instead of rebuilding
      // it.
      url = buildRequestUrl(url);
    }

    // 请求
    int requestCount = 0;
    // Once a 4xx or 5xx sets this false, it stays false for the rest of the loop.
    boolean shouldRetry = true;
    // With maxTryTimes 3: exception, exception, then 200 gives three attempts and DONE. Three
    // exceptions give FAILED. A stop request ends the loop after the attempt in progress.
    do {
      requestCount++;
      LogPrinter.print("QueryNetThread", "doHttpGetRequest start", "url:", url);
      String errorInfo = "";
      int resPosonseCode = -1;
      HttpURLConnection connection = null;
      try {
        connection = UrlConnectionHelper
            .openConnection3(url);
        resPosonseCode = connection.getResponseCode();
        LogPrinter.print("QueryNetThread", "doHttpGetRequest responseCode =",
            resPosonseCode, " thread id:", getId());
        if (resPosonseCode == HttpURLConnection.HTTP_OK) {
          responseData = UrlConnectionHelper.readResponse(connection);
        } else {
          // Codes 400 to 599 stop retrying, while other non-200 codes such as 3xx or 204 are
          // retried like exceptions. For example, a 503 on the first try ends the loop after one
          // attempt.
          shouldRetry = (resPosonseCode >= 400 && resPosonseCode <= 499)
              || (resPosonseCode >= 500 && resPosonseCode <= 599) ? false
              : true;
          LogPrinter.print("QueryNetThread",
              "doHttpGetRequest response code not ok, return null");
          responseData = null;
          errorInfo = String.valueOf(resPosonseCode);
        }
      } catch (Exception e) {
        e.printStackTrace();
        LogPrinter.print("QueryNetThread", "doHttpGetRequest Exception");
        // An exception leaves shouldRetry unchanged, so a connection failure is retried. A null
        // message makes errorInfo null, which skips the report below.
        errorInfo = e.getMessage();
      } finally {
        LogPrinter.print("QueryNetThread", "doHttpGetRequest:", responseData);
        if (connection != null) {
          try {
            // The error stream is closed before disconnect on every attempt, whether or not a body
            // was read.
            InputStream errorStream = connection.getErrorStream();
            if (errorStream != null) {
              errorStream.close();
            }
          } catch (IOException ignored) {
            // ignore close failure
          }
          connection.disconnect();
        }
      }

      // 如果升级请求失败,透传错误码和日志
      if (!TextUtils.isEmpty(errorInfo)) {
        // Sent after a 30000 ms delay. The failed type is the HTTP code, or -1 when an exception
        // came before any response.
        UpgrageModleHelper.getInstance().getReportImpl()
            .reportWithDelay(context, new ReportParams2.ReportParamsBuilder()
                .setOrigin(105)
                .fromUpdateInfo(UpgrageModleHelper.getInstance().getAppUpdateInfo())
                .setRequestUrl(url).setFailedType(String.valueOf(resPosonseCode))
                .setReason(errorInfo).build(),
                30000L);
        LogPrinter
            .print("QueryNetThread",
                "upgradeRequest is fail , responseCode is " + resPosonseCode
                    + " error info is " + errorInfo + ", url is "
                    + url);
      }

      LogPrinter.print("QueryNetThread", "tryToDoGetRequest tryTimes:"
          + requestCount, "ResponseRawData:",
          responseData == null ? "null" : "not null", " thread id:", getId());
    } while ((responseData == null && shouldRetry)
        && requestCount < maxTryTimes && !stopFlag.get());

    // 设置状态
    if (responseData == null) {
      // Failure takes precedence over a stop request, so a stopped query with no body still posts
      // FAILED. The factory ignores that message because the record is already marked stopped.
      state = RequestState.FAILED;
    } else if (stopFlag.get()) {
      // A body that arrived after stopQuery is discarded, with no parsing and no message.
      state = RequestState.QUIT;
    } else {
      state = RequestState.DONE;
    }

    // 处理状态
    LogPrinter.print("QueryNetThread", "handleRequestState", state);
    switch (state) {
      case FAILED:
        sendResult(null, requestToken);
        break;
      case DONE:
        // 获取解析数据
        result = JsonParserManager.parseData(context, requestType,
                responseData, urlEncrypted);

        // A null parse turns DONE into FAILED. The null result is still sent below, so the
        // listener gets onFailed.
        if (result == null) {
          // 失败
          state = RequestState.FAILED;
        } else {
          switch (requestType) {
            case QuerySystemUpdateServer:
              break;
            case QueryAppUpdateServer:
              // Stamps the query's user mode and mode flags onto the parsed info.
              if (null != result && result instanceof AppUpdateInfo) {
                ((AppUpdateInfo) result).userMode = isUserMode;
                ((AppUpdateInfo) result).modeFlag = modeFlag;
                // 给每个app 赋上不同包名的 canJumpToAppStore
                ((AppUpdateInfo) result).setCanJumpToAppStore(context);
                if (!TextUtils.isEmpty(((AppUpdateInfo) result).patch)) {
                    LogPrinter.print("QueryNetThread",
                        "patch update, get library load status:"
                            + BspatchApk.getLoadStatus());
                    // When patching is unsupported, patchProperties is cleared and
                    // removePatchUpdate is called, while the patch field itself stays set.
                    if (!UpgrageModleHelper.sIsSupportPatch) {
                      LogPrinter.print("QueryNetThread",
                          "load library failed, reset patchProperties");
                      ((AppUpdateInfo)result).patchProperties = null;
                      UpgrageModleHelper.removePatchUpdate();
                    }
                  }
              }
              break;
            // Any other request type is only logged and still ends in PRASE_DONE.
            default:
              VLog.e("QueryNetThread", "handleQueryDone error");
          }

          state = RequestState.PRASE_DONE;
        }
        // resulut发给handler发消息
        sendResult(result, requestToken);
        break;
      case QUIT:
        LogPrinter.print("QueryNetThread", "handleRequestState",
            "query stopped");
        break;
      default:
        break;
    }

    // 清空变量
    state = null;
    requestType = null;
    url = null;
    context = null;
  }
}
