package com.allavan.gds.util;

import static org.junit.Assert.assertEquals;

import com.allavan.b2c.util.DeCompressionUtility;
import com.allavan.b2c.util.TextMiningUtility;
import com.allavan.b2c.util.Util;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Test;
import org.w3c.dom.Document;

public class XmlTextAndCompressionTest {

	@XmlRootElement
	public static class Booking {
		public String city;
	}

	@Test
	public void xpathJaxbAndSoapReadXml() throws Exception {
		Document doc = XMLHelper.createDocumentFromString("<r><hotel id=\"9\">Taj</hotel></r>");
		assertEquals("Taj", XMLHelper.getElementValue(XMLHelper.getNode(doc, "/r/hotel[@id='9']")));
		assertEquals("<r><hotel id=\"9\">Taj</hotel></r>", XMLHelper.convertToString(doc));

		Booking booking = new Booking();
		booking.city = "Goa";
		assertEquals("Goa", JaxbUtility.doUnmashaling(JaxbUtility.doMarshalingWithoutHeaders(booking), Booking.class).city);

		String soap = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><fare>12</fare></s:Body></s:Envelope>";
		assertEquals("fare", StringUtility.getSoapBodyFromString(soap).getFirstChild().getNodeName());
	}

	@Test
	public void similarTextsScoreByTermsAndEdits() {
		assertEquals(1.0, TextMiningUtility.getMatchingTermsScore("Taj Palace Hotels", "the taj palace hotel", 0, 0, -1,
				false, false, Arrays.asList("the")), 0.001);
		assertEquals(11 / 12.0, TextMiningUtility.getSimilarity("Grand Hotel", "Grand Hotels", Arrays.asList("the"), false), 0.001);
	}

	@Test
	public void compressedTextComesBack() {
		String text = "Goa – 3 nights";
		assertEquals(text, DeCompressionUtility.deCompressByGZip(DeCompressionUtility.compressByGZip(text)));
		assertEquals("Goa 3 nights", Util.decodeHexAndUnzipString(Util.zipStringAndEncodeHex("Goa 3 nights")));
	}
}
