/*
 * Declares the service's HTTP POST port type as a Java interface. Its annotations tell the JAX-WS
 * runtime how each method maps to a WSDL operation and to message parts. Every operation exchanges
 * plain strings: each argument goes out as its own named part in the service namespace, and the
 * reply comes back as one element named string in a part called Body. The POST client in this
 * package obtains an implementation from Service1 and calls all seventeen methods once each.
 */
package com.sf.module.custom.fotilewebservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://tempuri.org/", name = "Service1HttpPost")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface Service1HttpPost {

    // operationName keeps the capitalised WSDL operation name while the Java method stays
    // lower-case. Renaming the method is harmless, but editing this attribute breaks the match
    // with the WSDL.
    @WebMethod(operationName = "QueryDataForDeleted")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String queryDataForDeleted(
        @WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/")
        String json
    );

    @WebMethod(operationName = "CountForQuery")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String countForQuery(
        @WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/")
        String json
    );

    // The two parts are sent under the names given in @WebParam, not under the Java parameter
    // names.
    @WebMethod(operationName = "GetLogNo")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String getLogNo(
        @WebParam(partName = "branchGuid", name = "branchGuid", targetNamespace = "http://tempuri.org/")
        String branchGuid,
        @WebParam(partName = "branchID", name = "branchID", targetNamespace = "http://tempuri.org/")
        String branchID
    );

    // This operation carries three string parts; companyid, warehouseid and dt all appear by those
    // exact names on the wire.
    @WebMethod(operationName = "GetBatchNo")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String getBatchNo(
        @WebParam(partName = "companyid", name = "companyid", targetNamespace = "http://tempuri.org/")
        String companyid,
        @WebParam(partName = "warehouseid", name = "warehouseid", targetNamespace = "http://tempuri.org/")
        String warehouseid,
        @WebParam(partName = "dt", name = "dt", targetNamespace = "http://tempuri.org/")
        String dt
    );

    // Without operationName the operation name defaults to the Java method name, so renaming this
    // method changes the operation requested. The RIstring part keeps its own capitalisation even
    // though the parameter is rIstring.
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String logisticsRICreate(
        @WebParam(partName = "companyid", name = "companyid", targetNamespace = "http://tempuri.org/")
        String companyid,
        @WebParam(partName = "RIstring", name = "RIstring", targetNamespace = "http://tempuri.org/")
        String rIstring
    );

    @WebMethod(operationName = "GetSNPostID")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String getSNPostID(
        @WebParam(partName = "phone", name = "phone", targetNamespace = "http://tempuri.org/")
        String phone,
        @WebParam(partName = "notesettleno", name = "notesettleno", targetNamespace = "http://tempuri.org/")
        String notesettleno
    );

    @WebMethod(operationName = "QueryData")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String queryData(
        @WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/")
        String json
    );

    // This operation has no parameters, so the request carries no argument parts; only the string
    // result comes back.
    @WebMethod(operationName = "HelloWorld")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String helloWorld();

    @WebMethod(operationName = "GetCustomerInfo")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String getCustomerInfo(
        @WebParam(partName = "companyid", name = "companyid", targetNamespace = "http://tempuri.org/")
        String companyid,
        @WebParam(partName = "batchno", name = "batchno", targetNamespace = "http://tempuri.org/")
        String batchno
    );

    @WebMethod(operationName = "GetTMBatchNo")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String getTMBatchNo(
        @WebParam(partName = "companyid", name = "companyid", targetNamespace = "http://tempuri.org/")
        String companyid,
        @WebParam(partName = "dt", name = "dt", targetNamespace = "http://tempuri.org/")
        String dt
    );

    // Three parts, like GetBatchNo; notesettleno is the same part name that GetSNPostID uses.
    @WebMethod(operationName = "GetPostID")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String getPostID(
        @WebParam(partName = "shopno", name = "shopno", targetNamespace = "http://tempuri.org/")
        String shopno,
        @WebParam(partName = "notesettleno", name = "notesettleno", targetNamespace = "http://tempuri.org/")
        String notesettleno,
        @WebParam(partName = "itemno", name = "itemno", targetNamespace = "http://tempuri.org/")
        String itemno
    );

    // The operation name again defaults to the method name, deliverGoodsInfo, so the method name
    // has to stay as it is.
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String deliverGoodsInfo(
        @WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/")
        String json
    );

    // The wire name PostNoString differs in case from the Java parameter; only the annotation
    // value is used when building the request.
    @WebMethod(operationName = "SetPostNo")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String setPostNo(
        @WebParam(partName = "PostNoString", name = "PostNoString", targetNamespace = "http://tempuri.org/")
        String postNoString
    );

    @WebMethod(operationName = "SetInvoiceCourierNO")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String setInvoiceCourierNO(
        @WebParam(partName = "InvoiceCourierNOString", name = "InvoiceCourierNOString", targetNamespace = "http://tempuri.org/")
        String invoiceCourierNOString
    );

    // The operation name defaults to the method name exactly as spelled, comfirmReceiptGoods, so
    // that spelling is part of the contract.
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String comfirmReceiptGoods(
        @WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/")
        String json
    );

    // The operation name defaults to the method name, getDeliverStatus, and the single part is
    // json, as with the other JSON-style operations.
    @WebMethod
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String getDeliverStatus(
        @WebParam(partName = "json", name = "json", targetNamespace = "http://tempuri.org/")
        String json
    );

    // The part is named TransGuid on the wire, while the Java parameter is transGuid.
    @WebMethod(operationName = "CrmRequestClose")
    @WebResult(name = "string", targetNamespace = "http://tempuri.org/", partName = "Body")
    public String crmRequestClose(
        @WebParam(partName = "TransGuid", name = "TransGuid", targetNamespace = "http://tempuri.org/")
        String transGuid
    );
}
