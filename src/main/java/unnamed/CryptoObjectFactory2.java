/*
 * Wraps a Signature in a FingerprintManager.CryptoObject so that fingerprint authentication can be
 * bound to that signature.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;

import java.security.Signature;

public final class CryptoObjectFactory2 {
    public static FingerprintManager.CryptoObject createCryptoObject(Signature signature) {
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(signature);
        return cryptoObject;
    }
}
