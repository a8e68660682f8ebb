/*
 * A main-thread task that reports a failure to the fetcher's callback as a UserInfoResult with
 * status code 14 and the given message.
 */
package app.account.oauth;

import com.evmerel.account.oauth.UserInfoResult;

public class ErrorTask implements Runnable{

    public final String message;
    public final UserInfoFetcher.ResultHandler listener;

    public ErrorTask(UserInfoFetcher.ResultHandler listener, String message){
        this.listener = listener;
        this.message = message;
    }

    @Override public void run() {
        // The callback is read when the task runs, not when it is posted. If it is unset, the
        // error is dropped.
        if(listener.fetcher.callback != null)
        {
            UserInfoResult result = new UserInfoResult();
            result.setStatusCode(14);
            result.setStatusMsg(message);
            listener.fetcher.callback.onUseInfoResult(result);
        }
    }
}
