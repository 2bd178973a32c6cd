/*
 * Declares the JAX-RPC service that hands out ContentServicePortType stubs, either at its own
 * address or at a given URL.
 */
package com.allavan.hotels.apis.tripadvisor;

public interface ContentService extends javax.xml.rpc.Service {

    public String getContentServiceHttpPortAddress();

    public ContentServicePortType getContentServiceHttpPort() throws javax.xml.rpc.ServiceException;

    public ContentServicePortType getContentServiceHttpPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
