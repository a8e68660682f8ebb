/*
 * Stand-in for the data-collection engine's DynamicResult (com.vivo.vcodeimpl, a dex the engine
 * loads at run time; no registry serves it): a text made of nodes, each a piece of the text at
 * its offset, into which masked replacements are written.
 */
package com.vivo.vcodeimpl.desen;

import java.util.ArrayList;
import java.util.List;

public class DynamicResult {
    private final StringBuilder mText;
    private final List<Node> mNodes = new ArrayList<>();

    public DynamicResult(List<String> pieces) {
        mText = new StringBuilder();
        for (String piece : pieces) {
            mNodes.add(new Node(piece, mText.length()));
            mText.append(piece);
        }
    }

    public List<Node> getNodes() {
        return mNodes;
    }

    public String getText() {
        return mText.toString();
    }

    /**
     * Replaces start..end of the whole text; nodes after it move by the change in length.
     */
    public void replace(int start, int end, String replacement) {
        mText.replace(start, end, replacement);
        int shift = replacement.length() - (end - start);
        for (Node node : mNodes) {
            if (node.offset > start) {
                node.offset += shift;
            }
        }
    }

    public static class Node {
        public String text;
        public int offset;

        public Node(String text, int offset) {
            this.text = text;
            this.offset = offset;
        }
    }

    public static class Range {
        public final int start;
        public final int end;
        public final String replacement;

        public Range(int start, int end, String replacement) {
            this.start = start;
            this.end = end;
            this.replacement = replacement;
        }
    }
}
