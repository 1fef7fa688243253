/*
 * Holds the folder layout and run settings as static state, all set in the static initializer
 * before any other use of the class. The initializer takes the home folder from SettingInfo, or
 * else picks a Desktop, home or OneDrive location. It then derives every subfolder and file from
 * that folder, resets the flags to defaults and picks the text encoding by platform. fileMaker and
 * modelingFileMaker create the folders and seed four template files. readUserInfo parses
 * display.txt into the email and the flags, and the template and createFile helpers read and write
 * with the chosen encoding.
 */
package com.almevan.newDisplayTool;

import com.almevan.settings.SettingInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import old.display.DeleteDirectory;
import old.display.MonoFile;
import old.display.Utility;

public class Config {

    // BUYMAのフォルダ.
    public static File ALMEVAN_FOLDER = null;
  
   //画像出品のフォルダ.
    public static File DISPLAY_FOLDER;
    
   //構成ファイルのフォルダ.
    public static File CONFIG_FOLDER;
    
   //完了後ファイル移動のフォルダ.
    public static File FINISH_FOLDER;
    
   //テンプレートファイルのフォルダ.
    public static File TEMPLATE_FOLDER;
    
   //エラーファイルのフォルダ.
    public static File ERROR_FOLDER;
    
   //モデリングのフォルダ.
    public static File MODELING_FOLDER;
    
    //在庫ファイルフォルダ
    public static File STOCK_FOLDER;
    
    //構成ファイル
    public static File CONFIG_FILE;
    
    //スイッチャーファイル
    public static File SWITCHER_CONFIG_FILE;
    
    //在庫更新ファイル
    public static File STOCK_CONFIG_FILE;
    
   //エラーファイル格納用フォルダ.
    public static File ERROR_LOG_FOLDER;
    
   //エラーCSVファイル.
    public static File ERROR_DISPLAY_FILE;
    
    //エラーディスプレイファイルフォルダ
    public static File ERROR_IMG_FOLDER;
    
    //エラーログファイル
    public static File ERROR_LOG_FILE;
    
   //下書きにするかどうかのフラグ
    private static boolean display;
    
    //重複チェックするかどうかと、範囲のパラメータ
    private static int duplicateDateRange;
    
    //入金チェックするのフラグ
    private static boolean payed ;

    //発送分類チェックボックス
    private static String ship ;
    
    //Deliveryaトラック使用チェックボックス
    private static boolean deliveryATrack ;
    
    //非発送割引A
    private static int notShipDiscountA;
    
    //新規csvの保存
    private static String newItemCsv ;
   
    //Headlessモードのフラグ
    private static boolean headlssMode ;
    
    /**
     * Charset for template writes and reads: SJIS on Windows, UTF8 elsewhere. The static
     * initializer below assigns it after this null, so the initializer's value is the one that
     * holds.
     */
    private static String ENCODE = null;

    public static int getNotShipDiscountA() {
		return notShipDiscountA;
	}

    public static void setNotShipDiscountA(int notShipDiscountA) {
		Config.notShipDiscountA = notShipDiscountA;
	}
    
    public static void setPayed(boolean payed) {
		Config.payed = payed;
	}

	public static boolean isPayed() {
		return payed;
	}

	public static String getShip() {
		return ship;
	}

	public static void setShip(String ship) {
		Config.ship = ship;
	}

	public static boolean getDeliveryATrack() {
		return deliveryATrack;
	}

	/**
	 * Takes a boxed Boolean that is unboxed on assignment, so null throws NullPointerException.
	 */
	public static void setDeliveryATrack(Boolean deliveryATrack) {
		Config.deliveryATrack = deliveryATrack;
	}
	
	public static String getNewItemCsv() {
		return newItemCsv;
	}

	public static void setNewItemCsv(String newItemCsv) {
		Config.newItemCsv = newItemCsv;
	}

