/*
 * Encrypts and decrypts strings with KeyCipher.apply and a key fixed in the class. decrypt runs
 * the same apply call, then Base64-decodes the output into text, returning null when
 * TextUtil.isEmpty reports that output empty or decoding throws IllegalArgumentException.
 */
package com.telnelor;

import com.common.base.tools.codec.Base64Codec;
import com.common.base.tools.codec.KeyCipher;
import com.common.base.tools.codec.TextUtil;

public class StringCipher {
	private String key = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";
	public StringCipher(){
		// the cipher works with the Base64-encoded form of the key
		key = Base64Codec.encodeToString(key.getBytes(),0);
	}
	public String encrypt(String value) {
		String result=KeyCipher.apply(key,value);
		return result;
	}
	
	public String decrypt(String value) {
		String result=null;
		value=KeyCipher.apply(key,value);
		if (!TextUtil.isEmpty(value)){
			try{
				// The decoded bytes become text in the platform default charset.
				result=new String(Base64Codec.decode(value,0));
			}catch(IllegalArgumentException e){
				return null;
			}
		}
		return result;
	}
}
