package synotor.myproject.model2;

/**
 * The point and date are raw strings, null until set. Callers parse them themselves.
 */
public class FundDividend {
    private String date, point, value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
