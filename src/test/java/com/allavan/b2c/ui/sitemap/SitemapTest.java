/*
 * Generates sitemaps from database rows, a Redis set and holiday packages created by the class
 * setup. It reads them back through the portal in embedded Jetty, from files written by
 * SitemapManager's main in a child JVM, from a local S3-like host and from a holiday API host.
 * start inserts rows keyed by a random id N, points static content at a temp folder and points the
 * S3 and holiday settings at a local HTTP server. stop puts those settings back and deletes the
 * rows, so every test relies on start having run.
 */
package com.allavan.b2c.ui.sitemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.b2c.data.Resources;
import com.allavan.b2c.search.page.Country;
import com.allavan.b2c.ui.request.PortalInitializer;
import com.allavan.b2c.ui.request.PortalServlet;
import com.allavan.redis.CacheFactory;
import com.pelvevan.database.util.DAOException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.S3Host;
import standin.StandInHosts;

/** Sitemaps generated from rows, Redis sets and packages made here, through the portal as web.xml joins it. */
public class SitemapTest {

	/**
	 * N lies in 900000 to 989999; the package rows use N and N + 1.
	 */
	private static final int N = 900000 + new Random().nextInt(90000);
	/**
	 * Run both before inserting, to clear rows left by an interrupted run, and after the class.
	 * Carrier 2 and airports XQA and XQB are fixed values, not tied to N.
	 */
	private static final String[] CLEANUP = { "delete from SearchPage where id = " + N, "delete from mp_hotels where id = " + N,
			"delete from mp_city where id = " + N, "delete from mp_country where id = " + N, "delete from airport where code in ('XQA','XQB')",
			"delete from carrier where id = 2", "delete from FlightRoute where id = " + N, "delete from package_hotel_data where id in (" + N + "," + (N + 1) + ")" };

	/**
	 * Values read before start changes them, put back in stop.
	 */
	private static final String S3_ENDPOINT = Resources.getCleanValue("S3_ENDPOINT"), HOLIDAY_API_URL = Resources.getCleanValue("HOLIDAY_API_URL");
	private static Path staticFolder;
	private static Server server;
	private static HttpServer hosts;
	private static String base;
	private final HttpClient client = HttpClient.newHttpClient();

