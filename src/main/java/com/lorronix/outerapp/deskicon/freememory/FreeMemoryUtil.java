/*
 * Memory and root helpers for the cleaner. Total RAM is read from /proc/meminfo once at class
 * load, free RAM is queried through ActivityManager, and getMemUsageRate combines the cached total
 * with the live free figure. The su helpers start one shell per call, write the commands and an
 * exit line to its stdin, and wait for its exit code.
 */
package com.lorronix.outerapp.deskicon.freememory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class FreeMemoryUtil {
    
    public static final long Build_VERSION_CODES_FROYO = 8L;
    public static final boolean IS_ROOT = false;

    /**
     * Uses decimal steps. Above 1,000,000 bytes the value is truncated to whole kilobytes and
     * shown in MB, e.g. 1,500,000 gives 1500 and then "1.50 MB". Above 1024 it is truncated to
     * tens of bytes and shown in KB, e.g. 5000 gives 500 and then "5.00 KB". Anything else is
     * shown as bytes.
     */
    public static String formatBytes(long bytes) {
        if (bytes > 1000 * 1000) {
            return String.format(Locale.getDefault(), "%.2f MB",
                    ((int) (bytes / 1000)) / 1000f);
        } else if (bytes > 1024) {
            return String.format(Locale.getDefault(), "%.2f KB",
                    ((int) (bytes / 10)) / 100f);
        } else {
            return String.format(Locale.getDefault(), "%d B", (int) bytes);
        }
    }

    /**
     * 获取系统总内存
     */
    private static long calculateTotalMem() {
        // Fallback of 512 MiB, returned when the file cannot be read, holds no MemTotal line, or
        // its value parses to zero.
        long totalSize = 1024 * 1024 * 512;
        byte[] buf = new byte[1024];
        int len;
        try {
            FileInputStream in = new FileInputStream("/proc/meminfo");
            // Only the first 1024 bytes are read, so the MemTotal line must fall within them; a
            // read of -1 skips the loop and gives the fallback.
            len = in.read(buf);
            in.close();
            for (int i = 0; i < len; i++) {
                if (matchText(buf, i, "MemTotal")) {
                    // Moves to the label's last character; extractMemValue then skips the colon
                    // and spaces up to the first digit.
                    i += 7;
                    long memValue = extractMemValue(buf, i);
                    if (memValue <= 0)
                        return totalSize;
                    return memValue;
                }
            }

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return totalSize;
    }

    /**
     * Computed once when the class loads. /proc/meminfo reports kB, so a line "MemTotal: 2048000
     * kB" gives 2048000 × 1024 = 2,097,152,000 bytes.
     */
    public static final long TOTAL_SYSTEM_MEMORY = calculateTotalMem();

    /**
     * Returns the first run of digits after off, multiplied by 1024, or 0 if a newline or the end
     * of the buffer comes first.
     */
    private static long extractMemValue(byte[] buf, int off) {
        int len = buf.length;
        while (off < len && buf[off] != '\n') {
            if (buf[off] < '0' || buf[off] > '9') {
                off++;
                continue;
            }
            int end = off + 1;
            while (end < len && buf[end] >= '0' && buf[end] <= '9')
                end++;
            return Integer.parseInt(new String(buf, 0, off, end - off)) * 1024L;
        }
        return 0;
    }

    /**
     * Compares bytes with characters directly, which suits ASCII labels. A match that would end on
     * the buffer's last byte is rejected.
     */
    private static boolean matchText(byte[] buf, int index, String text) {
        int N = text.length();

        if ((index + N) >= buf.length) {
            return false;
        }

        for (int i = 0; i < N; i++) {
            if (buf[index + i] != text.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isAfterFroyoSDK() {
        return Build.VERSION.SDK_INT >= Build_VERSION_CODES_FROYO;
    }

    public static long getAvailMem(Context context) {
        if (context == null) {
            return 0;
        }

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo.availMem;
    }

    /**
     * 获取内存使用率
     */
    public static double getMemUsageRate(Context context) {
        // With a total of 2,000,000,000 bytes and 500,000,000 free this gives 75.0. A null context
        // makes the free value 0 and so the rate 100.
        double rate = (double) (TOTAL_SYSTEM_MEMORY - getAvailMem(context))
                / TOTAL_SYSTEM_MEMORY * 100.0;
        LogFileUtil.d("getMemUsageRate", TOTAL_SYSTEM_MEMORY + "\t" + getAvailMem(context) + "\t" + rate);
        return rate;
    }

    public static String rootPowerCommand = new String("chmod 777 /dev/block/mmcblk0");

    // 执行一条Root权限命令
    public static boolean rootCommand(String command) {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            int supResult = process.waitFor();
            return supResult == 0;
        } catch (Exception e) {
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Looks for an su binary under bin, xbin and sbin of the system root directory; the file
     * existing is enough to count as rooted.
     */
    private static boolean isRoot() {
        String binPath = Environment.getRootDirectory().getPath().trim()
                + "/bin/su";
        String xBinPath = Environment.getRootDirectory().getPath().trim()
                + "/xbin/su";
        String sBinPath = Environment.getRootDirectory().getPath().trim()
                + "/sbin/su";
        File bFile = new File(binPath);
        File xFile = new File(xBinPath);
        File sFile = new File(sBinPath);
        boolean isRooted = bFile.exists() || xFile.exists() || sFile.exists();
        return isRooted;
    }

    /**
     * All commands run in one su shell with stderr merged into stdout. The result is the shell's
     * exit code, -1 for a NumberFormatException, or 255 if any other exception occurs.
     */
    public static int runCommandOnce(String... commands) {
        int exitCode = 255;
        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder();
            process = processBuilder.command(new String[] { "su" }).redirectErrorStream(true).start();
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            int count = commands.length;
            for (int k = 0; k < count; k++) {
                String command = commands[k];
                os.writeBytes(command + '\n');
            }
            os.writeBytes("exit\n");
            os.flush();
            exitCode = process.waitFor();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            exitCode = -1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return exitCode;
    }

    /**
     * Apps without FLAG_SYSTEM count as user apps, and so do system apps that carry
     * FLAG_UPDATED_SYSTEM_APP; only unmodified system apps return false.
     */
    public static boolean isUserApplication(ApplicationInfo info) {
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {

            if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }
}
