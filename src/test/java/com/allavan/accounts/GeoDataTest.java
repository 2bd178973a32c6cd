package com.allavan.accounts;

import static org.junit.Assert.assertEquals;

import com.allavan.b2c.data.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

public class GeoDataTest {

	private static final int NODES = 32; // one node per bit of an IPv4 address: the tree holds one address

	@Test
	public void locatesAnAddressOfTheCityFile() throws Exception {
		File cityFile = File.createTempFile("GeoLiteCity", ".dat");
		cityFile.deleteOnExit();
		Files.write(cityFile.toPath(), cityEdition(0xCB007107L)); // 203.0.113.7
		// GeoData finds the file through this resource; the restorer puts the table back after the
		// run.
		Resources.updateResource("GEO_DATA_LOCATION", cityFile.getPath(), "test city file");

		Map<String, String> location = GeoData.ip2Location("203.0.113.7");
		assertEquals("in", location.get(GeoData.COUNTRY_CODE));
		assertEquals("india", location.get(GeoData.COUNTRY));
		assertEquals("25", location.get(GeoData.REGION));
		assertEquals("tamil nadu", location.get(GeoData.STATE));
		assertEquals("chennai", location.get(GeoData.CITY));
		assertEquals("600001", location.get(GeoData.POSTAL_CODE));
		assertEquals("", GeoData.ip2Location("203.0.113.8").get(GeoData.CITY));
	}

	/** A GeoIP legacy city edition (rev 1) file whose tree leads only the given address to one record. */
	private static byte[] cityEdition(long ip) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int node = 0; node < NODES; node++) {
			// The branch off the address goes to NODES, which ends the search with no record; that
			// is why .8 gives an empty city.
			int next = node + 1 < NODES ? node + 1 : NODES + 1; // the last node points at the record
			// Node 0 reads the most significant bit, bit 31.
			boolean one = (ip >> (31 - node) & 1) == 1;
			record(out, one ? NODES : next); // left: bit 0
			record(out, one ? next : NODES); // right: bit 1
		}
		out.write(0);
		out.write(103); // IN
		// Region, city and postal code each end with a NUL. The city is written capitalized and
		// read back in lower case.
		out.writeBytes(String.join("\0", "25", "Chennai", "600001", "").getBytes(StandardCharsets.ISO_8859_1));
		// Coordinates are stored as (degrees + 180) * 10000 in three bytes: 13.08 gives 1930800.
		record(out, (int) ((13.08 + 180) * 10000));
		record(out, (int) ((80.27 + 180) * 10000));
		out.writeBytes(new byte[] { -1, -1, -1, 2 }); // structure info: city edition rev 1
		// The segment count after the structure bytes equals the number of tree nodes.
		record(out, NODES);
		return out.toByteArray();
	}

	/**
	 * Three bytes, little-endian; bits above 0xFFFFFF are dropped.
	 */
	private static void record(ByteArrayOutputStream out, int value) {
		out.write(value & 0xFF);
		out.write(value >> 8 & 0xFF);
		out.write(value >> 16 & 0xFF);
	}
}
