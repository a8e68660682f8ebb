/*
 * Float-card container that adds only a public tag string to BaseCardViewContainer; each
 * constructor passes its arguments straight to the matching base constructor.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;

public class FloatCardViewContainer extends BaseCardViewContainer{

        public String tag = "FloatCardViewContainer";

        public FloatCardViewContainer(Context context) {
            super(context);
        }

        public FloatCardViewContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FloatCardViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
}
