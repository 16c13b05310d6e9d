/*
 * Converts objects to and from fixed-width text records, as laid out by the ordered field list of
 * a TemplateItem. serialize reads each field from the object by reflection and formats it: dates
 * go through PersianCalendar, enums become their ordinal, and other values use a String.format
 * pattern widened to the field size. Each value must come out exactly the field size; it is then
 * encoded and appended to the record bytes. deserialize decodes the record, creates an instance of
 * the target class and cuts consecutive slices by field size. It converts each slice back and sets
 * it on the instance, so the order of the field list fixes the column layout in both directions.
 */
package com.prisaza.common.io;

import com.prisaza.common.PrisazaException;
import com.prisaza.common.io.conf.Field;
import com.prisaza.common.io.conf.TemplateItem;
import com.prisaza.common.io.iransystem.EbcdicConverter;
import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.util.PersianCalendar;
import com.prisaza.common.util.ReflectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ClassUtils;

public class SequentialTextParser extends AbstractParser {
	
	private static Logger logger = LogFactory.getLogger(SequentialTextParser.class);
	
	/**
	 * Encoding name, compared case-insensitively, that routes text through EbcdicConverter and the
	 * default platform charset instead of a named Java charset.
	 */
	private static final String IRAN_SYSTEM_CHAR_SET = "Iransystem";

	public SequentialTextParser(TemplateItem templateItem) {
		super(templateItem);
	}

	/**
	 * Serialize the input object into the bytes of one line in the file.
	 * 
	 * @param obj
	 * @return output bytes which represents an line in the file
	 * @throws ParserException
	 *             if a field value is missing, invalid or cannot be converted
	 */
	@Override
	public byte[] serialize(Object obj) throws ParserException {

		ByteArrayOutputStream b = new ByteArrayOutputStream();

		List<Field> fields = templateItem.getFieldsList();
		Object objIdValue = null;

		logger.info("Going to get id value for the current object'" + obj + "'");
		try {
			// The id value only appears in error messages, but a null id aborts serialization
			// before any field is written.
			objIdValue = ReflectionUtil.getFieldValue(obj, templateItem.getIdFieldName());
		} catch (PrisazaException e) {
			e.printStackTrace();
			throw new ParserException("internal error occurred while getting value of id field for object '" + obj + "'",
					objIdValue);
		}
		if (objIdValue == null) {
			throw new ParserException("object id value must be determined", objIdValue);
		}
		if (fields != null && !fields.isEmpty()) {
			for (Field f : fields) {
				String valueToBeWritten;
				Object fieldValue = null;
				try {
					fieldValue = ReflectionUtil.getFieldValue(obj, f.getName());

				} catch (PrisazaException e) {
					e.printStackTrace();
					throw new ParserException("internal error occurred while getting value of field '" + f.getName()
							+ "'", objIdValue);
				}
				logger.debug("Going to acquire value of field '" + f.getName() + "' in proper format");
				System.out.println("Field :"+f.getName()+", value: "+fieldValue);
				// Both a null value and the literal text "null" count as missing: a required field
				// fails, and an optional one becomes spaces of the field size.
				if (fieldValue == null || "null".equals(fieldValue)) {
					if (f.isRequired())
						throw new ParserException("required value for the field '" + f.getName()
								+ "' has not been given", objIdValue);
					else {
						valueToBeWritten = createBlankValue(f.getSize());
					}
				} else {
					// Date output is not padded, so the pattern must itself yield exactly the
					// field size or the size check below rejects it.
					if (Date.class.equals(f.getValueType())) {
						valueToBeWritten = resolveInputDateValue((Date) fieldValue, f.getPattern(), f.isShamsi());
					} else {
						Object resolvedValue = fieldValue;
						try {
							// An enum is written as its ordinal, so the third constant becomes 2
							// before padding.
							if (Enum.class.isAssignableFrom(f.getValueType())) {
								resolvedValue = resolveInputEnumValue(fieldValue);
							} else {
								resolvedValue = resolveInputValue(f.getValueType(), fieldValue,
										templateItem.getCharacterEncoding());
							}
						} catch (Exception e) {
							e.printStackTrace();
							// The number-format message is chosen only when the caught exception's
							// cause is a NumberFormatException; every other failure gets the
							// generic message.
							if (e.getCause() instanceof NumberFormatException)
								throw new ParserException("number format is not valid for field '" + f.getName() + "'",
										objIdValue);
							else
								throw new ParserException("internal error occurred while resolving some input value for field '"
										+ f.getName() + "'", objIdValue);
						}
						valueToBeWritten = padInputValue(f.getPattern(), resolvedValue, f.getSize());
					}
				}

				// The width inserted by padInputValue is only a minimum and String.format never
				// truncates, so an over-long value is caught here rather than cut.
				if (valueToBeWritten.length() != f.getSize()) {
					throw new ParserException("value for the field '" + f.getName() + "' has invalid size", objIdValue);
				}

				try {
					byte[] fieldValueBytes;
					if (IRAN_SYSTEM_CHAR_SET.equalsIgnoreCase(templateItem.getCharacterEncoding())) {
						try {
							valueToBeWritten = EbcdicConverter.getInstance().convertFromWin2Ebcdic(valueToBeWritten);
							// After conversion the string is encoded with the platform default
							// charset, not with the template's encoding name.
							fieldValueBytes = valueToBeWritten.getBytes();
						} catch (Exception e) {
							e.printStackTrace();
							throw new ParserException("encountered error during convert to ebcdic for the filed '"
									+ f.getName() + "'", objIdValue);
						}
					} else
						fieldValueBytes = valueToBeWritten.getBytes(templateItem.getCharacterEncoding());

					b.write(fieldValueBytes);
				} catch (IOException e) {
					e.printStackTrace();
					throw new ParserException("internal error occurred during getting related bytes for the field '"
							+ f.getName() + "'", objIdValue);
				}
			}
		}

		return b.toByteArray();
	}

