/*
 * Two static helpers turn strings into encoded output: rsaEncrypt encrypts UTF-8 text with an RSA
 * public key given as Base64 X.509 bytes and returns Base64 ciphertext, and md5 returns a
 * lowercase hex digest; neither keeps any state.
 */
package com.bralavio.fullparent.Utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoUtil {

    public static String rsaEncrypt(String content, String publicKey){
        String outStr = null;
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = factory.generatePublic(pubKeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE,pubKey);
            // PKCS#1 v1.5 padding takes 11 bytes of the block, so content longer than the key size
            // in bytes minus 11 makes doFinal throw and the method return null.
            byte[] bytes = cipher.doFinal(content.getBytes("utf-8"));
            // Base64.DEFAULT inserts a newline every 76 characters, so they are removed to give a
            // single-line result.
            outStr = Base64.encodeToString(bytes, Base64.DEFAULT).replaceAll("\n","");
        }catch (Exception e){
            // 加密失败时返回null
        }
        return outStr;
    }

    public static String md5(String string) {
        byte[] hash;
        // If the digest fails, this empty string is returned instead of null.
        String result = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            hash = md.digest();
            StringBuffer hashString = new StringBuffer("");
            for (int i = 0; i < hash.length; ++i) {
                int shift = hash[i];
                // Java bytes are signed, so adding 256 maps -1 to 255; values under 16 get a
                // leading zero so each byte gives exactly two hex digits, e.g. 0x0a becomes "0a",
                // and a successful digest is 32 characters.
                if (shift < 0) shift += 256;
                if (shift < 16) hashString.append("0");
                hashString.append(Integer.toHexString(shift));
            }
            result = hashString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
