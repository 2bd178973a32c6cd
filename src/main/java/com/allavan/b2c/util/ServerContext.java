/*
 * Decides which server cluster the running process belongs to by comparing a cluster name read
 * from SystemProperties with the names held by the ClusterName constants. Each static check reads
 * that name again on every call and asks one constant to compare it, ignoring case.
 */
package com.allavan.b2c.util;

public class ServerContext
{

	public enum ClusterName
	{
		LOCALHOST("LOCALHOST"),
		FLIGHT_API("FLIGHT-API"),
		ADMIN("ADMIN"),
		FLIGHTRAJA("FLIGHTRAJA"),
		TRAVELLINK("TRAVELLINK"),
		MARKETPLACE("MARKETPLACE"),
		VIA_CARDS("VIA-CARDS"),
		WEBSERVICES("WEBSERVICES"),
		VIA_STAY("VIA-STAY"),
		CORPVIA("CORPVIA");

		/**
		 * The constructor overwrites this for every constant, so no constant keeps the "localhost"
		 * start value; setDbName changes it for every user of that constant in the JVM.
		 */
		private String m_dbName = "localhost";

		private ClusterName(String dbName)
		{
			m_dbName = dbName;
		}

		public String getDbName()
		{
			return m_dbName;
		}

		public void setDbName(String dbName)
		{
			m_dbName = dbName;
		}

		/**
		 * Both sides are upper-cased before comparing, so "flight-api" matches FLIGHT_API; a null
		 * argument throws NullPointerException.
		 */
		public boolean isSameCluser(String serverClusterName)
		{
			return m_dbName.toUpperCase().equals(serverClusterName.toUpperCase());
		}
	}

	/**
	 * True only when none of these eight checks match; CORPVIA and LOCALHOST are not among them,
	 * so a server in either of those clusters also gets true.
	 */
	public static boolean isEnabledALL()
	{
		return !isFRServer() && !isTLServer() && !isAPIServer() && !isAdminServer() && !isMPServer() && !isViaCardsServer() && !isWebservicesServer() && !isViaStayServer();
	}

	public static boolean isFRServer()
	{
		return ClusterName.FLIGHTRAJA.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isTLServer()
	{
		return ClusterName.TRAVELLINK.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isAPIServer()
	{
		return ClusterName.FLIGHT_API.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isAdminServer()
	{
		return ClusterName.ADMIN.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isMPServer()
	{
		return ClusterName.MARKETPLACE.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isViaCardsServer()
	{
		return ClusterName.VIA_CARDS.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isWebservicesServer()
	{
		return ClusterName.WEBSERVICES.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isViaStayServer()
	{
		return ClusterName.VIA_STAY.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isCorpViaServer()
	{
		return ClusterName.CORPVIA.isSameCluser(SystemProperties.getServerClusterName());
	}

	public static boolean isTestServer()
	{
		return ClusterName.LOCALHOST.isSameCluser(SystemProperties.getServerClusterName());
	}
}
