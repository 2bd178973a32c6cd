/*
 * Builds a mail through a minimal generator subclass to check that the container template bundled
 * with the base class is filled in two passes.
 */
package com.allavan.b2c.email.generators;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class AbstractCommunicationGeneratorTest {

	private static class BookingMail extends AbstractCommunicationGenerator<JSONObject, String> {
		public String getHeader(JSONObject data) {
			return "Dear __NAME__,";
		}

		public String getBody(JSONObject data) {
			return "your booking __PNR__ is confirmed.";
		}

		public String getFooter(JSONObject data) {
			return "Thanks";
		}

		public String getCompleteMail(JSONObject data) throws Exception {
			JSONObject parts = new JSONObject().put("HEADER", getHeader(data)).put("BODY", getBody(data)).put("FOOTER",
					getFooter(data));
			// The inner pass puts HEADER, BODY and FOOTER into the container. The outer pass then
			// fills __NAME__ and __PNR__ from the data, placeholders that exist only after the
			// inner pass.
			return getQualifiedTemplate(getQualifiedTemplate(getContainer(), parts), data);
		}
	}

	@Test
	public void fillsTheBundledContainer() throws Exception {
		// The PNR value holds a dollar sign, and the expected text keeps it as is, so the
		// substitution treats values literally rather than as regex group references.
		String mail = new BookingMail().getCompleteMail(new JSONObject().put("NAME", "Asha").put("PNR", "X$1"));
		assertEquals("<html><body><div>Dear Asha,</div><div>your booking X$1 is confirmed.</div><div>Thanks</div></body></html>",
				mail);
	}
}
