/*
 * Tells whether an image file has visible content by comparing every pixel's ARGB value with the
 * first one and reporting true at the first difference.
 */
package com.almevan.newDisplayTool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageCheck {
	public static void main(String[] args) {
		File f = new File("C:\\Users\\exampleuser\\Desktop\\wildfly10\\test.png");
		boolean res = checkImage(f);
		System.out.println(res);
	}

	public static boolean checkImage(File imageFile) {
		try {
			BufferedImage image = ImageIO.read(imageFile);
			// ImageIO returns null for formats it has no reader for; those, single-colour images
			// and read errors all yield false.
			if (image == null) {
				return false;
			}
			int h = image.getHeight();
			int w = image.getWidth();

			int preRgb = 0;
			int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
			for (int x = 0; x < pixels.length; x++) {
				if (x == 0) {
					preRgb = pixels[x];
				} else {
					if (preRgb != pixels[x]) {
						return true;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
