/*
 * Runs one resource query: execute reads resType and resId from the request params, picks the
 * matching OnlineApi call and passes it a CallbackWrapper from createTask. The wrapper carries the
 * timeout and request id, and is kept in the task field so onCancel can mark it cancelled. Results
 * come back through notifySuccessResponse or notifyError, with 300 for bad parameters and 402 for
 * a timeout.
 */
package com.vivo.aisdk.resource;

import android.text.TextUtils;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.base.request.BaseRequest2;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.PendingException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.online.OnlineApi;
import com.vivo.aisdk.online.OnlineApiClient;
import com.vivo.aisdk.support.AiLogger;

public final class ResourceRequest extends BaseRequest2 {
    protected OnlineApi api = new OnlineApiClient();
    protected CallbackWrapper task;

    protected ResourceRequest(ResourceRequestFactory requestBuilder) {
        super(requestBuilder);
    }

    @Override
    protected final void execute() {
        try {
            // 校验参数
            String resType = params.get("resType");
            if (TextUtils.isEmpty(resType)) {
                notifyError(300);
                return;
            }

            String resId = params.get("resId");
            // medicineBanner is the only type that needs no resId. ad, jdUrl, medicine and any
            // other type report error 300 when resId is empty; for example, resType "ad" with no
            // resId stops here.
            switch (resType) {
                case "ad":
                    if (TextUtils.isEmpty(resId)) {
                        notifyError(300);
                        return;
                    } else {
                        api.getAdRes(createTask(resId));
                        break;
                    }
                case "jdUrl":
                    if (TextUtils.isEmpty(resId)) {
                        notifyError(300);
                        return;
                    } else {
                        api.getJdUrl(createTask(resId));
                        break;
                    }
                case "medicine":
                    if (TextUtils.isEmpty(resId)) {
                        notifyError(300);
                        return;
                    } else {
                        api.recognizeMedicine(createTask(resId));
                        break;
                    }
                case "medicineBanner":
                    api.getBanner(createTask());
                    break;
                // Types not listed above go to the generic getRes call.
                default:
                    if (TextUtils.isEmpty(resId)) {
                        notifyError(300);
                        return;
                    } else {
                        api.getRes(createTask(resId));
                        break;
                    }
            }
        } catch (PendingException e) {
            AiLogger.warnWithTag(tag, "pending error = " + e);
        } catch (AISdkInnerException e) {
            AiLogger.warnWithTag(tag, "sdkInner error = " + e);
        } catch (ServerErrorException e) {
            AiLogger.warnWithTag(tag, "server error = " + e);
        }
    }

    /**
     * args are forwarded to the wrapper as the call's arguments, such as the resId; the banner
     * call passes an empty list.
     */
    private CallbackWrapper createTask(Object...args) {
        task = new CallbackWrapper(new Callback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Pending message 1 is removed from the work handler before the result is
                // delivered.
                workHandler.removeMessages(1);

                // A result is delivered only when apiType is 218, and it is then cast to String;
                // for any other api type nothing is sent from here.
                if (apiType == 218) {
                    String content = (String) result;
                    notifySuccessResponse(content);
                }
            }

            @Override
            public void onError(int error) {
                notifyError(error);
            }
        }, timeout, args);

        task.setTag(getRequestId());

        return task;
    }

    @Override
    protected final void onTimeout() {
        notifyError(402);
    }

    @Override
    protected final void onCancel() {
        // A cancel that comes before execute has created a task does nothing.
        if (task != null) {
            task.markCancelled();
        }
    }

    @Override
    protected final void onRelease() {
        AiLogger.warnWithTag(tag, "onFinished");
    }
}
