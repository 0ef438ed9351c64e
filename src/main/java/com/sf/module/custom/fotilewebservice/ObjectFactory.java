/*
 * JAXB registry that tells the binding context which wrapper classes exist for the service's
 * request and response elements. The HttpGet port interface names this class in XmlSeeAlso, so
 * building a context for that port pulls in every type returned by a create method here. Each
 * create method returns a new, empty instance that callers fill through its setters. Methods come
 * in request/response pairs, one pair per operation, plus one declaration for the global string
 * element.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Qualified name of the global string element in the service's target namespace; createString
     * uses it, and it matches the WebResult name that every HttpGet operation declares.
     */
    private final static QName _String_QNAME = new QName("http://tempuri.org/", "string");

    /**
     * The no-argument constructor lets JAXB instantiate the registry reflectively.
     */
    public ObjectFactory() {
    }

    /**
     * HelloWorld has no fields, so this instance marshals to an empty element.
     */
    public HelloWorld createHelloWorld() {
        return new HelloWorld();
    }

    public HelloWorldResponse createHelloWorldResponse() {
        return new HelloWorldResponse();
    }

    public GetBatchNo createGetBatchNo() {
        return new GetBatchNo();
    }

    public GetBatchNoResponse createGetBatchNoResponse() {
        return new GetBatchNoResponse();
    }

    /**
     * The returned instance starts with a null dt even though the schema marks it required, so
     * callers must set it to send a date.
     */
    public GetTMBatchNo createGetTMBatchNo() {
        return new GetTMBatchNo();
    }

    public GetTMBatchNoResponse createGetTMBatchNoResponse() {
        return new GetTMBatchNoResponse();
    }

    public GetCustomerInfo createGetCustomerInfo() {
        return new GetCustomerInfo();
    }

    public GetCustomerInfoResponse createGetCustomerInfoResponse() {
        return new GetCustomerInfoResponse();
    }

    public SetPostNo createSetPostNo() {
        return new SetPostNo();
    }

    public SetPostNoResponse createSetPostNoResponse() {
        return new SetPostNoResponse();
    }

    public SetInvoiceCourierNO createSetInvoiceCourierNO() {
        return new SetInvoiceCourierNO();
    }

    public SetInvoiceCourierNOResponse createSetInvoiceCourierNOResponse() {
        return new SetInvoiceCourierNOResponse();
    }

    /**
     * Pairs with the logisticsRICreate root element, whose name starts lowercase.
     */
    public LogisticsRICreate createLogisticsRICreate() {
        return new LogisticsRICreate();
    }

    public LogisticsRICreateResponse createLogisticsRICreateResponse() {
        return new LogisticsRICreateResponse();
    }

    public CountForQuery createCountForQuery() {
        return new CountForQuery();
    }

    public CountForQueryResponse createCountForQueryResponse() {
        return new CountForQueryResponse();
    }

    public QueryData createQueryData() {
        return new QueryData();
    }

    public QueryDataResponse createQueryDataResponse() {
        return new QueryDataResponse();
    }

    public QueryDataForDeleted createQueryDataForDeleted() {
        return new QueryDataForDeleted();
    }

    public QueryDataForDeletedResponse createQueryDataForDeletedResponse() {
        return new QueryDataForDeletedResponse();
    }

    public GetPostID createGetPostID() {
        return new GetPostID();
    }

    public GetPostIDResponse createGetPostIDResponse() {
        return new GetPostIDResponse();
    }

    public GetSNPostID createGetSNPostID() {
        return new GetSNPostID();
    }

    public GetSNPostIDResponse createGetSNPostIDResponse() {
        return new GetSNPostIDResponse();
    }

    public DeliverGoodsInfo createDeliverGoodsInfo() {
        return new DeliverGoodsInfo();
    }

    public DeliverGoodsInfoResponse createDeliverGoodsInfoResponse() {
        return new DeliverGoodsInfoResponse();
    }

    public GetDeliverStatus createGetDeliverStatus() {
        return new GetDeliverStatus();
    }

    public GetDeliverStatusResponse createGetDeliverStatusResponse() {
        return new GetDeliverStatusResponse();
    }

    public ComfirmReceiptGoods createComfirmReceiptGoods() {
        return new ComfirmReceiptGoods();
    }

    public ComfirmReceiptGoodsResponse createComfirmReceiptGoodsResponse() {
        return new ComfirmReceiptGoodsResponse();
    }

    public GetLogNo createGetLogNo() {
        return new GetLogNo();
    }

    public GetLogNoResponse createGetLogNoResponse() {
        return new GetLogNoResponse();
    }

    public CrmRequestClose createCrmRequestClose() {
        return new CrmRequestClose();
    }

    public CrmRequestCloseResponse createCrmRequestCloseResponse() {
        return new CrmRequestCloseResponse();
    }

    /**
     * Declares string as a global element so a bare string reply, like those the HttpGet port
     * returns, can be bound. A null scope is treated by JAXBElement as global scope. Example:
     * createString("OK") wraps OK in a string element in the target namespace.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "string")
    public JAXBElement<String> createString(String value) {
        return new JAXBElement<String>(_String_QNAME, String.class, null, value);
    }

}
