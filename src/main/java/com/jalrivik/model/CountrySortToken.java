/*
 * Holds three spelling strings, each starting empty rather than null.
 */
package com.jalrivik.model;

public class CountrySortToken {

	/**
	 * 简拼
	 */
	public String simpleSpell = "";
	/**
	 * 全拼
	 */
	public String wholeSpell = "";
	/**
	 * 中文名
	 */
	public String chName = "";
}
