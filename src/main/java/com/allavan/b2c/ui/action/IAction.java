package com.allavan.b2c.ui.action;

/**
 * Interface for all the actions.
 *
 */
public interface IAction {

	/**
	 * Returns the name of the action as a string. The string returned by this method can be used
	 * as an identifier for this action. This method returns the name of enum constant (also used 
	 * for action navigation paths).
	 * 
	 * @return name of the action.
	 */
	String getActionName();

	/**
	 * Checks whether or not the request is allowed to connect to the requested servlet. 
	 * If this method returns <code>true</code> then the request is allowed to connect to the 
	 * servlet only using the "https" protocol. If it return <code>false</code> then using the
	 * "http" protocol will be enough.
	 * 
	 * @return <code>true</code> if a secure connection is required, 
	 * 		<code>false</code> if a secure connection is not required.  
	 */
	boolean requireSecureConnection();

	/**
	 * Checks whether we need to match the request url with the standard url. If this method
	 * returns <code>true</code> then the url matching is required, if it returns <code>
	 * false</code> then we don't need url matching.
	 * Before doing a check we should ensure that the basic request integrity checks
	 * like signature, layout, session, parameters etc. are already done.
	 * 
	 * @return <code>true</code> if url matching is required, 
	 * 			<code>false</code> if url matching is not required.
	 */
	boolean needsRefererCheck();

	/**
	 * Returns a list of roles which are allowed to access this action. 
	 * For example users with having any or all roles in the list can access the action,
	 * or else an exception will be thrown. If there is no list of allowed roles then it will return <code>null</code>.
	 * 
	 * @return the list of allowed roles.
	 */
	String[] getAllowedRoles();

	/**
	 * Tells us whether this action requires user to login or not. 
	 * 
	 * @return <code>true</code> if login is required, <code>false</code> if it is not required.
	 */
	boolean requireLogin();

}
