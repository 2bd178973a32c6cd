package com.pelvevan.database.model.supertypes;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.usertype.ParameterizedType;

/**
 * UserType for transforming an enumeration set to an integer set stored in one var char value separated by commas. E.g
 * '1,2,3'
 * 
 */
public class EnumSetUserType extends AbstractMutableUserType implements ParameterizedType {
	/** The parameter name for the class name */
	private static final String PARAM_ENUMCLASS = "enumClass";

	// The sql type for the property field which the hibernate mapping refers
	// to.
	private static final int SQL_TYPE = Types.VARCHAR;
	// An array containing the sql type for the property field which the
	// hibernate mapping refers
	// to.
	private static final int[] SQL_TYPES = new int[] { SQL_TYPE };

	/** Cache for the values of all used enums */
	private static Map<Class, Object[]> s_enumValuesCache = Collections.synchronizedMap(new HashMap<Class, Object[]>());

	/** The class of this obtainable enum set */
	private Class<? extends Enum> m_enumClass;

	/**
	 * CTOR
	 */
	public EnumSetUserType() {
		// Sets are stored as comma-separated ordinals, so reordering or inserting enum constants
		// changes what existing rows mean.
		super(EnumSet.class, SQL_TYPES);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object deepCopy(Object inValue) throws HibernateException {
		if (inValue == null) {
			return null;
		}
		// The EnumSet overload of copyOf also accepts an empty set, unlike the Collection
		// overload.
		return EnumSet.copyOf((EnumSet) inValue);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object nullSafeGet(ResultSet resultSet, String[] names, Object owner) throws HibernateException,
			SQLException {
		try {
			String value = resultSet.getString(names[0]);

			// An empty set is written as "" and so reads back as null, not as an empty set.
			if ((value == null) || "".equals(value)) {
				return null;
			}
			Object[] enumValues = getEnumValues(m_enumClass);
			EnumSet set = EnumSet.noneOf(m_enumClass);
			String[] ordinals = value.split(",");
			for (String ordinal : ordinals) {
				// A non-numeric part or an ordinal beyond values() throws here and is rethrown
				// below as HibernateException.
				set.add(enumValues[Integer.valueOf(ordinal)]);
			}
			return set;
		}
		catch (Exception e) {
			throw new HibernateException("Error while accessing enum.values(): " + m_enumClass, e);
		}
	}

	/**
	 * Finds the <code>values()</code> list through reflection or from the cache.
	 * 
	 * @param inEnumClass The enum to grab the values from
	 * @return The objects
	 * @throws Exception In case something goes wrong...
	 */
	private Object[] getEnumValues(Class<? extends Enum> inEnumClass) throws Exception {
		Object[] result = s_enumValuesCache.get(inEnumClass);
		// Two threads may both miss and reflect; the later put only replaces an equal array.
		if (result == null) {
			Method getValues = inEnumClass.getDeclaredMethod("values");
			result = (Object[]) getValues.invoke(null);
			s_enumValuesCache.put(inEnumClass, result);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void nullSafeSet(PreparedStatement inStatement, Object inValue, int inIndex) throws HibernateException,
			SQLException {

		if (inValue == null) {
			inStatement.setNull(inIndex, SQL_TYPE);
		}
		else {
			StringBuffer buffer = new StringBuffer();
			Iterator<? extends Enum> iter = ((EnumSet) inValue).iterator();
			while (iter.hasNext()) {
				// EnumSet iterates in ordinal order, so {C, A} with ordinals 2 and 0 is written
				// "0,2".
				buffer.append(iter.next().ordinal());
				if (iter.hasNext()) {
					buffer.append(",");
				}
			}
			inStatement.setString(inIndex, buffer.toString());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setParameterValues(Properties inParameters) {
		try {
			String enumClassName = inParameters.getProperty(PARAM_ENUMCLASS);
			// A missing enumClass parameter makes forName fail with NullPointerException, which is
			// wrapped below.
			m_enumClass = (Class<? extends Enum>) Class.forName(enumClassName);
		}
		catch (Exception e) {
			throw new HibernateException("Failed to load class from parameter '" + PARAM_ENUMCLASS + "'", e);
		}
	}
}
