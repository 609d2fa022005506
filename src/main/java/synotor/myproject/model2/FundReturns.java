package synotor.myproject.model2;

public class FundReturns {
    /**
     * One string per return period, from one month to five years. A period that was never set
     * stays null, so callers must handle a missing period before parsing it as a number.
     */
    private String fundCode, return1Month, return3Month, return6Month, return1Year, return3Year, return5Year;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getReturn1Month() {
        return return1Month;
    }

    public void setReturn1Month(String return1Month) {
        this.return1Month = return1Month;
    }

    public String getReturn3Month() {
        return return3Month;
    }

    public void setReturn3Month(String return3Month) {
        this.return3Month = return3Month;
    }

    public String getReturn6Month() {
        return return6Month;
    }

    public void setReturn6Month(String return6Month) {
        this.return6Month = return6Month;
    }

    public String getReturn1Year() {
        return return1Year;
    }

    public void setReturn1Year(String return1Year) {
        this.return1Year = return1Year;
    }

    public String getReturn3Year() {
        return return3Year;
    }

    public void setReturn3Year(String return3Year) {
        this.return3Year = return3Year;
    }

    public String getReturn5Year() {
        return return5Year;
    }

    public void setReturn5Year(String return5Year) {
        this.return5Year = return5Year;
    }
}
