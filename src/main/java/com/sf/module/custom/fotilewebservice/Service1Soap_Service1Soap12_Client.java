/*
 * Runs a console smoke test against the Service1 endpoint through its SOAP 1.2 port. main first
 * settles which WSDL to load, then builds a Service1 proxy and calls each of the 17 Service1Soap
 * operations once, in a fixed order. It passes empty strings and null dates and prints every
 * returned String. None of the calls is wrapped in a try block, so the first remote failure
 * propagates out of main and the remaining calls never run.
 */
package com.sf.module.custom.fotilewebservice;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Holds only the static main entry point, and the private constructor keeps the class from being
 * instantiated.
 */
public final class Service1Soap_Service1Soap12_Client {

    /**
     * Must equal the service's namespace and local name as declared in the WSDL, because JAX-WS
     * looks the service up by this name when Service1 is constructed.
     */
    private static final QName SERVICE_NAME = new QName("http://tempuri.org/", "Service1");

    private Service1Soap_Service1Soap12_Client() {
    }

    public static void main(String args[]) throws java.lang.Exception {
        // The built-in WSDL location is the default; a non-empty first argument replaces it.
        URL wsdlURL = Service1.WSDL_LOCATION;
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) {
            File wsdlFile = new File(args[0]);
            try {
                // An argument naming an existing local file is turned into a file: URL, and
                // anything else is parsed as URL text.
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
                // If parsing fails, the exception is thrown before wsdlURL is reassigned, so the
                // run continues with the default WSDL location rather than stopping.
                e.printStackTrace();
            }
        }
        
      Service1 ss = new Service1(wsdlURL, SERVICE_NAME);
        // The proxy is bound to the SOAP 1.2 port, and each call on it blocks until the server
        // replies.
        Service1Soap port = ss.getService1Soap12();  
        
        {
        System.out.println("Invoking queryDataForDeleted...");
        // Every string argument in these blocks is empty, so each printed result shows how the
        // server answers an empty payload.
        String _queryDataForDeleted_json = "";
        String _queryDataForDeleted__return = port.queryDataForDeleted(_queryDataForDeleted_json);
        System.out.println("queryDataForDeleted.result=" + _queryDataForDeleted__return);


        }
        {
        System.out.println("Invoking countForQuery...");
        String _countForQuery_json = "";
        String _countForQuery__return = port.countForQuery(_countForQuery_json);
        System.out.println("countForQuery.result=" + _countForQuery__return);


        }
        {
        System.out.println("Invoking getLogNo...");
        String _getLogNo_branchGuid = "";
        String _getLogNo_branchID = "";
        String _getLogNo__return = port.getLogNo(_getLogNo_branchGuid, _getLogNo_branchID);
        System.out.println("getLogNo.result=" + _getLogNo__return);


        }
        {
        System.out.println("Invoking getBatchNo...");
        String _getBatchNo_companyid = "";
        String _getBatchNo_warehouseid = "";
        // The date is passed as null, and getTMBatchNo below does the same.
        XMLGregorianCalendar _getBatchNo_dt = null;
        String _getBatchNo__return = port.getBatchNo(_getBatchNo_companyid, _getBatchNo_warehouseid, _getBatchNo_dt);
        System.out.println("getBatchNo.result=" + _getBatchNo__return);


        }
        {
        System.out.println("Invoking logisticsRICreate...");
        String _logisticsRICreate_companyid = "";
        String _logisticsRICreate_rIstring = "";
        String _logisticsRICreate__return = port.logisticsRICreate(_logisticsRICreate_companyid, _logisticsRICreate_rIstring);
        System.out.println("logisticsRICreate.result=" + _logisticsRICreate__return);


        }
        {
        System.out.println("Invoking getSNPostID...");
        String _getSNPostID_phone = "";
        String _getSNPostID_notesettleno = "";
        String _getSNPostID__return = port.getSNPostID(_getSNPostID_phone, _getSNPostID_notesettleno);
        System.out.println("getSNPostID.result=" + _getSNPostID__return);


        }
        {
        System.out.println("Invoking queryData...");
        String _queryData_json = "";
        String _queryData__return = port.queryData(_queryData_json);
        System.out.println("queryData.result=" + _queryData__return);


        }
        {
        System.out.println("Invoking helloWorld...");
        // helloWorld is the only operation with no parameters, which makes it the simplest check
        // that the endpoint answers at all.
        String _helloWorld__return = port.helloWorld();
        System.out.println("helloWorld.result=" + _helloWorld__return);


        }
        {
        System.out.println("Invoking getCustomerInfo...");
        String _getCustomerInfo_companyid = "";
        String _getCustomerInfo_batchno = "";
        String _getCustomerInfo__return = port.getCustomerInfo(_getCustomerInfo_companyid, _getCustomerInfo_batchno);
        System.out.println("getCustomerInfo.result=" + _getCustomerInfo__return);


        }
        {
        System.out.println("Invoking getTMBatchNo...");
        String _getTMBatchNo_companyid = "";
        XMLGregorianCalendar _getTMBatchNo_dt = null;
        String _getTMBatchNo__return = port.getTMBatchNo(_getTMBatchNo_companyid, _getTMBatchNo_dt);
        System.out.println("getTMBatchNo.result=" + _getTMBatchNo__return);


        }
        {
        System.out.println("Invoking getPostID...");
        String _getPostID_shopno = "";
        String _getPostID_notesettleno = "";
        String _getPostID_itemno = "";
        String _getPostID__return = port.getPostID(_getPostID_shopno, _getPostID_notesettleno, _getPostID_itemno);
        System.out.println("getPostID.result=" + _getPostID__return);


        }
        {
        System.out.println("Invoking deliverGoodsInfo...");
        String _deliverGoodsInfo_json = "";
        String _deliverGoodsInfo__return = port.deliverGoodsInfo(_deliverGoodsInfo_json);
        System.out.println("deliverGoodsInfo.result=" + _deliverGoodsInfo__return);


        }
        {
        System.out.println("Invoking setPostNo...");
        String _setPostNo_postNoString = "";
        String _setPostNo__return = port.setPostNo(_setPostNo_postNoString);
        System.out.println("setPostNo.result=" + _setPostNo__return);


        }
        {
        System.out.println("Invoking setInvoiceCourierNO...");
        String _setInvoiceCourierNO_invoiceCourierNOString = "";
        String _setInvoiceCourierNO__return = port.setInvoiceCourierNO(_setInvoiceCourierNO_invoiceCourierNOString);
        System.out.println("setInvoiceCourierNO.result=" + _setInvoiceCourierNO__return);


        }
        {
        System.out.println("Invoking comfirmReceiptGoods...");
        String _comfirmReceiptGoods_json = "";
        String _comfirmReceiptGoods__return = port.comfirmReceiptGoods(_comfirmReceiptGoods_json);
        System.out.println("comfirmReceiptGoods.result=" + _comfirmReceiptGoods__return);


        }
        {
        System.out.println("Invoking getDeliverStatus...");
        String _getDeliverStatus_json = "";
        String _getDeliverStatus__return = port.getDeliverStatus(_getDeliverStatus_json);
        System.out.println("getDeliverStatus.result=" + _getDeliverStatus__return);


        }
        {
        System.out.println("Invoking crmRequestClose...");
        String _crmRequestClose_transGuid = "";
        String _crmRequestClose__return = port.crmRequestClose(_crmRequestClose_transGuid);
        System.out.println("crmRequestClose.result=" + _crmRequestClose__return);


        }

        // Exit status 0 is reached only after all 17 calls have returned; any exception skips this
        // line and leaves main with that exception.
        System.exit(0);
    }

}
