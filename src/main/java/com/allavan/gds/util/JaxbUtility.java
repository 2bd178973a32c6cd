/*
 * Converts objects to and from XML text through JAXB, taking each JAXBContext from
 * JAXBContextCacher by class. The two marshalling methods differ only in whether a fixed XML
 * declaration and DOCTYPE line are written before the body, while unmarshalling parses through a
 * StAX reader. Marshalling errors are logged and return whatever text was already written;
 * unmarshalling errors are logged and return null.
 */
package com.allavan.gds.util;

import com.allavan.gds.JAXBContextCacher;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JaxbUtility {
    
    private static final Logger logger = LoggerFactory.getLogger(JaxbUtility.class);
    
    public static String doMarshaling(Object object) {
        StringWriter requestedXml = new StringWriter();
        
        try {
            JAXBContext context = JAXBContextCacher.getJaxbContext(object.getClass());
            Marshaller m = context.createMarshaller();
            // Fragment mode stops the marshaller from writing its own XML declaration, so the
            // hand-written prolog below is the only one.
            m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // The prolog goes into the writer first so the marshalled body follows it; if
            // marshalling then fails, only this prolog is returned.
            requestedXml.write("<?xml version=\"1.0\"?>     \n <!DOCTYPE Request SYSTEM \"hostConnect_3_00_000.dtd\"> \n");
            m.marshal(object, requestedXml);
            
        } catch (JAXBException e) {
            logger.error("Exception in marshling", e);
        }
        return requestedXml.toString();
    }


 public static <T> T doUnmashaling(String apiResponse, Class<T> clazz) {
        
        
        try {

            JAXBContext jaxb = JAXBContextCacher.getJaxbContext(clazz);
            
            Unmarshaller un = jaxb.createUnmarshaller();

            StringReader reader = new StringReader(apiResponse);

            // read through a stream reader that resolves no DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(reader);
            
            // The result is cast to the requested type without a check; any exception from context
            // lookup through parsing is caught below.
            return (T) un.unmarshal(xsr);
            
            
        } catch (Exception e) {
            logger.error("Exception in UnMarshaling" + e);
            logger.error("unable to unmarshal for " + clazz.toString() + " class,XML is " + apiResponse);
            return null;
        }

    }
    
    public static String doMarshalingWithoutHeaders(Object object) {
        StringWriter requestedXml = new StringWriter();
        
        try {
            JAXBContext context = JAXBContextCacher.getJaxbContext(object.getClass());
            Marshaller m = context.createMarshaller();
            // Fragment mode leaves out the XML declaration, so the output starts directly with the
            // root element.
            m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m.marshal(object, requestedXml);
            
        } catch (JAXBException e) {
            logger.error("Exception in marshling", e);
        }
        return requestedXml.toString();
    }


}
