/*
 * Reads and writes Excel workbooks with Apache POI. The readers open the file read-only, turn each
 * row into a list of display strings padded with "" for missing cells, and drop data rows that are
 * entirely blank. importExcelByTitles2003_2007 maps columns to requested titles through the header
 * row. The exporters write .xls workbooks from bean properties found by reflection, and setCell is
 * shared with ExcelUtilPOI so both write values the same way. fileIsOpen checks for office lock
 * files and an OS file lock before a file is overwritten.
 */
package com.sf.framework.util.file;

import java.io.File;
import java.math.BigDecimal;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.lang.ReflectUtil;

/**
 * Excel 读写（Apache POI）：读入 .xls/.xlsx 的标题与数据行，导出 .xls 报表。
 * 行号说明：importExcel、readRowVal、readTileList2003_2007、readTileAndNumList 的行号从 0 开始；
 * loadExcel2003And2007 的起始行是用户在导入模板里填写的行号，从 1 开始（2 表示第二行起为数据）。
 * 读出的单元格值都是显示的文本（去掉首尾空白），空单元格为 ""，整行为空的数据行跳过。
 */
public class ExcelUtil {

    /** 第 sheetIndex 个工作表从 startRow 行（从 0 开始）起的数据行 */
    public static List<Object[]> importExcel(int startRow, int sheetIndex, File file) {
        // The workbook is closed on every path; an IOException becomes a RuntimeException that
        // names the file.
        try (Workbook wb = open(file)) {
            return readRows(wb, wb.getSheetAt(sheetIndex), startRow);
        } catch (IOException e) {
            throw new RuntimeException("读取 Excel 失败：" + file, e);
        }
    }

    /** 第一个工作表从第 startRow 行（从 1 开始）起的数据行 */
    public static List<Object[]> loadExcel2003And2007(Integer startRow, File file) {
        // Converts the 1-based template row to 0-based: 2 becomes 1, and null, 0 or negatives
        // become 0, so the whole sheet is read.
        int first = startRow == null || startRow < 1 ? 0 : startRow - 1;
        return importExcel(first, 0, file);
    }

    /** 第一个工作表第 row 行（从 0 开始）：列号 -> 文本 */
    public static Map<Integer, String> readRowVal(int row, File file) {
        Map<Integer, String> result = new HashMap<>();
        // A row that does not exist gives an empty list and so an empty map.
        List<String> values = readRow(row, file);
        for (int i = 0; i < values.size(); i++) {
            result.put(i, values.get(i));
        }
        return result;
    }

    /** 第一个工作表第 row 行（从 0 开始）各列的文本，按列顺序；读不成工作簿的文件为空行 */
    public static List<Object> readTileList2003_2007(int row, File file) {
        // readRow wraps IOException in a RuntimeException, so this catch turns an unreadable file
        // into an empty list instead of an error.
        try {
            return new ArrayList<Object>(readRow(row, file));
        } catch (RuntimeException e) {
            return new ArrayList<Object>();
        }
    }

    /** 第一个工作表第 row 行（从 0 开始）：列号（Integer）-> 文本，按列顺序 */
    public static Map<Object, Object> readTileAndNumList(int row, File file) {
        // LinkedHashMap keeps the keys in column order for iteration.
        Map<Object, Object> result = new LinkedHashMap<>();
        List<String> values = readRow(row, file);
        for (int i = 0; i < values.size(); i++) {
            result.put(i, values.get(i));
        }
        return result;
    }

