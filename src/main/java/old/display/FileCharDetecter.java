/*
 * Guesses a file's character encoding with ICU's CharsetDetector, narrowed to either UTF-8 or
 * SJIS. main uses the guess to read and print one sample file through MonoFile.readFile.
 */
package old.display;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileCharDetecter {

	public static void main(String[] args) {
		File file = new File("/Users/sampleuser/Desktop/ALMEVAN/template/ANCIENT GREEK SANDALS/\u30e1\u30f3\u30b9\u3099\u30d5\u30a1\u30c3\u30b7\u30e7\u30f3/ANCIENT GREEK SANDALS\u9774\u30fb\u30d5\u3099\u30fc\u30c4\u30fb\u30b5\u30f3\u30bf\u3099\u30eb.txt");

		String encoding = encodeIs(file.getAbsolutePath());
		String text = MonoFile.readFile(file.getAbsolutePath(),encoding);
		System.out.println(text);

	}
	 public static String encodeIs(String filePath){
		  try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath))) {
		      CharsetDetector cd = new CharsetDetector();
		      cd.setText(bis);
		      CharsetMatch cm = cd.detect();
		      cm.getConfidence(); // 例) 26
		      String encoding = cm.getName(); // 例) ISO-8859-1
		      System.out.println("[encoding]" + encoding);
		      // Any other detected name maps to SJIS, so a reported ISO-8859-1 returns "SJIS"; an
		      // I/O or detection failure returns null instead.
		      if(!encoding.equals("UTF-8")) return "SJIS";
		      return encoding;
		  }catch(Exception e){
			  e.printStackTrace();
			  return null;
		  }
	 }
}
