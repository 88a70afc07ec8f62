/*
 * Base activity whose onResume opens LockScreen when the lock is switched on, setup is complete,
 * the first resume after setup has passed and no unlock is recorded. onCreate must run before
 * onResume, since the preferences object used there is created in onCreate.
 */
package zenlevel.application.app_lock;

import zenlevel.application.helpers.MyPreferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MyActivity extends AppCompatActivity
{
    Context context = null;
    MyPreferences myPrefernces = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;
        myPrefernces = new MyPreferences(this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        System.out.println("Main Activity Values : " + myPrefernces.getBoolValue(myPrefernces.AppLockSwitch) + "  <<>>  " + myPrefernces.getStringValue(myPrefernces.LOCK_SETUP).equals("yes") + "  <<>>  " + !myPrefernces.getStringValue(myPrefernces.CheckFirstTime).equals("yes") + "  <<>>  " + myPrefernces.getStringValue(myPrefernces.AskCode).equals(""));

        // Right after setup CheckFirstTime is "yes", so the first resume skips the lock and the
        // check below changes it to "no". Later resumes show LockScreen until a correct PIN or
        // fingerprint sets AskCode to "no". A wrong PIN makes AskCode empty again.
        if (myPrefernces.getBoolValue(myPrefernces.AppLockSwitch) && myPrefernces.getStringValue(myPrefernces.LOCK_SETUP).equals("yes") && !myPrefernces.getStringValue(myPrefernces.CheckFirstTime).equals("yes") && myPrefernces.getStringValue(myPrefernces.AskCode).equals(""))
        {
            myPrefernces.saveString(myPrefernces.CheckFirstTime, "no");
            startActivity(new Intent(context, LockScreen.class));
        }

        if (myPrefernces.getStringValue(myPrefernces.CheckFirstTime).equalsIgnoreCase("yes"))
        {
            myPrefernces.saveString(myPrefernces.CheckFirstTime, "no");
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }
}
