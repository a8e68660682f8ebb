/*
 * Finds 18-character identity-number patterns in a node's text and pairs each with its masked
 * replacement, at priority 2000, the highest value shown.
 */
package app.desensitize;

import app.mask.Masker;

import com.vivo.vcodeimpl.desen.DynamicResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardRule extends SensitiveRule {

    public IdCardRule(Masker masker) {
        super(masker);
    }

    @Override
    protected List<DynamicResult.Range> findMatches(String original) {
        // 匹配身份证
        String regex = "([1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]"
                + "\\d)|3[0-1])\\d{3}([0-9]|X))";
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
        return 2000;
    }
}
