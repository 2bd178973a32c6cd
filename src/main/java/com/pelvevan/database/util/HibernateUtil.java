/*
 * Builds a session factory when the class loads, for each database type that names a Hibernate
 * config file. It then manages one session and one transaction per database type for each thread.
 * getSession returns the thread's open session, or the factory's current session when the
 * thread-context flag is on. beginTransaction records the session with HibernateSessionDispenser
 * for auditing and stores the transaction. Commit, rollback and close clear those per-thread
 * slots. Sessions opened here are counted in each type's DBHibernateConfig. All of this state is
 * thread-local, so a session must be committed or closed on the thread that opened it.
 */
package com.pelvevan.database.util;

import com.allavan.accounts.database.dao.hibernate.AccountsHibernateDAOFactory;
import com.allavan.accounts.util.DatabaseUtil;
import com.allavan.b2c.data.Resources;
import com.allavan.b2c.secondary.database.dao.hibernate.SecondaryDBHibernateDAOFactory;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.databases.hibernate.util.HibernateSessionDispenser;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.Configuration;
import org.hibernate.classic.Session;
import org.hibernate.exception.ConstraintViolationException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HibernateUtil {

    private static final Logger logger_ = LoggerFactory.getLogger(HibernateUtil.class.getName());

    /**
     * Filled only by the static block and read afterwards. A type whose configuration failed has
     * no entry, so the getters return null for it.
     */
    private static final Map<DatabaseType, DBHibernateConfig> hbConfigMap = new HashMap<>();

    /**
     * When a session is closed, its slot is set to null rather than removed, so closeAllSessions
     * still visits that type.
     */
    private static final ThreadLocal<Map<DatabaseType, Session>> threadSession = new ThreadLocal<>();

    private static final ThreadLocal<Map<DatabaseType, Transaction>> threadTransaction = new ThreadLocal<>();

    static {
        // A failure for one type is logged and skipped so the remaining types still load.
        for (DatabaseType databaseType : DatabaseType.values()) // Instantiate all databases here.
        {
            if (databaseType.getHibernateConfigFile() == null) { // skip database types without a hibernate config file
                continue;
            }
            try {
                AnnotationConfiguration configuration = new AnnotationConfiguration();
                configuration.configure(databaseType.getHibernateConfigFile());
                // With thread context, the factory's getCurrentSession binds sessions to the
                // calling thread. getSession relies on this through ViaHibernateHelper when the
                // same flag is set.
                if(Resources.getBoolean("IS_HIBERNATE_CONTEXT_THREAD")) {
                    configuration.setProperty("hibernate.current_session_context_class", "thread");
                }
                SessionFactory sessionFactory = configuration.buildSessionFactory();
                DBHibernateConfig dbHibernateConfig = new DBHibernateConfig(databaseType, sessionFactory, configuration);

                hbConfigMap.put(databaseType, dbHibernateConfig);
            } catch (Throwable e) {
                logger_.error("", e);
            }
        }
    }

    public static Configuration getConfiguration(DatabaseType databaseType) {
        DBHibernateConfig dbHibernateConfig = hbConfigMap.get(databaseType);
        return dbHibernateConfig != null ? dbHibernateConfig.getConfiguration() : null;
    }

    public static SessionFactory getSessionFactory(DatabaseType databaseType) {
        DBHibernateConfig dbHibernateConfig = hbConfigMap.get(databaseType);
        return dbHibernateConfig != null ? dbHibernateConfig.getSessionFactory() : null;
    }

    /**
     * Returns null both when the thread has no map yet and when no session is stored for the type.
     */
    private static Session getSessionInThread(DatabaseType databaseType) {
        Map<DatabaseType, Session> sessionMap = threadSession.get();

        if (sessionMap != null) {
            return sessionMap.get(databaseType);
        }
        return null;
    }

    /**
     * A null session is stored as a value; closing paths use this to empty the slot while keeping
     * the key.
     */
    private static void setSessionInThread(DatabaseType databaseType, Session session) {
        Map<DatabaseType, Session> sessionMap = threadSession.get();
        if (sessionMap == null) {
            sessionMap = new HashMap<>();
        }

        sessionMap.put(databaseType, session);
        threadSession.set(sessionMap);
    }


    private static Transaction getTransactionInThread(DatabaseType databaseType) {
        Map<DatabaseType, Transaction> transactionMap = threadTransaction.get();
        if (transactionMap != null) {
            return transactionMap.get(databaseType);
        }
        return null;
    }

    private static void setTransactionInThread(DatabaseType databaseType, Transaction transaction) {
        Map<DatabaseType, Transaction> transactionMap = threadTransaction.get();
        if (transactionMap == null) {
            transactionMap = new HashMap<>();
        }

        transactionMap.put(databaseType, transaction);
        threadTransaction.set(transactionMap);
    }

    /**
     * If the flag is off, or the current session comes back null, this falls back to the thread's
     * own session. It reuses that session if it is open and its JDBC connection is live; otherwise
     * it opens a new one, stores it and counts it. Current sessions obtained through the thread
     * context are not counted.
     */
    public static Session getSession(DatabaseType databaseType) throws HibernateException {
        long startTime = System.currentTimeMillis();

        Session session = null;

        if (Resources.getBoolean("IS_HIBERNATE_CONTEXT_THREAD")) {
            session = getHibernateSession(databaseType);
            if (Objects.nonNull(session)) {
                return session;
            }
        }

        logger_.debug("Got the null session from getCurrent session");
        session = getSessionInThread(databaseType);
        try {
            // A session whose connection was closed beneath it is rolled back, closed and
            // discarded, so a fresh session is opened below.
            if (session != null && session.connection().isClosed()) {
                closeSession(databaseType);
                session = null;
            }

            if (session == null || !session.isOpen()) {
                // This requires a session factory for the type; for a type missing from
                // hbConfigMap, getSessionFactory returns null and this call throws.
                session = getSessionFactory(databaseType).openSession();
                // There should only be one session for each thread
                setSessionInThread(databaseType, session);
                incrementOpenedConnections(databaseType);
            }

        } catch (SQLException e) {
            // The SQLException can only come from isClosed(). The thread's session for this type
            // is dropped before the error is rethrown.
            closeSession(databaseType);
            logger_.error("", e);
            throw new HibernateException(e);
        } finally {
            if (logger_.isDebugEnabled()) {
                logger_.debug("getSession(): Session opened: " + getOpenedConnectionsInfo(databaseType));
                logger_.debug("Call to getSession(): took | " + (System.currentTimeMillis() - startTime) + " | milli seconds");
            }
        }

        return session;
    }

    private static Session getHibernateSession(DatabaseType databaseType) {
        return new ViaHibernateHelper().getSession(databaseType);
    }

    private static void incrementOpenedConnections(DatabaseType databaseType) {
        DBHibernateConfig dbHibernateConfig = hbConfigMap.get(databaseType);
        if (dbHibernateConfig != null) {
            dbHibernateConfig.incrementConnection();
        }
    }

    private static void decrementOpenedConnections(DatabaseType databaseType) {
        DBHibernateConfig dbHibernateConfig = hbConfigMap.get(databaseType);
        if (dbHibernateConfig != null) {
            dbHibernateConfig.decrementConnection();
        }
    }

    private static String getOpenedConnectionsInfo(DatabaseType databaseType) {
        DBHibernateConfig dbHibernateConfig = hbConfigMap.get(databaseType);
        if (dbHibernateConfig != null) {
            return dbHibernateConfig.getOpenedConnectionInfo();
        }

        return "";
    }

    public static Connection getConnection(DatabaseType databaseType) throws HibernateException {
        // Returns the JDBC connection of the thread's session, opening a session first if needed.
        return getSession(databaseType).connection();
    }

    public static void closeAllSessions() {
        Map<DatabaseType, Session> sessionMap = threadSession.get();
        if (sessionMap != null) {
            // Iterating over the key set is fine here because closing only overwrites existing
            // keys with null, which is not a structural change to the HashMap.
            for (DatabaseType dbType : sessionMap.keySet()) {
                closeSession(dbType);
            }
        }

        AccountsHibernateDAOFactory.cleanup();
        SecondaryDBHibernateDAOFactory.cleanup();
    }

    /**
     * Works on the session and transaction passed in, not on the thread's slots, so those slots
     * are left as they are. Each step's failure is only logged, so closing is still attempted
     * after a failed rollback.
     */
    public static void closeExistingSessions(DatabaseType databaseType, Session session, Transaction transaction) {
        long transactionEndTime = System.currentTimeMillis();

        try {
            rollbackTransaction(session, transaction);
        } catch (Exception e) {
            logger_.error("Error in rolling back the transaction.", e);
        }

        try {
            closeSession(session, databaseType);
        } catch (Exception e) {
            logger_.error("Error in closing session.", e);
        } finally {
            if (logger_.isInfoEnabled()) {
                logger_.info("Call to closeSession(): took | " + (System.currentTimeMillis() - transactionEndTime) + " | milli seconds");
            }
        }

    }

    /**
     * rollbackTransaction(databaseType) already closes the session and clears both slots. The
     * later close therefore finds the session closed and does nothing, so the counter drops once.
     * That second close acts only if the rollback threw before reaching its own close.
     */
    public static void closeSession(DatabaseType databaseType) {
        long transactionEndTime = System.currentTimeMillis();

        Session session = getSessionInThread(databaseType);
        try {
            rollbackTransaction(databaseType);
        } catch (HibernateException e) {
            logger_.error("Error in rolling back the transaction.", e);
        }

        setSessionInThread(databaseType, null);

        try {
            closeSession(session, databaseType);
        } catch (HibernateException e) {
            logger_.error("Error in rolling back the transaction.", e);
        } finally {
            if (logger_.isDebugEnabled()) {
                logger_.debug("closeSession(): Session closed: " + getOpenedConnectionsInfo(databaseType));
                logger_.debug("Call to closeSession(): took | " + (System.currentTimeMillis() - transactionEndTime) + " | milli seconds");
            }
        }
    }

    /**
     * Does nothing if the thread already holds a transaction for this type. Otherwise it gets the
     * session and records it with the dispenser, together with the time and the caller's stack
     * trace; a failure there is only logged. It then begins the transaction and stores it.
     */
    public static void beginTransaction(DatabaseType databaseType) throws HibernateException {
        Transaction tx = getTransactionInThread(databaseType);
        Session session = null;
        if (tx == null) {
            session = getSession(databaseType);
            try {
                HibernateSessionDispenser.addToSessionQueue(HibernateSessionDispenser.SessionData.builder().databaseType(databaseType).session(session)
                        .transaction(tx).generationTime(new DateTime()).stackTrace(Thread.currentThread().getStackTrace()).build());
            } catch (Exception e) {
                logger_.error("Error while storing session in queue", e);
            }
            tx = session.beginTransaction();
            setTransactionInThread(databaseType, tx);
        }
    }

    /**
     * Commits only a transaction that is neither committed nor rolled back, then clears the slot
     * while leaving the session open. On any Hibernate failure it rolls back, which also closes
     * the session and clears both slots, and then rethrows.
     */
    public static void commitTransaction(DatabaseType databaseType) throws HibernateException, DAOException {
        Transaction tx = getTransactionInThread(databaseType);
        try {
            if (tx != null && !tx.wasCommitted()
                    && !tx.wasRolledBack()) {
                tx.commit();
            }
            setTransactionInThread(databaseType, null);

        } catch (ConstraintViolationException cve) {
            rollbackTransaction(databaseType);

            // For a batch update with a chained exception, the message of that next exception
            // becomes the DAO exception's message.
            if (cve.getSQLException() instanceof BatchUpdateException && cve.getSQLException().getNextException() != null) {
                BatchUpdateException bue = (BatchUpdateException) cve.getSQLException();
                throw new DAOConstraintVoilationException(bue.getNextException().getMessage(), cve);
            }

            throw new DAOConstraintVoilationException(cve.getSQLException().getMessage(), cve);
        } catch (HibernateException ex) {
            rollbackTransaction(databaseType);
            throw ex;
        }
    }

    /**
     * Commits each type in turn. The first failure stops the loop: the failing type is rolled back
     * and the types after it are left uncommitted.
     */
    public static void commitAllTransactions() throws HibernateException, DAOException {
        Map<DatabaseType, Transaction> transactionMap = threadTransaction.get();
        if (transactionMap != null) {
            for (DatabaseType dbType : transactionMap.keySet()) {
                commitTransaction(dbType);
            }
        }
    }

    /**
     * After this call the thread holds no session or transaction for the type, so the next
     * getSession opens a new session.
     */
    public static void rollbackTransaction(DatabaseType databaseType) throws HibernateException {
        Transaction tx = getTransactionInThread(databaseType);
        Session session = getSessionInThread(databaseType);

        rollbackTransaction(session, tx);
        closeSession(session, databaseType);
        setTransactionInThread(databaseType, null);
        setSessionInThread(databaseType, null);
    }


    /**
     * Rolls back only while the session is open and the transaction is still pending, so repeated
     * calls do nothing after the first.
     */
    public static void rollbackTransaction(Session session, Transaction tx) {

        if (session != null && session.isOpen()) {
            if (tx != null && !tx.wasCommitted()
                    && !tx.wasRolledBack()) {
                tx.rollback();
            }
        }
    }

    /**
     * Only an open session is closed and counted down, so closing twice decrements once. The
     * session is then reported to the dispenser with the remove flag set.
     */
    public static void closeSession(Session session, DatabaseType databaseType) {
        if (session != null && session.isOpen()) {
            session.close();
            decrementOpenedConnections(databaseType);
            try {
                HibernateSessionDispenser.addToSessionQueue(HibernateSessionDispenser.SessionData.builder().session(session).remove(true).build());
            } catch (Exception e) {
                logger_.error("Error while removing session from audit", e);
            }
        }
    }

    /**
     * Rolls back and closes every type that has a transaction slot on this thread, including slots
     * already set to null, which then do nothing.
     */
    public static void rollbackAllTransactions() throws HibernateException, DAOException {
        Map<DatabaseType, Transaction> transactionMap = threadTransaction.get();
        if (transactionMap != null) {
            for (DatabaseType dbType : transactionMap.keySet()) {
                rollbackTransaction(dbType);
            }
        }
    }

    /**
     * Returns true only if DAOUtil.commitAll succeeds; a failure is logged under errorMsg and
     * gives false. All connections are closed through DatabaseUtil in either case.
     */
    public static boolean commitAllCloseConnections(String errorMsg) {
        try {
            DAOUtil.commitAll();
            return true;
        } catch (Exception e) {
            logger_.error(errorMsg, e);
        } finally {
            DatabaseUtil.closeAllConnections();
        }

        return false;
    }
}
