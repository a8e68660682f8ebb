package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ApiResult;
import com.hzy.tvmao.interf.IRequestResult;

/**
 * Turns a task's ApiResult into the caller's IRequestResult: code 1 goes to onSuccess with the
 * data, any other code to onFail with the code and message.
 */
public final class CallbackAdapter2 {
    private CallbackAdapter2() {
    }

    public static <T> ControlHandler.RequestCallback wrap(final IRequestResult<T> result) {
        return new ControlHandler.RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onControlResponse(ApiResult apiResult) {
                if (result == null) {
                    return;
                }
                if (apiResult != null && apiResult.isSuccess()) {
                    result.onSuccess(apiResult.getMessage(), (T) apiResult.getData());
                } else {
                    result.onFail(apiResult == null ? 0 : apiResult.getCode(),
                            apiResult == null ? null : apiResult.getMessage());
                }
            }
        };
    }
}
