/*
 * Wraps a server response's MusicType list; getData returns the field as is, null when it was
 * never set.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.mentalHealth.bean.MusicType;

import java.util.List;

public class MusicMentalTypeResponse {

    private List<MusicType> data;

    public List<MusicType> getData() {
        return data;
    }
}
