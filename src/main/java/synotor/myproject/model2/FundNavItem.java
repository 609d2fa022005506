package synotor.myproject.model2;

/**
 * A plain holder. The NAV and date stay strings, so callers parse them before comparing or doing
 * arithmetic.
 */
public class FundNavItem {
    private String fundName;
    private String nav;
    private String fundCode;
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }
}
