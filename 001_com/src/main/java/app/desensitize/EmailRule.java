/*
 * Finds email-like substrings in a node's text and pairs each with its masked replacement, at
 * priority 200.
 */
package app.desensitize;

import app.mask.Masker;

import com.vivo.vcodeimpl.desen.DynamicResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailRule extends SensitiveRule {

    public EmailRule(Masker masker) {
        super(masker);
    }

    @Override
    protected List<DynamicResult.Range> findMatches(String original) {
        // 匹配邮件
        String regex = "([a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+)";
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
        return 200;
    }
}
