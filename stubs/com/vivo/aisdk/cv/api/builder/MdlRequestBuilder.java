package com.vivo.aisdk.cv.api.builder;

/**
 * Stand-in for the CV engine API layer's MdlRequestBuilder (the layer is not in the tree and no
 * registry serves it); its setters are those of CvBaseRequestBuilder.
 */
public class MdlRequestBuilder extends CvBaseRequestBuilder<MdlRequestBuilder> {
}
