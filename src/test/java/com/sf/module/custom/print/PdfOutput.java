/*
 * Helpers for print tests that select the PDF printer and a print template in the user cache, then
 * find and read the PDF files that printer writes under ~/PDF or /var/spool/cups-pdf.
 * usePdfPrinter returns the start time that textSince, waitText, pdfsSince and count use to ignore
 * older files. waitIdle polls the PDF queue with lpstat. placeOrders creates orders through the
 * backend's placeOrder path to get real waybill numbers.
 */
package com.sf.module.custom.print;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.util.system.SystemToolkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 打印测试辅助：选用 CUPS 的 PDF 打印机和打印模板，读出打印出的 PDF 中的文字，在后台替代服务上下单
 */
public final class PdfOutput {

    private PdfOutput() {
    }

    /** 打印设置：PDF 打印机与模板，返回此刻的时间（用于 textSince） */
    public static long usePdfPrinter(String template) {
        SystemToolkit.putUserCacheConfig("printer_server_name", "PDF");
        SystemToolkit.putUserCacheConfig("out_print_way", template);
        // One second is taken off, so a file stamped up to 1000 ms before this call still passes
        // the >= since test in pdfsSince.
        return System.currentTimeMillis() - 1000;
    }

    /** 等到 since 之后 PDF 打印机写出的文件中出现全部 expected，返回这些文件去掉空白的文字 */
    public static String waitText(long since, String... expected) throws Exception {
        String text = "";
        // Polls up to 300 times with 100 ms sleeps, about 30 s, and stops once every expected
        // string appears. With no expected strings it returns the empty text at once. On timeout
        // it returns the last text read, so callers still check it.
        for (int i = 0; i < 300 && !Arrays.stream(expected).allMatch(text::contains); i++) {
            Thread.sleep(100);
            // Whitespace is removed, so a number split across lines still matches, and expected
            // strings must contain no spaces.
            text = textSince(since).replaceAll("\\s", "");
        }
        return text;
    }

    /** 等到 PDF 打印机没有未完成的任务（此前交给它的都已写成文件），最多 30 秒 */
    public static boolean waitIdle() throws Exception {
        for (int i = 0; i < 300; i++) {
            // Exit code 0 with blank output means no jobs are queued for PDF. stderr is merged, so
            // an error message counts as not idle. Output is read before waitFor so the process
            // cannot stall on a full pipe.
            Process p = new ProcessBuilder("lpstat", "-o", "PDF").redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() == 0 && out.isBlank()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** since 之后 PDF 打印机写出的文件的文字 */
    public static String textSince(long since) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Path pdf : pdfsSince(since)) {
            // The - argument makes pdftotext write to stdout. stderr is merged, so its messages
            // end up in the returned text too.
            Process p = new ProcessBuilder("pdftotext", pdf.toString(), "-").redirectErrorStream(true).start();
            sb.append(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            p.waitFor();
        }
        return sb.toString();
    }

    /** since 之后 PDF 打印机写出的文件（~/PDF、/var/spool/cups-pdf） */
    public static List<Path> pdfsSince(long since) throws Exception {
        List<Path> pdfs = new ArrayList<>();
        for (String dir : new String[] { System.getProperty("user.home") + "/PDF", "/var/spool/cups-pdf" }) {
            if (new File(dir).isDirectory()) {
                try (Stream<Path> s = Files.walk(Paths.get(dir))) {
                    // Files.walk descends into subfolders. A folder that does not exist is skipped
                    // rather than causing a failure.
                    pdfs.addAll(s.filter(p -> p.toString().endsWith(".pdf") && p.toFile().lastModified() >= since).collect(Collectors.toList()));
                }
            }
        }
        return pdfs;
    }

    /** since 之后为单号 mailNo 打出的张数（打印任务以单号为名，PDF 文件名以它开头） */
    public static long count(long since, String mailNo) throws Exception {
        return pdfsSince(since).stream().filter(p -> p.getFileName().toString().startsWith(mailNo)).count();
    }

    /** 在后台替代服务上为当前账号下 count 单（收件人 contact，每单件数 pieces），返回运单号 */
    public static List<String> placeOrders(String contact, int count, int pieces) throws Exception {
        // The contact is inserted without JSON escaping, so it must not contain quotes or
        // backslashes. A count of 0 sends an empty array.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"jContact\":\"张三\",\"jTel\":\"13800000000\",\"jAddress\":\"广东省深圳市南山区科技园\",")
                    .append("\"dContact\":\"").append(contact).append("\",\"dTel\":\"13900000000\",\"dAddress\":\"北京市朝阳区建国路1号\",")
                    .append("\"cargo\":\"文件\",\"payMethod\":1,\"expressType\":1,\"parcelQuantity\":").append(pieces).append("}");
        }
        Object reply = ClientTransport.sendData("/weightandorder/placeOrder", json.append("]").toString());
        List<String> nos = new ArrayList<>();
        // The reply must be a JSON array of objects that each carry a mailNo. Numbers are returned
        // in reply order.
        for (JsonElement e : JsonParser.parseString(reply.toString()).getAsJsonArray()) {
            nos.add(e.getAsJsonObject().get("mailNo").getAsString());
        }
        return nos;
    }
}
