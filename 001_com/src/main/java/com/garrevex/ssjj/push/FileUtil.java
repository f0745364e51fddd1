/*
 * A single static helper that loads a whole file into a String.
 */
package com.garrevex.ssjj.push;

import java.io.File;
import java.io.FileInputStream;

public class FileUtil {

    /**
     * Reads a whole file as UTF-8, as the push XML parser reads it.
     */
    static String getStringFromFile(String path) throws Exception {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // read returns -1 at the end of the stream. If the file shrank after its length
                // was taken, the loop stops early and the rest of the buffer stays zero bytes.
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return new String(data, "UTF-8");
    }
}
