/*
 * Helpers for paths in the app's private files directory, and for copying one named entry out of a
 * zip stream into a directory.
 */
package com.lormedex.feizao.library.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 应用目录下的文件
 */
public class FileUtils {

    /** 应用的文件目录 */
    public static String getRootPath(Context context) {
        return context.getFilesDir().getPath();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** 路径最后一个 "/" 之后的文件名 */
    public static String getFileName(String path) {
        // Takes everything after the last slash. With no slash, lastIndexOf gives -1, so the whole
        // string comes back: "a/b.png" gives "b.png" and "b.png" stays "b.png".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 把压缩包 zip 中名为 fileName 的文件解压到目录 dir，并关闭 zip */
    public static void unzip(String dir, String fileName, InputStream zip) throws IOException {
        ZipInputStream in = new ZipInputStream(zip);
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (fileName.equals(entry.getName())) {
                    new File(dir).mkdirs();
                    FileOutputStream out = new FileOutputStream(new File(dir, fileName));
                    byte[] buffer = new byte[4096];
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // whole archive, so only this entry's bytes are copied.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
