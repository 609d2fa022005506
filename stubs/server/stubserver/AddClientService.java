// Stand-in, written for this project: part of the small server (stubs/server) that answers the
// web services the app calls, from the data in stubs/data; not the real services.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Add-client (BSE onboarding) services of the stand-in, answered from stubs/data/addclient-lists.json
 * (the reference lists), addclient-banks.json (bank branches by IFSC), addclient-clients.json (clients
 * made here; starts empty) and the users and distributors of the sign-in service. The wizard's member
 * info (GetDistributorInfo_BSE) is OrderService's, which also reads addclient-members.json.
 *
 * GET_BSE_Taxstatus, GET_BSE_Holding, GET_BSE_Occupation, GET_BSE_Divpaymode, GET_BSE_STATE, GET_BSE_Country,
 * GET_BSE_NSDLDPIDLIST: {"Table": [rows]}.
 * BSE_Check_Panno: [{"ClientAvailable": "true"|"false"}], true when a client of the distributor has the PAN.
 * Send_OTP_Email: [{"Response": otp}], a new six-digit OTP for the address ("" without one), also "mailed" to
 * <tmpdir>/stubserver/mail/<address>.txt; the app compares.
 * Get_BSE_Get_Bank_detail_byIFSCCode: [{BANK, BRANCH, MICR_CODE}] of the branch, [] for an unknown IFSC.
 * CreateBseClient_BSE: {"FileLocation": url of the application form made for the client} or "Error" when the
 * distributor is unknown, the PAN is already registered or the client id is taken. The client is stored with
 * every field sent, as a user (password: its PAN) so that Login finds it, and as a BSE client (bse-clients, its
 * BSE code the client id) of the member and EUIN sent, so that the order services know it.
 * PostFile (multipart File, FileName, ClientCode, DistributorCode): stores the file with the client (listed in its
 * Uploads, saved as <tmpdir>/stubserver/uploads/<ClientCode>/<FileName>);
 * {"SuccessCode": "1", "Success": ...} or {"SuccessCode": "0", "Error": ...}.
 */
final class AddClientService {
    /** The mails sent (one file per address, the last one wins) and the uploaded files, under the JVM's temp folder. */
    static final File MAIL = new File(System.getProperty("java.io.tmpdir"), "stubserver/mail");
    static final File UPLOADS = new File(System.getProperty("java.io.tmpdir"), "stubserver/uploads");
    private static final SecureRandom RANDOM = new SecureRandom();

    private AddClientService() {
    }

    static void register() {
        StubServer.method("GET_BSE_Taxstatus", r -> table("Taxstatus"));
        StubServer.method("GET_BSE_Holding", r -> table("Holding"));
        StubServer.method("GET_BSE_Occupation", r -> table("Occupation"));
        StubServer.method("GET_BSE_Divpaymode", r -> table("Divpaymode"));
        StubServer.method("GET_BSE_STATE", r -> table("State"));
        StubServer.method("GET_BSE_Country", r -> table("Country"));
        StubServer.method("GET_BSE_NSDLDPIDLIST", r -> table("NSDLDPID"));
        StubServer.method("BSE_Check_Panno", r -> new JSONArray().put(new JSONObject()
                .put("ClientAvailable", panRegistered(r.get("distributorcode"), r.get("PANNo")) ? "true" : "false")).toString());
        StubServer.method("Send_OTP_Email", r -> otp(r.get("Email")));
        StubServer.method("Get_BSE_Get_Bank_detail_byIFSCCode", r -> bank(r.get("IFSCCODE")));
        StubServer.method("CreateBseClient_BSE", AddClientService::createClient);
        StubServer.method("PostFile", AddClientService::postFile);
    }

    static String table(String list) throws Exception {
        return new JSONObject().put("Table", Data.object("addclient-lists").optJSONArray(list)).toString();
    }

    /** Whether a client of the distributor (sign-in users, so also the clients made here) has the PAN. */
    static boolean panRegistered(String distributorCode, String pan) {
        JSONArray all = Data.list("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.optJSONObject(i);
            if (u.optString("DistributorCode").equalsIgnoreCase(distributorCode.trim())
                    && u.optString("UserType").equalsIgnoreCase("Client")
                    && u.optString("PAN").equalsIgnoreCase(pan.trim()) && !pan.trim().isEmpty()) return true;
        }
        return false;
    }

