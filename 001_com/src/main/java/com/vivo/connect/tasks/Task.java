package com.vivo.connect.tasks;

/**
 * 异步任务：结果、错误码与完成、成功、失败监听
 */
public abstract class Task<TResult> {

    public abstract TResult getResult();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Exception getException();

    public abstract int getErrorCode();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
