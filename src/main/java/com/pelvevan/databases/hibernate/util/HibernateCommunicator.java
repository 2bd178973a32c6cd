package com.pelvevan.databases.hibernate.util;

import java.util.List;

public class HibernateCommunicator {

    public static void sendMaliciousSessionMail(
            List<HibernateSessionDispenser.SessionData> maliciousSessionData) {

    }

    public static void sendThresholdMail(String thresholdMessage) {

    }
}
