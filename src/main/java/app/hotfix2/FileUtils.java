/*
 * Static file and stream helpers; DecryptUtils relies on clearDirectory and closeQuietly.
 */
package app.hotfix2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * Creates the target if needed and copies the whole source through transferTo; an IOException
     * is rethrown after both channels are closed.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();
            inChannel.transferTo(0L, inChannel.size(), outChannel);
        } catch (IOException e) {
            throw e;
        } finally {
            closeQuietly(inChannel);
            closeQuietly(outChannel);
        }

    }

    /**
     * Deletes the contents of file depth-first but never file itself. Exclusions are matched by
     * File.equals on paths, and an excluded directory keeps all its contents. Children are emptied
     * before delete because File.delete removes only empty directories.
     */
    public static void deleteFilesExcept(File file, File[] excludedFile) {
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (excludedFile == null || !Arrays.asList(excludedFile).contains(f)) {
                        if (f.isDirectory()) {
                            deleteFilesExcept(f, excludedFile);
                        }

                        f.delete();
                    }
                }
            }
        }

    }

    /**
     * Copies until end of stream; neither stream is closed.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4092];

        while(true) {
            int read = in.read(buffer);
            if (read == -1) {
                return;
            }

            out.write(buffer, 0, read);
        }
    }

    /**
     * Null is ignored and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }

    }

    public static void clearDirectory(File dir) {
        deleteFilesExcept(dir, null);
    }

    public static void closeZipQuietly(ZipFile zipFile) {
        try {
            if (zipFile != null) {
                zipFile.close();
            }
        } catch (IOException e) {
        }

    }
}
