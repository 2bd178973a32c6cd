/*
 * Checks lookups of holiday enum constants by display name or alias, and that these lookups work
 * whichever class initialises first. loadInFreshClasses gives each call a new class loader holding
 * only the enum classes and the commons-lang classes. That lets each call control initialisation
 * order, instead of whichever test first touched the enums in this JVM fixing it.
 */
package com.allavan.b2c.holiday.data;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class EnumAliasesTest {

	/** Loads a fresh copy of the holiday enums, initialises {@code first}, then looks {@code text} up in {@code type}. */
	private static String loadInFreshClasses(String first, String type, String text) throws Exception {
		// The code-source locations of the enums and of StringUtils. With the platform loader as
		// parent, the copies already loaded by the application loader cannot be reached.
		URL[] urls = { PackageTag.class.getProtectionDomain().getCodeSource().getLocation(),
				StringUtils.class.getProtectionDomain().getCodeSource().getLocation() };
		try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
			String pkg = PackageTag.class.getPackage().getName() + ".";
			// Class.forName with true runs the static initialiser of first before type is touched,
			// which sets the order under test.
			Class.forName(pkg + first, true, loader);
			Object found = Class.forName(pkg + type, true, loader).getMethod("load", String.class, boolean.class)
					.invoke(null, text, true);
			// The result is compared by its string form, because constants from the fresh loader
			// are different objects from this class's own constants.
			return String.valueOf(found);
		}
	}

	@Test
	public void tagsAreFoundByDisplayNameOrAlias() {
		assertEquals(PackageTag.RIVER_CRUISE, PackageTag.load("River Cruise", false));
		assertEquals(PackageTag.WILDLIFE, PackageTag.load("animals"));
	}

	@Test
	public void themesAndPurposesSeeTheTagAliasesWhicheverLoadsFirst() throws Exception {
		assertEquals("HONEYMOON", loadInFreshClasses("PackageTag", "HolidayPurposeType", "Honey moon"));
		assertEquals("BEACH", loadInFreshClasses("HolidayThemeType", "HolidayThemeType", "Beaches"));
	}
}
