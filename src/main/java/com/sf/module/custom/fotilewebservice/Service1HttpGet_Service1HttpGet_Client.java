/*
 * Runs a one-shot check of the service's HTTP GET port from the command line. main first settles
 * which WSDL to load. It keeps Service1.WSDL_LOCATION unless the first argument resolves to an
 * existing file or to a URL that parses. It then builds Service1 from that location and
 * SERVICE_NAME and takes the GET port from it. It invokes the port's seventeen operations one
 * after another in a fixed order, passing an empty string for every argument, and prints each
 * returned string; no call uses another call's result.
 */
package com.sf.module.custom.fotilewebservice;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Calls every operation of the HTTP GET port with empty arguments and prints the results.
 * An optional first argument names a WSDL file or URL to use instead of the default one.
 */

public final class Service1HttpGet_Service1HttpGet_Client {

    /**
     * Qualified name passed to the Service1 constructor together with the WSDL location; the POST
     * client in this package passes the identical value.
     */
    private static final QName SERVICE_NAME = new QName("http://tempuri.org/", "Service1");

    /**
     * The private constructor leaves the static main as the only way to use the class.
     */
    private Service1HttpGet_Service1HttpGet_Client() {
    }

    public static void main(String args[]) throws java.lang.Exception {
        // The default location stays in effect when no argument is given or when the argument
        // cannot be turned into a URL.
        URL wsdlURL = Service1.WSDL_LOCATION;
        // The null and blank checks make a blank first argument fall back to the default instead
        // of being treated as a path.
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) { 
            File wsdlFile = new File(args[0]);
            try {
                // A path is tried before a URL: for example, an existing conf/service.wsdl becomes
                // a file: URL through toURI, which also resolves a relative path. Only when no
                // such file exists is the text parsed as a URL.
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    // Text with no scheme, such as missing.wsdl when that file is absent, makes
                    // new URL throw MalformedURLException before wsdlURL is reassigned.
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
              // The exception is only printed, so the run continues against the default WSDL
              // instead of stopping.
              e.printStackTrace();
            }
        }
      
        // Service1 is created only after the location is final, and the single port taken from it
        // serves every block below.
        Service1 ss = new Service1(wsdlURL, SERVICE_NAME);
        Service1HttpGet port = ss.getService1HttpGet();  
        
        {
        // Each braced block scopes one call's locals. Because main declares Exception, a call that
        // throws ends the run at that point and skips the later operations and System.exit.
        System.out.println("Invoking queryDataForDeleted...");
        java.lang.String _queryDataForDeleted_json = "";
        java.lang.String _queryDataForDeleted__return = port.queryDataForDeleted(_queryDataForDeleted_json);
        // String concatenation prints a null reply as the text null rather than failing.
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
        // Both arguments are blank, so this shows only how the service answers empty input.
        java.lang.String _getLogNo__return = port.getLogNo(_getLogNo_branchGuid, _getLogNo_branchID);
        System.out.println("getLogNo.result=" + _getLogNo__return);


        }
        {
        System.out.println("Invoking getBatchNo...");
        java.lang.String _getBatchNo_companyid = "";
        java.lang.String _getBatchNo_warehouseid = "";
        java.lang.String _getBatchNo_dt = "";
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
        // The only operation that takes no arguments, so no locals are prepared for it.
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
        java.lang.String _getTMBatchNo_dt = "";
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
        // Last call in the fixed sequence; its output line is printed before the process exits.
        System.out.println("crmRequestClose.result=" + _crmRequestClose__return);


        }

        // Status 0 ends the JVM even if non-daemon threads are still running. It is reached only
        // after all seventeen calls have returned.
        System.exit(0);
    }

}
