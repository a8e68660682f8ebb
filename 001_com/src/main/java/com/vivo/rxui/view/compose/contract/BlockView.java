/*
 * Contract for one unit of ComposeView: its view, whether it is ready, and the params that place
 * it.
 */
package com.vivo.rxui.view.compose.contract;

import android.view.View;

import com.vivo.rxui.view.compose.impl.BlockLayoutParams;

/** ComposeView的基本单元 */
public interface BlockView extends ComposeHost {

    View getView();

    boolean isReady();

    BlockLayoutParams getParams();
}
