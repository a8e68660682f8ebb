package com.vivo.agent.interact;

import android.os.Bundle;

/**
 * A request that lets the user pick among options; the result arrives in onChoiceResult.
 */
public abstract class ChoiceRequest extends InteractRequest {

    public void onChoiceResult(boolean finished, Option[] selections, Bundle result) {
    }
}
