/*
 * Listens for the results of a fingerprint scan started through the platform FingerprintManager
 * and ties them to the app's lock preferences. doAuth starts the scan with a new
 * CancellationSignal and passes this object as the callback, so the system later calls the error,
 * help, success or failure method here. Error toasts and the unlock on success act only while the
 * stored lock type is "finger", so a user who switched to PIN entry sees neither. On success the
 * ask-code flag is cleared and the activity held as the context is finished.
 */
package zenlevel.application.app_lock;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerPrintHandler extends FingerprintManager.AuthenticationCallback
{
    private Context context = null;
    private Constant constant = null;
    private MyPreferences myPreferences = null;
    /**
     * The context must be an Activity, because onAuthenticationSucceeded casts it to one and
     * finishes it.
     */
    public FingerPrintHandler(Context context)
    {
        this.context = context;
        constant = new Constant(this.context);
        myPreferences = new MyPreferences(this.context);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString)
    {
        super.onAuthenticationError(errorCode, errString);
        System.out.println("FP Handler Error--->>  " + errString);
        // A lock type of "pin", stored when the user switches to PIN entry, suppresses the toast.
        if (myPreferences.getStringValue(myPreferences.LockType).equalsIgnoreCase("finger")) {
            constant.showLongToast("" + errString.toString());
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString)
    {
        super.onAuthenticationHelp(helpCode, helpString);
        System.out.println("FP Handler Help--->>  " + helpString);

    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        super.onAuthenticationSucceeded(result);
        System.out.println("FP Handler Success  --->>  " + result.toString());
        if (myPreferences.getStringValue(myPreferences.LockType).equalsIgnoreCase("finger")) {
            // unlocked, as a correct PIN does: MyActivity and SplashScreen stop asking
            myPreferences.saveString(myPreferences.AskCode, "no");
            ((Activity)context).finish();
        }

    }

    @Override
    public void onAuthenticationFailed()
    {
        super.onAuthenticationFailed();
    }

    /**
     * The signal stays local and no reference to it is kept, so nothing can cancel this scan once
     * it has started; flags 0 and a null handler are passed through unchanged.
     */
    public void doAuth(FingerprintManager manager, FingerprintManager.CryptoObject obj)
    {
        CancellationSignal signal = new CancellationSignal();
        try
        {
            manager.authenticate(obj, signal, 0, this, null);
        }
        catch (SecurityException sce)
        {
            System.out.println("FP Handler do auth EXCEPTION--->>  " + sce.getMessage());
        }
    }
}
