/*
 * Base of the desensitizing rules. applyRules walks each text node of a DynamicResult and asks the
 * subclass's findMatches for match ranges relative to that node. It shifts each range by the
 * node's offset and passes it to replace. Subclasses supply the pattern and a priority, and the
 * shared masker produces each replacement string.
 */
package app.desensitize;

import android.text.TextUtils;

import app.mask.Masker;

import com.vivo.vcodeimpl.desen.DynamicResult;

import java.util.ArrayList;
import java.util.List;

public abstract class SensitiveRule {

    /**
     * 脱敏器
     */
    protected Masker masker;

    public SensitiveRule(Masker masker) {
        this.masker = masker;
    }

    /**
     * 执行脱敏
     *
     * @param dynamicResult 文本动态信息
     */
    public void applyRules(DynamicResult dynamicResult) {
        if (dynamicResult == null) {
            return;
        }

        List<DynamicResult.Node> viewNodes = dynamicResult.getNodes();
        if (viewNodes == null || viewNodes.size() == 0) {
            return;
        }
        // Iterates over a snapshot, so nodes that replace adds or removes during the loop neither
        // disturb the iteration nor get visited.
        ArrayList<DynamicResult.Node> copyNodes = new ArrayList<DynamicResult.Node>(viewNodes);
        for (DynamicResult.Node node : copyNodes) {
            if (node == null || TextUtils.isEmpty(node.text)) {
                continue;
            }
            // Both a null list and an empty list mean the node has no match.
            List<DynamicResult.Range> rangeList = findMatches(node.text);
            if (rangeList == null || rangeList.size() == 0) {
                continue;
            }
            for (DynamicResult.Range range : rangeList) {
                if (range != null) {
                    // 这里需要用相对位置计算绝对位置
                    dynamicResult.replace(range.start + node.offset, range.end + node.offset, range.replacement);
                }
            }
        }
    }

    /**
     * 优先级
     */
    public abstract int priority();

    /**
     * 寻找匹配项，脱敏前的文本信息匹配
     *
     * @param original 需要脱敏的文本
     */
    protected abstract List<DynamicResult.Range> findMatches(String original);

}
