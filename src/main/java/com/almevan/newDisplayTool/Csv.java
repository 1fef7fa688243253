/*
 * Loads a whole UTF-8 file into one string, then cuts it into records at each occurrence of the
 * marker endpoint rather than at line breaks. readCsv must run before readLine, and getLines
 * returns the list those calls built.
 */
package com.almevan.newDisplayTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Csv {
    private String text = "";
    private ArrayList<String> lines = new ArrayList<String>();

    /**
     * 読み込むCSVファイルパス
     *
     * @param path
     */
    public void readCsv(String path) {

        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            // Each line is rejoined with the platform separator, and repeated readCsv calls append
            // to the same text.
            String crlf = System.getProperty("line.separator");

            while ((line = br.readLine()) != null) {
                this.text += line + crlf;
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 一行のデータをArrayListに入れる
     */
    public void readLine() {
        int end = 0;
        String split = "endpoint";

        // Each record is the text before the marker, and the marker plus one more character is
        // dropped, e.g. aendpoint\nb yields record a and leaves b. Text after the last marker
        // stays in text and is not added to lines.
        while (this.text.indexOf(split) > -1) {
            end = this.text.indexOf(split);
            this.lines.add(this.text.substring(0, end));
            this.text = this.text.substring(end + split.length() + 1);
        }
    }

    /**
     * ArrayListのデータを返す
     *
     * @return
     */
    public ArrayList<String> getLines() {
        // Returns the live list, not a copy, so callers see and can change the stored records.
        return this.lines;
    }
}
