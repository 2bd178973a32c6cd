/*
 * Starts the portal when the web application is deployed and stops its background work at
 * shutdown. The container calls contextInitialized, which sets up request handling, caches,
 * Hibernate, cookie and corporate settings, currency rates, airports, carriers and marketplace
 * locations, then schedules the image copy task. contextDestroyed cancels that task and disables
 * the Hibernate session dispenser.
 */
package com.allavan.b2c.ui.request;

import com.allavan.b2c.util.CookieUtility;
import com.allavan.b2c.util.CorporateProperties;
import com.allavan.b2c.util.ImageCopyScheduler;
import com.allavan.currency.CurrencyConverter;
import com.allavan.currency.OpenExchangeCurrencyConversionTableManager;
import com.allavan.gds.data.Airport;
import com.allavan.gds.data.Carrier;
import com.allavan.marketplace.loaction.MarketPlaceCity;
import com.allavan.marketplace.loaction.MarketPlaceState;
import com.allavan.redis.CacheFactory;
import com.pelvevan.databases.hibernate.util.HibernateSessionDispenser;
import com.pelvevan.initialize.currency.LoadCurrencyConversionMap;

import java.util.Timer;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts, once, the parts of the portal that nothing else starts.
 */
public class PortalInitializer implements ServletContextListener {

	private static final Logger s_logger = LoggerFactory.getLogger(PortalInitializer.class);

	/**
	 * A daemon timer, so its thread does not keep the JVM running if contextDestroyed is never
	 * called.
	 */
	private final Timer imageCopyTimer = new Timer(true);

	@Override
	public void contextInitialized(ServletContextEvent event) {
		s_logger.info("Starting the portal");
		try {
			AbstractRequest.initialize();
			CacheFactory.init();
			HibernateSessionDispenser.initialize();
			CookieUtility.initialize();
			CorporateProperties.initialize();
			OpenExchangeCurrencyConversionTableManager.initialize();
			new LoadCurrencyConversionMap().init();
			CurrencyConverter.loadSellingRates();
			Airport.initialize();
			Carrier.initialize();
			MarketPlaceState.initialize();
			MarketPlaceCity.initialize();
			imageCopyTimer.schedule(new ImageCopyScheduler(), ImageCopyScheduler.getStartTime(), ImageCopyScheduler.DELAY);
		} catch (Exception e) {
			// Any failure aborts start-up. Wrapping it in an unchecked exception lets it leave
			// contextInitialized, and the timer is scheduled only when every earlier step has
			// succeeded.
			throw new IllegalStateException("The portal could not start", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		imageCopyTimer.cancel();
		HibernateSessionDispenser.disable();
	}
}
