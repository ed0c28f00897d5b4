/*
 * Tests each way of configuring an SCLogger subclass: from a file path, from a system class-loader
 * resource, from a context class-loader resource and from a Properties object. Each configured
 * logger must write only INFO and higher to a log file in a temporary folder. The fallback tests
 * check that a failed setup records its cause and leaves exactly one ConsoleAppender on the root
 * logger. Every test runs between log4j configuration resets, with the system property sc.test.log
 * pointing at that log file.
 */
package co.com.sc.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.com.sc.logger.common.implementations.SCFileParamLogger;
import co.com.sc.logger.common.implementations.SCPropertiesLogger;
import co.com.sc.logger.common.implementations.SCResourceParamLogger;
import co.com.sc.logger.core.SCLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pruebas de cada forma de configurar el logger y del logger de consola de respaldo.
 * 
 */
public class SCLoggerTest {

	/**
	 * Shared properties resource that every configuration test loads or copies.
	 */
	private static final String RESOURCE = "sc-test-log4j.properties";

	/**
	 * Name given to each logger; every expected log line begins with it.
	 */
	private static final String CLASS_NAME = "co.com.sc.logger.Monitored";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File logFile;

	@Before
	public void setUp() {
		// Without this reset, appenders from an earlier test stay on the root logger and the
		// one-appender check in assertFallback fails.
		LogManager.resetConfiguration();
		logFile = new File(folder.getRoot(), "test.log");
		// Set before any logger is built, because the asserted lines are read from this path.
		System.setProperty("sc.test.log", logFile.getAbsolutePath());
	}

	@After
	public void tearDown() {
		LogManager.resetConfiguration();
		// Cleared so the path to this test's temporary folder does not leak into later tests.
		System.clearProperty("sc.test.log");
	}

	private File copyResource(String name) throws Exception {
		File copy = new File(folder.getRoot(), name);
		// Always copies RESOURCE; name only chooses the target file name, so a copy under any name
		// has the same configuration.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(RESOURCE)) {
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return copy;
	}

	private List<String> logLines() throws Exception {
		// A log file that was never created yields an empty list instead of an exception, so a
		// test can still compare and fail with a useful message.
		return logFile.exists() ? Files.readAllLines(logFile.toPath(), StandardCharsets.UTF_8)
				: Collections.<String>emptyList();
	}

	/** Registra un mensaje por nivel y comprueba que solo los de INFO en adelante llegan al archivo. */
	private void assertLogsFromInfo(SCLogger logger) throws Exception {
		logger.trace("t");
		logger.debug("d");
		logger.info("i");
		logger.warn("w");
		logger.error("e", null);
		logger.fatal("f", null);
		// trace and debug are absent from the expected lines; e.g. "co.com.sc.logger.Monitored
		// INFO i" is the first line.
		assertEquals(Arrays.asList(CLASS_NAME + " INFO i", CLASS_NAME + " WARN w",
				CLASS_NAME + " ERROR e", CLASS_NAME + " FATAL f"), logLines());
		assertNull(logger.getSetupException());
	}

	private void assertFallback(SCLogger logger, Class<?> cause) {
		logger.info("primer mensaje");
		// The logger counts as configured after a failed setup, and the failure is exposed through
		// getSetupException.
		assertTrue(logger.getIsConfigured());
		assertTrue(String.valueOf(logger.getSetupException()), cause.isInstance(logger.getSetupException()));
		List<?> appenders = Collections.list(Logger.getRootLogger().getAllAppenders());
		assertEquals(1, appenders.size());
		assertTrue(appenders.get(0) instanceof ConsoleAppender);
	}

	/** Cuenta los descriptores que este proceso tiene abiertos hacia el archivo (donde existe /proc/self/fd). */
	private static int openDescriptors(File file) throws Exception {
		// listFiles returns null where /proc/self/fd does not exist, and the assumption then skips
		// the test instead of failing it.
		File[] descriptors = new File("/proc/self/fd").listFiles();
		Assume.assumeNotNull((Object) descriptors);
		File target = file.getCanonicalFile();
		int open = 0;
		for (File descriptor : descriptors) {
			// The canonical file of a descriptor resolves to the file it has open, so each
			// matching descriptor adds one.
			open += target.equals(descriptor.getCanonicalFile()) ? 1 : 0;
		}
		return open;
	}

