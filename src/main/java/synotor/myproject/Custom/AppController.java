package synotor.myproject.Custom;

import android.app.Application;

/**
 * Application subclass whose onCreate adds nothing beyond the superclass.
 */
public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
