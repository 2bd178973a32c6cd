/*
 * Looks up an IP address in a GeoIP database and returns its location as lowercase text fields.
 * The lookup service is opened once, when the class loads, from a configured path and shared by
 * all callers. ip2Location always returns a map with all six keys, each set to an empty string
 * unless the lookup yields a non-empty value for it. cleanup closes the shared service.
 */
package com.allavan.accounts;

import com.allavan.b2c.data.Resources;
import com.allavan.gds.util.StringUtility;
import com.maxmind.geoip.Location;
import com.maxmind.geoip.LookupService;
import com.maxmind.geoip.regionName;

import java.util.HashMap;
import java.util.Optional;

import org.apache.log4j.Category;

/**
 * this class is used to get the country code , region, country, state, city, postalcode from a given IP 
 */
public class GeoData {
	public static final Category s_logger = Category.getInstance (GeoData.class);
	
	/**
	 * This stays null if opening the database fails, and then ip2Location returns only the empty
	 * defaults.
	 */
	private static LookupService cl = null;
	
    /**
     * These are the map keys used by ip2Location; they are not final, so reassigning one changes
     * the keys of maps built later.
     */
    public static String COUNTRY_CODE = "countryCode";
    public static String POSTAL_CODE = "postalCode";
    public static String REGION = "region";
    public static String COUNTRY = "country";
    public static String CITY = "city";
    public static String STATE = "state";
    
	static {
        try {
			// Memory cache mode loads the database into memory at class load, so each lookup does
			// not read the file again.
			cl = new LookupService (Resources.getCleanValue("GEO_DATA_LOCATION"),LookupService.GEOIP_MEMORY_CACHE);
		} catch (Exception e) {
			s_logger.error("File not found ", e);
		}
    }

    public static HashMap<String,String> ip2Location (String ip)
 {
        Optional<LookupService> opLookup= null;
        Optional<Location> opLocation = null;
        Location l=null;
        
        HashMap<String,String> locationData = new HashMap<String,String>();
        // Pre-filling every key with an empty string lets callers read any field without null
        // checks, even for an unknown IP or a failed lookup.
        locationData.put(COUNTRY_CODE,"");
        locationData.put(POSTAL_CODE,"");
        locationData.put(REGION,"");
        locationData.put(COUNTRY,"");
        locationData.put(STATE,"");
        locationData.put(CITY,"");
        try 
        {
            opLookup =  Optional.ofNullable(cl) ;
            if(opLookup.isPresent())
            {
                // getLocation may return null for an address it does not know; the assignment
                // keeps l for the field reads below.
                opLocation = Optional.ofNullable(l= cl.getLocation(ip));
                if(opLocation.isPresent())
                {
                    if (!StringUtility.isNullOrEmpty(l.countryCode)) 
                    {
                        locationData.put(COUNTRY_CODE, l.countryCode.toLowerCase());
                    }
                    if (!StringUtility.isNullOrEmpty(l.countryName)) 
                    {
                        locationData.put(COUNTRY, l.countryName.toLowerCase());
                    }
                    if (!StringUtility.isNullOrEmpty(l.region)) 
                    {
                        locationData.put(REGION, l.region.toLowerCase());
                    }
                    // The state name comes from the country and region codes together, so it is
                    // looked up only when both are non-empty.
                    if (!StringUtility.isNullOrEmpty(l.countryCode) && !StringUtility.isNullOrEmpty(l.region)) 
                    {
                        String state = regionName.regionNameByCode(l.countryCode, l.region);
                        if (!StringUtility.isNullOrEmpty(state))
                        {
                            locationData.put(STATE, state.toLowerCase());
                        }
                    }
                    if (!StringUtility.isNullOrEmpty(l.city))
                    {
                        locationData.put(CITY, l.city.toLowerCase());
                    }
                    if (!StringUtility.isNullOrEmpty(l.postalCode))
                    {
                        locationData.put(POSTAL_CODE, l.postalCode.toLowerCase());
                    }
                }
            }
                
		}catch(Exception e)
        {
			// A failure part way through keeps the fields set before it and leaves the rest empty.
			s_logger.error("GeoData failed for IP:"+ip, e);	
		}
        return locationData;
    }
    
    /**
     * cleanup any of the file handles are open.
     */
    public static void cleanup()
    {
        try
        {
            // If the service never opened, cl is null and the resulting exception is caught and
            // ignored like any close failure.
            cl.close();
        }
        catch (Exception e)
        {
            // close failures are ignored
        }
    }
}
