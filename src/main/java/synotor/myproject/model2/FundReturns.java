package synotor.myproject.model2;

public class FundReturns {
    /**
     * The row title and one string per year column, from year1 to year6. A year that was never set
     * stays null, so callers must handle a missing year before parsing it as a number.
     */
    private String title, year1, year2, year3, year4, year5, year6;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear1() {
        return year1;
    }

    public void setYear1(String year1) {
        this.year1 = year1;
    }

    public String getYear2() {
        return year2;
    }

    public void setYear2(String year2) {
        this.year2 = year2;
    }

    public String getYear3() {
        return year3;
    }

    public void setYear3(String year3) {
        this.year3 = year3;
    }

    public String getYear4() {
        return year4;
    }

    public void setYear4(String year4) {
        this.year4 = year4;
    }

    public String getYear5() {
        return year5;
    }

    public void setYear5(String year5) {
        this.year5 = year5;
    }

    public String getYear6() {
        return year6;
    }

    public void setYear6(String year6) {
        this.year6 = year6;
    }
}
