package com.pelvevan.databases.hibernate.util;

import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.DatabaseCommunicator;
import com.pelvevan.database.util.HibernateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Builder;
import lombok.Getter;

import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks open Hibernate sessions and closes any still open after about ten minutes. Callers only
 * enqueue SessionData; one background thread owns all map updates.
 */
public class HibernateSessionDispenser {

    /**
     * 1000 * 60 * 15 = 900,000 ms. This is both the first delay and the period of the timer.
     */
    private static final long TIMER_DELAY_IN_MILLIS = 1000L * 60 * 15;

    // Threshold configuration
    private static final int ACTIVE_SESSION_THRESHOLD = 10;
    private static final int SESSION_QUEUE_THRESHOLD = 1000;

    /**
     * Records whether the queue was full on the last add, so each crossing of the threshold sends
     * only one mail.
     */
    private static final AtomicReference<Boolean> hasSessionReachedThreshold = new AtomicReference<>();

    private static BlockingQueue<SessionData> sessionDataQueue;

    private static Thread sessionDataProcessingThread;

    private static Map<Session, SessionData> sessionMap;

    private static Timer sessionDispenserTimer;

    private static final Logger logger = LoggerFactory
            .getLogger(HibernateSessionDispenser.class);

    /**
     * Only the timer thread fills and clears this, so each run mails its own list.
     */
    private static ThreadLocal<List<SessionData>> maliciousSessionData;

    /**
     * Initialize all members references and threads.
     */
    public static void initialize() {

        // A re-initialize first disables the current state. The interrupted thread retries take()
        // on the static field and so may continue on the new queue.
        // startStoreQueueProcessingThread then starts no second thread.
        Optional.ofNullable(sessionDataQueue).ifPresent(
                (tempSessionDataQueue) -> disable());

        sessionDataQueue = new LinkedBlockingQueue<>();
        sessionMap = new ConcurrentHashMap<>();

        if (!Objects.isNull(sessionDispenserTimer)) {
            sessionDispenserTimer.cancel();
        }

        sessionDispenserTimer = new Timer();

        maliciousSessionData = new ThreadLocal<List<SessionData>>();

        // start the processing thread and the timer
        startStoreQueueProcessingThread();
        startSessionDispenser();

        hasSessionReachedThreshold.set(false);
    }

    /**
     * Drops the queue and the session map, interrupts the processing thread
     * and cancels the timer.
     **/
    public static void disable() {

        // Nulling the queue first makes addToSessionQueue drop new data. It also makes the
        // processing thread's next take() throw, which ends that thread.
        sessionDataQueue = null;

        try {
            Optional.ofNullable(sessionDataProcessingThread).ifPresent(
                    (tempSessionDataProcessingThread) -> tempSessionDataProcessingThread
                            .interrupt());
        } catch (SecurityException securityException) {
            logger.error("Error while disabling processing threads",
                    securityException);
        }

        sessionMap = null;

        Optional.ofNullable(sessionDispenserTimer).ifPresent(
                (tempSessionDispenserTimer) -> tempSessionDispenserTimer.cancel());

        maliciousSessionData = null;
    }

    /**
     * Every 15 minutes closes the hibernate sessions in the map which are
     * older than 10 minutes and sends a mail with their data.
     */

