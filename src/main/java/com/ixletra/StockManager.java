/*
 * A Swing window for editing the stock settings and starting three jobs: a stock check, extending
 * listings, and deleting stopped items. The constructor creates the folders, loads the saved
 * StockConfig if one exists and fills the form from it. Each button follows the same order:
 * getStockConfig copies the form into a fresh config, saveStockConfig writes it to JSON, and the
 * job runs only if hasPassword finds a non-empty access code. The stock check goes through a
 * license check, a Chrome login via Almevan, a database query for items in the day range, and
 * StockScan. With four or more command-line arguments, main builds the window but never shows it
 * and runs the check directly.
 */
package com.ixletra;

import com.almevan.newDisplayTool.Almevan;
import com.almevan.newDisplayTool.Config;
import com.almevan.newDisplayTool.Item;
import com.almevan.newDisplayTool.User;
import com.almevan.settings.SettingDialog;
import com.almevan.switcher.Switcher;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.melvetec.db.Dao;
import net.melvetec.db.QueryResult;

import old.display.Utility;

import regex.com.Regex;

public class StockManager extends JFrame implements KeyListener, ActionListener {

	/**
	 * tool and version are passed to Dao.insertStartLog each time a stock check starts.
	 */
	private final static String tool = "StockManager";
	private final static String version = "013";

	private JTextField mailFiled = new JTextField();
	private JTextField minDaysFiled = new JTextField();
	private JTextField maxDaysFiled = new JTextField();

	private JTextField exceptionKeywordsField = new JTextField();

	private JTextField withInFiled = new JTextField();
	private JTextField funFiled = new JTextField();

	private JTextField extendDateFiled = new JTextField();
	private JButton extendButton = new JButton("延長する");

	private JButton deleteButton = new JButton("全て削除する");

	private JPasswordField passFiled = new JPasswordField();
	private JCheckBox stockCheckBox = new JCheckBox("");
	private JCheckBox headlessModeCheckBox = new JCheckBox("非表示モード");

	private SettingDialog dialog = new SettingDialog();

	/**
	 * A frame that is never shown. It is only the parent of the message dialogs and is disposed
	 * after each one.
	 */
	private JFrame alert = new JFrame();

	private JMenuBar menubar = new JMenuBar();
	private JMenu menu = new JMenu("設定");
	private JMenuItem menuitemChangeHome = new JMenuItem("ホームディレクトリの変更");

	private JMenu helpMenu = new JMenu("ヘルプ");
	private JMenuItem menuitemContact = new JMenuItem("お問い合わせ");

	private StockConfig stockConfig = new StockConfig();

	private JButton checkButton = new JButton("在庫を確認する");
	private JTextField exceptionIdsField = new JTextField();

	/**
	 * The order matters: index 0 and 1 are used both when restoring the saved value in the
	 * constructor and when getStockConfig maps the selection back to its text.
	 */
	private String[] inStockToOptions = { "出品する", "停止する" };
	private JComboBox selectSwitchComboBox = new JComboBox(inStockToOptions);

	public static void main(String[] args) {
		StockManager window = new StockManager();
		// The arguments are mail, access code, minDays and maxDays, in that order, and every other
		// setting keeps its default. setPass also saves the given code for that mail. The check
		// runs on the main thread with no window shown.
		if (args.length > 3) {
			StockConfig config = new StockConfig();
			config.setMail(args[0]);
			config.setPass(args[1]);
			config.setMinDays(args[2]);
			config.setMaxDays(args[3]);
			window.checkStock(config);
		} else {
			window.setVisible(true);
		}
	}

