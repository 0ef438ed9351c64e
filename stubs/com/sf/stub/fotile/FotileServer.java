// Stand-in replacement of the Fotile logistics web service (Service1): a local SOAP 1.2 endpoint answering GetBatchNo and GetCustomerInfo.
package com.sf.stub.fotile;

import com.sf.module.custom.fotilewebservice.Service1Soap;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.BindingType;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.SOAPBinding;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 方太接口替代服务：在 http://127.0.0.1:端口/Service1 发布（?wsdl 给出 WSDL），数据来自 stubs/fotile/data.xml。
 * 批次的 day 是相对今天的天数，批次号 = 日期 yyMMdd + no，订单行号 = 批次号 + 序号。
 * 客户端不调用的操作不提供。
 */
@WebService(serviceName = "Service1", portName = "Service1Soap12", targetNamespace = "http://tempuri.org/",
        endpointInterface = "com.sf.module.custom.fotilewebservice.Service1Soap")
@BindingType(SOAPBinding.SOAP12HTTP_BINDING)
public class FotileServer implements Service1Soap {

    private final Document data;
    private HttpServer http;
    private Endpoint endpoint;

    private FotileServer(Document data) {
        this.data = data;
    }

    /** 在 port（0 为空闲端口）上启动。 */
    public static FotileServer start(int port) throws Exception {
        FotileServer s = new FotileServer(new SAXReader().read(new File("stubs/fotile/data.xml")));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.endpoint = Endpoint.create(s);
        s.endpoint.publish(s.http.createContext("/Service1"));
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** 客户端加载的 WSDL 地址。 */
    public String getWsdlUrl() {
        return "http://127.0.0.1:" + getPort() + "/Service1?wsdl";
    }

    public void stop() {
        endpoint.stop();
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        FotileServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        System.out.println("Fotile service stand-in: " + s.getWsdlUrl());
    }

    private static String batchNo(Element batch) {
        LocalDate day = LocalDate.now().plusDays(Long.parseLong(batch.attributeValue("day")));
        return day.format(DateTimeFormatter.ofPattern("yyMMdd")) + batch.attributeValue("no");
    }

    /** 公司、仓库下某天的批次：NewDataSet/batch{batchno, createdon, orderlineNum, createdbyname}。 */
    @Override
    public synchronized String getBatchNo(String companyid, String warehouseid, XMLGregorianCalendar dt) {
        // The stub answers batches from its local XML data: each batch day is an offset from
        // today, and createdon always carries a fixed +08:00 offset.
        LocalDate date = dt.toGregorianCalendar().toZonedDateTime().toLocalDate();
        long day = ChronoUnit.DAYS.between(LocalDate.now(), date);
        Element set = DocumentHelper.createElement("NewDataSet");
        for (Element b : data.getRootElement().elements("batch")) {
            if (b.attributeValue("company").equals(companyid) && b.attributeValue("warehouse").equals(warehouseid)
                    && Long.parseLong(b.attributeValue("day")) == day) {
                Element r = set.addElement("batch");
                r.addElement("batchno").setText(batchNo(b));
                r.addElement("createdon").setText(date + "T" + b.attributeValue("time") + "+08:00");
                r.addElement("orderlineNum").setText(String.valueOf(b.elements("orderline").size()));
                r.addElement("createdbyname").setText(b.attributeValue("createdby"));
            }
        }
        return set.asXML();
    }

    /** 一个批次的订单行：NewDataSet/orderline{no, name, phone, itemno, num, province, ...}。 */
    @Override
    public synchronized String getCustomerInfo(String companyid, String batchno) {
        Element set = DocumentHelper.createElement("NewDataSet");
        for (Element b : data.getRootElement().elements("batch")) {
            if (b.attributeValue("company").equals(companyid) && batchNo(b).equals(batchno)) {
                int i = 0;
                for (Element line : b.elements("orderline")) {
                    Element r = line.createCopy();
                    r.addElement("no").setText(batchno + String.format("%02d", ++i));
                    set.add(r);
                }
            }
        }
        return set.asXML();
    }

    @Override
    public String queryDataForDeleted(String json) {
        // In this stub, this and every other operation below that the client does not call only
        // throws UnsupportedOperationException, where the real Service1 operation returns a result
        // string.
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String countForQuery(String json) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String getLogNo(String branchGuid, String branchID) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String logisticsRICreate(String companyid, String riString) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String getSNPostID(String phone, String notesettleno) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String queryData(String json) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String helloWorld() {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String getTMBatchNo(String companyid, XMLGregorianCalendar dt) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String getPostID(String shopno, String notesettleno, String itemno) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String deliverGoodsInfo(String json) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String setPostNo(String postNoString) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String setInvoiceCourierNO(String invoiceCourierNOString) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String comfirmReceiptGoods(String json) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String getDeliverStatus(String json) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }

    @Override
    public String crmRequestClose(String transGuid) {
        throw new UnsupportedOperationException("客户端不调用此操作");
    }
}
