/*
 * Gathers a fund's factsheet data in sixteen string fields: identity, classification, benchmark,
 * portfolio figures, lumpsum limits, dates and the parties around the fund. Every setter stores
 * its argument unchanged and every getter returns it, so unset fields are null. There is no
 * validation or logic across fields.
 */
package synotor.myproject.model2;

public class FundFactsheet {
    private String fundCode;
    private String fundName;
    private String sector;
    private String assetClass;
    /**
     * sectorWeight is kept apart from sector; nothing ties a weight to a particular sector value.
     */
    private String sectorWeight;
    private String benchmark;
    /**
     * holdingsCount and turnover are text and must be parsed before counting or arithmetic.
     */
    private String holdingsCount;
    private String turnover;
    /**
     * creationDate and portfolioDate have no enforced format, so order them only after parsing
     * them as dates.
     */
    private String creationDate;
    /**
     * minLumpsum and maxLumpsum are independent; nothing checks that the minimum is at most the
     * maximum.
     */
    private String minLumpsum;
    private String maxLumpsum;
    private String portfolioDate;
    /**
     * custodian, bankName, branchName and trustee are plain names stored as given.
     */
    private String custodian;
    private String bankName;
    private String branchName;
    private String trustee;

    public String getTrustee() {
        return trustee;
    }

    public void setTrustee(String trustee) {
        this.trustee = trustee;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getSectorWeight() {
        return sectorWeight;
    }

    public void setSectorWeight(String sectorWeight) {
        this.sectorWeight = sectorWeight;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getMaxLumpsum() {
        return maxLumpsum;
    }

    public void setMaxLumpsum(String maxLumpsum) {
        this.maxLumpsum = maxLumpsum;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getPortfolioDate() {
        return portfolioDate;
    }

    public void setPortfolioDate(String portfolioDate) {
        this.portfolioDate = portfolioDate;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getHoldingsCount() {
        return holdingsCount;
    }

    public void setHoldingsCount(String holdingsCount) {
        this.holdingsCount = holdingsCount;
    }

    public String getMinLumpsum() {
        return minLumpsum;
    }

    public void setMinLumpsum(String minLumpsum) {
        this.minLumpsum = minLumpsum;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getAssetClass() {
        return assetClass;
    }

    public void setAssetClass(String assetClass) {
        this.assetClass = assetClass;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    public String getCustodian() {
        return custodian;
    }

    public void setCustodian(String custodian) {
        this.custodian = custodian;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
