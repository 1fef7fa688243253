/*
 * Drives the StockManager window on the Swing event thread. It must open with the saved settings
 * and hand the contact address to the desktop, and a home folder picked in the setting dialog must
 * be used by a freshly loaded Config. find searches component trees, field reads private fields by
 * reflection, and after each test the window is disposed and the setting file is deleted.
 */
package com.ixletra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevan.newDisplayTool.Config;
import com.almevan.settings.SettingDialog;
import com.almevan.settings.SettingInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StockManagerWindowTest {

	StockManager window;

	@BeforeAll
	static void makeHome() {
		// Made before any test so that the home folder has a Desktop directory.
		new File(System.getProperty("user.home"), "Desktop").mkdirs();
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> window.dispose());
		// Deleting the setting file keeps a changed home folder from carrying over into later
		// tests.
		new File(System.getProperty("user.home"), ".almevan_setting").delete();
	}

	/**
	 * Depth-first search that returns the first match. With text null any component of the type
	 * matches; with text given the match is cast to AbstractButton, so only buttons fit. A JMenu's
	 * items sit in its popup, not among its components, so they are searched through
	 * getMenuComponents, and that branch needs a non-null text.
	 */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		if (root instanceof javax.swing.JMenu) {
			for (Component c : ((javax.swing.JMenu) root).getMenuComponents()) {
				if (type.isInstance(c) && text.equals(((AbstractButton) c).getText())) {
					return type.cast(c);
				}
			}
		}
		return null;
	}

	Object field(String name) throws Exception {
		// Reads a private field of the window by the name StockManager declares.
		Field f = StockManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(window);
	}

	void open() throws Exception {
		// Builds and shows the window on the event thread, waiting until that is done.
		SwingUtilities.invokeAndWait(() -> {
			window = new StockManager();
			window.setVisible(true);
		});
	}

	@Test
	void opensWithSavedConfigAndHandsContactAddressToDesktop() throws Exception {
		Config.fileMaker();
		StockConfig saved = new StockConfig();
		saved.setMail("seller@mail.example");
		saved.setMinDays("5");
		saved.setExtend("7");
		saved.setHeadlessMode(true);
		saved.setInStockTo("停止する");
		// Writes the settings where the window reads them on start; no access code was set, and
		// the next line checks that no pass key was written.
		JsonDao.toJsonFile(JsonDao.toJson(saved), Config.STOCK_CONFIG_FILE.getAbsolutePath());
		assertTrue(!Files.readString(Config.STOCK_CONFIG_FILE.toPath()).contains("pass"));

		open();
		assertTrue(window.isShowing());
		assertEquals("seller@mail.example", ((JTextField) field("mailFiled")).getText());
		assertEquals("5", ((JTextField) field("minDaysFiled")).getText());
		assertEquals("7", ((JTextField) field("extendDateFiled")).getText());
		assertTrue(((JCheckBox) field("headlessModeCheckBox")).isSelected());
		assertEquals("停止する", ((JComboBox) field("selectSwitchComboBox")).getSelectedItem());

		// The contact action is expected to end with the address written to target/opened.txt; the
		// old file is removed first so that a stale one cannot pass.
		File opened = new File("target/opened.txt");
		opened.delete();
		JMenuItem contact = find(window.getJMenuBar().getMenu(1), JMenuItem.class, "お問い合わせ");
		SwingUtilities.invokeAndWait(() -> contact.doClick());
		// Waits up to 50 times 100 ms, about 5 seconds, for the file to appear.
		for (int i = 0; i < 50 && !opened.exists(); i++) {
			Thread.sleep(100);
		}
		assertEquals("https://contact.example/inquiry/", Files.readString(opened.toPath(), StandardCharsets.UTF_8).trim());
	}

	@Test
	void homeFolderChosenInDialogIsUsedAtNextStart() throws Exception {
		File chosen = new File("target/home/chosen-ALMEVAN").getAbsoluteFile();
		open();
		JMenuItem changeHome = find(window.getJMenuBar().getMenu(0), JMenuItem.class, "ホームディレクトリの変更");
		// Uses invokeLater because the item opens a dialog; the loop below finds it by type among
		// showing windows for up to about 10 seconds.
		SwingUtilities.invokeLater(() -> changeHome.doClick());
		SettingDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof SettingDialog && w.isShowing()) {
					dialog = (SettingDialog) w;
				}
			}
		}
		SettingDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			find(shown, JTextField.class, null).setText(chosen.getPath());
			// Saving must close the dialog and store the path in SettingInfo.
			find(shown, AbstractButton.class, "保存").doClick();
		});
		assertTrue(!shown.isShowing());
		SettingInfo.getInstance().load();
		assertEquals(chosen, SettingInfo.getInstance().getHomePath());

		// 次回起動: 新しいクラスローダーでConfigを読み込む
		List<URL> urls = new ArrayList<>();
		// A new class loader whose parent is the platform loader loads Config again from the class
		// path, so its static state is built as on a fresh start from the saved setting.
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(path).toURI().toURL());
		}
		try (URLClassLoader nextStart = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Class<?> config = Class.forName("com.almevan.newDisplayTool.Config", true, nextStart);
			config.getMethod("fileMaker").invoke(null);
			assertEquals(chosen, config.getField("ALMEVAN_FOLDER").get(null));
		}
		// fileMaker made the template and config folders under the chosen home.
		assertTrue(new File(chosen, "template/CommentHeader.txt").exists());
		assertTrue(new File(chosen, "config").isDirectory());
	}
}
