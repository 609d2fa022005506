package synotor.myproject.model2;

/**
 * The depName and xirr are stored exactly as given. The xirr is not parsed or checked here.
 */
public class FundLink {
    private String xirr,depName;

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getXirr() {
        return xirr;
    }

    public void setXirr(String xirr) {
        this.xirr = xirr;
    }
}
