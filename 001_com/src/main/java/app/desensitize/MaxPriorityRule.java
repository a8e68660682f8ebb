/*
 * Matches nothing, because findMatches returns null and applyRules skips a null list; only its
 * priority of 1000 differs.
 */
package app.desensitize;

import app.mask.Masker;

import com.vivo.vcodeimpl.desen.DynamicResult;

import java.util.List;

public class MaxPriorityRule extends SensitiveRule {

    public MaxPriorityRule(Masker masker) {
        super(masker);
    }

    @Override
    public int priority() {
        return 1000;
    }

    @Override
    protected List<DynamicResult.Range> findMatches(String original) {
        return null;
    }
}
