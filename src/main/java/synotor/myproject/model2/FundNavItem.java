package synotor.myproject.model2;

/**
 * A plain holder. The invested amount, weight and marketValue stay strings, so callers parse them before comparing or doing
 * arithmetic.
 */
public class FundNavItem {
    private String invested;
    private String weight;
    private String asset;
    private String marketValue;

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getInvested() {
        return invested;
    }

    public void setInvested(String invested) {
        this.invested = invested;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }
}
