/*
 * Tests the logging facade and LoggerImpl against a temporary log_dir with domain 3 and instance
 * 7. The tests cover level filtering, the main and instrument file names, names with rotation and
 * log_file, and removal of old rotated files when the date changes. They also cover a bad
 * log_max_age, console output through the facade, and DebugProxy's method logging. Logger holds
 * its implementation statically, so each test resets it and the config afterwards.
 */
package aries.base.log;

import aries.base.ConfigureTest;
import aries.logger.CommonLogger;
import aries.util.DateUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import static org.junit.jupiter.api.Assertions.*;

class LoggerTest {

	@TempDir
	Path dir;

	@AfterEach
	void after() throws IOException {
		ConfigureTest.restore();
		Logger.set(null);
	}

	private void config(String text) throws IOException {
		// The domain and instance ids fix the file names to agent_3_7.log and
		// agent_instrument_3_7.log.
		ConfigureTest.load(dir.resolve("a.conf"), "log_dir = " + dir + "\ndomain_id = 3\ninst_id = 7\n" + text);
	}

	private String read(String name) throws IOException {
		return Files.readString(dir.resolve(name));
	}

	@Test
	void levelsFileNamesAndCommonLogger() throws IOException {
		config("log_level = 2\n");
		Logger.set(new LoggerImpl());
		Logger.open(true);
		assertEquals(dir.resolve("agent_3_7.log").toString(), Logger.getFileName());
		Logger.info("K1", "i");
		Logger.debug("K2", "d");
		Logger.trace("K3", "t");
		// A TYPE_BCI message goes to the instrument log instead of the main one.
		Logger.info("K4", "b", Logger.TYPE_BCI);
		CommonLogger.warn(new IOException("boom"));
		String log = read("agent_3_7.log");
		// At log_level 2, info and debug lines are written and trace is dropped; the info line
		// carries the [DEBUG] tag shown.
		assertTrue(log.contains(" [DEBUG] [K1] i"), log);
		assertTrue(log.contains(" [K2] d"), log);
		assertFalse(log.contains("K3"), log);
		assertFalse(log.contains("K4"), log);
		// The CommonLogger line names the calling class and method, followed by the exception's
		// toString.
		assertTrue(log.contains("[COMMON:WARN:" + getClass().getName() + ".levelsFileNamesAndCommonLogger] java.io.IOException: boom"), log);
		assertTrue(read("agent_instrument_3_7.log").contains(" [K4] b"), log);

		// log_file with rotation names <log_file>_YYYYMMDD.log
		config("log_file = app\nlog_rotation = true\n");
		// The logger is opened again to pick up the new config, which names the file
		// app_<today>.log.
		Logger.open(false);
		Logger.info("K5", "r");
		assertTrue(read("app_" + DateUtil.getCurrentYYYYMMDD() + ".log").contains(" [K5] r"));
	}

	/** Opens impl as the control module's check does once the date has changed since its last open. */
	private static void openOnNewDate(LoggerImpl impl) throws Exception {
		// currentDate is set to a past date so that open sees a date change and runs its old-file
		// cleanup.
		Field date = LoggerImpl.class.getDeclaredField("currentDate");
		date.setAccessible(true);
		date.set(impl, "19990101");
		impl.open(false);
	}

