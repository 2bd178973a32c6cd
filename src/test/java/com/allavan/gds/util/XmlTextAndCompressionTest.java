/*
 * Exercises XML, text and compression helpers: XPath lookup and DOM-to-string, a JAXB round trip,
 * reading a SOAP body, one cached JAXBContext shared by threads, text similarity scores, and gzip
 * and hex-zip round trips. Booking and Fare are small JAXB root classes used only as payloads, and
 * Fare appears only in the cache test.
 */
package com.allavan.gds.util;

import static org.junit.Assert.assertEquals;

import com.allavan.b2c.util.DeCompressionUtility;
import com.allavan.b2c.util.TextMiningUtility;
import com.allavan.b2c.util.Util;

import com.allavan.gds.JAXBContextCacher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.bind.JAXBContext;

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
		// The string comes back exactly as given, so for this input convertToString adds no XML
		// declaration or indentation.
		assertEquals("<r><hotel id=\"9\">Taj</hotel></r>", XMLHelper.convertToString(doc));

		Booking booking = new Booking();
		booking.city = "Goa";
		// Marshals without headers and unmarshals into a new Booking, whose city must survive the
		// trip.
		assertEquals("Goa", JaxbUtility.doUnmashaling(JaxbUtility.doMarshalingWithoutHeaders(booking), Booking.class).city);

		String soap = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><fare>12</fare></s:Body></s:Envelope>";
		// The first child of the returned body is the fare element inside s:Body.
		assertEquals("fare", StringUtility.getSoapBodyFromString(soap).getFirstChild().getNodeName());
	}

	@XmlRootElement
	public static class Fare {
		public String amount;
	}

	@Test
	public void threadsAskingAtOnceShareOneCachedContext() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(8);
		// All eight tasks wait on this latch, so countDown releases them together and they ask for
		// the context at nearly the same moment.
		CountDownLatch start = new CountDownLatch(1);
		Set<JAXBContext> contexts = new HashSet<>();
		try {
			Future<JAXBContext>[] asks = new Future[8];
			for (int t = 0; t < asks.length; t++) {
				asks[t] = pool.submit((Callable<JAXBContext>) () -> {
					start.await();
					return JAXBContextCacher.getJaxbContext(Fare.class);
				});
			}
			start.countDown();
			for (Future<JAXBContext> ask : asks) {
				contexts.add(ask.get());
			}
		} finally {
			pool.shutdown();
		}
		// A single distinct context across all threads, matching the one from a later call, means
		// the cache handed out one instance for Fare.
		assertEquals(1, contexts.size());
		assertEquals(contexts.iterator().next(), JAXBContextCacher.getJaxbContext(Fare.class));
	}

	@Test
	public void similarTextsScoreByTermsAndEdits() {
		// Case, the stop word "the" and the plural Hotels must not lower the score below a full
		// 1.0.
		assertEquals(1.0, TextMiningUtility.getMatchingTermsScore("Taj Palace Hotels", "the taj palace hotel", 0, 0, -1,
				false, false, Arrays.asList("the")), 0.001);
		// 11/12 is one less than the 12 characters of "Grand Hotels", which differs from "Grand
		// Hotel" by one added letter.
		assertEquals(11 / 12.0, TextMiningUtility.getSimilarity("Grand Hotel", "Grand Hotels", Arrays.asList("the"), false), 0.001);
	}

	@Test
	public void compressedTextComesBack() {
		// The dash is not ASCII, so the gzip round trip must keep the character encoding intact.
		String text = "Goa – 3 nights";
		assertEquals(text, DeCompressionUtility.deCompressByGZip(DeCompressionUtility.compressByGZip(text)));
		assertEquals("Goa 3 nights", Util.decodeHexAndUnzipString(Util.zipStringAndEncodeHex("Goa 3 nights")));
	}
}