	@Test
	public void configuredFromFilePath() throws Exception {
		File config = copyResource("file.properties");
		assertLogsFromInfo(new SCFileParamLogger(CLASS_NAME, config.getPath()));
	}

	@Test
	public void configuredFromSystemClassLoaderResource() throws Exception {
		assertLogsFromInfo(new SCResourceParamLogger(CLASS_NAME, RESOURCE));
	}

	@Test
	public void configuredFromContextClassLoaderResource() throws Exception {
		File config = copyResource("context-only.properties");
		Thread thread = Thread.currentThread();
		ClassLoader original = thread.getContextClassLoader();
		// A null parent means the resource is found only through the context loader, not the
		// system class loader.
		thread.setContextClassLoader(new URLClassLoader(new URL[] { folder.getRoot().toURI().toURL() }, null));
		try {
			assertLogsFromInfo(new SCResourceParamLogger(CLASS_NAME, "context-only.properties"));
			// Zero open descriptors shows that the stream used to load the resource was closed.
			assertEquals(0, openDescriptors(config));
		}
		finally {
			// Restored in finally so later tests keep the normal context loader.
			thread.setContextClassLoader(original);
		}
	}

	@Test
	public void configuredFromProperties() throws Exception {
		Properties properties = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(RESOURCE)) {
			properties.load(in);
		}
		assertLogsFromInfo(new SCPropertiesLogger(CLASS_NAME, properties));
	}

	@Test
	public void underlyingLoggerCanBeReachedAndReplaced() throws Exception {
		SCLogger logger = new SCResourceParamLogger(CLASS_NAME, RESOURCE);
		logger.getLogger().setLevel(Level.ERROR);
		// Hidden, because the level was raised to ERROR; only the replacement logger's line should
		// reach the file.
		logger.warn("oculto");
		logger.setLogger(Logger.getLogger("replacement"));
		logger.warn("visible");
		assertEquals(Collections.singletonList("replacement WARN visible"), logLines());
	}

	@Test
	public void missingFileFallsBackToConsoleOnce() throws Exception {
		File missing = new File(folder.getRoot(), "later.properties");
		SCLogger logger = new SCFileParamLogger(CLASS_NAME, missing.getPath());
		assertFallback(logger, FileNotFoundException.class);

		// The file now exists, but the logger does not retry its setup: it keeps the console
		// fallback and the original exception.
		copyResource("later.properties");
		logger.info("segundo mensaje");
		assertFalse(logFile.exists());
		assertTrue(logger.getSetupException() instanceof FileNotFoundException);
	}

	@Test
	public void unreadableFileFallsBackToConsoleAndIsClosed() throws Exception {
		File config = new File(folder.getRoot(), "malformed.properties");
		Files.write(config.toPath(), "log4j.rootLogger=INFO\\u00zz\n".getBytes(StandardCharsets.ISO_8859_1));
		assertFallback(new SCFileParamLogger(CLASS_NAME, config.getPath()), IllegalArgumentException.class);
		// The file must be closed even though loading failed.
		assertEquals(0, openDescriptors(config));
	}

	@Test
	public void missingResourcesFallBackToOneConsoleAppender() {
		assertFallback(new SCResourceParamLogger(CLASS_NAME, "no-such-log4j.properties"), NullPointerException.class);
		// A second fallback, for a different class, must still leave exactly one console appender,
		// not add a second.
		assertFallback(new SCResourceParamLogger("otra.Clase", "no-such-log4j.properties"), NullPointerException.class);
	}

	@Test
	public void nullPropertiesFallBackToConsole() {
		// A null Properties is expected to fail setup with NullPointerException and use the
		// console fallback.
		assertFallback(new SCPropertiesLogger(CLASS_NAME, null), NullPointerException.class);
	}

}