	/**
	 * A value already of the target class is returned unchanged, and a String target uses
	 * String.valueOf. Otherwise the value is cast to String, trimmed and passed to the wrapper's
	 * valueOf; for an int field, " 42" gives Integer.valueOf("42"). A non-String value of another
	 * type fails at the cast.
	 */
	private Object resolveInputValue(Class src, Object value, String charset) throws Exception {

		Object resolvedValue = null;
		if (src.equals(value.getClass()))
			resolvedValue = value;
		else if (String.class.equals(src))
			resolvedValue = String.valueOf(value);
		else
			resolvedValue = ReflectionUtil.invokeStaticMethod(ClassUtils.primitiveToWrapper(src), "valueOf",
					new Class[] { String.class }, new Object[] { ((String) value).trim() });

		return resolvedValue;

	}

	private Object resolveInputEnumValue(Object value) throws Exception {
		return ReflectionUtil.invokeNoArgMethod(value, "ordinal");
	}

	/**
	 * Inserts the field size before the pattern's last character, so "%1$-s" with size 10 becomes
	 * "%1$-10s" and "%0d" with size 5 becomes "%05d".
	 */
	private String padInputValue(String fieldValuePattern, Object resolvedValue, int fieldValueSize) {
		String finalPattern = fieldValuePattern.substring(0, fieldValuePattern.length() - 1) + fieldValueSize
				+ fieldValuePattern.charAt(fieldValuePattern.length() - 1);
		return String.format(finalPattern, resolvedValue);
	}


	/**
	 * Loads the Gregorian date into PersianCalendar, then formats it with the pattern either as a
	 * Shamsi date or back as Gregorian, per the field's flag.
	 */
	private String resolveInputDateValue(Date value, String pattern, boolean shamsiConversionNeeded) {
		String output;
		PersianCalendar p = new PersianCalendar();
		p.setGregorianDate(value);
		if (shamsiConversionNeeded)
			output = p.getDate(pattern);
		else
			output = p.toGregorian(pattern);

		return output;
	}

