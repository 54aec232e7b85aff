package com.vivo.effectengine.livewallpaper.Utils;

import android.database.Cursor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

import vivo.util.VLog;

/**
 * Cursor/Closeable close工具类
 *
 */
public class VivoIoUtils {

    /**
     * 关闭流，先监测是否为null，再执行close()
     *
     * @param object Closeable的子类
     * @return 如入参object为<code>null</code>或执行了close()，返回true，否则return false
     */
    public static boolean closeSilently(Closeable object) {

        if (object != null) {
            try {
                object.close();
            } catch (Exception e) {

                return false;
            }
        }
        return true;
    }

    /**
     * 关闭数据游标，先监测是否为null，再执行close()
     *
     * @param object Cursor对象
     */
    public static void closeSilently(Cursor object) {
        // The Cursor and ZipFile variants swallow errors and report no result.
        if (object != null) {
            try {
                object.close();
            } catch (Exception ignore) {
            }
        }
    }

    public static void closeSilently(ZipFile object) {
        if (object != null) {
            try {

                object.close();
            } catch (Exception ignore) {
            }
        }
    }


    /**
     * Nothing is unmapped here. force() flushes writes to the file, and clear() only resets
     * position and limit. The Buffer cast binds the call to Buffer.clear(), which exists on every
     * runtime.
     */
    public static boolean closeSilently(MappedByteBuffer object) {
        if (object != null) {
            try {
                object.force();
                ((Buffer) object).clear();


            } catch (Exception e) {

                return false;
            }
        }
        return true;
    }

    public static boolean closeSilently(FileChannel object) {
        if (object != null) {
            try {
                object.close();
            } catch (Exception e) {

                return false;
            }
        }
        return true;
    }

    /**
     * Creates dir with its missing parents, since files are created in it right after. The callers
     * pass mode 0: the directory keeps the mode it is created with until applyPermissions.
     */
    public static boolean createDirectory(File dir, int mode) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Lets other apps read the file (and enter it when it is a directory); only the owner writes.
     */
    public static boolean applyPermissions(File file) {
        boolean done = file.setReadable(true, false) && file.setWritable(true, true);
        if (file.isDirectory()) {
            done &= file.setExecutable(true, false);
        }
        return done;
    }

    /**
     * Copies every entry of the directory from into the directory to, sub-directories included,
     * replacing files of the same name. A failed entry is skipped, so the caller compares counts.
     */
    public static void copyFiles(String from, String to) {
        File[] entries = new File(from).listFiles();
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            File target = new File(to, entry.getName());
            if (entry.isDirectory()) {
                createDirectory(target, 0);
                applyPermissions(target);
                copyFiles(entry.getPath(), target.getPath());
                continue;
            }
            try {
                Files.copy(entry.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                applyPermissions(target);
            } catch (IOException e) {
                VLog.w("VivoIoUtils", "copyFiles failed: " + entry, e);
            }
        }
    }
}
