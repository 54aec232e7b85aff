package com.evmerel.theme.online.livewallpaper.Utils;

import android.database.Cursor;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

public class VivoIoUtils {
    /**
     * Closes a {@link Closeable}, not ridiculously.
     */
    public static boolean closeSilently(Closeable c) {
        if (c == null) return true;
        try {
            c.close();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Closes a {@link Cursor}, not ridiculously.
     */
    public static void closeSilently(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closes a {@link ZipFile}, not ridiculously.
     */
    public static void closeSilently(ZipFile c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Flushes and clears a {@link MappedByteBuffer}, ignoring any exception.
     */
    public static boolean closeSilently(MappedByteBuffer buffer) {
        // A null buffer counts as success.
        if (buffer == null) return true;
        try {
            // force writes mapped changes back to the file before clear.
            buffer.force();
            ((Buffer) buffer).clear();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Closes a {@link FileChannel}, not ridiculously.
     */
    public static boolean closeSilently(FileChannel channel) {
        // A null channel counts as closed.
        if (channel == null) return true;
        try {
            channel.close();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
