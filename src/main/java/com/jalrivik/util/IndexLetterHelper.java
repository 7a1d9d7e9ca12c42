/*
 * Returns the index letter for a name. Null or blank input gives null, a first character from A to
 * Z (after upper-casing) gives that letter, and anything else gives "#".
 */
package com.jalrivik.util;

import java.util.Locale;

public class IndexLetterHelper {
	
	PinyinUtil helper;
	String chineseRegex = "[\\u4E00-\\u9FA5]+";
	
	
	public IndexLetterHelper(){
		helper = new PinyinUtil();
	}
	
	/**
	 * get index letter
	 */
	public String getIndexLetter(String str){
		String firstLetter = null;
		// Whitespace-only input such as "   " returns null, not "#".
		if (str==null || "".equals(str.trim())) {
			return firstLetter;
		}else {
			  //extract the first letter
			firstLetter = "#";
			// Example: " bob" trims to "bob", and its first character "b" upper-cases to "B". "3x"
			// gives "#", and a Chinese first character also gives "#" since only [A-Z] matches.
			String str1 = str.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
			if (str1.matches("[A-Z]")) {//A, z
				firstLetter = str1.toUpperCase(Locale.CHINESE);
			}
		}
		
		return firstLetter;
	}

}
