package com.prisaza.common.util;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;

import java.lang.reflect.Field;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * This class is used to inject beans of type EJB in the same container.
 * Remote injection is not performed.
 * <p>
 */
public class EJBInjectionHelper {

	/**
	 * Context to lookup EJBs in local containers, if available
	 */
	private Context localContext;

	private static final Logger logger = LogFactory
			.getLogger(EJBInjectionHelper.class);

	/**
	 * When no initial context can be created, the error is only printed and localContext stays
	 * null, so every later local lookup goes through a null context.
	 */
	public EJBInjectionHelper() {
		try {
			localContext = new InitialContext();
		} catch (NamingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds all fields from the given object annotated with @EJBInject and
	 * injects the fields with values looked up using JNDI naming.
	 * 
	 * <p>
	 * Injection via reflection is used to set the fields. This is considered to
	 * be a simpler solution then iterating over the setters of the object.
	 * </p>
	 * 
	 * <p>
	 * If the name of the resource is not found JNDI, no injection will be
	 * appliled but the fields will not be implicitly set to null.
	 * </p>
	 * 
	 */
	public void injectResources(Object targetObject) {
		// getDeclaredFields returns only the fields declared by the target's own class, so
		// annotated fields inherited from superclasses are not injected.
		Field[] fields = targetObject.getClass().getDeclaredFields();

		for (Field f : fields) {

			if (f.isAnnotationPresent(EJBInject.class)) {
				EJBInject ejbInject = f.getAnnotation(EJBInject.class);

				// The profile "$LOCAL$" selects a lookup in this helper's local context; any other
				// profile is handed to injectRemoteResources.
				if ("$LOCAL$".equals(ejbInject.profile())) {

					injectLocalResources(targetObject, f, ejbInject.name());
				} else {
					injectRemoteResources(targetObject, f, ejbInject.name(),
							ejbInject.profile());
				}
			}
		}
	}

	/**
	 * Injection using provided context
	 * 
	 * @param context
	 * @param targetObject
	 * @param targetField
	 * @param name
	 */
	private void injectResourcesUsingContext(Context context,
			Object targetObject, Field targetField, String name) {
		try {
			// Naming failures are logged or printed and swallowed, leaving the field as it was.
			// Failures while assigning the value are rethrown unchecked, naming both the JNDI name
			// and the field.
			Object value = context.lookup(name);

			// Without this, set throws IllegalAccessException for private annotated fields.
			targetField.setAccessible(true);
			targetField.set(targetObject, value);

		} catch (NameNotFoundException e) {
			logger.error("Could not find resource for the name '" + name
					+ "', no injection will be appliled");
			// if there is no name available, the field will not get implicitly
			// null but is untouched
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// This arises when the looked-up object is not assignable to the field's declared
			// type.
			throw new RuntimeException("Could not set value of name '" + name
					+ "' into field '" + targetField.getName() + "'", e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Access is denied to set value of name '"
					+ name + "' into field '" + targetField.getName() + "'", e);
		}
	}

	private void injectRemoteResources(Object targetObject,
			Field targetField, String name, String profile) {
	}

	/**
	 * Inject local resources using local context inside same JVM
	 * 
	 * @param targetObject
	 * @param targetField
	 * @param name
	 */
	private void injectLocalResources(Object targetObject, Field targetField,
			String name) {
		injectResourcesUsingContext(localContext, targetObject, targetField,
				name);
	}

	/**
	 * Retrieve any kind of resource from local JNDI context
	 * 
	 * @param jndiName
	 *            is the key into JNDI
	 * @return the the object, null if none found
	 */
	public <T> T getLocalResource(String jndiName) {
		try {
			// The cast is unchecked, so a type mismatch surfaces as ClassCastException at the
			// caller's assignment, not here.
			return (T) localContext.lookup(jndiName);

		} catch (NameNotFoundException e) {
			logger.error("Could not find resource for the name '" + jndiName
					+ "', no injection will be appliled");
		} catch (NamingException e) {
			e.printStackTrace();
		}

		// null covers both an unknown name and any other naming failure.
		return null;
	}

	/**
	 * Finds all fields from the given object annotated with @EJBInject and
	 * injects the fields with values looked up using JNDI naming.
	 * 
	 * <p>
	 * Injection via reflection is used to set the fields. This is considered to
	 * be a simpler solution then iterating over the setters of the object.
	 * </p>
	 * 
	 * <p>
	 * If the name of the resource is not found JNDI, no injection will be
	 * appliled but the fields will not ge implicitly set to null.
	 * </p>
	 * 
	 * @param initialContext
	 *            the context used for local lookups; the local context is
	 *            used when null
	 */
	public void injectResources(Context initialContext, Object targetObject) {
		Field[] fields = targetObject.getClass().getDeclaredFields();
		// A null argument falls back to localContext, which is itself null if the constructor
		// failed.
		Context context = initialContext != null ? initialContext
				: localContext;

		for (Field f : fields) {

			if (f.isAnnotationPresent(EJBInject.class)) {
				EJBInject ejbInject = f.getAnnotation(EJBInject.class);

				// Unlike injectResources(Object), local fields here are looked up in the chosen
				// context rather than always in localContext.
				if ("$LOCAL$".equals(ejbInject.profile())) {
					injectResourcesUsingContext(context, targetObject, f,
							ejbInject.name());
				} else {
					injectRemoteResources(targetObject, f, ejbInject.name(),
							ejbInject.profile());
				}
			}
		}
	}

}
