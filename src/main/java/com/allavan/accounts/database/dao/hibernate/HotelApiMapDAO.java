package com.allavan.accounts.database.dao.hibernate;

import com.allavan.accounts.database.model.HotelApiMap;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;

import java.util.List;

public class HotelApiMapDAO extends GenericHibernateDAO {
    public HotelApiMapDAO() {
        
    }
    
    public List<HotelApiMap> getHotelApiMapForHotel(int hotel_id) {
        return null;
    }
}
