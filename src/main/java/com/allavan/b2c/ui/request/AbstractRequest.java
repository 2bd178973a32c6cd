package com.allavan.b2c.ui.request;

import com.allavan.b2c.ui.ClassSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractRequest implements IRequest {
	
	public static final Logger s_logger = LoggerFactory.getLogger(AbstractRequest.class);
	/**
	 * Separate logger category named "usage", kept apart from the class logger above.
	 */
	protected static final Logger s_category = LoggerFactory.getLogger("usage");
	
	/**
	 * Initializes the class set used by the requests.
	 * This method should be called only once, preferably in the <code>init()</code> method 
	 * of an initializer servlet.
	 */
	public static void initialize() {
		// Delegates to ClassSet. Per its contract this runs once, from an initializer servlet's
		// init().
		ClassSet.initialize();
	}

	/**
	 * This method runs the logic within each request. After running the logic the 
	 * result of the output is stored in the output state object. The object of the 
	 * actual subclass through which it can be accessed must be cast via the interface 
	 * so that methods specific to the subclass can be invoked on it. Example : If a 
	 * class "FooRequest extends AbstractRequest" then if inputStateObject is to be 
	 * accessed. 
	 * 
	 * <pre>MyRequestInput myRequestInput = (MyRequestInput)runLogicState;</pre>
	 * 
	 * - Context Data and Global Data can be stored into this object.
	 * - Logic can run inside this method.
	 * - Data can be set inside it.
	 * 
	 * @param inputStateObject the input state object of this instance.
	 * @param outputStateObject the output state object of this instance. 
	 * @throws Exception
	 */
	public void runLogic(Object inputStateObject, Object outputStateObject) throws Exception {
		// Both casts throw ClassCastException unless callers pass these state types or their
		// subclasses. A null output state fails on the first setter.
		AbstractRequestInputState inputState = (AbstractRequestInputState)inputStateObject;
		AbstractRequestOutputState outputState = (AbstractRequestOutputState)outputStateObject;
		// Both flags default to false in the output state. This turns on jsp forwarding and
		// servlet redirection together.
		outputState.setJspForwarding(true);
		outputState.setServletRedirection(true);
	}

	/**
	 * This class represents the response parameter list.
	 */
	protected class ResponseRedirectParam
	{
		/**
		 * This is a non-static inner class, so each instance needs an enclosing AbstractRequest to
		 * be created.
		 */
		String paramName;
		String paramValue;

		public ResponseRedirectParam( String pName, String pValue )
		{
			paramName = pName;
			paramValue = pValue;
		}
	}
	
}