	private static void sql(String... statements) throws Exception {
		// Opens a plain JDBC connection from the JDBC_* resources and runs each statement in turn;
		// the first failing statement stops the rest.
		try (Connection conn = DriverManager.getConnection(Resources.getCleanValue("JDBC_URL"), Resources.getCleanValue("JDBC_USER"),
				Resources.getCleanValue("JDBC_PASSWORD")); Statement stmt = conn.createStatement()) {
			for (String statement : statements) {
				stmt.executeUpdate(statement);
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		staticFolder = Files.createTempDirectory("static");
		// Sitemap files are written under the folder named by this property, so each run starts
		// from an empty temp directory.
		System.setProperty("static.content.folder", staticFolder.toString());
		sql(CLEANUP);
		// The two package rows have names that differ only in case; both are expected as URLs that
		// end in their own ids.
		sql("insert into SearchPage (id, searchText, countryId, productType, hasResults, priority, searchCount) values (" + N + ", 'Hotels in Ooty " + N + "', 70, 4, true, 0, 0)",
				"insert into mp_city (id, city) values (" + N + ", 'Ooty')",
				"insert into mp_hotels (id, name, city, description) values (" + N + ", 'Lake Palace', " + N + ", 'by the lake')",
				"insert into mp_country (id, name) values (" + N + ", 'Testland" + N + "')",
				"insert into airport (code, name, city, is_domestic) values ('XQA', 'Alpha Intl', 'Alphaville', true), ('XQB', 'Beta Intl', 'Betatown', true)",
				"insert into carrier (id, code, name) values (2, 'XG', 'Go Test')",
				"insert into FlightRoute (id, carrier, srccode, destcode, source, destination, flightNumbers) values (" + N + ", 'XG', 'XQA', 'XQB', 'Alphaville', 'Betatown', '" + N + "')",
				"insert into package_hotel_data (id, pkg_name, supplier_id, price, currency) values (" + N + ", 'Ooty Hills " + N + "', 1, 100, 'INR'), (" + (N + 1) + ", 'ooty hills " + N + "', 1, 90, 'INR')");
		CacheFactory.init();
		// The Redis set SEO_XG holds the sector XQA-XQB for carrier XG, which the sitemap is
		// expected to turn into the airline sector URL.
		CacheFactory.getFlightSEOCAO(false).addInSet("SEO_XG", "XQA-XQB");

		hosts = StandInHosts.startHttp(0);
		Resources.updateResource("S3_ENDPOINT", "http://127.0.0.1:" + hosts.getAddress().getPort() + "/s3", "test");
		Resources.updateResource("HOLIDAY_API_URL", "127.0.0.1:" + hosts.getAddress().getPort(), "test");

		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addEventListener(new PortalInitializer());
		context.addServlet(PortalServlet.class, "/");
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		hosts.stop(0);
		Resources.updateResource("S3_ENDPOINT", S3_ENDPOINT, "test");
		Resources.updateResource("HOLIDAY_API_URL", HOLIDAY_API_URL, "test");
		sql(CLEANUP);
		CacheFactory.getFlightSEOCAO(false).deleteKey("SEO_XG");
	}

	private HttpResponse<byte[]> get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	private static String gunzip(byte[] data) throws Exception {
		return new String(new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes(), "UTF-8");
	}

	@Test
	public void indiaSitemapsFromRowsRedisAndPackagesAreGeneratedAndServed() throws Exception {
		// action1=SITEMAP with a country runs generation and answers done.
		assertEquals("done", new String(get("/?action1=SITEMAP&country=INDIA").body()));

		String index = new String(get("/sitemap_index.xml").body());
		StringBuilder all = new StringBuilder();
		// The index names parts sitemap.1, sitemap.2 and so on. The loop fetches parts until the
		// next number is missing from the index, so a gap in the numbering ends it early.
		for (int i = 1; index.contains("/static/sitemap/sitemap." + i + ".xml.gz</loc>"); i++) {
			all.append(gunzip(get("/sitemap." + i + ".xml.gz").body()));
		}
		String urls = all.toString();
		assertTrue(urls, urls.contains("<loc>https://in.orbita.example/hotels/hotels-in-ooty-" + N + "</loc>"));
		assertTrue(urls, urls.contains("<loc>https://in.orbita.example/hotels/lake-palace-" + N + ".html</loc>"));
		assertTrue(urls, urls.contains("<loc>https://in.orbita.example/hotels/testland" + N + "</loc>"));
		assertTrue(urls, urls.contains("<loc>https://in.orbita.example/flight-tickets/flights-from-alpha-intl</loc>"));
		assertTrue(urls, urls.contains("<loc>https://in.orbita.example/flight-tickets/go-test-flights-from-alpha-intl-to-beta-intl</loc>"));
		assertTrue(urls, urls.contains("<loc>https://in.orbita.example/flight-tickets/from-alphaville-to-betatown</loc>"));
		// Both package names slug to ooty-hills-N and are told apart only by their ids, N and N +
		// 1.
		assertTrue(urls, urls.contains("<loc>https://in.orbita.example/holidays/ooty-hills-" + N + "-" + (N + 1) + "</loc>"));
		assertTrue(urls, urls.contains("<loc>https://in.orbita.example/holidays/ooty-hills-" + N + "-" + N + "</loc>"));
		assertTrue(new String(get("/sitemap.xml").body()).contains("<loc>https://in.orbita.example/flight-tickets</loc>"));
	}

	// Resources loaded again by a class loader of its own, as at the portal's next start
	private static String freshResourceValue(String key) throws Exception {
		// This loader defines Resources itself from its class bytes and delegates every other
		// class. Resources therefore runs its static setup again and reads the stored values as a
		// fresh start would.
		ClassLoader fresh = new ClassLoader(Resources.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(Resources.class.getName())) {
					return super.loadClass(name, resolve);
				}
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] code = in.readAllBytes();
					return defineClass(name, code, 0, code.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		return (String) fresh.loadClass(Resources.class.getName()).getMethod("getValue", String.class).invoke(null, key);
	}

	@Test
	public void mainWritesAirlineSectorsAndStoresTheIndexForTheNextStart() throws Exception {
		Path folder = Files.createTempDirectory("static");
		// A child JVM with the same classpath runs SitemapManager's main with empty static state.
		// Its output goes to main.log in the folder, and the test requires exit code 0.
		Process main = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "-Dstatic.content.folder=" + folder, SitemapManager.class.getName())
				.redirectErrorStream(true).redirectOutput(folder.resolve("main.log").toFile()).start();
		assertEquals(0, main.waitFor());

		// The child stored the index as the SITEMAP_INDEX_XML resource; a freshly loaded Resources
		// reads it from storage rather than from this JVM's already initialised copy.
		String index = freshResourceValue("SITEMAP_INDEX_XML");
		StringBuilder urls = new StringBuilder();
		for (int i = 1; index.contains("/static/sitemap/sitemap." + i + ".xml.gz</loc>"); i++) {
			urls.append(gunzip(Files.readAllBytes(folder.resolve("sitemap/sitemap." + i + ".xml.gz"))));
		}
		assertTrue(index, urls.toString().contains("<loc>https://in.orbita.example/flight-tickets/go-test-flights-from-alpha-intl-to-beta-intl</loc>"));
	}

	@Test
	public void otherCountriesUploadToS3() throws Exception {
		// For a country other than India the files go to the S3 endpoint. S3Host.DIR is read here
		// as the folder where the local host keeps uploaded objects, under the bucket
		// travel-sitemaps.
		SitemapManager.initialize(Country.SINGAPORE);
		SitemapManager.generateAndStoreSitemapIndex(Country.SINGAPORE);
		Path bucket = S3Host.DIR.resolve("travel-sitemaps/sitemap");
		assertTrue(gunzip(Files.readAllBytes(bucket.resolve("sitemap.xml.gz"))).contains("https://sg.orbita.example/flight-tickets"));
		assertTrue(Resources.getCleanValue("SITEMAP_INDEX_XML").contains("https://sg.orbita.example/static/sitemap/sitemap.1.xml.gz"));
	}

	@Test
	public void holidayPackagesOfOtherCountriesComeFromTheHolidayApi() throws Exception {
		HolidayPackagePageSitemap sitemap = new HolidayPackagePageSitemap();
		// For SINGAPORE the items come from the holiday API host, and the test expects no URL that
		// mentions dubai.
		sitemap.generateSitemap(false, 1, new Date(), new StringBuffer(), Country.SINGAPORE);
		String urls = "";
		for (SitemapItem item : sitemap.getSitemapItems()) {
			urls += item.getUrl() + " ";
		}
		assertTrue(urls, urls.contains("https://sg.orbita.example/holidays/bali-river-cruise-401 "));
		assertTrue(urls, urls.contains("https://sg.orbita.example/holidays/kerala-backwaters-102 "));
		assertTrue(urls, !urls.contains("dubai"));
	}

	@Test
	public void anUnknownCountryAnswersError() throws Exception {
		// An unknown country name answers error instead of done.
		assertEquals("error", new String(get("/?action1=SITEMAP&country=ATLANTIS").body()));
	}

	@Test
	public void anAmpersandInAnItemUrlIsEscaped() {
		String xml = new XMLSitemapGenerator().getSitemapXML(List.of(new SitemapItem(null, "https://in.orbita.example/hotels?city=ooty&stars=5", SitemapChangeFrequency.DAILY, 1.0)));
		// A raw ampersand is not valid in XML text, so inside loc it has to appear as &amp;.
		assertTrue(xml, xml.contains("<loc>https://in.orbita.example/hotels?city=ooty&amp;stars=5</loc>"));
	}

	@Test(expected = DAOException.class)
	public void aFailedHotelQueryFailsTheHotelSitemap() throws Exception {
		// Reflection reaches the private s_resources Properties so that JDBC_URL can point at port
		// 1 on localhost, where nothing answers. The finally block restores it so later tests
		// connect again.
		java.lang.reflect.Field field = Resources.class.getDeclaredField("s_resources");
		field.setAccessible(true);
		Properties resources = (Properties) field.get(null);
		String jdbcUrl = resources.getProperty("JDBC_URL");
		resources.setProperty("JDBC_URL", "jdbc:postgresql://127.0.0.1:1/travel"); // the database is down
		try {
			// The connection failure is expected to surface as a DAOException rather than as an
			// empty sitemap.
			new HotelPageSitemap().generateSitemap(false, 1, new Date(), new StringBuffer(), Country.SINGAPORE);
		} finally {
			resources.setProperty("JDBC_URL", jdbcUrl);
		}
	}
}
