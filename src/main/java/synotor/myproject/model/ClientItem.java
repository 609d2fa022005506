/*
 * Pairs a code with a name as a plain bean. Both strings start null and are only stored and
 * returned.
 */
package synotor.myproject.model;

public class ClientItem {
    private String code;
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
