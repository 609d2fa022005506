package synotor.myproject.Admin.models;

/**
 * Holder for one client record. Fields stay null until set, and the client search lowercases name,
 * phone and email, so those three need values.
 */
public class ClientInfo {
    private String name, phone, email, address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