    private static void startSessionDispenser() {

        sessionDispenserTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // The map is null after disable(), since Timer.cancel() lets a running task
                // finish.
                Optional.ofNullable(sessionMap).ifPresent(
                        (tempSessionMap) -> {
                            tempSessionMap.forEach((key, value) -> {

                                // minutesBetween counts whole minutes, so a session must be at
                                // least 11 minutes old. With checks every 15 minutes, a session
                                // can stay open for up to about 26 minutes.
                                if (Minutes.minutesBetween(
                                        value.getGenerationTime(),
                                        new DateTime()).isGreaterThan(
                                        Minutes.minutes(10))) {

                                    // The entry stays in the map. Only a queued SessionData with
                                    // remove set takes it out.
                                    addMaliciousSessionData(value);
                                    closeExistingSession(value);
                                }
                            });

                            logMaliciousData();
                        });
            }
        }, TIMER_DELAY_IN_MILLIS, TIMER_DELAY_IN_MILLIS);

    }

    /**
     * Adds the session in a thread local malicious session list
     */
    private static void addMaliciousSessionData(SessionData sessionData) {

        // Created lazily, so a run with no old sessions sends no mail.
        if (Objects.isNull(maliciousSessionData.get())) {
            maliciousSessionData.set(new ArrayList<SessionData>());
        }

        maliciousSessionData.get().add(sessionData);
    }

    /**
     * Mails the data of all the sessions which are running more than their
     * allocated time from the thread local malicious session data list and
     * removes it
     */
    private static void logMaliciousData() {

        if (Objects.nonNull(maliciousSessionData.get())) {

            DatabaseCommunicator.sendMaliciousSessionMail(maliciousSessionData
                    .get());

            // Clears the list so the next run starts empty.
            maliciousSessionData.remove();
        }
    }

    /**
     * Closes the session together with its transaction
     * 
     */
    private static void closeExistingSession(SessionData sessionData) {

        HibernateUtil.closeExistingSessions(sessionData.getDatabaseType(),
                sessionData.getSession(), sessionData.getTransaction());

    }

    /**
     * If the queue is not null adds the session to it
     */
    public static void addToSessionQueue(SessionData sessionData) {

        Optional.ofNullable(sessionDataQueue).ifPresent(
                (queue) -> processAndAddToQueue(sessionData));
    }

    private static void processAndAddToQueue(SessionData sessionData) {

        // Once the queue holds 1000 items, new data, including remove markers, is dropped until
        // the thread drains it. Size check and add are separate steps, so concurrent callers may
        // push it slightly past 1000.
        if (sessionDataQueue.size() >= SESSION_QUEUE_THRESHOLD) {

            // Mails only on the transition to full.
            if (!hasSessionReachedThreshold.get()) {
                DatabaseCommunicator
                        .sendThresholdMail("Hibernate session queue has reached threshold at "
                                + Calendar.getInstance().getTime());
            }

            hasSessionReachedThreshold.set(true);
            return;

        } else if (hasSessionReachedThreshold.get()) {

            // Mails once, on the first add after the queue falls below 1000.
            DatabaseCommunicator
                    .sendThresholdMail("Hibernate session queue has decreased below threshold at"
                            + Calendar.getInstance().getTime());

        }

        hasSessionReachedThreshold.set(false);
        sessionDataQueue.add(sessionData);
    }

    /**
     * Starts a thread </br>
     * 
     * If the thread is already running does nothing.
     * 
     * It runs processStoreSessionInputQueue().
     */
    private static void startStoreQueueProcessingThread() {

        if (getStoreQueueProcessingThreadStatus()) {
            return;
        }

        sessionDataProcessingThread = new Thread(new Runnable() {

            @Override
            public void run() {
                processStoreSessionInputQueue();
            }
        });

        sessionDataProcessingThread.start();
    }

    private static boolean getStoreQueueProcessingThreadStatus() {

        return sessionDataProcessingThread != null
                && sessionDataProcessingThread.isAlive();
    }

    /**
     * Takes the session data from the queue and adds it to the session map,
     * or removes its session from the map if it is marked for removal.
     */
    protected static void processStoreSessionInputQueue() {

        SessionData sessionData = null;

        while (true) {

            try {
                // Blocks until data arrives. An interrupt only retries.
                sessionData = sessionDataQueue.take();
            } catch (InterruptedException e) {
                continue;
            } catch (Exception e) {
                // Reached when disable() has nulled the queue; ends the thread.
                return; // disabled: no queue
            }

            try {

                if (Objects.nonNull(sessionData.getSession())) {

                    if (sessionData.remove) {
                        sessionMap.remove(sessionData.getSession());
                        continue;
                    }

                    // putIfAbsent keeps the first registration, so the age check uses the earliest
                    // generation time.
                    sessionMap.putIfAbsent(sessionData.getSession(),
                            sessionData);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Lombok generates the builder and getters. The remove flag is read directly as a field.
     */
    @Builder
    @Getter
    public static class SessionData {

        private Session session;

        private Transaction transaction;

        private DatabaseType databaseType;

        private DateTime generationTime;

        // whether the session is to be removed from the map.
        private boolean remove;

        private StackTraceElement[] stackTrace;
    }
}
