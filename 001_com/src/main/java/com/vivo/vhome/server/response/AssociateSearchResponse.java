/*
 * Holds a reply whose data is a plain array of strings.
 */
package com.vivo.vhome.server.response;

public class AssociateSearchResponse extends BaseResponse {

    public String data[];
}
