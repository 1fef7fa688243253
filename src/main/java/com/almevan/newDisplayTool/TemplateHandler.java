/*
 * Makes sure two seed text files exist under the template folder: a brand file at brand/brand.txt
 * and a category file at brand/bigCategory/brand+middleCategory.txt. The constructor first
 * converts the brand to its English name through Brand and builds the middle-category key.
 * createTemplate then creates only the files that are missing and leaves existing ones untouched.
 */
package com.almevan.newDisplayTool;

import com.almevan.item.Brand;

import java.io.File;

import net.melvetec.lang.MyException;

public class TemplateHandler {

	File baseDir = Config.TEMPLATE_FOLDER;
	String brand ;
	String bigCategory;
	String middleCategory;

	public TemplateHandler(String brand, String bigCategory, String middleCategory, String smallCategory) {
		Brand brandClass = new Brand();
		brandClass.setName(brand);
		brandClass.makeEnName();
		this.brand = brandClass.getEnName();
		this.bigCategory = bigCategory;
		// middleCategory must not be null. Only for this exact value is the small category
		// appended after a space, so "ゴルフ" with "Shoes" becomes "ゴルフ Shoes" and gets its own file
		// for each small category.
		if (middleCategory.equals("ゴルフ")) {
			middleCategory += " "+smallCategory;
		}
		this.middleCategory = middleCategory;
	}

	public boolean createTemplate() {
		// #brandfile
		File brandTemplateFile = new File(baseDir+File.separator+brand+File.separator+brand+".txt");
		if (! brandTemplateFile.exists()) {
			// The brand name is part of this path, so a failure here is rethrown as MyException
			// code 2 with a message asking the user to correct the brand name.
			try {
				Config.createFile(brandTemplateFile, "「商品コメント」");
			} catch (Exception e) {
				e.printStackTrace();
				String message = "ブランド名に余計なスペースが含まれている可能性があります。\n['"+brand+"']BUYMAの出品画面でブランド名を選択した時の名前を\n出品シートの“ブランド”にコピー・アンド・ペーストで修正してください。";
				throw new MyException(2, message);
			}
			System.out.println("Created brand template:"+brandTemplateFile.getPath());
		}
		// categoryfile
		File categoryTemplateFile = new File(baseDir+File.separator+brand+File.separator+bigCategory+File.separator+brand+middleCategory+".txt");

		if (! categoryTemplateFile.exists()) {
			Config.createFile(categoryTemplateFile, "「補足説明」");
			System.out.println("Created category template:"+categoryTemplateFile.getPath());
		}
		// The method always returns true when it completes; failures surface as exceptions.
		return true;
	}
}