    static String otp(String email) throws Exception {
        String otp = "";
        if (!email.trim().isEmpty()) {
            otp = String.format("%06d", RANDOM.nextInt(1000000));
            MAIL.mkdirs();
            Files.write(new File(MAIL, email.trim().toLowerCase() + ".txt").toPath(),
                    ("To: " + email.trim() + "\nSubject: OTP\n\nYour OTP is " + otp + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return new JSONArray().put(new JSONObject().put("Response", otp)).toString();
    }

    static String bank(String ifsc) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = Data.list("addclient-banks");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.optJSONObject(i);
            if (b.optString("IFSC").equalsIgnoreCase(ifsc.trim())) {
                rows.put(new JSONObject().put("BANK", b.opt("BANK")).put("BRANCH", b.opt("BRANCH"))
                        .put("MICR_CODE", b.isNull("MICR_CODE") ? JSONObject.NULL : b.opt("MICR_CODE")));
            }
        }
        return rows.toString();
    }

    /** The stored client of the distributor with this code ("C2902" or "C2902_BSE"), or null. */
    static JSONObject client(String distributorCode, String clientCode) {
        String code = clientCode.trim().replaceAll("_BSE$", "");
        JSONArray all = Data.list("addclient-clients");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optString("distributorcode").equalsIgnoreCase(distributorCode.trim())
                    && c.optString("ClientCode").equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    /** The typed client id, else the next "C" number among the distributor's users. */
    static String newClientCode(String distributorCode, String typed) {
        if (!typed.trim().isEmpty()) return typed.trim().toUpperCase();
        int max = 0;
        JSONArray all = Data.list("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.optJSONObject(i);
            String code = u.optString("UserCode");
            if (u.optString("DistributorCode").equalsIgnoreCase(distributorCode.trim()) && code.matches("C\\d+")) {
                max = Math.max(max, Integer.parseInt(code.substring(1)));
            }
        }
        return "C" + (max + 1);
    }

    static synchronized String createClient(StubServer.Request r) throws Exception {
        String distributorCode = r.get("distributorcode");
        String pan = r.get("txt_PAN1").trim().toUpperCase();
        String code = newClientCode(distributorCode, r.get("txt_ClientId"));
        if (AccountService.distributor(distributorCode) == null || panRegistered(distributorCode, pan)
                || AccountService.user(distributorCode, code, "Client") != null) {
            return new JSONObject().put("FileLocation", "Error").toString();
        }
        JSONObject client = new JSONObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) client.put(e.getKey(), e.getValue());
        String path = "/BSEClientForms/" + code + "_BSE.pdf";
        String location = "http://" + (r.host == null ? "mfreports.example" : r.host.replaceAll(":\\d+$", "")) + path;
        client.put("ClientCode", code).put("FileLocation", location).put("Uploads", new JSONArray());
        Data.list("addclient-clients").put(client);
        Data.list("users").put(new JSONObject().put("DistributorCode", distributorCode).put("UserCode", code)
                .put("Password", pan).put("UserType", "Client").put("ClientName", r.get("txt_FirstApplicant"))
                .put("FamilyCode", "").put("PAN", pan).put("Email", r.get("txt_Email")).put("Active", true));
        Data.list("bse-clients").put(new JSONObject().put("DistributorCode", distributorCode).put("MemberCode", r.get("Membercode"))
                .put("ClientCode", code).put("BseClientCode", code).put("AppName1", r.get("txt_FirstApplicant").trim().toUpperCase())
                .put("EUINNo", r.get("drp_EuinNum")).put("ClientType", r.get("drp_ClientType")).put("AllowTransaction", true)
                .put("AllowRedemption", true).put("Holdings", new JSONArray()));
        StubServer.file(path, applicationForm(code, r.params));
        return new JSONObject().put("FileLocation", location).toString();
    }

    /** A one-page PDF listing the client code and every field sent. */
    static byte[] applicationForm(String code, Map<String, String> fields) {
        StringBuilder text = new StringBuilder("BT /F1 9 Tf 40 800 Td 11 TL (BSE client application form - " + code + ") Tj T*");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(" (").append(pdfText(e.getKey() + ": " + e.getValue())).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 1500] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        return s.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    /** Multipart upload: the file is kept with the client named by ClientCode. */
    static synchronized String postFile(StubServer.Request r) throws Exception {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Map<String, String> fileNames = new LinkedHashMap<>();
        parseMultipart(r, parts, fileNames);
        String clientCode = text(parts.get("ClientCode"));
        String fileName = text(parts.get("FileName"));
        JSONObject client = client(text(parts.get("DistributorCode")), clientCode);
        if (client == null || parts.get("File") == null || fileName.isEmpty()) {
            return new JSONObject().put("SuccessCode", "0").put("Error", "Invalid client or file").toString();
        }
        byte[] file = parts.get("File");
        File folder = new File(UPLOADS, client.optString("ClientCode"));
        folder.mkdirs();
        Files.write(new File(folder, fileName).toPath(), file);
        client.getJSONArray("Uploads").put(new JSONObject().put("FileName", fileName)
                .put("OriginalName", fileNames.get("File")).put("Size", file.length));
        return new JSONObject().put("SuccessCode", "1").put("Success", fileName + " uploaded successfully").toString();
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
    }

    /** Splits a multipart/form-data body at its boundary into named parts (and file names). */
    static void parseMultipart(StubServer.Request r, Map<String, byte[]> parts, Map<String, String> fileNames) {
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so positions in the string are positions in the body.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = body.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (body.startsWith("--", start)) break;
            int next = body.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = body.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String name = attribute(headers, "name");
                if (name != null) {
                    String content = part.substring(headerEnd + 4);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (int i = 0; i < content.length(); i++) out.write(content.charAt(i));
                    parts.put(name, out.toByteArray());
                    String fileName = attribute(headers, "filename");
                    if (fileName != null) fileNames.put(name, fileName);
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
