package synotor.myproject.model2;

/**
 * Contact values are stored exactly as given, without format checks.
 */
public class FundContact {
    private String phone,email;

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
}
