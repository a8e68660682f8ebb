/*
 * Gives HttpClient.request the generic type List<SpList.Sp>, so fetchControllerSp receives the
 * response data as that list.
 */
package com.hzy.tvmao.recognize;

import com.hzy.tvmao.utils.json.TypeReference;
import com.seldeno.app.data.SpList;

import java.util.List;

class SpListTypeReference extends TypeReference<List<SpList.Sp>> {
    final RemoteRecognizer recognizer;

    SpListTypeReference(RemoteRecognizer recognizer) {
        this.recognizer = recognizer;
    }
}
