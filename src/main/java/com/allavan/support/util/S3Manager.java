/*
 * Gzips byte arrays and uploads them with a plain HTTP PUT, building the URL from two configured
 * values and the key. Both steps turn an IOException into an IllegalStateException, so callers
 * need no checked handling.
 */
package com.allavan.support.util;

import com.allavan.b2c.data.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uploads files to the S3 bucket S3_BUCKET at S3_ENDPOINT (PUT <endpoint>/<bucket>/<key>).
 */
public class S3Manager {
	private static final Logger s_logger = LoggerFactory.getLogger(S3Manager.class);

	public static byte[] gzip(byte[] data) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(data);
			// Closing the gzip stream writes the final block and trailer; reading bos before this
			// would give an incomplete archive.
			gos.close();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("Unable to gzip", e);
		}
	}

	public static void uploadFile(String key, byte[] data) {
		String url = Resources.getCleanValue("S3_ENDPOINT") + "/" + Resources.getCleanValue("S3_BUCKET") + "/" + key;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			// The content type follows the key's suffix only: "sitemap.xml.gz" sends
			// application/x-gzip, and any other key sends text/xml.
			conn.setRequestProperty("Content-Type", key.endsWith(".gz") ? "application/x-gzip" : "text/xml");
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			// Any status outside 200 to 299 is a failure (403 / 100 = 4) and is rethrown below
			// with the URL attached.
			if (status / 100 != 2) {
				throw new IOException("S3 answered " + status);
			}
			s_logger.info("Uploaded " + key + " to S3");
		} catch (IOException e) {
			throw new IllegalStateException("Unable to upload " + key + " to " + url, e);
		}
	}
}
