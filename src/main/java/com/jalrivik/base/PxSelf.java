/*
 * Implements a byte substitution cipher driven by a static table: PxSelf builds the table from a
 * key, and EncryptSelf and DecryptSelf map bytes through it in place. The table starts with the
 * key's bytes in order with repeats removed, followed by each value from 1 to 255 that is not
 * already present, in ascending order.
 */
package com.jalrivik.base;

public class PxSelf {

	private static final int MAX_KEY = 256 - 1;

	private static int key_len;

	private static byte keytable[] = new byte[MAX_KEY];

	// ------------------------------------------------------------------------------
	// @PXSELF
	// 功能描述: 用户自定义密钥初始化函数
	// 参数1 : 密钥
	// 参数2 : 密钥长度
	// 返回值: VOID
	// ------------------------------------------------------------------------------

	public static void PxSelf(String source, int key_len) {

		byte key[] = new byte[255];
		// getBytes runs before the null check, and the copy below reads key_len bytes of src, so
		// key_len must not exceed the encoded length.
		byte[] src = source.getBytes();

		for (int i = 0; i < MAX_KEY; i++)
			key[i] = 0;

		for (int i = 0; i < MAX_KEY; i++)
			keytable[i] = 0;

		if (source != null && key_len > 0) {

			if (key_len > MAX_KEY)
				PxSelf.key_len = MAX_KEY;
			else
				PxSelf.key_len = key_len;

			for (int i = 0; i < PxSelf.key_len; i++)
				key[i] = src[i];

			for (int i = 0; i < PxSelf.key_len; i++)
				keytable[i] = key[i];

			// A key of "ABA" filters to 65 66, and the table then continues 1, 2, ... 64, 67, 68
			// ..., skipping 65 and 66.
			PxSelf.key_len = FilterKey(keytable, PxSelf.key_len);
			CreateKeyTable(keytable, PxSelf.key_len);
		}
	}

	// ------------------------------------------------------------------------------
	// @FILTERKEY
	// 功能描述: 过滤密钥
	// 参数1 : 密钥表
	// 参数2 : 密钥长度
	// 返回值: 修正后的密钥长度
	// ------------------------------------------------------------------------------

	private static int FilterKey(byte keytable[], int key_len) {

		for (int i = 0; i < key_len; i++) {
			for (int j = i; j < key_len; j++) {
				int k = j;
				// On a repeat at j, the tail shifts left one place over it and j steps back, so
				// the byte moved into j is checked too; 65 66 65 becomes 65 66 with length 2.
				if (i != j && keytable[i] == keytable[j]) {

					for (; k < key_len; k++) {
						keytable[k] = keytable[k + 1];
					}
					key_len--;
					j--;
				}
			}
		}

		return (key_len);

	}

	// ------------------------------------------------------------------------------
	// @CREATEKEYTABLE
	// 功能描述: 生成自定义的密钥表
	// 参数1 : 密钥表
	// 参数2 : 密钥长度
	// 返回值: VOID
	// ------------------------------------------------------------------------------

	private static void CreateKeyTable(byte keytable[], int key_len) {

		int n = key_len;

		for (int i = 1; i <= MAX_KEY; i++) {
			int j = 0;
			// Scans the filled part of the table for value i; reaching j == n means i is absent,
			// so i is appended and the table grows by one.
			for (j = 0; (keytable[j] & 0xFF) != i; j++) {
				if (j == n) {
					keytable[n] = (byte) i;
					n++;
					break;
				}
			}
		}
		PxSelf.key_len = n;
	}

	// ------------------------------------------------------------------------------
	// @ENCRYPTSELF
	// 功能描述: 加密数据的函数
	// 参数1 : 待加密的数据
	// 参数2 : 数据长度
	// 返回值: 加密后的数据
	// ------------------------------------------------------------------------------

	public static byte[] EncryptSelf(byte data[], int len) {

		for (int i = 0; i < len; i++) {
			int tmp = 0;
			int j = 0;

			// Byte value v from 0 to 254 is replaced by keytable[v], because j counts along with
			// tmp; 0xFF matches no tmp and passes unchanged. With the table built from "AB", 0
			// becomes 65 and 2 becomes 1.
			for (tmp = 0; tmp < MAX_KEY; tmp++, j++) {
				if ((data[i] & 0xFF) == tmp) {

					data[i] = keytable[j];
					break;
				}
			}
		}

		return data;
	}

	// ------------------------------------------------------------------------------
	// @DECRYPTSELF
	// 功能描述: 解密数据的函数
	// 参数1 : 待解密的数据
	// 参数2 : 数据长度
	// 返回值: 解密后的数据
	// ------------------------------------------------------------------------------

	public static byte[] DecryptSelf(byte data[], int len) {

		for (int i = 0; i < len; i++) {

			int tmp = 0;

			// Maps a byte back to the first index that holds it, which reverses EncryptSelf for
			// values whose table entry occurs once; bytes not found in the first key_len entries
			// stay as they are.
			for (int j = 0; j < key_len; j++, tmp++) {
				if (data[i] == keytable[j]) {

					data[i] = (byte) tmp;
					break;
				}
			}
		}
		return data;
	}

};
