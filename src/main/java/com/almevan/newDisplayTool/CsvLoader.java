/*
 * Reads and writes lists of CsvItem beans as UTF-8 CSV through the OrangeSignal CsvEntityManager.
 * Both directions use the same settings: comma separators, double quotes for quoting and escaping,
 * and blank lines skipped. save drops rows whose itemName is null or empty before writing, and
 * deletes the file instead when none remain, so a later load of that file fails with
 * FileNotFoundException rather than returning an empty list.
 */
package com.almevan.newDisplayTool;

import com.orangesignal.csv.CsvConfig;
import com.orangesignal.csv.manager.CsvEntityManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class CsvLoader {

	/**
	 * Manual check that parses sample.csv from the working directory and prints the row count and
	 * each row's folder and itemName; any exception is only printed.
	 */
	public static void main(String[] args) {
		try {

			File f = new File("sample.csv");
			List<CsvItem> list = load(f);
			System.out.println(list.size());

			for (CsvItem csvItem : list) {
				System.out.println("folder:" + csvItem.folder);
				System.out.println("itemName:" + csvItem.itemName);
			}

		} catch (Exception e) {
			System.out.println(e);
		}

	}

	public static List<CsvItem> load(File f) throws IOException {
		// save repeats these three settings; changing them on one side alone would make written
		// files parse differently.
		final CsvConfig cfg = new CsvConfig(',', '"', '"');
		cfg.setQuoteDisabled(false);
		cfg.setEscapeDisabled(false);
		cfg.setIgnoreEmptyLines(true);

		// file from buffer, closed at the end of the block
		try (final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"))) {

			// entity type is Bean
			List<CsvItem> list = new CsvEntityManager().config(cfg).load(CsvItem.class).from(reader);

			return list;
		}
	}

	public static void save(File f, List<CsvItem> csvList) {
		// 空を省く
		List<CsvItem> newCsvList = new ArrayList<>();
		for (CsvItem csvItem : csvList) {
			if (csvItem.itemName != null && !csvItem.itemName.equals("")) {
				newCsvList.add(csvItem);
			}
		}

		if (newCsvList.size() == 0) {
			f.delete();
			return;
		}

		// csv
		final CsvConfig cfg = new CsvConfig(',', '"', '"');
		cfg.setQuoteDisabled(false);
		cfg.setEscapeDisabled(false);
		cfg.setIgnoreEmptyLines(true);

		// file to buffer, closed at the end of the block
		try (final BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(f), "UTF-8"))) {
			new CsvEntityManager().config(cfg).save(newCsvList, CsvItem.class).to(writer);

		} catch (Exception e) {
			// Unlike load, write failures are rethrown unchecked, so callers see no IOException in
			// the signature.
			throw new RuntimeException(e);
		}
	}

}
