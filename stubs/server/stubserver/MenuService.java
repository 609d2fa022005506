// Stand-in, written for this project: part of the small server (stubs/server) that answers the
// web services the app calls, from the data in stubs/data; not the real services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Menu and account services of the stand-in, answered from stubs/data/users.json and
 * distributors.json (the files of AccountService).
 *
 * ClientTypeWiseDetail: the back-office user's client list, {"Table":[...]}: "I" gives one row per
 * client (CLIENTCODE, CLIENTNAME, PANNO, PASSWORD), "F" one row per family (FAMILYCODE, FamilyName,
 * PANNo, PASSWORD), a family standing under its first member in the data (its head).
 * Login1: a client's login opened by the back office, the Login answer for a client code or a family
 * code (then the head's details, Cnt = the family's size).
 * ChangePassword: {"Table":[{"MESSAGE": ...}]}; the new password is stored when the old one matches.
 */
final class MenuService {

    private MenuService() {
    }

    static void register() {
        StubServer.method("ClientTypeWiseDetail", r -> clientList(r.get("distributorcode"), r.get("LoginType"),
                r.get("userid"), r.get("ClientType")));
        StubServer.method("Login1", r -> {
            JSONObject u = client(r.get("distributorcode"), r.get("ClientCode"));
            return AccountService.login(r.get("distributorcode"), u == null ? r.get("ClientCode") : u.optString("UserCode"), "Client");
        });
        StubServer.method("ChangePassword", r -> changePassword(r.get("distributorcode"), r.get("ClientCode"),
                r.get("oldpassword"), r.get("newpassword")));
    }

    /** The client a login code names: its own code, its mapped code, or the head of the family with that code. */
    static JSONObject client(String distributorCode, String code) {
        JSONObject u = AccountService.user(distributorCode, code, "Client");
        if (u != null) return u;
        JSONArray all = Data.list("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optString("DistributorCode").equalsIgnoreCase(distributorCode.trim()) && c.optString("UserType").equalsIgnoreCase("Client")
                    && (code.trim().equalsIgnoreCase(c.optString("MappedCode")) || code.trim().equalsIgnoreCase(c.optString("FamilyCode")))) return c;
        }
        return null;
    }

    static String clientList(String distributorCode, String loginType, String userId, String clientType) throws Exception {
        JSONArray rows = new JSONArray();
        JSONObject backOffice = AccountService.user(distributorCode, userId, loginType);
        if (backOffice != null && backOffice.optBoolean("Active", true)) {
            java.util.Set<String> families = new java.util.HashSet<>();
            JSONArray all = Data.list("users");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.optJSONObject(i);
                if (!c.optString("DistributorCode").equalsIgnoreCase(distributorCode.trim()) || !c.optString("UserType").equalsIgnoreCase("Client")) continue;
                if ("I".equalsIgnoreCase(clientType)) {
                    rows.put(new JSONObject().put("CLIENTCODE", c.optString("UserCode")).put("CLIENTNAME", c.optString("ClientName"))
                            .put("PANNO", c.optString("PAN")).put("PASSWORD", c.optString("Password")));
                } else if ("F".equalsIgnoreCase(clientType) && !c.optString("FamilyCode").isEmpty() && families.add(c.optString("FamilyCode"))) {
                    rows.put(new JSONObject().put("FAMILYCODE", c.optString("FamilyCode")).put("FamilyName", c.optString("ClientName"))
                            .put("PANNo", c.optString("PAN")).put("PASSWORD", c.optString("Password")));
                }
            }
        }
        return new JSONObject().put("Table", rows).toString();
    }

    static String changePassword(String distributorCode, String clientCode, String oldPassword, String newPassword) throws Exception {
        String message;
        JSONObject u = client(distributorCode, clientCode);
        if (u == null) {
            message = "Invalid User";
        } else if (!u.optString("Password").equals(oldPassword)) {
            message = "Old password is incorrect";
        } else {
            u.put("Password", newPassword);
            message = "Password changed successfully";
        }
        return new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("MESSAGE", message))).toString();
    }
}
