/*
 * Collects small file and network helpers: reading text files whole or line by line, writing an
 * internet-shortcut file, saving a URL's bytes to disk, listing a directory and escaping
 * parentheses. All but setTextByLine and getTextByLine are static and independent; that pair
 * shares the instance's line list. main builds a template path from the home folder and a brand's
 * English name and prints that file read as UTF-8.
 */
package old.display;

import com.almevan.item.Brand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MonoFile {
	ArrayList<String> textByLine = new ArrayList<String>();

	public static void main(String[] args) {
		Brand brand = new Brand();
		brand.setName("ASOS");
		brand.makeEnName();
		String txt = Utility.HOME_PATH()+"/Desktop/ALMEVAN/template/"+brand.getEnName()+".txt";
		txt=readFile(txt,"UTF8");
		System.out.println(txt);
	}
	public ArrayList<String> getTextByLine() {
		return textByLine;
	}
	/**
	 * Writes a shortcut file at where pointing to target, adding an IconFile line only when icon
	 * is non-empty; an existing file at where is overwritten.
	 */
	public static void createInternetShortcut(String name	,String where,String target, String icon)
    	throws IOException
    	{
      // Create a new FileWriter, closed at the end of the block
      try (FileWriter fw =	new FileWriter(where)) {

      // Write to a text file the following:
      fw.write("[InternetShortcut]\n");
      fw.write("URL=" +target+"\n");

      // If an icon was requested, then write the	icon path
      if(!icon.equals(""))
      fw.write("IconFile="+icon+"\n");

      // Flushes the data so	there aren't any characters not written
      // to the file	after the program is done
      fw.flush();
      }
    	}

	public static String regularExpression(String text) {
		// Escapes each parenthesis with a backslash, so f(x) becomes f\(x\); no other regex
		// metacharacter is touched.
		text = text.replace("(", "\\(");
		text = text.replace(")", "\\)");
		return text;
	}
	public static void download(String downloadUrl,String savePath) throws IOException {
	    // ダウンロードする
	    URL url = new URL(downloadUrl);
	    URLConnection conn = url.openConnection();

	    // バイナリファイルとして保存する
	    File file =  new File(savePath);
	    // Copies one byte at a time into savePath, replacing any existing file because append is
	    // false.
	    try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, false)) {
	      int b;
	      while ((b = in.read()) != -1) {
	        out.write(b);
	      }
	    }
	  }
	/**
	 * Lines are appended to whatever the list already holds, so calling this twice on one file
	 * lists every line twice; read errors are printed and keep the lines read so far.
	 */
	public void setTextByLine(String filePath) {
		String text = null;
	    FileReader fr = null;
		BufferedReader br = null;
	    try {
	      fr = new FileReader( filePath );
	      br = new BufferedReader(fr);
	      while((text=br.readLine() )!=null) {
	        this.textByLine.add(text);
	      }
	    } catch ( FileNotFoundException e ) {
	      e.printStackTrace();

	    } catch ( IOException e ) {
	      e.printStackTrace();
	    } finally{
	    	try {
	    		if (br != null) br.close();
				if (fr != null) fr.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
	    }
	}
	/*指定ディレクトリにあるファイルを表示*/
	public static void showFileList(String path){
		File dir= new File(path);
		File[] files=dir.listFiles();
		// listFiles returns null when path is not a readable directory, and then nothing is
		// printed.
		if (files == null) {
			return;
		}
		for(int i=0;i<files.length;i++ ){
			File file= files[i];
			System.out.println((i+1)+":    "+file);
		}
	}
	/*ファイルを読み込むメソッド*/
	public static String readFile(String path){
		String txt="";
		File file= new File(path);
		// Reads with the platform default charset; a missing file prints the error and returns an
		// empty string, while other read errors become RuntimeException.
		try (FileReader filereader= new FileReader(file)) {
			int ch;
			while((ch=filereader.read())!=-1){
				txt+=(char)ch;
			}
			return txt;
		} catch (FileNotFoundException e) {//ファイルが見つからないエラー
			System.out.println(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return txt;
	}
	/*ファイルをエンコード指定して読み込むメソッド*/
	public static String readFile(String path,String encoding){
		String txt="";
		/** ファイル読み込み (ブロックの終わりでファイルを閉じる) */
		try (BufferedReader br = new BufferedReader(
		    new InputStreamReader(
		        new FileInputStream( path ), encoding ) )) {

		    String string="";
			while( (string = br.readLine() ) != null ) {

		        // Every line, including the last, gets a trailing newline: a file holding a\r\nb
		        // yields a\nb\n.
		        txt+=string+"\n";
		    }
		}catch(IOException e){
			throw new RuntimeException(e);
		}
		return txt;
	}
}
