/*
 * Contract for data access on one entity type T with identifier type ID. It covers create, update,
 * insert-or-update, delete, lookup by id or by several ids, listing all, and a cache
 * initialisation hook. Every method reports failure as DAOException.
 */
package com.pelvevan.database.dao;

import com.pelvevan.database.util.DAOException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IGenericDAO <T, ID extends Serializable>{
	
	public  T create(final T entity) throws DAOException;
	public  T update(final T entity)  throws DAOException;
	public  T createOrUpdate(final T entity)  throws DAOException;
	public  void delete(final T entity)  throws DAOException;
	public  T findById(final ID id ,boolean lock) throws  DAOException;
	/**
	 * These two take Long ids whatever ID is, and return raw List and Map types.
	 */
	public List findByIDs(Collection<Long> ids) throws DAOException;
	public Map findByIDsAsMap(Collection<Long> ids) throws DAOException;
	public List<T> findAll() throws  DAOException;
	public void initializeCache() throws DAOException;
	
}
