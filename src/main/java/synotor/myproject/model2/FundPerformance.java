/*
 * Holds a manager record made of id, name, role, display text, start date and tenure, as six
 * strings that are null until set.
 */
package synotor.myproject.model2;

/**
 * The start date and tenure are kept as raw strings. Nothing here checks their format.
 */
public class FundPerformance {
    private String managerId;
    private String name;
    private String role;
    /**
     * display is stored separately from name; nothing builds one from the other.
     */
    private String display;
    private String startDate;
    /**
     * tenure is not computed from startDate, so the two may disagree.
     */
    private String tenure;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }
}
