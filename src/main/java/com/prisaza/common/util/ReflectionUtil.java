package com.prisaza.common.util;

import com.prisaza.common.PrisazaException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Utility class to help with the java reflection API
 * 
 */
public class ReflectionUtil {

	/**
	 * Keys are exact classes. Primitive classes such as int.class are not keys, so
	 * getValueOf(int.class, "1") throws UnsupportedOperationException.
	 */
	private static final Map<Class, ConvertHelper> javaTypes;

	/**
	 * Every helper registered below overrides invoke, so the reflective call on method runs only
	 * for a subclass built with the Method constructor.
	 */
	private abstract static class ConvertHelper<F, T> {
		protected Method method;

		public ConvertHelper() {
		}

		public ConvertHelper(Method method) {
			this.method = method;
		}

		public T convert(F f) {
			return null;
		}

		public Object invoke(Class type, String params) {
			try {
				// The null target means method must be static and take a single String.
				return method.invoke(null, params);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw new ReflectionException(e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new ReflectionException(e);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				throw new ReflectionException(e);
			}
		}
	}

	static {
		javaTypes = new HashMap<Class, ConvertHelper>();
		try {

			ConvertHelper integerHelper = new ConvertHelper<String, Integer>() {
				@Override
				public Object invoke(Class type, String params) {
					// Surrounding blanks or non-digits throw NumberFormatException, e.g. "42"
					// gives 42 but " 42" fails.
					return Integer.valueOf(params);
				}
			};
			javaTypes.put(Integer.class, integerHelper);

			ConvertHelper doubleHelper = new ConvertHelper() {
				@Override
				public Object invoke(Class type, String params) {
					return Double.valueOf(params);
				}
			};
			javaTypes.put(Double.class, doubleHelper);

			ConvertHelper floatHelper = new ConvertHelper() {
				@Override
				public Object invoke(Class type, String params) {
					return Float.valueOf(params);
				}
			};
			javaTypes.put(Float.class, floatHelper);

			ConvertHelper longHelper = new ConvertHelper() {
				@Override
				public Object invoke(Class type, String params) {
					return Long.valueOf(params);
				}
			};
			javaTypes.put(Long.class, longHelper);

			ConvertHelper characterHelper = new ConvertHelper() {
				@Override
				public Object invoke(Class type, String params) {
					// Only the first character is kept: "abc" gives 'a', and an empty string
					// throws StringIndexOutOfBoundsException.
					return params.charAt(0);
				}
			};
			javaTypes.put(Character.class, characterHelper);

			ConvertHelper enumHelper = new ConvertHelper() {
				@Override
				public Object invoke(Class type, String params) {
					// The constant name must match exactly, including case; an unknown name throws
					// IllegalArgumentException.
					return Enum.valueOf(type, params);
				}
			};
			// Enum.class is a shared key; getValueOf routes every enum type here, because each
			// enum class is otherwise absent from the map.
			javaTypes.put(Enum.class, enumHelper);

			ConvertHelper stringHelper = new ConvertHelper() {
				@Override
				public Object invoke(Class type, String params) {
					return params;
				}
			};
			javaTypes.put(String.class, stringHelper);

			ConvertHelper booleanHelper = new ConvertHelper() {
				@Override
				public Object invoke(Class type, String params) {
					// This never throws: anything other than "true" in any case, including null,
					// yields false.
					return Boolean.valueOf(params);
				}
			};
			javaTypes.put(Boolean.class, booleanHelper);

		} catch (SecurityException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Removes every newline and then trims, e.g. "com.a.\nFoo \n" becomes "com.a.Foo". Null or
	 * empty input is returned unchanged.
	 */
	private static String getClassName(String input) {
		if (input != null && input.length() > 0) {
			int index = input.indexOf("\n");

			while (index >= 0) {
				input = input.replace("\n", "");
				index = input.indexOf("\n");
			}

			return input.trim();
		}

		return input;
	}

	/**
	 * <code>getValueOf</code> is a very useful method that translates an
	 * object of type String into any other data type it can try to create.
	 * 
	 * @param type
	 *            a <code>Class</code> value
	 * @param value
	 *            a <code>String</code> value
	 * @return an <code>Object</code> value
	 */
	public static Object getValueOf(Class type, String value) {
		// get the value of the property object instantiated and set it to the
		// value we have obtained
		ConvertHelper helper;
		// The enum check must come first, since a concrete enum class never matches a key
		// directly.
		if (type.isEnum()) {
			helper = javaTypes.get(Enum.class);
		} else {
			helper = javaTypes.get(type);
		}

		if (helper != null) {
			return helper.invoke(type, value);
		} else {
			throw new UnsupportedOperationException("Class '" + type.getName()
					+ "' is not supported!");
		}
	}

	/**
	 * Used to instantiate an object of type <type> using the public
	 * constructor matching the given parameter types
	 */
	public static Object newInstance(Class type, Class[] paramTypes,
			Object[] paramValues) {
		Constructor c;
		try {
			// Only public constructors whose parameter types match exactly are found. Every
			// failure below is printed and turns into a null return.
			c = type.getConstructor(paramTypes);

			return c.newInstance(paramValues);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * get a new instance from a String representing the class
	 * 
	 * @param className
	 * @throws PrisazaException
	 */
	public static Object newInstance(String className)
			throws PrisazaException {
		/**
		 * This is to be sure we ask Class for a real className
		 */
		className = getClassName(className);

		// Class.newInstance needs an accessible no-argument constructor. Exceptions thrown by that
		// constructor are not among the cases caught here.
		Class resourceClass = null;
		try {
			// create the resource class
			resourceClass = Class.forName(className);

			// instantiate a new object of resourceClass
			return resourceClass.newInstance();
		} catch (ClassNotFoundException e) {
			// The ClassNotFoundException is not attached as the cause.
			throw new PrisazaException("could not find class '" + className
					+ "'");
		} catch (InstantiationException e) {
			throw new PrisazaException("unable to instantiate class '"
					+ className + "'", e);
		} catch (IllegalAccessException e) {
			throw new PrisazaException("access to class '" + className
					+ "' is denied", e);
		}
	}

	/**
	 * get a Class object from a String representing the class
	 * 
	 * @param className
	 * @throws PrisazaException
	 */
	public static Class getClass(String className) throws PrisazaException {
		try {
			// create the resource class
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new PrisazaException("could not find class '" + className
					+ "'");
		}
	}

	/**
	 * get a new instance from a Class object
	 * 
	 * @param c
	 * @throws ReflectionException
	 */
	public static Object newInstance(Class c) {
		try {
			// instantiate a new object of resourceClass
			return c.newInstance();
		} catch (InstantiationException e) {
			throw new ReflectionException("unable to instantiate class '" + c
					+ "'", e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException("access to class '" + c
					+ "' is denied", e);
		}
	}

	// <--------------- setter --------------->

	/**
	 * to get the name of a setter method (fieldName in java bean format, with
	 * capitalized first letter, and a prefix of set)
	 * 
	 * @param field
	 *            the name of the field
	 * @return the name of the corresponding setter method
	 */
	public static String getSetterMethodName(String field) {
		// "name" becomes "setName". An empty field name throws StringIndexOutOfBoundsException.
		return "set" + field.substring(0, 1).toUpperCase()
				+ field.substring(1);
	}

	/**
	 * to get the name of a getter method (fieldName in java bean format, with
	 * capitalized first letter, and a prefix of get)
	 * 
	 * @param field
	 *            the name of the field
	 * @return the name of the corresponding getter method
	 */
	public static String getGetterMethodName(String field) {
		return "get" + field.substring(0, 1).toUpperCase()
				+ field.substring(1);
	}

	/**
	 * set the value of passed in field of the instance to the new value
	 * identified by newValue
	 * 
	 * @param instance
	 *            the object to modify or alter
	 * @param fieldName
	 *            the name of the field to set the value (it will use setter
	 *            method)
	 * @param value
	 *            the new value of the field
	 * 
	 */
	public static void setFieldValue(Object instance, String fieldName,
			Object value) throws PrisazaException {

		String methodName = getSetterMethodName(fieldName);

		try {
			// The bean's setter for the property, whatever type it takes: setAge(int) is found
			// for an Integer value, and a null value is set as null.
			PropertyUtils.setSimpleProperty(instance, fieldName, value);

		} catch (SecurityException e) {
			e.printStackTrace();
			throw new PrisazaException("access to method '" + methodName
					+ "' is denied", e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new PrisazaException("could not find method '" + methodName
					+ "'", e);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new PrisazaException("illegal argument for method '"
					+ methodName + "'", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new PrisazaException("access to method '" + methodName
					+ "' is denied", e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new PrisazaException("exception in execution of method '"
					+ methodName + "'", e);
		}
	}

	/**
	 * return the value obtained by calling getXyz() method on fieldName, where
	 * Xyz is fieldName with its first letter capitalized
	 * 
	 * @param instance
	 * @param fieldName
	 * @return
	 * @throws PrisazaException
	 */
	public static Object getFieldValue(Object instance, String fieldName)
			throws PrisazaException {

		Object result = null;

		String methodName = getGetterMethodName(fieldName);

		Method method;
		try {
			// Only public getters, including inherited ones, are found.
			method = instance.getClass().getMethod(methodName);

			result = method.invoke(instance);

			return result;
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new PrisazaException("access to method '" + methodName
					+ "' is denied", e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new PrisazaException("could not find method '" + methodName
					+ "'", e);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new PrisazaException("Illegal argument for method '"
					+ methodName + "'", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new PrisazaException("access to method '" + methodName
					+ "' is denied", e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new PrisazaException("exception in execution of method '"
					+ methodName + "'", e);
		}
	}

	public static Method getMethod(Class clazz, String methodName,
			Class[] argTypes) throws NoSuchMethodException {
		return clazz.getMethod(methodName, argTypes);
	}

	public static Object invokeStaticMethod(Class clazz, String methodName,
			Class[] argTypes, Object[] argValues)
			throws InvocationTargetException, IllegalAccessException {
		Method method = null;
		try {
			method = clazz.getMethod(methodName, argTypes);
			// The null target requires a static method. A missing method returns null, which
			// cannot be told apart from a method that returns null.
			return method.invoke(null, argValues);
		} catch (NoSuchMethodException e) {

			e.printStackTrace();
			return null;
		}
	}

	public static Object invokeNoArgMethod(Object instance, String methodName)
			throws InvocationTargetException, IllegalAccessException {
		Method method = null;
		try {
			method = instance.getClass().getMethod(methodName);
			// A null argument array invokes the method with no arguments.
			return method.invoke(instance, null);
		} catch (NoSuchMethodException e) {

			e.printStackTrace();
			return null;
		}
	}
}
