/*
 * Hosts the signed-in app shell: a toolbar, a breadcrumb line, a sliding side menu and one content
 * container whose fragment navigateTo swaps. onCreate must run first, because it fills the static
 * view, preference and activity fields that navigateTo, showMessage, toggleMenu and resetAppData
 * use for any caller. Each navigation stores the screen number under the "menu" preference, and
 * onBackPressed and the reload button read that number to choose a parent screen or a refresh
 * task. On start the activity either launches a network load or rebuilds the shared static
 * portfolio lists from the local database, then schedules a daily broadcast alarm. An unknown
 * screen number, or back on the home screen when an admin code is stored, clears local data and
 * closes the activity.
 */
package synotor.myproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Calendar;

import synotor.myproject.Broadcast.AlarmReceiver;
import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.async.DashboardLoadTask;
import synotor.myproject.async.DashboardTask;
import synotor.myproject.async.SegmentSummaryTask2;
import synotor.myproject.calculator.ChildEducationFragment;
import synotor.myproject.calculator.CrorepatiFragment;
import synotor.myproject.calculator.CustomGoalFragment;
import synotor.myproject.calculator.DreamCarFragment;
import synotor.myproject.calculator.DreamHomeFragment;
import synotor.myproject.calculator.DreamVacationFragment;
import synotor.myproject.calculator.EmiFragment;
import synotor.myproject.calculator.FamilyProtectionFragment;
import synotor.myproject.calculator.FutureValueFragment;
import synotor.myproject.calculator.MarriageCalculatorFragment;
import synotor.myproject.calculator.RetirementFragment;
import synotor.myproject.calculator.SipCalculatorFragment;
import synotor.myproject.fragments.BseHomeFragment;
import synotor.myproject.fragments.CalculatorMenuFragment;
import synotor.myproject.fragments.ChangePasswordFragment;
import synotor.myproject.fragments.ContactUsFragment;
import synotor.myproject.fragments.DashboardFragment;
import synotor.myproject.fragments.DashboardMenuFragment;
import synotor.myproject.fragments.FamilyFolioFragment;
import synotor.myproject.fragments.FamilySchemeFolioFragment;
import synotor.myproject.fragments.FundSnapshotFragment;
import synotor.myproject.fragments.HomeFragment;
import synotor.myproject.fragments.MfSegmentDetailFragment;
import synotor.myproject.fragments.MfSegmentSectorFragment;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.fragments.SchemeDetailReportFragment;
import synotor.myproject.fragments.SegmentSummaryFragment;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.fragments.TransactionReportFragment;
import synotor.myproject.model2.FundLink;
import synotor.myproject.model2.FundNavItem;
import synotor.myproject.model2.RecordOne;
import synotor.myproject.model2.RecordThree;
import synotor.myproject.model2.RecordTwo;

/**
 * Every field below except whiteImage and exitPending is static, so fragments and tasks can call
 * navigateTo or showMessage without holding a reference to this activity. Those statics point at
 * whatever onCreate last assigned, so they are only usable after onCreate has run at least once.
 */
