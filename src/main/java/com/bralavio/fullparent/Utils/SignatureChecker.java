package com.bralavio.fullparent.Utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import log.Logger;

/**
 * Checks that the app is signed with the expected certificate: the SHA-1 of its signing certificate,
 * as colon-separated upper-case hex ("74:B9:..."), must equal the given one. When it doesn't, the
 * screen says so and closes.
 */
public class SignatureChecker {

    private static final String TAG = "SignatureChecker";

    private final Activity activity;
    private final String expectedSha1;

    public SignatureChecker(Activity activity, String expectedSha1) {
        this.activity = activity;
        this.expectedSha1 = expectedSha1;
    }

    /** True when one signing certificate of the app has the expected SHA-1. */
    public boolean isSignatureValid() {
        Signature[] signatures = signatures();
        if (signatures == null || expectedSha1 == null) {
            return false;
        }
        for (Signature signature : signatures) {
            if (expectedSha1.equalsIgnoreCase(sha1(signature.toByteArray()))) {
                return true;
            }
        }
        return false;
    }

    /** Tells the user and closes the screen. */
    public void onSignatureInvalid() {
        Logger.error(TAG, "signature check failed");
        Toast.makeText(activity, "应用签名校验失败", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @SuppressWarnings("deprecation")
    private Signature[] signatures() {
        try {
            PackageManager pm = activity.getPackageManager();
            String packageName = activity.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo != null) {
                    return info.signingInfo.getApkContentsSigners();
                }
            }
            return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "no package info: " + e);
            return null;
        }
    }

    /** The SHA-1 of the bytes as colon-separated upper-case hex. */
    static String sha1(byte[] certificate) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    hex.append(':');
                }
                hex.append(String.format("%02X", digest[i] & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
