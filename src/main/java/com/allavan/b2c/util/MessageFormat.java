/*
 * Parses a template with {name} placeholders once into alternating literal and name parts, then
 * fills the names from a map or from up to three name/value pairs; a placeholder with no value
 * becomes empty text.
 */
package com.allavan.b2c.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MessageFormat {
	// Even indexes hold literal text, odd indexes hold placeholder names
	private String[] m_components;

	public MessageFormat(String messageString) {
		// With no open brace, the whole text, even null, is the only component, and every
		// getMessage call returns it as is.
		if (null == messageString || (messageString.indexOf('{') < 0)) {
			m_components = new String[1];
			m_components[0] = messageString;
			return;
		}
		ArrayList<String> components = new ArrayList<String>();
		String s = messageString;
		while (true) {
			// "Hi {name}!" splits into "Hi ", "name", "!"; "{x}" gives "", "x"; so literal parts
			// always sit at even indexes, and a parsed template has at least two components.
			int n1 = s.indexOf('{');
			if (n1 < 0)
				break;
			components.add(s.substring(0, n1).intern());
			s = s.substring(n1 + 1);
			int n2 = s.indexOf('}');
			if (n2 < 0) {
				throw new IllegalArgumentException("Format of message is invalid; unbalanced open/close braces");
			} else {
				String objName = s.substring(0, n2);
				components.add(objName.intern());
				s = s.substring(n2 + 1);
			}
		}
		// An empty tail is not added, so a template ending in a placeholder has an even component
		// count.
		if (s.length() > 0)
			components.add(s.intern());
		m_components = components.toArray(new String[components.size()]);
	}

	public String getMessage(Map<String, ?> params) {
		int length = m_components.length;
		if (length == 1) {
			return m_components[0];
		}

		int i;
		StringBuffer sbuf = new StringBuffer();
		for (i = 0; i < length; ++i) {
			if (i % 2 == 0) // String constant
				sbuf.append(m_components[i]);
			else {
				Object obj = params.get(m_components[i]);
				if (obj != null)
					sbuf.append(obj.toString());
			}
		}
		return sbuf.toString();
	}

	public Set<String> getComponents() {
		// Distinct placeholder names in order of first appearance.
		Set<String> components = new LinkedHashSet<String>();
		for (int i = 0; i < m_components.length; i++) {
			if (i % 2 != 0) {
				components.add(m_components[i]);
			}
		}
		return components;
	}

	public String getMessage(String name, String value) {
		return getMessage(name, value, null, null, null, null);
	}

	public String getMessage(String n0, String v0, String n1, String v1) {
		return getMessage(n0, v0, n1, v1, null, null);
	}

	public String getMessage(String n0, String v0, String n1, String v1, String n2, String v2) {
		int length = m_components.length;
		if (length == 1) {
			return m_components[0];
		}

		int i;
		StringBuffer sbuf = new StringBuffer();
		Object obj;
		for (i = 0; i < length; ++i) {
			if (i % 2 == 0) // String constant
			{
				sbuf.append(m_components[i]);
			} else {
				obj = null;
				if (m_components[i].equals(n0)) {
					obj = v0;
				}
				if (m_components[i].equals(n1)) {
					obj = v1;
				}
				// Checked in order, so if two given names are equal the later pair's value wins;
				// null names never match.
				if (m_components[i].equals(n2)) {
					obj = v2;
				}

				if (obj != null) {
					sbuf.append(obj.toString());
				}
			}
		}
		return sbuf.toString();
	}
}
