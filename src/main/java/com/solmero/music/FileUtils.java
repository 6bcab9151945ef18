package com.solmero.music;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Writes everything the stream holds to the file at path, replacing it, and closes the stream.
     */
    public static void copyFileTo(InputStream in, String path) throws IOException {
        // Opening the output replaces any existing file. If it can't be opened, in is still
        // closed, because it is already a resource.
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
