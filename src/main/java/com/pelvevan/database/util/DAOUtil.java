package com.pelvevan.database.util;

import com.allavan.config.util.Pair;
import com.allavan.gds.util.ListUtility;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.model.BasePersistentEntity;
import com.pelvevan.database.page.SortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.transform.Transformers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each operation first calls HibernateUtil.beginTransaction for the given database type and never
 * commits. Callers must finish with commit or commitAll. On a Hibernate failure the transaction is
 * rolled back and the error is rethrown as DAOException.
 */
public class DAOUtil {
	private static final Logger logger_ = LoggerFactory.getLogger(DAOUtil.class.getName());

	private static final String uniqueConstraintErrorCode = "23505"; //Postgres unique_violation SQL state

	/**@return the String unique constraint violation error code sate for postgres*/

    public static String getUniqueConstraintErrorCode(){
        return uniqueConstraintErrorCode ;
    }

	/**
	 * updates the database with objects changes.
	 *
	 * @param ref
	 *            the object that is involved in the update.
	 */
	public static void update(DatabaseType databaseType,Object ref) throws DAOException {

		try {
			HibernateUtil.beginTransaction(databaseType);
			Session hbSession = HibernateUtil.getSession(databaseType);
			// No flush or commit happens here. The change reaches the database when the caller
			// commits.
			hbSession.update(ref);
		} catch (HibernateException e) {
			reportDBError(e);
			// Rollback failures are swallowed so that the original exception is the one rethrown.
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error updating object", e);
		}
	}

