package com.prisaza.common.io;

import java.util.List;

/**
 * Result of the ParserHelper list calls. Serializing fills correctBytes, incorrectBytes and
 * incorrectIds; deserializing fills correctObjs and incorrectBytes. Fields left unset stay null.
 */
public class InterpretedData {
	byte[] correctBytes;
	List<Long> incorrectIds;
	List correctObjs;
	byte[] incorrectBytes;

	/**
	 * @return the correctBytes
	 */
	public byte[] getCorrectBytes() {
		return correctBytes;
	}

	/**
	 * @param correctBytes the correctBytes to set
	 */
	public void setCorrectBytes(byte[] correctBytes) {
		this.correctBytes = correctBytes;
	}

	/**
	 * @return the correctObjs
	 */
	public List getCorrectObjs() {
		return correctObjs;
	}

	/**
	 * @param correctObjs the correctObjs to set
	 */
	public void setCorrectObjs(List correctObjs) {
		this.correctObjs = correctObjs;
	}

	/**
	 * @return the incorrectBytes
	 */
	public byte[] getIncorrectBytes() {
		return incorrectBytes;
	}

	/**
	 * @param incorrectBytes the incorrectBytes to set
	 */
	public void setIncorrectBytes(byte[] incorrectBytes) {
		this.incorrectBytes = incorrectBytes;
	}

	/**
	 * @return the incorrectIds
	 */
	public List<Long> getIncorrectIds() {
		return incorrectIds;
	}

	/**
	 * @param incorrectIds the incorrectIds to set
	 */
	public void setIncorrectIds(List<Long> incorrectIds) {
		this.incorrectIds = incorrectIds;
	}
	
	

}
