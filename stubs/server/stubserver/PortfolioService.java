// Stand-in, written for this project: part of the small server (stubs/server) that answers the
// web services the app calls, from the data in stubs/data; not the real services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Portfolio reports of the stand-in: GetMFData (IinvestService.asmx and ReportService.asmx) and
 * GetSegmentData (IinvestService.asmx and /service/). Every figure is computed from the client's
 * transactions (stubs/data/portfolio-transactions.json), the schemes with their category, sector and
 * NAV as on NavDate (portfolio-schemes.json), the client facts in portfolio-clients.json and the
 * sign-in users (users.json: DistributorCode, UserCode, ClientName, FamilyCode, PAN, Email).
 * ClientCode is a user's UserCode or MappedCode, or a FamilyCode (its first member listed).
 * Reporttype "1" reports the client's whole family (same FamilyCode), anything else the client alone.
 * Units are sold first in, first out; a lot held more than 365 days counts as long term.
 * "Opening Balance" entries make holdings but are not transactions, so they are not listed in Table3.
 */
final class PortfolioService {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private PortfolioService() {
    }

    static void register() {
        StubServer.method("GetMFData", PortfolioService::mfData);
        StubServer.method("GetSegmentData", PortfolioService::segmentData);
    }

    /** One purchase lot still (partly) held. */
    private static final class Lot {
        LocalDate date;
        double units, cost;
        JSONObject row;
    }

    /** One client's holding of one scheme in one folio, with the cash flows that made it. */
    private static final class Holding {
        JSONObject member, scheme;
        String folio, firstDate;
        boolean sip;
        double units, cost, divPay, realizedSt, realizedLt;
        final List<Lot> lots = new ArrayList<>();
        final List<LocalDate> flowDates = new ArrayList<>();
        final List<Double> flowAmounts = new ArrayList<>();
        final List<JSONObject> rows = new ArrayList<>();

        double nav() {
            return scheme.optDouble("Nav");
        }

        double marketValue() {
            return units * nav();
        }
    }

    /** Sums of a group of holdings. */
    private static final class Totals {
        double amount, units, marketValue, divPay, unrealized, booked, todayPl, xirr;
        final Map<String, Double> byCategory = new LinkedHashMap<>();

        double abs() {
            return amount == 0 ? 0 : (marketValue - amount) / amount * 100;
        }
    }

    private static LocalDate navDate() throws Exception {
        return LocalDate.parse(Data.object("portfolio-schemes").getString("NavDate"));
    }

