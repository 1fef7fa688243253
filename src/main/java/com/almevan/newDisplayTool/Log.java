/*
 * Sets up an INFO-level java.util.logging logger that appends plain-text records to the configured
 * error log file.
 */
package com.almevan.newDisplayTool;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Log {

	public Logger getLogger() {
		return logger;
	}

	private Logger logger = null;

	public Log() {

		// The logger is looked up by class name, so all Log instances share one logger object.
		logger = Logger.getLogger(Log.class.getName());

		logger.setLevel(Level.INFO);
		try {
			Handler fh = new FileHandler(Config.ERROR_LOG_FILE.getAbsolutePath(),true);
			System.out.println("log file path:" +Config.ERROR_LOG_FILE.getAbsolutePath() );
			logger.addHandler(fh);
			Formatter formatter = new SimpleFormatter();
			// Replaces FileHandler's default XML output with plain text.
			fh.setFormatter(formatter);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
