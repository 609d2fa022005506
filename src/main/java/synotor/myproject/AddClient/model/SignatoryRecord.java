package synotor.myproject.AddClient.model;

import java.io.Serializable;

/**
 * Serializable holder of a code and its label, both null until set.
 */
public class SignatoryRecord implements Serializable {

    private String label;
    private String code;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }
}
