/*
 * Runs a paged news search for a spoken or typed query and feeds the results into one news card.
 * loadNewsAsync clears the shared state and starts a group load. Each signed request goes out
 * through Retrofit, and its callback buffers usable articles in mPreloadNews. The callback keeps
 * re-requesting until the buffer holds a full group or the server runs dry, then showNewsCard
 * sorts the batch and adds it to mCardData. preloadNewsIfNeed later repeats the cycle in the
 * background with the saved query, appending to the same card without dispatching it again.
 */
package com.vivo.agentsdk.executor.apiactor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.NewsCardData;
import com.vivo.agentsdk.util.DeviceUtils2;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.web.json.TencentNewsJsonBean;
import com.vivo.agentsdk.web.myinterface.TencentNewsInterface;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsActor {

    private static final String TAG = "NewsActor";
    /**
     * Articles buffered across consecutive responses until they are handed to the card.
     */
    private LinkedBlockingQueue mPreloadNews = new LinkedBlockingQueue();
    private static NewsActor instance = null;
    private NewsCardData mCardData;
    /**
     * The server time passed in and the client time captured at the same moment. Their difference
     * shifts the local clock toward server time when signing.
     */
    private long mServerTimeStamp;
    private long mClientTimeStamp;
    private boolean mNoMoreNews = false;
    /**
     * When true, new groups are added to the existing card silently, without a card or response
     * event; only loadNewsAsync clears it.
     */
    private boolean mPreLoading = false;

    private String rawquery;
    private String keyword;
    private String channel;

    private final Context mContext = AppContext.getContext();
    private static final int GROUP_SIZE = 20;

    public static NewsActor getInstance(){
        if (instance == null){
            instance =  new NewsActor();
        }
        return instance;
    }

    public void reset(){
        mCardData = null;
        instance = null;
    }

    /**
     * Resets every piece of per-search state before loading, so results from an earlier query
     * never mix into the new card.
     */
    public void loadNewsAsync(String rawquery,String keyword,String channel,boolean withSession,long timeMillis){
        this.rawquery = rawquery;
        this.keyword = keyword;
        this.channel = channel;

        mNoMoreNews = false;
        mPreloadNews.clear();
        mCardData = null;
        mPreLoading = false;
        mServerTimeStamp = timeMillis;
        mClientTimeStamp = System.currentTimeMillis();
        loadNextGroupNews(rawquery,keyword,channel,withSession);
    }

    /**
     * In ASR mode the body carries only the raw query. Otherwise it also carries a QueryInfo
     * holding the keywords.
     */
    private void loadMoreNews(String raw_query,String keywords,boolean useAsr,Callback<TencentNewsJsonBean> callback){
        Request request = new Request();
        if(useAsr){
            request.raw_query = raw_query;

        }else{
            NewsActor.QueryInfo info = new NewsActor.QueryInfo();
            info.keywords = keywords;
            info.only_voice = false;
            request.query_info = info;
            request.raw_query = raw_query;
        }

        String bodyJson = new Gson().toJson(request);
        LogUtils2.logDebug(TAG,"request body json is : "+bodyJson);

        // Estimated server time in seconds. For example, server 1,000,000 ms and client 998,000 ms
        // at load, with the local clock now at 1,003,000, gives 1,005,000 ms, which is 1005.
        long timestamp = (System.currentTimeMillis()+mServerTimeStamp-mClientTimeStamp)/1000;
        // Signature: MD5 of app id + app secret + request body + timestamp (seconds)
        String signature = MD5("YOUR_APP_ID" + "YOUR_APP_SECRET" + bodyJson + timestamp);

        String URL_PREFIX = "https://vi.smartnews.qq.com/v2/open/article_search?appid=YOUR_APP_ID";

        String url = URL_PREFIX + "&timestamp="+timestamp
                + "&sign="+ signature;

        HashMap<String,String> querys = new HashMap<String,String>();
        querys.put("appid","YOUR_APP_ID");
        querys.put("timestamp",String.valueOf(timestamp));
        querys.put("sign",signature);

        // The ASR endpoint also receives the query and paging options as query parameters, asking
        // for 10 results.
        if(useAsr) {
            querys.put("query", raw_query);
            querys.put("num", String.valueOf(10));
            querys.put("rmreaded", "1");
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://vi.smartnews.qq.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TencentNewsInterface tencentNewsInterface = retrofit.create(TencentNewsInterface.class);
        // The call is enqueued, so the callback runs later and never on this thread.
        Call<TencentNewsJsonBean> call = useAsr ?tencentNewsInterface.getNewsByAsr(querys,request)
                :tencentNewsInterface.getNews(querys,request);
        call.enqueue(callback);

    }

    /**
     * The same anonymous callback is reused for follow-up requests, so one group can take several
     * round trips.
     */
    private void loadNextGroupNews(final String rawquery,final String keyword,final String channel,final boolean useAsr){

        loadMoreNews(rawquery, keyword,useAsr, new Callback<TencentNewsJsonBean>() {
                @Override
                public void onResponse(Call<TencentNewsJsonBean> call, Response<TencentNewsJsonBean> response) {
                    if(response != null && response.body() != null
                            && response.body().getNews() != null
                            && response.body().getNews().length != 0){
                        TencentNewsJsonBean bean = response.body();
                        bean.dump();
                        for(TencentNewsJsonBean.Doc n : bean.getNews()){
                            // Articles with an empty abs_s are dropped, but they still count
                            // toward the page-size check below.
                            if(TextUtils.isEmpty(n.abs_s)){
                                continue;
                            }
                            mPreloadNews.add(n);
                        }
                        // A page with fewer than 10 entries is taken as the last page.
                        if(bean.getNews().length<10){
                            mNoMoreNews = true;
                        }
                        // Shows the card once the results are exhausted or at least GROUP_SIZE
                        // articles are buffered; otherwise it fetches again. For example, 12
                        // usable of 12 returned triggers another fetch, and a following page of 8
                        // ends paging with 20 buffered.
                        if(!(!mNoMoreNews && mPreloadNews.size()<GROUP_SIZE)){
                            showNewsCard(keyword, channel);
                        }else{
                            loadMoreNews(rawquery, keyword,useAsr,this);
                        }
                    }else{
                        // A missing or empty body also ends paging. The card step then shows the
                        // not-found text if nothing was buffered.
                        mNoMoreNews = true;
                        showNewsCard(keyword, channel);
                    }
                }
                @Override
                public void onFailure(Call<TencentNewsJsonBean> call, Throwable t) {
                    LogUtils2.logVerbose(TAG,"failure!  "+t.getMessage());
                    // Failure only reports the outcome. No card or text is requested, and any
                    // buffered articles stay in the queue.
                    EventDispatcher.getInstance().onRespone("failure");
                }
            });

    }

    private void showNewsCard(String keyword, String channel) {
        if(mPreloadNews.size()>0) {
            if(mCardData == null) {
                mCardData = new NewsCardData(keyword, channel);
            }

            // Drains the queue into an array so the batch can be sorted and the buffer cleared
            // before the next group arrives.
            TencentNewsJsonBean.Doc[] docs = new TencentNewsJsonBean.Doc[mPreloadNews.size()];
            mPreloadNews.toArray(docs);
            mPreloadNews.clear();
            // Arrays.sort on objects is stable, so articles with a voice summary move first and
            // otherwise keep server order.
            Arrays.sort(docs,new NewsComparator());
            mCardData.addNews(docs);
            if (!mPreLoading) {
                EventDispatcher.getInstance().requestCardView(mCardData);
                EventDispatcher.getInstance().onRespone("success");
            }
        }else{
            if (!mPreLoading) {
                // The not-found message appears only on a foreground load; an empty background
                // preload shows nothing.
                String text = mContext.getString(R.string.news_not_found);
                EventDispatcher.getInstance().requestDisplay(text);
                EventDispatcher.getInstance().onRespone("success");
            }
        }
    }

    public NewsCardData getCardData(){
        return mCardData;
    }

    private String MD5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("utf-8"));
            // The digest is rendered as lowercase hex for the sign parameter.
            byte messageDigest[] = digest.digest();
            return toHex(messageDigest);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0x0f undoes the sign extension of negative bytes. For example, 0xA3
            // gives the high digit 'a' and the low digit '3'.
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    public void preloadNewsIfNeed() {
        if(mCardData == null){
            return;
        }
        // Preloading needs an existing card and more pages on the server, and the card itself
        // decides whether more are needed.
        if(!mNoMoreNews && mCardData.shouldPreloadMore()){
            mPreLoading = true;
            // Preloads always use the ASR request form, whatever form the first load used.
            loadNextGroupNews(rawquery, keyword,channel,true);
        }
    }

    public static class QueryInfo{
        String keywords;
        String news_category;
        String location;
        String date_time;
        String person;
        String srcfrom;
        boolean only_voice;
    }

    public static class Request{
        /**
         * The device uid doubles as the query id.
         */
        String uid = DeviceUtils2.getUid(AppContext.getContext());
        String qid = uid;
        QueryInfo query_info;
        boolean only_voice;
        String raw_query;
        /**
         * Asks for one group, GROUP_SIZE entries, per request.
         */
        String req_num = String.valueOf(GROUP_SIZE);
        String res_from_time;
        String res_end_time;

        boolean rm_readlist = true;
    }

    public static class NewsComparator implements Comparator<TencentNewsJsonBean.Doc>{

        @Override
        public int compare(TencentNewsJsonBean.Doc o1, TencentNewsJsonBean.Doc o2) {
            // A null on either side compares as equal, leaving its position unchanged.
            if(o1 == null || o2 == null){
                return 0;
            }

            if(!TextUtils.isEmpty(o1.voice_summary) && TextUtils.isEmpty(o2.voice_summary)){
                return -1;
            }
            if(!TextUtils.isEmpty(o2.voice_summary) && TextUtils.isEmpty(o1.voice_summary)){
                return 1;
            }
            return 0;

        }
    }
}
