/*
 * Builds the item comment by reading the header, the brand-specific template and the footer
 * through Config and joining them with newlines.
 */
package com.almevan.item;

import com.almevan.newDisplayTool.Config;

import java.io.File;

/**
 * 商品コメント. ヘッダー、ブランドのテンプレート、フッターをつなげて作る
 */
public class Comment {

	private String text = null;
	private String header = null;
	private String brandText = null;
	private String footer = null;

	public void makeComment(String enName) {
		header = Config.readTemplateFile("CommentHeader.txt");
		// The brand template sits at enName/enName.txt, e.g. ASOS/ASOS.txt.
		brandText = Config.readTemplateFile(enName + File.separator + enName + ".txt");
		footer = Config.readTemplateFile("CommentFooter.txt");
		// Trim drops the leading or trailing newline left over when the header or footer is empty.
		text = (header + "\n" + brandText + "\n" + footer).trim();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHeader() {
		return header;
	}

	public String getBrandText() {
		return brandText;
	}

	public String getFooter() {
		return footer;
	}
}