    /**
     * 第一个工作表：第 0 行是标题，之后每行按 titles 的顺序取出对应列的值；文件中没有的标题取 ""。
     */
    public static List<Object[]> importExcelByTitles2003_2007(File file, String[] titles) {
        try (Workbook wb = open(file)) {
            Sheet sheet = wb.getSheetAt(0);
            // Header texts get the same trimming and number formatting as data, so titles must
            // match the trimmed display text exactly.
            List<String> header = rowValues(sheet.getRow(0), formatter(), evaluator(wb));
            List<Object[]> rows = readRows(wb, sheet, 1);
            List<Object[]> result = new ArrayList<>();
            for (Object[] row : rows) {
                Object[] values = new Object[titles.length];
                for (int i = 0; i < titles.length; i++) {
                    // indexOf picks the first column with that title. For example, titles {A, C}
                    // against header [A, B, C] and row [1, 2, 3] give [1, 3]. A title that is
                    // missing, or a row shorter than the column, gives "".
                    int col = header.indexOf(titles[i]);
                    values[i] = col >= 0 && col < row.length ? row[col] : "";
                }
                result.add(values);
            }
            return result;
        } catch (IOException e) {
            throw new RuntimeException("读取 Excel 失败：" + file, e);
        }
    }

    /**
     * 导出 .xls：第一行是 fields 的键（列标题），之后每个对象一行，值取对象中 fields 的值所指的属性。
     * 写完关闭 out。
     */
    public static void exportExcel(Map<String, String> fields, List<?> rows, OutputStream out) {
        exportExcel(fields, rows, out, null);
    }

    /** 同上，每个值先交给 converter 转换（converter 为 null 时不转换） */
    public static void exportExcel(Map<String, String> fields, List<?> rows, OutputStream out,
            Function<ExcelFieldValue, Object> converter) {
        // Listing out as a resource means the caller's stream is closed even when writing fails.
        try (Workbook wb = new HSSFWorkbook(); OutputStream os = out) {
            Sheet sheet = wb.createSheet();
            CellStyle headStyle = wb.createCellStyle();
            Font font = wb.createFont();
            font.setBold(true);
            headStyle.setFont(font);

            Row head = sheet.createRow(0);
            int col = 0;
            // Columns follow the map's iteration order; a LinkedHashMap keeps the caller's
            // insertion order.
            for (String title : fields.keySet()) {
                Cell cell = head.createCell(col);
                cell.setCellValue(title);
                cell.setCellStyle(headStyle);
                // Widths are in 1/256 of a character, so this is 20 characters.
                sheet.setColumnWidth(col, 20 * 256);
                col++;
            }
            int r = 1;
            for (Object bean : rows) {
                Row row = sheet.createRow(r++);
                col = 0;
                // values() iterates in the same order as keySet(), so each value lands under its
                // title.
                for (String property : fields.values()) {
                    // A null bean writes a blank row, or whatever the converter returns for a null
                    // value.
                    Object value = bean == null ? null : ReflectUtil.getFieldValue(bean, property);
                    if (converter != null) {
                        value = converter.apply(new ExcelFieldValue(value));
                    }
                    setCell(row.createCell(col++), value);
                }
            }
            wb.write(os);
        } catch (IOException e) {
            throw new RuntimeException("导出 Excel 失败", e);
        }
    }

