package synotor.myproject.model2;

/**
 * The depName and the four amounts are held as plain strings. No format is checked here, and any field
 * not set is null.
 */
public class FundSector {
    private String depName, cost, marketValue, depXirr, abs;

    public String getAbs() {
        return abs;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getDepXirr() {
        return depXirr;
    }

    public void setDepXirr(String depXirr) {
        this.depXirr = depXirr;
    }
}
