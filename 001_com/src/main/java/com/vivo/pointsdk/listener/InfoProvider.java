/*
 * Supplies four string values on request, named first through fourth.
 */
package com.vivo.pointsdk.listener;

public interface InfoProvider {

    String getFirstInfo();

    String getSecondInfo();

    String getThirdInfo();

    String getFourthInfo();


}
