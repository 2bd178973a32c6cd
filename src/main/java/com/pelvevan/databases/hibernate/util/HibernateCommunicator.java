/*
 * Forwards session and threshold notifications to DatabaseCommunicator, adding no logic of its
 * own.
 */
package com.pelvevan.databases.hibernate.util;

import com.pelvevan.database.util.DatabaseCommunicator;

import java.util.List;

public class HibernateCommunicator {

    /**
     * The list is passed through exactly as received, without copying or filtering.
     */
    public static void sendMaliciousSessionMail(
            List<HibernateSessionDispenser.SessionData> maliciousSessionData) {
        DatabaseCommunicator.sendMaliciousSessionMail(maliciousSessionData);

    }

    public static void sendThresholdMail(String thresholdMessage) {
        DatabaseCommunicator.sendThresholdMail(thresholdMessage);

    }
}
