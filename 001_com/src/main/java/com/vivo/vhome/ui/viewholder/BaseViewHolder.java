/*
 * Base holder that adds two plain flags to RecyclerView's ViewHolder: enabled, which starts true,
 * and checked, which starts false. Subclasses set them and callers read them back; neither flag
 * changes the view.
 */
package com.vivo.vhome.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "BaseViewHolder";

    private boolean enabled = true;
    private boolean checked = false;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled(){
        return this.enabled;
    }

    public void setChecked(boolean checked){
        this.checked = checked;
    }

    public boolean isChecked(){
        return this.checked;
    }
}
