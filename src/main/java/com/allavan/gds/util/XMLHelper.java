package com.allavan.gds.util;

import org.apache.xpath.XPathAPI;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.utils.ByteArrayOutputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * @descr - Utility class for XML. This contains common operations on XML
 * like searching, parsing and creation etc.
 * 
 */
public class XMLHelper 
{
	/**
	 * @desc Uses XPath Object to retrieve a single node from the passed in context
	 * node using an xpath expression.
	 * 
	 * @param contextNode		Node from which to use xpath search
	 * @param xpath				XPath expression 
	 * @return Node
	 */
	
	public static Node getNode(Node contextNode, String xpath)
	{	
		try{
			// Returns null both when nothing matches and when the expression is invalid.
			return XPathAPI.selectSingleNode(contextNode, xpath);
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * @param n
	 * @param name
	 * @return attribute value if present else ""
	 */
	public static String getAttrributeValue(Node n, String name){
		String attr = "";
		if (n == null) {
			return attr;
		}
		// Throws ClassCastException for non-Element nodes. DOM returns "" for a missing attribute.
		Element el = (Element) n;
		attr = el.getAttribute(name);
		if (attr == null){
			attr = "";
		}
		return attr;
	}
	/**
	 * @desc Uses XPath Object to retrieve a single node from document.
	 * 
	 * @param doc 				Documet from which to use xpath search
	 * @param xpath				XPath expression 
	 * @return Node
	 */
	public static Node getNode(Document doc, String xpath)
	{
		// The search runs from the root element, not the document node, so relative paths start
		// there.
		return getNode(doc.getDocumentElement(), xpath);
	}
	
	/**
	 * @desc Uses the XPath Object to retrieve node list from the passed in
	 * context node using an xpath expression.
	 * 
	 * @param contextNode		Node from which to perform search
	 * @param xpath				XPath expression
	 * @return NodeList
	 */
	public static NodeList getNodeList(Node contextNode, String xpath)
	{
		try{
			// Returns null on an invalid expression, so callers must check before iterating.
			return XPathAPI.selectNodeList(contextNode, xpath);
		}catch(Exception e){
			return null;
		}
	}
	
	
	/**
	 * @desc Uses the XPath Object to retrieve node list from document 
	 * 
	 * @param doc 				Documet from which to perform search
	 * @param xpath				XPath expression
	 * @return NodeList
	 */
	public static NodeList getNodeList(Document doc, String xpath)
	{
		return getNodeList(doc.getDocumentElement(), xpath);
	}
	
	public static String convertToString(Node n){
		try{
			ByteArrayOutputStream out= new ByteArrayOutputStream();
	        Transformer transformer = TransformerFactory.newInstance().newTransformer();
	        // The output has no XML declaration. The bytes are decoded as UTF-8, and any failure
	        // returns null.
	        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	        Source source = new DOMSource(n);
	        Result target = new StreamResult(out);
	        transformer.transform(source,target);
	        return out.toString("UTF-8");
		}catch(Exception e){
			return null;
		}
	}
	
	public static String getElementValue( Node n )
    {
        if( null == n )
            return "";
        if( n.getFirstChild() != null )
            return n.getFirstChild().getNodeValue();
        else
            return "";
    }
	
	//appends a text node with the given value to refElement
	public static void createTextNode(Node refElement, String value) {
		// A Document has no owner document, so passing one here throws NullPointerException.
		Document doc = refElement.getOwnerDocument();
		Node valueNode = doc.createTextNode(value);
		refElement.appendChild(valueNode);
	}
	
	public static void main (String [] args)throws Exception{
	}
	
	public static Document createDocumentFromString(String str) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder().parse(new InputSource (new StringReader(str)));
	}
	
}
