package synotor.myproject.AddClient.model;

import java.io.Serializable;

/**
 * Serializable holder of a name and a PAN, both null until set.
 */
public class ContactRecord implements Serializable {

    private String pan;
    private String name;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPan() { return pan; }

    public void setPan(String pan) { this.pan = pan; }
}
