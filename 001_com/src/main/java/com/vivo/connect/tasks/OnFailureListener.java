package com.vivo.connect.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