	/**
	 * inserts a new object in the database.
	 *
	 * @param ref
	 *            the object that is involved in the insert.
	 */
	public static void insert(DatabaseType databaseType,Object ref) throws DAOException {
		Session hbSession = null;

		try {
			HibernateUtil.beginTransaction(databaseType);

			hbSession = HibernateUtil.getSession(databaseType);
			// The insert is only written when the session flushes, normally on commit.
			hbSession.save(ref);
		} catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error inserting object", e);
		}
	}

	/**
	 * deletes the object from the database.
	 *
	 * @param entity
	 *            the object that is involved in the delete.
	 */
	public static void delete(DatabaseType databaseType,Object entity) throws DAOException {

		try {
			HibernateUtil.beginTransaction(databaseType);
			Session hbSession = HibernateUtil.getSession(databaseType);
			hbSession.delete(entity);
		} catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error deleting object", e);
		}
	}

	/**
	 * Deletes the objects from the database using given HQL.
	 * @throws DAOException in case execution of HQL fails.
	 * @return Returns number of rows deleted.
	 */
	public static int deleteByHql(DatabaseType databaseType,String hql)
		throws DAOException {
		try {
			if (logger_.isDebugEnabled()) {
				logger_.debug("Running delete HQL=>" + hql);
			}

			// This method fetches the session before beginning the transaction, unlike the other
			// methods here.
			Session hbSession = HibernateUtil.getSession(databaseType);
			HibernateUtil.beginTransaction(databaseType);
			Query query = hbSession.createQuery(hql);

			// Bulk HQL runs directly in the database. Entities already loaded in the session keep
			// their old state.
			int retVal = query.executeUpdate();
			if (logger_.isDebugEnabled()) {
				logger_.debug("Running delete HQL =>'" + hql +
					"' affected " + retVal + " row(s)");
			}

			return retVal;
		} catch (HibernateException e) {
			reportDBError(e);

			
			try{
	          HibernateUtil.rollbackTransaction(databaseType);
	       } catch(HibernateException ex){
	       	
	       }

			throw new DAOException("Error while deleting objects by HQL '" +
				hql + "'", e);
		}
	}

	/**
	 * inserts the object or updates it if it already exists.
	 *
	 * @param ref
	 *            the object which is involved in the insertOrUpdate.
	 */
	public static void insertOrUpdate(DatabaseType databaseType,Object ref) throws DAOException {

		try {
			HibernateUtil.beginTransaction(databaseType);
			Session hbSession = HibernateUtil.getSession(databaseType);
			hbSession.saveOrUpdate(ref);
		} catch(ConstraintViolationException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOConstraintVoilationException("Error inserting/updating object", e);
		}catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error inserting/updating object", e);
		}
	}

	public static void commitAll() throws DAOException{
		try {	    
		       HibernateUtil.commitAllTransactions();
		} catch(HibernateException e) {
		       reportDBError(e);
		       try{
		             // Rolls back every open transaction, not just the one that failed to commit.
		             HibernateUtil.rollbackAllTransactions();
		       } catch(HibernateException ex){
		       }

		      throw new DAOException("Error committing transactions", e);
		}
	}
	
	/**
	 * commits the current transaction through the sesison factory.
	 *
	 */
	public static void commit(DatabaseType databaseType) throws DAOException {

		try {
			HibernateUtil.commitTransaction(databaseType);
		} catch(HibernateException e) {
			reportDBError(e);
			try{
				HibernateUtil.rollbackTransaction(databaseType);
			}catch(HibernateException ex){
			}

			throw new DAOException("Error committing transaction", e);
		}
	}

	/**
	 * starts a new transaction.
	 *
	 */
	public static void beginTransaction(DatabaseType databaseType) throws DAOException {

		try {
			HibernateUtil.beginTransaction(databaseType);
		} catch (HibernateException e) {
			reportDBError(e);
			// No rollback here because the transaction never started.
			throw new DAOException("Error beginning transaction", e);
		}
	}

	/**
	 * finds the object specified by the class and the id.
	 *
	 * @param entityClass
	 *            ,the class from which the object has to return.
	 * @param id
	 *            ,id of the object.
	 * @param lockForUpdate
	 *            it should be true for update and false for view.
	 */
	public static Object findById(DatabaseType databaseType,Class entityClass, Object id, boolean lockForUpdate)
		throws DAOException {

		try {
			Object entity = null;
			HibernateUtil.beginTransaction(databaseType);
			Session hbSession = HibernateUtil.getSession(databaseType);

			if (lockForUpdate) {
				// The id is cast to Long, so entities with any other id type fail with
				// ClassCastException. UPGRADE locks the row for update until the transaction ends.
				entity = hbSession.get(entityClass, (Long)id, LockMode.UPGRADE);
			} else {
				entity = hbSession.get(entityClass, (Long)id);
			}

			return entity;
		} catch (ObjectNotFoundException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOObjectNotFoundException("Object not found for id = " + id,
				e);
		} catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("EObject not found for class '" +
				entityClass.getName() + "' with id=" + id, e);
		}
	}

	/**
	 * finds list of objects from the database with the filter.
	 *
	 * @param entityClass
	 *            ,the entity class.
	 * @param expressions
	 *            ,the expression filter which will be used to search the
	 *            object.
	 * @return list ,the list of objects returned by the filter.
	 */
	public static List findByCriteria(DatabaseType databaseType,Class entityClass,Order order, Criterion... expressions)
		throws DAOException {
		// fetchRows 0 means no row limit.
		return (List) findByCriteriaInternal(databaseType,entityClass, false, 0,
			order, expressions);
	}

	/**
	 * finds list of objects from the database with the filter.
	 *
	 * @param entityClass
	 *            ,the entity class.
	 * @param expressions
	 *            ,the expression list which will be used to search the object.
	 * @return list, the list of objects return by the filter.
	 */
	public static List findByCriteria(DatabaseType databaseType,Class entityClass, int fetchRows,
		Order order, Criterion... expressions) throws DAOException {
		return findByCriteria(databaseType, entityClass, fetchRows, 0, order, expressions);
	}
	
	
	/**
	 * 
	 * This is base implementation for firstResults, fetchSize (used for pagging), Order for findByCriteria().
	 * 	 
	 * @param databaseType
	 * @param entityClass
	 * @param fetchSize
	 * @param order
	 * @param firstResults
	 * @param expressions
	 * @return List
	 * @throws DAOException
	 */
	public static List findByCriteria(DatabaseType databaseType,Class entityClass, int fetchSize,int firstResults,
			Order order, Criterion... expressions) throws DAOException {
		// A first result of 0 starts at the first row. The last two false flags disable the count
		// column and the result transformer.
		return (List) findByCriteriaInternal(databaseType,entityClass, false, fetchSize,
				order, null, false, false, null, firstResults, expressions);
		}
	
	public static List findByCriteria(DatabaseType databaseType,Class entityClass, int fetchRows,
		Order order, List<String> projectionList, boolean count,
		SortType sort, Criterion... expressions) throws DAOException {
		return (List) findByCriteriaInternal(databaseType,entityClass, false, fetchRows,
			order, projectionList, count, false, sort, expressions);
	}

	public static Object findUniqueByCriteria(DatabaseType databaseType,Class entityClass,
		Order order, Criterion... expressions) throws DAOException {
		// Returns the single match or null when none match.
		return findByCriteriaInternal(databaseType,entityClass, true, 0, order, expressions);
	}

	public static List findByCriteria(DatabaseType databaseType,Class entityClass,
		Criterion... expressions) throws DAOException {
		return (List) findByCriteriaInternal(databaseType, entityClass, false,
			0, null, expressions);
	}

	public static List findByCriteria(DatabaseType databaseType,Class entityClass,
		List<String> projectionList, boolean setResultTransformer,
		Criterion... expressions) throws DAOException {
		return (List) findByCriteriaInternal(databaseType, entityClass, false, 0,
			null, projectionList, setResultTransformer, expressions);
	}
	
	/**
	 * Find by criteria with projections and optionally set result transformer
	 * @param databaseType
	 * @param entityClass
	 * @param fetchRows
	 * @param order
	 * @param projectionList ,List of attributes on which projection list will be created
	 * @param setResultTransformer
	 * @param expressions
	 * @return List
	 * @throws DAOException
	 */
	
	public static List findByCriteria(DatabaseType databaseType,Class entityClass, int fetchRows,
		Order order, List<String> projectionList,
		boolean setResultTransformer, Criterion[] expressions) throws DAOException {
		return (List) findByCriteriaInternal(databaseType, entityClass, false, fetchRows,
			order, projectionList, setResultTransformer, expressions);
	}

	/**
	 * finds the object specified by the filter.
	 *
	 * @param entityClass
	 *            the entity class.
	 * @param expressions
	 *            list expression filter as specified in the Expressors class.
	 * @return obj object returned by the filter.
	 */
	public static Object findUniqueByCriteria(DatabaseType databaseType,Class entityClass,
		Criterion... expressions) throws DAOException {
		return findByCriteriaInternal(databaseType, entityClass, true, 0, null,
			expressions);
	}

	private static Object findByCriteriaInternal(DatabaseType databaseType,Class entityClass,
		boolean uniqueResult, int fetchRows, Order order,
		Criterion... expressions) throws DAOException {
		return findByCriteriaInternal(databaseType, entityClass, uniqueResult, fetchRows,
				order, null, false, expressions);
	}

	private static Object findByCriteriaInternal(DatabaseType databaseType,Class entityClass,
		boolean uniqueResult, int fetchRows, Order order,
		List<String> projectionList, boolean setResultTransformer,
		Criterion... expressions) throws DAOException {
		return findByCriteriaInternal(databaseType, entityClass, uniqueResult,
			fetchRows, order, projectionList, false, setResultTransformer,
			null, expressions);
	}
	
	/**
	 * This is base implementation for max results, order, projection, firstResult...
	 * @param databaseType
	 * @param entityClass
	 * @param uniqueResult
	 * @param fetchRows
	 * @param order
	 * @param projectionList - if no null then only projected fields will be populated
	 * @param countColumnRequired - If true return Rows count (used to showing rows count on left side of any table)
	 * @param setResultTransformer - if true, set result transform class as entity class			 
	 * @param countSortType - sort order on the count column, if any
	 * @param firstResult
	 * @param expressions
	 * @return unique result or list of results
	 * @throws DAOException
	 */
	
	private static Object findByCriteriaInternal(DatabaseType databaseType,Class entityClass,
			boolean uniqueResult, int fetchRows, Order order,
			List<String> projectionList, boolean countColumnRequired,
			boolean setResultTransformer, SortType countSortType, int firstResult,
			Criterion... expressions) throws DAOException {
			try {
				HibernateUtil.beginTransaction(databaseType);
				Session hbSession = HibernateUtil.getSession(databaseType);
				Criteria crit = hbSession.createCriteria(entityClass);
				// Null criteria are skipped, so callers may pass optional filters as null.
				for(Criterion c : expressions){
					if(c != null ){
						crit.add(c);
					}
				}
				if (order != null) {
					crit.addOrder(order);
				}
	
				// Each listed column becomes a group-by property aliased by its own name, so rows
				// are distinct column combinations. Without the transformer, each row is an
				// Object[] in list order with the count last. For example, ["status"] with count
				// gives one row per status value and its row count.
				if (!ListUtility.isNullOrEmpty(projectionList)) {
					ProjectionList list = Projections.projectionList();
	
					for (String col : projectionList) {
						list.add(Projections.alias(Projections.groupProperty(col), col));
					}
	
					if (countColumnRequired) {
						list.add(Projections.rowCount(), "count");
						// The count column and its ordering apply only when a projection list is
						// given. Otherwise countColumnRequired and countSortType are ignored.
						if (countSortType != null)
							crit.addOrder(countSortType == SortType.DESC ? Order.desc("count")
									: Order.asc("count"));
					}
	
					crit.setProjection(list);
	
					// aliasToBean needs entityClass to have a setter for every column alias, and a
					// "count" property when the count is requested.
					if(setResultTransformer)
						crit.setResultTransformer(Transformers.aliasToBean(entityClass));
				}
	
				// Values of zero or below leave the query unbounded. For example, fetchRows 20
				// with firstResult 40 returns rows 41 to 60.
				if (fetchRows > 0) {
					crit.setMaxResults(fetchRows);
				}
				
				if(firstResult > 0){
					crit.setFirstResult(firstResult);
				}
	
				// uniqueResult returns null when nothing matches. More than one match throws a
				// HibernateException, which is reported here as DAOException.
				if (uniqueResult) {
					return crit.uniqueResult();
				} else {
					return crit.list();
				}
			} catch (HibernateException e) {
				reportDBError(e);
				try {
					HibernateUtil.rollbackTransaction(databaseType);
				} catch (HibernateException ex) {
				}
	
				throw new DAOException("Error finding objects of class '" +
					entityClass.getName() + "' with specified critiria", e);
			}
		}

	/**
	 * Same as the private variant, starting at the first row.
	 */
	public static Object findByCriteriaInternal(DatabaseType databaseType,Class entityClass, boolean uniqueResult,
			int fetchRows, Order order, List<String> projectionList,
			boolean countColumnRequired, boolean setResultTransformer,
			SortType countSortType, Criterion... expressions) throws DAOException{
		return findByCriteriaInternal(databaseType, entityClass, uniqueResult, fetchRows, order,
				projectionList, countColumnRequired, setResultTransformer, countSortType,
				0, expressions);
	}
	
	/**
	 * Finds list of entities of specified class, having unique ids in the given collection.
	 * If collection is null or empty, an empty list will be returned.
	 */
	public static List findByIDs(DatabaseType databaseType,Class entityClass, Collection<Long> ids)
		throws DAOException {
		if(logger_.isDebugEnabled()){
			logger_.debug("findByIDs-searching for IDs of class " + entityClass +" "+ (ids == null ? 0 : ids.size())+"IDs="+ids);
		}
		
		// Returning early avoids sending a query with an empty IN list, and gives the caller a new
		// mutable list.
		if (ids == null || ids.size()==0) {
			return new ArrayList<Object>();
		}

		// Relies on the entity having a property named "id".
		List retList= findByCriteria(databaseType,entityClass, Expression.in("id", ids));
		if(logger_.isDebugEnabled()){
			logger_.debug("findByIDs-returning list of size-" + retList.size() + "IDs returned="+ids);
		}
		return retList;
	}

	/**
	 * Finds entities with specified class and ids in the given collection.
	 * Map is returned with ID as the key and entity object as the value.
	 * If collection is null or empty, an empty map will be returned.
	 */
	public static Map<Long,BasePersistentEntity> findByIDsAsMap(DatabaseType databaseType,Class entityClass,
			Collection<Long> ids) throws DAOException {
		if(logger_.isDebugEnabled()){
			logger_.debug("findByIDsAsMap-searching for IDs-" + (ids == null ? 0 : ids.size())+"IDs="+ids);
		}
		
		// The map is filled from getId() of each returned entity, so its keys are the ids actually
		// found.
		Map<Long,BasePersistentEntity> idToObjectMap = new HashMap<Long,BasePersistentEntity>();
		
		if (ids == null || ids.size()==0) {
			return idToObjectMap;
		}

		// entityClass must extend BasePersistentEntity or the cast in the loop fails. Ids with no
		// matching row are simply absent from the map.
		List<BasePersistentEntity> resultsList = (List<BasePersistentEntity>)findByIDs(databaseType,entityClass, 
				ids);

		BasePersistentEntity result;
		for (Iterator iter = resultsList.iterator(); iter.hasNext();) {
			result = (BasePersistentEntity) iter.next();
			idToObjectMap.put(result.getId(), result);
		}

		if(logger_.isDebugEnabled()){
			logger_.debug("findByIDsAsMap-returning map-" + idToObjectMap.size()+"IDs="+idToObjectMap.keySet());
		}
		
		return idToObjectMap;
	}

	/**
	 * finds list of objects from the database with the filter.
	 *
	 * @param hql
	 *            the HQL string.
	 * @return list ,list of objects returned by the filter.
	 */
	public static <T> List<T> findByHQL(DatabaseType databaseType,String hql) throws DAOException {

		try {
			if (logger_.isDebugEnabled()) {
				logger_.debug("Executing HQL='" + hql + "'");
			}

			HibernateUtil.beginTransaction(databaseType);

			Session hbSession = HibernateUtil.getSession(databaseType);
			Query query = hbSession.createQuery(hql);
			List<T> results = query.list();
			if (logger_.isDebugEnabled()) {
				logger_.debug("Returned " + results.size() + " results");
			}

			return results;
		} catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error executing HQL '" + hql + "'", e);
		}
	}

    public static <T> List<T> findByHQL(DatabaseType databaseType,String hql, int firstResult, int maxResults, Object... params) throws DAOException {
        try {
            if (logger_.isDebugEnabled()) {
                logger_.debug("Executing HQL='" + hql + "'");
            }

            HibernateUtil.beginTransaction(databaseType);

            Session hbSession = HibernateUtil.getSession(databaseType);
            Query query = hbSession.createQuery(hql);
            for (int i = 0; i < params.length; i++) {
                // Binds positional parameters from index 0, in the order given.
                query.setParameter(i, params[i]);
            }
            // Paging is always applied here, so callers must pass a real offset and limit.
            query.setFirstResult(firstResult);
            query.setMaxResults(maxResults);
            List<T> results = query.list();
            if (logger_.isDebugEnabled()) {
                logger_.debug("Returned " + results.size() + " results");
            }

            return results;
        } catch (HibernateException e) {
            reportDBError(e);
            try {
                HibernateUtil.rollbackTransaction(databaseType);
            } catch (HibernateException ex) {
            }

            throw new DAOException("Error executing HQL '" + hql + "'", e);
        }
    }

	public static List findBySQL(DatabaseType databaseType,String sql) throws DAOException {
		// With no entity map, rows come back as scalars: a value per row, or an Object[] for
		// multiple columns.
		return findBySQL(databaseType, sql, null);
	}

	public static List findBySQL(DatabaseType databaseType,String sql, String entityKey,
		Class entityClass) throws DAOException {
		return findBySQL(databaseType, sql, getEntityClassesMap(entityKey, entityClass));
	}

	/**
	 * Each entry maps an alias to an entity class. Params are bound positionally from index 0.
	 */
	public static List findBySQL(DatabaseType databaseType, String sql,
			Map<String, Class> entityClassesMap, Object... params) throws DAOException {
		try {
			if (logger_.isDebugEnabled()) {
				logger_.debug("Executing SQL='" + sql + "'");
			}
			HibernateUtil.beginTransaction(databaseType);

			Session hbSession = HibernateUtil.getSession(databaseType);
			SQLQuery query = hbSession.createSQLQuery(sql);
			addEntityClassesToSQLQuery(query, entityClassesMap);
			for (int i = 0; i < params.length; i++) {
				query.setParameter(i, params[i]);
			}

			List results = query.list();
			if (logger_.isDebugEnabled()) {
				logger_.debug("Returned " + results.size() + " results");
			}

			return results;
		} catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error executing SQL '" + sql + "'", e);
		}
	}

	public static List findBySQL(DatabaseType databaseType,String sql, String entityKey,
		Class entityClass, int firstResult, int maxResults) throws DAOException {
		return findBySQL(databaseType, sql, getEntityClassesMap(entityKey, entityClass), firstResult, maxResults);
	}

	public static List findBySQL(DatabaseType databaseType,String sql,Map<String, Class> entityClassesMap,
			int firstResult, int maxResults) throws DAOException {

		try {
			if (logger_.isDebugEnabled()) {
				logger_.debug("Executing SQL='" + sql + "'");
			}

			HibernateUtil.beginTransaction(databaseType);

			Session hbSession = HibernateUtil.getSession(databaseType);
			SQLQuery query = hbSession.createSQLQuery(sql);
			addEntityClassesToSQLQuery(query, entityClassesMap);
			query.setFirstResult(firstResult);
			query.setMaxResults(maxResults);

			List results = query.list();

			if (logger_.isDebugEnabled()) {
				logger_.debug("Returned " + results.size() + " results");
			}

			return results;
		} catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error executing SQL '" + sql + "'", e);
		}
	}
	
 	private static Map<String, Class> getEntityClassesMap(String entityKey,
 			Class entityClass){
 		// Returning null makes the query return scalar rows instead of entities.
 		if(entityClass == null)
 			return null;
 		
 		Map<String, Class> entityClassesMap = new HashMap<String, Class>();
 		entityClassesMap.put(entityKey,entityClass);
 		
 		return entityClassesMap;
 	}

	/**
	 * A null or empty map adds no entities, so the query returns scalar rows.
	 */
	private static void addEntityClassesToSQLQuery(SQLQuery query,
			Map<String, Class> entityClassesMap){
		if(entityClassesMap != null && !entityClassesMap.isEmpty()){
			for(String key: entityClassesMap.keySet()){
				Class entityClass = entityClassesMap.get(key);
				// A null key registers the entity without an alias.
				if(key != null)
					query.addEntity(key,entityClass);			
				else 
					query.addEntity(entityClass);
				
			}
		}
	}
	
	/**
	 * get column values instead of an object in list
	 *
	 * @param hql
	 *            the HQL string, ex "select VidoID,Book.bookID from Book"
	 * @return list ,list of objects returned by the filter.
	 */
	public static List<Object[]> getSelectedColumnsByHQL(DatabaseType databaseType,String hql)
		throws DAOException {
		try {
			HibernateUtil.beginTransaction(databaseType);

			Session hbSession = HibernateUtil.getSession(databaseType);
			Query query = hbSession.createQuery(hql);

			// Rows with several selected columns come back as Object[]. Selecting a single column
			// yields plain values, which getSelectedColumnByHQL is for.
			return (List<Object[]>)query.list();
		} catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error executing HQL '" + hql + "'", e);
		}
	}
	
 	/**
	 * 
	 * Fetches a single projected column from the given HQL query.
	 * 
	 * @param hql
	 * @return List<Object>
	 * @throws DAOException
	 */

 	public static List<Object> getSelectedColumnByHQL(DatabaseType databaseType,String hql)
		throws DAOException {
		try {
			HibernateUtil.beginTransaction(databaseType);

			Session hbSession = HibernateUtil.getSession(databaseType);
			Query query = hbSession.createQuery(hql);

			return (List<Object>)query.list();
		} catch (HibernateException e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error executing HQL '" + hql + "'", e);
		}
	}

	public static int updateByHQL(DatabaseType databaseType,String hql) throws DAOException {
		return updateByHQL(databaseType, hql, null);
	}

	public static int updateByHQL(DatabaseType databaseType,String hql, Map<String,Object> params)
			throws DAOException {
		try {
			if (logger_.isDebugEnabled()) {
				logger_.debug("Running update HQL=>" + hql);
			}

			HibernateUtil.beginTransaction(databaseType);

			Session hbSession = HibernateUtil.getSession(databaseType);
			Query query = hbSession.createQuery(hql);

			// Binds named parameters. A null or empty map binds nothing.
			if(params != null && !params.isEmpty()){
				for(String key: params.keySet()){
					query.setParameter(key, params.get(key));
				}
			}
			
			int retVal = query.executeUpdate();

			if (logger_.isDebugEnabled()) {
				logger_.debug("Running update HQL =>'" + hql + "' affected " +
					retVal + " row(s)");
			}

			return retVal;
		} catch (HibernateException e) {
			reportDBError(e);

			//rollback current transaction
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			//re-throw DAO exception
			throw new DAOException("Error executing HQL '" + hql + "'", e);
		}
	}

	public static int updateBySQL(DatabaseType databaseType,String sql) throws DAOException {
		try {
			if (logger_.isDebugEnabled()) {
				logger_.debug("Running update SQL=>" + sql);
			}

			HibernateUtil.beginTransaction(databaseType);

			Session hbSession = HibernateUtil.getSession(databaseType);
			// Native SQL runs directly in the database and bypasses the session's cached entities.
			Query query = hbSession.createSQLQuery(sql);

			int retVal = query.executeUpdate();

			if (logger_.isDebugEnabled()) {
				logger_.debug("Running update SQL =>'" + sql + "' affected " +
					retVal + " row(s)");
			}

			return retVal;
		} catch (HibernateException e) {
			reportDBError(e);

			//rollback current transaction
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			//re-throw DAO exception
			throw new DAOException("Error executing SQL '" + sql + "'", e);
		}
	}

	/**
	 * reports a  db error to log files.
	 *
	 * @param exc the Throwable causing the failure.
	 */
	private static void reportDBError(Throwable exc) {
	    
		// Errors are logged only at debug level. Otherwise the caller sees only the DAOException
		// and its cause.
		if (logger_.isDebugEnabled())
			logger_.debug(exc.getMessage(), exc);
	}
	
	/**
	 * finds list of objects from the database with the filter,
	 * binding each given collection to its named list parameter.
	 *
	 * @param hql
	 *            the HQL string.
	 * @return list ,list of objects returned by the filter.
	 */
	public static <T> List<T> findByHQL(DatabaseType databaseType,String hql , Pair<String,Collection> ... paramValuePair) throws DAOException {

		try {
			if (logger_.isDebugEnabled()) {
				logger_.debug("Executing HQL='" + hql + "'");
			}

			HibernateUtil.beginTransaction(databaseType);

			Session hbSession = HibernateUtil.getSession(databaseType);
			Query query = hbSession.createQuery(hql);
			
			if(paramValuePair != null) {
			    for( Pair<String,Collection> pair : paramValuePair ) {
			        // Binds each collection to the named list parameter given by pair.left.
			        query.setParameterList(pair.left, pair.right);
			    }
			}
			
			List<T> results = query.list();
			
			if (logger_.isDebugEnabled()) {
				logger_.debug("Returned " + results.size() + " results");
			}

			return results;
		} catch (Exception e) {
			reportDBError(e);
			try {
				HibernateUtil.rollbackTransaction(databaseType);
			} catch (HibernateException ex) {
			}

			throw new DAOException("Error executing HQL '" + hql + "'", e);
		}
	}
}
