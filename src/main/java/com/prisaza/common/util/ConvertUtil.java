/*
 * Converts boxed values between common types through a registry of Convertable objects, keyed by
 * the source class name followed by the target class name. The static block installs the built-in
 * pairs, and addConvertable adds or replaces pairs at run time. convert(Class, Object) builds the
 * key from the value's runtime class and the target, falling back to the Enum entries for enum
 * values. The registry is one static HashMap shared by all callers.
 */
package com.prisaza.common.util;

import java.util.HashMap;
import java.util.Map;

public class ConvertUtil {
	/**
	 * Keys are plain concatenations, e.g. Integer to String is stored under
	 * "java.lang.Integerjava.lang.String".
	 */
	private static final Map<String, Convertable> convertTypes = new HashMap<String, Convertable>();
	static {
		convertTypes.put(Integer.class.getName() + String.class.getName(),
				new Convertable<Integer, String>() {
					public String convert(Integer f) {
						return f.toString();
					}
				});
		convertTypes.put(Integer.class.getName() + Double.class.getName(),
				new Convertable<Integer, Double>() {
					public Double convert(Integer f) {
						return f.doubleValue();
					}
				});
		convertTypes.put(Integer.class.getName() + Float.class.getName(),
				new Convertable<Integer, Float>() {
					public Float convert(Integer f) {
						return f.floatValue();
					}
				});
		convertTypes.put(Integer.class.getName() + Long.class.getName(),
				new Convertable<Integer, Long>() {
					public Long convert(Integer f) {
						return f.longValue();
					}
				});
		convertTypes.put(Integer.class.getName() + Enum.class.getName(),
				new Convertable<Integer, Enum>() {
					// conversion to Enum is not supported; always null
					public Enum convert(Integer f) {
						return null;
					}
				});
		// Narrowing keeps the low eight bits, so 300 becomes 44.
		convertTypes.put(Integer.class.getName() + Byte.class.getName(),
				new Convertable<Integer, Byte>() {
					public Byte convert(Integer f) {
						return f.byteValue();
					}
				});
		// Only positive values map to true, so both 0 and -1 give false.
		convertTypes.put(Integer.class.getName() + Boolean.class.getName(),
				new Convertable<Integer, Boolean>() {
					public Boolean convert(Integer f) {
						return f > 0;
					}
				});
		convertTypes.put(Double.class.getName() + String.class.getName(),
				new Convertable<Double, String>() {
					public String convert(Double f) {
						return f.toString();
					}
				});
		// intValue truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		convertTypes.put(Double.class.getName() + Integer.class.getName(),
				new Convertable<Double, Integer>() {
					public Integer convert(Double f) {
						return f.intValue();
					}
				});
		convertTypes.put(Double.class.getName() + Float.class.getName(),
				new Convertable<Double, Float>() {
					public Float convert(Double f) {
						return f.floatValue();
					}
				});
		convertTypes.put(Double.class.getName() + Long.class.getName(),
				new Convertable<Double, Long>() {
					public Long convert(Double f) {
						return f.longValue();
					}
				});
		// As with Integer, the Double, Long and String to Enum entries all return null rather than
		// an enum constant.
		convertTypes.put(Double.class.getName() + Enum.class.getName(),
				new Convertable<Double, Enum>() {
					public Enum convert(Double f) {
						return null;
					}
				});
		convertTypes.put(Double.class.getName() + Byte.class.getName(),
				new Convertable<Double, Byte>() {
					public Byte convert(Double f) {
						return f.byteValue();
					}
				});
		convertTypes.put(Long.class.getName() + String.class.getName(),
				new Convertable<Long, String>() {
					public String convert(Long f) {
						return f.toString();
					}
				});
		convertTypes.put(Long.class.getName() + Double.class.getName(),
				new Convertable<Long, Double>() {
					public Double convert(Long f) {
						return f.doubleValue();
					}
				});
		convertTypes.put(Long.class.getName() + Float.class.getName(),
				new Convertable<Long, Float>() {
					public Float convert(Long f) {
						return f.floatValue();
					}
				});
		// intValue keeps the low 32 bits, so 4294967297L becomes 1.
		convertTypes.put(Long.class.getName() + Integer.class.getName(),
				new Convertable<Long, Integer>() {
					public Integer convert(Long f) {
						return f.intValue();
					}
				});
		convertTypes.put(Long.class.getName() + Enum.class.getName(),
				new Convertable<Long, Enum>() {
					public Enum convert(Long f) {
						return null;
					}
				});
		convertTypes.put(Long.class.getName() + Byte.class.getName(),
				new Convertable<Long, Byte>() {
					public Byte convert(Long f) {
						return f.byteValue();
					}
				});
		// Non-numeric text throws NumberFormatException from valueOf, and no trimming is done, so
		// " 5" fails too.
		convertTypes.put(String.class.getName() + Integer.class.getName(),
				new Convertable<String, Integer>() {
					public Integer convert(String f) {
						return Integer.valueOf(f);
					}
				});
		convertTypes.put(String.class.getName() + Double.class.getName(),
				new Convertable<String, Double>() {
					public Double convert(String f) {
						return Double.valueOf(f);
					}
				});
		convertTypes.put(String.class.getName() + Float.class.getName(),
				new Convertable<String, Float>() {
					public Float convert(String f) {
						return Float.valueOf(f);
					}
				});
		convertTypes.put(String.class.getName() + Long.class.getName(),
				new Convertable<String, Long>() {
					public Long convert(String f) {
						return Long.valueOf(f);
					}
				});
		convertTypes.put(String.class.getName() + Enum.class.getName(),
				new Convertable<String, Enum>() {
					public Enum convert(String f) {
						return null;
					}
				});
		convertTypes.put(String.class.getName() + Byte.class.getName(),
				new Convertable<String, Byte>() {
					public Byte convert(String f) {
						return Byte.valueOf(f);
					}
				});
		// Only "true" in any letter case gives true; every other string gives false.
		convertTypes.put(String.class.getName() + Boolean.class.getName(),
				new Convertable<String, Boolean>() {
					public Boolean convert(String f) {
						return Boolean.valueOf(f);
					}
				});		
		convertTypes.put(Boolean.class.getName() + String.class.getName(),
				new Convertable<Boolean, String>() {
					public String convert(Boolean f) {
						return f.toString();
					}
				});

