/*
 * Hosts the admin screen: a toolbar tinted from stored colors, a sliding side menu holding
 * MenuFragment, and a content container that navigateToMenu fills. The activity and its main views
 * sit in static fields so that navigateToMenu and toggleMenu can be called statically, which means
 * onCreate has to run first. The preference key "menu" holds the current screen id. onBackPressed
 * maps that id to a parent id. navigateToMenu then either shows the client list for id 0 or, for
 * any other id, clears the database and the stored admin details and returns to LoginActivity.
 */
package synotor.myproject.Admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import synotor.myproject.Admin.fragment.ClientListFragment;
import synotor.myproject.Admin.fragment.MenuFragment;
import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.DrawableResIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.LoginActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

@SuppressLint("StaticFieldLeak")
public class AdminMenuActivity extends AppCompatActivity {

    /**
     * Set by the first back press on screen 0 and cleared by a Handler 2000 ms later, so only a
     * second press inside that window leaves the app.
     */
    private boolean exitPressedOnce;
    public static Activity activity;
    public static SlidingMenu slidingMenu;
    public static FragmentManager fragmentManager;
    public static SharedPreferences prefs ;
    public static Toolbar toolbar;
    public static FrameLayout contentFrame ;
    public static ImageView menuButton;
    public static ImageView reloadButton;
    public static ImageView logoView;
    public static TextView titleView;
    public static TextView screenPathView;
    /**
     * Shows the white drawable after toCircle has cropped it to an oval.
     */
    ImageView whiteCircleView;



    // Crops the bitmap to an oval.
    private Bitmap toCircle(Bitmap bitmap) {
        // The output has the input's size and an ARGB_8888 config, so the corners outside the oval
        // can stay transparent.
        Bitmap outputBitmap = Bitmap.createBitmap( bitmap.getWidth(),  bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0,  bitmap.getWidth(),  bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so every pixel outside the oval keeps alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // The oval fills the whole bitmap rectangle, so a 200x100 input gives a 200x100 ellipse,
        // not a circle.
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps source pixels only where the oval was drawn, so the red paint color never
        // shows in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The input bitmap is recycled, so a caller must not use the bitmap it passed in after
        // this returns.
        bitmap.recycle();

        return outputBitmap;
    }

    @SuppressLint("SetTextI18n")
    public static void navigateToMenu(int id) {
        // Closes an open side menu before the content changes, so the new screen is not hidden
        // behind it.
        if (slidingMenu.isMenuShowing()){
            toggleMenu();
        }
        ClientListFragment fragment = null;
        String screenName = activity.getString(StringResources.app_name);
        SharedPreferences.Editor editor = prefs.edit();
        // Puts back the same touch mode that onCreate sets, on every navigation.
        slidingMenu.setTouchModeAbove(1);
        // Only id 0 builds a fragment. Any other id leaves fragment null and takes the logout
        // branch below. That includes the ids passed from onBackPressed.
        if(id == 0){
            fragment = new ClientListFragment();
            reloadButton.setVisibility(View.GONE);
            screenName = activity.getString(StringResources.client_list);
            editor.putInt("menu", 0);
        }
        // Applied even when nothing was put, as for a nonzero id.
        editor.apply();
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(ResourceIds.container_body,fragment);
            ft.commit();
            // The title joins two stored values with a dash, for example user code "A1" and type
            // "ADMIN" give "A1-ADMIN".
            titleView.setText(prefs.getString("Admin_UserCode","")+"-"+prefs.getString("Admin_UserType",""));
            screenPathView.setText(screenName);
        }else{
            // Logout: the database tables are cleared and the segment tables reset before the
            // stored admin details are blanked.
            DatabaseHelper dbHelper = new DatabaseHelper(activity);
            dbHelper.clearAllTables(dbHelper.getWritableDatabase());
            dbHelper.resetSegmentTables(dbHelper.getWritableDatabase());
            dbHelper.close();
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putString("Pattern","");
            editor1.putString("ConfirmPattern","");
            editor1.putString("Admin_DistributorCode","");
            editor1.putString("Admin_UserCode","");
            editor1.putString("Admin_Password","");
            editor1.putString("Admin_UserType","");
            editor1.putString("Admin_Family","");
            editor1.putString("Admin_CompanyName","");
            editor1.putString("Admin_Address1", "");
            editor1.putString("Admin_Address2", "");
            editor1.putString("Admin_Address3", "");
            editor1.putString("Admin_Email", "");
            editor1.putString("Admin_Phone", "");
            editor1.putString("Admin_Mobile", "");
            editor1.putBoolean("Admin_BseIntegration",false);
            editor1.putString("Admin_BseDueDate","");
            editor1.putString("Admin_AnalystRating","");
            editor1.putString("Admin_AnalystRatingDate","");
            editor1.putString("Admin_AnalystRatingDate","");
            editor1.putString("Admin_facebook","");
            editor1.putString("Admin_twitter","");
            editor1.putString("Admin_internet","");
            editor1.putString("CompanyLogo","");
            editor1.putBoolean("RememberMe",false);
            editor1.apply();
            // Finishing this activity after starting LoginActivity keeps a back press on the login
            // screen from coming back here.
            Intent intent = new Intent(AdminMenuActivity.activity,LoginActivity.class);
            AdminMenuActivity.activity.startActivity(intent);
            AdminMenuActivity.activity.finish();
        }
    }

