/*
 * Turns raw results from UserInfoRequest into UserInfoResult objects and delivers them to callback
 * on the main thread. Each request creates a ResultHandler bound to this fetcher. The handler maps
 * result 300 to a parsed JSON body, 202 to NetworkErrorTask, and any other code, or a parse
 * failure, to ErrorTask.
 */
package app.account.oauth;

import app.auth.report.AuthListener;
import app.auth.report.SdkConfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.account.oauth.UserInfoCallback;
import com.evmerel.account.oauth.UserInfoResult;

public class UserInfoFetcher {

      public Context context;

      public Handler handler = null;

      public UserInfoCallback callback;

      public UserInfoFetcher(Context context) {

            // Bound to the main looper, so every delivery runs on the UI thread whatever thread
            // calls onResponse.
            this.handler = new Handler(Looper.getMainLooper());

            this.context = context;
      }

      public class ResultHandler implements AuthListener {
            // the fetcher this handler reports to
            final UserInfoFetcher fetcher = UserInfoFetcher.this;

            @Override
            public void onResponse(SdkConfig config, Object tag, int result, String data) {

                  if (result == 300) {

                        try {
                              final UserInfoResult userinfo = new UserInfoResult();
                              // If parsing the body throws, the exception message is reported
                              // through ErrorTask instead.
                              userinfo.setJson(data);

                              handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                          // The callback is checked when the task runs, so a
                                          // callback cleared in the meantime receives nothing.
                                          if (callback != null) {
                                                callback.onUseInfoResult(userinfo);
                                          }
                                    }
                              });

                        } catch (Exception e) {
                              e.printStackTrace();

                              String msg = "unknown error, e:  " + e.getMessage();
                              handler.post(new ErrorTask(this, msg));
                        }

                  } else if (result == 202) {
                        handler.post(new NetworkErrorTask(this));
                  } else {
                        // For example, result 201, from a query that failed to encode, becomes
                        // "unknown error, resoncode 201".
                        String msg = "unknown error, resoncode " + result;
                        handler.post(new ErrorTask(this, msg));
                  }
            }
      }
}
