package com.vivo.connect.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
