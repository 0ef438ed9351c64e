/*
 * Static gateway to the remote Service1 SOAP operations. A caller passes an operation name and a
 * map of string arguments. callFotileWebService resolves the WSDL address through wsdlUrl, builds
 * a Service1 with SERVICE_NAME, takes the port from getService1Soap12 and dispatches to the
 * matching port method, returning that method's string result. long2Gregorian turns parsed
 * java.util.Date values into the XMLGregorianCalendar that the date-taking operations expect. No
 * state is kept between calls; the class holds only the constant service name and cannot be
 * instantiated.
 */
package com.sf.module.custom.fotilewebservice;

import com.sf.framework.util.date.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Properties;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

public class FotileWebServiceClient {


    /**
     * Qualified service name, a namespace plus the local part Service1, passed with the WSDL URL
     * each time callFotileWebService builds a Service1.
     */
    private final static QName SERVICE_NAME = new QName("http://tempuri.org/", "Service1");

    /**
     * Private, so the class serves only as a holder of static methods and is never instantiated.
     */
    private FotileWebServiceClient() {
    }

    /**
     * Converts a java.util.Date to an XMLGregorianCalendar via a GregorianCalendar in the JVM's
     * default time zone, so the result carries that zone's offset. For example, a JVM eight hours
     * ahead of UTC yields a timezone field of 480 minutes. A null date throws NullPointerException
     * at getTime.
     */
    public static XMLGregorianCalendar long2Gregorian(Date date) {
        DatatypeFactory dataTypeFactory;
        try {
            // A new factory is obtained on each call, and a configuration failure is rethrown
            // unchecked so callers need not declare the checked exception.
            dataTypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new RuntimeException(e);
        }
        GregorianCalendar gc = new GregorianCalendar();
        // Setting the time in milliseconds keeps the exact instant of the Date, including its
        // milliseconds.
        gc.setTimeInMillis(date.getTime());
        return dataTypeFactory.newXMLGregorianCalendar(gc);
    }

    /**
     * The WSDL address from fotileWebService.properties (a JVM system property of the same name
     * overrides it); without one the fixed WSDL_LOCATION is used.
     */
    private static URL wsdlUrl() throws IOException {
        Properties prop = new Properties();
        // try-with-resources closes the stream after loading. getResourceAsStream returns null
        // when the file is absent from the classpath, which leaves the properties empty rather
        // than failing.
        try (InputStream in = FotileWebServiceClient.class.getResourceAsStream("/com/sf/module/custom/META-INF/fotile/fotileWebService.properties")) {
            if (in != null) {
                prop.load(in);
            }
        }
        // If neither source is set, url is null and the fixed location is returned. A malformed
        // value makes new URL throw MalformedURLException, which propagates as the declared
        // IOException.
        String url = System.getProperty("fotile.wsdl.url", prop.getProperty("fotile.wsdl.url"));
        return url == null ? Service1.WSDL_LOCATION : new URL(url);
    }

