/*
 * A main-thread task that reports a network failure to the fetcher's callback as status code 13
 * with the message "Network error". It is posted for result 202.
 */
package app.account.oauth;

import com.evmerel.account.oauth.UserInfoResult;

public class NetworkErrorTask implements Runnable{


    public final UserInfoFetcher.ResultHandler listener;

    public NetworkErrorTask(UserInfoFetcher.ResultHandler listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        if(listener.fetcher.callback != null)
        {
            UserInfoResult result = new UserInfoResult();
            result.setStatusCode(13);
            result.setStatusMsg("Network error");
            listener.fetcher.callback.onUseInfoResult(result);
        }
    }
}
