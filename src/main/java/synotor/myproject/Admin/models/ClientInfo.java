package synotor.myproject.Admin.models;

/**
 * Holder for one client record. Fields stay null until set, and the client search lowercases code,
 * name and pan, so those three need values.
 */
public class ClientInfo {
    private String code, name, pan, password;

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

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
