/*
 * Wraps a Cipher in a fingerprint CryptoObject, letting fingerprint authentication use that
 * cipher.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

public final class CryptoObjectFactory {
    public static FingerprintManager.CryptoObject createCryptoObject(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