	/**
     * テンプレートファイル作成
     * テンプレートフォルダがないときテンプレートフォルダを作成するメソッド。
     */
    public static void modelingFileMaker() {
        // mkdir makes one level only and its result is ignored, so these succeed only when
        // ALMEVAN_FOLDER already exists. ERROR_LOG_FOLDER and ERROR_IMG_FOLDER come after
        // ERROR_FOLDER because they live inside it.
        MODELING_FOLDER.mkdir();
        FINISH_FOLDER.mkdir();
        TEMPLATE_FOLDER.mkdir();
        CONFIG_FOLDER.mkdir();
        ERROR_FOLDER.mkdir();
        ERROR_LOG_FOLDER.mkdir();
        ERROR_IMG_FOLDER.mkdir();
        
        // Each template is written only if no file of that name exists yet, so a user's edits
        // survive later runs.
        createTemplateFile("CommentHeader.txt","数ある商品の中からこちらの商品をご覧いただきありがとうございます。");
        createTemplateFile("CommentFooter.txt","モニター環境によりイメージと色合いが異なる場合がございます。");
        createTemplateFile("ColorHeader.txt","仕入先の在庫の状況を確認いたしますので、ご注文前にお問い合わせください。");
        createTemplateFile("ColorFooter.txt","当商品は海外製品のため日本製品と基準が異なります。\n必ず注意事項をご確認ください。");

    }
    /**
     * テンプレートフォルダがないとき作成するメソッド
     */
    public static void fileMaker() {
    	// The error log folder is wiped first so each run starts with an empty log directory; it
    	// is recreated below, after its parent error folder.
    	if( ERROR_LOG_FOLDER.exists() ){
    		DeleteDirectory.delete(ERROR_LOG_FOLDER);//エラーフォルダをクリアする
    	}
        
    	// ALMEVAN_FOLDER is made first because every other folder here sits inside it. This set
    	// differs from modelingFileMaker's: DISPLAY_FOLDER is made here, while FINISH_FOLDER and
    	// MODELING_FOLDER are not.
    	ALMEVAN_FOLDER.mkdir();
        
        DISPLAY_FOLDER.mkdir();
        
        TEMPLATE_FOLDER.mkdir();
        
        ERROR_FOLDER.mkdir();
        
        ERROR_LOG_FOLDER.mkdir();
        
        ERROR_IMG_FOLDER.mkdir();
        
        CONFIG_FOLDER.mkdir();
        
        createTemplateFile("CommentHeader.txt","数ある商品の中からこちらの商品をご覧いただきありがとうございます。");
        createTemplateFile("CommentFooter.txt","モニター環境によりイメージと色合いが異なる場合がございます。");
        createTemplateFile("ColorHeader.txt","仕入先の在庫の状況を確認いたしますので、ご注文前にお問い合わせください。");
        createTemplateFile("ColorFooter.txt","当商品は海外製品のため日本製品と基準が異なります。\n必ず注意事項をご確認ください。");
    }
   
