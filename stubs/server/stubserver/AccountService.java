// Stand-in, written for this project: part of the small server (stubs/server) that answers the
// web services the app calls, from the data in stubs/data; not the real services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-in services of the stand-in, answered from stubs/data/distributors.json (each distributor's
 * company details, the app version it publishes, whether it maps client codes) and
 * stubs/data/users.json (clients and back-office users with password, user type, family, e-mail).
 *
 * Login / AdminLogin: {"Table":[{ClientStatus, MSG, android_version}], "Table1":[{Cnt, ClientName}],
 * "Table2":[company details]}. As the app expects, MSG carries the stored password when the user
 * is found (the app compares it with what was typed) and the reason otherwise.
 * GetHierchy: [{"Type": ...}] the distributor's back-office user types.
 * CustomiseClientMappingCode: [{"CustomiseClientMapping": "true"|"false", "UserCode": ...}].
 * forgotpasswordsendmail_forClient / forgotpassword_Sendmail_Branch: an ASMX string reply.
 */
final class AccountService {
    private static final String[] COMPANY = {"CompanyName", "Address1", "Address2", "Address3", "Email", "Phone",
            "Mobile", "ContactPerson", "CompanyLogo", "Facebook", "Twitter", "website", "BseIntegration", "BseDueDate",
            "AnalystRating", "AnalystRatingDate", "AllowTransaction", "AllowRedemption"};

    private AccountService() {
    }

    static void register() {
        StubServer.method("Login", r -> login(r.get("distributorcode"), r.get("ClientCode"), "Client"));
        StubServer.method("AdminLogin", r -> login(r.get("distributorcode"), r.get("ClientCode"), r.get("usertype")));
        StubServer.method("GetHierchy", r -> hierarchy(r.get("distributorcode")));
        StubServer.method("CustomiseClientMappingCode", r -> mapping(r.get("distributorcode"), r.get("clientid")));
        StubServer.method("forgotpasswordsendmail_forClient", r -> forgotPassword(r.get("dbcode"), r.get("userid"), null));
        StubServer.method("forgotpassword_Sendmail_Branch", r -> forgotPassword(r.get("dbcode"), r.get("userid"), r.get("type")));
    }

