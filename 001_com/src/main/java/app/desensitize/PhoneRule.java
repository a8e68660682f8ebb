/*
 * Finds mobile and landline number patterns in a node's text and pairs each with its masked
 * replacement, at priority 400.
 */
package app.desensitize;

import app.mask.Masker;

import com.vivo.vcodeimpl.desen.DynamicResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneRule extends SensitiveRule {

    public PhoneRule(Masker masker) {
        super(masker);
    }

    @Override
    protected List<DynamicResult.Range> findMatches(String original) {
        // 匹配手机号
        String regex = "\\+{0,}(86){0,}(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19"
                + "[89])\\d{8}|((0\\d{2}-?\\d{8})|(0\\d{3}-?\\d{7}))";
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
        return 400;
    }
}
