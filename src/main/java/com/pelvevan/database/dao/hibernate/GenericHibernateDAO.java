/*
 * Abstract base for entity DAOs that passes each operation on to DAOUtil with this DAO's
 * databaseType and entity class. The entity class comes from the concrete subclass's generic type
 * argument. The database type must be set through setDatabaseType, and every call reads it at call
 * time. create and createOrUpdate give the entity a random UUID first when it has none.
 * findByIDsAsMap turns the list lookup into a map keyed by entity id.
 */
package com.pelvevan.database.dao.hibernate;

import com.allavan.gds.util.StringUtility;
import com.allavan.config.util.Pair;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.dao.IGenericDAO;
import com.pelvevan.database.model.BasePersistentEntity;
import com.pelvevan.database.page.SortType;
import com.pelvevan.database.util.DAOException;
import com.pelvevan.database.util.DAOUtil;
import com.pelvevan.database.util.HibernateUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.hibernate.classic.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GenericHibernateDAO<T extends BasePersistentEntity, ID extends Serializable>
	implements IGenericDAO<T, ID> {

	private static final Logger logger_ = LoggerFactory.getLogger(GenericHibernateDAO.class.getName());
	
	// entity class taken from the subclass's first generic type argument
	@SuppressWarnings("unchecked")
	private Class persistentClass = (Class<T>) ((ParameterizedType) this
			.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	
	/**
	 * No default value; until it is set, every call below passes null as the database type to
	 * DAOUtil or HibernateUtil.
	 */
	protected DatabaseType databaseType;
	
	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	protected Session getSession(){
		// Asks HibernateUtil on each call, so changing databaseType redirects later sessions.
		return HibernateUtil.getSession(databaseType);
	}
	
	/**
	 * Taken from the first type argument of the runtime class's direct superclass; if that
	 * superclass is not parameterized, the cast throws when the DAO is constructed.
	 */
	public Class<?> getPersistentClass() {
		return persistentClass;
	}

	public void setPersistentClass(Class<?> persistentClass) {
		this.persistentClass = persistentClass;
	}

	public T findById(ID id) throws DAOException {
		// Overload outside IGenericDAO that fixes lock at false.
		return findById(id, false);
	}
	
	@Override
	public T findById(ID id,boolean lock) throws DAOException {
		return (T) DAOUtil.findById(databaseType, getPersistentClass(), id, lock);
	}
	
	@Override
	public List<T> findAll() throws DAOException {
		// Calls findByCriteria with an empty criterion array.
		return findByCriteria();
	}
	
	public List<T> findAll(Order order) throws DAOException {
		return findByCriteria(order);
	}
	
	
	@Override
	public T create(final T entity) throws DAOException {
		// A UUID that isNullOrEmpty rejects is replaced before the insert, and an existing one is
		// kept; the same instance is returned.
		if(StringUtility.isNullOrEmpty(entity.getUuid()))
			entity.setUuid(UUID.randomUUID().toString());
		DAOUtil.insert(databaseType, entity);
		return entity;
	}
	
	@Override
	public T update(final T entity) throws DAOException {
		DAOUtil.update(databaseType,entity);
		return entity;
	}

	public int updateBySQL(final String sqlQuery) throws DAOException {
		return DAOUtil.updateBySQL(databaseType, sqlQuery);
	}
	
	@Override
	public T createOrUpdate(final T entity) throws DAOException {
		// Same UUID rule as create, applied before the insert-or-update call.
		if(StringUtility.isNullOrEmpty(entity.getUuid()))
			entity.setUuid(UUID.randomUUID().toString());
		DAOUtil.insertOrUpdate(databaseType, entity);
		return entity;
	}
	
	@Override
	public void delete(final T entity) throws DAOException {
		DAOUtil.delete(databaseType, entity);
	}
	
	
	public int updateByHQL(final String hql) throws DAOException {
		return DAOUtil.updateByHQL(databaseType, hql);
	}
	
	public int updateByHQL(final String hql,Map<String,Object> params) throws DAOException {
		return DAOUtil.updateByHQL(databaseType, hql,params);
	}
	
	public int deleteByHQL(final String hql) throws DAOException {
		return DAOUtil.deleteByHql(databaseType, hql);
	}
	
	public List<T> findByHQL(final String hql) throws DAOException {
		return DAOUtil.findByHQL(databaseType, hql);
	}
	
	public List<T> findByHQL(final String hql,int maxResults) throws DAOException {
		// Starts at offset 0 and caps the list at maxResults.
		return DAOUtil.findByHQL(databaseType, hql, 0, maxResults);
	}
	
	public List findByHQLGeneric(final String hql) throws DAOException {
		// Same call as findByHQL, returned as a raw List.
		return DAOUtil.findByHQL(databaseType, hql);
	}
	
	public List findByHQLGeneric(final String hql,int maxResults) throws DAOException {
		return DAOUtil.findByHQL(databaseType, hql, 0, maxResults);
	}
	
	public List findByHQLGeneric(final String hql,int firstResult, int maxResults) throws DAOException {
		return DAOUtil.findByHQL(databaseType, hql, firstResult, maxResults);
	}
	
	@SuppressWarnings("unchecked")
	public List<T> findBySQL(final String sql, String entityKey, Class entityClass) throws DAOException {
		return DAOUtil.findBySQL(databaseType, sql, entityKey, entityClass);
	}
	
	@SuppressWarnings("hiding")
	public <T> List<T> findBySQL(final String sql) throws DAOException {
		return DAOUtil.findBySQL(databaseType, sql);
	}
	
	@SuppressWarnings("unchecked")
	public List<T> findBySQL(final String sql,  Map<String, Class> entityClassesMap) throws DAOException {
		return DAOUtil.findBySQL(databaseType, sql, entityClassesMap);
	}
	
	public List findBySQLGeneric(final String sql,  Map<String, Class> entityClassesMap) throws DAOException {
		return DAOUtil.findBySQL(databaseType, sql, entityClassesMap);
	}

	@Override
	public List<T> findByIDs(Collection<Long> ids) throws DAOException {
		return DAOUtil.findByIDs(databaseType, getPersistentClass(), ids);
	}
	
	@Override
	public Map<Long,T> findByIDsAsMap(Collection<Long> ids) throws DAOException {
		
		// Logs the count as 0 when ids is null.
		logger_.debug("findByIDsAsMap-searching for IDs-"+(ids==null ? 0 : ids.size())+"IDs="+ids);
		Map<Long,T> idToObjectMap=new HashMap<Long,T>();
		// Null or empty input returns an empty, modifiable map without querying; findByIDs has no
		// such guard.
		if(ids==null||ids.size()==0){
			return idToObjectMap;
		}
		List<T> resultsList=DAOUtil.findByIDs(databaseType, getPersistentClass(), ids);
		for(T result:resultsList){
			// Keyed by each result's getId, so ids with no row are absent: for ids {3, 7} with
			// only 7 stored, the map holds the single key 7.
			idToObjectMap.put(result.getId(), result);			
		}
		logger_.debug("findByIDsAsMap-returned map-"+idToObjectMap.size()+"IDs="+idToObjectMap.keySet());
		return idToObjectMap;
	}
	
	
	@Override
	public void initializeCache() throws DAOException {
		
	}
	
	public List<T> findByCriteria(Criterion... criterion) throws DAOException {
		return DAOUtil.findByCriteria(databaseType, getPersistentClass(), criterion);
	}
	
	public T findUniqueByCriteria(Criterion... criterion) throws DAOException{
		return (T) DAOUtil.findUniqueByCriteria(databaseType, getPersistentClass(), criterion);
	}
	
	public List<T> findByCriteria(Order order,Criterion... criterion) throws DAOException {
		return DAOUtil.findByCriteria(databaseType, getPersistentClass(), order, criterion);
	}
	
	public List<T> findByCriteria(int maxCount,Order order,Criterion... criterion) throws DAOException {
		return DAOUtil.findByCriteria(databaseType, getPersistentClass(), maxCount, order, criterion);
	}
	
	@SuppressWarnings("hiding")
	public <T> List<T> findByCriteria( List<String> groupColumns,Criterion... criterion) throws DAOException {
		// Fixes isBeanRequired at false.
		return DAOUtil.findByCriteria(databaseType, getPersistentClass(), groupColumns,false, criterion);
	}
	
	@SuppressWarnings({ "hiding", "unchecked" })
	public <T> List<T> findByCriteria( List<String> groupColumns,boolean isBeanRequired,Criterion... criterion) throws DAOException {
		return DAOUtil.findByCriteria(databaseType, getPersistentClass(), groupColumns,isBeanRequired, criterion);
	}
	
	@SuppressWarnings({ "hiding", "unchecked" })
	public <T> List<T> findByCriteria(int maxCount,Order order, List<String> groupColumns,boolean isBeanRequired,Criterion... criterion) throws DAOException {
		return DAOUtil.findByCriteria(databaseType, getPersistentClass(),maxCount,order, groupColumns,isBeanRequired, criterion);
	}
	
	@SuppressWarnings({ "unchecked", "hiding" })
	public <T> List<T> findByCriteria(int maxCount, Order order,
			List<String> groupColumns, boolean isBeanRequired, boolean countColumnRequired,
			SortType countSortType, boolean unique, Criterion... criterion) throws DAOException {
		// Unlike the other overloads this calls findByCriteriaInternal, where countColumnRequired
		// comes before isBeanRequired, the reverse of this method's parameter order.
		return (List<T>) DAOUtil.findByCriteriaInternal(databaseType, getPersistentClass(), unique, maxCount, order,
				groupColumns, countColumnRequired, isBeanRequired, countSortType,
				criterion);
	}
	
	public T findUniqueByCriteria(Order order,Criterion... criterion) throws DAOException {
		return (T) DAOUtil.findUniqueByCriteria(databaseType, getPersistentClass(),order,criterion);
	}
	
	public List<T> findByCriteria(int maxCount,int offset,Order order,Criterion... criterion) throws DAOException {
		return DAOUtil.findByCriteria(databaseType, getPersistentClass(), maxCount,offset, order, criterion);
	}
	
	public List findByCriteria(Order order, List<String> groupColumns,boolean countColumnRequired,
			SortType countSortType, Criterion... criterion) throws DAOException {
		// Fixes maxCount at 0 and forwards the remaining arguments unchanged.
		return DAOUtil.findByCriteria(databaseType, getPersistentClass(), 0, order, groupColumns,countColumnRequired, countSortType, criterion);
	}
	
	public List<T> findByHQLWithSetParameter(final String hql,Pair<String,Collection> ...  collectionpair) throws DAOException{
		// Forwards the collection pairs to DAOUtil.findByHQL as given.
		return DAOUtil.findByHQL(databaseType, hql,collectionpair);
	}
	
}
