/*
 * Loads the FCM user id and numbered partner URL pairs from corporate.properties on the classpath
 * into static fields. initialize must run before the getters return loaded values; until then
 * getFcmUserId gives the default 138 and getUrlMap is empty.
 */
package com.allavan.b2c.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CorporateProperties {

  private static String PROP_FCM_USER_ID = "FCM_USER_ID";
  private static String PROP_PARTNER = "PARTNER";
  private static String PROP_PARTNER_HTTP_URL = "PARTNER_HTTP_URL";
  private static String PROP_PARTNER_HTTPS_URL = "PARTNER_HTTPS_URL";

  public static int FCM_USER_ID = 138;
  private static final String CORPORATE_PROPERTIES = "corporate.properties";
  private static final Logger s_logger = LoggerFactory.getLogger(CorporateProperties.class);
  /**
   * Maps each partner id to its URLs; initialize fills it and getUrlMap returns this same map.
   */
  private static HashMap<Integer, CorporateHostedURL> urlMap = new HashMap<Integer, CorporateProperties.CorporateHostedURL>();

  public static void initialize() {

    InputStream is = null;
    try {
      is = CorporateProperties.class.getClassLoader().getResourceAsStream(CORPORATE_PROPERTIES);


      Properties prop = new Properties();
      // A missing resource makes load fail on the null stream; like every failure here, it is
      // logged, and the static values keep whatever was set before it.
      prop.load(is);
      // Parsed before the partner loop, so a missing or non-numeric FCM_USER_ID means no partners
      // are loaded.
      FCM_USER_ID = Integer.parseInt(prop.getProperty(PROP_FCM_USER_ID));

      // Indexes start at 1 and stop at the first gap, e.g. with PARTNER1, PARTNER2 and PARTNER4
      // only the first two load; a repeated partner id keeps the later entry.
      for (int i = 1; prop.getProperty(PROP_PARTNER + i) != null; i++) {
        CorporateHostedURL urlObj = new CorporateHostedURL();
        int partnerId = Integer.parseInt(prop.getProperty(PROP_PARTNER + i));
        urlObj.setPartnerId(partnerId);
        urlObj.setHttpURL((prop.getProperty(PROP_PARTNER_HTTP_URL + i)));
        urlObj.setHttpsURL((prop.getProperty(PROP_PARTNER_HTTPS_URL + i)));
        urlMap.put(partnerId, urlObj);
      }
    } catch (Exception e) {
      s_logger.error("Error occurred in initializing corporate properties.", e);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {}
      }
    }
  }


  public static class CorporateHostedURL {
    private int m_partnerId;
    private String m_httpURL;
    private String m_httpsURL;
    public int getPartnerId() {
      return m_partnerId;
    }
    public void setPartnerId(int id) {
      m_partnerId = id;
    }
    public String getHttpURL() {
      return m_httpURL;
    }
    public void setHttpURL(String m_httpurl) {
      this.m_httpURL = m_httpurl;
    }
    public String getHttpsURL() {
      return m_httpsURL;
    }
    public void setHttpsURL(String m_httpsurl) {
      this.m_httpsURL = m_httpsurl;
    }

  }

  public static int getFcmUserId() {
    return FCM_USER_ID;
  }


  public static void setFcmUserId(int fcm_user_id) {
    FCM_USER_ID = fcm_user_id;
  }


  public static HashMap<Integer, CorporateHostedURL> getUrlMap() {
    return urlMap;
  }

}
