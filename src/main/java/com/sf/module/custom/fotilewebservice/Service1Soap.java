/*
 * Declares the SOAP contract of the Service1Soap endpoint, whose parameters are all strings apart
 * from the date parameter of getBatchNo and getTMBatchNo, and whose every operation returns one
 * String, so JSON or XML payloads travel as text inside the SOAP envelope. JAX-WS reads the
 * annotations to build a client proxy: each call is packed into the request wrapper class named by
 * @RequestWrapper and sent with the SOAPAction taken from the action attribute. The reply is then
 * unpacked from the @ResponseWrapper class through the result element named by @WebResult. The
 * interface holds no state and needs no call order, and Service1Soap_Service1Soap12_Client obtains
 * an implementation from Service1 and calls each operation once.
 */
package com.sf.module.custom.fotilewebservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://tempuri.org/", name = "Service1Soap")
@XmlSeeAlso({
    // Listing ObjectFactory makes JAXB add it, and the classes it refers to, to the binding
    // context used for this port, so those types can be marshalled into requests and unmarshalled
    // from responses.
    ObjectFactory.class
})
public interface Service1Soap {


    /**
     * 
     * @param json
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "QueryDataForDeleted", action = "http://tempuri.org/QueryDataForDeleted")
    @WebResult(name = "QueryDataForDeletedResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "QueryDataForDeleted", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.QueryDataForDeleted")
    @ResponseWrapper(localName = "QueryDataForDeletedResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.QueryDataForDeletedResponse")
    public String queryDataForDeleted(
        @WebParam(name = "json", targetNamespace = "http://tempuri.org/")
        String json);

    /**
     * 查询条数统计
     * 
     * @param json
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CountForQuery", action = "http://tempuri.org/CountForQuery")
    @WebResult(name = "CountForQueryResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CountForQuery", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.CountForQuery")
    @ResponseWrapper(localName = "CountForQueryResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.CountForQueryResponse")
    public String countForQuery(
        @WebParam(name = "json", targetNamespace = "http://tempuri.org/")
        String json);

    /**
     * 获取对应营业分部的运单号号码条
     * 
     * @param branchGuid
     * @param branchID
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetLogNo", action = "http://tempuri.org/GetLogNo")
    @WebResult(name = "GetLogNoResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetLogNo", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetLogNo")
    @ResponseWrapper(localName = "GetLogNoResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetLogNoResponse")
    public String getLogNo(
        @WebParam(name = "branchGuid", targetNamespace = "http://tempuri.org/")
        String branchGuid,
        @WebParam(name = "branchID", targetNamespace = "http://tempuri.org/")
        String branchID);

    /**
     * 获取对应公司的订单申请Id
     * 
     * @param companyid
     * @param warehouseid
     * @param dt
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetBatchNo", action = "http://tempuri.org/GetBatchNo")
    @WebResult(name = "GetBatchNoResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetBatchNo", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetBatchNo")
    @ResponseWrapper(localName = "GetBatchNoResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetBatchNoResponse")
    public String getBatchNo(
        @WebParam(name = "companyid", targetNamespace = "http://tempuri.org/")
        String companyid,
        @WebParam(name = "warehouseid", targetNamespace = "http://tempuri.org/")
        String warehouseid,
        @WebParam(name = "dt", targetNamespace = "http://tempuri.org/")
        XMLGregorianCalendar dt);

    /**
     * FH提交订单 XML格式
     * 
     * @param companyid
     * @param riString
     * @return
     *     returns java.lang.String
     */
    @WebMethod(action = "http://tempuri.org/logisticsRICreate")
    @WebResult(name = "logisticsRICreateResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "logisticsRICreate", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.LogisticsRICreate")
    @ResponseWrapper(localName = "logisticsRICreateResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.LogisticsRICreateResponse")
    public String logisticsRICreate(
        @WebParam(name = "companyid", targetNamespace = "http://tempuri.org/")
        String companyid,
        @WebParam(name = "RIstring", targetNamespace = "http://tempuri.org/")
        String riString);