@SuppressLint("StaticFieldLeak")
public class MenuActivity extends AppCompatActivity {
    public static SlidingMenu slidingMenu;
    public static SharedPreferences prefs;
    public static TextView titleView;
    public static TextView screenPathView;
    public static Activity activity;
    public static FragmentManager fragmentManager;
    /**
     * Shared portfolio caches. When onCreate does not start a network load, it clears these list
     * objects and then points the fields at fresh lists read from the database. Any code still
     * holding one of the old references therefore sees an empty list rather than stale rows.
     */
    public static ArrayList<RecordThree> recordThrees=new ArrayList<>();
    public static ArrayList<FundLink> fundLinks=new ArrayList<>();
    public static ArrayList<RecordOne> recordOnes=new ArrayList<>();
    public static ArrayList<RecordTwo> recordTwos=new ArrayList<>();
    public static ArrayList<FundNavItem> navItems=new ArrayList<>();
    public static ArrayList<String> labels=new ArrayList<>();
    public static ArrayList<String> values=new ArrayList<>();
    public static ArrayList<String> percentages=new ArrayList<>();
    public static Toolbar toolbar;
    public static FrameLayout contentFrame;
    static PendingIntent alarmIntent;
    static AlarmManager alarmManager;
    /**
     * Text holder for dialogs. The reload handler stores the no-connection text here before
     * passing it to showMessage.
     */
    public static String message;
    public static ImageView menuIcon,logoImage,reloadButton;
    /**
     * Holds only the most recent dialog, because each showMessage call replaces it.
     */
    public static AlertDialog alertDialog;
    /**
     * Sums of the invested amount and the market value over recordOnes. onCreate resets both to
     * 0.0 before each rebuild from the database.
     */
    public static Double totalCost=0.0,totalValue=0.0;
    ImageView whiteImage;

    /**
     * Stays true for 2000 ms after the first back press on the home screen. A second press inside
     * that window exits to the launcher.
     */
    private boolean exitPending;

    /**
     * Clips the source to the oval inscribed in its own bounds. The red oval is drawn only as an
     * opaque mask on a transparent ARGB_8888 bitmap, and SRC_IN then keeps source pixels only
     * where that mask lies, so the red itself never shows. A square source gives a circle, while a
     * 200x100 source gives a 200x100 ellipse. The source is recycled, so callers must not use it
     * afterwards.
     */
    private Bitmap makeCircular(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);

        canvas.drawOval(rectF, paint);
        // The transfer mode must be set after the oval is drawn. If it were set earlier, the oval
        // would itself be drawn with SRC_IN against an empty canvas, leaving nothing for the
        // source to show through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(source, rect, rect, paint);
        source.recycle();

