/*
 * A BlockView that holds child blocks, which ComposeView asks to collect them into one flat list
 * under a parent spec.
 */
package com.vivo.rxui.view.compose.contract;

import com.vivo.rxui.view.compose.impl.BlockLayoutParams;
import com.vivo.rxui.view.compose.impl.BlockSpec;

import java.util.ArrayList;

/** @see com.vivo.rxui.view.compose.ComposeView */
public interface ComposeGroup extends BlockView {

    /** 收集当前布局中child所有的BlockView */
    void collectBlocks(ArrayList<BlockView> list, BlockSpec parentSpec);

    /** 返回当前布局中child的BlockView */
    BlockView getBlock(int index);

    /**
     * Returns null unless overridden, so code reading a group's params gets no spec from it.
     */
    @Override
    default BlockLayoutParams getParams() {
        return null;
    }
}
