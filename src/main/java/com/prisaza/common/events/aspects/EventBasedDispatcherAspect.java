/*
 * Calls listeners for @Event methods of @Observable classes. After such a one-argument method
 * runs, ListenerFactory maps the class, method name and declared parameter type to event names,
 * and for each name it supplies the JNDI names of listeners. Each listener is looked up in a new
 * InitialContext and sent a TosanEvent through its update(TosanEvent) method by reflection.
 * Observable classes also gain ObservableInterface, whose methods are introduced from the static
 * Impl methods here. A failed lookup or a failing listener is printed and skipped, so the
 * remaining listeners still run.
 */
package com.prisaza.common.events.aspects;

import com.prisaza.common.events.TosanEvent;
import com.prisaza.common.events.cfg.ListenerFactory;
import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.aspectj.internal.lang.annotation.ajcDeclareParents;
import org.aspectj.internal.lang.annotation.ajcITD;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class EventBasedDispatcherAspect {
	private final Logger logger = LogFactory.getLogger(ListenerFactory.class);
	@ajcDeclareParents(targetTypePattern = "(@com.prisaza.common.events.annotation.Observable com..*)", parentTypes = "com.prisaza.common.events.aspects.EventBasedDispatcherAspect$ObservableInterface", isExtends = false)
    void declareObservableParents() {}

	/**
	 * As in the dispatch aspect, args(iparam) limits matches to methods with exactly one argument.
	 */
	@Pointcut(value = "(within((@com.prisaza.common.events.annotation.Observable com..*)) && (execution(@com.prisaza.common.events.annotation.Event * *(..)) && (target(obj) && args(iparam))))", argNames = "obj,iparam")
    void eventMethods(Object obj, Object iparam) {
    }

	public static interface ObservableInterface {
    	/**
    	 * The modifiers follow java.lang.reflect.Modifier: 1 makes notifyDispatcher public on the
    	 * target class and 2 makes getObserver private.
    	 */
    	@ajcITD(targetType = "com.prisaza.common.events.aspects.EventBasedDispatcherAspect$ObservableInterface", name = "notifyDispatcher", modifiers = 1)
    	void notifyDispatcher(TosanEvent e, String jndiName) throws Throwable;
    	@ajcITD(targetType = "com.prisaza.common.events.aspects.EventBasedDispatcherAspect$ObservableInterface", name = "getObserver", modifiers = 2)
    	Object getObserver(String jndiName);
    }

    @ajcITD(targetType = "com.prisaza.common.events.aspects.EventBasedDispatcherAspect$ObservableInterface", name = "notifyDispatcher", modifiers = 1)
    public static void notifyDispatcherImpl(EventBasedDispatcherAspect.ObservableInterface observable, TosanEvent e, String jndiName) throws Throwable {
    	// A null observer, which comes from a failed lookup, means nothing is called.
    	Object observer = getObserverImpl(observable, jndiName);
    	try{
    		if(observer != null){
    			System.out.println(new StringBuilder().append("calling listener '").append(observer.getClass()).append("'").toString());
    			// getDeclaredMethod sees only methods declared on the observer's own runtime
    			// class, so an update inherited from a superclass is not found and the listener is
    			// reported as invalid.
    			observer.getClass().getDeclaredMethod("update", TosanEvent.class).invoke(observer, e);
    		}
    	}catch(NoSuchMethodException ex){
    		System.out.println(new StringBuilder().append("Invalid listener '").append(observer.getClass()).append("', ")
    				.append("Every listener MUST have a method with signature 'public void update(TosanEvent)'").toString());
    	}catch(InvocationTargetException ex){
			// Unwraps the reflection wrapper so the caller sees the exception that update itself
			// threw.
			throw ex.getCause();
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }
    
    @ajcITD(targetType = "com.prisaza.common.events.aspects.EventBasedDispatcherAspect$ObservableInterface", name = "getObserver", modifiers = 2)
    public static Object getObserverImpl(EventBasedDispatcherAspect.ObservableInterface observable, String jndiName){
    	// Any lookup failure, including a name that is not bound, is printed and turns into null.
    	try {
			Context c = new InitialContext();
			return c.lookup(jndiName);
		} catch (Exception e) {
			System.out.println(new StringBuilder().append("No listener could be find by name '").append(jndiName).append("'...").toString());
			e.printStackTrace();
		} 
    	return null;
    }
    
    @After(value = "eventMethods(obj, iparam)", argNames = "obj,iparam,thisJoinPointStaticPart")
    public void afterEvent(Object obj, Object iparam, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String method = thisJoinPointStaticPart.getSignature().getName();
        // The method is found by its declared parameter type, which a null argument has too.
        Class paramClass = ((MethodSignature) thisJoinPointStaticPart.getSignature()).getParameterTypes()[0];
        String[] eventNames = EventBasedDispatcherAspect.getEventName(obj.getClass(), method, paramClass);
        
        for (String e : eventNames) {
            TosanEvent event = new TosanEvent();
            event.setName(e);
            // Unlike in the dispatch aspect, a null argument stays null here.
            event.setParam(iparam);
            event.setSource(obj.getClass());
            event.setMethodName(method);
            
            Set jndiNames = getJNDIName(e);
            // A name with no listener set leaves the event undelivered.
            if(jndiNames != null){
	            for(String jndiName : (Set<String>)jndiNames){
	            	System.out.println(new StringBuilder().append("An event '").append(e).append("' has been fired!").toString());
	            	try {
						// The listener is found by its name alone, so no observable is handed on.
						notifyDispatcherImpl(null, event, jndiName);
					} catch (Throwable thr) {
						thr.printStackTrace();
					}
	            }
            }
        }
    }

	public static String[] getEventName(Class clazz, String method, Class paramClass) {
        ListenerFactory lf = ListenerFactory.getInstance();
        return lf.getEventName(clazz, method, paramClass);
    }

    public static void addListener(Class listener) {
        ListenerFactory lf = ListenerFactory.getInstance();
        lf.addListener(listener);
    }

    public static Set<String> getJNDIName(String event){
    	ListenerFactory lf = ListenerFactory.getInstance();
        return lf.getListenerNames(event);
    }
    
}
