/*
 * Port interface that the JAX-WS runtime turns into a proxy: each method sends one operation with
 * its arguments as separate message parts and returns the reply as a plain string. The parameter
 * style is bare, so arguments are not wrapped in a request element. Every reply is read as the
 * global string element declared by ObjectFactory, which XmlSeeAlso brings into the binding
 * context. All inputs and outputs are strings; several operations take a whole json payload as one
 * argument and leave its structure to the caller.
 */
package com.sf.module.custom.fotilewebservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://tempuri.org/", name = "Service1HttpGet")
@XmlSeeAlso({ ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface Service1HttpGet {
    // Takes and returns JSON as text; no parsing happens on this side of the call.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "QueryDataForDeleted")
    public String queryDataForDeleted(@WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/") String json);

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "CountForQuery")
    public String countForQuery(@WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/") String json);

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "GetLogNo")
    public String getLogNo(@WebParam(partName = "branchGuid", name = "branchGuid", targetNamespace = "http://tempuri.org/") String branchGuid, @WebParam(partName = "branchID", name = "branchID", targetNamespace = "http://tempuri.org/") String branchID);

    // Three positional string parts in the order companyid, warehouseid, dt; since all share one
    // type, swapping the Java arguments swaps the values sent without any compile error.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "GetBatchNo")
    public String getBatchNo(@WebParam(partName = "companyid", name = "companyid", targetNamespace = "http://tempuri.org/") String companyid, @WebParam(partName = "warehouseid", name = "warehouseid", targetNamespace = "http://tempuri.org/") String warehouseid, @WebParam(partName = "dt", name = "dt", targetNamespace = "http://tempuri.org/") String dt);

    // With no operationName, the operation name defaults to the Java method name,
    // logisticsRICreate, matching the lowercase root element of the LogisticsRICreate wrapper. The
    // Java parameter ristring is sent under the part and element name RIstring.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String logisticsRICreate(@WebParam(partName = "companyid", name = "companyid", targetNamespace = "http://tempuri.org/") String companyid, @WebParam(partName = "RIstring", name = "RIstring", targetNamespace = "http://tempuri.org/") String ristring);

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "GetSNPostID")
    public String getSNPostID(@WebParam(partName = "phone", name = "phone", targetNamespace = "http://tempuri.org/") String phone, @WebParam(partName = "notesettleno", name = "notesettleno", targetNamespace = "http://tempuri.org/") String notesettleno);

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "QueryData")
    public String queryData(@WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/") String json);

    // Takes no parameters, matching the empty HelloWorld wrapper, and still returns a string
    // element.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "HelloWorld")
    public String helloWorld();

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "GetCustomerInfo")
    public String getCustomerInfo(@WebParam(partName = "companyid", name = "companyid", targetNamespace = "http://tempuri.org/") String companyid, @WebParam(partName = "batchno", name = "batchno", targetNamespace = "http://tempuri.org/") String batchno);

    // dt is a plain string in this port, while the GetTMBatchNo wrapper types it as xsd:dateTime,
    // so the text must already be in a form the service accepts.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "GetTMBatchNo")
    public String getTMBatchNo(@WebParam(partName = "companyid", name = "companyid", targetNamespace = "http://tempuri.org/") String companyid, @WebParam(partName = "dt", name = "dt", targetNamespace = "http://tempuri.org/") String dt);

    // Shares notesettleno with getSNPostID but keys it by shopno and itemno instead of phone.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "GetPostID")
    public String getPostID(@WebParam(partName = "shopno", name = "shopno", targetNamespace = "http://tempuri.org/") String shopno, @WebParam(partName = "notesettleno", name = "notesettleno", targetNamespace = "http://tempuri.org/") String notesettleno, @WebParam(partName = "itemno", name = "itemno", targetNamespace = "http://tempuri.org/") String itemno);

    // The operation name defaults to deliverGoodsInfo in lowercase, as it does for
    // comfirmReceiptGoods and getDeliverStatus below, because none of them sets operationName.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String deliverGoodsInfo(@WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/") String json);

    // The Java name postNoString is sent as PostNoString; the annotation, not the parameter name,
    // decides the XML name.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "SetPostNo")
    public String setPostNo(@WebParam(partName = "PostNoString", name = "PostNoString", targetNamespace = "http://tempuri.org/") String postNoString);

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "SetInvoiceCourierNO")
    public String setInvoiceCourierNO(@WebParam(partName = "InvoiceCourierNOString", name = "InvoiceCourierNOString", targetNamespace = "http://tempuri.org/") String invoiceCourierNOString);

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String comfirmReceiptGoods(@WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/") String json);

    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod
    public String getDeliverStatus(@WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/") String json);

    // TransGuid is the only argument, sent under that capitalized element name.
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    @WebMethod(operationName = "CrmRequestClose")
    public String crmRequestClose(@WebParam(partName = "TransGuid", name = "TransGuid", targetNamespace = "http://tempuri.org/") String transGuid);
}
