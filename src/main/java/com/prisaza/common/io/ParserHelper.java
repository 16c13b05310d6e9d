/*
 * Wraps one AbstractParser to handle batches. On serialization, each object becomes one line in a
 * newline-separated byte buffer; on deserialization, a byte blob is split into lines and each line
 * is parsed separately. Failed records are collected in an InterpretedData instead of stopping the
 * batch, except where noted. Strings are encoded and decoded with the platform default charset.
 */
package com.prisaza.common.io;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ParserHelper {
	private static Logger logger = LogFactory.getLogger(ParserHelper.class); 
	private  AbstractParser parser;

	public ParserHelper(AbstractParser parser) {
		this.parser = parser;
	}
	
	/**
	 * A ParserException that carries a param writes "Error in <obj>: <message>" to the error
	 * buffer and records the param as a Long id. A ParserException without a param is rethrown,
	 * which ends the whole batch and loses the results so far.
	 */
	public  InterpretedData listSerializer (List objs) throws Exception {
		InterpretedData output = new InterpretedData();
		logger.debug("Going to serialize a list of objects ...");
		ByteArrayOutputStream correctRecords = new ByteArrayOutputStream();
		ByteArrayOutputStream incorrectRecords = new ByteArrayOutputStream();
		List<Long> incorrectIds = new ArrayList<Long>();
		
		System.out.println("objs len '" + objs.size()+"'");
		for (Object obj: objs) {
			try {
				correctRecords.write(this.parser.serialize(obj));
				correctRecords.write("\n".getBytes());
				System.out.println("Here in after last statement in try");
			} catch (ParserException e) {
				System.out.println("Here in catching exception");
				e.printStackTrace();
					if (e.getParam() != null) {
					//object is corrupted, but we are able to tell the id
					String valueToBeWritten = "Error in " +obj.toString()+": "+e.getMessage();
					incorrectRecords.write(valueToBeWritten.getBytes());
					incorrectRecords.write("\n".getBytes());
					incorrectIds.add((Long)e.getParam());
				}else {
					//object is corrupted, and we are unable to tell the id
					throw e;
				}
			}
		}
		// Drops the trailing newline, for example "ab\ncd\n" (6 bytes) becomes "ab\ncd" (5 bytes).
		// An empty list, or a buffer holding only one byte, leaves correctBytes null.
		if (correctRecords.size() > 1) {//removing last '\n' 
			byte[] correctBytes = new byte[correctRecords.size()-1];
			System.arraycopy(correctRecords.toByteArray(), 0, correctBytes, 0, correctRecords.size()-1);
			output.setCorrectBytes(correctBytes);
		}
		if (incorrectRecords.size() > 1) {//removing last '\n' 
			byte[] incorrectBytes = new byte[incorrectRecords.size()-1];
			System.arraycopy(incorrectRecords.toByteArray(), 0, incorrectBytes, 0, incorrectRecords.size()-1);
			output.setIncorrectBytes(incorrectBytes);
		}
		output.setIncorrectIds(incorrectIds);
		return output;
	}
	
	/**
	 * Passes straight to the parser, so a ParserException propagates and is not collected.
	 */
	public  byte[] singleObjSerializer (Object obj) throws Exception {
		return this.parser.serialize(obj);
	}
	
	/**
	 * Each failed line is recorded as "Error in record #n: message", with n counting from 1 over
	 * all lines, and parsing continues. incorrectIds is never set here and stays null.
	 */
	public InterpretedData listDeserializer (byte[] bytes) throws Exception {
		InterpretedData output = new InterpretedData();
		ByteArrayOutputStream incorrectRecords = new ByteArrayOutputStream();
		BufferedReader reader = process (bytes);
		int recordNo = 0;
		List objs = new ArrayList();
		// On this in-memory reader, ready() stays true while unread characters remain, so a final
		// trailing newline adds no empty record, but a blank line in the middle is passed to the
		// parser as an empty line.
		while (reader.ready()) {
			String line = reader.readLine();
			recordNo++;
			try {
				Object obj = this.parser.deserialize(line.getBytes());
				objs.add(obj);
			} catch (ParserException e) {
				e.printStackTrace();
					String valueToBeWritten = "Error in record #"+recordNo+": "+e.getMessage();
					incorrectRecords.write(valueToBeWritten.getBytes());
					incorrectRecords.write("\n".getBytes());
			}
		}
		if (incorrectRecords.size() > 1) {//removing last '\n' 
			byte[] incorrectBytes = new byte[incorrectRecords.size()-1];
			System.arraycopy(incorrectRecords.toByteArray(), 0, incorrectBytes, 0, incorrectRecords.size()-1);
			output.setIncorrectBytes(incorrectBytes);
		}
		output.setCorrectObjs(objs);
		return output;
	}
	
	/**
	 * Decodes the bytes with the platform default charset so they can be read line by line.
	 */
	private BufferedReader process (byte[] bytes) throws Exception {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
		InputStreamReader inputReader = new InputStreamReader(inputStream);
		return new BufferedReader(inputReader);
	}
	
	public  Object singleObjDeserializer (byte [] bytes) throws Exception {
		return  this.parser.deserialize(bytes);
	}

	/**
	 * @return the parser
	 */
	public  AbstractParser getParser() {
		return parser;
	}

	/**
	 * @param parser the parser to set
	 */
	public  void setParser(AbstractParser parser) {
		this.parser = parser;
	}
	
	

}
