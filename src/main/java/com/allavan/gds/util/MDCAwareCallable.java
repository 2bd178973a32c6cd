/*
 * Captures a copy of the logging MDC of the thread that constructs the callable and exposes it
 * through getParentContext. viaCall delegates to callWithParentMDC, which subclasses implement.
 * The instance must be created on the thread whose context should be passed on.
 */
package com.allavan.gds.util;

import com.pelvevan.util.thread.ThreadType;
import com.pelvevan.util.thread.ViaCallable;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public abstract class MDCAwareCallable<V> implements ViaCallable<V> {
	private static final Logger log = LoggerFactory.getLogger(MDCAwareCallable.class);
    private final Map<String, String> parentContext;
    
    public MDCAwareCallable() {
    	 this.parentContext = MDC.getCopyOfContextMap();
    }

    @Override
    public V viaCall() throws Exception {
        return callWithParentMDC();
    }
    
    @Override
    public Map<String, String> getParentContext() {
        return this.parentContext;
    }
    
    @Override    
    public String getThreadName() {
    	return ThreadType.ASYNC_UTIL.toString();
    }
    
    public abstract V callWithParentMDC() throws Exception;  
}
