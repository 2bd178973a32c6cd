/*
 * Extends Hibernate's PostgreSQL dialect so queries can call bitwise_and, registered through
 * BitwiseAndFunction with an INTEGER result type.
 */
package com.pelvevan.database.dialect;

import org.hibernate.Hibernate;

/**
 * PostgreSQL方言, 注册bitwise_and函数
 */
public class PostgreSQLDialect extends org.hibernate.dialect.PostgreSQLDialect {
	/**
	 * Create a new PostgreSQLDialect.
	 */
	public PostgreSQLDialect() {
		super();
		registerFunction("bitwise_and", new BitwiseAndFunction("bitwise_and", Hibernate.INTEGER));
	}
}
