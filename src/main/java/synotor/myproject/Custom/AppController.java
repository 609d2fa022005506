package synotor.myproject.Custom;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Application subclass whose onCreate initialises Fresco, which the SimpleDraweeView logos need.
 */
public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }

}
