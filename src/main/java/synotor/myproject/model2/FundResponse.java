/*
 * Wraps a list of FundDetails with a subType label. setFunds keeps the reference it is given, so
 * later changes to that list show through getFunds.
 */
package synotor.myproject.model2;

import java.util.ArrayList;

public class FundResponse {
    private ArrayList<FundDetails> funds;
    private String subType;

    public ArrayList<FundDetails> getFunds() {
        return funds;
    }

    public void setFunds(ArrayList<FundDetails> funds) {
        this.funds = funds;
    }
    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubType() {
        return subType;
    }
}
