/*
 * STAND-IN, not product code: one small program that plays on this machine the outside hosts
 * the portal talks to (holiday packages API, exchange-rate sites, S3, Solr, SMTP, FTP), so that
 * runs and tests never leave it. The settings in resources.properties point the code here.
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=standin.StandInHosts
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

import com.allavan.b2c.data.Resources;
import com.sun.net.httpserver.HttpServer;

public class StandInHosts {

	public static final int HTTP_PORT = 8089;

	/**
	 * One HTTP server for every outside web host, each on its own path. Port 0 takes a free port.
	 */
	public static HttpServer startHttp(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/bdo", new HolidayApiHost());
		server.createContext("/s3/", new S3Host());
		server.createContext(SolrStandIn.PATH, new SolrStandIn());
		ExchangeRateHosts.register(server);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer http = startHttp(HTTP_PORT);
		System.out.println("Stand-in hosts: HTTP on " + http.getAddress());
		SmtpSink.start(SmtpSink.PORT);
		File ftpRoot = new File(System.getProperty("java.io.tmpdir"), "standin-ftp");
		new File(ftpRoot, Resources.getCleanValue("IMAGE_FTP_DIR", "")).mkdirs();
		FtpStandIn.start(FtpStandIn.PORT, ftpRoot);
	}
}