		convertTypes.put(Boolean.class.getName() + Integer.class.getName(),
				new Convertable<Boolean, Integer>() {
					public Integer convert(Boolean f) {
						return f ? 1 : 0;
					}
				});		
		// Uses name(), the declared constant name, not toString().
		convertTypes.put(Enum.class.getName() + String.class.getName(),
				new Convertable<Enum, String>() {
					public String convert(Enum f) {
						return f.name();
					}
				});
		// ordinal() is the zero-based declaration position, so the third constant gives 2.
		convertTypes.put(Enum.class.getName() + Integer.class.getName(),
				new Convertable<Enum, Integer>() {
					public Integer convert(Enum f) {
						return f.ordinal();
					}
				});
	}
	/**
	 * value must not be null. Lookup matches exact class names only, so subclasses and interfaces
	 * of a registered type find no converter; an enum value without converters of its own class
	 * uses the Enum converters, and a primitive target those of its wrapper.
	 */
	public static <T> T convert(Class<T> toClass, Object value) {
		// getClassValue turns a primitive target such as int.class into its wrapper name, because
		// the registry holds only wrapper keys and value always arrives boxed.
		String key = value.getClass().getName() + getClassValue(toClass);
		// An enum constant with its own body has an anonymous subclass as its runtime class, and
		// this fallback maps that case to the Enum entries too.
		if (value instanceof Enum && !convertTypes.containsKey(key))
			key = Enum.class.getName() + getClassValue(toClass);
		if (convertTypes.containsKey(key))
			return (T) convertTypes.get(key).convert(value);
		else
			throw new com.isnetworks.asn1.UnsupportedOperationException(
					"Cannot convert from class '" + value.getClass().getName()
							+ "' to class '" + toClass.getName() + "'");
	}
	/**
	 * Applies the given converter directly, without touching the registry.
	 */
	public static <T, F> T convert(F value, Convertable<F, T> c) {
		return c.convert(value);
	}
	/**
	 * A later registration for the same pair replaces the earlier one. The target is normalised as
	 * in convert but fromClass is not, so fromClass must be the boxed class to match a value's
	 * runtime class.
	 */
	public static <T, F> void addConvertable(Class<F> fromClass, Class<T> toClass, Convertable<F, T> Convertable) {
		convertTypes.put(fromClass.getName() + getClassValue(toClass), Convertable);
	}
	/**
	 * Maps exactly six primitive names to their wrappers; short, char and every other class pass
	 * through by name.
	 */
	private static String getClassValue(Class klass) {
		if (klass.getName().equals("int"))
			return Integer.class.getName();
		else if (klass.getName().equals("double"))
			return Double.class.getName();
		else if (klass.getName().equals("long"))
			return Long.class.getName();
		else if (klass.getName().equals("float"))
			return Float.class.getName();
		else if (klass.getName().equals("byte"))
			return Byte.class.getName();
		else if (klass.getName().equals("boolean"))
			return Boolean.class.getName();
		else
			return klass.getName();
	}
}
