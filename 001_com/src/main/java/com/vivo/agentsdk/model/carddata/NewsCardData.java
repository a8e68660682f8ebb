/*
 * Keeps a growing list of news documents for a card and tracks reading through it in groups of
 * NEWS_GROUP_NUM items. addNews appends documents and calls every registered NewsListener, and
 * filterNoVoiceNews can then prune items that have no voice summary. Group size, group count and
 * the preload check are all computed from the flat document list. The public index fields and
 * mNewsGroup are plain state that callers set and read.
 */
package com.vivo.agentsdk.model.carddata;

import android.text.TextUtils;

import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.web.json.TencentNewsJsonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NewsCardData extends BaseCardData implements Serializable {
    private static final String TAG = "NewsCardData";

    public static final int COMMAND_NONE = 0;

    public static final int COMMAND_READ_PREVIOUS_ITEM = 1;

    public static final int COMMAND_READ_NEXT_ITEM = 2;

    public static final int COMMAND_READ_PREVIOUS_GROUP = 3;

    public static final int COMMAND_READ_NEXT_GROUP = 4;

    public static final int COMMAND_REFRESH = 5;

    public static final int COMMAND_READ_ITEM = 6;

    public static final int COMMAND_READ_PAUSE = 7;

    public static final int COMMAND_READ_PLAY = 8;

    public static final int COMMAND_VIEW_DETAIL = 9;

    public static final int COMMAND_READ_EXIT = 10;

    public static final int COMMAND_REPEAT = 11;

    /**
     * Public and not final, so a change applies to every instance and alters all of the group
     * arithmetic below.
     */
    public static int NEWS_GROUP_NUM = 5;

    /**
     * Listeners run in registration order on the caller's thread, and a listener registered twice
     * is called twice.
     */
    final private ArrayList<NewsListener> mListeners = new ArrayList<NewsListener>();

    private String mKeyword;

    private String mChannel;

    private List<TencentNewsJsonBean.Doc> mNews = new ArrayList<>();

    public int mCurrentItemIndex = 0;

    public int mCurrentGroupIndex = 0;

    public int mCurrentPosition = 0;

    public int lastItemPosition = 4;

    private List<List<TencentNewsJsonBean.Doc>> mNewsGroup = new ArrayList<List<TencentNewsJsonBean.Doc>>();

    private boolean isNewData = true;

    public NewsCardData(String keyword, String channel) {
        super(2);
        this.mKeyword = keyword;
        this.mChannel = channel;
        this.mFullShow = true;
    }

    public String getmKeyword() {
        return mKeyword;
    }

    public void setmKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    /**
     * A null array is ignored with no callback, while an empty array adds nothing but still
     * notifies the listeners. Null entries in the listener list are skipped.
     */
    public void addNews(TencentNewsJsonBean.Doc[] news) {
        if (news != null) {
            mNews.addAll(Arrays.asList(news));
            for (NewsListener listener : mListeners) {
                if(listener != null){
                    listener.onNewsAdded();
                }
            }
        }
    }

    /**
     * Removes documents whose voice_summary is null or empty through the iterator, which avoids a
     * ConcurrentModificationException. Listeners are not told about the removal.
     */
    public void filterNoVoiceNews() {
        Iterator<TencentNewsJsonBean.Doc> iter = mNews.iterator();
        while (iter.hasNext()) {
            TencentNewsJsonBean.Doc doc = iter.next();
            if (TextUtils.isEmpty(doc.voice_summary)) {
                iter.remove();
            }
        }
    }

    public List<TencentNewsJsonBean.Doc> getNews() {
        return mNews;
    }

    public void setmNewsGroup(List<List<TencentNewsJsonBean.Doc>> newsGroup) {
        this.mNewsGroup = newsGroup;
    }

    public List<List<TencentNewsJsonBean.Doc>> getmNewsGroup() {
        return mNewsGroup;
    }

    public void setCurrentGroupIndex(int groupIndex) {
        this.mCurrentGroupIndex = groupIndex;
    }

    public int getCurrentGroupIndex() {
        return mCurrentGroupIndex;
    }

    public void setCurrentItemIndex(int index) {
        this.mCurrentItemIndex = index;
    }

    public int getCurrentItemIndex() {
        return mCurrentItemIndex;
    }

    public void setmCurrentPosition(int position) {
        this.mCurrentPosition = position;
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * With 12 documents and 5 per group, groupnum is 2 and leaveNum is 2, so groups 0 and 1 report
     * 5 and group 2 reports 2. Any index at or past groupnum returns leaveNum, which is 0 when
     * there are 10 documents.
     */
    public int getCurrentGroupSize() {
        int groupnum = mNews.size() / NEWS_GROUP_NUM;
        int leaveNum = mNews.size() % NEWS_GROUP_NUM;
        if (mCurrentGroupIndex < groupnum) {
            return NEWS_GROUP_NUM;
        } else {
            return leaveNum;
        }
    }

    /**
     * Rounds up, so 12 documents give 3 groups, 10 give 2 and none give 0.
     */
    public int getGroupCount() {
        int groupnum = mNews.size() / NEWS_GROUP_NUM;
        int leaveNum = mNews.size() % NEWS_GROUP_NUM;
        return groupnum + (leaveNum > 0 ? 1 : 0);
    }

    public void setlastItemPosition(int position) {
        this.lastItemPosition = position;
    }

    public int getlastItemPosition() {
        return lastItemPosition;
    }

    public void setIsNewData(boolean isNew) {
        isNewData = isNew;
    }

    public boolean getIsNewData() {
        return isNewData;
    }

    /**
     * True when the current group plus those after it number at most two. With 3 groups, index 0
     * gives 3 and false, while index 1 gives 2 and true. An empty list gives 0 and true.
     */
    public boolean shouldPreloadMore() {
        int groupCount = getGroupCount();
        LogUtils2.logVerbose(TAG,"size: "+mNews.size()+" currentgroup: "+mCurrentGroupIndex);
        return groupCount - mCurrentGroupIndex <= 2;
    }

    public void registerLisenter(NewsListener listener){
        mListeners.add(listener);
    }

    public void unRegisterLisenter(NewsListener listener){
        mListeners.remove(listener);
    }

    public interface NewsListener{
        void onNewsAdded();
    }
}
