/*
 * NLU request control: start or cancel, each returning an int status.
 */
package com.vivo.speechsdk.core.portinglayer.service;

public interface NluService {

    int cancel();

    int startNluRequest();

}
