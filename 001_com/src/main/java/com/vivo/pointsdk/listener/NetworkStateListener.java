package com.vivo.pointsdk.listener;

public interface NetworkStateListener {
}
