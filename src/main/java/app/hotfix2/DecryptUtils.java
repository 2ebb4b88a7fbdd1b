/*
 * Turns an encrypted hotfix patch zip into a usable file. decryptPatch RSA-decrypts a Base64 token
 * with a Base64 PKCS#8 private key to get an AES key and IV joined by '|'. It then extracts the
 * first regular file it can copy from the zip into an 'unzip' folder beside the zip, decrypts that
 * file with AES/CBC into a temp file and renames the temp file to the destination. Each stage
 * returns null on failure, which stops the chain so decryptPatch returns false. aesDecryptFile is
 * separate: it replaces a file with its AES/ECB plaintext.
 */
package app.hotfix2;

import android.util.Base64;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密相关
 */

public class DecryptUtils {

    /**
     * Streams file through AES/CBC into a temp file beside it. The key's UTF-8 bytes must be 16,
     * 24 or 32 long and the IV's must be 16, or init throws and null is returned. Success deletes
     * the input and returns the temp file; failure deletes the temp file and keeps the input.
     */
    private static File decryptFile(File file, String key, String iv) {
        InputStream in = null;
        OutputStream out = null;
        CipherInputStream cipherIn = null;
        File targetFile = null;
        boolean isSuccess = false;

        try {
            targetFile = File.createTempFile(file.getName(), ".decrypt", file.getParentFile());
            //set IV
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            in = new FileInputStream(file);
            cipherIn = new CipherInputStream(in, cipher);
            out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];

            while (true) {
                int length = cipherIn.read(buffer);
                if (length == -1) {
                    break;
                }
                out.write(buffer, 0, length);
            }
            isSuccess = true;
        } catch (Exception e) {
            PatchLog.error("DecryptUtils", "decryptByPair decrypt hotfix patch file error", e);
            if (targetFile != null) {
                targetFile.delete();
            }
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(cipherIn);
            FileUtils.closeQuietly(out);
        }
        if (isSuccess) {
            file.delete();
            return targetFile;
        }
        return null;
    }

    //解密
    public static boolean aesDecryptFile(String filePath, String key) {
        // Decrypts in place: plaintext goes to a .ldecrypt temp file in the same folder, which is
        // then renamed over the original, so true needs both the decryption and the rename to
        // succeed. On an exception the temp file is deleted and the original stays.
        File file = new File(filePath);
        InputStream is = null;
        OutputStream os = null;
        CipherInputStream cis = null;
        File targetFile = null;
        boolean isSuccess = false;

        try {
            targetFile = File.createTempFile(file.getName(), ".ldecrypt", file.getParentFile());
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new SecureRandom());
            is = new FileInputStream(file);
            cis = new CipherInputStream(is, cipher);
            os = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int r;
            while ((r = cis.read(buffer)) != -1) {
                os.write(buffer, 0, r);
            }
            isSuccess = targetFile.renameTo(file);
        } catch (Exception e) {
            if (targetFile != null) {
                targetFile.delete();
            }
            PatchLog.warn("DecryptUtils", "aesDecrypt", e);
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(cis);
            FileUtils.closeQuietly(os);
        }
        return isSuccess;
    }

    /**
     * The zip is consumed along the way: unzipSingleFile deletes it on every path, and decryptFile
     * deletes the extracted file once it is decrypted. The result is whether the decrypted temp
     * file could be renamed to destFilePath.
     */
    public static boolean decryptPatch(String zipFilePath, String destFilePath, String encryptPairWithRsa, String rsaPrivateKey) {

        File zipFile = new File(zipFilePath);
        File destFile = new File(destFilePath);
        //解密
        Pair<String, String> pair = rsaDecryptPair(encryptPairWithRsa, rsaPrivateKey);
        if (pair != null) {
            String key = pair.first;
            String iv = pair.second;
            // unzip
            File unzipFile = unzipSingleFile(zipFile.getAbsolutePath(), zipFile.getParent());
            if (unzipFile != null) {
                //decrypt
                File decryptFile = decryptFile(unzipFile, key, iv);
                if (decryptFile != null) {
                    return decryptFile.renameTo(destFile);
                }
            }
        }

        return false;
    }

    /**
     * Returns null when Base64 decoding, key parsing or RSA decryption fails, or when the
     * plaintext does not split into exactly two parts.
     */
    private static Pair<String, String> rsaDecryptPair(String cipherText, String rsaPrivateKey) {
        byte[] bytePair = null;
        try {
            byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaPrivateKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            bytePair = cipher.doFinal(data);
        } catch (Exception e) {
            PatchLog.warn("DecryptUtils", "decryptFileToken", e);
        }

        if (bytePair != null) {
            String pair;
            try {
                pair = new String(bytePair, "utf-8");
                //字符串用|分开
                String[] keyAndIV = pair.split("\\|");
                if (keyAndIV != null && keyAndIV.length == 2) {
                    String key = keyAndIV[0];
                    String iv = keyAndIV[1];
                    return new Pair<>(key, iv);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //解压
    private static File unzipSingleFile(String zipFilePath, String parentPath) {
        // Returns the first regular file copied out completely; directory entries only create
        // folders. When a file's copy fails, the error is logged and the next entry is tried. The
        // zip is deleted in finally on every path, even the early return when it is missing.
        File target;
        ZipInputStream zis = null;
        File zipSourceFile = null;
        try {
            zipSourceFile = new File(zipFilePath);
            if (!zipSourceFile.exists()) {
                PatchLog.info("DecryptUtils", "unZipSingleFile file don't exist");
                return null;
            }

            String dirPath = parentPath + File.separator + "unzip";
            File unzipFile = new File(dirPath);
            // Emptying the folder first keeps leftovers from an earlier run out of it; the folder
            // itself is kept or created.
            FileUtils.clearDirectory(unzipFile);
            if (!unzipFile.exists()) {
                unzipFile.mkdirs();
            }
            zis = new ZipInputStream(new FileInputStream(zipSourceFile));
            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = zis.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(dirPath + File.separator + szName);
                    // Entries whose canonical path lands outside the unzip folder, such as names
                    // with '../', are skipped.
                    if (!isInsideDirectory(unzipFile, folder)) {
                        PatchLog.info("DecryptUtils", "unZipSingleFile skip entry outside unzip directory");
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    target = new File(dirPath + File.separator + szName);
                    if (!isInsideDirectory(unzipFile, target)) {
                        PatchLog.info("DecryptUtils", "unZipSingleFile skip entry outside unzip directory");
                        continue;
                    }
                    // createNewFile throws when the parent folder is missing, which ends
                    // extraction through the outer catch, so a nested file needs its folder entry
                    // earlier in the zip.
                    target.createNewFile();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(target);
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                            fos.flush();
                        }
                        // the first file extracted completely is the result
                        return target;
                    } catch (Exception e) {
                        PatchLog.error("DecryptUtils", "unZipSingleFile unZip hotfix patch file error", e);
                    } finally {
                        FileUtils.closeQuietly(fos);
                    }
                }
            }
        } catch (Exception e) {
            PatchLog.error("DecryptUtils", "unZipSingleFile unZip hotfix patch file error", e);
        } finally {
            FileUtils.closeQuietly(zis);
            if (zipSourceFile != null) {
                zipSourceFile.delete();
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve '..' and symbolic links first. The appended separator makes a
     * sibling such as '/d/unzip2' fail against base '/d/unzip', while the base itself matches.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String basePath = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }
}
