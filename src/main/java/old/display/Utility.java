/*
 * Gathers static helpers for console output, UTF-8 file reading and writing, and opening a URL or
 * folder with the desktop's own command. It also normalizes unusual space characters and downloads
 * an image to disk. File helpers turn IOException into RuntimeException so callers need no checked
 * handling, while open only prints launch failures.
 */
package old.display;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;

public class Utility {

	/**
	 * Public and non-final, so the Windows check used by open can be replaced with another
	 * PlatformUtils; the Mac check reads SystemUtils directly and is not affected.
	 */
	public static PlatformUtils platformUtils = new PlatformUtils();

	public static class PlatformUtils {
		public boolean isWindows() {
			return SystemUtils.IS_OS_WINDOWS;
		}
	}

	public static String HOME_PATH() {
		return System.getProperty("user.home");
	}

	public static void print(String text) {
		System.out.println(text);
	}

	/*ファイルの中身をすべて読み込む*/
	public static String readFile(File file) {
		try {
			return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static void writeFile(File file, String text, boolean append) {
		try {
			// With append false the file is replaced, which outPutLogFile relies on.
			FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8, append);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/*ファイルを作成して文字列を書き込む*/
	public static void outPutLogFile(String path, String text) {
		writeFile(new File(path), text, false);
	}

	/*ブラウザでURLを開く*/
	public static void openURI(String uri) {
		open(uri);
	}

	/*フォルダを開く*/
	public static void openFolder(String path) {
		open(path);
	}

	private static void open(String target) {
		// Falls back to xdg-open on any system that is neither Windows nor Mac; the Windows check
		// is tested first.
		String command = "xdg-open";
		if (platformUtils.isWindows()) {
			command = "explorer";
		} else if (SystemUtils.IS_OS_MAC) {
			command = "open";
		}
		try {
			// The process is started and not waited on, so the call returns at once and its exit
			// code is never seen.
			new ProcessBuilder(command, target).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*特殊な空白を半角スペースにする*/
	public static String replaceSpace(String text) {
		// Covers the no-break space, the typographic spaces from en quad to hair space, the narrow
		// no-break space and the medium mathematical space. Each becomes one ASCII space, so
		// string length is unchanged.
		return text.replaceAll("[\\u00a0\\u2000-\\u200a\\u202f\\u205f]", " ");
	}

	public static void saveImageFile(String url, String path) throws IOException {
		// Both timeouts are 10000 ms, the first for connecting and the second for reading.
		FileUtils.copyURLToFile(new URL(url), new File(path), 10000, 10000);
	}
}