    /**
     * Invokes the Service1 operation named by param; unknown names yield an empty string.
     */
    public static String callFotileWebService(String param, Map<String, String> map) throws Exception {
        // A new service and port are built on every call, so each invocation reads the WSDL from
        // the configured address again.
        URL wsdlURL = wsdlUrl();

        // Needs the URL from wsdlUrl first. Its IOException, or any failure while building the
        // service, propagates to the caller because the method declares Exception.
        Service1 ss = new Service1(wsdlURL, SERVICE_NAME);
        // The port returned by getService1Soap12 is the only one used, and every branch below
        // calls methods on it.
        Service1Soap port = ss.getService1Soap12();

        // Operation names are matched case-sensitively with equals on the literal, so a null param
        // matches nothing and falls through to the empty-string return instead of throwing. Each
        // branch prints an Invoking line and the raw result to standard output, then returns that
        // result unchanged.
        if ("queryDataForDeleted".equals(param)) {
            System.out.println("Invoking queryDataForDeleted...");
            String _queryDataForDeleted_json = "";
            String _queryDataForDeleted__return = port.queryDataForDeleted(_queryDataForDeleted_json);
            System.out.println("queryDataForDeleted.result=" + _queryDataForDeleted__return);
            return _queryDataForDeleted__return;
        } else if ("countForQuery".equals(param)) {
            System.out.println("Invoking countForQuery...");
            String _countForQuery_json = "";
            String _countForQuery__return = port.countForQuery(_countForQuery_json);
            System.out.println("countForQuery.result=" + _countForQuery__return);
            return _countForQuery__return;
        } else if ("getLogNo".equals(param)) {
            System.out.println("Invoking getLogNo...");
            String _getLogNo_branchGuid = "";
            String _getLogNo_branchID = "";
            String _getLogNo__return = port.getLogNo(_getLogNo_branchGuid, _getLogNo_branchID);
            System.out.println("getLogNo.result=" + _getLogNo__return);
            return _getLogNo__return;
        } else if ("getBatchNo".equals(param)) {
            System.out.println("Invoking getBatchNo...");
            // One of three branches that read map; the others ignore it, so map may be null for
            // them, but a null map here throws NullPointerException at get. The keys read are
            // compayId, warehouseId and date, with date parsed using the pattern yyyy-MM-dd. If
            // parsing yields null, long2Gregorian fails with NullPointerException.
            String _getBatchNo_companyid = map.get("compayId");
            String _getBatchNo_warehouseid = map.get("warehouseId");
            Date _getBatchNo_dt = DateUtil.parseDate(map.get("date"), "yyyy-MM-dd");
            String _getBatchNo__return = port.getBatchNo(_getBatchNo_companyid, _getBatchNo_warehouseid, long2Gregorian(_getBatchNo_dt));
            System.out.println("getBatchNo.result=" + _getBatchNo__return);

            return _getBatchNo__return;
        } else if ("logisticsRICreate".equals(param)) {
            System.out.println("Invoking logisticsRICreate...");
            String _logisticsRICreate_companyid = "";
            String _logisticsRICreate_rIstring = "";
            String _logisticsRICreate__return = port.logisticsRICreate(_logisticsRICreate_companyid, _logisticsRICreate_rIstring);
            System.out.println("logisticsRICreate.result=" + _logisticsRICreate__return);
            return _logisticsRICreate__return;
        } else if ("getSNPostID".equals(param)) {
            System.out.println("Invoking getSNPostID...");
            String _getSNPostID_phone = "";
            String _getSNPostID_notesettleno = "";
            String _getSNPostID__return = port.getSNPostID(_getSNPostID_phone, _getSNPostID_notesettleno);
            System.out.println("getSNPostID.result=" + _getSNPostID__return);
            return _getSNPostID__return;
        } else if ("queryData".equals(param)) {
            System.out.println("Invoking queryData...");
            String _queryData_json = "";
            String _queryData__return = port.queryData(_queryData_json);
            System.out.println("queryData.result=" + _queryData__return);
            return _queryData__return;
        } else if ("helloWorld".equals(param)) {
            System.out.println("Invoking helloWorld...");
            String _helloWorld__return = port.helloWorld();
            System.out.println("helloWorld.result=" + _helloWorld__return);
            return _helloWorld__return;
        } else if ("getCustomerInfo".equals(param)) {
            System.out.println("Invoking getCustomerInfo...");
            // Reads the keys companyId and batchNo, and a missing key yields null, which is passed
            // to getCustomerInfo as is.
            String _getCustomerInfo_companyid = map.get("companyId");
            String _getCustomerInfo_batchno = map.get("batchNo");
            String _getCustomerInfo__return = port.getCustomerInfo(_getCustomerInfo_companyid, _getCustomerInfo_batchno);
            System.out.println("getCustomerInfo.result=" + _getCustomerInfo__return);
            return _getCustomerInfo__return;
        } else if ("getTMBatchNo".equals(param)) {
            System.out.println("Invoking getTMBatchNo...");
            String _getTMBatchNo_companyid = "";
            // Unlike getBatchNo, this date string is parsed with a pattern that includes hours,
            // minutes and seconds, so the two branches expect differently formatted date entries
            // in the map.
            Date _getTMBatchNo_dt = DateUtil.parseDate(map.get("date"), "yyyy-MM-dd HH:mm:ss");
            String _getTMBatchNo__return = port.getTMBatchNo(_getTMBatchNo_companyid, long2Gregorian(_getTMBatchNo_dt));
            System.out.println("getTMBatchNo.result=" + _getTMBatchNo__return);
            return _getTMBatchNo__return;
        } else if ("getPostID".equals(param)) {
            System.out.println("Invoking getPostID...");
            String _getPostID_shopno = "";
            String _getPostID_notesettleno = "";
            String _getPostID_itemno = "";
            String _getPostID__return = port.getPostID(_getPostID_shopno, _getPostID_notesettleno, _getPostID_itemno);
            System.out.println("getPostID.result=" + _getPostID__return);
            return _getPostID__return;
        } else if ("deliverGoodsInfo".equals(param)) {
            System.out.println("Invoking deliverGoodsInfo...");
            String _deliverGoodsInfo_json = "";
            String _deliverGoodsInfo__return = port.deliverGoodsInfo(_deliverGoodsInfo_json);
            System.out.println("deliverGoodsInfo.result=" + _deliverGoodsInfo__return);
            return _deliverGoodsInfo__return;
        } else if ("setPostNo".equals(param)) {
            System.out.println("Invoking setPostNo...");
            String _setPostNo_postNoString = "";
            String _setPostNo__return = port.setPostNo(_setPostNo_postNoString);
            System.out.println("setPostNo.result=" + _setPostNo__return);
            return _setPostNo__return;
        } else if ("setInvoiceCourierNO".equals(param)) {
            System.out.println("Invoking setInvoiceCourierNO...");
            String _setInvoiceCourierNO_invoiceCourierNOString = "";
            String _setInvoiceCourierNO__return = port.setInvoiceCourierNO(_setInvoiceCourierNO_invoiceCourierNOString);
            System.out.println("setInvoiceCourierNO.result=" + _setInvoiceCourierNO__return);
            return _setInvoiceCourierNO__return;
        } else if ("comfirmReceiptGoods".equals(param)) {
            System.out.println("Invoking comfirmReceiptGoods...");
            String _comfirmReceiptGoods_json = "";

            String _comfirmReceiptGoods__return = port.comfirmReceiptGoods(_comfirmReceiptGoods_json);
            System.out.println("comfirmReceiptGoods.result=" + _comfirmReceiptGoods__return);
            return _comfirmReceiptGoods__return;
        } else if ("getDeliverStatus".equals(param)) {
            System.out.println("Invoking getDeliverStatus...");
            String _getDeliverStatus_json = "";
            String _getDeliverStatus__return = port.getDeliverStatus(_getDeliverStatus_json);
            System.out.println("getDeliverStatus.result=" + _getDeliverStatus__return);
            return _getDeliverStatus__return;
        } else if ("crmRequestClose".equals(param) || "_crmRequestClose__return".equals(param)) {
            System.out.println("Invoking crmRequestClose...");
            String _crmRequestClose_transGuid = "";
            String _crmRequestClose__return = port.crmRequestClose(_crmRequestClose_transGuid);
            System.out.println("crmRequestClose.result=" + _crmRequestClose__return);
            return _crmRequestClose__return;
        }
        return "";

    }

}
