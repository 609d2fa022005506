/*
 * Describes one holding of a fund through its name, instrument, sector, weighting, share counts
 * and share change; FundResponse carries a list of these.
 */
package synotor.myproject.model2;

/**
 * All nine values are strings and stay null until set. No setter checks, trims or parses its
 * input, so marketValue and prevNumberOfShares need parsing before any arithmetic.
 */
public class FundDetails {
    /**
     * numberOfShares, prevNumberOfShares and shareChange are stored separately, so nothing keeps
     * shareChange equal to the difference of the two counts, and firstBoughtDate is unparsed text.
     */
    private String name,instrument,weighting,firstBoughtDate,marketValue,numberOfShares,prevNumberOfShares,sector,shareChange;

    public String getFirstBoughtDate() {
        return firstBoughtDate;
    }

    public void setFirstBoughtDate(String firstBoughtDate) {
        this.firstBoughtDate = firstBoughtDate;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    /**
     * Returns the stored text unchanged, so null here means setMarketValue was never called or was
     * given null.
     */
    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumberOfShares() {
        return numberOfShares;
    }

    public void setNumberOfShares(String numberOfShares) {
        this.numberOfShares = numberOfShares;
    }

    public String getPrevNumberOfShares() {
        return prevNumberOfShares;
    }

    public void setPrevNumberOfShares(String prevNumberOfShares) {
        this.prevNumberOfShares = prevNumberOfShares;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getShareChange() {
        return shareChange;
    }

    public void setShareChange(String shareChange) {
        this.shareChange = shareChange;
    }

    public String getWeighting() {
        return weighting;
    }

    public void setWeighting(String weighting) {
        this.weighting = weighting;
    }
}
