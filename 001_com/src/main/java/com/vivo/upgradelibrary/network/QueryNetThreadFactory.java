/*
 * Holds one shared instance that starts update queries and routes their results to callbacks on
 * the main thread. createQueryThread stops every earlier query, gives the new QueryNetThread the
 * next token and records it in threadMap. The thread posts its result to InnerHandler with that
 * token in arg1. The handler then calls the matching QueryCallback and releases the record.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.NetRequestParams.RequestType;
import com.vivo.upgradelibrary.utils.LazyValue;
import com.vivo.upgradelibrary.utils.NetworkException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class QueryNetThreadFactory {
  /**
   * Despite its name, requestType holds the mode flags given to createQueryThread, which the
   * user-mode check reads.
   */
  public static final class QueryThreadInfo {
    public int token;
    public int state;
    public int requestType;
    public QueryNetThread thread;
    public QueryCallback listener;

    public QueryThreadInfo(int token, int requestType, QueryNetThread thread,
        QueryCallback listener) {
      this.token = token;
      this.state = QueryNetThreadFactory.QUERY_STATE_RUNNING;
      this.requestType = requestType;
      this.thread = thread;
      this.listener = listener;
    }

    @Override
    public final String toString() {
      StringBuilder sb = new StringBuilder(30)
          .append(" token:").append(token).append(" state:");
      switch (state) {
        case QueryNetThreadFactory.QUERY_STATE_NONE:
          sb.append("QUERY_STATE_NONE");
          break;
        case QueryNetThreadFactory.QUERY_STATE_REMOVED:
          sb.append("QUERY_STATE_REMOVED");
          break;
        case QueryNetThreadFactory.QUERY_STATE_RUNNING:
          sb.append("QUERY_STATE_RUNNING");
          break;
        case QueryNetThreadFactory.QUERY_STATE_STOPPED:
          sb.append("QUERY_STATE_STOPPED");
          break;
        default:
          sb.append("QUERY_STATE_UNKNOW");
          break;
      }
      sb.append(" obj:").append(thread);
      return sb.toString();
    }
  }

  /**
   * callback
   */
  public static interface QueryCallback {
    public void onSuccess(Object result);

    public void onFailed();
  }

  private static int NO_TOKEN = -1;
  /**
   * Incremented before each new thread, so the first token is 1 and never equals NO_TOKEN.
   */
  private static int tokenSeed = 0;
  public static final int QUERY_STATE_NONE = -1;
  public static final int QUERY_STATE_RUNNING = 0;
  public static final int QUERY_STATE_STOPPED = 1;

  public static final int QUERY_STATE_REMOVED = 2;
  private Map<Integer, QueryThreadInfo> threadMap =
      new HashMap<Integer, QueryThreadInfo>();

  private Handler handler = null;
  /**
   * Token of the most recently started query, used to refuse a new query while a user-mode one
   * still runs.
   */
  private static int activeToken = NO_TOKEN;

  private final static LazyValue instanceHolder = new FactoryValue();

  // 供单例持有者创建实例
  QueryNetThreadFactory(byte unused) {
    // Lets the holder build the instance; the byte only distinguishes this from the private
    // constructor.
    this();
  }

  private QueryNetThreadFactory() {
    // Binding to the main looper makes every QueryCallback run on the main thread.
    this.handler = new InnerHandler(Looper.getMainLooper());
  }

  public static QueryNetThreadFactory getInstance() {
    return (QueryNetThreadFactory) instanceHolder.getValue();
  }

  /**
   * 根据条件产生不同QueryNetThread(系统,app)
   */
  public static QueryNetThread createQueryThread(Context context, String url,
      RequestType requestType, int mode, QueryCallback callback)
      throws NetworkException {
    if (UpgrageModleHelper.isCleared()) {
      return null;
    }

    QueryNetThreadFactory factory = getInstance();
    LogPrinter.print("QueryNetThreadFactory", "createQueryThreadInstance");

    // A new query is refused while the active record is RUNNING and was started with flag
    // 67108864. A stopped or released user-mode query no longer blocks.
    boolean isUserMode = activeToken != NO_TOKEN
        && factory.threadMap.containsKey(activeToken)
        && factory.threadMap.get(activeToken).state == QUERY_STATE_RUNNING
        && UpgrageModleHelper.containsFlag(factory.threadMap
            .get(activeToken).requestType, 67108864);
    if (isUserMode) {
      return null;
    }

    // stop all before new thread start
    factory.stopAllThreads();
    // stopAllThreads has already run, so if this throws NetworkException the earlier queries stay
    // stopped and no record is added.
    QueryNetThread thread = new QueryNetThread(context, url, requestType,
        factory.handler, mode, ++tokenSeed);
    // For example, after two earlier queries tokenSeed is 2, so both this thread and its record
    // get token 3.
    QueryThreadInfo mQueryThreadInfo = new QueryThreadInfo(tokenSeed, mode,
        thread, callback);
    factory.threadMap.put(tokenSeed, mQueryThreadInfo);
    thread.start();
    activeToken = tokenSeed;
    return thread;
  }

  public static void destroy() {
    getInstance().stopAllThreads();
    instanceHolder.clear();
  }

  /**
   * 结束所有线程
   */
  public final void stopAllThreads() {
    // Every record loses its listener and thread, but entries stay in threadMap. Only records not
    // yet STOPPED whose thread is alive become STOPPED. A finished but undelivered query therefore
    // keeps its state, and its later message finds a null listener.
    LogPrinter.print("QueryNetThreadFactory", "stopAllQueryThread");
    QueryThreadInfo obj = null;
    QueryNetThread thread;
    for (Iterator<QueryThreadInfo> iterator = threadMap.values()
        .iterator(); iterator.hasNext();) {
      obj = iterator.next();
      thread = obj.thread;
      if (thread != null && obj.state != QUERY_STATE_STOPPED
          && thread.isAlive()) {
        obj.state = QUERY_STATE_STOPPED;
        thread.stopQuery();
      }

      clearThread(obj);
    }

    for (Map.Entry<Integer, QueryThreadInfo> value : threadMap.entrySet()) {
      LogPrinter.print(value.getKey() + " " + value.getValue());
    }
  }

  /**
   * 释放对应线程记录
   */
  public final void releaseThread(int token) {
    // A STOPPED record keeps that state; any other becomes REMOVED. The entry stays in the map
    // either way.
    QueryThreadInfo obj = threadMap.get(token);
    if (obj == null) {
      return;
    }
    clearThread(obj);
    if (obj.state != QUERY_STATE_STOPPED) {
      obj.state = QUERY_STATE_REMOVED;
    }
    LogPrinter.print("QueryNetThreadFactory", "releaseThread", obj);
  }

  private static void clearThread(QueryThreadInfo obj) {
    if (obj == null) {
      return;
    }
    obj.listener = null;
    obj.thread = null;
  }

  public final class InnerHandler extends Handler {
    public InnerHandler(Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
      LogPrinter.print("QueryNetThreadFactory", "InnerHandler",
          "handleMessage");
      int token = msg.arg1;
      // call back.
      QueryThreadInfo obj = threadMap.get(token);
      // Drops messages once the helper is cleared, and for records that are missing, stopped or
      // already released.
      if (UpgrageModleHelper.isCleared()
          || threadMap.get(token) == null
          || threadMap.get(token).state == QUERY_STATE_STOPPED
          || obj == null || obj.listener == null) {
        return;
      }

      // Only FAILED and PRASE_DONE reach a callback, but the record is released for any message
      // that gets this far.
      if (msg.what == QueryNetThread.RequestState.FAILED.ordinal()) {
        obj.listener.onFailed();
      } else if (msg.what == QueryNetThread.RequestState.PRASE_DONE
          .ordinal()) {
        obj.listener.onSuccess(msg.obj);
      }

      releaseThread(token);
    }
  }
}