    /** The distributor with this code, or null. */
    static JSONObject distributor(String code) {
        JSONArray all = Data.list("distributors");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.optJSONObject(i);
            if (d.optString("DistributorCode").equalsIgnoreCase(code.trim())) return d;
        }
        return null;
    }

    /** The user of this distributor with this code (or the code the distributor maps it to), of this type ("Client", "Admin", ...), or null. */
    static JSONObject user(String distributorCode, String userCode, String userType) {
        JSONArray all = Data.list("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.optJSONObject(i);
            if (u.optString("DistributorCode").equalsIgnoreCase(distributorCode.trim())
                    && (u.optString("UserCode").equalsIgnoreCase(userCode.trim())
                    || !u.optString("MappedCode").isEmpty() && u.optString("MappedCode").equalsIgnoreCase(userCode.trim()))
                    && u.optString("UserType").equalsIgnoreCase(userType.trim())) return u;
        }
        return null;
    }

    /** Clients of the distributor in the user's family (the user alone when it has none). */
    static int familySize(JSONObject client) {
        String family = client.optString("FamilyCode");
        if (family.isEmpty()) return 1;
        int n = 0;
        JSONArray all = Data.list("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.optJSONObject(i);
            if (u.optString("DistributorCode").equalsIgnoreCase(client.optString("DistributorCode"))
                    && u.optString("UserType").equalsIgnoreCase("Client") && family.equals(u.optString("FamilyCode"))) n++;
        }
        return n;
    }

    /** Number of clients a back-office user's distributor has. */
    static int clientCount(String distributorCode) {
        int n = 0;
        JSONArray all = Data.list("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.optJSONObject(i);
            if (u.optString("DistributorCode").equalsIgnoreCase(distributorCode.trim())
                    && u.optString("UserType").equalsIgnoreCase("Client")) n++;
        }
        return n;
    }

    /** The Login answer (Table, Table1, Table2) for one user of the given type. */
    static String login(String distributorCode, String userCode, String userType) throws Exception {
        JSONObject status = new JSONObject();
        JSONObject answer = new JSONObject().put("Table", new JSONArray().put(status))
                .put("Table1", new JSONArray()).put("Table2", new JSONArray());
        JSONObject d = distributor(distributorCode);
        if (d == null) {
            status.put("ClientStatus", "0").put("MSG", "Invalid Distributor Code");
            return answer.toString();
        }
        status.put("android_version", d.optString("AndroidVersion"));
        JSONObject u = user(distributorCode, userCode, userType);
        if (u == null) {
            status.put("ClientStatus", "0").put("MSG", "Client".equalsIgnoreCase(userType) ? "Invalid User Name" : "Invalid User Name or User Type");
        } else if (!u.optBoolean("Active", true)) {
            status.put("ClientStatus", "0").put("MSG", "Your account is not active. Please contact " + d.optString("CompanyName"));
        } else {
            status.put("ClientStatus", "1").put("MSG", u.optString("Password"));
            int cnt = "Client".equalsIgnoreCase(userType) ? familySize(u) : clientCount(distributorCode);
            answer.put("Table1", new JSONArray().put(new JSONObject().put("Cnt", cnt).put("ClientName", u.optString("ClientName"))));
            JSONObject company = new JSONObject();
            for (String key : COMPANY) {
                if (d.has(key)) company.put(key, d.get(key));
            }
            answer.put("Table2", new JSONArray().put(company));
        }
        return answer.toString();
    }

    /** The distributor's back-office user types, each once, in the order the data lists them. */
    static String hierarchy(String distributorCode) throws Exception {
        JSONArray types = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        JSONArray all = Data.list("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.optJSONObject(i);
            String type = u.optString("UserType");
            if (u.optString("DistributorCode").equalsIgnoreCase(distributorCode.trim())
                    && !type.equalsIgnoreCase("Client") && seen.add(type.toLowerCase())) {
                types.put(new JSONObject().put("Type", type));
            }
        }
        return types.toString();
    }

    /** Whether the distributor maps this client to another code, and that code. */
    static String mapping(String distributorCode, String clientCode) throws Exception {
        JSONObject d = distributor(distributorCode);
        JSONObject u = user(distributorCode, clientCode, "Client");
        boolean mapped = d != null && d.optBoolean("CustomiseClientMapping") && u != null && u.optString("MappedCode").length() > 0;
        return new JSONArray().put(new JSONObject().put("CustomiseClientMapping", mapped ? "true" : "false")
                .put("UserCode", mapped ? u.optString("MappedCode") : clientCode)).toString();
    }

    /**
     * Forgot password: the password goes to the user's e-mail in the data (nothing is sent here);
     * the reply names the masked address. Without a type the user is a client, else an admin.
     */
    static String forgotPassword(String distributorCode, String userCode, String userType) {
        String message;
        JSONObject u = null;
        if (distributor(distributorCode) == null) {
            message = "Invalid Distributor Code";
        } else {
            u = userType == null ? user(distributorCode, userCode, "Client") : user(distributorCode, userCode, userType);
            if (u == null && userType == null) u = user(distributorCode, userCode, "Admin");
            message = u == null ? "Invalid User ID" : u.optString("Email").isEmpty()
                    ? "No email id is registered for this user. Please contact your distributor"
                    : "Your password has been sent to your registered email id " + mask(u.optString("Email"));
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + message + "</string>";
    }

    /** "ravi.kumar@mail.example" -> "r*********@mail.example". */
    static String mask(String email) {
        int at = email.indexOf('@');
        if (at <= 1) return email;
        StringBuilder s = new StringBuilder(email.substring(0, 1));
        for (int i = 1; i < at; i++) s.append('*');
        return s.append(email.substring(at)).toString();
    }
}
