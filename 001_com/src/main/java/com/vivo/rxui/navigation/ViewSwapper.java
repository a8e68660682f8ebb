package com.vivo.rxui.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ViewSwapper {

    public Context context;

    public View anchor;
    public View inserted = null;

    public ViewSwapper() {
    }

    public ViewSwapper(Context context) {
        this();
        this.context = context;
    }

    /**
     * Puts the anchor back in view. Does nothing unless the anchor still has a ViewGroup parent
     * and a view was inserted.
     */
    public final ViewSwapper removeInserted() {
        if (anchor != null && (anchor.getParent() instanceof ViewGroup) && (inserted != null)) {
            ((ViewGroup) anchor.getParent()).removeView(inserted);
            inserted = null;
            anchor.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ViewSwapper inflateAndReplace(View anchorTmp, int resId) {
        // Inflated with no root, so the view is unattached and takes the anchor's layout params in
        // replaceWith.
        replaceWith(anchorTmp, View.inflate(context, resId, null));
        return this;
    }

    /**
     * Replaces the anchor view with <tt>viewToReplaceWith</tt>, which takes the anchor's index and
     * layout params in the parent; the anchor is then hidden. Any view inserted earlier is removed first.
     */
    public ViewSwapper replaceWith(View anchorTmp, View viewToReplaceWith) {
        //2.store the anchor info
        this.anchor = anchorTmp;

        // The anchor is stored before this check, so a null anchor also clears the previous one.
        if (this.anchor == null) {
            return this;
        }

        //3. return if the swap anchor is at the top level
        if (!(this.anchor.getParent() instanceof ViewGroup)) {
            return this;
        }

        //4. get the parent information
        ViewGroup parent = (ViewGroup) this.anchor.getParent();
        // Index taken before the add, so the new view takes the anchor's slot and the anchor moves
        // one place later.
        int index = parent.indexOfChild(this.anchor);

        //5. if there is something in the container already, remove it
        if (this.inserted != null) {
            parent.removeView(this.inserted);
        }

        //6. add the new view to the parent at the anchor index
        this.inserted = viewToReplaceWith;
        // The anchor's params object is shared, not copied.
        this.inserted.setLayoutParams(this.anchor.getLayoutParams());
        parent.addView(this.inserted, index);

        //7. hide the anchor view
        if (parent instanceof RelativeLayout) {
            // INVISIBLE keeps the anchor laid out, so siblings placed relative to it in a
            // RelativeLayout keep their position.
            this.anchor.setVisibility(View.INVISIBLE);
        } else {
            this.anchor.setVisibility(View.GONE);
        }

        return this;
    }
}
