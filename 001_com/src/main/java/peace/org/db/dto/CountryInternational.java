package peace.org.db.dto;

/**
 * A row of the remote-code database table CountryInternational.
 */
public class CountryInternational {
    private String langCode;
    private String countryCode;
    private String countryName;

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
