package com.pelvevan.database.util;

import com.pelvevan.databases.hibernate.util.HibernateSessionDispenser;

import java.util.List;

public class DatabaseCommunicator {

    public static void sendThresholdMail(String msg) {

    }

    public static void sendMaliciousSessionMail(List<HibernateSessionDispenser.SessionData> sessionData) {

    }
}
