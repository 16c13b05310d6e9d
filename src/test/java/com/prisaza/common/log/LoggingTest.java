/*
 * Checks that LogFactory routes one call to each provider's sink: slf4j output on standard error,
 * appenders on log4j, handlers on java.util.logging, and the TOSAN file logger's dated folders
 * under ../tosan-logs. It also covers strategy loggers, which build a message only for an enabled
 * level, the demon logger's file without timestamps, and PrisazaLogger's property dumps.
 */
package com.prisaza.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.prisaza.common.log.strategy.IMessageGenerationStrategy;
import com.prisaza.common.log.strategy.StrategyBasedLogFactory;
import com.prisaza.common.log.strategy.StrategyBasedLogger;
import com.prisaza.common.log.tosanlogger.IncludeDatePattern;
import com.prisaza.common.log.tosanlogger.TosanDemonLogger;

public class LoggingTest {

	/** The logger files are written under ../tosan-logs, which must exist. */
	private static final File LOGS = new File("../tosan-logs");
	/**
	 * Whether this class made the log folder; it decides how much the cleanup deletes.
	 */
	private static boolean created;

	/** Keeps what log4j loggers write, as "LEVEL message". */
	static class Recorder extends AppenderSkeleton {
		final List<String> lines = new ArrayList<String>();

		protected void append(LoggingEvent event) {
			lines.add(event.getLevel() + " " + event.getRenderedMessage());
		}

		public void close() {
		}

		/**
		 * False because append uses the rendered message and needs no layout.
		 */
		public boolean requiresLayout() {
			return false;
		}
	}

	@BeforeClass
	public static void createLogFolder() {
		// mkdir returns false when the folder already exists, and then only today's folders for
		// this class and for the demon logger are removed.
		created = LOGS.mkdir();
	}

	@AfterClass
	public static void removeWhatWasWritten() throws Exception {
		List<File> written = created ? Arrays.asList(LOGS) : Arrays.asList(today(LoggingTest.class.getName()), today(TosanDemonLogger.class.getName()));
		for (File file : written) {
			if (file.exists()) {
				// Walks in reverse order so files go before their folders, since File.delete
				// cannot remove a folder that still holds entries.
				Files.walk(file.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	/**
	 * Polls up to 100 times, 20 ms apart, until the folder holds exactly one file with at least
	 * the given number of lines, as the file logger may finish writing after the call returns.
	 * Gives the whole file text, or fails.
	 */
	private static String read(File folder, int lines) throws Exception {
		for (int i = 0; i < 100; i++) {
			File[] files = folder.listFiles();
			if (files != null && files.length == 1 && Files.readAllLines(files[0].toPath()).size() >= lines) {
				return new String(Files.readAllBytes(files[0].toPath()));
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nothing written in " + folder);
	}

	private static File today(String className) {
		// A class's log folder for the current day: ../tosan-logs/yyyy-MM-dd/<class name>.
		return new File(new File(LOGS, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())), className);
	}

	@Test
	public void eachProviderReachesItsSink() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream slf4j = new ByteArrayOutputStream();
		// System.err is swapped only around the slf4j call and restored in finally, because the
		// asserted "INFO name - message" line appears there.
		System.setErr(new PrintStream(slf4j));
		try {
			LogFactory.getLogger("slf4j.test").info("through slf4j");
		} finally {
			System.setErr(err);
		}
		assertTrue(slf4j.toString(), slf4j.toString().contains("INFO slf4j.test - through slf4j"));

		Recorder log4j = new Recorder();
		org.apache.log4j.Logger.getLogger("log4j.test").addAppender(log4j);
		LogFactory.getLogger("log4j.test", LoggerProvider.LOG4J).warning("through log4j");
		assertEquals("WARN through log4j", log4j.lines.get(0));

		final List<String> jul = new ArrayList<String>();
		java.util.logging.Logger.getLogger("jul.test").addHandler(new Handler() {
			public void publish(LogRecord record) {
				jul.add(record.getLevel() + " " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		// error reaches java.util.logging as SEVERE, just as warning reached log4j as WARN.
		LogFactory.getLogger("jul.test", LoggerProvider.JAVA_LOGGER).error("through java.util.logging");
		assertEquals("SEVERE through java.util.logging", jul.get(0));

		LogFactory.getLogger(LoggingTest.class, LoggerProvider.TOSAN).info("through the file");
		String line = read(today(LoggingTest.class.getName()), 1);
		// The line is [yyyy-MM-dd,HH:mm:ss:SSS|INFO|message], with the hour running from 00 to 23.
		assertTrue(line, line.matches("\\[\\d{4}-\\d\\d-\\d\\d,([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d:\\d{3}\\|INFO\\|through the file\\]\\s*"));
	}

	@Test
	public void buildsStrategyMessagesOnlyWhenTheLevelIsOn() {
		Recorder recorder = new Recorder();
		org.apache.log4j.Logger.getLogger("strategy.test").addAppender(recorder);
		// INFO makes debug the only disabled level among the three calls below.
		org.apache.log4j.Logger.getLogger("strategy.test").setLevel(Level.INFO);
		final List<Object> built = new ArrayList<Object>();
		IMessageGenerationStrategy strategy = new IMessageGenerationStrategy() {
			public String generate(Object obj) {
				built.add(obj);
				return "built " + obj;
			}
		};
		StrategyBasedLogger logger = (StrategyBasedLogger) StrategyBasedLogFactory.getLogger("strategy.test", LoggerProvider.LOG4J);
		logger.debug("hidden", strategy);
		logger.info("shown", strategy);
		logger.error(42, null);
		assertEquals(1, built.size());
		// Only the info message was built: the debug call skipped the strategy, and error with a
		// null strategy logs the object's text, 42.
		assertEquals("[INFO built shown, ERROR 42]", recorder.lines.toString());
	}

	@Test
	public void demonLoggerWritesItsOwnFile() throws Exception {
		// With IncludeDatePattern.NO the line carries no timestamp, and the file takes the given
		// name, heartbeat.log, in the demon logger's folder for today.
		new TosanDemonLogger().getLogger(TosanDemonLogger.class, "heartbeat", IncludeDatePattern.NO).warning("alive");
		File folder = today(TosanDemonLogger.class.getName());
		assertEquals("[WARNING|alive]", read(folder, 1).trim());
		assertTrue(new File(folder, "heartbeat.log").exists());
	}

	@Test
	public void dumpsBeanProperties() {
		Recorder recorder = new Recorder();
		org.apache.log4j.Logger.getLogger("dump.test").addAppender(recorder);
		org.apache.log4j.Logger.getLogger("dump.test").setLevel(Level.DEBUG);
		PrisazaLogger logger = LogService.getLog("dump.test");
		// Each bean property is logged at INFO as "name = value"; Point reports x and y as
		// doubles, hence 3.0.
		logger.showProperty("point", new java.awt.Point(3, 4));
		logger.debug("details");
		assertTrue(recorder.lines.toString(), recorder.lines.contains("INFO x = 3.0"));
		assertTrue(recorder.lines.contains("INFO y = 4.0"));
		assertEquals("DEBUG details", recorder.lines.get(recorder.lines.size() - 1));
		// debug goes out at DEBUG only.
		assertFalse(recorder.lines.contains("INFO details"));
		// an item that is null
		logger.showListItems("points", java.util.Arrays.asList(new java.awt.Point(5, 6), null));
		assertEquals("INFO Null", recorder.lines.get(recorder.lines.size() - 1));
	}
}
