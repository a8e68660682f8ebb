package com.vivo.aisdk.http.decoder;

import org.apache.commons.fileupload.ParameterParser;

import java.util.Map;

/**
 * Splits a Content-Disposition header into its parameters (name, filename), names in lower case.
 */
class ContentDispositionParser extends ParameterParser {

    void init() {
        setLowerCaseNames(true);
    }

    Map<String, String> parse(String contentDisposition) {
        return parse(contentDisposition, ';');
    }
}
