/*
 * Turns each run of a one-argument @Dispatch method in an @Observable class into events. After the
 * call, ListenerFactory maps the class, method name and declared parameter type to event names,
 * and each name becomes a TosanEvent passed to every dispatcher that DispatcherFactory holds.
 */
package com.prisaza.common.events.aspects;

import com.prisaza.common.events.TosanEvent;
import com.prisaza.common.events.cfg.ListenerFactory;
import com.prisaza.common.events.dispatcher.DispatcherFactory;
import com.prisaza.common.events.dispatcher.EventDispatcher;

import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class DispatchBasedDispatcherAspect {
    /**
     * args(input) binds exactly one argument, so only single-parameter methods match, which keeps
     * the parameter-type lookup below in range.
     */
    @Pointcut(value = "(within((@com.prisaza.common.events.annotation.Observable com..*)) && (execution(@com.prisaza.common.events.annotation.Dispatch * *(..)) && (target(src) && args(input))))", argNames = "src,input")
    void dispatchMethods(Object src, Object input) {}

    @After(value = "dispatchMethods(src, input)", argNames = "src,input,thisJoinPointStaticPart")
    public void afterDispatch(Object src, Object input, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String methodName = thisJoinPointStaticPart.getSignature().getName();
        Class source = src.getClass();
        // A null argument becomes Void.class in the event. The method is found by its declared
        // parameter type.
        if (input == null){
        	input = Void.class;
        }
        
        Class paramClass = ((MethodSignature) thisJoinPointStaticPart.getSignature()).getParameterTypes()[0];
        String[] eventNames = DispatchBasedDispatcherAspect.getDispatchEventName(source, methodName, paramClass);
        for (String e : eventNames) {
            TosanEvent event = new TosanEvent();
            event.setName(e);
            // The event carries the source class, not the instance.
            event.setParam(input);
            event.setSource(source);
            event.setMethodName(methodName);
            // The dispatcher set is fetched again for each event name. An exception from one
            // dispatcher stops the rest and reaches the caller of the advised method.
            DispatcherFactory factory = DispatcherFactory.getInstance();
            Set dispatchers = factory.getDispatchers();
            for(EventDispatcher dis : (Set<EventDispatcher>)dispatchers){
            	System.out.println(new StringBuilder().append("An event '").append(event).append("' has been dispatched!").toString());
            	dis.dispatch(event);
            }
        }
    }

    public static String[] getDispatchEventName(Class clazz, String method, Class paramClass) {
        ListenerFactory lf = ListenerFactory.getInstance();
        return lf.getDispatchEventName(clazz, method, paramClass);
    }
}