	@Test
	void newDateRemovesOldRotatedFilesOnly() throws Exception {
		// One day is 86,400,000 ms.
		long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
		config("log_rotation = true\nlog_max_age = 3\n");
		// The files are today's, yesterday's and a 10-day-old rotated log, plus an instrument log
		// and an unrelated file.
		String[] names = {"agent_" + DateUtil.getYYYYMMDD(now) + "_3_7.log", "agent_" + DateUtil.getYYYYMMDD(now - day) + "_3_7.log",
				"agent_" + DateUtil.getYYYYMMDD(now - 10 * day) + "_3_7.log", "agent_instrument_3_7.log", "other.log"};
		for (String n : names) {
			Files.writeString(dir.resolve(n), "x");
		}
		openOnNewDate(new LoggerImpl());
		// With log_max_age 3, only the 10-day-old rotated file is removed; unrotated names and
		// other files are left alone.
		assertFalse(new File(dir.toFile(), names[2]).exists());
		for (String n : new String[] {names[0], names[1], names[3], names[4]}) {
			assertTrue(new File(dir.toFile(), n).exists(), n);
		}

		// without ids the files are named unknown-domain_unknown-instance, and their old ones go too
		ConfigureTest.load(dir.resolve("a.conf"), "log_dir = " + dir + "\nlog_rotation = true\n");
		String old = "agent_" + DateUtil.getYYYYMMDD(now - 10 * day) + "_unknown-domain_unknown-instance.log";
		Files.writeString(dir.resolve(old), "x");
		// handleMaxAge is called directly with 3 days, and it matches the
		// unknown-domain_unknown-instance names.
		new LoggerHandler().handleMaxAge((short) 3);
		assertFalse(new File(dir.toFile(), old).exists());
	}

	@Test
	void badMaxAgeDoesNotRecurseAndDeletesNothing() throws Exception {
		// a log_max_age out of 0..365 is reported once, not from every print, and removes no file
		config("log_rotation = true\nlog_max_age = -1\n");
		// A rotated file from yesterday, which is not deleted.
		String old = "agent_" + DateUtil.getYYYYMMDD(System.currentTimeMillis() - 24 * 3600 * 1000L) + "_3_7.log";
		Files.writeString(dir.resolve(old), "x");
		LoggerImpl impl = new LoggerImpl();
		openOnNewDate(impl);
		impl.info("K1", "x");
		// Printing still works after the bad age is reported.
		assertTrue(read("agent_" + DateUtil.getCurrentYYYYMMDD() + "_3_7.log").contains("[K1] x"));
		assertTrue(new File(dir.toFile(), old).exists());
	}

	@Test
	void facadeKeysAndDummyNull() {
		// slips 10 and 11
		assertDoesNotThrow(() -> LoggerDummyImpl.getInstance().info("K", (Object) null));
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, because the facade's output
		// in this test is written to the console.
		System.setOut(new PrintStream(buf, true));
		try {
			Logger.setLevel((byte) 3);
			Logger.info("K9", "m", true);
			Logger.trace("K8", new StackTraceElement[] {new StackTraceElement("C", "m", "C.java", 1)});
		} finally {
			System.setOut(out);
		}
		String s = buf.toString();
		assertTrue(s.contains("[K9] m"), s);
		// The console line carries the caller's key and not the [I001] tag.
		assertFalse(s.contains("[I001]"), s);
		// the key is logged, and trace(key, stack) keeps it in the text as debug does
		assertTrue(s.contains("[K8] [K8] \tat C.m(C.java:1)"), s);
	}

	/**
	 * Implementing both interfaces lets one proxy expose run and call, so the test can show that
	 * one is logged and the other ignored.
	 */
	static class Task implements Runnable, Callable<String> {
		public void run() {
		}

		public String call() {
			return "v";
		}
	}

	@Test
	void debugProxyLogsConfiguredMethods() throws Exception {
		// debug_method names both methods and ignore_debug_method removes call, so only run is
		// logged.
		config("debug_method = run, call\nignore_debug_method = call\ndebug_param = true\n");
		Logger.set(new LoggerImpl());
		Logger.open(false);
		Object proxy = DebugProxy.newInstance(new Task(), true, true);
		((Runnable) proxy).run();
		assertEquals("v", ((Callable<?>) proxy).call());
		String log = read("agent_3_7.log");
		// run takes no arguments, so the logged parameter list shows null.
		assertTrue(log.contains("[I001] java.lang.Runnable start method run param[null]"), log);
		assertTrue(log.contains("[I001] java.lang.Runnable end method run"), log);
		assertFalse(log.contains("call"), log);
		// the target's own exception reaches the caller
		Callable<?> failing = (Callable<?>) DebugProxy.newInstance((Callable<String>) () -> {
			throw new IOException("target");
		}, true, true);
		// The IOException reaches the caller itself, not a reflection wrapper.
		assertEquals("target", assertThrows(IOException.class, failing::call).getMessage());
	}
}
