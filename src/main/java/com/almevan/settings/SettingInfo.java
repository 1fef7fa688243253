/*
 * Keeps the chosen ALMEVAN folder in one shared instance and stores it as a single path line in
 * .almevan_setting under Utility.HOME_PATH().
 */
package com.almevan.settings;

import java.io.File;

import old.display.Utility;

/**
 * ユーザーが選んだALMEVANフォルダを保存する設定.
 */
public class SettingInfo {

	private static final SettingInfo instance = new SettingInfo();

	private File homePath = null;

	public static SettingInfo getInstance() {
		return instance;
	}

	private File getSettingFile() {
		return new File(Utility.HOME_PATH() + File.separator + ".almevan_setting");
	}

	public void load() {
		// Reset first, so a missing or blank file leaves no folder chosen.
		homePath = null;
		File file = getSettingFile();
		if (file.exists()) {
			String path = Utility.readFile(file).trim();
			if (path.length() > 0) {
				homePath = new File(path);
			}
		}
	}

	public void save() {
		// homePath must be set before save, since its absolute path is what gets written.
		Utility.writeFile(getSettingFile(), homePath.getAbsolutePath(), false);
	}

	public File getHomePath() {
		return homePath;
	}

	public void setHomePath(File homePath) {
		this.homePath = homePath;
	}
}
