package synotor.myproject.model2;

/**
 * The amount and date are raw strings, null until set. Callers parse them themselves.
 */
public class FundDividend {
    private String fundCode, amount, dividendDate;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDividendDate() {
        return dividendDate;
    }

    public void setDividendDate(String dividendDate) {
        this.dividendDate = dividendDate;
    }
}
