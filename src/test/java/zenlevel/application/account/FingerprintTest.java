/*
 * Checks that a device with an enrolled fingerprint can unlock the app lock without the PIN. The
 * EnrolledFingerprint shadow makes FingerprintManager report hardware and an enrolled finger.
 * DeviceKeyStore is a JCA provider registered under the name "AndroidKeyStore" for the whole
 * class, so the app can generate and read back AES keys there. Its Generator and its Keys spi
 * share the static KEYS map, so a key generated under an alias is the key later returned for that
 * alias. The test signs in, sets a PIN through LockTest.setPin, sends the app to the background
 * and back, switches the lock screen to the fingerprint layout and reports a successful scan.
 */
package zenlevel.application.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;

import com.zenlevel.workdek.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.app_lock.LockScreen;
import zenlevel.host.Host;

/** Unlocking with a fingerprint on a device that has one enrolled. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FingerprintTest.EnrolledFingerprint.class)
public class FingerprintTest {
    @BeforeClass
    public static void host() {
        Host.server();
        // Added once per class, so the app's KeyStore.getInstance("AndroidKeyStore") and
        // KeyGenerator lookups by that provider name resolve to DeviceKeyStore.
        Security.addProvider(new DeviceKeyStore());
    }


    @AfterClass
    public static void removeKeyStore() {
        // Removed by the same name the constructor registers, so later test classes in this JVM
        // don't pick up this provider.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void theFingerprintUnlocksTheApp() {
        Phone phone = new Phone();
        HomeScreen home = phone.signIn("ben@zenlevel.test", "secret2");
        assertTrue(Phone.prefs().getBoolean("is_fingerprint", false));
        LockTest.setPin(phone, home, "2580");

        // Stopping and restarting the home screen is what makes it start the LockScreen, which
        // follow then launches.
        phone.background();
        phone.foreground(home);
        LockScreen lock = phone.follow(home);
        // Key "f" taps keypad position 9, the fingerprint key, which should swap the PIN layout
        // for the finger layout checked next.
        LockTest.keys(lock, "f");
        assertEquals(View.VISIBLE, lock.findViewById(R.id.fingerLockLayout).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.pinLockLayout).getVisibility());
        // Because of the class's @Config, the extracted shadow is an EnrolledFingerprint;
        // authenticationSucceeds reports success to whatever callback the lock screen passed to
        // authenticate.
        ShadowFingerprintManager sensor = Shadow.extract(lock.getSystemService(FingerprintManager.class));
        sensor.authenticationSucceeds();
        assertTrue(lock.isFinishing());

        phone.returnTo(home);
        // Returning to home after the unlock must not start a second lock screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The device's sensor, with a finger enrolled. */
    @Implements(FingerprintManager.class)
    public static class EnrolledFingerprint extends ShadowFingerprintManager {
        /**
         * Both overrides answer true, so the device counts as having a sensor with a finger
         * enrolled.
         */
        @Implementation
        protected boolean isHardwareDetected() {
            return true;
        }

        @Implementation
        protected boolean hasEnrolledFingerprints() {
            return true;
        }
    }

    /** The device's key store ("AndroidKeyStore"): AES keys generated under an alias and read back. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * Static and shared by every Generator and Keys instance, so keys outlive each KeyStore
         * object and each test method. ConcurrentHashMap rejects null keys, so a null alias fails
         * on put.
         */
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        DeviceKeyStore() {
            // The provider name must be "AndroidKeyStore" for lookups by name to match, and
            // removeKeyStore removes it by that same name.
            super("AndroidKeyStore", "1.0", "device key store");
            // JCA creates the spi classes by reflection from these class names, so both nested
            // classes have to stay public static with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Keys.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // Only KeyGenParameterSpec is accepted, and any other spec throws
                // ClassCastException. Its alias is the one the next generated key is stored under.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // A 16-byte AES key is put under the alias from engineInit, replacing any earlier
                // key stored there. If the generator was initialised without a spec, alias is
                // still null and the put throws.
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Keys extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                // The password is ignored. An alias that was never generated or set returns null.
                return KEYS.get(alias);
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                // No certificates are ever kept, so every certificate query answers null or false.
                return null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                return null;
            }

            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                // Only this form of setKeyEntry stores anything. The byte-array form and
                // certificate entries are dropped.
                KEYS.put(alias, key);
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
            }

            @Override
            public void engineDeleteEntry(String alias) {
                KEYS.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                // Enumerates a live view of the map's keys, so aliases added or removed while it
                // is being read may or may not show up.
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                // Every stored alias is a key entry, because nothing else is ever stored.
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            @Override
            public void engineStore(OutputStream stream, char[] password) {
            }

            /**
             * Loading does nothing, so KeyStore.load(null) only marks the store as loaded, and the
             * keys already in KEYS stay visible.
             */
            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }
        }
    }
}
