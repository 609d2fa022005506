package synotor.myproject.model2;

/**
 * A date and value pair. Both stay null until their setters are called.
 */
public class SchemeInfo {

    private String date, value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
