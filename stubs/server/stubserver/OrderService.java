// Stand-in, written for this project: part of the small server (stubs/server) that answers the
// web services the app calls, from the data in stubs/data; not the real services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BSE order services of the stand-in (purchase, redemption and switch screens), answered from
 * stubs/data/bse-members.json (each distributor's BSE member rows: member code, BSE user id and
 * password, sub-broker, EUIN, ARN, the last unique number used), bse-clients.json (BSE client
 * accounts per app client and member, with EUIN, client type P = physical only / D = demat too,
 * the allow flags and the holdings: scheme, folio, units), bse-schemes.json (AMC codes and schemes
 * with type, NAV, which orders they take, and the order limits) and bse-orders.json (orders taken).
 *
 * Lists are JSON arrays with the keys each task reads. Orders (WebService.asmx/Place_Order,
 * Redemption, Switch) answer {"Message":[{"Error": text}]}: the order number, or the reason the
 * order was refused. An order is checked against the member's user id and password, the client,
 * the scheme, the amount limits and multiples and the units held; a taken order is recorded,
 * uses up its unique number, and a redemption or switch changes the units held.
 */
final class OrderService {
    private static final long FIRST_ORDER_NO = 5000001L;

    private OrderService() {
    }

    static void register() {
        StubServer.method("GetDistributorInfo_BSE", r -> members(r.get("distributorcode")));
        StubServer.method("GetClientList_BSE_MobileApp", r -> clientList(r.get("distributorcode"), r.get("MemberId"), r.get("ClientType"), r.get("CLIENTCODE")));
        StubServer.method("GetBSEClientList_BSE", r -> bseClientList(r.get("distributorcode"), r.get("MemberId"), r.get("ClientCode")));
        StubServer.method("Get_ClientMaster_FromClientCode_BSE", r -> clientMaster(r.get("distributorcode"), r.get("bseclientid"), r.get("memberid")));
        StubServer.method("GetAMC_BSE", r -> amcs(r.get("distributorcode"), r.get("ARNNo")));
        StubServer.method("GetActiveAMC_BSE", r -> activeAmcs(r.get("distributorcode"), r.get("MemberID"), r.get("BSEClientCode"), r.get("reporttype")));
        StubServer.method("GetAllFund_BSE", r -> allFunds(r.get("amc"), r.get("ordertype")));
        StubServer.method("GetActiveFund_BSE", r -> activeFunds(r.get("distributorcode"), r.get("MemberID"), r.get("BSEClientCode"), r.get("amccode"), r.get("reporttype")));
        StubServer.method("GetFolio_BSE", r -> folios(r.get("distributorcode"), r.get("MemberId"), r.get("bseclientcode"), r.get("amccode")));
        StubServer.method("getSchemeDetail_BSE", r -> schemeDetail(r.get("schemecode")));
        StubServer.method("getMaxUniqueNo_BSE", r -> maxUniqueNo(r.get("distributorcode"), r.get("MemberId"), r.get("userid")));
        StubServer.method("Get_BSE_REDEMPTION_BALUNITDATA_BSE", r -> balances(r.get("distributorcode"), r.get("memberid"), r.get("bseclientid"), r.get("reporttype")));
        StubServer.method("Getschemetype_BSE", r -> schemeTypes(r.get("amccode")));
        StubServer.method("Get_ToScheme_BSE", r -> toSchemes(r.get("amccode"), r.get("SCHEME_TYPE"), r.get("schemecode")));
        StubServer.method("Place_Order", OrderService::purchase);
        StubServer.method("Redemption", OrderService::redemption);
        StubServer.method("Switch", OrderService::switchOrder);
    }