    /**
     * Configファイルからユーザー情報を決定する
     * @return メールアドレス
     */
    public static String readUserInfo(){
        // The mail stays empty unless some line contains @; with several such lines, the last one
        // wins.
        String mail = "";
        
        if (!CONFIG_FOLDER.exists()) {
            if (CONFIG_FOLDER.mkdir()) {
                System.out.println("Create config folder:" + CONFIG_FOLDER);
            }
        }

        // A missing config file is first written empty through Utility.outPutLogFile so the reader
        // below has a file to open.
        if (!CONFIG_FILE.exists()) {
            System.out.println("Create config file:" + CONFIG_FILE.getPath());
            Utility.outPutLogFile(CONFIG_FILE.getPath(), "");
        }

        try {
            // FileReader decodes with the platform default charset, and the Japanese keywords
            // below match only text decoded that way.
            FileReader filereader = new FileReader(CONFIG_FILE);
            try (BufferedReader br = new BufferedReader(filereader)) {
                String line = br.readLine();
                while (line != null) {
                    // Each line is classified by the first test it passes, in this order, so a
                    // line holding both @ and .csv counts only as the mail. For example, 重複60日
                    // sets the range to 60, and a 非常時モード line turns headless mode on only if it
                    // also contains true. A 下書き line sets display to false, and nothing here sets
                    // it back, so in this static state it stays false for the rest of the run.
                    if (line.indexOf("@") > -1) {
                        mail = line;
                    } else if (line.indexOf(".csv") > -1) {
                        setNewItemCsv(line);
                    }else if (line.indexOf("下書き") > -1) {
                        setDisplay(false);
                    }  else if(line.indexOf("重複")>-1){
                    	setDuplicateDateRange(line);
                    }  else if(line.indexOf("非常時モード")>-1){
                    	if(line.indexOf("true")!=-1){
                    		setHeadlssMode(true);
                    	}else{
                    		setHeadlssMode(false);
                    	}
                    } 
                    line = br.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return mail;
    }
    
    public static boolean isDisplay() {
        return display;
    }
    public static void setDisplay(boolean display) {
        Config.display = display;
    }
    
    //重複チェックするかどうかと、範囲のパラメータ
	public static void setDuplicateDateRange(String dateRange ) {
		// Full-width digits are mapped to ASCII first so the regex can see them. Only the first
		// run of digits counts, e.g. 重複：１４日 gives 14 and 期間3-7 gives 3. A line with no digits
		// falls back to 30, and a digit run beyond int range throws NumberFormatException.
		String text = dateRange.replace("０", "0").replace("１", "1").replace("２", "2")
		.replace("３", "3").replace("４", "4").replace("５", "5").replace("６", "6")
		.replace("７", "7").replace("８", "8").replace("９", "9");

		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(text);
		if (m.find()) {
			duplicateDateRange = Integer.valueOf(m.group());
		}else{
			duplicateDateRange = 30; //デフォルト
		}

	}
	/**
	 * Returned boxed but backed by a primitive, so it is never null.
	 */
	public static Integer getDuplicateDateRange() {
		return duplicateDateRange;
	}

    /**
     *テンプレートファイルを作るメソッド
     * @param file file name
     * @param contents contents
     */
    public static void createTemplateFile(String file,String contents){
        String templateContents = "";
        // The path is TEMPLATE_FOLDER plus the given name. An existing file returns at once
        // without writing, and new content gets a trailing newline.
        String tempPath = Config.TEMPLATE_FOLDER + File.separator + file;
        File f = new File(tempPath);

        if(f.exists()){
            return;
        }

        templateContents = contents + "\n";
        createFile(f, templateContents);
    }
    /**
     *テンプレートファイルを読み込むメソッド。無い場合は空文字を返す。
     * @param file file name
     */
    public static String readTemplateFile(String file){
        // The text is trimmed, so the newline createTemplateFile appended is dropped; ENCODE is
        // passed so the read uses the charset createFile wrote with.
        String tempPath = Config.TEMPLATE_FOLDER + File.separator + file;
        if(!new File(tempPath).exists()){
            return "";
        }
        return MonoFile.readFile(tempPath, ENCODE).trim();
    }
    public static void createFile(File file, String message) {
        PrintWriter out = null;
        try {
            // Missing parent folders are made with mkdirs, so this works even before fileMaker has
            // run. FileOutputStream opens without append, so any existing content is replaced.
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Any failure, including an unsupported charset name, is rethrown as an unchecked
            // RuntimeException.
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), ENCODE));
            out.write(message);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // close flushes the PrintWriter; without it the written text could stay in the buffer.
            if (out != null) {
                out.close();
            }
        }
    }