    /**
     * 文件能否写入：不存在，或没有被其他程序打开（没有 Office/WPS/LibreOffice 的锁文件，且能取得文件锁）时为 true。
     */
    public static boolean fileIsOpen(File file) {
        // Returns true when the file can be written, including when it does not exist; false means
        // it is held by another program or cannot be opened for writing.
        if (file == null || !file.exists()) {
            return true;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        // Office creates "~$" plus the name and LibreOffice creates ".~lock." plus the name plus
        // "#" next to an open file, so either one means the file is in use.
        if (new File(parent, "~$" + file.getName()).exists() || new File(parent, ".~lock." + file.getName() + "#").exists()) {
            return false;
        }
        // Opening in "rw" fails on a read-only or exclusively held file; tryLock returns null when
        // another process holds a lock. Any exception, including an overlapping lock in this JVM,
        // gives false.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            FileLock lock = channel.tryLock();
            if (lock == null) {
                return false;
            }
            lock.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Package-private so ExcelUtilPOI writes cells the same way. Numbers are stored as double,
     * dates as text in DEFAULT_PATTERN rather than as date cells, and anything else via
     * toString().
     */
    static void setCell(Cell cell, Object value) {
        if (value == null) {
            cell.setBlank();
        } else if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Date) {
            cell.setCellValue(DateUtil.toStringFormatOfDate((Date) value));
        } else {
            cell.setCellValue(value.toString());
        }
    }

    private static Workbook open(File file) throws IOException {
        // WorkbookFactory picks .xls or .xlsx from the content, with no password, and read-only so
        // the source file is never changed.
        return WorkbookFactory.create(file, null, true);
    }

    private static List<String> readRow(int row, File file) {
        try (Workbook wb = open(file)) {
            return rowValues(wb.getSheetAt(0).getRow(row), formatter(), evaluator(wb));
        } catch (IOException e) {
            throw new RuntimeException("读取 Excel 失败：" + file, e);
        }
    }

    private static List<Object[]> readRows(Workbook wb, Sheet sheet, int startRow) {
        DataFormatter formatter = formatter();
        FormulaEvaluator evaluator = evaluator(wb);
        List<Object[]> result = new ArrayList<>();
        // Math.max treats a negative startRow as 0; rows missing inside the range yield empty
        // lists and are skipped as blank.
        for (int r = Math.max(0, startRow); r <= sheet.getLastRowNum(); r++) {
            List<String> values = rowValues(sheet.getRow(r), formatter, evaluator);
            boolean empty = true;
            for (String v : values) {
                if (!v.isEmpty()) {
                    empty = false;
                    break;
                }
            }
            if (!empty) {
                // Each array holds Strings and has that row's own length, so rows from one sheet
                // can differ in length.
                result.add(values.toArray());
            }
        }
        return result;
    }

    /** 一行从第 0 列到最后一个单元格的显示文本 */
    private static List<String> rowValues(Row row, DataFormatter formatter, FormulaEvaluator evaluator) {
        List<String> values = new ArrayList<>();
        // getLastCellNum is one past the last cell index and is -1 for a row without cells.
        if (row == null || row.getLastCellNum() < 0) {
            return values;
        }
        // Missing cells become "", so the list index always equals the column index.
        for (int c = 0; c < row.getLastCellNum(); c++) {
            Cell cell = row.getCell(c);
            values.add(cell == null ? "" : cellText(cell, formatter, evaluator));
        }
        return values;
    }

    /**
     * 单元格的文本：数字写成不带科学计数法的形式（12 位运单号、手机号原样），日期写成 yyyy-MM-dd[ HH:mm:ss]，
     * 其余按显示文本。
     */
    private static String cellText(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
        CellType type = cell.getCellType();
        if (type == CellType.FORMULA) {
            // Formulas are evaluated and handled by their result type, so a formula yielding a
            // number follows the numeric rules below.
            type = evaluator.evaluateFormulaCell(cell);
        }
        if (type == CellType.NUMERIC) {
            // POI's DateUtil is named in full because the project's DateUtil is imported under the
            // same simple name.
            if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
                Date date = cell.getDateCellValue();
                String text = DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss");
                // A midnight time is cut to the first 10 characters, keeping only the date part.
                return text.endsWith(" 00:00:00") ? text.substring(0, 10) : text;
            }
            double d = cell.getNumericCellValue();
            // Whole numbers under 1e15 print through long without exponent or ".0": 123456789012.0
            // gives "123456789012".
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
            // Other values drop trailing zeros without exponent: 12.50 gives "12.5", and 1e16
            // gives "10000000000000000".
            return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        }
        // Text, boolean and error cells use DataFormatter's display text, with the evaluator for
        // formulas, trimmed.
        return formatter.formatCellValue(cell, evaluator).trim();
    }

    private static DataFormatter formatter() {
        return new DataFormatter();
    }

    /**
     * A new evaluator per read, tied to the workbook being read.
     */
    private static FormulaEvaluator evaluator(Workbook wb) {
        return wb.getCreationHelper().createFormulaEvaluator();
    }
}
