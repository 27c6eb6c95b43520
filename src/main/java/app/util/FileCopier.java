/*
 * Helpers that copy a stream to a file and delete a file or directory tree.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileCopier {


    /**
     * Returns false if any step throws. The output file and the caller's input stream are both
     * closed before returning, so the caller cannot reuse the stream.
     */
    public static boolean copyStream(InputStream in, File destFile) {
        boolean result = true;
        FileOutputStream fout = null;
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            // Opening the stream truncates any existing file, so the file holds only the newly
            // copied bytes.
            fout = new FileOutputStream(destFile);
            byte[] buf = new byte[1024 * 10];
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                fout.write(buf, 0, len);
                fout.flush();
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {

            try {
                if (fout != null) {
                    fout.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        return result;

    }

    public static void deleteRecursively(File file) {

        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            String[] files = file.list();
            // Children are removed first because File.delete fails on a non-empty directory.
            for (String f : files) {
                deleteRecursively(new File(file, f));
            }
        }
        file.delete();
    }
}