    public static void toggleMenu() {
        slidingMenu.toggle();
    }

    @Override
    public void onBackPressed() {
        // Each branch maps the stored screen id to a parent id. Only ids 1 to 7, 16 and 19 lead to
        // navigateToMenu(0). The other listed ids pass a nonzero id. An id that no branch lists,
        // such as 33 or a negative value, makes the press do nothing.
        System.err.println(prefs.getInt("menu", 0));
        if(prefs.getInt("menu", 0) == 21 || prefs.getInt("menu", 0) == 22 || prefs.getInt("menu", 0) == 23 || prefs.getInt("menu", 0) == 24 || prefs.getInt("menu", 0) == 25 || prefs.getInt("menu", 0) == 26
                || prefs.getInt("menu", 0) == 27 || prefs.getInt("menu", 0) == 28 || prefs.getInt("menu", 0) == 29 || prefs.getInt("menu", 0) == 30 || prefs.getInt("menu", 0) == 31 || prefs.getInt("menu", 0) == 32){
            navigateToMenu(19);
        }else if (prefs.getInt("menu", 0) == 15 || prefs.getInt("menu", 0) == 17 || prefs.getInt("menu", 0) == 18){
            navigateToMenu(16);
        }else if (prefs.getInt("menu", 0) == 14){
            navigateToMenu(4);
        }else if (prefs.getInt("menu", 0) == 13){
            navigateToMenu(12);
        }else if (prefs.getInt("menu", 0) == 12){
            navigateToMenu(3);
        }else if (prefs.getInt("menu", 0) == 11 || prefs.getInt("menu", 0) == 10){
            navigateToMenu(9);
        }else if (prefs.getInt("menu", 0) == 9){
            navigateToMenu(8);
        }else if (prefs.getInt("menu", 0) == 8){
            navigateToMenu(2);
        }else if (prefs.getInt("menu", 0) == 1 || prefs.getInt("menu", 0) == 2 || prefs.getInt("menu", 0) == 3 || prefs.getInt("menu", 0) == 4 || prefs.getInt("menu", 0) == 5 || prefs.getInt("menu", 0) == 6 || prefs.getInt("menu", 0) == 7 || prefs.getInt("menu", 0) == 19  || prefs.getInt("menu", 0) == 16){
            navigateToMenu(0);
        }else if (prefs.getInt("menu", 0) == 0){
            // Second press within 2000 ms of the first: the home screen is opened and this
            // activity finished.
            if (exitPressedOnce) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK is set because the home screen is launched as a task of its own.
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();
                return;
            }
            this.exitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit",Toast.LENGTH_SHORT).show();
            // The Handler posts to the looper of the thread running onBackPressed, the UI thread,
            // so the flag is cleared on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_menu);
        // prefs is assigned first because every later step of onCreate and any call to
        // navigateToMenu read it.
        prefs=getSharedPreferences(getString(StringResources.app_name), Context.MODE_PRIVATE);
        toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        // Color.parseColor throws on a string it cannot parse, so TitleBar_Color and
        // TitleBar_Label_Color must hold a valid color such as "#3F51B5" before this activity
        // starts.
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("TitleBar_Color","")));
        // The static activity field is set here, and navigateToMenu uses it for strings, the
        // database and starting LoginActivity.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        menuButton = findViewById(ResourceIds.menu);
        menuButton.setColorFilter(Color.parseColor(prefs.getString("TitleBar_Label_Color","")));
        logoView = findViewById(ResourceIds.image_logo);
        reloadButton = findViewById(ResourceIds.Reload);
        titleView = findViewById(ResourceIds.title);
        titleView.setTextColor(Color.parseColor(prefs.getString("TitleBar_Label_Color","")));
        screenPathView = findViewById(ResourceIds.ScreenPath);
        screenPathView.setTextColor(Color.parseColor(prefs.getString("TitleBar_Label_Color","")));
        // The logo is shown only when the stored distributor code matches this one value, ignoring
        // case. Otherwise the view keeps its layout visibility.
        if(prefs.getString("DistributorCode", "").equalsIgnoreCase("R0120")){
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageDrawable(getResources().getDrawable(DrawableResIds.rajendra_logo));}

        menuButton.setOnClickListener(view -> toggleMenu());
        // The sliding menu is configured and attached to this activity before its menu layout is
        // set and MenuFragment is placed in menu_frame.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setShadowWidth(16);
        slidingMenu.setBehindOffset(200);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setMode(0);
        slidingMenu.attachToActivity(this, 1);
        slidingMenu.setMenu(LayoutIds.admin_menu_layout);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(ResourceIds.menu_frame, MenuFragment.newInstance());
        ft.commit();

        whiteCircleView = findViewById(ResourceIds.white);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableResIds.white);
        whiteCircleView.setImageBitmap(toCircle(bitmap));
        contentFrame = findViewById(ResourceIds.frame);
        // A tap on the content frame always returns to screen 0, the client list.
        contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMenu(0);
            }
        });
        // A positive PSplash value takes precedence. Otherwise the intent extra "menu" is used,
        // defaulting to 0. For example, with PSplash 0 and no extra the client list is shown.
        navigateToMenu(prefs.getInt("PSplash", 0) > 0 ? prefs.getInt("PSplash", 0) : getIntent().getIntExtra("menu", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground. It clears these stored session keys and resets
        // both fetch counters and the screen id that a client's menu left ("menu") to 0.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PrevMSTARID","");
        editor.putString("MSTARIDDate","");
        editor.putString("ConfirmPattern","");
        editor.putString("DistributorCode","");
        editor.putString("UserCode","");
        editor.putString("Password","");
        editor.putString("Family","");
        editor.putString("Password","");
        editor.putInt("Fetch_Api",0);
        editor.putInt("Fetch_MF_Sagment_Summary",0);
        editor.putInt("menu",0);
        // apply updates the in-memory values at once, so the two prints below read 0 even before
        // the write reaches disk.
        editor.apply();
        System.err.println("Fetch_Api "+prefs.getInt("Fetch_Api", 0));
        System.err.println("Fetch_MF_Sagment_Summary "+prefs.getInt("Fetch_MF_Sagment_Summary", 0));
    }
}
