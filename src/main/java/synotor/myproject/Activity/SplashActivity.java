package synotor.myproject.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import synotor.myproject.DrawableResIds;
import synotor.myproject.R;
import synotor.myproject.StringResources;

/**
 * The launcher: writes the settings that the other screens read (title bar and label colours,
 * which login and menu parts show, the first menu screen) from the app's resources, then opens
 * the landing screen.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(DrawableResIds.splash_bg);
        Resources res = getResources();
        SharedPreferences.Editor edit = getSharedPreferences(getString(StringResources.app_name), Context.MODE_PRIVATE).edit();
        edit.putString("TitleBar_Color", res.getString(R.string.TitleBar_Color));
        edit.putString("TitleBar_Label_Color", res.getString(R.string.TitleBar_Label_Color));
        edit.putString("Label_Color", res.getString(R.string.Label_Color));
        edit.putString("ScreenPath_Color", res.getString(R.string.ScreenPath_Color));
        edit.putBoolean("LoginLabel", res.getBoolean(R.bool.LoginLabel));
        edit.putBoolean("Selection", res.getBoolean(R.bool.Selection));
        edit.putBoolean("Admin", res.getBoolean(R.bool.Admin));
        edit.putInt("PSplash", res.getInteger(R.integer.PSplash));
        edit.putBoolean("BSEMenu", res.getBoolean(R.bool.BSEMenu));
        edit.putBoolean("FundSnapShotMenu", res.getBoolean(R.bool.FundSnapShotMenu));
        edit.apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
