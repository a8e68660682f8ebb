package peace.org.model;

/**
 * A brand as RemoteCodeRepository reads it: the name in the asked language, the default-language
 * name, pinyin and initial.
 */
public class BrandEntry {
    public int brandId;
    public String name;
    public String defaultName;
    public String pinyin;
    public String initial;

    public int getBrandId() {
        return brandId;
    }

    /** The name in the asked language. */
    public String getCname() {
        return name;
    }

    /** The name in the default language. */
    public String getEname() {
        return defaultName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getInitial() {
        return initial;
    }
}