    /**
     * 序列号生成帖号
     * 
     * @param phone
     * @param notesettleno
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetSNPostID", action = "http://tempuri.org/GetSNPostID")
    @WebResult(name = "GetSNPostIDResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetSNPostID", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetSNPostID")
    @ResponseWrapper(localName = "GetSNPostIDResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetSNPostIDResponse")
    public String getSNPostID(
        @WebParam(name = "phone", targetNamespace = "http://tempuri.org/")
        String phone,
        @WebParam(name = "notesettleno", targetNamespace = "http://tempuri.org/")
        String notesettleno);

    /**
     * 由J2M查询数据
     * 
     * @param json
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "QueryData", action = "http://tempuri.org/QueryData")
    @WebResult(name = "QueryDataResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "QueryData", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.QueryData")
    @ResponseWrapper(localName = "QueryDataResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.QueryDataResponse")
    public String queryData(
        @WebParam(name = "json", targetNamespace = "http://tempuri.org/")
        String json);

    /**
     * 
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "HelloWorld", action = "http://tempuri.org/HelloWorld")
    @WebResult(name = "HelloWorldResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "HelloWorld", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.HelloWorld")
    @ResponseWrapper(localName = "HelloWorldResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.HelloWorldResponse")
    public String helloWorld();

    /**
     * 获取指定批次号的客户信息
     * 
     * @param companyid
     * @param batchno
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetCustomerInfo", action = "http://tempuri.org/GetCustomerInfo")
    @WebResult(name = "GetCustomerInfoResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetCustomerInfo", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetCustomerInfo")
    @ResponseWrapper(localName = "GetCustomerInfoResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetCustomerInfoResponse")
    public String getCustomerInfo(
        @WebParam(name = "companyid", targetNamespace = "http://tempuri.org/")
        String companyid,
        @WebParam(name = "batchno", targetNamespace = "http://tempuri.org/")
        String batchno);

    /**
     * 获取对应公司的拣货Id
     * 
     * @param companyid
     * @param dt
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetTMBatchNo", action = "http://tempuri.org/GetTMBatchNo")
    @WebResult(name = "GetTMBatchNoResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetTMBatchNo", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetTMBatchNo")
    @ResponseWrapper(localName = "GetTMBatchNoResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetTMBatchNoResponse")
    public String getTMBatchNo(
        @WebParam(name = "companyid", targetNamespace = "http://tempuri.org/")
        String companyid,
        @WebParam(name = "dt", targetNamespace = "http://tempuri.org/")
        XMLGregorianCalendar dt);

    /**
     * 获取帖号
     * 
     * @param shopno
     * @param notesettleno
     * @param itemno
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetPostID", action = "http://tempuri.org/GetPostID")
    @WebResult(name = "GetPostIDResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetPostID", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetPostID")
    @ResponseWrapper(localName = "GetPostIDResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetPostIDResponse")
    public String getPostID(
        @WebParam(name = "shopno", targetNamespace = "http://tempuri.org/")
        String shopno,
        @WebParam(name = "notesettleno", targetNamespace = "http://tempuri.org/")
        String notesettleno,
        @WebParam(name = "itemno", targetNamespace = "http://tempuri.org/")
        String itemno);

    /**
     * 由J2M提交订单
     * 
     * @param json
     * @return
     *     returns java.lang.String
     */
    @WebMethod(action = "http://tempuri.org/deliverGoodsInfo")
    @WebResult(name = "deliverGoodsInfoResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "deliverGoodsInfo", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.DeliverGoodsInfo")
    @ResponseWrapper(localName = "deliverGoodsInfoResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.DeliverGoodsInfoResponse")
    public String deliverGoodsInfo(
        @WebParam(name = "json", targetNamespace = "http://tempuri.org/")
        String json);

    /**
     * 批量填写运单号对应的电子面单帖号,格式：({"data":[{"LogNO":"单号","Batchno":"","YDType":"","CourierNo":"帖号"},{...}]})
     * 
     * @param postNoString
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "SetPostNo", action = "http://tempuri.org/SetPostNo")
    @WebResult(name = "SetPostNoResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "SetPostNo", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.SetPostNo")
    @ResponseWrapper(localName = "SetPostNoResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.SetPostNoResponse")
    public String setPostNo(
        @WebParam(name = "PostNoString", targetNamespace = "http://tempuri.org/")
        String postNoString);

    /**
     * 更新配送单的短信验证码
     * 
     * @param invoiceCourierNOString
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "SetInvoiceCourierNO", action = "http://tempuri.org/SetInvoiceCourierNO")
    @WebResult(name = "SetInvoiceCourierNOResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "SetInvoiceCourierNO", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.SetInvoiceCourierNO")
    @ResponseWrapper(localName = "SetInvoiceCourierNOResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.SetInvoiceCourierNOResponse")
    public String setInvoiceCourierNO(
        @WebParam(name = "InvoiceCourierNOString", targetNamespace = "http://tempuri.org/")
        String invoiceCourierNOString);

    /**
     * J2M确认收货
     * 
     * @param json
     * @return
     *     returns java.lang.String
     */
    @WebMethod(action = "http://tempuri.org/comfirmReceiptGoods")
    @WebResult(name = "comfirmReceiptGoodsResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "comfirmReceiptGoods", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.ComfirmReceiptGoods")
    @ResponseWrapper(localName = "comfirmReceiptGoodsResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.ComfirmReceiptGoodsResponse")
    public String comfirmReceiptGoods(
        @WebParam(name = "json", targetNamespace = "http://tempuri.org/")
        String json);

    /**
     * 获取指定批次号的配货状态
     * 
     * @param json
     * @return
     *     returns java.lang.String
     */
    @WebMethod(action = "http://tempuri.org/getDeliverStatus")
    @WebResult(name = "getDeliverStatusResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "getDeliverStatus", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetDeliverStatus")
    @ResponseWrapper(localName = "getDeliverStatusResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.GetDeliverStatusResponse")
    public String getDeliverStatus(
        @WebParam(name = "json", targetNamespace = "http://tempuri.org/")
        String json);

    /**
     * 取消CRM的退单请求
     * 
     * @param transGuid
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CrmRequestClose", action = "http://tempuri.org/CrmRequestClose")
    @WebResult(name = "CrmRequestCloseResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CrmRequestClose", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.CrmRequestClose")
    @ResponseWrapper(localName = "CrmRequestCloseResponse", targetNamespace = "http://tempuri.org/", className = "com.sf.module.custom.fotilewebservice.CrmRequestCloseResponse")
    public String crmRequestClose(
        @WebParam(name = "TransGuid", targetNamespace = "http://tempuri.org/")
        String transGuid);

}
