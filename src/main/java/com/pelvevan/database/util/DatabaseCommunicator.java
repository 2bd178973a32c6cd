/*
 * Sends alert mails about Hibernate sessions through SystemAlertHandler. One method sends a plain
 * threshold message. The other sends a report that lists each given session's database type and
 * open time, followed by the stack trace captured when it was opened.
 */
package com.pelvevan.database.util;

import com.allavan.accounts.content.MailType;
import com.allavan.accounts.util.SystemAlertHandler;
import com.allavan.data.constants.EmailConstants;
import com.pelvevan.databases.hibernate.util.HibernateSessionDispenser;

import java.util.List;

public class DatabaseCommunicator {

    public static void sendThresholdMail(String msg) {
        SystemAlertHandler.sendAlert(EmailConstants.ALERT, MailType.HIBERNATE_SESSION_THRESHOLD.name(), msg);
    }

    public static void sendMaliciousSessionMail(List<HibernateSessionDispenser.SessionData> sessionData) {
        StringBuilder body = new StringBuilder();
        for (HibernateSessionDispenser.SessionData data : sessionData) {
            body.append(data.getDatabaseType()).append(" session opened at ").append(data.getGenerationTime()).append('\n');
            // A session recorded without a stack trace contributes only its header line.
            if (data.getStackTrace() != null) {
                for (StackTraceElement element : data.getStackTrace()) {
                    body.append("\tat ").append(element).append('\n');
                }
            }
        }
        // The subject carries the list size, so two sessions give "HIBERNATE_MALLICIOUS_SESSION: 2
        // sessions".
        SystemAlertHandler.sendAlert(EmailConstants.ALERT,
                MailType.HIBERNATE_MALLICIOUS_SESSION.name() + ": " + sessionData.size() + " sessions", body.toString());
    }
}
