/*
 * Command-line client that exercises the Service1 SOAP service. It picks a WSDL location, builds
 * the Service1 proxy under the tempuri.org Service1 name and gets its Service1Soap port. It then
 * calls seventeen port operations in a fixed order, each in its own block, and prints each
 * returned string. Every string argument is an empty string and both calendar arguments are null.
 * The blocks share nothing but the port, and the process ends with an explicit exit.
 */
package com.sf.module.custom.fotilewebservice;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

public final class Service1Soap_Service1Soap_Client {

    /**
     * Qualified name passed along with the WSDL URL; JAX-WS needs it to match a service element in
     * the WSDL that is loaded.
     */
    private static final QName SERVICE_NAME = new QName("http://tempuri.org/", "Service1");

    private Service1Soap_Service1Soap_Client() {
    }

    /**
     * An optional first argument overrides the WSDL location; with no argument, a null or an empty
     * string, Service1.WSDL_LOCATION is used.
     */
    public static void main(String args[]) throws java.lang.Exception {
        URL wsdlURL = Service1.WSDL_LOCATION;
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) {
            File wsdlFile = new File(args[0]);
            try {
                // An existing local file wins over URL parsing, so a path such as service.wsdl
                // becomes a file: URL; only a path that does not exist is parsed as a URL.
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
                // A malformed URL is only printed; wsdlURL keeps the default and the run goes on.
                e.printStackTrace();
            }
        }

        // Builds the proxy from the chosen WSDL; getService1Soap then returns the port that every
        // block below calls.
        Service1 ss = new Service1(wsdlURL, SERVICE_NAME);
        Service1Soap port = ss.getService1Soap();

