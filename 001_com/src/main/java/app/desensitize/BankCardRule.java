/*
 * Finds runs of 19 or 16 digits in a node's text and pairs each match's position with the masker's
 * replacement, at priority 500.
 */
package app.desensitize;

import app.mask.Masker;

import com.vivo.vcodeimpl.desen.DynamicResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankCardRule extends SensitiveRule {

    public BankCardRule(Masker masker) {
        super(masker);
    }

    @Override
    protected List<DynamicResult.Range> findMatches(String original) {
        // 匹配银行卡
        String regex = "((\\d{19}|\\d{16}))";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(original.trim());
        List<DynamicResult.Range> result = new ArrayList<DynamicResult.Range>();
        while (matcher.find()) {
            result.add(new DynamicResult.Range(
                    matcher.start(),
                    matcher.end(),
                    masker.mask(matcher.group())
            ));
        }
        return result;
    }

    @Override
    public int priority() {
        return 500;
    }
}
