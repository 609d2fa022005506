package synotor.myproject.model2;

/**
 * The sector name and weight are stored exactly as given, without format checks.
 */
public class FundContact {
    private String sectorName,weight;

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
