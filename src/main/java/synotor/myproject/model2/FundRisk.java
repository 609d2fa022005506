/*
 * Holds a fund's alpha, beta, standard deviation and Sharpe figures under its fundCode, all as
 * unparsed strings that are null until set.
 */
package synotor.myproject.model2;

public class FundRisk {
    /**
     * No value is checked as a number, so non-numeric text passes through to callers unchanged.
     */
    private String fundCode, alpha, beta, stdDev, sharpe;

    public String getStdDev() {
        return stdDev;
    }

    public void setStdDev(String stdDev) {
        this.stdDev = stdDev;
    }

    public String getSharpe() {
        return sharpe;
    }

    public void setSharpe(String sharpe) {
        this.sharpe = sharpe;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getBeta() {
        return beta;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }
}
