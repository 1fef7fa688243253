/*
 * Uses the SizeColor listing page unchanged for ASOS items, adding only a serial version ID.
 */
package team.asos;

import com.almevan.newDisplayTool.SizeColor;

/**
 * ASOSの商品を出品する出品ページ.
 */
public class AsosSalePage extends SizeColor {

	private static final long serialVersionUID = 1L;
}
