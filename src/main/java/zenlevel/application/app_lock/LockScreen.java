/*
 * One activity both sets up a four-digit PIN and checks it when the app is unlocked, and can also
 * unlock by fingerprint. Key taps arrive as "lock" broadcasts from LockAdapter; MyBroadcast edits
 * combinePassword, changeCircles fills the four dots, and at four digits it posts setPattern after
 * 100 ms. setPattern chooses the stage from stored preferences: an empty FIRST_TIME stores the
 * first entry, an empty CONFIRM_LOCK stores and compares the second, and otherwise the entry is
 * checked against CONFIRM_LOCK. When the fingerprint preference is set and the API level is at
 * least 23, onCreate creates a keystore key, builds a cipher on it and hands both to
 * FingerPrintHandler. The receiver is registered in onStart and removed in onStop.
 */
package zenlevel.application.app_lock;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class LockScreen extends AppCompatActivity
{
    Context context = null;
    Constant constant = null;
    /**
     * Digits typed so far, from 0 to 4 characters; cleared after each completed setup stage and
     * after a wrong PIN.
     */
    String combinePassword = "";
    MyPreferences myPrefernces = null;
    RecyclerView recyclerView = null;
    BroadcastReceiver broadcastReceiver = null;
    IntentFilter intentFilter = null;

    /**
     * view1 to view4 are the four PIN dots that changeCircles fills from the left.
     */
    TextView view1, view2, view3, view4,switchPinLock;

    LinearLayout mainLayout = null;
    TextView enterPinText;


    LinearLayout pinLockLayout = null;
    RelativeLayout fingerLockLayout = null;
    /**
     * Set by generateKey and read by generateCipher, so the key must be generated first.
     */
    private KeyStore keyStore = null;
    FingerprintManager fingerprintManager = null;
    FingerPrintHandler fingerPrintHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        context = this;
        constant = new Constant(context);
        myPrefernces = new MyPreferences(this);
        // The action must match the "lock" intent that LockAdapter sends.
        intentFilter = new IntentFilter("lock");
        broadcastReceiver = new MyBroadcast();
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns arrange the adapter's twelve keys in four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new LockAdapter(this));

        enterPinText = (TextView) findViewById(R.id.enterPinText);

        view1 = (TextView) findViewById(R.id.view1);
        view2 = (TextView) findViewById(R.id.view2);
        view3 = (TextView) findViewById(R.id.view3);
        view4 = (TextView) findViewById(R.id.view4);
        fingerLockLayout =findViewById(R.id.fingerLockLayout);
        pinLockLayout = findViewById(R.id.pinLockLayout);
        switchPinLock = (TextView)findViewById(R.id.switchPinLogin);
        makeColoredTextUsingHtml();
        // Storing "pin" makes FingerPrintHandler ignore later errors and successes, and the scan
        // that is already running keeps going.
        switchPinLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinLockLayout.setVisibility(View.VISIBLE);
                fingerLockLayout.setVisibility(View.GONE);
                myPrefernces.saveString(myPrefernces.LockType,"pin");
            }
        });


        if (myPrefernces.getBoolValue(myPrefernces.IsFingerprint))
        {
            // Below API 23 there is no fingerprint path, so the activity runs with PIN entry only.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                return;
            }
            fingerPrintHandler = new FingerPrintHandler(context);
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

            // The alias "lock" is created here first, and generateCipher then looks it up in the
            // keyStore field that this call fills.
            generateKey();
            Cipher cipher = generateCipher();
            FingerprintManager.CryptoObject obj = new FingerprintManager.CryptoObject(cipher);
            fingerPrintHandler.doAuth(fingerprintManager, obj);
        }
    }

    private void makeColoredTextUsingHtml()
    {
        switchPinLock.setText(Html.fromHtml("<u> Switch to <font color=#10458b>PIN LOCK</font></u>"));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Keys are handled only between onStart and onStop. RECEIVER_NOT_EXPORTED keeps out
        // broadcasts from other apps, matching setPackage in LockAdapter.
        // The flagged overload exists from API 26 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            this.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            this.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // If setup never reached "yes", leaving the screen turns the app lock switch off, so a
        // half-finished setup does not leave the lock enabled.
        if (!myPrefernces.getStringValue(myPrefernces.LOCK_SETUP).equalsIgnoreCase("yes"))
        {
            myPrefernces.saveBoolValue(myPrefernces.AppLockSwitch, false);
        }
        if (broadcastReceiver != null)
        {
            // Unregistering a receiver that is not registered throws; the exception is caught and
            // logged so that onStop can finish.
            try
            {
                unregisterReceiver(broadcastReceiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                System.out.println("Exception in ON STOP Lock Screen");
            }
        }
    }

    /**
     * finishAffinity closes this activity and every activity below it in the task that shares its
     * affinity.
     */
    public void onExitClick(View view)
    {
        finishAffinity();
    }

    /**
     * CHANGE CIRCLE PASSWORD VIEWS
     */
    void changeCircles() {

        // The typed length gives the number of filled dots; for example "12" fills view1 and
        // view2. At length 4, setPattern runs 100 ms later on this thread's looper, so the fourth
        // dot is drawn before the entry is checked.
        int pos = combinePassword.length();
        if (pos == 0) {
            view1.setBackgroundResource(R.drawable.lock_circle);
            view2.setBackgroundResource(R.drawable.lock_circle);
            view3.setBackgroundResource(R.drawable.lock_circle);
            view4.setBackgroundResource(R.drawable.lock_circle);
        } else if (pos == 1) {
            view1.setBackgroundResource(R.drawable.lock_circle_selected);
            view2.setBackgroundResource(R.drawable.lock_circle);
            view3.setBackgroundResource(R.drawable.lock_circle);
            view4.setBackgroundResource(R.drawable.lock_circle);
        } else if (pos == 2) {
            view1.setBackgroundResource(R.drawable.lock_circle_selected);
            view2.setBackgroundResource(R.drawable.lock_circle_selected);
            view3.setBackgroundResource(R.drawable.lock_circle);
            view4.setBackgroundResource(R.drawable.lock_circle);
        } else if (pos == 3) {
            view1.setBackgroundResource(R.drawable.lock_circle_selected);
            view2.setBackgroundResource(R.drawable.lock_circle_selected);
            view3.setBackgroundResource(R.drawable.lock_circle_selected);
            view4.setBackgroundResource(R.drawable.lock_circle);
        } else if (pos == 4) {
            view1.setBackgroundResource(R.drawable.lock_circle_selected);
            view2.setBackgroundResource(R.drawable.lock_circle_selected);
            view3.setBackgroundResource(R.drawable.lock_circle_selected);
            view4.setBackgroundResource(R.drawable.lock_circle_selected);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Some delay for show last white icon");
                    setPattern();
                }
            }, 100);

        }
     }

     /**
     * THIS METHOD SHOWS FEW CONDITION FOR STORE PASSWORD IN SHARED PREFERANCE
     */
     void setPattern() {
         // Example: at first setup the user types 1234, so FIRST_TIME becomes "1234" and a confirm
         // prompt follows. Typing 1243 stores CONFIRM_LOCK, finds no match and clears CONFIRM_LOCK
         // again, so the next four digits reach this same confirm stage. Typing 1234 then
         // completes setup, returns result 10 and closes the screen.
         if (myPrefernces.getStringValue(myPrefernces.FIRST_TIME).equalsIgnoreCase("")) {
             myPrefernces.saveString(myPrefernces.FIRST_TIME, combinePassword);
             combinePassword = "";
             changeCircles();
             enterPinText.setText("Confirm your pin");
             constant.ShowSnackBar(mainLayout, "Confirm your pin.");
         } else if (myPrefernces.getStringValue(myPrefernces.CONFIRM_LOCK).equalsIgnoreCase("")) {

             myPrefernces.saveString(myPrefernces.CONFIRM_LOCK, combinePassword);
             combinePassword = "";
             changeCircles();
             if (myPrefernces.getStringValue(myPrefernces.FIRST_TIME).equals(myPrefernces.getStringValue(myPrefernces.CONFIRM_LOCK)))
             {
                 // CheckFirstTime "yes" makes MyActivity skip the lock on the next resume, right
                 // after setup.
                 myPrefernces.saveString(myPrefernces.LOCK_SETUP, "yes");
                 constant.ShowSnackBar(mainLayout, "Pin setup Successfully.");
                 myPrefernces.saveBoolValue(myPrefernces.AppLockSwitch, true);
                 myPrefernces.saveString(myPrefernces.CheckFirstTime, "yes");
                 setResult(10);
                 finish();
             }
             else {
                 enterPinText.setText("Confirm your pin.");
                 // FIRST_TIME is kept, so only the confirmation has to be typed again.
                 myPrefernces.saveString(myPrefernces.LOCK_SETUP, "");
                 myPrefernces.saveString(myPrefernces.CONFIRM_LOCK, "");
                 constant.ShowSnackBar(mainLayout, "pin must be same.");
             }
         } else if (myPrefernces.getStringValue(myPrefernces.CONFIRM_LOCK).equals(combinePassword))
         {
             // A matching PIN sets AskCode to "no", which stops MyActivity from opening the lock
             // again, and returns result 1.
             myPrefernces.saveString(myPrefernces.AskCode, "no");
           setResult(1);
             finish();
         }
         else
         {
             combinePassword = "";
             // An empty AskCode keeps MyActivity's lock condition true.
             myPrefernces.saveString(myPrefernces.AskCode, "");
             changeCircles();
             constant.ShowSnackBar(mainLayout, "Please enter correct pin.");
         }
     }

    /**
     * THIS METHOD GENERATE FINGER PRINT KEY
     */
     private void generateKey()
     {
         try
         {
             if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
             {
                 return;
             }
             // The Android keystore must be loaded with a null parameter before keys can be read
             // from it.
             keyStore = KeyStore.getInstance("AndroidKeyStore");
             KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

             keyStore.load(null);
             // Generating again under the same alias replaces the earlier key. Because user
             // authentication is required, the key can only be used through the fingerprint
             // CryptoObject.
             keyGen.init(new KeyGenParameterSpec.Builder("lock",
                     KeyProperties.PURPOSE_ENCRYPT |
                             KeyProperties.PURPOSE_DECRYPT)
                     .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                     .setUserAuthenticationRequired(true)
                     .setEncryptionPaddings(
                             KeyProperties.ENCRYPTION_PADDING_PKCS7)
                     .build());
             keyGen.generateKey();
         }
         catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException
                 | InvalidAlgorithmParameterException | CertificateException | IOException exc)
         {
             exc.printStackTrace();
            }
     }

     /**
     * THIS METHOD GENERATE FINGER PRINT CIPHER
     */
     private Cipher generateCipher()
     {
         try {
             // The transformation becomes AES/CBC/PKCS7Padding, which matches the block mode and
             // padding that the key allows.
             Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                     + KeyProperties.BLOCK_MODE_CBC + "/"
                     + KeyProperties.ENCRYPTION_PADDING_PKCS7);
             SecretKey key = (SecretKey) keyStore.getKey("lock", null);
             cipher.init(Cipher.ENCRYPT_MODE, key);
             return cipher;
         }
         catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | UnrecoverableKeyException |
                          KeyStoreException e)
         {
             e.printStackTrace();
         }
         // null is returned only when one of the caught exceptions occurs.
         return null;
     }

    /**
     * BroadCast
     */

     class MyBroadcast extends BroadcastReceiver
     {
         @Override
         public void onReceive(Context context, Intent intent)
         {
             if (intent != null)
             {
                 // LockAdapter always sends one key label here: a digit, "f", "a" or "b".
                 String val = intent.getStringExtra("value");
                 // "f" shows the sensor layout, "a" leaves, "b" deletes the last digit, and
                 // anything else is appended as a digit while fewer than 4 are typed.
                 if (val.equals("f")) {
                     // show sensor layout
                     fingerLockLayout.setVisibility(View.VISIBLE);
                     pinLockLayout.setVisibility(View.GONE);
                     // The lock type "finger" is what lets FingerPrintHandler act on scan results.
                     myPrefernces.saveString(myPrefernces.LockType,"finger");
                     return;
                 }
                 if (val.equalsIgnoreCase("a"))
                  {
                    onBackMethod();
                    return;
                  }
                 else if (val.equalsIgnoreCase("b"))
                 {
                     // Backspace on an empty entry changes nothing, but the dots are still redrawn
                     // below.
                     if (!combinePassword.equalsIgnoreCase(""))
                     {
                         combinePassword = combinePassword.substring(0, combinePassword.length() - 1);
                     }
                 }
                 else if (combinePassword.length() < 4)
                 {
                     combinePassword = combinePassword +val;
                 }
                 else
                 {
                     // A full PIN is already pending; redrawing would post setPattern again.
                     return;
                 }
                 // Redrawing after each change keeps the dots in step with the entry; for example
                 // "12" followed by "b" leaves "1" and one filled dot.
                 System.out.println("Change in password length is : " + combinePassword.length());
                 changeCircles();
             }
           }
     }

    @Override
    public void onBackPressed() {
        onBackMethod();
    }

    /**
     * During setup (LOCK_SETUP not "yes"), back returns result 1 and closes only this screen. Once
     * a PIN exists, it closes the whole affinity, so the activities below the lock screen are not
     * shown.
     */
    public void onBackMethod() {
        if (!myPrefernces.getStringValue(myPrefernces.LOCK_SETUP).equalsIgnoreCase("yes")) {
            setResult(1);
            finish();
        }
        else {
            finishAffinity();
        }
    }
}
