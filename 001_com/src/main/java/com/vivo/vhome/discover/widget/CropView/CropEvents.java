package com.vivo.vhome.discover.widget.CropView;

/**
 * Callbacks for cropping.
 */
public interface CropEvents {

    /**
     * Crop callbacks: onCropStart when cropping begins, onCropEnd when it finishes.
     */
    interface CropListener{
        /**
         * Invoked when the cropping starts
         */
        void onCropStart();

        /**
         * Invoked when the Cropping is done
         */
        void onCropEnd();
    }
}