    // ---- look-ups in the data ----

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    /**
     * The distributor's member rows (one member code may have several rows, one per EUIN), from
     * bse-members.json and the add-client service's addclient-members.json (same keys), so that
     * GetDistributorInfo_BSE answers both the order screens and the add-client wizard.
     */
    static JSONArray memberRows(String distributorCode) {
        JSONArray out = new JSONArray();
        for (String table : new String[]{"bse-members", "addclient-members"}) {
            JSONArray all = Data.list(table);
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.optJSONObject(i);
                if (same(m.optString("DistributorCode"), distributorCode)) out.put(m);
            }
        }
        return out;
    }

    /** The member row of this distributor and member code with this BSE user id, or null. */
    static JSONObject memberUser(String distributorCode, String memberCode, String userId) {
        JSONArray rows = memberRows(distributorCode);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject m = rows.optJSONObject(i);
            if (same(m.optString("Membercode"), memberCode) && same(m.optString("UserId"), userId)) return m;
        }
        return null;
    }

    /** The BSE client account with this code under this distributor and member, or null. */
    static JSONObject bseClient(String distributorCode, String memberCode, String bseClientCode) {
        JSONArray all = Data.list("bse-clients");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (same(c.optString("DistributorCode"), distributorCode) && same(c.optString("MemberCode"), memberCode)
                    && same(c.optString("BseClientCode"), bseClientCode)) return c;
        }
        return null;
    }

    static JSONObject scheme(String schemeCode) {
        JSONArray all = Data.object("bse-schemes").optJSONArray("Schemes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            if (same(s.optString("SchemeCode"), schemeCode)) return s;
        }
        return null;
    }

    /** Whether the scheme takes this kind of order: P purchase, R redemption, S switch. */
    static boolean takes(JSONObject scheme, String orderType) {
        if (same(orderType, "R")) return scheme.optBoolean("Redemption");
        if (same(orderType, "S")) return scheme.optBoolean("Switch");
        return scheme.optBoolean("Purchase");
    }

    /** Holdings of the account with units left, of schemes that take this kind of order. */
    static java.util.List<JSONObject> heldSchemes(JSONObject client, String orderType) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        if (client == null) return out;
        JSONArray holdings = client.optJSONArray("Holdings");
        for (int i = 0; i < holdings.length(); i++) {
            JSONObject h = holdings.optJSONObject(i);
            JSONObject s = scheme(h.optString("SchemeCode"));
            if (h.optDouble("Units") > 0 && s != null && takes(s, orderType)) out.add(h);
        }
        return out;
    }

    static JSONObject holding(JSONObject client, String schemeCode, String folio) {
        JSONArray holdings = client.optJSONArray("Holdings");
        for (int i = 0; i < holdings.length(); i++) {
            JSONObject h = holdings.optJSONObject(i);
            if (same(h.optString("SchemeCode"), schemeCode) && (folio.isEmpty() || same(h.optString("Folio"), folio))) return h;
        }
        return null;
    }

    // ---- lists ----

    static String members(String distributorCode) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray rows = memberRows(distributorCode);
        String[] keys = {"Id", "Membercode", "UserId", "Password", "SubBroker", "EUINNo", "MFD_MFI", "EUINHOLDER", "ARNNUMBER"};
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject();
            for (String k : keys) row.put(k, rows.optJSONObject(i).optString(k));
            out.put(row);
        }
        return out.toString();
    }

    /** The app client, or with type F the client's whole family, that has BSE accounts under the member. */
    static String clientList(String distributorCode, String memberCode, String clientType, String clientCode) throws Exception {
        java.util.Set<String> codes = new java.util.LinkedHashSet<>();
        codes.add(clientCode.trim().toUpperCase());
        JSONObject self = AccountService.user(distributorCode, clientCode, "Client");
        if (same(clientType, "F") && self != null && !self.optString("FamilyCode").isEmpty()) {
            JSONArray users = Data.list("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.optJSONObject(i);
                if (same(u.optString("DistributorCode"), distributorCode) && same(u.optString("UserType"), "Client")
                        && self.optString("FamilyCode").equals(u.optString("FamilyCode"))) codes.add(u.optString("UserCode").toUpperCase());
            }
        }
        JSONArray out = new JSONArray();
        JSONArray all = Data.list("bse-clients");
        for (String code : codes) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.optJSONObject(i);
                if (same(c.optString("DistributorCode"), distributorCode) && same(c.optString("MemberCode"), memberCode)
                        && same(c.optString("ClientCode"), code)) {
                    JSONObject u = AccountService.user(distributorCode, code, "Client");
                    out.put(new JSONObject().put("PRT_CD", c.optString("ClientCode"))
                            .put("PRT_NM", u != null ? u.optString("ClientName") : c.optString("AppName1")));
                    break;
                }
            }
        }
        return out.toString();
    }

    static String bseClientList(String distributorCode, String memberCode, String clientCode) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = Data.list("bse-clients");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (same(c.optString("DistributorCode"), distributorCode) && same(c.optString("MemberCode"), memberCode)
                    && same(c.optString("ClientCode"), clientCode)) {
                out.put(new JSONObject().put("ClientCode", c.optString("BseClientCode")).put("AppName1", c.optString("AppName1")));
            }
        }
        return out.toString();
    }

    static String clientMaster(String distributorCode, String bseClientCode, String memberCode) throws Exception {
        JSONObject c = bseClient(distributorCode, memberCode, bseClientCode);
        if (c == null) return "[]";
        return new JSONArray().put(new JSONObject().put("ClientCode", c.optString("BseClientCode"))
                .put("AppName1", c.optString("AppName1")).put("EUINNo", c.optString("EUINNo"))
                .put("ClientType", c.optString("ClientType")).put("AllowTransaction", c.optBoolean("AllowTransaction"))
                .put("AllowRedemption", c.optBoolean("AllowRedemption"))).toString();
    }

    /** Every AMC, for an ARN that belongs to one of the distributor's members; none otherwise. */
    static String amcs(String distributorCode, String arn) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray rows = memberRows(distributorCode);
        boolean known = false;
        for (int i = 0; i < rows.length(); i++) known |= same(rows.optJSONObject(i).optString("ARNNUMBER"), arn);
        if (!known) return out.toString();
        JSONArray amcs = Data.object("bse-schemes").optJSONArray("Amcs");
        for (int i = 0; i < amcs.length(); i++) out.put(new JSONObject().put("AMC_CODE", amcs.optString(i)));
        return out.toString();
    }

    /** AMCs of the schemes the account holds units of. */
    static String activeAmcs(String distributorCode, String memberCode, String bseClientCode, String orderType) throws Exception {
        JSONArray out = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject h : heldSchemes(bseClient(distributorCode, memberCode, bseClientCode), orderType)) {
            String amc = scheme(h.optString("SchemeCode")).optString("AmcCode");
            if (seen.add(amc)) out.put(new JSONObject().put("AMCCODE", amc));
        }
        return out.toString();
    }

    static String allFunds(String amc, String orderType) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = Data.object("bse-schemes").optJSONArray("Schemes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            if (same(s.optString("AmcCode"), amc) && takes(s, orderType)) {
                out.put(new JSONObject().put("SCHEME_CODE", s.optString("SchemeCode")).put("SCHEME_NAME", s.optString("SchemeName")));
            }
        }
        return out.toString();
    }

    /** Schemes of the AMC the account holds units of. */
    static String activeFunds(String distributorCode, String memberCode, String bseClientCode, String amc, String orderType) throws Exception {
        JSONArray out = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject h : heldSchemes(bseClient(distributorCode, memberCode, bseClientCode), orderType)) {
            JSONObject s = scheme(h.optString("SchemeCode"));
            if (same(s.optString("AmcCode"), amc) && seen.add(s.optString("SchemeCode"))) {
                out.put(new JSONObject().put("SCHEME_CODEBSE", s.optString("SchemeCode")).put("SCHEMENAME", s.optString("SchemeName")));
            }
        }
        return out.toString();
    }

    /** The account's folios with the AMC. */
    static String folios(String distributorCode, String memberCode, String bseClientCode, String amc) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject c = bseClient(distributorCode, memberCode, bseClientCode);
        if (c == null) return out.toString();
        java.util.Set<String> seen = new java.util.HashSet<>();
        JSONArray holdings = c.optJSONArray("Holdings");
        for (int i = 0; i < holdings.length(); i++) {
            JSONObject h = holdings.optJSONObject(i);
            JSONObject s = scheme(h.optString("SchemeCode"));
            if (s != null && same(s.optString("AmcCode"), amc) && seen.add(h.optString("Folio"))) {
                out.put(new JSONObject().put("FolioNo", h.optString("Folio")));
            }
        }
        return out.toString();
    }

    static String schemeDetail(String schemeCode) throws Exception {
        JSONObject s = scheme(schemeCode);
        if (s == null) return "[]";
        return new JSONArray().put(new JSONObject(s.toString())).toString();
    }

    /** The member user's last unique number (from its orders, else from the data) plus one. */
    static String maxUniqueNo(String distributorCode, String memberCode, String userId) throws Exception {
        JSONObject m = memberUser(distributorCode, memberCode, userId);
        if (m == null) return "[]";
        return new JSONArray().put(new JSONObject().put("UniqueNo", String.valueOf(lastUniqueNo(m) + 1))).toString();
    }

    static long lastUniqueNo(JSONObject member) {
        long last = member.optLong("LastUniqueNo");
        JSONArray orders = Data.list("bse-orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.optJSONObject(i);
            if (same(o.optString("MemberCode"), member.optString("Membercode")) && same(o.optString("UserId"), member.optString("UserId"))) {
                last = Math.max(last, o.optLong("UniqueNo"));
            }
        }
        return last;
    }

    static String balances(String distributorCode, String memberCode, String bseClientCode, String orderType) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject h : heldSchemes(bseClient(distributorCode, memberCode, bseClientCode), orderType)) {
            JSONObject s = scheme(h.optString("SchemeCode"));
            out.put(new JSONObject().put("AMCCODE", s.optString("AmcCode")).put("SCHEMECODE", s.optString("SchemeCode"))
                    .put("SCHEMENAME", s.optString("SchemeName")).put("FOLIONO", h.optString("Folio"))
                    .put("BalQty", h.optDouble("Units")).put("NAV", s.optDouble("Nav")));
        }
        return out.toString();
    }

    static String schemeTypes(String amc) throws Exception {
        JSONArray out = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        JSONArray all = Data.object("bse-schemes").optJSONArray("Schemes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            if (same(s.optString("AmcCode"), amc) && seen.add(s.optString("SchemeType"))) {
                out.put(new JSONObject().put("SCHEME_TYPE", s.optString("SchemeType")));
            }
        }
        return out.toString();
    }

    /** Schemes of the AMC a switch can go into: of the type asked (any when empty), not the scheme itself. */
    static String toSchemes(String amc, String type, String fromScheme) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = Data.object("bse-schemes").optJSONArray("Schemes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            if (same(s.optString("AmcCode"), amc) && s.optBoolean("Switch") && !same(s.optString("SchemeCode"), fromScheme)
                    && (type.trim().isEmpty() || same(s.optString("SchemeType"), type))) {
                out.put(new JSONObject().put("Scheme_Code", s.optString("SchemeCode")).put("Scheme_Name", s.optString("SchemeName")));
            }
        }
        return out.toString();
    }

    // ---- orders ----

    /** Thrown with the reason an order is refused. */
    private static final class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    private static String answer(String text) throws Exception {
        return new JSONObject().put("Message", new JSONArray().put(new JSONObject().put("Error", text))).toString();
    }

    private static double number(String value, String what) throws Refused {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new Refused("Invalid " + what + " '" + value + "'");
        }
    }

    /** The app's own multiple test: the value rounded, remainder by the multiple. */
    private static boolean multipleOf(double value, double multiple) {
        return multiple == 0 || Math.round(value) % multiple == 0;
    }

    private static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    private static double units3(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    /** The checks every order shares; returns the member row and the BSE client account. */
    private static JSONObject[] common(StubServer.Request r, boolean purchase) throws Refused {
        String dist = r.get("Distributorcode");
        if (AccountService.distributor(dist) == null) throw new Refused("Invalid distributor code");
        JSONObject m = memberUser(dist, r.get("DRP_MemberID"), r.get("UserID"));
        if (m == null || !m.optString("Password").equals(r.get("Password"))) throw new Refused("Invalid BSE user id or password");
        if (!same(m.optString("SubBroker"), r.get("SubBrokercode"))) throw new Refused("Invalid sub broker code");
        JSONObject c = bseClient(dist, r.get("DRP_MemberID"), r.get("Client"));
        if (c == null) throw new Refused("Client code " + r.get("Client") + " is not registered with member " + r.get("DRP_MemberID"));
        if (!same(c.optString("EUINNo"), r.get("EUINNo"))) throw new Refused("EUIN " + r.get("EUINNo") + " is not mapped to client " + r.get("Client"));
        if (purchase ? !c.optBoolean("AllowTransaction") : !c.optBoolean("AllowRedemption")) {
            throw new Refused("Client " + r.get("Client") + " is not allowed to place this order");
        }
        String dp = r.get("DPTxn");
        if (!same(dp, "P") && !same(dp, "C") && !same(dp, "N")) throw new Refused("Invalid transaction mode (DPTxn must be P, C or N)");
        if (!same(dp, "P") && !same(c.optString("ClientType"), "D")) throw new Refused("Client " + r.get("Client") + " holds no demat account");
        if (number(r.get("UniqueNo"), "unique number") <= lastUniqueNo(m)) throw new Refused("Unique number " + r.get("UniqueNo") + " is already used");
        return new JSONObject[]{m, c};
    }

    private static synchronized String record(JSONObject member, JSONObject client, String type, String scheme, String toScheme,
                                              String folio, double amount, double units, String uniqueNo, String remarks) throws Exception {
        JSONArray orders = Data.list("bse-orders");
        long orderNo = FIRST_ORDER_NO + orders.length();
        orders.put(new JSONObject().put("OrderNo", orderNo).put("Type", type).put("MemberCode", member.optString("Membercode"))
                .put("UserId", member.optString("UserId")).put("Client", client.optString("BseClientCode"))
                .put("SchemeCode", scheme).put("ToSchemeCode", toScheme).put("FolioNo", folio).put("Amount", amount)
                .put("Units", units).put("UniqueNo", Long.parseLong(uniqueNo.trim())).put("Remarks", remarks));
        return String.valueOf(orderNo);
    }

    static synchronized String purchase(StubServer.Request r) throws Exception {
        try {
            JSONObject[] mc = common(r, true);
            JSONObject s = scheme(r.get("SchemeCode"));
            if (s == null) throw new Refused("Invalid scheme code '" + r.get("SchemeCode") + "'");
            if (!s.optBoolean("Purchase")) throw new Refused(s.optString("SchemeName") + " is not open for purchase");
            double amount = number(r.get("Amount"), "amount");
            String type = r.get("TXNType");
            String folio = r.get("FolioNo").trim();
            if (same(type, "FRESH")) {
                if (amount < s.optDouble("Minimum_Purchase_Amount")) throw new Refused("Amount should be at least " + s.optInt("Minimum_Purchase_Amount"));
                if (s.optDouble("Maximum_Purchase_Amount") > 0 && amount > s.optDouble("Maximum_Purchase_Amount")) {
                    throw new Refused("Amount should be at most " + s.optInt("Maximum_Purchase_Amount"));
                }
                if (!multipleOf(amount, s.optDouble("Purchase_Amount_Multiplier"))) throw new Refused("Amount should be in multiples of " + s.optInt("Purchase_Amount_Multiplier"));
            } else if (same(type, "ADDITIONAL")) {
                if (amount < s.optDouble("Additional_Purchase_Amount_Minimum")) throw new Refused("Additional amount should be at least " + s.optInt("Additional_Purchase_Amount_Minimum"));
                if (!multipleOf(amount, s.optDouble("Additional_Purchase_Amount_Multiple"))) throw new Refused("Amount should be in multiples of " + s.optInt("Additional_Purchase_Amount_Multiple"));
                if (folio.isEmpty()) throw new Refused("Folio number is required for an additional purchase");
            } else {
                throw new Refused("Invalid purchase type '" + type + "'");
            }
            if (!folio.isEmpty() && !folios(r.get("Distributorcode"), r.get("DRP_MemberID"), r.get("Client"), s.optString("AmcCode")).contains("\"" + folio + "\"")) {
                throw new Refused("Folio " + folio + " does not belong to client " + r.get("Client") + " in " + s.optString("AmcCode"));
            }
            String no = record(mc[0], mc[1], "PURCHASE " + type.toUpperCase(), s.optString("SchemeCode"), "", folio, amount, 0, r.get("UniqueNo"), r.get("Remarks"));
            return answer("Order placed successfully. Order No: " + no + " (" + type.toUpperCase() + " purchase of Rs. " + money(amount)
                    + " in " + s.optString("SchemeName") + ")");
        } catch (Refused e) {
            return answer("Order rejected: " + e.getMessage());
        }
    }

    /**
     * The units an order takes out of a holding: all of them, the quantity asked, or the amount at
     * the NAV; checked against the scheme's redemption limits and the units held.
     */
    private static double unitsOut(StubServer.Request r, JSONObject s, JSONObject h) throws Refused {
        double nav = s.optDouble("Nav");
        double held = h.optDouble("Units");
        if (same(r.get("ALLUnit"), "Y")) return held;
        double units;
        if (!r.get("Amount").trim().isEmpty()) {
            double amount = number(r.get("Amount"), "amount");
            if (amount < s.optDouble("Redemption_Amount_Minimum")) throw new Refused("Amount should be at least " + s.optInt("Redemption_Amount_Minimum"));
            if (s.optDouble("Redemption_Amount_Maximum") > 0 && amount > s.optDouble("Redemption_Amount_Maximum")) {
                throw new Refused("Amount should be at most " + s.optInt("Redemption_Amount_Maximum"));
            }
            if (!multipleOf(amount, s.optDouble("Redemption_Amount_Multiple"))) throw new Refused("Amount should be in multiples of " + s.optDouble("Redemption_Amount_Multiple"));
            units = units3(amount / nav);
        } else if (!r.get("Qty").trim().isEmpty()) {
            units = number(r.get("Qty"), "quantity");
            if (units < s.optDouble("Minimum_Redemption_Qty")) throw new Refused("Quantity should be at least " + s.optDouble("Minimum_Redemption_Qty"));
            if (s.optDouble("Maximum_Redemption_Qty") > 0 && units > s.optDouble("Maximum_Redemption_Qty")) {
                throw new Refused("Quantity should be at most " + s.optDouble("Maximum_Redemption_Qty"));
            }
        } else {
            throw new Refused("Enter an amount or a quantity, or choose all units");
        }
        if (units <= 0) throw new Refused("Nothing to redeem");
        if (units > held + 0.0005) throw new Refused("Insufficient units: " + held + " held in folio " + h.optString("Folio") + ", " + units + " asked");
        return Math.min(units, held);
    }

    static synchronized String redemption(StubServer.Request r) throws Exception {
        try {
            JSONObject[] mc = common(r, false);
            JSONObject s = scheme(r.get("SchemeCode"));
            if (s == null) throw new Refused("Invalid scheme code '" + r.get("SchemeCode") + "'");
            if (!s.optBoolean("Redemption")) throw new Refused(s.optString("SchemeName") + " is not open for redemption");
            JSONObject h = holding(mc[1], s.optString("SchemeCode"), r.get("FolioNo").trim());
            if (h == null || h.optDouble("Units") <= 0) throw new Refused("Client " + r.get("Client") + " holds no units of " + s.optString("SchemeName")
                    + (r.get("FolioNo").trim().isEmpty() ? "" : " in folio " + r.get("FolioNo").trim()));
            double units = unitsOut(r, s, h);
            h.put("Units", units3(h.optDouble("Units") - units));
            String no = record(mc[0], mc[1], "REDEMPTION", s.optString("SchemeCode"), "", h.optString("Folio"), units3(units * s.optDouble("Nav")), units,
                    r.get("UniqueNo"), r.get("Remarks"));
            return answer("Order placed successfully. Order No: " + no + " (redemption of " + units3(units) + " units of " + s.optString("SchemeName")
                    + ", about Rs. " + money(units * s.optDouble("Nav")) + "; " + h.optDouble("Units") + " units left)");
        } catch (Refused e) {
            return answer("Order rejected: " + e.getMessage());
        }
    }

    static synchronized String switchOrder(StubServer.Request r) throws Exception {
        try {
            JSONObject[] mc = common(r, false);
            JSONObject s = scheme(r.get("SchemeCode"));
            if (s == null) throw new Refused("Invalid scheme code '" + r.get("SchemeCode") + "'");
            JSONObject to = scheme(r.get("ToSchemeCode"));
            if (to == null) throw new Refused("Invalid to scheme code '" + r.get("ToSchemeCode") + "'");
            if (!s.optBoolean("Switch")) throw new Refused(s.optString("SchemeName") + " is not open for switch out");
            if (!to.optBoolean("Switch")) throw new Refused(to.optString("SchemeName") + " is not open for switch in");
            if (same(s.optString("SchemeCode"), to.optString("SchemeCode"))) throw new Refused("From and to scheme are the same");
            if (!same(s.optString("AmcCode"), to.optString("AmcCode"))) throw new Refused("A switch must stay within one AMC");
            if (!same(r.get("TrxnType"), "FRESH") && !same(r.get("TrxnType"), "ADDITIONAL")) throw new Refused("Invalid purchase type '" + r.get("TrxnType") + "'");
            JSONObject h = holding(mc[1], s.optString("SchemeCode"), r.get("FolioNo").trim());
            if (h == null || h.optDouble("Units") <= 0) throw new Refused("Client " + r.get("Client") + " holds no units of " + s.optString("SchemeName")
                    + (r.get("FolioNo").trim().isEmpty() ? "" : " in folio " + r.get("FolioNo").trim()));
            double units = unitsOut(r, s, h);
            double value = units * s.optDouble("Nav");
            double toMinimum = same(r.get("TrxnType"), "FRESH") ? to.optDouble("Minimum_Purchase_Amount") : to.optDouble("Additional_Purchase_Amount_Minimum");
            if (value < toMinimum) throw new Refused("Switch value Rs. " + money(value) + " is below the minimum " + (int) toMinimum + " of " + to.optString("SchemeName"));
            h.put("Units", units3(h.optDouble("Units") - units));
            double toUnits = units3(value / to.optDouble("Nav"));
            JSONObject toHolding = holding(mc[1], to.optString("SchemeCode"), h.optString("Folio"));
            if (toHolding == null) {
                toHolding = new JSONObject().put("SchemeCode", to.optString("SchemeCode")).put("Folio", h.optString("Folio")).put("Units", 0.0);
                mc[1].optJSONArray("Holdings").put(toHolding);
            }
            toHolding.put("Units", units3(toHolding.optDouble("Units") + toUnits));
            String no = record(mc[0], mc[1], "SWITCH", s.optString("SchemeCode"), to.optString("SchemeCode"), h.optString("Folio"), units3(value), units,
                    r.get("UniqueNo"), r.get("Remarks"));
            return answer("Order placed successfully. Order No: " + no + " (switch of " + units3(units) + " units of " + s.optString("SchemeName")
                    + " into " + toUnits + " units of " + to.optString("SchemeName") + ")");
        } catch (Refused e) {
            return answer("Order rejected: " + e.getMessage());
        }
    }
}
