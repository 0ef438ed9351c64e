/*
 * Accepts a file as Excel only when its extension and its content agree: .xls must start with the
 * OLE2 signature and .xlsx with the OOXML zip signature. A renamed file of another type is
 * therefore rejected. Read errors, other extensions, directories and null all give false, and one
 * shared instance serves every caller.
 */
package com.sf.framework.util.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.poi.poifs.filesystem.FileMagic;

/**
 * 文件类型判断：按扩展名与文件头识别 Excel（.xls 为 OLE2，.xlsx 为 OOXML）
 */
public class FileTypeUtil {

    private static final FileTypeUtil INSTANCE = new FileTypeUtil();

    private FileTypeUtil() {
    }

    public static FileTypeUtil getInstance() {
        return INSTANCE;
    }

    public boolean isExcelType(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the default locale, so ".XLS" always
        // matches.
        String name = file.getName().toLowerCase(Locale.ROOT);
        FileMagic expected;
        if (name.endsWith(".xls")) {
            expected = FileMagic.OLE2;
        } else if (name.endsWith(".xlsx")) {
            expected = FileMagic.OOXML;
        } else {
            return false;
        }
        // FileMagic.valueOf peeks at the header with mark and reset, which a plain FileInputStream
        // lacks; the buffered wrapper provides them.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return FileMagic.valueOf(in) == expected;
        } catch (IOException e) {
            return false;
        }
    }
}
