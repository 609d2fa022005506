// Stand-in, written for this project: part of the small server (stubs/server) that answers the
// web services the app calls, from the data in stubs/data; not the real services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Fund snapshot services of the stand-in: the ASMX methods GetAMC, GetSchemeFromFund (IinvestService),
 * GetAccessCode and GetAMCCodeFromSetCode (fundservice), the fund-data service under
 * api.morningstar.com (/v2/service/mf/VIEW/mstarid/ID and /service/mf/VIEW/mstarid/ID) and the
 * factsheet page at lt.morningstar.com/CLIENT_ID/snapshotpdf/default.aspx?id=ID.
 *
 * Data: stubs/data/funds-market.json (AMCs, holding types, benchmark indexes, risk-free rate) and
 * funds-schemes.json (each fund's facts, managers, dividends and holdings). Prices are made, not
 * stored: trading days are the weekdays; on trading day n (weekdays counted from 2000-01-03) an index
 * moves by dailyRates[n % length] + monthlyDrifts[(n / 21) % length], and a fund by Beta times its
 * index's move plus its own dailyRates/monthlyDrifts term, from StartNav on its Inception day up to
 * today. The price on a date is that of the last trading day on or before it.
 *
 * Conventions of the answers (returns in percent):
 * - trailing returns (DailyPerformance) run from the price on or before the date the period back to
 *   the latest price; YTD starts at the last price of the previous year; periods over one year, and
 *   since inception when over a year, are annualised; Rank/CategoryReturn/CategorySize compare the
 *   funds with the same fund-level category (AT-FundLevelCategoryName) in the data;
 * - month ends are the last prices of complete months (before the current month); monthly rolling
 *   returns over N months run from one month end to the month end N months later, annualised when
 *   N is over 12; best/worst rolling returns are the highest and lowest of these in the range;
 * - calendar month returns run from the previous month end (or the inception price) to the month end;
 * - risk measures use the last 12, 36, 60, 120, 180 or 240 monthly returns of the fund and of its
 *   index: Mean (monthly), StdDev (sample, annualised by sqrt 12), Skewness and Kurtosis (sample,
 *   excess), Sharpe and Sortino (annualised excess return over riskFreeRate), MaxDrawdown (worst
 *   fall from a peak of the monthly index), and against the index R-squared, Alpha (annualised),
 *   Beta, Treynor, Correlation, Information ratio, Tracking error (annualised), up/down capture
 *   (geometric mean return over the index's in its up or down months) and batting average;
 * - portfolio weights are market value over the total; sector and market-cap weights are rescaled
 *   to the equity holdings; asset allocation sums the weights by the holding type's Broad_Type.
 *
 * The access code is made at start and handed out by GetAccessCode; the fund-data service refuses
 * any other code with status 401.
 */
final class FundService {
    private static final LocalDate DAY0 = LocalDate.of(2000, 1, 3);
    private static final String[] TRAILING = {"YTD", "1Day", "1Week", "1Mth", "3Mth", "6Mth", "1Yr", "3Yr", "5Yr", "7Yr", "10Yr", "15Yr", "20Yr", "SinceInception"};
    private static final String[] RISK = {"1Yr", "3Yr", "5Yr", "10Yr", "15Yr", "20Yr"};
    private static final String[] CAPS = {"Giant", "Large", "Mid", "Small", "Micro"};
    private static final String[] SECTORS = {"Basic Materials", "Communication Services", "Consumer Cyclical", "Consumer Defensive", "Energy", "Financial Services", "Healthcare", "Industrials", "Real Estate", "Technology", "Utilities"};
    private static String accessCode;
    private static final Map<String, Series> SERIES = new HashMap<>();

    private FundService() {
    }

    static void register() {
        accessCode = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        SERIES.clear();
        StubServer.method("GetAMC", r -> amcs());
        StubServer.method("GetSchemeFromFund", r -> schemes(r.get("amccode")));
        StubServer.method("GetAccessCode", r -> new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("AccessCode", accessCode))).toString());
        StubServer.method("GetAMCCodeFromSetCode", r -> amcCode(r.get("setcode")));
        StubServer.prefix("/v2/service/mf/", FundService::fundData);
        StubServer.prefix("/service/mf/", FundService::fundData);
        StubServer.prefix("/CLIENT_ID/snapshotpdf/", r -> factsheet(r.get("id")));
    }

    // ---- ASMX methods ----

    private static String amcs() throws Exception {
        JSONArray table = new JSONArray();
        JSONArray list = Data.object("funds-market").getJSONArray("amcs");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            table.put(new JSONObject().put("AMCName", a.getString("AMCName")).put("AMCCODE", a.getString("AMCCODE")));
        }
        return new JSONObject().put("Table", table).toString();
    }

    private static String schemes(String amcCode) throws Exception {
        JSONArray table = new JSONArray();
        JSONArray funds = Data.list("funds-schemes");
        for (int i = 0; i < funds.length(); i++) {
            JSONObject f = funds.getJSONObject(i);
            if (f.getString("AMCCODE").equalsIgnoreCase(amcCode)) {
                table.put(new JSONObject().put("SCHEMENAME", f.getString("SCHEMENAME")).put("MSTARID", f.getString("MSTARID")));
            }
        }
        return new JSONObject().put("Table", table).toString();
    }

    private static String amcCode(String setCode) throws Exception {
        JSONArray table = new JSONArray();
        JSONObject f = fund(setCode);
        if (f != null) {
            table.put(new JSONObject().put("AMCCode", amc(f).getString("LogoCode")).put("AssetType", f.getString("AssetType"))
                    .put("Category", f.getString("Category")).put("SubCategory", f.getString("SubCategory"))
                    .put("Option", f.getString("Option")).put("Plan", f.getString("Plan")));
        }
        return new JSONObject().put("Table", table).put("Table1", Data.object("funds-market").getJSONArray("holdingTypes")).toString();
    }

    // ---- fund-data service ----

    private static String fundData(StubServer.Request r) throws Exception {
        List<String> parts = Arrays.asList(r.path.split("/"));
        int mf = parts.indexOf("mf"), ms = parts.indexOf("mstarid");
        String view = mf >= 0 && mf + 1 < parts.size() ? parts.get(mf + 1) : "";
        String id = ms >= 0 && ms + 1 < parts.size() ? parts.get(ms + 1) : "";
        if (!accessCode.equals(r.get("accesscode"))) return status(401, "Invalid access code");
        JSONObject f = fund(id);
        if (f == null) return status(404, "No fund " + id);
        Series s = series(f);
        LocalDate today = LocalDate.now();
        LocalDate start = date(r.get("startdate"), s.dates[0]), end = date(r.get("enddate"), today);
        JSONObject data = new JSONObject().put("_idtype", "mstarid").put("_id", id);
        JSONObject api = new JSONObject();
        switch (view) {
            case "DailyReturnIndex": {
                JSONArray rows = new JSONArray();
                for (int i = 0; i < s.dates.length; i++) {
                    if (!s.dates[i].isBefore(start) && !s.dates[i].isAfter(end)) rows.put(new JSONObject().put("d", s.dates[i].toString()).put("v", round(s.values[i])));
                }
                api.put("r", rows);
                break;
            }
            case "MonthlyRollingReturns": {
                int months = Integer.parseInt(r.get("periodreturn"));
                JSONArray rows = new JSONArray();
                for (double[] x : rolling(s, months, start, end)) rows.put(new JSONObject().put("d", s.dates[(int) x[1]].toString()).put("v", round(x[2])));
                api.put("r", rows);
                break;
            }
            case "BestWorstRollingReturns": {
                int months = Integer.parseInt(r.get("periodreturn"));
                List<double[]> all = rolling(s, months, start, end);
                JSONArray rows = new JSONArray();
                if (!all.isEmpty()) {
                    double[] best = all.get(0), worst = all.get(0);
                    for (double[] x : all) {
                        if (x[2] > best[2]) best = x;
                        if (x[2] < worst[2]) worst = x;
                    }
                    rows.put(new JSONObject().put("BestReturnStartDate", s.dates[(int) best[0]].toString()).put("BestReturnEndDate", s.dates[(int) best[1]].toString())
                            .put("BestReturn", round(best[2])).put("WorstReturnStartDate", s.dates[(int) worst[0]].toString())
                            .put("WorstReturnEndDate", s.dates[(int) worst[1]].toString()).put("WorstReturn", round(worst[2])));
                }
                api.put("r", rows);
                break;
            }
            case "MonthReturn": {
                JSONArray rows = new JSONArray();
                List<Integer> ends = s.monthEnds();
                for (int k = 0; k < ends.size(); k++) {
                    LocalDate d = s.dates[ends.get(k)];
                    if (d.isBefore(start) || d.isAfter(end)) continue;
                    double base = k == 0 ? s.values[0] : s.values[ends.get(k - 1)];
                    rows.put(new JSONObject().put("y", "" + d.getYear()).put("m", "" + d.getMonthValue()).put("v", round((s.values[ends.get(k)] / base - 1) * 100)));
                }
                return ok(data.put("CalendarReturn", rows));
            }
            case "DividendBreakdown": {
                JSONArray rows = new JSONArray();
                JSONArray divs = f.optJSONArray("Dividends");
                for (int i = 0; divs != null && i < divs.length(); i++) {
                    LocalDate d = LocalDate.parse(divs.getJSONObject(i).getString("d"));
                    if (!d.isBefore(start) && !d.isAfter(end)) rows.put(divs.getJSONObject(i));
                }
                return ok(data.put("DividendBreakdown", rows));
            }
            case "DailyPerformance":
                performance(f, api);
                break;
            case "SERVICE_ID":
                information(f, s, api);
                portfolio(f, api);
                break;
            case "YOUR_SERVICE_ID":
                managers(f, api);
                portfolio(f, api);
                break;
            case "RISK_MEASURES_SERVICE_ID":
                risk(f, s, api);
                break;
            case "PORTFOLIO_STATISTICS_SERVICE_ID":
                JSONObject st = f.getJSONObject("Statistics");
                for (String k : keys(st)) api.put(k, st.getString(k));
                break;
            default:
                return status(404, "No view " + view);
        }
        return ok(data.put("api", api));
    }

    private static void information(JSONObject f, Series s, JSONObject api) throws Exception {
        api.put("_id", f.getString("MSTARID")).put("FSCBI-LegalName", f.getString("LegalName")).put("FSCBI-InceptionDate", s.dates[0].toString())
                .put("AT-FundLevelCategoryName", f.getString("FundLevelCategory")).put("MR-RatingOverall", f.getInt("RatingOverall"))
                .put("ART-AnalystRating", f.getString("AnalystRating")).put("ARF-NetExpenseRatio", f.getString("NetExpenseRatio"))
                .put("MR-ReturnOverall", f.getString("ReturnOverall")).put("MR-RiskOverall", f.getString("RiskOverall"))
                .put("FSCBI-CategoryName", f.getString("Category")).put("FB-PrimaryIndexName", f.getString("Index"))
                .put("PSRP-EquityStyleBoxLong", f.getInt("EquityStyleBoxLong")).put("PSRP-EquityStyleBoxLongName", f.getString("EquityStyleBoxLongName"))
                .put("IC-InvestmentStrategy", f.getString("InvestmentStrategy"));
        if (f.has("DistributionFrequency")) api.put("FSCBI-DistributionFrequency", f.getString("DistributionFrequency"));
    }

    private static void managers(JSONObject f, JSONObject api) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray list = f.getJSONArray("Managers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = new JSONObject(list.getJSONObject(i).toString());
            double years = ChronoUnit.DAYS.between(LocalDate.parse(m.getString("StartDate")), LocalDate.now()) / 365.25;
            out.put(m.put("Tenure", String.format("%.1f", years)));
        }
        api.put("FM-Managers", out);
    }

    /** Holdings with their weights, and every figure made from them. */
    private static void portfolio(JSONObject f, JSONObject api) throws Exception {
        JSONArray holdings = f.getJSONArray("Holdings");
        double total = 0, equity = 0;
        for (int i = 0; i < holdings.length(); i++) total += holdings.getJSONObject(i).getDouble("MarketValue");
        Map<String, Double> byBroad = new HashMap<>(), bySector = new LinkedHashMap<>(), byCap = new LinkedHashMap<>();
        List<Double> weights = new ArrayList<>();
        JSONArray detail = new JSONArray();
        int stocks = 0;
        for (int i = 0; i < holdings.length(); i++) {
            JSONObject h = new JSONObject(holdings.getJSONObject(i).toString());
            double w = h.getDouble("MarketValue") / total * 100;
            String broad = holdingType(h.getString("HoldingType")).getString("Broad_Type");
            byBroad.merge(broad, w, Double::sum);
            if (broad.equals("Equity")) {
                equity += w;
                if (h.getDouble("NumberOfShare") > 0) stocks++;
                if (h.has("Sector") && w > 0) bySector.merge(h.getString("Sector"), w, Double::sum);
                if (h.has("Cap") && w > 0) byCap.merge(h.getString("Cap"), w, Double::sum);
            }
            if (w > 0) weights.add(w);
            h.remove("Cap");
            detail.put(h.put("Weighting", "" + round(w)));
        }
        weights.sort((a, b) -> Double.compare(b, a));
        double top10 = 0;
        for (int i = 0; i < Math.min(10, weights.size()); i++) top10 += weights.get(i);
        api.put("PSRP-TotalMarketValueNet", String.format("%.0f", total)).put("PSRP-NumberOfStockHoldings", stocks).put("PSRP-AssetinTop10Holdings", "" + round(top10))
                .put("PSRP-EquityStyleBoxLong", f.getInt("EquityStyleBoxLong"));
        JSONObject ratios = f.getJSONObject("Ratios");
        for (String k : keys(ratios)) api.put(k, ratios.getString(k));
        for (String cap : CAPS) {
            if (byCap.containsKey(cap)) api.put("MCBRP-MarketCap" + cap + "LongRescaled", "" + round(byCap.get(cap) / equity * 100));
        }
        for (String sector : SECTORS) {
            if (bySector.containsKey(sector)) api.put("GSSBRP-EquitySector" + sector.replace(" ", "") + "LongRescaled", "" + round(bySector.get(sector) / equity * 100));
        }
        api.put("FHV2-HoldingDetail", detail).put("MCBRP-PortfolioDate", f.getString("PortfolioDate")).put("AABRP-PortfolioDate", f.getString("PortfolioDate"))
                .put("AABRP-AssetAllocEquityNet", "" + round(byBroad.getOrDefault("Equity", 0.0)))
                .put("AABRP-AssetAllocBondNet", "" + round(byBroad.getOrDefault("Fixed Income", 0.0)))
                .put("AABRP-AssetAllocCashNet", "" + round(byBroad.getOrDefault("Cash", 0.0)));
        double other = 0;
        for (Map.Entry<String, Double> e : byBroad.entrySet()) {
            if (!Arrays.asList("Equity", "Fixed Income", "Cash").contains(e.getKey())) other += e.getValue();
        }
        api.put("AABRP-OtherNet", "" + round(other));
    }

    /** Trailing returns of the fund and of its category among the data's funds. */
    private static void performance(JSONObject f, JSONObject api) throws Exception {
        api.put("FundName", f.getString("LegalName"));
        Double[] own = trailing(series(f));
        List<Double[]> peers = new ArrayList<>();
        JSONArray funds = Data.list("funds-schemes");
        for (int i = 0; i < funds.length(); i++) {
            JSONObject p = funds.getJSONObject(i);
            if (p.getString("FundLevelCategory").equals(f.getString("FundLevelCategory"))) peers.add(trailing(series(p)));
        }
        for (int k = 0; k < TRAILING.length; k++) {
            if (own[k] == null) continue;
            int rank = 1, size = 0;
            double sum = 0;
            for (Double[] p : peers) {
                if (p[k] == null) continue;
                size++;
                sum += p[k];
                if (p[k] > own[k]) rank++;
            }
            api.put("Return" + TRAILING[k], "" + round(own[k])).put("Rank" + TRAILING[k], "" + rank)
                    .put("CategoryReturn" + TRAILING[k], "" + round(sum / size)).put("CategorySize" + TRAILING[k], "" + size);
        }
    }

    private static Double[] trailing(Series s) {
        int last = s.dates.length - 1;
        LocalDate l = s.dates[last];
        LocalDate[] from = {LocalDate.of(l.getYear() - 1, 12, 31), s.dates[Math.max(0, last - 1)], l.minusWeeks(1), l.minusMonths(1), l.minusMonths(3), l.minusMonths(6),
                l.minusYears(1), l.minusYears(3), l.minusYears(5), l.minusYears(7), l.minusYears(10), l.minusYears(15), l.minusYears(20), s.dates[0]};
        double[] years = {0, 0, 0, 0, 0, 0, 1, 3, 5, 7, 10, 15, 20, ChronoUnit.DAYS.between(s.dates[0], l) / 365.0};
        Double[] out = new Double[from.length];
        for (int k = 0; k < from.length; k++) {
            int i = s.onOrBefore(from[k]);
            if (i < 0 || i == last) continue;
            double growth = s.values[last] / s.values[i];
            out[k] = (years[k] > 1 ? Math.pow(growth, 1 / years[k]) - 1 : growth - 1) * 100;
        }
        return out;
    }

    /** Rolling returns over the month ends: {start index, end index, return}. */
    private static List<double[]> rolling(Series s, int months, LocalDate start, LocalDate end) {
        List<double[]> out = new ArrayList<>();
        List<Integer> ends = s.monthEnds();
        for (int k = months; k < ends.size(); k++) {
            int a = ends.get(k - months), b = ends.get(k);
            if (s.dates[b].isBefore(start) || s.dates[b].isAfter(end)) continue;
            double growth = s.values[b] / s.values[a];
            out.add(new double[]{a, b, (months > 12 ? Math.pow(growth, 12.0 / months) - 1 : growth - 1) * 100});
        }
        return out;
    }

    private static void risk(JSONObject f, Series s, JSONObject api) throws Exception {
        Series index = index(f.getString("Index"));
        double rf = Data.object("funds-market").getDouble("riskFreeRate") / 12;
        List<Integer> ends = s.monthEnds();
        for (String code : RISK) {
            int n = Integer.parseInt(code.replace("Yr", "")) * 12;
            if (ends.size() < n + 1) continue;
            double[] r = new double[n], b = new double[n];
            for (int k = 0; k < n; k++) {
                int a = ends.get(ends.size() - n - 1 + k), e = ends.get(ends.size() - n + k);
                r[k] = (s.values[e] / s.values[a] - 1) * 100;
                b[k] = (index.values[index.onOrBefore(s.dates[e])] / index.values[index.onOrBefore(s.dates[a])] - 1) * 100;
            }
            double mr = mean(r), mb = mean(b), sr = sd(r), sb = sd(b), cov = 0, down = 0, skew = 0, kurt = 0, peak = 1, level = 1, drawdown = 0;
            double[] diff = new double[n];
            int wins = 0;
            for (int k = 0; k < n; k++) {
                cov += (r[k] - mr) * (b[k] - mb) / (n - 1);
                down += Math.pow(Math.min(r[k] - rf, 0), 2) / n;
                skew += Math.pow((r[k] - mr) / sr, 3);
                kurt += Math.pow((r[k] - mr) / sr, 4);
                level *= 1 + r[k] / 100;
                peak = Math.max(peak, level);
                drawdown = Math.min(drawdown, (level / peak - 1) * 100);
                diff[k] = r[k] - b[k];
                if (r[k] > b[k]) wins++;
            }
            double beta = cov / (sb * sb), corr = cov / (sr * sb), te = sd(diff) * Math.sqrt(12);
            api.put("RM-Mean" + code, "" + round(mr)).put("RM-StdDev" + code, "" + round(sr * Math.sqrt(12)))
                    .put("RM-Skewness" + code, "" + round(skew * n / ((n - 1.0) * (n - 2))))
                    .put("RM-Kurtosis" + code, "" + round(kurt * n * (n + 1.0) / ((n - 1.0) * (n - 2) * (n - 3)) - 3.0 * (n - 1) * (n - 1) / ((n - 2.0) * (n - 3))))
                    .put("RM-SharpeRatio" + code, "" + round((mr - rf) * 12 / (sr * Math.sqrt(12))))
                    .put("RM-SortinoRatio" + code, "" + round((mr - rf) * 12 / (Math.sqrt(down) * Math.sqrt(12))))
                    .put("RM-MaxDrawdown" + code, "" + round(drawdown))
                    .put("RMP-Rsquared" + code, "" + round(corr * corr * 100)).put("RMP-Alpha" + code, "" + round(((mr - rf) - beta * (mb - rf)) * 12))
                    .put("RMP-Beta" + code, "" + round(beta)).put("RMP-TreynorRatio" + code, "" + round((mr - rf) * 12 / beta))
                    .put("RMP-Correlation" + code, "" + round(corr)).put("RMP-InformationRatio" + code, "" + round(mean(diff) * 12 / te))
                    .put("RMP-CaptureRatioUpside" + code, "" + round(capture(r, b, true))).put("RMP-CaptureRatioDownside" + code, "" + round(capture(r, b, false)))
                    .put("RMP-BattingAverage" + code, "" + round(wins * 100.0 / n)).put("RMP-TrackingError" + code, "" + round(te));
        }
    }

    private static double capture(double[] r, double[] b, boolean up) {
        double gr = 1, gb = 1;
        int m = 0;
        for (int k = 0; k < r.length; k++) {
            if (up ? b[k] > 0 : b[k] < 0) {
                gr *= 1 + r[k] / 100;
                gb *= 1 + b[k] / 100;
                m++;
            }
        }
        return m == 0 ? 0 : (Math.pow(gr, 1.0 / m) - 1) / (Math.pow(gb, 1.0 / m) - 1) * 100;
    }

    private static String factsheet(String id) throws Exception {
        JSONObject f = fund(id);
        if (f == null) return "<html><body>No fund " + id + "</body></html>";
        Series s = series(f);
        Double[] t = trailing(s);
        StringBuilder sb = new StringBuilder("<html><body><h1>" + f.getString("LegalName") + "</h1><p>" + f.getString("Category") + " | " + f.getString("Index") + "</p>");
        sb.append("<p>NAV ").append(round(s.values[s.values.length - 1])).append(" as on ").append(s.dates[s.dates.length - 1]).append("</p><table>");
        for (int k = 0; k < TRAILING.length; k++) {
            if (t[k] != null) sb.append("<tr><td>").append(TRAILING[k]).append("</td><td>").append(String.format("%.2f", t[k])).append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    // ---- prices ----

    /** Trading days and their prices, oldest first. */
    private static final class Series {
        LocalDate[] dates;
        double[] values;

        /** Index of the last trading day on or before d, or -1. */
        int onOrBefore(LocalDate d) {
            int i = Arrays.binarySearch(dates, d);
            return i >= 0 ? i : -i - 2;
        }

        /** Indexes of the last trading day of each complete month. */
        List<Integer> monthEnds() {
            List<Integer> out = new ArrayList<>();
            YearMonth now = YearMonth.now();
            for (int i = 0; i < dates.length; i++) {
                if (YearMonth.from(dates[i]).isBefore(now) && (i + 1 == dates.length || dates[i + 1].getMonthValue() != dates[i].getMonthValue())) out.add(i);
            }
            return out;
        }
    }

    private static synchronized Series series(JSONObject f) throws Exception {
        String key = f.getString("MSTARID") + LocalDate.now();
        Series s = SERIES.get(key);
        if (s == null) {
            s = make(f, LocalDate.parse(f.getString("Inception")), f.getDouble("StartNav"), index(f.getString("Index")), f.getDouble("Beta"));
            SERIES.put(key, s);
        }
        return s;
    }

    private static synchronized Series index(String name) throws Exception {
        String key = name + LocalDate.now();
        Series s = SERIES.get(key);
        if (s == null) {
            JSONObject i = Data.object("funds-market").getJSONObject("indexes").getJSONObject(name);
            s = make(i, LocalDate.parse(i.getString("start")), i.getDouble("value"), null, 0);
            SERIES.put(key, s);
        }
        return s;
    }

    private static Series make(JSONObject p, LocalDate start, double value, Series index, double beta) throws Exception {
        JSONArray daily = p.getJSONArray("dailyRates"), monthly = p.getJSONArray("monthlyDrifts");
        List<LocalDate> dates = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (LocalDate d = start; !d.isAfter(today); d = d.plusDays(1)) {
            if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
            if (!dates.isEmpty()) {
                long n = tradingDay(d);
                double move = daily.getDouble((int) (n % daily.length())) + monthly.getDouble((int) ((n / 21) % monthly.length()));
                if (index != null) {
                    int i = index.onOrBefore(d);
                    move += beta * (index.values[i] / index.values[i - 1] - 1);
                }
                value *= 1 + move;
            }
            dates.add(d);
            values.add(value);
        }
        Series s = new Series();
        s.dates = dates.toArray(new LocalDate[0]);
        s.values = values.stream().mapToDouble(Double::doubleValue).toArray();
        return s;
    }

    /** Weekdays from 2000-01-03 to d. */
    private static long tradingDay(LocalDate d) {
        long days = ChronoUnit.DAYS.between(DAY0, d);
        return days / 7 * 5 + Math.min(days % 7, 5);
    }

    // ---- helpers ----

    private static JSONObject fund(String id) throws Exception {
        JSONArray funds = Data.list("funds-schemes");
        for (int i = 0; i < funds.length(); i++) {
            if (funds.getJSONObject(i).getString("MSTARID").equalsIgnoreCase(id)) return funds.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject amc(JSONObject f) throws Exception {
        JSONArray list = Data.object("funds-market").getJSONArray("amcs");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("AMCCODE").equals(f.getString("AMCCODE"))) return list.getJSONObject(i);
        }
        throw new IllegalStateException("no AMC " + f.getString("AMCCODE"));
    }

    private static JSONObject holdingType(String id) throws Exception {
        JSONArray list = Data.object("funds-market").getJSONArray("holdingTypes");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("Id").equals(id)) return list.getJSONObject(i);
        }
        throw new IllegalStateException("no holding type " + id);
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        o.keys().forEachRemaining(k -> out.add((String) k));
        return out;
    }

    private static LocalDate date(String s, LocalDate otherwise) {
        try {
            return LocalDate.parse(s);
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static double mean(double[] x) {
        double sum = 0;
        for (double v : x) sum += v;
        return sum / x.length;
    }

    private static double sd(double[] x) {
        double m = mean(x), sum = 0;
        for (double v : x) sum += (v - m) * (v - m);
        return Math.sqrt(sum / (x.length - 1));
    }

    private static double round(double x) {
        return Math.round(x * 10000) / 10000.0;
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("status", new JSONObject().put("code", 0).put("message", "OK")).put("data", data).toString();
    }

    private static String status(int code, String message) throws Exception {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("message", message)).toString();
    }
}