    static {
    	// A home path saved in SettingInfo wins; only when it gives null does the code below pick
    	// a location.
    	SettingInfo info = SettingInfo.getInstance();
    	info.load();
		ALMEVAN_FOLDER = info.getHomePath();
		
		if(ALMEVAN_FOLDER==null){
			// The default is Desktop/ALMEVAN under the user's home. The three OneDrive candidates
			// are checked, and their existence is printed for the choice below.
			ALMEVAN_FOLDER = new File(Utility.HOME_PATH() 
		            + File.separator + "Desktop"
		            + File.separator +"ALMEVAN");
			
			//OneDrive (Windows)
		    File ONEDRIVE_FOLDER = new File(Utility.HOME_PATH() + File.separator + "OneDrive");
		    File ONEDRIVE_ALMEVAN_FOLDER = new File(Utility.HOME_PATH() 
		            + File.separator + "OneDrive"
		            + File.separator +"Desktop"
		            + File.separator +"ALMEVAN");
		    
		     File ONEDRIVE_OLD_ALMEVAN_FOLDER = new File(Utility.HOME_PATH() 
		            + File.separator + "OneDrive"
		            + File.separator +"ALMEVAN");
		     
		     System.out.println("Desktop ALMEVAN: " + ALMEVAN_FOLDER.exists());
		     System.out.println("ONEDRIVE : " + ONEDRIVE_FOLDER.exists());
		     System.out.println("ONEDRIVE ALMEVAN: " + ONEDRIVE_ALMEVAN_FOLDER.exists());
		     System.out.println("ONEDRIVE OLD ALMEVAN: " + ONEDRIVE_OLD_ALMEVAN_FOLDER.exists());	        
	        
		     // A home path under /Users/ is treated as macOS: the folder moves to the home
		     // directory, and a shell command links it onto the Desktop when no ALMEVAN directory
		     // is there. The process is not waited on, and a failure to start it is only printed.
		     if( Utility.HOME_PATH().startsWith("/Users/")) {//mac
		            ALMEVAN_FOLDER = new File( Utility.HOME_PATH() + File.separator +"ALMEVAN");
		            try {
		                Runtime.getRuntime().exec(new String[] { "/bin/bash", "-c",
		                        "[ ! -d ~/Desktop/ALMEVAN ] && ln -s ~/ALMEVAN ~/Desktop/ALMEVAN" });
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		     } else {// Windows
		            // On other systems the Desktop default stays unless it is missing and a
		            // OneDrive folder exists. Then an existing OneDrive/ALMEVAN is chosen first,
		            // next an existing OneDrive/Desktop/ALMEVAN; otherwise a desktop folder is
		            // picked by name.
		            if (!ALMEVAN_FOLDER.exists() && ONEDRIVE_FOLDER.exists()) {
		                if (ONEDRIVE_OLD_ALMEVAN_FOLDER.exists()) {
		                    ALMEVAN_FOLDER = ONEDRIVE_OLD_ALMEVAN_FOLDER;
		                }else if(! ONEDRIVE_ALMEVAN_FOLDER.exists()){
		                    System.out.println( "One Drive File count: "+ ONEDRIVE_FOLDER.list().length);
		                    String Desktop = "Desktop";
		                    // The desktop name defaults to Desktop and becomes the Japanese or
		                    // Korean localized name when OneDrive has a child called that, e.g.
		                    // デスクトップ.
		                    for(File file : ONEDRIVE_FOLDER.listFiles()){
		                        if( file.getName().equals( "デスクトップ" ) ){
		                            Desktop = file.getName();
		                        }else if( file.getName().equals( "바탕 화면" ) ){
		                            Desktop = file.getName();
		                        }
		                    }
		                    
		                    File ONEDRIVE_DESKTOP = new File(ONEDRIVE_FOLDER.getAbsolutePath() + File.separator + Desktop );
		                    
		                    // A OneDrive desktop that exists and holds files gets ALMEVAN inside
		                    // it; an empty or missing one falls back to that desktop name directly
		                    // under home.
		                    if( ONEDRIVE_DESKTOP.exists() && ONEDRIVE_DESKTOP.listFiles() != null && ONEDRIVE_DESKTOP.listFiles().length > 0 ){
		                        System.out.println("One Drive Desktop File count: " + ONEDRIVE_DESKTOP.list().length);
		                        ALMEVAN_FOLDER  = new File(ONEDRIVE_DESKTOP.getAbsolutePath() + File.separator +"ALMEVAN");
		                    }else{
		                        System.out.println("One Drive Desktop dose not have files.");
		                        ALMEVAN_FOLDER = new File(Utility.HOME_PATH() + File.separator + Desktop + File.separator +"ALMEVAN");
		                    }
		                }else{
		                    ALMEVAN_FOLDER =ONEDRIVE_ALMEVAN_FOLDER ;
		                }
		            }
		     }
		}
		
		System.out.println("ALMEVAN FOLDER PATH: " + ALMEVAN_FOLDER);

        // Every path below hangs off the chosen ALMEVAN_FOLDER, so these lines must follow the
        // choice above. CONFIG_FILE and the error files in turn need CONFIG_FOLDER and
        // ERROR_FOLDER to be set first.
        DISPLAY_FOLDER = new File(ALMEVAN_FOLDER + File.separator + "出品");
        
        CONFIG_FOLDER = new File(ALMEVAN_FOLDER + File.separator + "config");
        
        FINISH_FOLDER = new File(ALMEVAN_FOLDER + File.separator + "finish");
        
        TEMPLATE_FOLDER = new File(ALMEVAN_FOLDER + File.separator + "template");
        
        ERROR_FOLDER = new File(ALMEVAN_FOLDER + File.separator + "error");
        
        MODELING_FOLDER = new File(ALMEVAN_FOLDER + File.separator + "モデリング");
        
        STOCK_FOLDER = new File(ALMEVAN_FOLDER + File.separator + "stock");
        
        CONFIG_FILE = new File(CONFIG_FOLDER + File.separator+ "display.txt");
        
        SWITCHER_CONFIG_FILE = new File(CONFIG_FOLDER + File.separator+ "swhitcherConfig.txt");
        
        STOCK_CONFIG_FILE = new File(CONFIG_FOLDER + File.separator+ "stockConfig.json");

        ERROR_LOG_FOLDER = new File(ERROR_FOLDER + File.separator +"log");
        
        ERROR_DISPLAY_FILE = new File(ERROR_FOLDER + File.separator +"display.csv");

        ERROR_IMG_FOLDER = new File(ERROR_FOLDER + File.separator +"img");
        
        ERROR_LOG_FILE = new File(ERROR_LOG_FOLDER + File.separator +"NewDisplayTool.log");
        
        // Defaults that readUserInfo may overwrite: display on, a 30-day duplicate range, and
        // headless off, with the other settings cleared.
        display = true;
        
        //重複チェックするかどうかと、範囲のパラメータ
        duplicateDateRange = 30;

		payed = false;
		
		ship = null; 

	    deliveryATrack = true;
	    
	    notShipDiscountA = 0;
	    
	    newItemCsv = "";
	    
	    headlssMode = false;
          
       //ENCODING の設定
        ENCODE = null;
        // Windows gets SJIS and every other platform UTF8; createFile and readTemplateFile both
        // depend on this being set.
        if (Utility.platformUtils.isWindows()) {
            ENCODE = "SJIS";
        }
        else {
            ENCODE = "UTF8";
        }
    }
    
    //Headlessモードのフラグ
	public static boolean isHeadlssMode() {
		return headlssMode;
	}

	public static void setHeadlssMode(boolean headlssMode) {
		Config.headlssMode = headlssMode;
	}

    private static final String commentHeader = "数ある商品の中からこちらの商品をご覧いただきありがとうございます。";
    private static final String commentFooter = "モニター環境によりイメージと色合いが異なる場合がございます。";
    private static final String colorHeader = "仕入先の在庫の状況を確認いたしますので、ご注文前にお問い合わせください。";
    private static final String colorFooter= "当商品は海外製品のため日本製品と基準が異なります。\n必ず注意事項をご確認ください。";

}
