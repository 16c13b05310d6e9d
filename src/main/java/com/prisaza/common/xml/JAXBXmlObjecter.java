/*
 * Turns an XML descriptor into a JAXB object graph. Callers set an object factory class and either
 * an input stream or a descriptor resource name through chained setters, then call unmarshal. It
 * builds a JAXB context from the factory's package and opens the named resource only when no
 * stream was given. It then parses with external entities switched off and closes the stream
 * afterwards. Unmarshalling without a factory class fails with IllegalStateException.
 */
package com.prisaza.common.xml;

import com.prisaza.common.resource.ResourceUtils;

import java.io.InputStream;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

public class JAXBXmlObjecter<T> {
	private Logger logger = Logger.getLogger(JAXBXmlObjecter.class.getName());
	private String descriptor;
	private Class objectFactory;
	private InputStream is;

	public JAXBXmlObjecter() {
	}

	public JAXBXmlObjecter<T> setDescriptorFile(String fileName) {
		descriptor = fileName;
		return this;
	}

	/**
	 * A stream set here wins over any descriptor name, since the name is only read when this
	 * stream is null.
	 */
	public JAXBXmlObjecter<T> setDescriptorStream(InputStream is) {
		this.is = is;
		return this;
	}

	public JAXBXmlObjecter<T> setObjectFactoryClass(Class klass) {
		objectFactory = klass;
		return this;
	}

	private Object myUnmarshal() throws Exception {
		if (objectFactory == null) {
			throw new IllegalStateException(
					"No ObjectFactory class has been specified, please use "
							+ "'setObjectFactoryClass(Class)' method");
		}

		// The context is built from the factory's package name, not from a single class, so the
		// descriptor's root may map to other classes in that package.
		JAXBContext context = JAXBContext.newInstance(objectFactory
				.getPackage().getName());
		Unmarshaller unmarshaller = context.createUnmarshaller();

		logger.info("loading config file...");
		if (is == null) {
			if (descriptor == null || descriptor.equals("")) {
				throw new IllegalStateException(
						"descriptor file is not specified");
			}
			try {
				is = ResourceUtils.findResourceAsStream(descriptor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When the first lookup failed or gave null, the factory's class loader is tried; an
			// exception from this second lookup propagates to the caller.
			if (is == null) {
				logger.info("could not find descriptor, trying again...");
				is = ResourceUtils.findResourceAsStream(objectFactory
						.getClassLoader(), descriptor);
			}
			logger.info("found '" + descriptor + "'...");
		}
		// external entities are not resolved while parsing the descriptor
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
				Boolean.FALSE);
		Object graph;
		try {
			graph = unmarshaller.unmarshal(inputFactory
					.createXMLStreamReader(is));
		} finally {
			// Closed even when it came from setDescriptorStream, or when unmarshalling failed. The
			// closed stream stays in is, so this instance serves one unmarshal.
			is.close();
		}

		return graph;
	}

	/**
	 * The class argument only fixes the return type; the cast is unchecked, so a mismatch shows up
	 * as a ClassCastException where the caller uses the result.
	 */
	public <V> V unmarshal(Class<V> klass) throws Exception {
		return (V) myUnmarshal();
	}

	public T unmarshal() throws Exception {
		return (T) myUnmarshal();
	}
}
