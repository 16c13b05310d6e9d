package com.prisaza.common.xml;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

public class JAXBObjectXmler<T> {
	private Logger logger = Logger.getLogger(JAXBObjectXmler.class.getName());
	private String descriptor;
	private Class objectFactory;
	private OutputStream os;

	public JAXBObjectXmler() {
	}

	public JAXBObjectXmler<T> setOutputFile(String fileName) {
		descriptor = fileName;
		return this;
	}

	public JAXBObjectXmler<T> setOutputStream(OutputStream os) {
		this.os = os;
		return this;
	}

	public JAXBObjectXmler<T> setObjectFactoryClass(Class klass) {
		objectFactory = klass;
		return this;
	}

	/*
	 * Writes the object as formatted XML to the output stream, the output file
	 * or, if neither is set, an in-memory stream. Classes without
	 * @XmlRootElement are wrapped in an element named after the class.
	 */
	@SuppressWarnings("unchecked")
	private OutputStream myMarshal(Object root) throws Exception {

		// The context is built from the root's class alone, so only that class and the types it
		// references are bound.
		JAXBContext context = JAXBContext.newInstance(root.getClass());

		Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

		// Output goes to the explicit stream first, then the file, then a new in-memory stream.
		if (root.getClass().isAnnotationPresent(XmlRootElement.class)) {
			if (os != null) {
				marshaller.marshal(root, os);
				return os;
			} else if (descriptor != null) {
				// The file stream is returned still open, and closing it is left to the caller.
				FileOutputStream fos = new FileOutputStream(descriptor);
				marshaller.marshal(root, fos);
				return fos;
			} else {
				OutputStream baos = new ByteArrayOutputStream();
				marshaller.marshal(root, baos);
				return baos;
			}
		} else {
			if (os != null) {
				// The wrapper supplies the root element the class lacks, with an empty namespace;
				// a class named Tariff is written as <Tariff>.
				marshaller.marshal(new JAXBElement(new QName("", root.getClass().getSimpleName()),
						root.getClass(), root), os);
				return os;
			} else if (descriptor != null) {
				FileOutputStream fos = new FileOutputStream(descriptor);
				marshaller.marshal(new JAXBElement(new QName("", root.getClass().getSimpleName()),
						root.getClass(), root), fos);
				return fos;
			} else {
				OutputStream baos = new ByteArrayOutputStream();
				marshaller.marshal(new JAXBElement(new QName("", root.getClass().getSimpleName()),
						root.getClass(), root), baos);
				return baos;
			}
		}
	}

	/**
	 * Most XML standards like RSS, specify a root element for the xml document,
	 * for instance, <rss> element for rss xml files. If you use JAXBObjectXmler
	 * to write your own xml files for java data contents, you might want to
	 * specify your own root element name to make the resulting xml file
	 * standard conforming.
	 * 
	 */
	@SuppressWarnings("unchecked")
	private OutputStream myMarshal(Object root, String rootElementName) throws Exception {

		// A context path built from the root's package requires that package to hold an
		// ObjectFactory or jaxb.index.
		JAXBContext context = JAXBContext.newInstance(root.getClass().getPackage().getName());

		// Unlike the single-argument version, no formatted output is requested.
		Marshaller marshaller = context.createMarshaller();

		if (os != null) {
			marshaller.marshal(new JAXBElement(new QName("", rootElementName), root.getClass(), root), os);
			return os;
		} else if (descriptor != null) {
			FileOutputStream fos = new FileOutputStream(descriptor);
			marshaller.marshal(new JAXBElement(new QName("", rootElementName), root.getClass(), root), fos);
			return fos;
		} else {
			OutputStream baos = new ByteArrayOutputStream();
			marshaller.marshal(new JAXBElement(new QName("", rootElementName), root.getClass(), root), baos);
			return baos;
		}
	}

	public OutputStream marshal(Object rootObject) throws Exception {
		return myMarshal(rootObject);
	}

	public OutputStream marshal(Object rootObject, String rootElementName) throws Exception {
		return myMarshal(rootObject, rootElementName);
	}
}
