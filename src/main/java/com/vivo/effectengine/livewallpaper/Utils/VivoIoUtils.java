package com.vivo.effectengine.livewallpaper.Utils;

import android.database.Cursor;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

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
}
