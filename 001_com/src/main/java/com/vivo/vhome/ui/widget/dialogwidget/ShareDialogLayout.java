/*
 * Builds a share sheet for an operation card: a horizontal row of share targets, a copy-link entry
 * and a "more" entry. The row is filled once, at construction, from the targets whose apps
 * ShareHelper reports as installed. Each item's count is a target code that the click handler
 * switches on. On every share the item is first passed to OnItemShareListener. Then the card's
 * redirect URL, title and subtitle go to the WeChat, Weibo or Tencent SDK object fetched from
 * ShareSdkHelper. The context must be an Activity, because Weibo, QQ, Qzone and the "more" chooser
 * cast it to one.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.vivo.vhome.R;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.share.ShareHelper;
import com.vivo.vhome.share.ShareItem;
import com.vivo.vhome.share.ShareSdkHelper;
import com.vivo.vhome.ui.adapter.ShareAdapter;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShareDialogLayout extends RelativeLayout {

    private static final String TAG = "ShareDialogLayout";

    private Context context = null;

    private RelativeLayout shareDialogContainer;
    private RecyclerView recyclerView = null;
    private LinearLayout copyLinkLayout = null;
    private LinearLayout moreLayout = null;
    private ShareAdapter shareAdapter;
    private OperationCardInfo cardInfo;
    /**
     * Items in display order. The count values 0 to 4 identify the target; 5 and 6 are used only
     * for "more" and copy link.
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    private IWXAPI wxApi;
    private Tencent qqApi;
    private IWBAPI weiboApi;
    /**
     * Told about each tapped target before its share call. It may be null.
     */
    public OnItemShareListener listener;
    /**
     * Passed unchanged to the system share helper by the "more" entry.
     */
    private String from;

    public ShareDialogLayout(OperationCardInfo cardInfo,
                             OnItemShareListener listener,
                             Context context) {
        this(cardInfo, listener, context, null);
    }

    public ShareDialogLayout(OperationCardInfo cardInfo,
                             OnItemShareListener listener,
                             Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.cardInfo = cardInfo;
        this.listener = listener;

        // The channel list is filled before initViews, because the adapter is built from
        // shareItems there.
        initShareChannels();
        initViews();
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private void initShareChannels() {
        wxApi = ShareSdkHelper.getWxApi(context);
        qqApi = ShareSdkHelper.getTencentApi(context);
        weiboApi = ShareSdkHelper.getWeiboApi(context);
        // The list is only non-empty if this runs a second time; clearing it stops duplicates.
        if (shareItems.size() > 0) {
            shareItems.clear();
        }

        // The two WeChat items share one installed check, as do the two QQ items. An app that is
        // not installed adds no items.
        if (ShareHelper.isAppInstalled(1)) {
            ShareItem wechatItem = new ShareItem();
            wechatItem.setType(R.drawable.icon_wechat_share);
            wechatItem.setLabel(context.getString(R.string.shared_to_wechat));
            wechatItem.setCount(0);
            shareItems.add(wechatItem);

            ShareItem friendItem = new ShareItem();
            friendItem.setType(R.drawable.icon_wechat_circle_share);
            friendItem.setLabel(context.getString(R.string.shared_to_friends));
            friendItem.setCount(1);
            shareItems.add(friendItem);
        }

        if (ShareHelper.isAppInstalled(4)) {
            ShareItem weiboItem = new ShareItem();
            weiboItem.setType(R.drawable.icon_sina_share);
            weiboItem.setLabel(context.getString(R.string.shared_to_weibo));
            weiboItem.setCount(2);
            shareItems.add(weiboItem);
        }

        if (ShareHelper.isAppInstalled(2)) {
            ShareItem qqItem = new ShareItem();
            qqItem.setType(R.drawable.icon_qq_share);
            qqItem.setLabel(context.getString(R.string.shared_to_qq));
            qqItem.setCount(3);
            shareItems.add(qqItem);

            ShareItem spaceItem = new ShareItem();
            spaceItem.setType(R.drawable.icon_qq_zone_share);
            spaceItem.setLabel(context.getString(R.string.shared_to_qq_space));
            spaceItem.setCount(4);
            shareItems.add(spaceItem);
        }
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share, this);
        shareDialogContainer = findViewById(R.id.share_dialog_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        copyLinkLayout = rootView.findViewById(R.id.share_copy_link_layout);
        moreLayout = rootView.findViewById(R.id.share_more_layout);
        // Makes a transient item with count 5 just for the listener, then opens the system chooser
        // with plain text.
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareItem moreItem = new ShareItem();
                moreItem.setType(R.drawable.icon_more_share);
                moreItem.setLabel(context.getString(R.string.more));
                moreItem.setCount(5);
                setOnItemShare(moreItem);
                com.vivo.vhome.utils.ShareHelper shareHelper = new com.vivo.vhome.utils.ShareHelper.Builder((Activity) context)
                        .setMimeType("text/plain")
                        .setChooserTitle(context.getString(R.string.store_share))
                        .build();
                shareHelper.share(from, cardInfo);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Taps are dispatched on the item's count; the mapping matches the counts set in
        // initShareChannels.
        shareAdapter = new ShareAdapter(context, shareItems, new ShareAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(ShareItem item) {

                try {
                    // Any count outside 0 to 4 falls through and does nothing.
                    switch (item.getCount()) {
                        case 0:
                            setOnItemShare(item);
                            shareToWechatSession(cardInfo.getRedirectUrl(), cardInfo.getTitle(), cardInfo.getSubTitle());
                            break;
                        case 1:
                            setOnItemShare(item);
                            shareToWechatTimeline(cardInfo.getRedirectUrl(), cardInfo.getTitle(), cardInfo.getSubTitle());
                            break;
                        case 2:
                            setOnItemShare(item);
                            shareToWeibo(cardInfo.getRedirectUrl(), cardInfo.getTitle(), cardInfo.getSubTitle());
                            break;
                        case 3:
                            setOnItemShare(item);
                            Bundle params = new Bundle();
                            params.putString("title", cardInfo.getTitle());
                            params.putString("summary", cardInfo.getSubTitle());
                            params.putString("targetUrl", cardInfo.getRedirectUrl());
                            // QQ and Qzone get the same app name: a fixed prefix plus the app_name
                            // string.
                            params.putString("appName",  "Nimbus · " + context.getString(R.string.app_name));
                            params.putInt("req_type", 1);
                            shareToQq(params);
                            break;
                        case 4:
                            setOnItemShare(item);
                            // Only the Qzone bundle carries an image URL list, with a single
                            // entry.
                            ArrayList<String> imageUrls = new ArrayList<>();
                            imageUrls.add("https://static.example/share/icon.png");
                            Bundle bundle = new Bundle();
                            bundle.putInt("req_type", 1);
                            bundle.putString("title", cardInfo.getTitle());
                            bundle.putString("summary", cardInfo.getSubTitle());
                            bundle.putString("targetUrl", cardInfo.getRedirectUrl());
                            bundle.putString("appName", "Nimbus · " + context.getString(R.string.app_name));
                            bundle.putStringArrayList("imageUrl", imageUrls);
                            shareToQzone(bundle);
                            break;
                    }
                } catch (Exception e) {
                    VHomeLog.logErrorWithTag(TAG, "[itemclick] e: " + e);
                }
            }
        });
        recyclerView.setAdapter(shareAdapter);
    }


    /**
     * Copy link has no handler of its own. Tag 6 lets the caller's listener tell this view apart
     * from others it handles.
     */
    public void setClickListener(OnClickListener listener) {
        copyLinkLayout.setTag(6);
        copyLinkLayout.setOnClickListener(listener);
    }

    /**
     * Does nothing when listener is null.
     */
    public void setOnItemShare(ShareItem itemShare) {
        if (listener != null) {
            listener.onItemShare(itemShare);
        }
    }

    /**
     * The thumbnail is the app icon scaled to 150x150 with filtering. Each bitmap is recycled once
     * it has been used: the original after scaling, the scaled one after compressing.
     */
    private void shareWebpageToWx(String webpageUrl, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = BitmapUtils.compressToBytes(thumbBmp, true);
        thumbBmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a new transaction id built from the current time.
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * A null type gives just the millisecond count. "webpage" gives "webpage" followed by that
     * count.
     */
    private String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends both a webpage object and a separate image object, each decoded from the app icon.
     */
    private void shareWebpageToWeibo(String linkUrl, String title, String subTitle) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = UUID.randomUUID().toString();
        // The title and subtitle are joined with no separator after the hashtag prefix.
        mediaObject.title = "#Nimbus" + context.getString(R.string.app_name) + "# " + title + subTitle;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        ByteArrayOutputStream boas = null;
        try {
            boas = new ByteArrayOutputStream();
            // The thumbnail is JPEG at quality 85. If compressing throws, thumbData is left unset
            // and the share still goes ahead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, boas);
            mediaObject.thumbData = boas.toByteArray();
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[OperationDetailActivity] e: " + e);
        } finally {
            // Closed whether or not compressing succeeded.
            IoUtils.closeQuietly(boas);
        }

        mediaObject.actionUrl = linkUrl;
        mediaObject.defaultText = "";
        weiboMessage.mediaObject = mediaObject;

        ImageObject imageObject = new ImageObject();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        imageObject.setImageData(bmp);
        weiboMessage.imageObject = imageObject;
        weiboApi.shareMessage((Activity) context, weiboMessage, true);
    }

    private void shareToWechatSession(String linkUrl, String title, String subTitle) {
        shareWebpageToWx(linkUrl, title, subTitle, SendMessageToWX.Req.WXSceneSession);
    }

    private void shareToWechatTimeline(String linkUrl, String title, String subTitle) {
        shareWebpageToWx(linkUrl, title, subTitle, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareToWeibo(String linkUrl, String title, String subTitle) {
        shareWebpageToWeibo(linkUrl, title, subTitle);
    }

    /**
     * Nothing is sent when no Tencent API object was returned. SDK exceptions are logged.
     */
    private void shareToQq(Bundle params) {
        if (qqApi != null){
            try {
                qqApi.shareToQQ((Activity) context, params, null);
            } catch (Exception e) {
                VHomeLog.logErrorWithThrowable(TAG, "[doShareToQQ], e = ", e);
            }
        }
    }

    /**
     * Same guard and logging as shareToQq, but sent to Qzone with the bundle built for count 4.
     */
    private void shareToQzone(Bundle params) {
        if (qqApi != null){
            try {
                qqApi.shareToQzone((Activity) context, params, null);
            } catch (Exception e) {
                VHomeLog.logErrorWithThrowable(TAG, "[doShareToQzone], e = ", e);
            }

        }
    }

    /**
     * Invoked from setOnItemShare for every target, including the "more" entry.
     */
    public interface OnItemShareListener {
        void onItemShare(ShareItem item);
    }

}
