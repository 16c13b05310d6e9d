package com.prisaza.common.locator;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.prisaza.common.locator.agent.EncryptorMain;

public class EncryptorMainTest {

	@Test
	public void readsThePasswordAndEndsWithoutTheHiddenKey() {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("secret\n".getBytes()));
			System.setOut(new PrintStream(printed));
			EncryptorMain.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().startsWith("Please enter your password to be encrypted: "));
		assertTrue(printed.toString(), printed.toString().contains("cannot encrypt password"));
	}
}
