package synotor.myproject.AddClient.model;

import java.io.Serializable;

/**
 * Serializable holder of a PAN and a name, both null until set.
 */
public class PanRecord implements Serializable {

    private String pan;
    private String name;

    public String getPan() { return pan; }

    public void setPan(String pan) { this.pan = pan; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
