/*
 * Relative layout that, once inflated from XML, caches its translation content area and its
 * go-to-translation text view.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;

public class OpenTranslationFullView extends RelativeLayout {
    private Context context;
    private boolean expanded = false;
    private RelativeLayout translationContent;
    private TextView goTranslationText;

    public OpenTranslationFullView(Context context) {
        super(context);
        this.context = context;
    }

    public OpenTranslationFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OpenTranslationFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Children exist only after inflation, so the lookups run here; a view built purely in code
     * never gets this call and both fields stay null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        translationContent = (RelativeLayout) findViewById(R.id.open_translation_content);
        goTranslationText = (TextView) findViewById(R.id.go_translation_text);
    }
}