        return output;
    }

    /**
     * Shows a dialog that cannot be cancelled, so its only way out is OK and the user must
     * acknowledge it. With finish true, OK also closes the activity held in the static field. The
     * message parameter hides the static field of the same name, and the parameter is what gets
     * shown.
     */
    public static void showMessage(String message, final boolean finish) {
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            dialog.dismiss();
            if (finish) {
                activity.finish();
            }
        });
        alertDialog.show();

    }

    /**
     * Swaps the content container to the screen numbered id, records that number under "menu" and
     * sets the breadcrumb. Each case also decides whether the reload button shows, while cases 10,
     * 12 and 13 leave it as the previous screen set it. Numbers 11 and 14 open the same fragment
     * but are stored apart, so back returns to 9 or to 4. Any id without a case, such as 20,
     * leaves fragment null and ends in resetAppData.
     */
    @SuppressLint("SetTextI18n")
    public static void navigateTo(int id) {
        // Closes an open side menu first, so the new screen is visible after a tap in the menu.
        if (slidingMenu.isMenuShowing()) {
            toggleMenu();
        }

        Fragment fragment = null;
        String path = activity.getString(StringResources.app_name); // default

        SharedPreferences.Editor editor = prefs.edit();
        // Reset on every navigation, so full-screen swipe-to-open applies on each new screen
        // whatever mode was set before.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        switch (id) {
            case 0:
                fragment = new HomeFragment();
                reloadButton.setVisibility(View.GONE);
                path = activity.getString(StringResources.Home);
                // onBackPressed and the reload handler read this stored number. It must match the
                // case, or those lookups will point at the wrong screen.
                editor.putInt("menu", 0);
                break;
            case 1:
                fragment = new DashboardFragment();
                reloadButton.setVisibility(View.VISIBLE);
                path = activity.getString(StringResources.Dashboard);
                editor.putInt("menu", 1);
                break;
            case 2:
                fragment = new FamilyFolioFragment();
                reloadButton.setVisibility(View.VISIBLE);
                // Breadcrumbs join resource strings with " > ". This one gives the Home text, a
                // separator, then the FamilyFolio text.
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.FamilyFolio);
                editor.putInt("menu", 2);
                break;
            case 3:
                fragment = new SegmentSummaryFragment();
                reloadButton.setVisibility(View.VISIBLE);
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Segment);
                editor.putInt("menu", 3);
                break;
            case 4:
                reloadButton.setVisibility(View.GONE);
                fragment = new FundSnapshotFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.FundSnapshot);
                editor.putInt("menu", 4);
                break;
            case 5:
                reloadButton.setVisibility(View.GONE);
                fragment = new CalculatorMenuFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator);
                editor.putInt("menu", 5);
                break;
            case 6:
                fragment = new ChangePasswordFragment();
                reloadButton.setVisibility(View.GONE);
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.ChangePassword);
                editor.putInt("menu", 6);
                break;
            case 7:
                fragment = new ContactUsFragment();
                reloadButton.setVisibility(View.GONE);
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.ContactUs);
                editor.putInt("menu", 7);
                break;
            case 8:
                fragment = new FamilySchemeFolioFragment();
                reloadButton.setVisibility(View.VISIBLE);
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.FamilyFolio) + " > " + activity.getString(StringResources.scheme_follio);
                editor.putInt("menu", 8);
                break;
            case 9:
                fragment = new SchemeDetailReportFragment();
                reloadButton.setVisibility(View.VISIBLE);
                // Deeper screens repeat the full chain of their parents. This one shows four
                // labels joined by three separators.
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.FamilyFolio) + " > " +
                        activity.getString(StringResources.scheme_follio) + " > " + activity.getString(StringResources.scheme_detail_report);
                editor.putInt("menu", 9);
                break;
            case 10:
                fragment = new TransactionReportFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.FamilyFolio) + " > " +
                        activity.getString(StringResources.scheme_follio) + " > " + activity.getString(StringResources.scheme_detail_report) + " > " +
                        activity.getString(StringResources.transcation_detail_report);
                editor.putInt("menu", 10);
                break;
            case 11:
                reloadButton.setVisibility(View.GONE);
                fragment = new SnapshotFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.FundSnapshot) + " > " + activity.getString(StringResources.FundSnapshot);
                editor.putInt("menu", 11);
                break;
            case 12:
                fragment = new MfSegmentDetailFragment();
                // This level's label is a literal rather than a resource string, so it stays the
                // same whatever resources the locale supplies.
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Segment) + " > " + "Segment Detail";
                editor.putInt("menu", 12);
                break;
            case 13:
                fragment = new MfSegmentSectorFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Segment) + " > " + "Segment Detail" + " > " + "Segment Sector";
                editor.putInt("menu", 13);
                break;
            case 14:
                reloadButton.setVisibility(View.GONE);
                fragment = new SnapshotFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.FundSnapshot) + " > " + activity.getString(StringResources.FundSnapshot);
                editor.putInt("menu", 14);
                break;
            case 15:
                reloadButton.setVisibility(View.GONE);
                fragment = new PurchaseFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.BSE) + " > " + activity.getString(StringResources.Purchase);
                editor.putInt("menu", 15);
                break;
            case 16:
                fragment = new BseHomeFragment();
                reloadButton.setVisibility(View.GONE);
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.BSE);
                editor.putInt("menu", 16);
                break;
            case 17:
                reloadButton.setVisibility(View.GONE);
                fragment = new RedemptionFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.BSE) + " > " + activity.getString(StringResources.Redemption);
                editor.putInt("menu", 17);
                break;
            case 18:
                reloadButton.setVisibility(View.GONE);
                fragment = new OrderFormFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.BSE) + " > " + activity.getString(StringResources.Switch);
                editor.putInt("menu", 18);
                break;
            case 19:
                reloadButton.setVisibility(View.GONE);
                // Opens the same fragment as case 5 but is stored as 19. This is the screen that
                // back returns to from every calculator, 21 through 32.
                fragment = new CalculatorMenuFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator);
                editor.putInt("menu", 19);
                break;


            case 21:
                reloadButton.setVisibility(View.GONE);
                fragment = new CrorepatiFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.Crorepati);
                editor.putInt("menu", 21);
                break;
            case 22:
                reloadButton.setVisibility(View.GONE);
                fragment = new SipCalculatorFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.SIP);
                editor.putInt("menu", 22);
                break;
            case 23:
                reloadButton.setVisibility(View.GONE);
                fragment = new FutureValueFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.FutureValue);
                editor.putInt("menu", 23);
                break;
            case 24:
                reloadButton.setVisibility(View.GONE);
                fragment = new EmiFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.EMI);
                editor.putInt("menu", 24);
                break;
            case 25:
                reloadButton.setVisibility(View.GONE);
                fragment = new ChildEducationFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.ChildEducation);
                editor.putInt("menu", 25);
                break;
            case 26:
                reloadButton.setVisibility(View.GONE);
                fragment = new MarriageCalculatorFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " +activity.getString(StringResources.MarriageCalculator) ;
                editor.putInt("menu", 26);
                break;
            case 27:
                reloadButton.setVisibility(View.GONE);
                fragment = new DreamHomeFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.DreamHome);
                editor.putInt("menu", 27);
                break;
            case 28:
                reloadButton.setVisibility(View.GONE);
                fragment = new DreamCarFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.DreamCar);
                editor.putInt("menu", 28);
                break;
            case 29:
                reloadButton.setVisibility(View.GONE);
                fragment = new DreamVacationFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.DreamVacation);
                editor.putInt("menu", 29);
                break;
            case 30:
                reloadButton.setVisibility(View.GONE);
                fragment = new FamilyProtectionFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.FamilyProtection);
                editor.putInt("menu", 30);
                break;
            case 31:
                reloadButton.setVisibility(View.GONE);
                fragment = new RetirementFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.RetirementCalculator);
                editor.putInt("menu", 31);
                break;
            case 32:
                reloadButton.setVisibility(View.GONE);
                fragment = new CustomGoalFragment();
                path = activity.getString(StringResources.Home) + " > " + activity.getString(StringResources.Calculator) + " > " + activity.getString(StringResources.GoalCalculator);
                editor.putInt("menu", 32);
                break;
        }

        // apply writes to disk in the background but updates the in-memory preferences at once. A
        // back press straight after therefore already sees the new number.
        editor.apply();

        // replace removes whatever fragment is in container_body and adds the new one. commit
        // schedules that change on the main thread instead of running it immediately. With
        // UserCode "A12" and ClientName "Client", the title below reads "A12-Client".
        if (fragment != null) {
            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
            mFragmentTransaction.replace(ResourceIds.container_body, fragment);
            mFragmentTransaction.commit();

            // update toolbar and breadcrumb dynamically
            titleView.setText(prefs.getString("UserCode", "") + "-" + prefs.getString("ClientName", ""));
            screenPathView.setText(path);
        } else {
            // Reached only when id matched no case in the switch.
            resetAppData();
        }
    }

    /**
     * Signs out locally. It empties and resets the database tables, blanks the stored account,
     * contact, branding and rating strings, and finishes the activity. The "menu" number, the
     * color keys, PSplash and Fetch_Api are left as they were. When no admin distributor code is
     * stored, it also turns remember-me off and opens LoginActivity before finishing.
     */
    private static void resetAppData() {
        DatabaseHelper dbHelper = new DatabaseHelper(activity);

        dbHelper.clearAllTables(dbHelper.getWritableDatabase());

        dbHelper.resetSegmentTables(dbHelper.getWritableDatabase());

        dbHelper.close();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Pattern", "");
        editor.putString("ConfirmPattern", "");
        editor.putString("DistributorCode", "");
        editor.putString("UserCode", "");
        editor.putString("Password", "");
        editor.putString("UserType", "");
        editor.putString("Family", "");
        editor.putString("CompanyName", "");
        editor.putString("Address1", "");
        editor.putString("Address2", "");
        editor.putString("Address3", "");
        editor.putString("Email", "");
        editor.putString("Phone", "");
        editor.putString("Mobile", "");
        editor.putBoolean("BseIntegration", false);
        editor.putString("BseDueDate", "");
        editor.putString("AnalystRating", "");
        editor.putString("AnalystRatingDate", "");
        editor.putString("AnalystRatingDate", "");
        editor.putString("facebook", "");
        editor.putString("twitter", "");
        editor.putString("internet", "");
        editor.putString("CompanyLogo", "");
        // This check reads the stored preferences, not this editor's pending changes. The method
        // never edits Admin_DistributorCode, so this check and the one after apply always agree.
        if (prefs.getString("Admin_DistributorCode", "").length() == 0) {
            editor.putBoolean("RememberMe", false);
        }
        editor.apply();

        if (prefs.getString("Admin_DistributorCode", "").length() == 0) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Opens the side menu when it is closed and closes it when it is open.
     */
    public static void toggleMenu() {
        slidingMenu.toggle();
    }

    /**
     * Walks one level up the breadcrumb using the stored screen number rather than a fragment back
     * stack, since navigateTo commits without addToBackStack. Calculators 21 to 32 go to 19, and
     * the purchase, redemption and switch screens 15, 17 and 18 go to 16. Each detail screen goes
     * to its parent, for example 9 to 8, then 2, then 0. Every number navigateTo can store is
     * covered by one branch below.
     */
    @Override
    public void onBackPressed() {
        if (prefs.getInt("menu", 0) == 21 || prefs.getInt("menu", 0) == 22 ||
                prefs.getInt("menu", 0) == 23 || prefs.getInt("menu", 0) == 24 ||
                prefs.getInt("menu", 0) == 25 || prefs.getInt("menu", 0) == 26 ||
                prefs.getInt("menu", 0) == 27 || prefs.getInt("menu", 0) == 28 ||
                prefs.getInt("menu", 0) == 29 || prefs.getInt("menu", 0) == 30 ||
                prefs.getInt("menu", 0) == 31 || prefs.getInt("menu", 0) == 32) {
            MenuActivity.navigateTo(19);
        } else if (prefs.getInt("menu", 0) == 15 || prefs.getInt("menu", 0) == 17 || prefs.getInt("menu", 0) == 18) {
            MenuActivity.navigateTo(16);
        } else if (prefs.getInt("menu", 0) == 14) {
            MenuActivity.navigateTo(4);
        } else if (prefs.getInt("menu", 0) == 13) {
            MenuActivity.navigateTo(12);
        } else if (prefs.getInt("menu", 0) == 12) {
            MenuActivity.navigateTo(3);
        } else if (prefs.getInt("menu", 0) == 11 || prefs.getInt("menu", 0) == 10) {
            MenuActivity.navigateTo(9);
        } else if (prefs.getInt("menu", 0) == 9) {
            MenuActivity.navigateTo(8);
        } else if (prefs.getInt("menu", 0) == 8) {
            MenuActivity.navigateTo(2);
        } else if (prefs.getInt("menu", 0) == 1 || prefs.getInt("menu", 0) == 2 ||
                prefs.getInt("menu", 0) == 3 || prefs.getInt("menu", 0) == 4 ||
                prefs.getInt("menu", 0) == 5 || prefs.getInt("menu", 0) == 6 ||
                prefs.getInt("menu", 0) == 7 || prefs.getInt("menu", 0) == 19 ||
                prefs.getInt("menu", 0) == 16) {
            MenuActivity.navigateTo(0);
        } else if (prefs.getInt("menu", 0) == 0) {

            if (MenuActivity.prefs.getString("Admin_DistributorCode", "").length() == 0) {
                if (exitPending) {
                    // Sends the user to the launcher and then finishes this activity.
                    // super.onBackPressed is never called, so every exit goes through this branch
                    // or through resetAppData.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // new Handler() binds to the current thread's looper, which is the main thread in
                // onBackPressed, so the flag is cleared on the main thread.
                new Handler().postDelayed(() -> exitPending = false, 2000);
            } else {
                resetAppData();
            }
        }
    }

    /**
     * Order matters here. prefs, activity and the views must be assigned and the side menu built
     * before navigateTo runs, because navigateTo uses all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_menu);

        prefs = getSharedPreferences(getString(StringResources.app_name), Context.MODE_PRIVATE);
        toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        // Color.parseColor throws IllegalArgumentException on an empty or unrecognised string. So
        // TitleBar_Color, TitleBar_Label_Color and, for the code checked below, ScreenPath_Color
        // must already hold valid color strings when this activity starts.
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("TitleBar_Color", "")));
        activity = this;
        fragmentManager = getSupportFragmentManager();
        menuIcon = findViewById(ResourceIds.menu);
        menuIcon.setColorFilter(Color.parseColor(prefs.getString("TitleBar_Label_Color", "")));
        logoImage = findViewById(ResourceIds.image_logo);
        reloadButton = findViewById(ResourceIds.Reload);
        titleView = findViewById(ResourceIds.title);
        screenPathView = findViewById(ResourceIds.ScreenPath);
        titleView.setTextColor(Color.parseColor(prefs.getString("TitleBar_Label_Color", "")));
        // Only this distributor code gets a stored background color for the path bar. Every other
        // code keeps the layout's default.
        if (prefs.getString("DistributorCode", "").equalsIgnoreCase("M0205")) {
            screenPathView.setBackgroundColor(Color.parseColor(prefs.getString("ScreenPath_Color", "")));
        }
        // One code gets white breadcrumb text, and every other code uses the stored label color.
        screenPathView.setTextColor(prefs.getString("DistributorCode", "").equalsIgnoreCase("U0007") ? Color.parseColor("#FFFFFF") : Color.parseColor(prefs.getString("TitleBar_Label_Color", "")));
        // Only this code shows the logo image.
        if (prefs.getString("DistributorCode", "").equalsIgnoreCase("R0120")) {
            logoImage.setVisibility(View.VISIBLE);
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.rajendra_logo));
        }

        menuIcon.setOnClickListener(v -> MenuActivity.toggleMenu());

        // configure the SlidingMenu
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Both values are in pixels: a 16 px shadow, and 200 px of content left visible while the
        // menu is open.
        slidingMenu.setShadowWidth(16);
        slidingMenu.setBehindOffset(200);

        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setMode(SlidingMenu.LEFT);

        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        // setMenu must come before the transaction below, because it inflates the layout that
        // contains menu_frame.
        slidingMenu.setMenu(LayoutIds.menu_layout);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ResourceIds.menu_frame, DashboardMenuFragment.newInstance());
        transaction.commit();
        whiteImage = findViewById(ResourceIds.white);
        // The decoded bitmap is handed to makeCircular, which recycles it, so only the returned
        // copy is kept.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableResIds.white);
        whiteImage.setImageBitmap(makeCircular(bitmap));

        contentFrame = findViewById(ResourceIds.frame);
        // A tap on the frame opens screen 23, the future value calculator, through the same
        // navigateTo path as a menu tap.
        contentFrame.setOnClickListener(v -> MenuActivity.navigateTo(23));

        // A positive PSplash wins over the intent extra. With PSplash 5 the first screen is 5.
        // With PSplash 0 and an extra "menu" of 3 it is 3, and with neither it is 0, the home
        // screen.
        int startMenu = prefs.getInt("PSplash", 0) > 0 ? prefs.getInt("PSplash", 0) : getIntent().getIntExtra("menu", 0);
        navigateTo(startMenu);
        // Fetch_Api 0 together with a live connection starts a network load. A non-zero Fetch_Api,
        // or no connection, rebuilds the caches from the database instead.
        if (prefs.getInt("Fetch_Api", 0) == 0 && NetworkUtils.isNetworkAvailable(MenuActivity.this)) {
            new DashboardLoadTask(MenuActivity.this).execute();
        } else {
            DatabaseHelper db = new DatabaseHelper(this);

            // The lists are emptied before the fields are reassigned, so the previous list objects
            // are left empty rather than holding old rows.
            recordThrees.clear();
            fundLinks.clear();
            recordOnes.clear();
            recordTwos.clear();
            navItems.clear();
            labels.clear();
            values.clear();
            percentages.clear();
            totalCost = 0.0;
            totalValue = 0.0;

            recordThrees = db.getTable0Rows();
            fundLinks = db.getTable1Rows();
            recordOnes = db.getTable2Rows();
            recordTwos = db.getTable3Rows();
            db.close();


            // Cost and value are stored as text in each record. parseDouble throws
            // NumberFormatException on text that is not a number and NullPointerException on null.
            // For two records with text2 "100" and "50.5", totalCost ends at 150.5.
            for (int i = 0; i < recordOnes.size(); i++) {
                totalCost = totalCost + Double.parseDouble(recordOnes.get(i).getText2());
                totalValue = totalValue + Double.parseDouble(recordOnes.get(i).getText3());
            }
            // One summary entry holds the whole total. Its invested field carries totalCost as
            // text (for example "150.5"), the marketValue field carries totalValue, and weight is fixed at
            // "100" to match the single percentage added below.
            FundNavItem fundNavItem = new FundNavItem();
            fundNavItem.setAsset("Mutual Funds");
            fundNavItem.setInvested("" + totalCost);
            fundNavItem.setWeight("100");
            fundNavItem.setMarketValue("" + totalValue);
            navItems.add(fundNavItem);
            labels.add("Mutual Funds");
            values.add("" + totalCost);
            percentages.add("100");
        }
        // What a refresh does depends on the stored screen number. Dashboard and folio screens 1,
        // 2, 8, 9 and 10 rerun the dashboard task, and segment screens 3, 12 and 13 rerun the
        // segment task. Any other number does nothing. Without a connection the handler only shows
        // a dialog, which stays open until OK is pressed.
        reloadButton.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                message = getResources().getString(StringResources.no_internet_connection);
                MenuActivity.showMessage(message, false);
            } else {
                if (MenuActivity.prefs.getInt("menu", 0) == 1 || MenuActivity.prefs.getInt("menu", 0) == 2
                        || MenuActivity.prefs.getInt("menu", 0) == 8 || MenuActivity.prefs.getInt("menu", 0) == 9 || MenuActivity.prefs.getInt("menu", 0) == 10) {
                    new DashboardTask().execute();
                } else if (MenuActivity.prefs.getInt("menu", 0) == 3 || MenuActivity.prefs.getInt("menu", 0) == 12
                        || MenuActivity.prefs.getInt("menu", 0) == 13) {
                    new SegmentSummaryTask2().execute();
                }
            }
        });

        //Setting up Alarm

        Intent alarmIntent1 = new Intent(MenuActivity.this, AlarmReceiver.class);
        alarmIntent1.setAction("antimtechnlogiesllp.everydayapicall.ACTION");
        alarmIntent = PendingIntent.getBroadcast(MenuActivity.this, 111, alarmIntent1, 0);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Truncates the current time to the start of today. Started at 14:35:12.250, the calendar
        // becomes 00:00:00.000 of the same day.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Local midnight of the current day has already passed, so the first broadcast goes out
        // right away, then once a day. Request code 111 with the same intent yields the same
        // PendingIntent, so each onCreate replaces this alarm rather than adding another.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);

    }

}