	/**
	 * Create the frame.
	 */
	public StockManager() {

		// The folders must exist before the config file is read and before CSV output is written
		// to STOCK_FOLDER.
		Config.fileMaker();
		Config.STOCK_FOLDER.mkdir();

		// With no saved file, the form shows the defaults from StockConfig.
		if (Config.STOCK_CONFIG_FILE.exists()) {
			stockConfig = StockConfig.readJsonFile(Config.STOCK_CONFIG_FILE);
		}

		JPanel contentPane = new JPanel();
		// The null layout means every component is placed only by its setBounds values.
		contentPane.setLayout(null);

		setBounds(10, 10, 350, 550);
		setTitle("在庫管理ツール");

		menu.add(menuitemChangeHome);
		menubar.add(menu);
		helpMenu.add(menuitemContact);

		menubar.add(helpMenu);
		setJMenuBar(menubar);

		getContentPane().add(contentPane, BorderLayout.CENTER);

		JLabel lblAlmevan = new JLabel("BUYMAアドレス");
		lblAlmevan.setBounds(30, 20, 104, 16);
		contentPane.add(lblAlmevan);

		mailFiled.setBounds(145, 15, 160, 26);
		mailFiled.setText(stockConfig.getMail());
		mailFiled.setColumns(13);
		contentPane.add(mailFiled);

		JLabel labelPass = new JLabel("アクセスコード");
		labelPass.setBounds(30, 50, 100, 16);
		contentPane.add(labelPass);

		passFiled.setBounds(145, 45, 160, 26);
		// Fills the field from the saved code for the loaded mail, or leaves it empty if getPass
		// finds none.
		passFiled.setText(stockConfig.getPass());
		contentPane.add(passFiled);

		JLabel lblDisplay = new JLabel("出品から");
		lblDisplay.setBounds(30, 80, 104, 16);
		contentPane.add(lblDisplay);

		minDaysFiled.setBounds(83, 75, 40, 26);
		minDaysFiled.setText(stockConfig.getMinDays());
		contentPane.add(minDaysFiled);

		JLabel lblRange = new JLabel("〜");
		lblRange.setBounds(125, 80, 50, 16);
		contentPane.add(lblRange);

		maxDaysFiled.setBounds(145, 75, 40, 26);
		maxDaysFiled.setText(stockConfig.getMaxDays());
		contentPane.add(maxDaysFiled);

		JLabel lblRangeEnd = new JLabel("日経過した商品の");
		lblRangeEnd.setBounds(195, 80, 180, 16);
		contentPane.add(lblRangeEnd);

		checkButton.setBounds(180, 105, 117, 29);
		// The key listener lets Enter start the check while the button has focus (see keyPressed).
		checkButton.addKeyListener(this);
		checkButton.addActionListener(this);
		contentPane.add(checkButton);

		JLabel lblRequestCondition = new JLabel("リクエストから出品する条件");
		lblRequestCondition.setBounds(30, 170, 250, 16);
		contentPane.add(lblRequestCondition);

		JLabel lblExceptionKeywords = new JLabel("例外キーワード");
		lblExceptionKeywords.setBounds(30, 300, 97, 16);
		contentPane.add(lblExceptionKeywords);

		JLabel lblWithIn = new JLabel("公開から");
		lblWithIn.setBounds(30, 210, 81, 16);
		contentPane.add(lblWithIn);

		JLabel lblFavorite = new JLabel("お気に入り");
		lblFavorite.setBounds(30, 240, 70, 16);
		contentPane.add(lblFavorite);

		JLabel lblWithInUnit = new JLabel("日以内");
		lblWithInUnit.setBounds(202, 210, 65, 16);
		contentPane.add(lblWithInUnit);

		JLabel lblFavoriteUnit = new JLabel("個以上");
		lblFavoriteUnit.setBounds(202, 240, 65, 16);
		contentPane.add(lblFavoriteUnit);

		JLabel lblExtendUnit = new JLabel("日");
		lblExtendUnit.setBounds(195, 370, 21, 16);
		contentPane.add(lblExtendUnit);

		JLabel lblExtend = new JLabel("公開期限を");
		lblExtend.setBounds(30, 370, 126, 16);
		contentPane.add(lblExtend);

		extendButton.setBounds(212, 366, 90, 29);
		extendButton.addActionListener(this);
		contentPane.add(extendButton);

		extendDateFiled.setText(stockConfig.getExtend());
		extendDateFiled.setColumns(10);
		extendDateFiled.setBounds(130, 366, 56, 26);
		contentPane.add(extendDateFiled);

		deleteButton.setBounds(158, 426, 145, 29);
		deleteButton.addActionListener(this);
		contentPane.add(deleteButton);

		exceptionKeywordsField.setColumns(10);
		exceptionKeywordsField.setText(stockConfig.getException_keywords());
		exceptionKeywordsField.setBounds(130, 295, 180, 26);
		contentPane.add(exceptionKeywordsField);

		withInFiled.setColumns(10);
		withInFiled.setText(stockConfig.getWithIn());
		withInFiled.setBounds(129, 205, 56, 26);
		contentPane.add(withInFiled);

		funFiled.setColumns(10);
		funFiled.setText(stockConfig.getFun());
		funFiled.setBounds(129, 235, 56, 26);
		contentPane.add(funFiled);

		JLabel lblExceptionIds = new JLabel("例外商品ID");
		lblExceptionIds.setBounds(30, 270, 97, 16);
		contentPane.add(lblExceptionIds);

		exceptionIdsField.setColumns(10);
		exceptionIdsField.setBounds(130, 265, 180, 26);
		exceptionIdsField.setText(stockConfig.getException_ids());
		contentPane.add(exceptionIdsField);

		JSeparator separator = new JSeparator();
		separator.setBounds(32, 141, 278, 17);
		contentPane.add(separator);

		JLabel lblInStockTo = new JLabel("情報が取れない時は");
		lblInStockTo.setBounds(30, 330, 120, 26);
		contentPane.add(lblInStockTo);

		selectSwitchComboBox.setBounds(170, 330, 120, 27);

		// A saved value matching neither option leaves the combo box on its default first entry.
		if (stockConfig.getInStockTo().equals("出品する")) {
			selectSwitchComboBox.setSelectedIndex(0);
		} else if (stockConfig.getInStockTo().equals("停止する")) {
			selectSwitchComboBox.setSelectedIndex(1);
		}
		contentPane.add(selectSwitchComboBox);

		JSeparator deleteSeparator = new JSeparator();
		deleteSeparator.setBounds(30, 400, 278, 17);
		contentPane.add(deleteSeparator);

		JLabel lblDelete = new JLabel("出品停止の商品を");
		lblDelete.setBounds(30, 430, 126, 16);
		contentPane.add(lblDelete);

		headlessModeCheckBox.setSelected(stockConfig.isHeadlessMode());
		headlessModeCheckBox.setBounds(27, 115, 126, 16);
		contentPane.add(headlessModeCheckBox);

		// Closing the window ends the whole JVM, including any check that is still running.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent windowEvent) {
				System.exit(0);
			}
		});

		// Captured because inside the anonymous listener, this refers to the listener and not the
		// frame.
		JFrame parent = this;
		menuitemChangeHome.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setLocationRelativeTo(parent);
				dialog.showDialog();
			}
		});

		menuitemContact.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String url = "https://contact.example/inquiry/";
				Utility.openURI(url);
			}
		});

	}

	/**
	 * Check stock and write CSV files to Config.STOCK_FOLDER.
	 * @param stockConfig
	 */
	private void checkStock(StockConfig stockConfig) {
		User user = new User();
		user.setEmail(stockConfig.getMail());
		// The license is checked by email before a browser is started, so an unknown address costs
		// no browser launch.
		if (!user.hasStockManager()) {
			noLicenseMessage();
			return;
		}
		Almevan almevan = new Almevan();
		boolean headless = stockConfig.isHeadlessMode();
		almevan.startChrome(headless);

		almevan.openLoginPage();
		// The login key is derived from the access code, and a login that fails with it stops the
		// check.
		String key = Regex.toLoginKey(stockConfig.getPass());
		String userId = null;

		if (almevan.setAlmevanCookie(key)) {
			userId = almevan.readUserId();
		} else {
			// The driver is quit before the error dialog, so no browser window is left open after
			// a failed login.
			almevan.getDriver().quit();
			JOptionPane.showMessageDialog(alert, "ログインに失敗しました。\nアクセスコードを確認してください。", "ログインエラー",
					JOptionPane.ERROR_MESSAGE);
			alert.dispose();
			return;
		}

		// Logged only after a successful login, because the log needs the userId read from the
		// site.
		Dao.insertStartLog(userId, tool, version);
		StockScan checker = new StockScan();
		checker.setDriver(almevan.getDriver());
		// Both ends of the day range come from the saved text fields, and the pair selects the
		// user's items in the database.
		int minDays = Item.toIntPric(stockConfig.getMinDays());
		int maxDays = Item.toIntPric(stockConfig.getMaxDays());
		QueryResult qr = Dao.selectItemRange(userId, minDays, maxDays);
		ArrayList<Item> itemList = Item.toItems(qr);
		checker.readItems(itemList, 24);
		doneMessage();
		// Opens the output folder so the user can find the CSV files the scan wrote.
		Utility.openFolder(Config.STOCK_FOLDER.getAbsolutePath());
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Enter starts the same path as the check button: gather, save, then check.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			checkItemsStock();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * ライセンスが設定されていないエラーメッセージを表示します
	 */
	private void noLicenseMessage() {
		JOptionPane.showMessageDialog(alert,
				"ライセンス認証でエラーが発生致しました。\nメールアドレスに誤りがないか確認してください。",
				"ライセンスエラー",	//	タイトル
				JOptionPane.ERROR_MESSAGE	//	メッセージタイプ
				);
		alert.dispose();
	}

	/**
	 * 在庫状況の確認が終了したメッセージを表示します。
	 */
	private void doneMessage() {
		JOptionPane.showMessageDialog(
				alert,//	親コンポーネント
				"在庫状況の確認が終了しました。\nBUYMAフォルダの中の「stock」フォルダ内に作成されたCSVファイルから在庫状況を確認してください。");
		alert.dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// Dispatches by object identity, so only the three buttons registered in the constructor
		// trigger work.
		if (obj == checkButton) {
			checkItemsStock();
		} else if (obj == extendButton) {
			extendItems();
		} else if (obj == deleteButton) {
			deleteAllStopedItems();
		}
	}

	/**
	 * Get user inputed config data.
	 */
	private StockConfig getStockConfig() {
		// Builds a fresh config from the current form contents, so unsaved edits are used and then
		// persisted by the caller.
		StockConfig config = new StockConfig();
		config.setMail(mailFiled.getText());
		// An empty access-code field is filled from the code saved for the typed mail. Because of
		// this, hasPassword can pass even when the user typed no code.
		if (passFiled.getText().length() == 0) {
			passFiled.setText(Almevan.readCookie(config.getMail()));
		}
		config.setPass(passFiled.getText());
		config.setMinDays(minDaysFiled.getText());
		config.setMaxDays(maxDaysFiled.getText());
		config.setHeadlessMode(headlessModeCheckBox.isSelected());
		config.setException_ids(exceptionIdsField.getText());
		config.setException_keywords(exceptionKeywordsField.getText());
		config.setStockCheck(stockCheckBox.isSelected());
		// Maps the selected index back to the option text. For example, index 1 stores "停止する".
		config.setInStockTo(inStockToOptions[selectSwitchComboBox.getSelectedIndex()]);
		config.setExtend(extendDateFiled.getText());
		config.setFun(funFiled.getText());
		config.setWithIn(withInFiled.getText());
		return config;
	}

	/**
	 * Save user input config data
	 * @param config
	 */
	private void saveStockConfig(StockConfig config) {
		String jsonString = JsonDao.toJson(config);
		JsonDao.toJsonFile(jsonString, Config.STOCK_CONFIG_FILE.getAbsolutePath());
	}

	public void checkItemsStock() {
		StockConfig config = getStockConfig();
		// Saving before the password check keeps the user's edits even when the job does not run.
		saveStockConfig(config);
		if (hasPassword()) {
			checkStock(config);
		}
	}

	/**
	 * 商品の掲載期限を延長させる処理です。
	 */
	public void extendItems() {
		StockConfig config = getStockConfig();
		saveStockConfig(config);
		if (hasPassword()) {
			// Extending listings is delegated to Switcher, which receives the whole freshly saved
			// config.
			Switcher switcher = new Switcher();
			switcher.saleRequestItems(config);
		}
	}

	/**
	 * 全ての出品停止商品を削除します。
	 */
	public void deleteAllStopedItems() {
		StockConfig config = getStockConfig();
		saveStockConfig(config);
		if (hasPassword()) {
			// Deleting stopped items is also done by Switcher, from the same config.
			Switcher switcher = new Switcher();
			switcher.deleteAllStopItems(config);
		}
	}

	private boolean hasPassword() {
		// Reads the field after getStockConfig may have filled it from the saved code. It returns
		// true exactly when the field is non-empty.
		char[] pass = passFiled.getPassword();
		if (pass.length == 0) {
			return false;
		}
		return true;
	}
}
