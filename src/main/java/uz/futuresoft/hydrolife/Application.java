/*
 * Sets up the whole process at startup: it stores itself and the application context in static
 * fields, makes a Handler on the main looper, reads ANDROID_ID into udId, and initializes Sugar
 * ORM and Firebase. Activities that query or save models depend on the Sugar setup done here.
 */
package uz.futuresoft.hydrolife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.orm.SugarContext;

public class Application extends android.app.Application {

    private static Application Instance = null;
    public static volatile Handler applicationHandler = null;
    public static volatile Context mContext = null;

    public String udId = null;

    @Override @SuppressLint("HardwareIds")
    public void onCreate() {
        super.onCreate();
        Instance = this;
        mContext = getApplicationContext();
        // Work posted to this handler runs on the UI thread.
        applicationHandler = new Handler(getInstance().getMainLooper());

        udId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        SugarContext.init(this);

        FirebaseApp.initializeApp(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }

    public static Application getInstance(){
        return Instance;
    }

}
