package com.vivo.aisdk.cv.api.builder;

/**
 * Stand-in for the CV engine API layer's ResRequestBuilder (the layer is not in the tree and no
 * registry serves it); its setters are those of CvBaseRequestBuilder.
 */
public class ResRequestBuilder extends CvBaseRequestBuilder<ResRequestBuilder> {
}
