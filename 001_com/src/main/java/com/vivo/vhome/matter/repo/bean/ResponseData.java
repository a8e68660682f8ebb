/*
 * Immutable wrapper for a single response payload of any type.
 */
package com.vivo.vhome.matter.repo.bean;

public class ResponseData<T> {

    private final T data;

    public ResponseData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }


}
