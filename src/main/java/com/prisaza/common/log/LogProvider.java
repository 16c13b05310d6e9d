/*
 * Builds Logger wrappers by reflection. A backend is described by a wrapper class with a public
 * constructor taking Object, a backend class, and the name of a static factory method taking a
 * String. setLoggerCreator stores these three, init resolves the factory method and the
 * constructor, and getLogger calls the factory with the logger name and wraps the result. The
 * resolved method and constructor are shared fields rewritten on every getLogger call, so the
 * synchronized methods keep each configure-then-create step together.
 */
package com.prisaza.common.log;

import com.prisaza.common.log.tosanlogger.TosanLogFactory;
import com.prisaza.common.log.tosanlogger.TosanLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.LoggerFactory;

public class LogProvider {
  public final static String JAVA_LOGGER_CLASS = java.util.logging.Logger.class.getName();
  public final static String SLF4J_LOGGER_CLASS = LoggerFactory.class.getName();
  public static final String LOG4J_LOGGER_CLASS = org.apache.log4j.Logger.class.getName();
  public static final String TOSAN_LOGGER_CLASS = TosanLogFactory.class.getName();
  /**
   * All four backend classes are searched for a static method with this name.
   */
  public static final String JAVA_LOGGER_METHOD_FACTORY = "getLogger";
  private String loggerCreatorClassName=null;
  private String loggerCreatorFactoryMethodName = JAVA_LOGGER_METHOD_FACTORY;
  private Constructor<? extends Logger> loggerConstructor;
  private Class<? extends Logger> loggerClass =null;
  private Method factoryMethod=null;

  /**
   * Holder class: the JVM creates the single instance when getInstance first touches it, and class
   * initialization makes that thread-safe.
   */
  private static class LazyInitializer {
    private final static LogProvider instance = new LogProvider();
  }

  public static LogProvider getInstance() {
    return LazyInitializer.instance;
  }

  /**
   * A LoggerNotAvailableException from init is only printed, so the method and constructor
   * resolved by the previous configuration stay in place.
   */
  public synchronized void setLoggerCreator(Class<? extends Logger> loggerClass,
      String creatorClassName, String creatorFactoryMethodName) {

    this.loggerCreatorClassName = creatorClassName;
    this.loggerCreatorFactoryMethodName = creatorFactoryMethodName;
    this.loggerClass = loggerClass;
    try {
      init();
    } catch (LoggerNotAvailableException e) {
      e.printStackTrace();
    }

  }

  /**
   * Throws LoggerNotAvailableException when the creator class, its factory method with exactly one
   * String parameter, or the wrapper's Object constructor cannot be found.
   */
  public LogProvider init() throws LoggerNotAvailableException {

    try {
      Class klass = Class.forName(loggerCreatorClassName);
      factoryMethod = klass.getMethod(loggerCreatorFactoryMethodName, String.class);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw new LoggerNotAvailableException("Logger class creator '" + loggerCreatorClassName + "' is not available!");
    } catch (SecurityException e) {
      throw new LoggerNotAvailableException("Could not access to '" + loggerCreatorClassName + "' or its required method '" + loggerCreatorFactoryMethodName + "(String)'");
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      throw new LoggerNotAvailableException("Logger factory method '" + loggerCreatorFactoryMethodName + "(String)' is not valid for class '" + loggerCreatorClassName + "'");
    }
    try {
      loggerConstructor = loggerClass.getConstructor(Object.class);
    } catch (SecurityException e) {
      throw new LoggerNotAvailableException("Could not access to the constructor of '" + loggerCreatorClassName + "'");
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      throw new LoggerNotAvailableException("No constructor with 'Object' parameter found for '" + loggerCreatorFactoryMethodName + "(String)' is not valid for class '" + loggerCreatorClassName + "', example: public MyLogger(Object logger)");
    }
    return this;
  }

  public synchronized Logger getLogger(String context) {
    try {
      // The one-argument form always reconfigures for SLF4J, whatever backend an earlier call
      // chose.
      setLoggerCreator(Slf4jLogger.class, SLF4J_LOGGER_CLASS, JAVA_LOGGER_METHOD_FACTORY);
      // invoke gets null as its target because the factory method is static; for example, context
      // "app" becomes LoggerFactory.getLogger("app") wrapped in a new Slf4jLogger, and reflection
      // failures are printed and yield null.
      return loggerConstructor.newInstance(factoryMethod.invoke(null, context));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    }

    return null;
  }

  public synchronized Logger getLogger(String context, LoggerProvider loggerProvider) {
    try {
      // With LOG4J and context "x", init resolves org.apache.log4j.Logger.getLogger(String) and
      // the Log4JLogger(Object) constructor, giving new Log4JLogger(Logger.getLogger("x")); a null
      // loggerProvider makes the switch throw, and the final catch turns that, like every other
      // failure, into null.
      switch (loggerProvider) {
        case JAVA_LOGGER:
          setLoggerCreator(JavaLogger.class, JAVA_LOGGER_CLASS, JAVA_LOGGER_METHOD_FACTORY);
          break;
        case LOG4J:
          setLoggerCreator(Log4JLogger.class, LOG4J_LOGGER_CLASS, JAVA_LOGGER_METHOD_FACTORY);
          break;
        case SLF4J:
          setLoggerCreator(Slf4jLogger.class, SLF4J_LOGGER_CLASS, JAVA_LOGGER_METHOD_FACTORY);
          break;
        case TOSAN:
          setLoggerCreator(TosanLogger.class, TOSAN_LOGGER_CLASS, JAVA_LOGGER_METHOD_FACTORY);
      }

      return loggerConstructor.newInstance(factoryMethod.invoke(null, context));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    }catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
}
