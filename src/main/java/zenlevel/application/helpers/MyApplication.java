/*
 * Application object that sets up shared services once per process: preferences, the app lock
 * listener, a named Firebase app, bundled emoji support, and a Retrofit API built on an OkHttp
 * client with Gson. Screens reach the API through getRetrofit and read the public category and
 * document fields directly. It also records in preferences whether fingerprint unlock is usable,
 * and blanks the stored lock code whenever the app goes to the background with app lock on.
 */
package zenlevel.application.helpers;

import zenlevel.application.app_lock.LockService;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.DocumentArrayList;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends MultiDexApplication {
    Api api = null;
    public ArrayList<DocumentArrayList> docArrayList = new ArrayList<>();
    Retrofit retrofit = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    public String[] categoryArray=null;
    public String[] categoryIdArray=null;
    public OkHttpClient okHttpClient = null;
    public  String[] categoryFAVArray=null;
    public  String[] categoryFAVIDArray=null;

    @Override
    public void onCreate() {
        super.onCreate();

        // The helpers are built before the lock listener is registered and before checkFPSensor
        // runs, because both read or write myPreferences.
        constant = new Constant(this);
        myPreferences = new MyPreferences(this);
        LockService.get(this).addListener(foreground);

        // The app is registered under the name Workdesk rather than as the default app, so callers
        // must fetch it by that name.
        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                .setApplicationId("YOUR_APPLICATION_ID")
                .setProjectId("YOUR_PROJECT_ID")
                .setApiKey("YOUR_API_KEY")
                .build(), "Workdesk");

        EmojiCompat.Config config;
        // Use an asset file for EmojiCompat
        config = new BundledEmojiCompatConfig(this);
        EmojiCompat.init(config);

        List<ConnectionSpec> specs = Arrays.asList(ConnectionSpec.MODERN_TLS);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            specs = Arrays.asList(ConnectionSpec.COMPATIBLE_TLS);
        }

        okHttpClient = getOkHttpClientBuilder().build();
        // Dates in JSON map to the yyyy-MM-dd pattern, and lenient mode lets Gson accept loosely
        // formed JSON.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .setLenient()
                .create();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constant.URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        api = retrofit.create(Api.class);

        checkFPSensor();

        // Both arrays start with a single null entry until something replaces them.
        categoryArray = new String[1];
        categoryIdArray = new String[1];
    }

    /**
     * Returns a fresh builder on each call with read and connect timeouts of 3500 seconds, so
     * callers can add settings before building; any exception is rethrown unchecked.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        try {
            // Uses the platform's default certificate and hostname verification
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(3500, TimeUnit.SECONDS).connectTimeout(3500,TimeUnit.SECONDS);

            return builder;
        }catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Api getRetrofit() {
        return api;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // on platforms without native multidex support.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * With the lock switch on, each move to the background blanks AskCode; the foreground callback
     * only logs.
     */
    LockService.Listener foreground = new LockService.Listener() {
        @Override
        public void onBecameForeground() {
            System.out.println("My APPLICATION --->>>  FOREGROUND");

        }

        @Override
        public void onBecameBackground() {
            System.out.println("My APPLICATION --->>>  BACKGROUND");

            if (myPreferences.getBoolValue(myPreferences.AppLockSwitch)){
                myPreferences.saveString(myPreferences.AskCode,"");
            }

        }
    };

    /**
     * Saves IsFingerprint as true only on Android M or later when the fingerprint service exists,
     * hardware is present and at least one fingerprint is enrolled; every other path saves false,
     * except a SecurityException, which leaves the earlier value in place.
     */
    void checkFPSensor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = null;
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            try {
                if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                    myPreferences.saveBoolValue(myPreferences.IsFingerprint,false);
                } else {
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        myPreferences.saveBoolValue(myPreferences.IsFingerprint,false);
                    } else {
                        myPreferences.saveBoolValue(myPreferences.IsFingerprint,true);
                    }
                }
            }catch (SecurityException e){
                System.out.println("My Application Error "+e.getMessage());
            }
        }else {
            myPreferences.saveBoolValue(myPreferences.IsFingerprint,false);
        }
    }

}
