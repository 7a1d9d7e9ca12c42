package com.jalrivik.model;

/**
 * A country of the dialling-code list: name, code and the index letter it sorts under.
 */
public class ContactPhone {
	public String name;
	public String code;
	public String label;
}
