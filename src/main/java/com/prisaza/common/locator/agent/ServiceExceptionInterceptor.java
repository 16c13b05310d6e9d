/*
 * Dynamic-proxy handler that forwards each call to a target service and then checks selected
 * responses for a failure status. At construction it records the names of the target's public
 * methods annotated ServiceMethod with managedException set. After such a method returns, it reads
 * a status code and a message from the response by following getter chains named in the target's
 * AgentService properties. It throws GeneralServiceException when the code is not among the
 * success values.
 */
package com.prisaza.common.locator.agent;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.util.ReflectionUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ServiceExceptionInterceptor implements InvocationHandler {

    private static Logger logger = LogFactory.getLogger(ServiceExceptionInterceptor.class);

    private Object targetService;

    /**
     * Holds names only, so every overload that shares a managed method's name is checked.
     */
    private List<String> exceptionManagedServiceMethods;

    public ServiceExceptionInterceptor(Object targetService) {
        this.targetService = targetService;
        exceptionManagedServiceMethods = new ArrayList<String>();
        Method[] targetMethods = targetService.getClass().getMethods();
        for (Method m : targetMethods) {
            if (m.isAnnotationPresent(ServiceMethod.class)) {
                ServiceMethod sm = m.getAnnotation(ServiceMethod.class);
                if (sm.managedException()) {
                    exceptionManagedServiceMethods.add(m.getName());
                }
            }
        }
    }

    /**
     * Unwraps InvocationTargetException so callers of the proxy see the target's own exception
     * instead of a reflection wrapper.
     */
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

        logger.debug("Going to invoke related method in AgentService implementation...");
        Object response = null;
        try {
            response = method.invoke(this.targetService, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() != null) {
                throw e.getCause();
            }
            throw e;
        }
        logger.debug("response in ServiceExceptionInterceptor: " + response);
        if (this.exceptionManagedServiceMethods != null && !exceptionManagedServiceMethods.isEmpty() && exceptionManagedServiceMethods.contains(method.getName())) {
            logger.debug("Method '" + method.getName() + "' has been detected as annotated ServiceMethod");
            // A managed method needs the target to implement AgentService and to define
            // code.method, success.value and message.method, and the code chain must end in a
            // String.
            Map<String, String> props = ((AgentService) this.targetService).getProperties();
            String methodsHierarchyToGetCode = props.get("code.method");
            String statusCode = (String) invokeLastMethod(response, methodsHierarchyToGetCode, "\\.");
            logger.debug("statusCode is '" + statusCode + "'");
            String successCodesStr = props.get("success.value");
            // Codes are compared as strings: if success.value lists 0 and 200, a status of 200
            // passes, while 404 throws with the message as fault code and the status as parameter.
            if (!Arrays.asList(successCodesStr.split(ServiceLocator.CODES_DELIMITER)).contains(statusCode)) {
                String methodsHierarchyToGetMessage = props.get("message.method");
                String statusDesc = (String) invokeLastMethod(response, methodsHierarchyToGetMessage, "\\.");
                throw new GeneralServiceException("Exception in service. Please see messages before!", statusDesc, statusCode);
            }

        }
        return response;
    }

    /**
     * Calls each named no-argument method on the previous result, so getHeader.getStatus yields
     * response.getHeader().getStatus(); a null partway through throws NullPointerException on
     * getClass.
     */
    private Object invokeLastMethod(Object methodObject, String methodsHierarchy, String regex)
            throws Throwable {

        String[] methodsToGetResult = methodsHierarchy.split(regex);
        Object temp = methodObject;
        for (String methodName : methodsToGetResult) {
            Method m = ReflectionUtil.getMethod(temp.getClass(), methodName, null);
            try {
                temp = m.invoke(temp, null);
            } catch (InvocationTargetException e) {
                if (e.getCause() != null) {
                    throw e.getCause();
                }
                throw e;
            }
        }
        return temp;
    }
}
