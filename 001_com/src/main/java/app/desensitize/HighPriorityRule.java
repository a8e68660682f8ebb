/*
 * Matches nothing, because findMatches returns null and applyRules skips a null list; only its
 * priority of 800 differs.
 */
package app.desensitize;

import app.mask.Masker;

import com.vivo.vcodeimpl.desen.DynamicResult;

import java.util.List;

public class HighPriorityRule extends SensitiveRule {

    public HighPriorityRule(Masker masker) {
        super(masker);
    }

    @Override
    public int priority() {
        return 800;
    }

    @Override
    protected List<DynamicResult.Range> findMatches(String original) {
        return null;
    }
}
