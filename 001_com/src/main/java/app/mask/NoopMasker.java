/*
 * Replaces every match with an empty string, removing it entirely.
 */
package app.mask;

/**
 * 清空原始文本
 *
 */
public class NoopMasker extends Masker {

    @Override
    public String mask(String original) {
        return "";
    }
}
