package synotor.myproject.model2;

/**
 * A name and code pair. Both stay null until their setters are called.
 */
public class SchemeInfo {

    private String schemeName, schemeCode;

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }
}
