/*
 * Holds a country's name, number, sort key and photo, and derives a compact number from the given
 * one.
 */
package com.jalrivik.model;

import android.graphics.drawable.Drawable;

public class CountryModel {
	public String countryName;
	public String countryNumber;
	public String simpleCountryNumber;
	public String countrySortKey;
	public Drawable contactPhoto;

	public CountryModel(String name, String number,String sKey ) {
		this.countryName = name;
		this.countryNumber = number;
		this.countrySortKey = sKey;
		if (this.countryNumber != null) {
			// Removes every hyphen and whitespace character; for example, "12-34 5" becomes
			// "12345". When number is null, simpleCountryNumber stays null.
			this.simpleCountryNumber = this.countryNumber.replaceAll("\\-|\\s",
					"");
		}
	}


}
