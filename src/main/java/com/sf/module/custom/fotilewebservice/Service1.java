/*
 * JAX-WS client entry point that ties the service's WSDL location and service name to the runtime
 * and hands out typed proxies for its four ports. A static block parses the default WSDL address
 * once at class load. The constructors that take no URL reuse that value, and the others accept a
 * caller's location or service name. Each getter passes a port QName and an interface to getPort,
 * optionally with WebServiceFeature settings, and returns a proxy whose calls go out as
 * web-service requests.
 */
package com.sf.module.custom.fotilewebservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "Service1", wsdlLocation = "http://ws.vendor.example/logisticsAPI/Service.asmx?wsdl", targetNamespace = "http://tempuri.org/")
public class Service1 extends Service {

    /**
     * Default WSDL address; if parsing it failed, this is null and the constructors that take no
     * URL hand null to the superclass.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://tempuri.org/", "Service1");
    /**
     * The two SOAP port names share the Service1Soap interface, so getService1Soap12 and
     * getService1Soap differ only in the binding the QName selects.
     */
    public final static QName Service1Soap12 = new QName("http://tempuri.org/", "Service1Soap12");
    public final static QName Service1Soap = new QName("http://tempuri.org/", "Service1Soap");
    public final static QName Service1HttpPost = new QName("http://tempuri.org/", "Service1HttpPost");
    public final static QName Service1HttpGet = new QName("http://tempuri.org/", "Service1HttpGet");
    static {
        URL url = null;
        try {
            url = new URL("http://ws.vendor.example/logisticsAPI/Service.asmx?wsdl");
        } catch (MalformedURLException e) {
            // The exception is logged at INFO and not rethrown, so class loading still succeeds,
            // with a null location.
            Logger.getLogger(Service1.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "http://ws.vendor.example/logisticsAPI/Service.asmx?wsdl");
        }
        // Assigned outside the try so the final field receives exactly one value on both paths.
        WSDL_LOCATION = url;
    }

    public Service1(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public Service1(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Service1() {
        super(WSDL_LOCATION, SERVICE);
    }

    public Service1(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public Service1(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public Service1(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    @WebEndpoint(name = "Service1Soap12")
    public Service1Soap getService1Soap12() {
        return super.getPort(Service1Soap12, Service1Soap.class);
    }

    @WebEndpoint(name = "Service1Soap12")
    public Service1Soap getService1Soap12(WebServiceFeature... features) {
        return super.getPort(Service1Soap12, Service1Soap.class, features);
    }

    @WebEndpoint(name = "Service1Soap")
    public Service1Soap getService1Soap() {
        // The first Service1Soap resolves to the QName field, and the second, with .class, to the
        // port interface of the same simple name.
        return super.getPort(Service1Soap, Service1Soap.class);
    }

    @WebEndpoint(name = "Service1Soap")
    public Service1Soap getService1Soap(WebServiceFeature... features) {
        return super.getPort(Service1Soap, Service1Soap.class, features);
    }

    @WebEndpoint(name = "Service1HttpPost")
    public Service1HttpPost getService1HttpPost() {
        return super.getPort(Service1HttpPost, Service1HttpPost.class);
    }

    @WebEndpoint(name = "Service1HttpPost")
    public Service1HttpPost getService1HttpPost(WebServiceFeature... features) {
        return super.getPort(Service1HttpPost, Service1HttpPost.class, features);
    }

    @WebEndpoint(name = "Service1HttpGet")
    public Service1HttpGet getService1HttpGet() {
        return super.getPort(Service1HttpGet, Service1HttpGet.class);
    }

    @WebEndpoint(name = "Service1HttpGet")
    public Service1HttpGet getService1HttpGet(WebServiceFeature... features) {
        return super.getPort(Service1HttpGet, Service1HttpGet.class, features);
    }

}