	/**
	 * Deserialize input bytes according to the description provided in the TemplateItem.
	 * 
	 * @param bytes
	 *            array of bytes
	 * @return Object representing the input bytes
	 * @throws ParserException
	 *             if the input bytes are not in valid format
	 */
	@Override
	public Object deserialize(byte[] bytes) throws ParserException {

		String line = null;
		Object output = null;
		try {
			// The Iransystem path decodes with the default charset, and its characters are
			// converted per field later. Other encodings decode directly, and a leading U+FEFF
			// byte order mark is dropped so it does not shift every column by one.
			if (IRAN_SYSTEM_CHAR_SET.equalsIgnoreCase(templateItem.getCharacterEncoding()))
				line = new String(bytes);
			else {
				line = new String(bytes, templateItem.getCharacterEncoding());
				if ('\ufeff' == line.charAt(0))// remove the byte order mark at the beginning of files
					line = line.substring(1);
			}
			// The target class needs an accessible no-argument constructor; an empty record also
			// fails in this block, at charAt(0), and is reported as an internal error.
			output = templateItem.getTargetClass().newInstance();

		} catch (Exception e) {
			e.printStackTrace();
			throw new ParserException(
					"internal error occurred during getting line and preparing structure to be saved in it");
		}

		List<Field> fields = templateItem.getFieldsList();
		if (fields != null && !fields.isEmpty()) {
			// Running start position of the current field: with sizes 3 and 5, the fields take
			// characters 0 to 3 and 3 to 8. Characters beyond the sum of all sizes are ignored.
			int offset = 0;
			for (Field f : fields) {
				// A line shorter than the total of the field sizes is a bad record.
				if (line.length() < offset + f.getSize())
					throw new ParserException("record is too short for the field '" + f.getName() + "'");
				Object fieldValue = line.substring(offset, offset + f.getSize());
				offset += f.getSize();

				logger.debug("Going to acquire value of field '" + f.getName() + "' in proper format");

				Object valueToBeRead;
				// A substring is never null, so only a slice that is exactly "null" counts as
				// missing; a blank slice is still converted.
				if (fieldValue == null || "null".equals(fieldValue)) {
					if (f.isRequired())
						throw new ParserException("required value for the field '" + f.getName() + " has not been given");
					else
						valueToBeRead = null;
				} else {
					try {
						if (IRAN_SYSTEM_CHAR_SET.equalsIgnoreCase(templateItem.getCharacterEncoding())) {
							// The conversion runs on each slice separately, with the field's
							// Persian flag.
							fieldValue = EbcdicConverter.getInstance().convertFromEbcidic2Win(
									String.valueOf(fieldValue), f.isPersian());
						}

						if (Date.class.equals(f.getValueType())) {
							valueToBeRead = resolveOutputDateValue((String) fieldValue, f.getPattern(), f.isShamsi());
						} else {
							valueToBeRead = resolveOutputValue(f.getValueType(), fieldValue,
									templateItem.getCharacterEncoding(), f.isPersian());
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (e.getCause() instanceof NumberFormatException)
							throw new ParserException("number format is not valid for field '" + f.getName() + "'");
						else
							throw new ParserException("internal error occurred while resolving some value for field '"
									+ f.getName() + "'");
					}
				}
				try {
					// Optional missing fields are set to null here, which fails for a primitive
					// field if ReflectionUtil cannot assign null.
					ReflectionUtil.setFieldValue(output, f.getName(), valueToBeRead);
				} catch (PrisazaException e) {
					e.printStackTrace();
					throw new ParserException("internal error occurred while setting value for the field '"
							+ f.getName() + "'");
				}
			}

		}

		return output;
	}

	/**
	 * Parses the text with the pattern as either a Shamsi or a Gregorian date and returns the
	 * resulting Date.
	 */
	private Date resolveOutputDateValue(String dateValue, String pattern, boolean shamsiConversionNeeded) {
		Date output;
		if (shamsiConversionNeeded) {
			System.out.println("date: "+dateValue);
			System.out.println("pattern: "+pattern);
			output = PersianCalendar.parsePersian(dateValue, pattern).getTime();
		} else
			output = PersianCalendar.parseGregorian(dateValue, pattern).getTime();

		return output;
	}

	/**
	 * A String target keeps the slice untrimmed, padding included. An enum target trims the text
	 * and uses it as an index into values(), so "  2" selects the third constant; an index out of
	 * range throws and is reported as an internal error. Other types go through the wrapper's
	 * valueOf on the trimmed text.
	 */
	private Object resolveOutputValue(Class dest, Object value, String charset, boolean isPersian)
			throws Exception {

		Object resolvedValue = null;
		if (String.class.equals(dest))
			resolvedValue = value;
		else if (dest.equals(value.getClass()))
			resolvedValue = value;
		else if (Enum.class.isAssignableFrom(dest)) {
			Object enumValues = ReflectionUtil.invokeStaticMethod(dest, "values", null, null);
			resolvedValue = Arrays.asList(((Object[]) enumValues)).get(Integer.valueOf(((String) value).trim()));
		} else
			resolvedValue = ReflectionUtil.invokeStaticMethod(ClassUtils.primitiveToWrapper(dest), "valueOf",
					new Class[] { String.class }, new Object[] { ((String) value).trim() });

		return resolvedValue;
	}

	/**
	 * Builds "%1$-<len>s" and formats a single space with it, left-aligned; len 4 yields four
	 * spaces.
	 */
	private String createBlankValue(int len) {
		String pattern = "%1$-s";
		pattern = pattern.substring(0, pattern.length() - 1) + len + pattern.charAt(pattern.length() - 1);
		return String.format(pattern, " ");
	}

}
