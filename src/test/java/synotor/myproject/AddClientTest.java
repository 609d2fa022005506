/*
 * Drives the add-client form end to end under Robolectric with native graphics, against the server
 * that AppDriver starts. It checks the reference lists behind the defaults and pickers, and walks
 * a joint NRE client through all seven pages to signing and a first purchase. It also checks the
 * page validations and OTP rules, and that an already registered PAN leads to the login. The tests
 * share the form's static state (AddClientActivity.progressDialog and currentStep,
 * ContactDetailsFragment.expectedOtp) and the server's uploads and mail files under the temp
 * directory.
 */
package synotor.myproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.AddClient.SignActivity;
import synotor.myproject.AddClient.bankdetails.ContactDetailsFragment;

/** Add Client: the seven-page sign-up form reached from the selection screen and the login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddClientTest {

    /**
     * Covers a failed country list, the defaults after a full load, and the length and choices of
     * several pickers.
     */
    @Test
    public void referenceListsFillTheFormAndItsPickers() throws Exception {
        // The form is opened once with the country service withheld; it still opens, and it
        // reports the failed list with a toast.
        AppDriver.withoutService("GET_BSE_Country", () -> openFromSelection());
        assertEquals("Unable to load country list", ShadowToast.getTextOfLatestToast());

        Activity form = openFromSelection();
        // After a full load, the fixed fields and the preset picker values come from the server's
        // reference data.
        assertEquals("10029", text(form, ResourceIds.memberid_of_bse));
        assertEquals("E029001", text(form, ResourceIds.euin_number));
        assertEquals("INDIVIDUAL", text(form, ResourceIds.tax_status));
        assertEquals("ANYONE OR SURVIVOR", text(form, ResourceIds.holding_nature));
        assertEquals("DIRECT CREDIT", text(form, ResourceIds.dividend_paymode));

        // pick returns every name its dialog lists, so the size checks the list length, and the
        // field then shows the choice.
        assertEquals(8, pick(form, ResourceIds.tax_status, "NRE").size());
        assertEquals("NRE", text(form, ResourceIds.tax_status));
        assertEquals(List.of("SINGLE", "JOINT", "ANYONE OR SURVIVOR"), pick(form, ResourceIds.holding_nature, "JOINT"));
        assertEquals(8, pick(form, ResourceIds.occupation, "SERVICE").size());
        assertEquals("SERVICE", text(form, ResourceIds.occupation));
    }

    @Test
    public void newClientSignsUpThroughAllSevenPagesAndLogsIn() throws Exception {
        // Files left by an earlier run are deleted first, so the byte comparisons further down can
        // only pass on files this run uploads.
        File uploads = new File(System.getProperty("java.io.tmpdir"), "stubserver/uploads/C2950");
        new File(uploads, "cheque.jpg").delete();
        new File(uploads, "C2950_BSE.pdf").delete();
        Activity form = openFromSelection();
        // page 0: NRE and joint holding lead through every page
        type(form, ResourceIds.applicant_name, "Arjun Mehta");
        type(form, ResourceIds.client_id_bse, "C2950");
        pick(form, ResourceIds.tax_status, "NRE");
        pick(form, ResourceIds.holding_nature, "JOINT");
        pick(form, ResourceIds.occupation, "SERVICE");
        // updateDate takes a zero-based month, so 4 is May and the form stores 12/05/1985.
        AppDriver.click(form, ResourceIds.dob);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1985, 4, 12);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, ResourceIds.pan_1, "KLMPA4321Q");
        AppDriver.click(form, ResourceIds.female);
        // A JOINT holding leads to the second-applicant page 1; in the validation test, a SINGLE
        // holding goes from page 0 straight to page 2.
        next(form, ResourceIds.first_application_next, 1);
        // page 1: second applicant
        type(form, ResourceIds.second_applicant, "Kavya Mehta");
        type(form, ResourceIds.pan_2, "KLMPB4322R");
        next(form, ResourceIds.other_details_next, 2);
        // page 2: contact details and the e-mail OTP
        type(form, ResourceIds.address_1, "14 Lake View Road");
        type(form, ResourceIds.address_2, "Ballygunge");
        type(form, ResourceIds.city, "Kolkata");
        type(form, ResourceIds.pin_code, "700019");
        assertEquals(6, pick(form, ResourceIds.state, "West Bengal").size());
        assertEquals("India", text(form, ResourceIds.country));
        type(form, ResourceIds.residence_phone, "03324401234");
        assertEquals(List.of("Email", "Physical", "Mobile"), pick(form, ResourceIds.communication_mode, "Email"));
        type(form, ResourceIds.email, "arjun.mehta@mail.example");
        type(form, ResourceIds.mobileno, "9830012345");
        // The OTP field appears once the code is mailed, and the code is then read back from the
        // mail file the server wrote.
        AppDriver.click(form, ResourceIds.send_otp);
        AppDriver.idleUntil(() -> form.findViewById(ResourceIds.otp).isShown());
        type(form, ResourceIds.otp, mailedOtp("arjun.mehta@mail.example"));
        // An NRE tax status makes Next go to the foreign address page 3; in the validation test, a
        // client without it skips to page 4.
        next(form, ResourceIds.contact_details_next, 3);
        // page 3: address abroad
        type(form, ResourceIds.foreign_address_1, "Flat 902, Marina Heights");
        type(form, ResourceIds.foreign_city, "Dubai");
        type(form, ResourceIds.foreign_pin_code, "00000");
        type(form, ResourceIds.foreign_state, "Dubai");
        // The foreign country list has five entries; the choice is stored both as a code and as a
        // name.
        assertEquals(5, pick(form, ResourceIds.foreign_country, "United Arab Emirates").size());
        next(form, ResourceIds.foreign_contact_details_next, 4);
        // page 4: demat account with NSDL
        assertEquals(List.of("Physical", "Demat"), pick(form, ResourceIds.client_type, "Demat"));
        assertEquals(List.of("CDSL", "NSDL"), pick(form, ResourceIds.depository_name, "NSDL"));
        // The picked entry shows ID, name and city, but only the ID is kept, as txt_NSDLDPID shows
        // below.
        assertEquals(3, pick(form, ResourceIds.nsdl_dp_id, "IN300214 - Harbour Securities Ltd - Mumbai").size());
        type(form, ResourceIds.nsdl_ben_ac_no, "10293847");
        next(form, ResourceIds.depository_details_next, 5);
        // page 5: the IFSC lookup fills bank, branch and MICR; the cheque photo from the camera, then one from the gallery
        assertEquals(4, pick(form, ResourceIds.account_type_1, "NRE").size());
        type(form, ResourceIds.account_no_1, "50100012345678");
        // Typing the IFSC starts a lookup under the progress dialog; waiting for the dialog to
        // close lets bank, branch and MICR be read.
        type(form, ResourceIds.neft_ifsc_code_1, "HDFC0000029");
        AppDriver.idleUntil(() -> !AddClientActivity.progressDialog.isShowing());
        assertEquals("HDFC BANK", text(form, ResourceIds.bank_name_1));
        assertEquals("PARK STREET KOLKATA", text(form, ResourceIds.branch_name_1));
        assertEquals("700240002", text(form, ResourceIds.micr_no_1));
        type(form, ResourceIds.cheque_name, "Arjun Mehta");
        // The camera photo is taken first and the gallery image chosen second; the cheque
        // comparison below checks that the later choice is the one uploaded.
        takeChequePhoto(form);
        File cheque = chooseChequeFromGallery(form);
        next(form, ResourceIds.bank_details_next, 6);
        // page 6: nominee, then submit
        type(form, ResourceIds.nominee_name, "Ritu Mehta");
        type(form, ResourceIds.nominee_relation, "Mother");
        type(form, ResourceIds.nominee_city, "Kolkata");
        AppDriver.click(form, ResourceIds.next);

        // the form made for the client is downloaded and opened for signing
        AppDriver.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity sign = AppDriver.next(form);
        assertTrue(sign instanceof SignActivity);
        // The local path of the downloaded form.
        String formFile = sign.getIntent().getStringExtra("FileName");
        assertEquals("C2950_BSE.pdf", sign.getIntent().getStringExtra("DownloadFileName"));

        // the form lists every field the stand-in stored: each as typed; the cheque was stored too
        String stored = new String(Files.readAllBytes(new File(formFile).toPath()), "ISO-8859-1");
        // Field name and expected value pairs. Picker fields hold codes, and some also hold the
        // shown name under a _Name field.
        String[][] typed = {{"txt_FirstApplicant", "Arjun Mehta"}, {"TaxStatus", "21"}, {"Holdingnature", "JO"},
                {"drp_Occupation", "02"}, {"drp_DivPayMode", "02"}, {"txt_DOB", "12/05/1985"}, {"rb_gender", "F"},
                {"txt_PAN1", "KLMPA4321Q"}, {"txt_SecondApplicant", "Kavya Mehta"}, {"txt_PAN2", "KLMPB4322R"},
                {"Membercode", "10029"}, {"drp_EuinNum", "E029001"}, {"ARNNumber", "ARN-29029"},
                {"txt_Address1", "14 Lake View Road"}, {"txt_Address2", "Ballygunge"}, {"txt_City", "Kolkata"},
                {"txt_PinCode", "700019"}, {"drp_State", "WB"}, {"drp_State_Name", "West Bengal"}, {"txt_Country", "India"},
                {"txt_ResidencePhone", "03324401234"}, {"drp_CommunicationMode", "E"},
                {"txt_Email", "arjun.mehta@mail.example"}, {"txt_Mobile", "9830012345"},
                {"txt_Address1Foreign", "Flat 902, Marina Heights"}, {"txt_cityForeign", "Dubai"},
                {"txt_PincodeForeign", "00000"}, {"txt_stateForeign", "Dubai"}, {"drp_CountryForeign", "004"},
                {"drp_CountryForeign_Name", "United Arab Emirates"}, {"drp_ClientType", "D"},
                {"drp_DepositoryName", "NSDL"}, {"txt_NSDLDPID", "IN300214"}, {"txt_NSDLBenAccNo", "10293847"},
                {"drp_AccType", "NE"}, {"drp_AccType_Name", "NRE"}, {"txt_AccNo", "50100012345678"},
                {"txt_NEFTIFCSCode", "HDFC0000029"}, {"txt_BankName", "HDFC BANK"}, {"txt_BranchName", "PARK STREET KOLKATA"},
                {"txt_MICRNo", "700240002"}, {"chkbank1", "true"}, {"txt_ChequeName", "Arjun Mehta"},
                {"txt_NomineeName", "Ritu Mehta"}, {"txt_NomineeRelation", "Mother"}, {"txt_NomineeCity", "Kolkata"}};
        // Each pair must appear as "(name: value)", e.g. "(txt_City: Kolkata)"; the field name is
        // the failure message, so a failure names the field.
        for (String[] field : typed) assertTrue(field[0], stored.contains("(" + field[0] + ": " + field[1] + ")"));
        assertArrayEquals(Files.readAllBytes(cheque.toPath()), Files.readAllBytes(new File(uploads, "cheque.jpg").toPath()));

        // signing uploads the form, and the new client is logged in
        AppDriver.click(sign, ResourceIds.Sign);
        AppDriver.idleUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);
        assertArrayEquals(Files.readAllBytes(new File(formFile).toPath()), Files.readAllBytes(new File(uploads, "C2950_BSE.pdf").toPath()));
        assertEquals("C2950_BSE.pdf uploaded successfully", ShadowToast.getTextOfLatestToast());
        Activity lock = AppDriver.next(sign);
        assertTrue(lock instanceof PatternLockActivity);
        // After the upload, the stored preferences hold the distributor code, the client id typed
        // on page 0 as UserCode, and the applicant name.
        SharedPreferences prefs = sign.getSharedPreferences(sign.getString(StringResources.app_name), Context.MODE_PRIVATE);
        assertEquals("V0029", prefs.getString("DistributorCode", ""));
        assertEquals("C2950", prefs.getString("UserCode", ""));
        assertEquals("Arjun Mehta", prefs.getString("ClientName", ""));

        // the new client is a BSE client of the member it signed up with: its own purchase goes through
        Activity menu = AppDriver.behindBseSubscription(AppDriver.setPattern(lock));
        OrdersTest.settle();
        View purchase = OrdersTest.open(menu, ResourceIds.Purchase_layouts);
        assertEquals("Arjun Mehta", OrdersTest.text(purchase, ResourceIds.client));
        OrdersTest.pick(purchase, ResourceIds.client_bse, "ARJUN MEHTA");
        OrdersTest.pick(purchase, ResourceIds.txn_mode, "PHYSICAL");
        OrdersTest.pick(purchase, ResourceIds.amc_name, "NORTHWINDMUTUALFUND_MF");
        OrdersTest.pick(purchase, ResourceIds.fund_name, "Northwind Bluechip Fund - Growth");
        OrdersTest.type(purchase, ResourceIds.Amount, "7500");
        String answer = OrdersTest.placeOrder(purchase);
        // The answer must name the order type, the amount with two decimals, and the scheme.
        assertTrue(answer, answer.contains("FRESH purchase of Rs. 7500.00 in Northwind Bluechip Fund - Growth"));
    }

    /**
     * Each refused Next keeps the form on its page and sets an error text on the field at fault.
     */
    @Test
    public void pageChecksStopTheFormWithTheCodesMessages() throws Exception {
        Activity form = openFromSelection();
        // Next on an empty page 0 keeps the form on page 0 and marks the name field.
        next(form, ResourceIds.first_application_next, 0);
        assertEquals("Please enter applicant name", error(form, ResourceIds.applicant_name));
        type(form, ResourceIds.applicant_name, "Dev Rao");
        pick(form, ResourceIds.holding_nature, "SINGLE");
        pick(form, ResourceIds.occupation, "BUSINESS");
        // This PAN differs from the accepted one below only in its fourth character, D against P.
        type(form, ResourceIds.pan_1, "KLMDA4321Q");
        next(form, ResourceIds.first_application_next, 0);
        assertEquals("Please enter valid pan 1", error(form, ResourceIds.pan_1));
        type(form, ResourceIds.pan_1, "KLMPD4321Q");
        // A SINGLE holding skips the second-applicant page, so the form lands on page 2.
        next(form, ResourceIds.first_application_next, 2);

        // the OTP: none asked for yet, then a wrong one, are refused
        type(form, ResourceIds.address_1, "3 Hill Road");
        type(form, ResourceIds.city, "Pune");
        type(form, ResourceIds.pin_code, "411001");
        pick(form, ResourceIds.state, "Maharashtra");
        type(form, ResourceIds.mobileno, "9822012345");
        type(form, ResourceIds.email, "dev.rao@mail.example");
        // With no OTP sent yet, Next stays on page 2 and asks for the email to be verified.
        next(form, ResourceIds.contact_details_next, 2);
        assertEquals("Please verify email address", error(form, ResourceIds.email));
        AppDriver.click(form, ResourceIds.send_otp);
        AppDriver.idleUntil(() -> form.findViewById(ResourceIds.otp).isShown());
        String otp = mailedOtp("dev.rao@mail.example");
        // Whatever was mailed, the typed code differs from it: 000000, unless that is the mailed
        // code.
        type(form, ResourceIds.otp, otp.equals("000000") ? "000001" : "000000");
        next(form, ResourceIds.contact_details_next, 2);
        assertEquals("Please enter valid otp", error(form, ResourceIds.otp));

        // a malformed address is refused, and the code mailed to one address does not verify another
        type(form, ResourceIds.email, "dev.rao@mail");
        assertEquals("Please enter valid email address", error(form, ResourceIds.email));
        // The OTP mailed to dev.rao does not verify the address devi.rao.
        type(form, ResourceIds.email, "devi.rao@mail.example");
        type(form, ResourceIds.otp, otp);
        next(form, ResourceIds.contact_details_next, 2);
        assertEquals("Please verify email address", error(form, ResourceIds.email));
        type(form, ResourceIds.email, "dev.rao@mail.example");
        AppDriver.click(form, ResourceIds.send_otp);
        // The OTP field is still shown from the first send, so the wait is on expectedOtp instead;
        // the new code is then typed from the newest mail.
        AppDriver.idleUntil(() -> ContactDetailsFragment.expectedOtp.length() > 0);
        type(form, ResourceIds.otp, mailedOtp("dev.rao@mail.example"));
        // With the email verified and no NRE status, Next skips the foreign page 3 and reaches
        // page 4.
        next(form, ResourceIds.contact_details_next, 4);
    }

    @Test
    public void registeredPanSendsTheUserToTheLogin() throws Exception {
        // This time the form is opened from the login's Add Client button, reached through the
        // existing-user path.
        AppDriver.startServer();
        Activity landing = AppDriver.launch();
        AppDriver.click(landing, ResourceIds.portfolio);
        Activity selection = AppDriver.next(landing);
        AppDriver.click(selection, ResourceIds.existing_user);
        Activity login = AppDriver.next(selection);
        AppDriver.click(login, ResourceIds.AddClient);
        Activity form = AppDriver.next(login);
        AppDriver.idleUntil(() -> !AddClientActivity.progressDialog.isShowing());

        // Typing a registered PAN is enough to trigger the check; no Next is pressed.
        type(form, ResourceIds.pan_1, "FGHPN6789M");
        // Other dialogs, such as the progress dialog, can be the latest one, so the wait is for a
        // dialog that holds the msg view.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ResourceIds.msg) != null);
        Dialog registered = ShadowDialog.getLatestDialog();
        assertEquals("You are already registered. Please login with your user id and password.",
                ((TextView) registered.findViewById(ResourceIds.msg)).getText().toString());
        // Its update button opens the login and finishes the form.
        registered.findViewById(ResourceIds.update).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    // --- driving steps

    /** Launcher -> landing -> portfolio tile -> selection -> "new user"; waits for the lists to load. */
    static Activity openFromSelection() throws Exception {
        AppDriver.startServer();
        Activity landing = AppDriver.launch();
        AppDriver.click(landing, ResourceIds.portfolio);
        Activity selection = AppDriver.next(landing);
        AppDriver.click(selection, ResourceIds.new_user);
        Activity form = AppDriver.next(selection);
        assertTrue(form instanceof AddClientActivity);
        // progressDialog is static and shows while the reference lists load; the form is ready
        // once it has closed.
        AppDriver.idleUntil(() -> !AddClientActivity.progressDialog.isShowing());
        return form;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Idling after setText lets work posted by the field's text watchers, such as lookups and
        // validation, run before the next step.
        AppDriver.idle();
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // null means the field shows no error.
        return error == null ? null : error.toString();
    }

    /** Taps a page's Next and checks the page the form is on afterwards. */
    static void next(Activity activity, int button, int page) {
        AppDriver.click(activity, button);
        // currentStep is AddClientActivity's static page index, read after the click has run.
        assertEquals(page, AddClientActivity.currentStep);
    }

    /** The OTP in the last mail the stand-in sent to the address. */
    static String mailedOtp(String address) throws Exception {
        File mail = new File(System.getProperty("java.io.tmpdir"), "stubserver/mail/" + address + ".txt");
        String text = new String(Files.readAllBytes(mail.toPath()), "UTF-8");
        // Takes the text after the 12 characters of "Your OTP is " and trims it, so "…Your OTP is
        // 482913\n" gives "482913".
        return text.substring(text.indexOf("Your OTP is ") + 12).trim();
    }

    /**
     * Grants storage access, taps the cheque photo button, chooses Camera and answers as a camera app
     * does: the photo written to the file it was handed; the preview shows it.
     */
    static void takeChequePhoto(Activity form) throws Exception {
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(form, ResourceIds.select_check_photo);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.Camera).performClick();
        Intent capture = shadowOf(form).getNextStartedActivity();
        // The app hands the camera a Uri in EXTRA_OUTPUT; writing a 30 by 20 PNG there does what a
        // camera app would.
        try (OutputStream out = form.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera result carries no data, so the app must read the file it handed out.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        AppDriver.idle();
        // A width of 30 proves that the preview shows the written photo.
        assertEquals(30, ((BitmapDrawable) ((ImageView) form.findViewById(ResourceIds.check_photo)).getDrawable()).getBitmap().getWidth());
    }

    /**
     * Grants storage access, taps the cheque photo button, chooses Gallery, and answers the picker
     * with an image of the device's media store (a stand-in provider that knows one file).
     */
    static File chooseChequeFromGallery(Activity form) throws Exception {
        // 40 pixels wide, so this image can be told apart from the 30-pixel camera photo.
        File cheque = new File(form.getExternalFilesDir(null), "IMG_20240301_101500.png");
        try (FileOutputStream out = new FileOutputStream(cheque)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreStandIn.file = cheque;
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(form, ResourceIds.select_check_photo);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.Gallery).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        // The app starts a chooser, and the intent it wraps is the pick request.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/4101")));
        AppDriver.idle();
        assertTrue(form.findViewById(ResourceIds.check_photo).isShown());
        return cheque;
    }

    /** The media store's answer for the one image the gallery offers. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, not the test.
         */
        static File file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with the _data column for any Uri, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only query is used in this flow; the write methods change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps a picker field, returns the names its dialog lists and taps the row named {@code choice}. */
    static List<String> pick(Activity activity, int field, String choice) {
        AppDriver.click(activity, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(ResourceIds.List);
        // RecyclerView only creates children for rows it lays out, so it is measured 720 wide and
        // up to 4000 tall to lay out every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        View chosen = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // rows get their position as id, so they are read by kind: the name and the tappable view
            View row = list.getChildAt(i);
            // The first TextView found in depth-first order is taken as the row's name.
            String name = ((TextView) find(row, v -> v instanceof TextView)).getText().toString();
            names.add(name);
            // The tap goes to the first view in the row that has a click listener, whichever view
            // the adapter set it on.
            if (name.equals(choice)) chosen = find(row, View::hasOnClickListeners);
        }
        // A choice that is not listed fails with the names that were listed.
        if (chosen == null) throw new AssertionError(choice + " not in " + names);
        chosen.performClick();
        AppDriver.idle();
        // The dialog must have closed, which the adapters do on a tap.
        assertTrue(!dialog.isShowing());
        return names;
    }

    private static View find(View view, java.util.function.Predicate<View> test) {
        // Searches depth-first, parent before children, and returns the first match or null.
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
