/*
 * Holds one member record as plain strings: contact details, identifiers and account fields. Every
 * field stays null until its setter runs. Getters return the stored value with no parsing, checks
 * or formatting.
 */
package synotor.myproject.model;

public class BseMember {
    private String name;
    private String address;
    private String city;
    private String state;
    /**
     * Pincode and phone are strings, so leading zeros and any separators stay exactly as they were
     * given.
     */
    private String pincode;
    private String phone;
    private String email;
    private String id;
    private String memberCode;
    private String userId;
    /**
     * Stored and returned exactly as given, with no transformation in this class.
     */
    private String password;
    private String subBroker;
    private String euinNo;
    private String mfdMfi;
    private String euinHolder;
    private String arnNumber;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return this.name;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setExtra1(String extra1) {
    }

    public String getPincode() {
        return this.pincode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return this.city;
    }

    public void setExtra2(String extra2) {
    }

    public String getState() {
        return this.state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberCode() {
        return this.memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSubBroker() {
        return this.subBroker;
    }

    public void setSubBroker(String subBroker) {
        this.subBroker = subBroker;
    }

    public String getEuinNo() {
        return this.euinNo;
    }

    public void setEuinNo(String euinNo) {
        this.euinNo = euinNo;
    }

    public String getMfdMfi() {
        return this.mfdMfi;
    }

    public void setMfdMfi(String mfdMfi) {
        this.mfdMfi = mfdMfi;
    }

    public void setEuinHolder(String euinHolder) {
        this.euinHolder = euinHolder;
    }

    public String getArnNumber() {
        return this.arnNumber;
    }

    public void setArnNumber(String arnNumber) {
        this.arnNumber = arnNumber;
    }
}
