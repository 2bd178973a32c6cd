/*
 * Exercises search page storage and one-time-password queries against the B2C database through
 * Hibernate. Each instance builds a token from the nanosecond clock and puts it into every search
 * text, city and OTP user identifier it writes, so cleanUp deletes exactly those rows. cleanUp
 * also resets the hotel DAO factory's database type, commits, and closes all sessions, so no state
 * carries into the next test.
 */
package com.allavan.b2c.search.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.allavan.accounts.database.dao.hibernate.HotelDBHibernateDAOFactory;
import com.allavan.b2c.constants.OfferPageStatus;
import com.allavan.b2c.constants.SearchPageSubType;
import com.allavan.b2c.constants.SearchPageType;
import com.allavan.b2c.constants.ViaProductType;
import com.allavan.b2c.search.page.blocks.HTMLPageBlock;
import com.allavan.b2c.search.page.blocks.PageBlockType;
import com.allavan.b2c.secondary.database.dao.hibernate.OneTimePasswordDAO;
import com.allavan.b2c.secondary.database.model.OneTimePassword;
import com.allavan.b2c.secondary.database.model.SearchPage;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.DAOUtil;
import com.pelvevan.database.util.HibernateDAOFactory;
import com.pelvevan.database.util.HibernateUtil;
import com.pelvevan.uapi.login.OTPType;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

public class SearchPageAndOtpTest {
	/**
	 * Base 36 of the nanosecond clock behind a t4 prefix; for example, a clock value of 35 gives
	 * t4z.
	 */
	private final String tok = "t4" + Long.toString(System.nanoTime(), 36);
	/**
	 * Masking with 0x3fffffff keeps the low 30 bits, so the cast always gives a non-negative int
	 * below 2^30.
	 */
	private final int userId = (int) (System.nanoTime() & 0x3fffffff);

	@After
	public void cleanUp() throws Exception {
		// Undoes the HOTEL setting that searchPagesAddedAndFound makes at its end.
		HotelDBHibernateDAOFactory.setDatabaseType(null);
		DAOUtil.updateBySQL(DatabaseType.B2C, "delete from searchpage where searchtext like '%" + tok + "%'");
		DAOUtil.updateBySQL(DatabaseType.B2C, "delete from onetimepassword where useridentifier = '" + tok + "'");
		DAOUtil.commitAll();
		HibernateUtil.closeAllSessions();
	}

	@Test
	public void searchPagesAddedAndFound() throws Exception {
		String text = "Hotels in " + tok;
		SearchPage offer = SearchPageManager.addUpdateSearchPage(SearchPageType.OFFER, ViaProductType.HOTEL, text, true, true, false, true);
		// Adding the same type, product and text a second time has to return the first page's id.
		// The text lookup below is expected to match even in upper case.
		SearchPage again = SearchPageManager.addUpdateSearchPage(SearchPageType.OFFER, ViaProductType.HOTEL, text, true, true, false, true);
		assertEquals(offer.getId(), again.getId());
		assertEquals(offer.getId(), SearchPageManager.getSearchPageForText(SearchPageType.OFFER, ViaProductType.HOTEL, text.toUpperCase()).getId());

		SearchPage cityPage = new SearchPage();
		cityPage.setSearchText("Stay " + tok);
		cityPage.setCity(tok);
		// Page blocks are stored as JSON: here one HTML block whose single parameter is the markup
		// read back below.
		cityPage.setPageBlockJSON("[{\"blockType\":\"HTML\",\"blockParams\":[\"<b>" + tok + "</b>\"]}]");
		assertNotNull(SearchPageManager.addSearchPage(ViaProductType.HOTEL, cityPage, null, true));
		// Closing the sessions makes the next lookup read from the database rather than from
		// objects still held by an open session.
		HibernateUtil.closeAllSessions();
		SearchPage found = SearchPageManager.getSearchPageByCity(tok, ViaProductType.HOTEL);
		assertEquals("<b>" + tok + "</b>", ((HTMLPageBlock) found.getPageComponents().getPageBlock(PageBlockType.HTML)).getHtmlValue());
		assertEquals(2, SearchPageManager.getSearchPagesByCityName(tok, ViaProductType.HOTEL).size());

		// setDatabaseType switches the database that the search page DAO works on; cleanUp sets it
		// back to null.
		HotelDBHibernateDAOFactory.setDatabaseType(DatabaseType.HOTEL);
		assertEquals(DatabaseType.HOTEL, HotelDBHibernateDAOFactory.getSearchPageDAO().getDatabaseType());
	}

	@Test
	public void aClonedPageKeepsAllItsFields() {
		SearchPage page = new SearchPage();
		page.setId(7L);
		page.setPageType(SearchPageType.OFFER);
		page.setCountry(Country.SINGAPORE);
		page.setSubType(SearchPageSubType.HOTEL);
		page.setTags("beach");
		page.setValidForRoleList("RESELLER");
		page.setOfferPageStatus(OfferPageStatus.ACTIVE);
		SearchPage clone = page.clonePage();
		assertEquals(SearchPageType.OFFER, clone.getPageType());
		assertEquals(Country.SINGAPORE, clone.getCountry());
		assertEquals(SearchPageSubType.HOTEL, clone.getSubType());
		assertEquals("beach", clone.getTags());
		assertEquals("RESELLER", clone.getValidForRoleList());
		assertEquals(OfferPageStatus.ACTIVE, clone.getOfferPageStatus());
	}

	/**
	 * Stores a LOGIN code for this instance's user, generated minutesAgo minutes before now. The
	 * minutes are multiplied by 60000L, so the product is computed as a long.
	 */
	private void otp(String code, int minutesAgo, boolean used) throws Exception {
		OneTimePassword otp = new OneTimePassword();
		otp.setOtp(code);
		otp.setUserId(userId);
		otp.setUserIdentifier(tok);
		otp.setType(OTPType.LOGIN);
		otp.setUsed(used);
		otp.setGenerationDate(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
		((OneTimePasswordDAO) HibernateDAOFactory.getDAO(OneTimePasswordDAO.class)).create(otp);
	}

	@Test
	public void otpHistory() throws Exception {
		// Codes made 2880 minutes (two days), one minute and zero minutes ago; only 333 is marked
		// used.
		otp("111", 2 * 24 * 60, false);
		otp("222", 1, false);
		otp("333", 0, true);
		DAOUtil.commitAll();
		OneTimePasswordDAO dao = (OneTimePasswordDAO) HibernateDAOFactory.getDAO(OneTimePasswordDAO.class);
		// With 3 all three codes count. With 1 the two-day-old code drops out, leaving 2, which
		// fits a window counted in days.
		assertEquals(3, dao.getNumberOfRecentOTPSent(userId, 3));
		assertEquals(2, dao.getNumberOfRecentMobileOTPSent(tok, 1));
		// The latest code overall is the used 333; the latest unused lookup skips it and returns
		// 222.
		assertEquals("333", dao.getLatestOTP(tok, OTPType.LOGIN).getOtp());
		assertEquals("222", dao.getLatestUnusedOTP(tok, OTPType.LOGIN).getOtp());
	}
}
