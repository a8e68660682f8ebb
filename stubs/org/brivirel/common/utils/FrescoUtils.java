package org.brivirel.common.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Stand-in for the quick-app engine's FrescoUtils (the engine is not in the tree and no registry
 * serves it): sets up Fresco's image pipeline once, Java-only (the build brings Fresco without its
 * native artifacts), so the engine's and the app's SimpleDraweeViews can be made.
 */
public class FrescoUtils {

    public static synchronized void initialize(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(appContext, config, null, false);
    }

    public static boolean isInitialized() {
        return Fresco.hasBeenInitialized();
    }
}
