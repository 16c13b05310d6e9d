/*
 * Runs EncryptorMain's console entry point with standard input, output and error swapped for
 * in-memory streams, then checks what it printed. After the prompt comes either a failure report
 * with a stack trace on error output, or "No input" when the input is empty.
 */
package com.prisaza.common.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.prisaza.common.locator.agent.EncryptorMain;

public class EncryptorMainTest {

	private static final String PROMPT = "Please enter your password to be encrypted: ";

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final ByteArrayOutputStream errors = new ByteArrayOutputStream();

	@Test
	public void readsThePasswordAndEndsWithoutTheHiddenKey() {
		run("secret\n");
		// The printed text is passed as the failure message, so a mismatch shows what main wrote.
		assertTrue(printed.toString(), printed.toString().startsWith(PROMPT));
		assertTrue(printed.toString(), printed.toString().contains("cannot encrypt password"));
		// the password reached the DES cipher built from the hidden key
		assertTrue(errors.toString(), errors.toString().contains("at com.prisaza.common.security.DesEncryptor.<init>"));
	}

	@Test
	public void answersNoInputOnAnEmptyStandardInput() {
		run("");
		assertEquals(PROMPT + "No input" + System.lineSeparator(), printed.toString());
	}

	/**
	 * Saves the three system streams and restores them in finally, so a failing main does not
	 * leave later tests writing into these buffers.
	 */
	private void run(String input) {
		InputStream in = System.in;
		PrintStream out = System.out;
		PrintStream err = System.err;
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			System.setOut(new PrintStream(printed));
			System.setErr(new PrintStream(errors));
			EncryptorMain.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
	}
}
