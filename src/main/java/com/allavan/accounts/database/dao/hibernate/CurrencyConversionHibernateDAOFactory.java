/*
 * Returns the OpenExchangeCurrencyConversionTableDAO from the inherited getDAO(Class) lookup.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.pelvevan.database.util.HibernateDAOFactory;

public class CurrencyConversionHibernateDAOFactory extends HibernateDAOFactory {

    public static OpenExchangeCurrencyConversionTableDAO getOpenExchangeCurrencyConversionTableDAO() {
        return (OpenExchangeCurrencyConversionTableDAO)getDAO(OpenExchangeCurrencyConversionTableDAO.class);
    }
}
