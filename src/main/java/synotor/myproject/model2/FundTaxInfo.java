/*
 * Holds one titled set of return-distribution statistics: mean, standard deviation, skewness,
 * kurtosis, the Sharpe and Sortino ratios and maximum drawdown.
 */
package synotor.myproject.model2;

/**
 * Every field is a raw string that stays null until set. None is checked or parsed, so each
 * measure's text is whatever the caller supplies.
 */
public class FundTaxInfo {
    /**
     * title names the set and is not derived from any measure.
     */
    private String title;
    private String standardDeviation;
    private String skewness;
    private String mean;
    private String kurtosis;
    private String sortinoRatio;
    /**
     * The Sharpe and Sortino ratios are stored as given; nothing computes them from mean or
     * standardDeviation here.
     */
    private String sharpeRatio;
    /**
     * maximumDrawdown keeps whatever sign the supplied text uses; nothing normalises it.
     */
    private String maximumDrawdown;

    public String getKurtosis() {
        return kurtosis;
    }

    public void setKurtosis(String kurtosis) {
        this.kurtosis = kurtosis;
    }

    public String getMaximumDrawdown() {
        return maximumDrawdown;
    }

    public void setMaximumDrawdown(String maximumDrawdown) {
        this.maximumDrawdown = maximumDrawdown;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getSharpeRatio() {
        return sharpeRatio;
    }

    public void setSharpeRatio(String sharpeRatio) {
        this.sharpeRatio = sharpeRatio;
    }

    public String getSkewness() {
        return skewness;
    }

    public void setSkewness(String skewness) {
        this.skewness = skewness;
    }

    public String getSortinoRatio() {
        return sortinoRatio;
    }

    public void setSortinoRatio(String sortinoRatio) {
        this.sortinoRatio = sortinoRatio;
    }

    public String getStandardDeviation() {
        return standardDeviation;
    }

    public void setStandardDeviation(String standardDeviation) {
        this.standardDeviation = standardDeviation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
