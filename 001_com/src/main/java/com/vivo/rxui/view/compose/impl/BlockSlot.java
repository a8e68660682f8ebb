/*
 * Points a spec at the params of another block, found by index in a group, so the pointing spec
 * reads that block's fractions.
 */
package com.vivo.rxui.view.compose.impl;

import com.vivo.rxui.view.compose.contract.BlockView;
import com.vivo.rxui.view.compose.contract.ComposeGroup;

/** 指向某个ComposeGroup中第index个child的BlockSpec */
public class BlockSlot {
    /** index of child contentView */
    public int index;
    /** container of index child contentView */
    public ComposeGroup compose;

    public BlockSpec getSpec() {
        // Returns null when no group is set or when the group has no block at the index.
        if (compose != null) {
            BlockView block = compose.getBlock(index);
            if (block != null) {
                return block.getParams().block;
            }
        }
        return null;
    }
}
