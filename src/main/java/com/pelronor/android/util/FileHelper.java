/*
 * Resolves the app's working directories under one storage root, creates them when they are
 * missing, and clears image files from them. Each directory getter asks getStorageFile for the
 * root (mounted external storage, then /mnt/sdcard2, then the app cache directory). It then
 * appends a fixed relative path and calls mkdirs when that path does not exist, so callers can use
 * the result at once. The delete helpers go through those getters, so they may create a directory
 * and then find it empty. getSysExpFile works under the app's private files directory instead, and
 * returns null when it cannot create its directory.
 */
package com.pelronor.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.pelronor.android.base.YHAApplication;

import java.io.File;

public class FileHelper {

    public static final String APKNAME = "nhpatient.apk";
    public static final String DATANAME = "local.db";
    /**
     * The leading slash does not make this path absolute: new File(parent, child) still places it
     * under the storage root, like the other paths.
     */
    public static final String NETIMGPATH = "/nhpatient/netimage";
    public static final String DEFAULT_CACHE_DIR = "volley";
    private static final String COMPRESS_PICFILEPATH = "nhpatient/com_image";
    private static final String PICFILEPATH = "nhpatient/image";
    private static final String APKPATH = "nhpatient/apk";
    private static final String DBPATH = "nhpatient/data";
    private static final String DATA_CACHE_PATH = "nhpatient/datacache";

    private static final String EXCEPTION_PATH = "nhpatient/exp";

    /**
     * 网络图片缓存目录
     */
    public static File getNetImgPathBaseFile(Context context) {
        File filebase = null;
        File baseRootDir = getStorageFile();
        // Callers get the File whether or not mkdirs succeeded. Only getSysExpFile reports a
        // failed creation, by returning null.
        if (baseRootDir != null) {
            filebase = new File(baseRootDir, NETIMGPATH);
            if (!filebase.exists()) {
                filebase.mkdirs();
            }
        }
        return filebase;
    }

    /**
     * 数据文件缓存
     */
    public static File getDataCachePathBaseFile() {
        File filebase = null;
        File baseRootDir = getStorageFile();
        if (baseRootDir != null) {
            filebase = new File(baseRootDir, DATA_CACHE_PATH);
            if (!filebase.exists()) {
                filebase.mkdirs();
            }
        }
        return filebase;
    }

    /**
     * 压缩图片文件
     */
    public static File getCompressPicBaseFile() {
        File filebase = null;
        File baseRootDir = getStorageFile();
        if (baseRootDir != null) {
            filebase = new File(baseRootDir, COMPRESS_PICFILEPATH);
            if (!filebase.exists()) {
                filebase.mkdirs();
            }
        }
        return filebase;
    }

    /**
     * 图片文件目录
     */
    public static File getPicBaseFile() {
        File filebase = null;
        File baseRootDir = getStorageFile();
        if (baseRootDir != null) {
            filebase = new File(baseRootDir, PICFILEPATH);
            if (!filebase.exists()) {
                filebase.mkdirs();
            }
        }
        return filebase;
    }

    public static File getApkBaseFile() {
        File filebase = null;
        File baseRootDir = getStorageFile();
        if (baseRootDir != null) {
            filebase = new File(baseRootDir, APKPATH);
            if (!filebase.exists()) {
                filebase.mkdirs();
            }
        }
        return filebase;
    }

    public static File getDBFile() {
        File filebase = null;
        File baseRootDir = getStorageFile();
        if (baseRootDir != null) {
            filebase = new File(baseRootDir, DBPATH);
            if (!filebase.exists()) {
                filebase.mkdirs();
            }
        }
        return filebase;
    }

    /**
     * 获取存储根目录：优先sdcard，其次/mnt/sdcard2，否则应用缓存目录
     */
    public static File getStorageFile() {
        File dir;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else if (new File("/mnt/sdcard2").exists()) {
            dir = new File("/mnt/sdcard2");
        } else {
            // This fallback depends on YHAApplication.getInstance() returning the running
            // application, so this branch needs the application object to exist first.
            Context context = YHAApplication.getInstance()
                    .getApplicationContext();
            dir = context.getCacheDir();
        }

        return dir;
    }

    /**
     * 获取存储的可用空间，以MB为单位
     */
    public static float getAvailableSpace() {
        File sdcard = FileHelper.getStorageFile();
        StatFs mStatFs = new StatFs(sdcard.getPath());
        // getBlockSize and getAvailableBlocks return int. Storing them in longs first makes the
        // product below a long multiplication, so large volumes do not overflow int.
        long blockSize = mStatFs.getBlockSize();
        long blocks = mStatFs.getAvailableBlocks();// 获取可用的块数

        long availableSpare = blocks * blockSize;

        // The divisions are integer divisions on the long before the result widens to float, so
        // any fraction is dropped. For example, 5,000,000,000 bytes gives 4,882,812 and then 4768,
        // not 4768.37.
        return availableSpare / 1024 / 1024;

    }

    /**
     * Deletes each direct entry of the picture directory. File.delete fails on a non-empty
     * subdirectory, so nested content stays in place. list() returns null when the path is not a
     * readable directory, and the method then returns early.
     */
    public static void deleteImages() {
        File path = getPicBaseFile();
        String[] tempList = path.list();
        if (tempList == null) {
            return;
        }
        for (String temfile : tempList) {
            File file = new File(path, temfile);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * imagename is resolved relative to the picture directory, and a missing file is skipped
     * without any error.
     */
    public static void deleteImage(String imagename) {
        File path = getPicBaseFile();
        File file = new File(path, imagename);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteCompressImages() {
        File path = getCompressPicBaseFile();
        String[] tempList = path.list();
        if (tempList == null) {
            return;
        }
        for (String temfile : tempList) {
            File file = new File(path, temfile);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static void deleteNetImages() {
        File path = getNetImgPathBaseFile(YHAApplication.getInstance()
                .getApplicationContext());
        String[] tempList = path.list();
        if (tempList == null) {
            return;
        }
        for (String temfile : tempList) {
            File file = new File(path, temfile);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static File getExceptionFile() {
        File filebase = null;
        File baseRootDir = getStorageFile();
        if (baseRootDir != null) {
            filebase = new File(baseRootDir, EXCEPTION_PATH);
            if (!filebase.exists()) {
                filebase.mkdirs();
            }
        }
        return filebase;
    }

    public static File getSysExpFile(Context context) {
        File sysf = context.getFilesDir();
        File expf = new File(sysf, "exp");
        if (!expf.exists()) {
            // Unlike the other getters, a failed mkdirs is reported to the caller as null, so
            // callers must check the result before using it.
            boolean success = expf.mkdirs();
            if (!success) {
                expf = null;
            }
        }

        return expf;
    }
}
