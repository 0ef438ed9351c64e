/*
 * Wraps java.io.File and Commons IO so callers get true or false instead of exceptions. For create
 * methods an existing target counts as success, and for delete methods a missing target counts as
 * success.
 */
package com.sf.framework.util.file;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 文件与目录操作：创建、复制、删除，成功与否以 boolean 返回
 */
public class FileUtil {

    /** 文件已存在或新建成功（连同上级目录）时为 true */
    public static boolean createFile(String path) {
        File file = new File(path);
        // An existing regular file is left untouched. If the path is a directory, createNewFile
        // later returns false.
        if (file.isFile()) {
            return true;
        }
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            // Missing parent directories are created first; a path with no parent skips this step.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            // createNewFile returns false if the file appeared between the check and the create.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** 目录已存在或新建成功时为 true */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** 把文件或目录复制到 destDir 下（同名覆盖），preserveFileDate 为 true 时保留修改时间 */
    public static boolean copyFile(File src, File destDir, boolean preserveFileDate) {
        if (src == null || destDir == null || !src.exists()) {
            return false;
        }
        try {
            if (src.isDirectory()) {
                // The directory is copied as a subdirectory of destDir under its own name, using
                // Commons IO's default date handling whatever the flag says.
                FileUtils.copyDirectoryToDirectory(src, destDir);
            } else {
                // Commons IO creates destDir if needed and overwrites a file of the same name.
                FileUtils.copyFileToDirectory(src, destDir, preserveFileDate);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 把文件或目录复制到 destDirPath 下（同名覆盖） */
    public static boolean copyFileToDirectory(File src, String destDirPath) {
        return copyFile(src, new File(destDirPath), true);
    }

    /** 删除文件；本来就不存在时也为 true */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A non-empty directory cannot be deleted this way, so it returns false.
        return !file.exists() || file.delete();
    }

    /** 删除目录及其中的全部内容；本来就不存在时也为 true */
    public static boolean deleteDirectory(String path) {
        try {
            // Commons IO returns without error when the directory is already gone and throws
            // IOException when any part cannot be deleted, which becomes false.
            FileUtils.deleteDirectory(new File(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