    /** The users reported: the client, and with Reporttype 1 the rest of the family. */
    private static List<JSONObject> members(StubServer.Request r) throws Exception {
        JSONArray users = Data.list("users");
        JSONObject client = null;
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            String code = r.get("ClientCode");
            if (client == null && !code.isEmpty() && u.optString("DistributorCode").equalsIgnoreCase(r.get("distributorcode"))
                    && (u.optString("UserCode").equalsIgnoreCase(code) || u.optString("MappedCode").equalsIgnoreCase(code)
                    || u.optString("FamilyCode").equalsIgnoreCase(code))) client = u;
        }
        List<JSONObject> out = new ArrayList<>();
        if (client == null) return out;
        String family = client.optString("FamilyCode");
        if (!r.get("Reporttype").equals("1") || family.isEmpty()) {
            out.add(client);
            return out;
        }
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.optString("DistributorCode").equalsIgnoreCase(client.optString("DistributorCode"))
                    && family.equals(u.optString("FamilyCode"))) out.add(u);
        }
        return out;
    }

    private static JSONObject scheme(String code) throws Exception {
        JSONArray schemes = Data.object("portfolio-schemes").getJSONArray("Schemes");
        for (int i = 0; i < schemes.length(); i++) {
            if (schemes.getJSONObject(i).getString("Code").equals(code)) return schemes.getJSONObject(i);
        }
        throw new IllegalStateException("no scheme " + code);
    }

    private static JSONObject clientFacts(String userCode) throws Exception {
        JSONArray clients = Data.list("portfolio-clients");
        for (int i = 0; i < clients.length(); i++) {
            if (clients.getJSONObject(i).getString("UserCode").equalsIgnoreCase(userCode)) return clients.getJSONObject(i);
        }
        return new JSONObject();
    }

    /** Replays the members' transactions in date order into holdings that still hold units. */
    private static List<Holding> holdings(List<JSONObject> members) throws Exception {
        LocalDate asOn = navDate();
        JSONArray all = Data.list("portfolio-transactions");
        List<Holding> out = new ArrayList<>();
        for (JSONObject member : members) {
            Map<String, Holding> byKey = new LinkedHashMap<>();
            List<JSONObject> txns = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("UserCode").equalsIgnoreCase(member.getString("UserCode"))) txns.add(all.getJSONObject(i));
            }
            txns.sort((a, b) -> a.optString("Date").compareTo(b.optString("Date")));
            for (JSONObject t : txns) {
                String key = t.getString("Folio") + "|" + t.getString("Scheme");
                Holding h = byKey.get(key);
                if (h == null) {
                    h = new Holding();
                    h.member = member;
                    h.scheme = scheme(t.getString("Scheme"));
                    h.folio = t.getString("Folio");
                    h.firstDate = t.getString("Date");
                    byKey.put(key, h);
                }
                apply(h, t, asOn);
            }
            for (Holding h : byKey.values()) {
                if (h.units > 0.0005) {
                    h.flowDates.add(asOn);
                    h.flowAmounts.add(h.marketValue());
                    out.add(h);
                }
            }
        }
        return out;
    }

    private static void apply(Holding h, JSONObject t, LocalDate asOn) throws Exception {
        String type = t.getString("Type");
        LocalDate date = LocalDate.parse(t.getString("Date"));
        double amount = t.getDouble("Amount"), nav = t.getDouble("Nav");
        JSONObject row = new JSONObject();
        row.put("Transaction", type);
        row.put("FDDate", date.format(SHOWN));
        row.put("InvAmt", round(amount, 2));
        row.put("NavRate", round(nav, 4));
        row.put("Days", ChronoUnit.DAYS.between(date, asOn));
        double units = 0, bookedSt = 0, bookedLt = 0, divPay = 0;
        if (type.equalsIgnoreCase("Dividend Payout")) {
            divPay = amount;
            h.divPay += amount;
            h.flowDates.add(date);
            h.flowAmounts.add(amount);
        } else if (type.equalsIgnoreCase("Redemption")) {
            units = round(amount / nav, 3);
            double left = units;
            while (left > 0.0005 && !h.lots.isEmpty()) {
                Lot lot = h.lots.get(0);
                double used = Math.min(left, lot.units);
                double cost = lot.cost * used / lot.units;
                double gain = used * nav - cost;
                if (ChronoUnit.DAYS.between(lot.date, date) > 365) bookedLt += gain; else bookedSt += gain;
                lot.units -= used;
                lot.cost -= cost;
                h.cost -= cost;
                left -= used;
                if (lot.units <= 0.0005) h.lots.remove(0);
            }
            h.units -= units;
            h.realizedSt += bookedSt;
            h.realizedLt += bookedLt;
            h.flowDates.add(date);
            h.flowAmounts.add(amount);
            units = -units;
        } else {
            units = round(amount / nav, 3);
            Lot lot = new Lot();
            lot.date = date;
            lot.units = units;
            lot.cost = amount;
            lot.row = row;
            h.lots.add(lot);
            h.units += units;
            h.cost += amount;
            h.sip |= type.equalsIgnoreCase("SIP");
            h.flowDates.add(date);
            h.flowAmounts.add(-amount);
        }
        row.put("Units", round(units, 3));
        row.put("BalUnits", round(h.units, 3));
        row.put("BookedST", round(bookedSt, 2));
        row.put("BookedLT", round(bookedLt, 2));
        row.put("Divpay", round(divPay, 2));
        if (!type.equalsIgnoreCase("Opening Balance")) h.rows.add(row);
    }

    /** Unrealised gain of the lots still held, short term [0] and long term [1]. */
    private static double[] unrealized(Holding h, LocalDate asOn) {
        double[] g = new double[2];
        for (Lot lot : h.lots) {
            g[ChronoUnit.DAYS.between(lot.date, asOn) > 365 ? 1 : 0] += lot.units * h.nav() - lot.cost;
        }
        return g;
    }

    private static Totals totals(List<Holding> hs, LocalDate asOn) throws Exception {
        Totals t = new Totals();
        List<LocalDate> dates = new ArrayList<>();
        List<Double> amounts = new ArrayList<>();
        for (Holding h : hs) {
            double[] u = unrealized(h, asOn);
            t.amount += h.cost;
            t.units += h.units;
            t.marketValue += h.marketValue();
            t.divPay += h.divPay;
            t.unrealized += u[0] + u[1];
            t.booked += h.realizedSt + h.realizedLt;
            t.todayPl += h.units * (h.nav() - h.scheme.getDouble("PrevNav"));
            t.byCategory.merge(h.scheme.getString("Category"), h.marketValue(), Double::sum);
            dates.addAll(h.flowDates);
            amounts.addAll(h.flowAmounts);
        }
        t.xirr = xirr(dates, amounts);
        return t;
    }

    /** Annual rate r (in %) with sum(amount / (1 + r)^(days / 365)) = 0, by bisection. */
    static double xirr(List<LocalDate> dates, List<Double> amounts) {
        if (dates.isEmpty()) return 0;
        LocalDate first = dates.get(0);
        for (LocalDate d : dates) if (d.isBefore(first)) first = d;
        double lo = -0.9999, hi = 100;
        if (npv(dates, amounts, first, lo) * npv(dates, amounts, first, hi) > 0) return 0;
        for (int i = 0; i < 200; i++) {
            double mid = (lo + hi) / 2;
            if (npv(dates, amounts, first, lo) * npv(dates, amounts, first, mid) <= 0) hi = mid; else lo = mid;
        }
        return round((lo + hi) / 2 * 100, 2);
    }

    private static double npv(List<LocalDate> dates, List<Double> amounts, LocalDate first, double rate) {
        double sum = 0;
        for (int i = 0; i < dates.size(); i++) {
            sum += amounts.get(i) / Math.pow(1 + rate, ChronoUnit.DAYS.between(first, dates.get(i)) / 365.0);
        }
        return sum;
    }

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    private static List<Holding> of(List<Holding> hs, String field, String value, JSONObject member) throws Exception {
        List<Holding> out = new ArrayList<>();
        for (Holding h : hs) {
            if ((field == null || h.scheme.getString(field).equals(value)) && (member == null || h.member == member)) out.add(h);
        }
        return out;
    }

    private static String mfData(StubServer.Request r) throws Exception {
        LocalDate asOn = navDate();
        List<JSONObject> members = members(r);
        List<Holding> all = holdings(members);
        Totals grand = totals(all, asOn);
        JSONArray table = new JSONArray(), table1 = new JSONArray(), table2 = new JSONArray(), table3 = new JSONArray();
        for (Holding h : all) {
            double[] u = unrealized(h, asOn);
            double mv = h.marketValue();
            JSONObject o = new JSONObject();
            o.put("DEPNAME", h.member.getString("ClientName"));
            o.put("SCRIPNAME", h.scheme.getString("Name"));
            o.put("FOLIO", h.folio);
            o.put("AMOUNT", round(h.cost, 2));
            o.put("UNITS", round(h.units, 3));
            o.put("NAV", h.nav());
            o.put("MARKETVALUE", round(mv, 2));
            o.put("AVGNAV", round(h.cost / h.units, 4));
            o.put("NOS_PL", round(u[0] + u[1], 2));
            o.put("BOOKED_PL", round(h.realizedSt + h.realizedLt, 2));
            o.put("DIVPAY", round(h.divPay, 2));
            o.put("XIRR", xirr(h.flowDates, h.flowAmounts));
            o.put("INTDATE", LocalDate.parse(h.firstDate).format(SHOWN));
            o.put("DAYDIFF", ChronoUnit.DAYS.between(LocalDate.parse(h.firstDate), asOn));
            o.put("ABS", round((mv - h.cost) / h.cost * 100, 2));
            o.put("UNREALIZEDST", round(u[0], 2));
            o.put("UNREALIZEDLT", round(u[1], 2));
            o.put("REALIZEDST", round(h.realizedSt, 2));
            o.put("REALIZEDLT", round(h.realizedLt, 2));
            o.put("TODAYPL", round(h.units * (h.nav() - h.scheme.getDouble("PrevNav")), 2));
            o.put("NET_PL", round(u[0] + u[1] + h.realizedSt + h.realizedLt + h.divPay, 2));
            o.put("SCRIPCODE", h.scheme.getString("Code"));
            o.put("AbsCost", round(h.cost, 2));
            o.put("PreNavRate", h.scheme.getDouble("PrevNav"));
            o.put("PANNO", h.member.optString("PAN"));
            o.put("CATCODE", h.scheme.getString("Category"));
            o.put("Sector", h.scheme.getString("Sector"));
            o.put("MSTARID", h.scheme.getString("MSTARID"));
            o.put("SIP", h.sip ? "Y" : "N");
            table.put(o);
        }
        int recNo = 0;
        for (JSONObject m : members) {
            List<Holding> mine = of(all, null, null, m);
            if (mine.isEmpty()) continue;
            Totals t = totals(mine, asOn);
            JSONObject x = new JSONObject();
            x.put("DEPNAME", m.getString("ClientName"));
            x.put("XIRR", t.xirr);
            table1.put(x);
            JSONObject o = new JSONObject();
            o.put("DEPNAME", m.getString("ClientName"));
            o.put("AMOUNT", round(t.amount, 2));
            o.put("MARKETVALUE", round(t.marketValue, 2));
            o.put("TODAYPL", round(t.todayPl, 2));
            o.put("TODAYPR", round(t.todayPl / (t.marketValue - t.todayPl) * 100, 2));
            o.put("PL", round(t.unrealized, 2));
            o.put("BOOKED_PL", round(t.booked, 2));
            o.put("ABS", round(t.abs(), 2));
            o.put("DEPXIRR", t.xirr);
            o.put("GRANDXIRR", grand.xirr);
            o.put("GRANDABS", round(grand.abs(), 2));
            o.put("PANNO", m.optString("PAN"));
            o.put("EQPER", share(t, "Equity"));
            o.put("DBPER", share(t, "Debt"));
            o.put("BLPER", share(t, "Hybrid"));
            o.put("OTPER", round(100 - share(t, "Equity") - share(t, "Debt") - share(t, "Hybrid"), 2));
            JSONObject facts = clientFacts(m.getString("UserCode"));
            o.put("Age", facts.has("BirthDate") ? ChronoUnit.YEARS.between(LocalDate.parse(facts.getString("BirthDate")), asOn) : 0);
            o.put("DIVPAY", round(t.divPay, 2));
            o.put("NET_PL", round(t.unrealized + t.booked + t.divPay, 2));
            table2.put(o);
            for (Holding h : mine) {
                // Newest first, as the transaction report shows the last N.
                for (int i = h.rows.size() - 1; i >= 0; i--) {
                    JSONObject row = h.rows.get(i);
                    row.put("RecNo", ++recNo);
                    row.put("Depname", m.getString("ClientName"));
                    row.put("Folio", h.folio);
                    row.put("ScripCode", h.scheme.getString("Code"));
                    row.put("ScripName", h.scheme.getString("Name"));
                    lotFigures(h, row, asOn);
                    row.put("NAVDate", asOn.format(SHOWN));
                    row.put("New_NAVRate", h.nav());
                    row.put("InvDate", LocalDate.parse(h.firstDate).format(SHOWN));
                    row.put("BankName", facts.optString("BankName"));
                    row.put("Branch", facts.optString("Branch"));
                    row.put("AccountNo", facts.optString("AccountNo"));
                    row.put("EMAIL", m.optString("Email"));
                    row.put("MOBILENO", facts.optString("Mobile"));
                    row.put("Address1", facts.optString("Address1"));
                    row.put("Address2", facts.optString("Address2"));
                    row.put("Address3", facts.optString("Address3"));
                    row.put("City", facts.optString("City"));
                    row.put("Pincode", facts.optString("Pincode"));
                    table3.put(row);
                }
            }
        }
        return new JSONObject().put("Table", table).put("Table1", table1).put("Table2", table2).put("Table3", table3).toString();
    }

    /** For a purchase row, the part of its lot still held: value, notional gain, return; else zeros. */
    private static void lotFigures(Holding h, JSONObject row, LocalDate asOn) throws Exception {
        double mv = 0, st = 0, lt = 0, abs = 0, xirr = 0;
        for (Lot lot : h.lots) {
            if (lot.row != row || lot.cost <= 0) continue;
            mv = lot.units * h.nav();
            long days = ChronoUnit.DAYS.between(lot.date, asOn);
            if (days > 365) lt = mv - lot.cost; else st = mv - lot.cost;
            abs = (mv - lot.cost) / lot.cost * 100;
            xirr = days > 0 ? (Math.pow(mv / lot.cost, 365.0 / days) - 1) * 100 : 0;
        }
        row.put("MktVal", round(mv, 2));
        row.put("NotionalST", round(st, 2));
        row.put("NotionalLT", round(lt, 2));
        row.put("Abs", round(abs, 2));
        row.put("Xirr", round(xirr, 2));
    }

    private static double share(Totals t, String category) {
        return t.marketValue == 0 ? 0 : round(t.byCategory.getOrDefault(category, 0.0) / t.marketValue * 100, 2);
    }

    /** The numbers every segment table row carries. */
    private static JSONObject figures(JSONObject o, Totals t, Totals grand, String unitsKey, String mvKey) throws Exception {
        o.put("AMOUNT", round(t.amount, 2));
        o.put(unitsKey, round(t.units, 3));
        o.put(mvKey, round(t.marketValue, 2));
        o.put("DIVPAY", round(t.divPay, 2));
        o.put("ABS", round(t.abs(), 2));
        o.put("XIRR", t.xirr);
        o.put("XIRRGRAND", grand.xirr);
        o.put("ABSGRAND", round(grand.abs(), 2));
        return o;
    }

    private static JSONObject schemeFigures(JSONObject o, List<Holding> hs, Totals t, Totals grand) throws Exception {
        figures(o, t, grand, "UNITS", "MARKETVALUE");
        o.put("NAV", hs.get(0).nav());
        o.put("AVGNAV", round(t.amount / t.units, 4));
        o.put("NOS_PL", round(t.unrealized, 2));
        o.put("BOOKED_PL", round(t.booked, 2));
        return o;
    }

    private static String segmentData(StubServer.Request r) throws Exception {
        LocalDate asOn = navDate();
        List<JSONObject> members = members(r);
        List<Holding> all = holdings(members);
        Totals grand = totals(all, asOn);
        JSONArray table = new JSONArray(), table1 = new JSONArray(), table2 = new JSONArray(), table3 = new JSONArray();
        Map<String, List<String>> sectors = new LinkedHashMap<>();
        for (Holding h : all) {
            List<String> s = sectors.computeIfAbsent(h.scheme.getString("Category"), k -> new ArrayList<>());
            if (!s.contains(h.scheme.getString("Sector"))) s.add(h.scheme.getString("Sector"));
        }
        for (Map.Entry<String, List<String>> c : sectors.entrySet()) {
            List<Holding> inCategory = of(all, "Category", c.getKey(), null);
            table.put(figures(new JSONObject().put("CategoryName", c.getKey()), totals(inCategory, asOn), grand, "Units", "MarketValue"));
            for (String sector : c.getValue()) {
                List<Holding> inSector = of(inCategory, "Sector", sector, null);
                table1.put(figures(new JSONObject().put("CategoryName", c.getKey()).put("SectorName", sector), totals(inSector, asOn), grand, "Units", "MarketValue"));
                List<String> codes = new ArrayList<>();
                for (Holding h : inSector) if (!codes.contains(h.scheme.getString("Code"))) codes.add(h.scheme.getString("Code"));
                for (String code : codes) {
                    List<Holding> ofScheme = of(inSector, "Code", code, null);
                    JSONObject o = new JSONObject().put("CategoryName", c.getKey()).put("SectorName", sector)
                            .put("SCRIPCODE", code).put("SCRIPNAME", ofScheme.get(0).scheme.getString("Name"));
                    table2.put(schemeFigures(o, ofScheme, totals(ofScheme, asOn), grand));
                }
            }
        }
        for (JSONObject m : members) {
            for (List<String> s : sectors.values()) {
                for (String sector : s) {
                    List<Holding> mine = of(of(all, "Sector", sector, null), null, null, m);
                    if (mine.isEmpty()) continue;
                    JSONObject o = new JSONObject().put("Depname", m.getString("ClientName")).put("SectorName", sector);
                    table3.put(schemeFigures(o, mine, totals(mine, asOn), grand));
                }
            }
        }
        return new JSONObject().put("Table", table).put("Table1", table1).put("Table2", table2).put("Table3", table3).toString();
    }
}
