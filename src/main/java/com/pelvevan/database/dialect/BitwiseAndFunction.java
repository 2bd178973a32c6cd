/*
 * Renders an HQL function as SQL by joining the already rendered arguments with & inside
 * parentheses.
 */
package com.pelvevan.database.dialect;

import java.util.List;

import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.type.Type;

/**
 * HQL bitwise_and(a, b) rendered as the SQL (a & b).
 */
public class BitwiseAndFunction extends StandardSQLFunction {

	public BitwiseAndFunction(String name, Type type) {
		super(name, type);
	}

	@Override
	public String render(Type firstArgumentType, List arguments, SessionFactoryImplementor factory) {
		StringBuilder buf = new StringBuilder("(");
		// Any number of arguments is joined: [a, b, c] gives "(a & b & c)", one argument gives
		// "(a)", and none gives "()".
		for (int i = 0; i < arguments.size(); i++) {
			if (i > 0) {
				buf.append(" & ");
			}
			buf.append(arguments.get(i));
		}
		return buf.append(")").toString();
	}
}