        {
        // Each block calls one operation; an exception from any call leaves main, so the later
        // blocks and the exit call do not run.
        System.out.println("Invoking queryDataForDeleted...");
        java.lang.String _queryDataForDeleted_json = "";
        java.lang.String _queryDataForDeleted__return = port.queryDataForDeleted(_queryDataForDeleted_json);
        // The reply is joined into the text with string concatenation, so a null reply prints as
        // the word null.
        System.out.println("queryDataForDeleted.result=" + _queryDataForDeleted__return);


        }
        {
        System.out.println("Invoking countForQuery...");
        java.lang.String _countForQuery_json = "";
        java.lang.String _countForQuery__return = port.countForQuery(_countForQuery_json);
        System.out.println("countForQuery.result=" + _countForQuery__return);


        }
        {
        System.out.println("Invoking getLogNo...");
        java.lang.String _getLogNo_branchGuid = "";
        java.lang.String _getLogNo_branchID = "";
        java.lang.String _getLogNo__return = port.getLogNo(_getLogNo_branchGuid, _getLogNo_branchID);
        System.out.println("getLogNo.result=" + _getLogNo__return);


        }
        {
        System.out.println("Invoking getBatchNo...");
        java.lang.String _getBatchNo_companyid = "";
        java.lang.String _getBatchNo_warehouseid = "";
        // The calendar argument is sent as null here and again in the getTMBatchNo block.
        javax.xml.datatype.XMLGregorianCalendar _getBatchNo_dt = null;
        java.lang.String _getBatchNo__return = port.getBatchNo(_getBatchNo_companyid, _getBatchNo_warehouseid, _getBatchNo_dt);
        System.out.println("getBatchNo.result=" + _getBatchNo__return);


        }
        {
        System.out.println("Invoking logisticsRICreate...");
        java.lang.String _logisticsRICreate_companyid = "";
        java.lang.String _logisticsRICreate_rIstring = "";
        java.lang.String _logisticsRICreate__return = port.logisticsRICreate(_logisticsRICreate_companyid, _logisticsRICreate_rIstring);
        System.out.println("logisticsRICreate.result=" + _logisticsRICreate__return);


        }
        {
        System.out.println("Invoking getSNPostID...");
        java.lang.String _getSNPostID_phone = "";
        java.lang.String _getSNPostID_notesettleno = "";
        java.lang.String _getSNPostID__return = port.getSNPostID(_getSNPostID_phone, _getSNPostID_notesettleno);
        System.out.println("getSNPostID.result=" + _getSNPostID__return);


        }
        {
        System.out.println("Invoking queryData...");
        java.lang.String _queryData_json = "";
        java.lang.String _queryData__return = port.queryData(_queryData_json);
        System.out.println("queryData.result=" + _queryData__return);


        }
        {
        System.out.println("Invoking helloWorld...");
        // helloWorld is the only operation in the sequence called without arguments.
        java.lang.String _helloWorld__return = port.helloWorld();
        System.out.println("helloWorld.result=" + _helloWorld__return);


        }
        {
        System.out.println("Invoking getCustomerInfo...");
        java.lang.String _getCustomerInfo_companyid = "";
        java.lang.String _getCustomerInfo_batchno = "";
        java.lang.String _getCustomerInfo__return = port.getCustomerInfo(_getCustomerInfo_companyid, _getCustomerInfo_batchno);
        System.out.println("getCustomerInfo.result=" + _getCustomerInfo__return);


        }
        {
        System.out.println("Invoking getTMBatchNo...");
        java.lang.String _getTMBatchNo_companyid = "";
        javax.xml.datatype.XMLGregorianCalendar _getTMBatchNo_dt = null;
        java.lang.String _getTMBatchNo__return = port.getTMBatchNo(_getTMBatchNo_companyid, _getTMBatchNo_dt);
        System.out.println("getTMBatchNo.result=" + _getTMBatchNo__return);


        }
        {
        System.out.println("Invoking getPostID...");
        java.lang.String _getPostID_shopno = "";
        java.lang.String _getPostID_notesettleno = "";
        java.lang.String _getPostID_itemno = "";
        java.lang.String _getPostID__return = port.getPostID(_getPostID_shopno, _getPostID_notesettleno, _getPostID_itemno);
        System.out.println("getPostID.result=" + _getPostID__return);


        }
        {
        System.out.println("Invoking deliverGoodsInfo...");
        java.lang.String _deliverGoodsInfo_json = "";
        java.lang.String _deliverGoodsInfo__return = port.deliverGoodsInfo(_deliverGoodsInfo_json);
        System.out.println("deliverGoodsInfo.result=" + _deliverGoodsInfo__return);


        }
        {
        System.out.println("Invoking setPostNo...");
        java.lang.String _setPostNo_postNoString = "";
        java.lang.String _setPostNo__return = port.setPostNo(_setPostNo_postNoString);
        System.out.println("setPostNo.result=" + _setPostNo__return);


        }
        {
        System.out.println("Invoking setInvoiceCourierNO...");
        java.lang.String _setInvoiceCourierNO_invoiceCourierNOString = "";
        java.lang.String _setInvoiceCourierNO__return = port.setInvoiceCourierNO(_setInvoiceCourierNO_invoiceCourierNOString);
        System.out.println("setInvoiceCourierNO.result=" + _setInvoiceCourierNO__return);


        }
        {
        System.out.println("Invoking comfirmReceiptGoods...");
        java.lang.String _comfirmReceiptGoods_json = "";
        java.lang.String _comfirmReceiptGoods__return = port.comfirmReceiptGoods(_comfirmReceiptGoods_json);
        System.out.println("comfirmReceiptGoods.result=" + _comfirmReceiptGoods__return);


        }
        {
        System.out.println("Invoking getDeliverStatus...");
        java.lang.String _getDeliverStatus_json = "";
        java.lang.String _getDeliverStatus__return = port.getDeliverStatus(_getDeliverStatus_json);
        System.out.println("getDeliverStatus.result=" + _getDeliverStatus__return);


        }
        {
        System.out.println("Invoking crmRequestClose...");
        java.lang.String _crmRequestClose_transGuid = "";
        java.lang.String _crmRequestClose__return = port.crmRequestClose(_crmRequestClose_transGuid);
        System.out.println("crmRequestClose.result=" + _crmRequestClose__return);


        }

        // Exits with status 0 once every call has returned, ending the JVM even if the web-service
        // runtime still has threads running.
        System.exit(0);
    }

}
