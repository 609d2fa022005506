/*
 * Records, for one time period, the best and worst return and the start and end dates of each, as
 * seven strings that are null until set.
 */
package synotor.myproject.model2;

/**
 * The best and worst return dates and returns are kept as independent strings. Nothing here derives one
 * from another or keeps them consistent.
 */
public class FundHolding {
    /**
     * timePeriod is free text naming the window that the best and worst figures belong to.
     */
    private String timePeriod;
    /**
     * Dates are unparsed, so nothing checks that a start date comes before its end date.
     */
    private String bestReturnStartDate;
    private String bestReturnEndDate;
    /**
     * Returns stay text; parse them before comparing, since string order differs from numeric
     * order, for example "9.5" sorts after "12.0".
     */
    private String bestReturn;
    private String worstReturnStartDate;
    private String worstReturnEndDate;
    private String worstReturn;

    public String getBestReturn() {
        return bestReturn;
    }

    public void setBestReturn(String bestReturn) {
        this.bestReturn = bestReturn;
    }

    public String getBestReturnEndDate() {
        return bestReturnEndDate;
    }

    public void setBestReturnEndDate(String bestReturnEndDate) {
        this.bestReturnEndDate = bestReturnEndDate;
    }

    public String getBestReturnStartDate() {
        return bestReturnStartDate;
    }

    public void setBestReturnStartDate(String bestReturnStartDate) {
        this.bestReturnStartDate = bestReturnStartDate;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getWorstReturn() {
        return worstReturn;
    }

    public void setWorstReturn(String worstReturn) {
        this.worstReturn = worstReturn;
    }

    public String getWorstReturnEndDate() {
        return worstReturnEndDate;
    }

    public void setWorstReturnEndDate(String worstReturnEndDate) {
        this.worstReturnEndDate = worstReturnEndDate;
    }
    public String getWorstReturnStartDate() {
        return worstReturnStartDate;
    }
    public void setWorstReturnStartDate(String worstReturnStartDate) {
        this.worstReturnStartDate = worstReturnStartDate;
    }
}
