package cn.privenex.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class IOUtils {
    private IOUtils() {
    }

    /** Writes {@code content} as UTF-8 to {@code path}, replacing it and making its folders; false on failure. */
    public static boolean string2File(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogMan.i("IOUtils", "cannot write " + path + ": " + e);
            return false;
        }
    }
}
