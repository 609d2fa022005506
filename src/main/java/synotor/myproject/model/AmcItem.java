/*
 * Holds an item's name, code and type together with two amounts as a plain bean. Its setters store
 * values and its getters return them unchanged.
 */
package synotor.myproject.model;

public class AmcItem {
    private String name;
    private String code;
    private String type;
    /**
     * amount and value are boxed Doubles, so they read as null until set, and callers must check
     * before unboxing them.
     */
    private Double amount;
    private Double value;

    public String getName() {
        return this.name;
    }
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getAmount() {
        return this.amount;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getValue() {
        return this.value;
    }
    public String getCode() {
        return this.code;
    }
}
