package com.evbelor.openssl.libssl;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the printer vendor's public key: opens the SDK licence token that FTHelper.init and
 * FTUSBHelper.init receive. The key is the vendor's and is not part of this project; it is read
 * from the setting "ft.sdk.publicKey" (Base64 of the X.509 key). Without it every token is refused.
 */
public final class CipherUtils {
    public static final String PUBLIC_KEY_SETTING = "ft.sdk.publicKey";

    private CipherUtils() {
    }

    /**
     * Decrypts data block by block (RSA/ECB/PKCS1Padding) with the public key.
     */
    public static byte[] rsaCryptPublic(byte[] data) throws GeneralSecurityException {
        String encodedKey = System.getProperty(PUBLIC_KEY_SETTING);
        if (encodedKey == null || encodedKey.isEmpty()) {
            throw new GeneralSecurityException("no printer SDK public key configured");
        }
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(encodedKey, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        int blockSize = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            byte[] block = cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset));
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }
}
