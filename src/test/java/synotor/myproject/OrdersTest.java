/*
 * Drives the order screens under Robolectric, starting from sign-in. Each test signs in, opens the
 * BSE home from the side menu and taps a card. It then fills the form with pick and type, and
 * placeOrder reads the answer dialog. settle waits out loading by idling the main looper until no
 * progress dialog is showing, so every step that starts a request is followed by it. The helpers
 * keep no state of their own: the activity from signIn is passed through them, and screen reads
 * whichever fragment sits in the body container. Several tests reopen a held folio afterwards to
 * read the units an earlier order changed.
 */
package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import synotor.myproject.fragments.BseHomeFragment;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.fragments.RedemptionFragment;

/**
 * BSE orders, signed in from the app's start as client C1001 of D1001 (BSE enabled; C2901 of
 * V0029 where redemption is not allowed): the BSE home and its cards, purchases, redemptions and
 * a switch placed with the stand-in's order service. Orders that change units use holdings of
 * C1001's BSE accounts that no other test reads (NW1001A Southgate Flexi Cap and Northwind
 * Midcap/Short Term Debt, NW1001B Short Term Debt).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Each row pairs a card id with the fragment class its tap must show, and after every card
     * Back must land on the BSE home again.
     */
    @Test
    public void bseHomeCardsOpenPurchaseRedemptionAndSwitch() throws Exception {
        Activity menu = signIn("D1001", "C1001", "ravi@1001");
        View bse = bseHome(menu);
        Object[][] cards = {{ResourceIds.Purchase_layouts, PurchaseFragment.class},
                {ResourceIds.Redemption_layouts, RedemptionFragment.class}, {ResourceIds.Switch_layouts, OrderFormFragment.class}};
        for (Object[] card : cards) {
            View c = bse.findViewById((Integer) card[0]);
            assertTrue(c.isShown());
            c.performClick();
            settle();
            // Compares classes exactly, so a subclass of the expected fragment would fail this
            // check.
            assertEquals(card[1], screen(menu).getClass());
            menu.onBackPressed();
            AppDriver.idle();
            assertTrue(screen(menu) instanceof BseHomeFragment);
            // The home's view is read again after Back, so the next card is looked up on the view
            // now attached and not on the one found before the tap.
            bse = screen(menu).getView();
        }
    }

    @Test
    public void bseStaysHiddenWhileTheSubscriptionHasExpired() throws Exception {
        // Signs in through AppDriver.signInClient without the behindBseSubscription step that
        // signIn adds, and then checks both the menu row and the home tiles.
        AppDriver.startServer();
        Activity menu = AppDriver.signInClient("D1001", "C1003", "john@1003");
        settle();
        AppDriver.click(menu, ResourceIds.menu);
        View row = ((FragmentActivity) menu).getSupportFragmentManager().findFragmentById(ResourceIds.menu_frame).getView().findViewById(ResourceIds.BSELayout);
        // GONE rather than INVISIBLE, so the row also takes no space in the menu.
        assertEquals(View.GONE, row.getVisibility());
        androidx.recyclerview.widget.RecyclerView tiles = screen(menu).getView().findViewById(ResourceIds.HomeRView);
        // A RecyclerView's children are only the tiles it has laid out, so only those tiles are
        // checked here.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // The tile text is compared in the bracketed form that AppDriver.text gives, the same
            // form pick matches on.
            assertFalse("[BSE]".equals(AppDriver.text(tiles.getChildAt(i).findViewById(ResourceIds.Name))));
        }
    }

    @Test
    public void bseHomeShowsOnlyPurchaseWhenRedemptionIsNotAllowed() throws Exception {
        // This account may only purchase: the purchase card must show while the redemption and
        // switch cards stay hidden.
        Activity menu = signIn("V0029", "C2901", "priya@2901");
        View bse = bseHome(menu);
        assertTrue(bse.findViewById(ResourceIds.Purchase_layouts).isShown());
        assertFalse(bse.findViewById(ResourceIds.Redemption_layouts).isShown());
        assertFalse(bse.findViewById(ResourceIds.Switch_layouts).isShown());
    }

    @Test
    public void purchasePlacesOrderAndReturnsToBseHome() throws Exception {
        Activity menu = signIn("D1001", "C1001", "ravi@1001");
        View form = open(menu, ResourceIds.Purchase_layouts);
        // The member id and client name fill in once the form loads, but the EUIN is checked only
        // after a BSE client has been picked.
        assertEquals("10451", text(form, ResourceIds.memberid_of_bse));
        assertEquals("Ravi Kumar", text(form, ResourceIds.client));
        pick(form, ResourceIds.client_bse, "RAVI KUMAR");
        assertEquals("E123401", text(form, ResourceIds.euin_number));
        pick(form, ResourceIds.txn_mode, "PHYSICAL");
        pick(form, ResourceIds.amc_name, "NORTHWINDMUTUALFUND_MF");
        pick(form, ResourceIds.fund_name, "Northwind Bluechip Fund - Growth");
        // The range text comes from the chosen scheme. 7500 lies between the minimum and the
        // maximum, so this order goes through.
        assertEquals("Min: 5000 Max: 1000000", text(form, ResourceIds.AmountDisplay));
        type(form, ResourceIds.Amount, "7500");
        type(form, ResourceIds.remarks, "first SIP");
        form.findViewById(ResourceIds.place_order).performClick();
        settle();
        // placeOrder is not used here because the test also needs the dialog itself to press OK.
        // The answer's text is read from its msg view.
        Dialog answer = ShadowDialog.getLatestDialog();
        String message = ((TextView) answer.findViewById(ResourceIds.msg)).getText().toString();
        assertTrue(message, message.startsWith("Order placed successfully. Order No: "));
        // The amount is echoed with two decimals, so 7500 is shown as 7500.00.
        assertTrue(message, message.contains("FRESH purchase of Rs. 7500.00 in Northwind Bluechip Fund - Growth"));
        answer.findViewById(ResourceIds.ok).performClick();
        AppDriver.idle();
        // OK must both close the dialog and return the body container to the BSE home.
        assertFalse(answer.isShowing());
        assertTrue(screen(menu) instanceof BseHomeFragment);
    }

    @Test
    public void purchaseAmountAndFolioChecksStopTheOrderBeforeSending() throws Exception {
        Activity menu = signIn("D1001", "C1001", "ravi@1001");
        View form = open(menu, ResourceIds.Purchase_layouts);
        pick(form, ResourceIds.client_bse, "RAVI KUMAR");
        pick(form, ResourceIds.txn_mode, "PHYSICAL");
        pick(form, ResourceIds.amc_name, "NORTHWINDMUTUALFUND_MF");
        pick(form, ResourceIds.fund_name, "Northwind Midcap Opportunities Fund - Growth");
        // This scheme's range reads Max: 0. Only the minimum of 5000 and the step of 100 are
        // tested below.
        assertEquals("Min: 5000 Max: 0", text(form, ResourceIds.AmountDisplay));
        // Each refused entry is stopped before any request is sent. 4000 is below the minimum of
        // 5000. 5050 is 50 over a multiple of 100. 50O0 has a letter O in place of a zero, so it
        // does not parse.
        refused(form, ResourceIds.Amount, "4000", "Amount should be greater than or equal to 5000");
        refused(form, ResourceIds.Amount, "5050", "Amount should be in multiplier of 100.0");
        refused(form, ResourceIds.Amount, "50O0", "Please enter a valid amount");

        // an additional purchase through the ARN: AMCs and schemes the client holds, then a folio
        pick(form, ResourceIds.purchase_type, "ADDITIONAL");
        // Choosing ADDITIONAL reveals the folio row. The ARN checkbox then narrows the AMC and
        // scheme pickers to what the client holds, and settle waits for that reload.
        assertTrue(form.findViewById(ResourceIds.FolioLayout).isShown());
        ((CheckBox) form.findViewById(ResourceIds.purchase_using_your_arn)).setChecked(true);
        settle();
        assertTrue(form.findViewById(ResourceIds.fund_type).isShown());
        pick(form, ResourceIds.amc_name, "NORTHWINDMUTUALFUND_MF");
        // active_scheme is tapped before the scheme picker opens, and settle lets the list it
        // loads arrive.
        form.findViewById(ResourceIds.active_scheme).performClick();
        settle();
        pick(form, ResourceIds.fund_name, "Northwind Bluechip Fund - Growth");
        type(form, ResourceIds.Amount, "2000");
        // The amount is already set, so the empty folio is the field that gets the error. Picking
        // 91001234 from the folio list then fills the field with that number.
        refused(form, ResourceIds.Folio, "", "Please select folio");
        pick(form, ResourceIds.list, "91001234");
        assertEquals("91001234", text(form, ResourceIds.Folio));
        // The dialog stays open at the end; nothing further is checked after the answer.
        assertTrue(placeOrder(form).contains("ADDITIONAL purchase of Rs. 2000.00 in Northwind Bluechip Fund - Growth"));
    }

    @Test
    public void redemptionOfAnAmountLowersTheBalance() throws Exception {
        Activity menu = signIn("D1001", "C1001", "ravi@1001");
        // Opens the held folio through the ARN path, so the Unit field shows that folio's units
        // before any order.
        View form = heldFolio(menu, "RAVI KUMAR", "SOUTHGATEMUTUALFUND_MF", "Southgate Flexi Cap Fund - Growth", "55120087");
        assertEquals("820.00", text(form, ResourceIds.Unit));
        // The amount mode is left selected, so 10000 is redeemed by value and the answer converts
        // it to 163.709 units.
        type(form, ResourceIds.Amount, "10000");
        String answer = placeOrder(form);
        assertTrue(answer, answer.startsWith("Order placed successfully. Order No: "));
        assertTrue(answer, answer.contains("redemption of 163.709 units of Southgate Flexi Cap Fund - Growth"));
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.ok).performClick();
        AppDriver.idle();
        assertTrue(screen(menu) instanceof BseHomeFragment);

        form = heldFolio(menu, "RAVI KUMAR", "SOUTHGATEMUTUALFUND_MF", "Southgate Flexi Cap Fund - Growth", "55120087");
        // Reopening the same folio shows the lowered balance: 820 - 163.709 = 656.291 units, now
        // printed with three decimals.
        assertEquals("656.291", text(form, ResourceIds.Unit));
    }

    @Test
    public void redemptionOfSomeUnitsThenAllUnits() throws Exception {
        Activity menu = signIn("D1001", "C1001", "ravi@1001");
        String debt = "Northwind Short Term Debt Fund - Growth";
        // The HUF account's debt folio starts at 4200.00 units.
        View form = heldFolio(menu, "RAVI KUMAR HUF", "NORTHWINDMUTUALFUND_MF", debt, "91004455");
        assertEquals("4200.00", text(form, ResourceIds.Unit));
        // The unit radio enables the Unit field, so a unit count can be typed in place of an
        // amount.
        form.findViewById(ResourceIds.UnitRadio).performClick();
        assertTrue(form.findViewById(ResourceIds.Unit).isEnabled());
        type(form, ResourceIds.Unit, "200");
        String answer = placeOrder(form);
        // A unit order is echoed as a decimal: 200 becomes 200.0 units.
        assertTrue(answer, answer.contains("redemption of 200.0 units of " + debt));
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.ok).performClick();
        AppDriver.idle();

        form = heldFolio(menu, "RAVI KUMAR HUF", "NORTHWINDMUTUALFUND_MF", debt, "91004455");
        // 4200 - 200 = 4000 units remain. The all-units choice then redeems all 4000, and the
        // answer must end with 0.0 units left.
        assertEquals("4000.00", text(form, ResourceIds.Unit));
        pick(form, ResourceIds.AllUnitsRedeem, "Yes");
        answer = placeOrder(form);
        assertTrue(answer, answer.contains("redemption of 4000.0 units of " + debt) && answer.endsWith("0.0 units left)"));
    }

    @Test
    public void switchMovesUnitsIntoTheTargetScheme() throws Exception {
        Activity menu = signIn("D1001", "C1001", "ravi@1001");
        View form = open(menu, ResourceIds.Switch_layouts);
        pick(form, ResourceIds.client_bse, "RAVI KUMAR");
        assertEquals("E123401", text(form, ResourceIds.euin_number));
        pick(form, ResourceIds.txn_mode, "PHYSICAL");
        pick(form, ResourceIds.amc_name, "NORTHWINDMUTUALFUND_MF");
        pick(form, ResourceIds.fund_name, "Northwind Midcap Opportunities Fund - Growth");
        // The target side has its own fund type and scheme pickers. The source folio comes from
        // the same list id that redemption uses.
        pick(form, ResourceIds.to_fund_type, "DEBT");
        pick(form, ResourceIds.to_fund_name, "Northwind Short Term Debt Fund - Growth");
        pick(form, ResourceIds.list, "91001234");
        // By value, 14263 takes exactly 100 units out of the source scheme. The target units are
        // taken from the answer's own conversion.
        type(form, ResourceIds.Amount, "14263");
        String answer = placeOrder(form);
        assertTrue(answer, answer.contains("switch of 100.0 units of Northwind Midcap Opportunities Fund - Growth"
                + " into 501.494 units of Northwind Short Term Debt Fund - Growth"));
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.ok).performClick();
        AppDriver.idle();
        assertTrue(screen(menu) instanceof BseHomeFragment);

        // Both folios are read back through the redemption form. The Back between the two reads
        // leaves the first form before heldFolio opens the card again.
        assertEquals("210.25", text(heldFolio(menu, "RAVI KUMAR", "NORTHWINDMUTUALFUND_MF", "Northwind Midcap Opportunities Fund - Growth", "91001234"), ResourceIds.Unit));
        menu.onBackPressed();
        AppDriver.idle();
        assertEquals("501.494", text(heldFolio(menu, "RAVI KUMAR", "NORTHWINDMUTUALFUND_MF", "Northwind Short Term Debt Fund - Growth", "91001234"), ResourceIds.Unit));
        AppDriver.askedOverHttps("GetAMC_BSE");
        AppDriver.askedOverHttps("getMaxUniqueNo_BSE");
    }

    @Test
    public void orderFormsSayWhenAServiceFails() throws Exception {
        Activity menu = signIn("D1001", "C1001", "ravi@1001");
        // Each failing call applies only while its lambda runs. ShadowToast.reset before each card
        // ensures the toast that is read came from that card's load.
        AppDriver.withoutService("GetDistributorInfo_BSE", () -> {
            // The member list loads on all three cards, so all three must report its failure with
            // the same toast.
            for (int card : new int[]{ResourceIds.Purchase_layouts, ResourceIds.Redemption_layouts, ResourceIds.Switch_layouts}) {
                ShadowToast.reset();
                open(menu, card);
                assertEquals("Unable to load member list", ShadowToast.getTextOfLatestToast());
                menu.onBackPressed();
                AppDriver.idle();
            }
        });
        // There is no reset here, so the check relies on this open's toast being the newest one
        // shown.
        AppDriver.withoutService("GetBSEClientList_BSE", () -> open(menu, ResourceIds.Switch_layouts));
        assertEquals("Unable to load client list", ShadowToast.getTextOfLatestToast());
        menu.onBackPressed();
        AppDriver.idle();

        View form = open(menu, ResourceIds.Switch_layouts);
        pick(form, ResourceIds.client_bse, "RAVI KUMAR");
        pick(form, ResourceIds.txn_mode, "PHYSICAL");
        pick(form, ResourceIds.amc_name, "NORTHWINDMUTUALFUND_MF");
        // The folio list loads when the source scheme is picked, so that pick is what runs without
        // GetFolio_BSE.
        AppDriver.withoutService("GetFolio_BSE", () -> pick(form, ResourceIds.fund_name, "Northwind Midcap Opportunities Fund - Growth"));
        assertEquals("Unable to load folio list", ShadowToast.getTextOfLatestToast());
        menu.onBackPressed();
        AppDriver.idle();

        // This redemption reaches getMaxUniqueNo_BSE only when Place Order is tapped, so only the
        // tap and its loading run without that call.
        View redemption = heldFolio(menu, "RAVI KUMAR", "SOUTHGATEMUTUALFUND_MF", "Southgate Flexi Cap Fund - Growth", "55120087");
        type(redemption, ResourceIds.Amount, "10000");
        AppDriver.withoutService("getMaxUniqueNo_BSE", () -> {
            redemption.findViewById(ResourceIds.place_order).performClick();
            settle();
        });
        assertEquals("Unable to place redemption order. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    // ---- driving ----

    /**
     * Opens the redemption form for one of Ravi Kumar's BSE accounts and, through "Redemption using your
     * ARN", the held scheme and folio: the unit field then shows the units held.
     */
    private static View heldFolio(Activity menu, String bseClient, String amc, String scheme, String folio) throws InterruptedException {
        View form = open(menu, ResourceIds.Redemption_layouts);
        pick(form, ResourceIds.client_bse, bseClient);
        ((CheckBox) form.findViewById(ResourceIds.Redemption_using_your_arn)).setChecked(true);
        // The ARN checkbox reloads the AMC choices, so settle runs before the AMC is picked.
        settle();
        pick(form, ResourceIds.amc_name, amc);
        pick(form, ResourceIds.fund_name, scheme);
        // Picking the folio fills Unit with the units held in it.
        pick(form, ResourceIds.list, folio);
        return form;
    }

    /** Enters the value, taps Place Order: the field shows the error and nothing is sent. */
    private static void refused(View form, int field, String value, String error) throws InterruptedException {
        type(form, field, value);
        // Counting the shown dialogs before the tap lets the last assert prove that no answer
        // dialog, and so no order, followed.
        int shown = ShadowDialog.getShownDialogs().size();
        form.findViewById(ResourceIds.place_order).performClick();
        settle();
        // String.valueOf turns a missing error into the text null, which then fails against the
        // expected message.
        assertEquals(error, String.valueOf(((EditText) form.findViewById(field)).getError()));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** Taps Place Order and returns the answer shown (the dialog stays open). */
    static String placeOrder(View form) throws InterruptedException {
        form.findViewById(ResourceIds.place_order).performClick();
        settle();
        // The newest dialog is taken as the answer. It is left open so callers can check it
        // further or press OK.
        Dialog answer = ShadowDialog.getLatestDialog();
        return ((TextView) answer.findViewById(ResourceIds.msg)).getText().toString();
    }

    /** Opens the BSE home from the side menu, then the screen of one of its cards; returns its form once loaded. */
    static View open(Activity menu, int card) throws InterruptedException {
        // Every open starts again from the side menu, whatever screen is current.
        bseHome(menu).findViewById(card).performClick();
        settle();
        return screen(menu).getView();
    }

    /** From the app's start: the client signs in (login, new pattern) and the menu opens. */
    private static Activity signIn(String distributor, String user, String password) throws Exception {
        AppDriver.startServer();
        // behindBseSubscription is the one step that separates this from the plain sign-in used by
        // the hidden-BSE test; settle then waits for the menu's loads.
        Activity menu = AppDriver.behindBseSubscription(AppDriver.signInClient(distributor, user, password));
        settle();
        return menu;
    }

    /** The side menu's BSE row opens the BSE home. */
    private static View bseHome(Activity menu) {
        AppDriver.click(menu, ResourceIds.menu);
        // The row must be VISIBLE before it is tapped, so a hidden BSE row fails here and not on a
        // click that does nothing.
        View row = ((FragmentActivity) menu).getSupportFragmentManager().findFragmentById(ResourceIds.menu_frame).getView().findViewById(ResourceIds.BSELayout);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // The fragment swap runs on the main looper, so idling is enough before reading the body
        // container.
        AppDriver.idle();
        Fragment home = screen(menu);
        assertTrue(home instanceof BseHomeFragment);
        return home.getView();
    }

    private static Fragment screen(Activity menu) {
        // container_body holds the current screen, while menu_frame holds the side menu.
        return ((FragmentActivity) menu).getSupportFragmentManager().findFragmentById(ResourceIds.container_body);
    }

    /** Runs the looper until no progress dialog shows (the tasks chain, each showing its own). */
    static void settle() throws InterruptedException {
        // A 60-second wall-clock deadline, with polls every 20 ms. Chained loads get time to start
        // their next progress dialog, and a load that never ends fails as still loading.
        long end = System.currentTimeMillis() + 60000;
        while (busy()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still loading");
            Thread.sleep(20);
        }
    }

    private static boolean busy() {
        AppDriver.idle();
        // Any ProgressDialog that is still showing counts as busy. A dismissed one stays in the
        // shown list but fails isShowing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** Taps a form field (its picker opens) and picks the row that shows {@code label}. */
    static void pick(View form, int field, String label) throws InterruptedException {
        form.findViewById(field).performClick();
        AppDriver.idle();
        // The picker is the newest dialog, and its rows sit in the RecyclerView with id List.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(ResourceIds.List);
        StringBuilder seen = new StringBuilder();
        // Only rows the list has laid out are children, so a label further down the list is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = AppDriver.text(list.getChildAt(i));
            seen.append(text);
            // The brackets make the match exact: RAVI KUMAR finds [RAVI KUMAR] but not [RAVI KUMAR
            // HUF].
            if (text.contains("[" + label + "]")) {
                clickable(list.getChildAt(i)).performClick();
                settle();
                return;
            }
        }
        // On a miss, the error lists the text of every row seen, run together.
        throw new AssertionError("no " + label + " in " + seen);
    }

    private static View clickable(View view) {
        // Searches depth-first: the view itself if it has a click listener, else the first
        // descendant that has one. Returns null when none does.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View c = clickable(((ViewGroup) view).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * setText only, without key events, so the field's watchers see a single change.
     */
    static void type(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }
}
