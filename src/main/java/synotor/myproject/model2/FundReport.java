/*
 * Holds one titled row of statistics: alpha, beta, R-squared, correlation, the Treynor and
 * information ratios, upside and downside capture, batting average and tracking error, each as a
 * string.
 */
package synotor.myproject.model2;

/**
 * Eleven independent string fields with no validation. Ratio values such as correlation,
 * informationRatio, captureRatioDownside and treynorRatio arrive unparsed, so callers convert them before
 * any arithmetic. Any field not set stays null.
 */
public class FundReport {
    /**
     * Upside and downside capture are separate values, and alpha and beta are not computed from
     * correlation or rSquared here.
     */
    private String rSquared, title, alpha, treynorRatio, beta, correlation, informationRatio, captureRatioUpside, captureRatioDownside, battingAverage, trackingError;

    /**
     * Returns the raw text; reading before setAlpha gives null.
     */
    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getBattingAverage() {
        return battingAverage;
    }

    public void setBattingAverage(String battingAverage) {
        this.battingAverage = battingAverage;
    }

    public String getBeta() {
        return beta;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public String getCaptureRatioDownside() {
        return captureRatioDownside;
    }

    public void setCaptureRatioDownside(String captureRatioDownside) {
        this.captureRatioDownside = captureRatioDownside;
    }

    public String getCaptureRatioUpside() {
        return captureRatioUpside;
    }

    public void setCaptureRatioUpside(String captureRatioUpside) {
        this.captureRatioUpside = captureRatioUpside;
    }

    public String getCorrelation() {
        return correlation;
    }

    public void setCorrelation(String correlation) {
        this.correlation = correlation;
    }

    public String getInformationRatio() {
        return informationRatio;
    }

    public void setInformationRatio(String informationRatio) {
        this.informationRatio = informationRatio;
    }

    /**
     * The accessors spell the name RSquared while the field is rSquared; both refer to the same
     * value.
     */
    public String getRSquared() {
        return rSquared;
    }

    public void setRSquared(String rSquared) {
        this.rSquared = rSquared;
    }

    /**
     * title labels the row and is independent of the statistics it heads.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackingError() {
        return trackingError;
    }

    public void setTrackingError(String trackingError) {
        this.trackingError = trackingError;
    }

    public String getTreynorRatio() {
        return treynorRatio;
    }

    public void setTreynorRatio(String treynorRatio) {
        this.treynorRatio = treynorRatio;
    }
}
