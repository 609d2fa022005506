/*
 * Holds one AMC's display name and code as plain strings, both null until set.
 */
package synotor.myproject.model2;

public class AmcItem {

    private String name;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
