/*
 * Gives access to HotelApiMap records. getHotelApiMapForHotel returns every mapping whose hotelId
 * equals the given hotel id, with no limit applied to the result.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.allavan.accounts.database.model.HotelApiMap;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;
import com.pelvevan.database.util.DAOException;

import java.util.List;

import org.hibernate.criterion.Restrictions;

public class HotelApiMapDAO extends GenericHibernateDAO<HotelApiMap, Long> {
    public HotelApiMapDAO() {
        
    }
    
    public List<HotelApiMap> getHotelApiMapForHotel(int hotel_id) throws DAOException {
        return findByCriteria(Restrictions.eq("hotelId", hotel_id));
    }
}
