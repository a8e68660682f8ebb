/*
 * Turns a chat scene item into the assistant's response. buildCommand either asks the NLG text
 * directly for executable items, resolves a confirm or cancel reply, or hands the item to
 * processCommand. processCommand fills the appellation placeholder in the NLG, then branches on
 * the intent: it launches a deep-link activity, shows a confirm dialog or dials a hotline, builds
 * a chat card, or turns "{link}" tags into clickable spans through createSpannableString. The last
 * non-confirm item is kept in mLastSceneItem so that a later confirm reply can replay it. Most
 * paths end by reporting "success" or "failure" through EventDispatcher.onRespone.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.ChatCardData;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.view.span.URLNoUnderLineSpan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatCommandBuilder extends CommandBuilder {
    private final String TAG = "ChatCommandBuilder";
    /**
     * Matches each "{link...}" tag non-greedily, so "a {link1} b {link2}" yields two separate
     * matches rather than one spanning from the first brace to the last.
     */
    private final String LINK_REGEX = "\\{link.+?\\}";
    /**
     * Most recent item that was not a confirm reply; read when the user accepts a customer-service
     * dialog, so the original item's NLG and slots are reused.
     */
    private LocalSceneItem mLastSceneItem;
    public ChatCommandBuilder(Context context) {
        super(context);
    }

    /**
     * Left empty; all chat handling goes through buildCommand.
     */
    @Override
    public void generateCommand(LocalSceneItem sceneItem, String intent) {

    }

    @Override
    public void buildCommand(LocalSceneItem sceneItem, String intent) {
        // Passes an empty intentApp; the three-argument overload never reads it.
        buildCommand(sceneItem, intent, "");
    }

    @Override
    public void buildCommand(LocalSceneItem sceneItem, String intent, String intentApp) {
        String newIntent = sceneItem.getAction();
        final String nlg = sceneItem.getNlg().get("text");
        // Executable "1" means the NLG is only asked through requestAsk and reported as success,
        // with no intent-specific handling.
        if ("1".equals(sceneItem.getExecutable())) {
            EventDispatcher.getInstance().requestAsk(nlg);
            EventDispatcher.getInstance().onRespone("success");
        } else {
            LogUtils2.logDebug(TAG, "pkg : " + mPackageName + " ; intent : " + intent + " ; newIntent : " + newIntent);
            // A "client.confirm" action is the user's answer to an earlier dialog; a "confirm"
            // slot of "1" means the user accepted.
            if ("client.confirm".equals(newIntent)) {
                String status = sceneItem.getSlot().get("confirm");
                if ("1".equals(status)) {//点击确认
                    if ("chat.customer_service".equals(intent)) {
                        // Replays the stored item with isJumpDirect true, so processCommand dials
                        // straight away instead of asking again. This depends on mLastSceneItem
                        // having been set by an earlier call.
                        processCommand(intent, mLastSceneItem.getNlg().get("text"), true, mLastSceneItem);
                    } else {
                        // An acceptance for any other intent is handled the same way as a decline:
                        // the cancel text is shown.
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.select_cancel));
                        EventDispatcher.getInstance().onRespone("success");
                    }
                } else {
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.select_cancel));
                    EventDispatcher.getInstance().onRespone("success");
                }
            } else {
                // Saved before processing, so a confirm dialog raised inside processCommand can
                // later be resolved against this item.
                mLastSceneItem = sceneItem;
                processCommand(intent, nlg, false ,sceneItem);
            }
        }
    }

    private void processCommand(String intent, String nlg, boolean isJumpDirect, LocalSceneItem sceneItem) {
        LogUtils2.logDebug(TAG, "processCommand : " + intent
                + " ; " + sceneItem.getSlot() + ", nlg :" + nlg);
        // The stored appellation falls back to the R.string.none text when nothing is saved.
        final String intelligentAppellation = (String)PreferenceUtil.getValue(AppContext.getContext(),
                "agent_appellation", AppContext.getContext().getString(R.string.none));
        // NLG占位符替换
        if (!TextUtils.isEmpty(nlg)) {
            // With an empty appellation, "[$$]" is removed and any run of punctuation left after a
            // comma collapses to one comma. For example, "你好，[$$]，在吗" becomes "你好，，在吗" and then
            // "你好，在吗".
            if (TextUtils.isEmpty(intelligentAppellation)) {
                nlg = nlg.replace("[$$]", "");
                nlg = nlg.replaceAll("，[，。,.]+", "，");
                nlg = nlg.replaceAll(",[，。,.]+", "，");
            }
            String realAppellation = intelligentAppellation;
            // Long appellations are cut to their first 10 characters, so a 12-character name keeps
            // only characters 0 to 9.
            if (!TextUtils.isEmpty(realAppellation) && realAppellation.length() > 10) {
                realAppellation = realAppellation.substring(0, 10);
            }
            if (!TextUtils.isEmpty(realAppellation)) {
                // The literal "无" appellation is treated like having none, and the placeholder is
                // just removed.
                if (realAppellation.equals("无")) {
                    nlg = nlg.replace("[$$]", "");
                } else {
                    nlg = nlg.replace("[$$]", realAppellation);
                }
                nlg = nlg.replaceAll("，[，。,.]+", "，");
                nlg = nlg.replaceAll(",[，。,.]+", "，");
            }
            // Drops one leading comma left when the placeholder opened the sentence: "[$$]，你好"
            // becomes "，你好" and then "你好".
            if (nlg.startsWith("，") || nlg.startsWith(",")) {
                nlg = nlg.substring(1);
            }
        } else {
            // An empty NLG never reaches the intent branches; it shows the "cannot execute" text
            // and reports failure.
            EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.intent_cannot_execute));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }

        if ("chat.customer_service".equals(intent)) {
            String service = sceneItem.getSlot().get("service");
            // On the first pass for after-sale service, a confirm dialog is shown and the method
            // returns without onRespone. The confirm reply re-enters through buildCommand with
            // isJumpDirect true, which reports success and then dials.
            if ("after_sale_service".equals(service)) {
                if (isJumpDirect) {
                    EventDispatcher.getInstance().onRespone("success");
                    GlobalUtils.callPhone(AppContext.getContext(), "4000000000", AppContext.getContext().getString(R.string.global_call_hotline));
                    return;
                } else {
                    GlobalUtils.requestConfirmDialog(intent, "", nlg);
                    return;
                }
            } else {
                // Other customer-service values open a "space" scheme deep link with query id 4 in
                // the package set below, then display the NLG.
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                Uri uri = new Uri.Builder()//用来构建Uri
                        .scheme("space")//设置scheme
                        .authority("vendor.example")//设置authority
                        .path("main")
                        .appendQueryParameter("id", "4")//设置查询参数,自动经过转义
                        .build();
                intent2.setPackage("com.vivo.space");
                intent2.setData(uri);
                // CLEAR_TASK only takes effect together with NEW_TASK, so the target app's task is
                // cleared and the deep-link activity starts fresh.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent2);
                EventDispatcher.getInstance().requestDisplay(nlg);
            }
        } else if ("chat.phone_purchase".equals(intent)) {
            // Same launch as the customer-service branch, differing only in query id 2.
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            Uri uri = new Uri.Builder()//用来构建Uri
                    .scheme("space")//设置scheme
                    .authority("vendor.example")//设置authority
                    .path("main")
                    .appendQueryParameter("id", "2")//设置查询参数,自动经过转义
                    .build();
            intent2.setPackage("com.vivo.space");
            intent2.setData(uri);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent2);
            EventDispatcher.getInstance().requestDisplay(nlg);
        } else if ("chat.manual_intervention".equals(intent)) {
            // Manual intervention shows a ChatCardData card when any of audio fileUrl, link or
            // image is present; otherwise it shows the NLG alone as plain text.
            if (sceneItem.getSlot() != null) {
                final String audioStr = sceneItem.getSlot().get("audio");
                String directLink = sceneItem.getSlot().get("link");
                String imgUrl = sceneItem.getSlot().get("image");
                LogUtils2.logDebug(TAG, "processCommand : " + audioStr +
                        " ; nlg : " + nlg + ", link :" + directLink);
                // 有可能是音频响应
                if (!TextUtils.isEmpty(audioStr)) {
                    try {
                        // The audio slot holds a JSON object, and only its "fileUrl" is used. A
                        // parse error is swallowed, so nothing is displayed for this item but
                        // success is still reported at the end.
                        JSONObject jsonObject = new JSONObject(audioStr);
                        String audioUrl = jsonObject.optString("fileUrl");
                        LogUtils2.logDebug(TAG, "processCommand audioUrl : " + audioUrl);
                        if (TextUtils.isEmpty(audioUrl) && TextUtils.isEmpty(directLink)
                                && TextUtils.isEmpty(imgUrl)) {
                            if (!TextUtils.isEmpty(nlg)) {
                                EventDispatcher.getInstance().requestDisplay(nlg);
                            }
                        } else {
                            EventDispatcher.getInstance().requestCardView(new ChatCardData(audioUrl,
                                    imgUrl, directLink, nlg));
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // 图文响应
                    if (TextUtils.isEmpty(directLink) && TextUtils.isEmpty(imgUrl)) {
                        // 纯文本响应
                        if (!TextUtils.isEmpty(nlg)) {
                            EventDispatcher.getInstance().requestDisplay(nlg);
                        }
                    } else {
                        // No audio slot here, so the card is built with a null audio URL.
                        EventDispatcher.getInstance().requestCardView(new ChatCardData(
                                null, imgUrl, directLink, nlg));
                    }
                }
            } else {
                if (!TextUtils.isEmpty(nlg)) {
                    EventDispatcher.getInstance().requestDisplay(nlg);
                }
            }
        } else if ("chat.query_answer".equals(intent)) {
            if (!TextUtils.isEmpty(nlg)) {
                //这里需要在这里对{link} 这种标签进行转为超链
                String directLink = sceneItem.getSlot().get("direct_link");
                if (!TextUtils.isEmpty(directLink)) {
                    EventDispatcher.getInstance().onRespone("success");
                    PayloadDispatcher.dispatchPayload(PayloadFactory.openUrlWithText(directLink, nlg));
                    return;
                }
                // "links" is a JSON array of URLs, paired in order with the {link} tags. A
                // malformed array is logged and then treated as having no links.
                String linksStr = sceneItem.getSlot().get("links");
                JSONArray jsonArray = null;
                if (!TextUtils.isEmpty(linksStr)) {
                    try {
                        jsonArray = new JSONArray(linksStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils2.logDebug(TAG, "jsonArray : " + jsonArray);
                SpannableString spannableString = createSpannableString(nlg, LINK_REGEX,
                        AppContext.getContext().getString(R.string.chat_see_more), jsonArray);

                // The spoken NLG has its tags stripped, while the displayed text has each tag
                // replaced by the "see more" label with a link span.
                EventDispatcher.getInstance().requestNlg(nlg.replaceAll(LINK_REGEX, ""), true);
                EventDispatcher.getInstance().requestSpanDisplay(spannableString);
                EventDispatcher.getInstance().onRespone("success");
                // Returns here so the shared success report at the end of the method is not sent a
                // second time.
                return;
            } else {
                final String directLink = sceneItem.getSlot().get("direct_link");
                if (!TextUtils.isEmpty(directLink)) {
                    EventDispatcher.getInstance().onRespone("success");
                    PayloadDispatcher.dispatchPayload(PayloadFactory.openUrlWithText(directLink, nlg));
                    return;
                }

                if (!TextUtils.isEmpty(nlg)) {
                    EventDispatcher.getInstance().requestDisplay(nlg.replaceAll(LINK_REGEX, ""));
                }
                EventDispatcher.getInstance().onRespone("success");
            }
        } else {
            // For any other intent, the NLG is shown if present; otherwise the "content" slot is
            // shown when the slot map exists.
            if (!TextUtils.isEmpty(nlg)) {
                EventDispatcher.getInstance().requestDisplay(nlg);
            } else {
                if (sceneItem.getSlot() != null) {
                    final String content = sceneItem.getSlot().get("content");
                    if (!TextUtils.isEmpty(content)) {
                        EventDispatcher.getInstance().requestDisplay(content);
                    }
                }
            }
        }
        // Shared success report for the branches above that do not return early.
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Replaces each tag matched by replaceLink with target and drops one trailing newline. Then
     * the i-th occurrence of target gets a URL span for jsonArray's i-th entry plus a background
     * colour. For example, "A {link1} B {link2}" with target "more" becomes "A more B more", with
     * spans over 2 to 6 and 9 to 13.
     */
    private SpannableString createSpannableString(String text, String replaceLink, String target,
                                                  JSONArray jsonArray) {
        SpannableString spannableString;
        // A null or empty array means the tags are simply removed and a span-free SpannableString
        // is returned.
        if (jsonArray == null || jsonArray.length() <= 0) {
            String nlg1 = null;
            nlg1 = text.replaceAll(replaceLink, "");
            if (nlg1.endsWith("\n")) {
                nlg1 = nlg1.substring(0, nlg1.length() - "\n".length());
            }
            spannableString = new SpannableString(nlg1);
            return spannableString;
        }
        int explanSize = target.length();
        String nlg1 = text.replaceAll(replaceLink, target);
        if (nlg1.endsWith("\n")) {
            nlg1 = nlg1.substring(0, nlg1.length() - "\n".length());
        }
        spannableString = new SpannableString(nlg1);
        int startIndex = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each search starts after the previous label, so every label is paired with at most
            // one URL.
            int index = nlg1.indexOf(target, startIndex);
            // 链接数多于文本中的占位符
            if (index < 0) {
                // URLs beyond the number of labels are ignored, and labels beyond the number of
                // URLs stay plain text.
                break;
            }
            try {
                String link = jsonArray.getString(i);
                URLNoUnderLineSpan urlNoUnderLineSpan = new URLNoUnderLineSpan(link);
                spannableString.setSpan(urlNoUnderLineSpan, index, index + explanSize,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // ARGB colour with full alpha, covering the same range as the link span.
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(0xFF2999f9);
                spannableString.setSpan(backgroundColorSpan, index, index + explanSize,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Advances even when reading the entry failed, so later URLs still pair with later
            // labels.
            startIndex = index + explanSize;

        }
        return spannableString;
    }
}
