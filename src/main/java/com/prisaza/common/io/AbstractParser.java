/*
 * Base for parsers that convert one record object to bytes and back, configured by a TemplateItem;
 * ParserFactory creates subclasses by reflection, and ParserHelper calls them once per record.
 */
package com.prisaza.common.io;

import com.prisaza.common.io.conf.TemplateItem;

public abstract  class AbstractParser {
	
	protected TemplateItem templateItem;
	
	public abstract byte[] serialize(Object itemPojo) throws ParserException;
	
	public abstract Object deserialize (byte[] itemIn) throws ParserException;

	/**
	 * Subclasses need a public constructor that takes a TemplateItem, because ParserFactory looks
	 * up exactly that constructor.
	 */
	public AbstractParser(TemplateItem templateItem) {
		this.templateItem = templateItem;
	}

	public TemplateItem getTemplateItem() {
		return templateItem;
	}

	public void setTemplateItem(TemplateItem templateItem) {
		this.templateItem = templateItem;
	}
	

}
