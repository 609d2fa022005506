/*
 * Carries one fund's summary figures as fourteen independent strings: identity, rating, launch
 * year, NAV range, period returns, risk level and trend. Each getter returns exactly what its
 * setter stored, and a field never set is null. Nothing parses or validates the text, so callers
 * turn returns and NAV values into numbers themselves and handle null or non-numeric text.
 */
package synotor.myproject.model2;

public class FundAnalytics {
    private String assetName;
    private String fundCode;
    private String fundName;
    private String rating;
    /**
     * launchYear is text, so compare years only after parsing them.
     */
    private String launchYear;
    /**
     * navLow and navHigh are separate strings; nothing checks that the low does not exceed the
     * high.
     */
    private String navLow;
    private String navHigh;
    /**
     * The five period returns are independent; none is derived from another here.
     */
    private String returnWeek;
    private String returnMonth;
    private String returnQuarter;
    private String returnYtd;
    private String returnYear;
    /**
     * riskLevel and trend are free text with no fixed set of allowed values.
     */
    private String riskLevel;
    private String trend;

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getLaunchYear() {
        return launchYear;
    }

    public void setLaunchYear(String launchYear) {
        this.launchYear = launchYear;
    }

    public String getNavHigh() {
        return navHigh;
    }

    public void setNavHigh(String navHigh) {
        this.navHigh = navHigh;
    }

    public String getReturnMonth() {
        return returnMonth;
    }

    public void setReturnMonth(String returnMonth) {
        this.returnMonth = returnMonth;
    }

    public String getReturnQuarter() {
        return returnQuarter;
    }

    public void setReturnQuarter(String returnQuarter) {
        this.returnQuarter = returnQuarter;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getReturnYear() {
        return returnYear;
    }

    public void setReturnYear(String returnYear) {
        this.returnYear = returnYear;
    }

    public String getReturnYtd() {
        return returnYtd;
    }

    public void setReturnYtd(String returnYtd) {
        this.returnYtd = returnYtd;
    }

    public String getReturnWeek() {
        return returnWeek;
    }

    public void setReturnWeek(String returnWeek) {
        this.returnWeek = returnWeek;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getNavLow() {
        return navLow;
    }

    public void setNavLow(String navLow) {
        this.navLow = navLow;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }
}
