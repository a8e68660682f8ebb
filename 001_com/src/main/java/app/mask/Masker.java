package app.mask;

/**
 * 脱敏处理
 *
 */
public abstract class Masker {

    /**
     * 脱敏后字符串
     */
    public abstract String mask(String original);

}
