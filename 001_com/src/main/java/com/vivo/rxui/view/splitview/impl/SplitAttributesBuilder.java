package com.vivo.rxui.view.splitview.impl;

import com.vivo.rxui.view.splitview.api.SplitAttributes;

/**
 * Builds the split attributes from a split view's xml attributes: a pad splits when padSplit is
 * set, other devices when landscapeSplit (a fixed width) is; the landscape proportion is the width
 * ratio, the portrait one the height ratio. A named strategy class replaces {@link SplitStrategy}.
 */
public class SplitAttributesBuilder {

    private final StrategyParams params = new StrategyParams();

    public SplitAttributesBuilder setLandscapeSplit(boolean landscapeSplit) {
        params.setFixedWidth(landscapeSplit);
        return this;
    }

    public SplitAttributesBuilder setPadSplit(boolean padSplit) {
        params.setVisible(padSplit);
        return this;
    }

    public SplitAttributesBuilder setLandscapeSplitProportion(float proportion) {
        params.setRatioWidth(proportion);
        return this;
    }

    public SplitAttributesBuilder setPortraitSplitProportion(float proportion) {
        params.setRatioHeight(proportion);
        return this;
    }

    public SplitAttributesBuilder setSplitStrategy(String strategyClassName) {
        params.setStrategyClassName(strategyClassName == null ? "" : strategyClassName);
        return this;
    }

    public SplitAttributes build() {
        return params.createStrategy();
    }
}
