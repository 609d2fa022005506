/*
 * Pairs a key string with a value string; both are null until set and neither is checked.
 */
package synotor.myproject.model2;

public class KeyValue {
    private String key, value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
