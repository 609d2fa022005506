/*
 * Holds one fund's asset split and holding details as nine independent strings, all null until
 * set. The setters store values exactly as given, so the four allocation shares are text and must
 * be parsed before summing or comparing, and nothing here makes them add up to a whole.
 */
package synotor.myproject.model2;

public class FundAllocation {
    /**
     * fundCode ties the record to a fund; the four alloc fields are the equity, other, debt and
     * cash shares, and the holding fields and topHolding are raw text with no format checks.
     */
    private String fundCode, allocEquity, allocOther, allocDebt, allocCash, holdingName, holdingWeight, holdingSector,topHolding;

    public String getTopHolding() {
        return topHolding;
    }

    public void setTopHolding(String topHolding) {
        this.topHolding = topHolding;
    }

    public String getHoldingSector() {
        return holdingSector;
    }

    public void setHoldingSector(String holdingSector) {
        this.holdingSector = holdingSector;
    }

    public String getAllocEquity() {
        return allocEquity;
    }

    public void setAllocEquity(String allocEquity) {
        this.allocEquity = allocEquity;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getAllocOther() {
        return allocOther;
    }

    public void setAllocOther(String allocOther) {
        this.allocOther = allocOther;
    }

    public String getAllocCash() {
        return allocCash;
    }

    public void setAllocCash(String allocCash) {
        this.allocCash = allocCash;
    }

    public String getAllocDebt() {
        return allocDebt;
    }

    public void setAllocDebt(String allocDebt) {
        this.allocDebt = allocDebt;
    }

    public String getHoldingWeight() {
        return holdingWeight;
    }

    public void setHoldingWeight(String holdingWeight) {
        this.holdingWeight = holdingWeight;
    }

    public String getHoldingName() {
        return holdingName;
    }

    public void setHoldingName(String holdingName) {
        this.holdingName = holdingName;
    }
}
