/*
 * Implements a DES-style 64-bit block cipher over shared static state. PxDes(String) stores an
 * 8-byte key, and each Encrypt or Decrypt call rebuilds the round keys from it before running the
 * blocks. deskey derives 16 round-key pairs, writing them in reverse order for decryption; cookey
 * repacks them into 32 words and usekey installs them in subkeys. des walks the buffer in 8-byte
 * blocks: des_block packs each block into two 32-bit halves with scrunch, runs desfunc, and writes
 * the result back with unscrun. Data travels as arrays of long holding one byte value per element,
 * and is turned back into bytes at the end.
 */
package com.jalrivik.base;

import java.util.Arrays;

public class PxDes {

	private static final char defaultKey[] = {};
	/**
	 * Masks for bits 7 down to 0 of a byte, indexed by a bit's position within the byte with the
	 * most significant bit first; deskey uses them to test key bits.
	 */
	private static final short bitMasks[] = { 0200, 0100, 040, 020, 010, 04, 02, 01 };
	/**
	 * bigBitMasks[j] is bit 23 - j, so index 0 is the top bit of a 24-bit value; deskey sets these
	 * bits when building each word of a round-key pair.
	 */
	private static final long bigBitMasks[] = { 0x800000L, 0x400000L, 0x200000L, 0x100000L, 0x80000L, 0x40000L, 0x20000L, 0x10000L, 0x8000L, 0x4000L, 0x2000L, 0x1000L, 0x800L, 0x400L, 0x200L, 0x100L, 0x80L, 0x40L, 0x20L, 0x10L, 0x8L, 0x4L, 0x2L, 0x1L };

	/**
	 * Entry j names the key bit copied into C[j], as a position counted from the most significant
	 * bit of key[0].
	 */
	private static final char permutedChoice1[] = { 56, 48, 40, 32, 24, 16, 8, 0, 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 60, 52, 44, 36, 28, 20, 12, 4, 27, 19, 11, 3 };
	/**
	 * Rotation for round i, applied each time to the unrotated halves in C rather than to the
	 * previous round's result, so the values must grow from round to round.
	 */
	private static final char totalRotations[] = { 1, 2, 4, 6, 8, 10, 12, 14, 15, 17, 19, 21, 23, 25, 27, 28 };
	/**
	 * Picks 48 of the 56 rotated bits: entries 0 to 23 fill the first word of a round-key pair and
	 * entries 24 to 47 fill the second, each as a 24-bit value.
	 */
	private static final char permutedChoice2[] = { 13, 16, 10, 23, 0, 4, 2, 27, 14, 5, 20, 9, 22, 18, 11, 3, 25, 7, 15, 6, 26, 19, 12, 1, 40, 51, 30, 36, 46, 54, 29, 39, 50, 44, 32, 47, 43, 48, 38, 55, 33, 52, 45, 41, 49, 35, 28, 31 };
	/**
	 * The eight lookup tables each have 64 entries, indexed by a 6-bit value taken from one byte
	 * of the subkey-mixed half; desfunc ORs one entry from each table into the round value.
	 */
	private static final long spTable1[] = {
			0x01010400L, 0x00000000L, 0x00010000L, 0x01010404L, 0x01010004L, 0x00010404L, 0x00000004L, 0x00010000L,
			0x00000400L, 0x01010400L, 0x01010404L, 0x00000400L, 0x01000404L, 0x01010004L, 0x01000000L, 0x00000004L,
			0x00000404L, 0x01000400L, 0x01000400L, 0x00010400L, 0x00010400L, 0x01010000L, 0x01010000L, 0x01000404L,
			0x00010004L, 0x01000004L, 0x01000004L, 0x00010004L, 0x00000000L, 0x00000404L, 0x00010404L, 0x01000000L,
			0x00010000L, 0x01010404L, 0x00000004L, 0x01010000L, 0x01010400L, 0x01000000L, 0x01000000L, 0x00000400L,
			0x01010004L, 0x00010000L, 0x00010400L, 0x01000004L, 0x00000400L, 0x00000004L, 0x01000404L, 0x00010404L,
			0x01010404L, 0x00010004L, 0x01010000L, 0x01000404L, 0x01000004L, 0x00000404L, 0x00010404L, 0x01010400L,
			0x00000404L, 0x01000400L, 0x01000400L, 0x00000000L, 0x00010004L, 0x00010400L, 0x00000000L, 0x01010004L };
	private static final long spTable2[] = {
			0x80108020L, 0x80008000L, 0x00008000L, 0x00108020L, 0x00100000L, 0x00000020L, 0x80100020L, 0x80008020L,
			0x80000020L, 0x80108020L, 0x80108000L, 0x80000000L, 0x80008000L, 0x00100000L, 0x00000020L, 0x80100020L,
			0x00108000L, 0x00100020L, 0x80008020L, 0x00000000L, 0x80000000L, 0x00008000L, 0x00108020L, 0x80100000L,
			0x00100020L, 0x80000020L, 0x00000000L, 0x00108000L, 0x00008020L, 0x80108000L, 0x80100000L, 0x00008020L,
			0x00000000L, 0x00108020L, 0x80100020L, 0x00100000L, 0x80008020L, 0x80100000L, 0x80108000L, 0x00008000L,
			0x80100000L, 0x80008000L, 0x00000020L, 0x80108020L, 0x00108020L, 0x00000020L, 0x00008000L, 0x80000000L,
			0x00008020L, 0x80108000L, 0x00100000L, 0x80000020L, 0x00100020L, 0x80008020L, 0x80000020L, 0x00100020L,
			0x00108000L, 0x00000000L, 0x80008000L, 0x00008020L, 0x80000000L, 0x80100020L, 0x80108020L, 0x00108000L };
	private static final long spTable3[] = {
			0x00000208L, 0x08020200L, 0x00000000L, 0x08020008L, 0x08000200L, 0x00000000L, 0x00020208L, 0x08000200L,
			0x00020008L, 0x08000008L, 0x08000008L, 0x00020000L, 0x08020208L, 0x00020008L, 0x08020000L, 0x00000208L,
			0x08000000L, 0x00000008L, 0x08020200L, 0x00000200L, 0x00020200L, 0x08020000L, 0x08020008L, 0x00020208L,
			0x08000208L, 0x00020200L, 0x00020000L, 0x08000208L, 0x00000008L, 0x08020208L, 0x00000200L, 0x08000000L,
			0x08020200L, 0x08000000L, 0x00020008L, 0x00000208L, 0x00020000L, 0x08020200L, 0x08000200L, 0x00000000L,
			0x00000200L, 0x00020008L, 0x08020208L, 0x08000200L, 0x08000008L, 0x00000200L, 0x00000000L, 0x08020008L,
			0x08000208L, 0x00020000L, 0x08000000L, 0x08020208L, 0x00000008L, 0x00020208L, 0x00020200L, 0x08000008L,
			0x08020000L, 0x08000208L, 0x00000208L, 0x08020000L, 0x00020208L, 0x00000008L, 0x08020008L, 0x00020200L };
	private static final long spTable4[] = {
			0x00802001L, 0x00002081L, 0x00002081L, 0x00000080L, 0x00802080L, 0x00800081L, 0x00800001L, 0x00002001L,
			0x00000000L, 0x00802000L, 0x00802000L, 0x00802081L, 0x00000081L, 0x00000000L, 0x00800080L, 0x00800001L,
			0x00000001L, 0x00002000L, 0x00800000L, 0x00802001L, 0x00000080L, 0x00800000L, 0x00002001L, 0x00002080L,
			0x00800081L, 0x00000001L, 0x00002080L, 0x00800080L, 0x00002000L, 0x00802080L, 0x00802081L, 0x00000081L,
			0x00800080L, 0x00800001L, 0x00802000L, 0x00802081L, 0x00000081L, 0x00000000L, 0x00000000L, 0x00802000L,
			0x00002080L, 0x00800080L, 0x00800081L, 0x00000001L, 0x00802001L, 0x00002081L, 0x00002081L, 0x00000080L,
			0x00802081L, 0x00000081L, 0x00000001L, 0x00002000L, 0x00800001L, 0x00002001L, 0x00802080L, 0x00800081L,
			0x00002001L, 0x00002080L, 0x00800000L, 0x00802001L, 0x00000080L, 0x00800000L, 0x00002000L, 0x00802080L };
	private static final long spTable5[] = {
			0x00000100L, 0x02080100L, 0x02080000L, 0x42000100L, 0x00080000L, 0x00000100L, 0x40000000L, 0x02080000L,
			0x40080100L, 0x00080000L, 0x02000100L, 0x40080100L, 0x42000100L, 0x42080000L, 0x00080100L, 0x40000000L,
			0x02000000L, 0x40080000L, 0x40080000L, 0x00000000L, 0x40000100L, 0x42080100L, 0x42080100L, 0x02000100L,
			0x42080000L, 0x40000100L, 0x00000000L, 0x42000000L, 0x02080100L, 0x02000000L, 0x42000000L, 0x00080100L,
			0x00080000L, 0x42000100L, 0x00000100L, 0x02000000L, 0x40000000L, 0x02080000L, 0x42000100L, 0x40080100L,
			0x02000100L, 0x40000000L, 0x42080000L, 0x02080100L, 0x40080100L, 0x00000100L, 0x02000000L, 0x42080000L,
			0x42080100L, 0x00080100L, 0x42000000L, 0x42080100L, 0x02080000L, 0x00000000L, 0x40080000L, 0x42000000L,
			0x00080100L, 0x02000100L, 0x40000100L, 0x00080000L, 0x00000000L, 0x40080000L, 0x02080100L, 0x40000100L };
	private static final long spTable6[] = {
			0x20000010L, 0x20400000L, 0x00004000L, 0x20404010L, 0x20400000L, 0x00000010L, 0x20404010L, 0x00400000L,
			0x20004000L, 0x00404010L, 0x00400000L, 0x20000010L, 0x00400010L, 0x20004000L, 0x20000000L, 0x00004010L,
			0x00000000L, 0x00400010L, 0x20004010L, 0x00004000L, 0x00404000L, 0x20004010L, 0x00000010L, 0x20400010L,
			0x20400010L, 0x00000000L, 0x00404010L, 0x20404000L, 0x00004010L, 0x00404000L, 0x20404000L, 0x20000000L,
			0x20004000L, 0x00000010L, 0x20400010L, 0x00404000L, 0x20404010L, 0x00400000L, 0x00004010L, 0x20000010L,
			0x00400000L, 0x20004000L, 0x20000000L, 0x00004010L, 0x20000010L, 0x20404010L, 0x00404000L, 0x20400000L,
			0x00404010L, 0x20404000L, 0x00000000L, 0x20400010L, 0x00000010L, 0x00004000L, 0x20400000L, 0x00404010L,
			0x00004000L, 0x00400010L, 0x20004010L, 0x00000000L, 0x20404000L, 0x20000000L, 0x00400010L, 0x20004010L };
	private static final long spTable7[] = {
			0x00200000L, 0x04200002L, 0x04000802L, 0x00000000L, 0x00000800L, 0x04000802L, 0x00200802L, 0x04200800L,
			0x04200802L, 0x00200000L, 0x00000000L, 0x04000002L, 0x00000002L, 0x04000000L, 0x04200002L, 0x00000802L,
			0x04000800L, 0x00200802L, 0x00200002L, 0x04000800L, 0x04000002L, 0x04200000L, 0x04200800L, 0x00200002L,
			0x04200000L, 0x00000800L, 0x00000802L, 0x04200802L, 0x00200800L, 0x00000002L, 0x04000000L, 0x00200800L,
			0x04000000L, 0x00200800L, 0x00200000L, 0x04000802L, 0x04000802L, 0x04200002L, 0x04200002L, 0x00000002L,
			0x00200002L, 0x04000000L, 0x04000800L, 0x00200000L, 0x04200800L, 0x00000802L, 0x00200802L, 0x04200800L,
			0x00000802L, 0x04000002L, 0x04200802L, 0x04200000L, 0x00200800L, 0x00000000L, 0x00000002L, 0x04200802L,
			0x00000000L, 0x00200802L, 0x04200000L, 0x00000800L, 0x04000002L, 0x04000800L, 0x00000800L, 0x00200002L };
	private static final long spTable8[] = {
			0x10001040L, 0x00001000L, 0x00040000L, 0x10041040L, 0x10000000L, 0x10001040L, 0x00000040L, 0x10000000L,
			0x00040040L, 0x10040000L, 0x10041040L, 0x00041000L, 0x10041000L, 0x00041040L, 0x00001000L, 0x00000040L,
			0x10040000L, 0x10000040L, 0x10001000L, 0x00001040L, 0x00041000L, 0x00040040L, 0x10040040L, 0x10041000L,
			0x00001040L, 0x00000000L, 0x00000000L, 0x10040040L, 0x10000040L, 0x10001000L, 0x00041040L, 0x00040000L,
			0x00041040L, 0x00040000L, 0x10041000L, 0x00001000L, 0x00000040L, 0x10040040L, 0x00001000L, 0x00041040L,
			0x10001000L, 0x00000040L, 0x10000040L, 0x10040000L, 0x10040040L, 0x10000000L, 0x00040000L, 0x10001040L,
			0x00000000L, 0x10041040L, 0x00040040L, 0x10000040L, 0x10040000L, 0x10001000L, 0x10001040L, 0x00000000L,
			0x10041040L, 0x00041000L, 0x00041000L, 0x00001040L, 0x00001040L, 0x00040040L, 0x10000000L, 0x10041000L };
	/**
	 * Key stored by PxDes(String), always exactly 8 bytes long, and shared by every caller.
	 */
	private static byte key[] = new byte[8];
	/**
	 * Round keys in the order desfunc consumes them, four per iteration; usekey replaces the whole
	 * array on each Encrypt or Decrypt call.
	 */
	private static long subkeys[] = new long[32];

	// ------------------------------------------------------------------------------
	// @SETDESKEY
	// 功能描述: 置DES密钥
	// 参数1 : 密钥字符串(8字节)
	// 返回值: 无
	// ------------------------------------------------------------------------------

	public static void PxDes(String aKey) {
		// getBytes uses the platform default charset; copyOf truncates longer keys to their first
		// 8 bytes and pads shorter ones with zero bytes, so a 3-byte key becomes those 3 bytes
		// plus 5 zeros. The subkeys are not rebuilt here but on the next Encrypt or Decrypt.
		key = Arrays.copyOf(aKey.getBytes(), 8);
		return;
	}

	// ------------------------------------------------------------------------------
	// @ENCRYPT
	// 功能描述: DES数据加密算法
	// 参数1 : 待加密的数据
	// 参数2 : 需加密的数据长度
	// 返回值: 加密后的数据
	// ------------------------------------------------------------------------------

	public static byte[] Encrypt(byte input[], int len) {

		int n_bytes = 0;
		int chkBytes = 0;

		if (input == null || len < 1)
			return null;

		// Counts blocks as len / 8 + 1, so there is always one block beyond the full blocks of the
		// input: len 5 gives one block of 8, and len 8 gives two, the second made only of zero
		// padding.
		n_bytes = (len / 8) + 1;
		chkBytes = n_bytes * 8;
		long aBytes[] = new long[chkBytes];

		// Bytes are stored sign-extended, so 0xF0 becomes -16; scrunch masks each element with
		// 0xFF, so only the low 8 bits count. Elements from len onward stay 0 and form the
		// padding.
		for (int i = 0; i < len; i++)
			aBytes[i] = input[i];

		// Mode 0 builds the forward subkey order from the current key; this must happen on every
		// call, because a Decrypt call leaves the reversed order installed.
		deskey(key, 0);

		// The same array serves as input and output, so blocks are transformed in place; the
		// result has chkBytes bytes, always a multiple of 8.
		byte[] ret = des(aBytes, aBytes, n_bytes);

		return ret;
	}

	// ------------------------------------------------------------------------------
	// @DECRYPT
	// 功能描述: DES数据解密算法
	// 参数1 : 待解密的数据
	// 参数2 : 需解密的数据长度
	// 返回值: 解密后的数据
	// ------------------------------------------------------------------------------

	public static byte[] Decrypt(byte data[], int len) {

		int n_bytes = 0;
		byte DESDecryBuf[] = null;

		if (data == null || len < 1)
			return null;

		// Sized len + 8 so that the extra block counted below has room: for len 16, three blocks
		// of 8 need exactly 24 elements.
		long aBytes[] = new long[len + 8];
		
		for (int i = 0; i < len; i++)
			aBytes[i] = data[i];

		// As in Encrypt, this is one block more than the full blocks in len; for ciphertext whose
		// length is a multiple of 8, the last block runs over the zero elements past len, and its
		// output lies beyond the first len bytes read below.
		n_bytes = (len / 8) + 1;

		// Mode 1 makes deskey store the round keys in reverse order, which turns the same desfunc
		// into decryption.
		deskey(key, 1);

		byte[] ret = des(aBytes, aBytes, n_bytes);

		// Cuts the result at its first zero byte. This removes the zero padding added by Encrypt,
		// but it also drops everything from a zero byte that was part of the original data; with
		// no zero byte, all len bytes are kept.
		for (int i = 0; i < len; i++) {

			if (ret[i] == 0) {
				len = i;
				break;
			}
		}

		DESDecryBuf = new byte[len];

		for (int i = 0; i < len; i++)
			DESDecryBuf[i] = (byte) ret[i];

		return DESDecryBuf;
	}

	// ------------------------------------------------------------------------------
	// @DES
	// 功能描述: 一次一块的 DES 加密/解密
	// 参数1 : 原始数据
	// 参数2 : 处理后数据
	// 参数3 : 需处理的块数
	// 返回值: 处理后数据
	// ------------------------------------------------------------------------------

	private static byte[] des(long input[], long output[], int n_bytes) {
		int posins = 0;
		int posout = 0;
		// Each pass handles 8 elements starting at posins, which always equals posout; input must
		// hold at least 8 * n_bytes elements, or des_block reads past its end.
		int nbytes = n_bytes;
		byte abuf[] = null;
		// Loop transforming one block at a time
		while (nbytes > 0) {
			// des_block returns the output array, so after the first pass input refers to output;
			// both callers pass the same array anyway.
			input = des_block(input, output, posins, posout);
			posins += 8;
			posout += 8;
			nbytes--;
		}
		// Transform output of longs back to bytes
		int outinc = 0;
		// Converts every element, including any past the processed blocks, keeping the low 8 bits
		// of each.
		abuf = new byte[input.length];
		for (int j = 0; j < input.length; j++) {
			abuf[outinc++] = (byte) input[j];
		}
		return abuf;

	}

	// ------------------------------------------------------------------------------
	// @DES_BLOCK
	// 功能描述: 块处理每次处理8字节
	// 参数1 : 原始数据
	// 参数2 : 处理后数据
	// 参数3 : 需处理的字节数偏移量1
	// 参数4 : 需处理的字节数偏移量2
	// 返回值: 处理后数据
	// ------------------------------------------------------------------------------

	private static long[] des_block(long input[], long output[], int chkins,
			int chkouts) {
		long lin[] = new long[input.length];
		long lout[] = null;
		long sce[] = null;
		// Transform the 64 bit block into a pair of 32 bit longs
		lout = new long[2];
		// scrunch fills lout with the two halves; both helpers use chkouts as the byte offset and
		// ignore chkins.
		sce = scrunch(input, lout, chkins, chkouts);

		// Apply the DES function
		lin = desfunc(sce);

		// Transform the resulting 32 bit longs into a 64 bit block
		lout = unscrun(lin, output, chkins, chkouts);

		return lout;
	}

	// ------------------------------------------------------------------------------
	// @SCRUNCH
	// 功能描述: 8字节转换为64位
	// 参数1 : 原始数据
	// 参数2 : 处理后数据
	// 参数3 : 需处理的字节数偏移量(未使用)
	// 参数4 : 需处理的字节数偏移量
	// 返回值: 处理后数据
	// ------------------------------------------------------------------------------
	private static long[] scrunch(long input[], long output[], int chkins,
			int chkouts) {
		int offset = chkouts;

		// Packs bytes big-endian: bytes 0x01 0x02 0x03 0x04 give output[0] = 0x01020304, and the
		// next four bytes give output[1]. Because & binds tighter than |, each byte is masked
		// before it is ORed in.
		output[0] = input[offset + 0] & 0xff;
		output[0] = (output[0] << 8) | input[offset + 1] & 0xFF;
		output[0] = (output[0] << 8) | input[offset + 2] & 0xFF;
		output[0] = (output[0] << 8) | input[offset + 3] & 0xFF;

		output[1] = input[offset + 4] & 0xFF;
		output[1] = (output[1] << 8) | input[offset + 5] & 0xFF;
		output[1] = (output[1] << 8) | input[offset + 6] & 0xFF;
		output[1] = (output[1] << 8) | input[offset + 7] & 0xFF;
		return output;

	}

	// ------------------------------------------------------------------------------
	// @UNSCRUN
	// 功能描述: 64位转换为8字节
	// 参数1 : 原始数据
	// 参数2 : 处理后数据
	// 参数3 : 需处理的字节数偏移量(未使用)
	// 参数4 : 需处理的字节数偏移量
	// 返回值: 处理后数据
	// ------------------------------------------------------------------------------
	private static long[] unscrun(long input[], long output[], int chkins,
			int chkouts) {
		int offset = chkouts;

		// Inverse of scrunch, reading only the low 32 bits of each half: 0x01020304 yields 0x01,
		// 0x02, 0x03 and 0x04, and the shifts and masks discard any higher bits left by desfunc.
		output[offset + 0] = (input[0] >> 24) & 0xff;
		output[offset + 1] = (input[0] >> 16) & 0xff;
		output[offset + 2] = (input[0] >> 8) & 0xff;
		output[offset + 3] = input[0] & 0xff;

		output[offset + 4] = (input[1] >> 24) & 0xff;
		output[offset + 5] = (input[1] >> 16) & 0xff;
		output[offset + 6] = (input[1] >> 8) & 0xff;
		output[offset + 7] = input[1] & 0xff;

		return output;

	}

	// ------------------------------------------------------------------------------
	// @DESFUNC
	// 功能描述: DES核心算法函数
	// 参数1 : 原始数据
	// 返回值: 处理后数据
	// ------------------------------------------------------------------------------
	private static long[] desfunc(long block[]) {
		long out[] = null;
		long left = block[0];
		long right = block[1];
		long work = 0;
		// Index into subkeys; it shadows the static key field and reaches 32 after the eight
		// iterations, at four subkeys per iteration.
		int key = 0;
		int itr = 0;

		// Initial Permutation
		work = ((left >> 4) ^ right) & 0x0F0F0F0FL;
		right ^= work;
		left ^= work << 4;

		work = ((left >> 16) ^ right) & 0xFFFFL;
		right ^= work;
		left ^= work << 16;

		work = ((right >> 2) ^ left) & 0x33333333L;
		left ^= work;
		right ^= work << 2;

		work = ((right >> 8) ^ left) & 0xFF00FFL;
		left ^= work;
		right ^= work << 8;

		// Rotates right left by one bit within 32 bits, swaps the bits selected by 0xAAAAAAAA
		// between the halves, then rotates left the same way; the 0xFFFFFFFFL masks keep both
		// halves at 32 bits for the rounds.
		right = ((right << 1) | ((right >> 31) & 1L)) & 0xFFFFFFFFL;
		work = (left ^ right) & 0xAAAAAAAAL;
		left ^= work;
		right ^= work;
		left = (left << 1) | ((left >> 31) & 1L);
		left = left & 0xFFFFFFFFL;

		// Each iteration runs two rounds, first updating left from right and then right from the
		// new left, so the eight iterations give sixteen rounds.
		for (itr = 0; itr < 8; itr++) {
			// Do each of the 8 iterations.
			// First the left half.
			// Byte 0
			work = (right << 28L) | (right >> 4L);
			work ^= subkeys[key++];
			long fval = spTable7[(int) (work & 0x3fL)];
			fval |= spTable5[(int) ((work >> 8L) & 0x3fL)];
			fval |= spTable3[(int) ((work >> 16L) & 0x3fL)];
			fval |= spTable1[(int) ((work >> 24L) & 0x3fL)];
			// Byte 1
			work = right ^ subkeys[key++];
			fval |= spTable8[(int) (work & 0x3fL)];
			fval |= spTable6[(int) ((work >> 8L) & 0x3fL)];
			fval |= spTable4[(int) ((work >> 16L) & 0x3fL)];
			fval |= spTable2[(int) ((work >> 24L) & 0x3fL)];
			// The OR of all eight lookups is the round value, and XORing it into left is the
			// Feistel update; every table entry fits in 32 bits, so left stays a 32-bit value.
			left ^= fval;

			// Now the right half
			work = (left << 28L) | (left >> 4L);
			work ^= subkeys[key++];
			fval = spTable7[(int) (work & 0x3fL)];
			fval |= spTable5[(int) ((work >> 8L) & 0x3fL)];
			fval |= spTable3[(int) ((work >> 16L) & 0x3fL)];
			fval |= spTable1[(int) ((work >> 24L) & 0x3fL)];
			work = left ^ subkeys[key++];
			fval |= spTable8[(int) (work & 0x3fL)];
			fval |= spTable6[(int) ((work >> 8L) & 0x3fL)];
			fval |= spTable4[(int) ((work >> 16L) & 0x3fL)];
			fval |= spTable2[(int) ((work >> 24L) & 0x3fL)];
			right ^= fval;
		}
		// Undoes the opening rotations and bit swap in reverse order. These rotations are not
		// masked, but the bits they push above bit 31 are cleared by each later mask and are never
		// read by unscrun.
		right = (right << 31L) | (right >> 1L);
		work = (left ^ right) & 0xAAAAAAAAL;
		left ^= work;
		right ^= work;
		left = (left << 31L) | (left >> 1L);
		// Reverses the four exchange steps of the initial permutation, starting with the last one.
		work = ((left >> 8) ^ right) & 0xFF00FFL;
		right ^= work;
		left ^= work << 8;
		work = ((left >> 2) ^ right) & 0x33333333L;
		right ^= work;
		left ^= work << 2;
		work = ((right >> 16) ^ left) & 0xFFFFL;
		left ^= work;
		right ^= work << 16;
		work = ((right >> 4) ^ left) & 0x0F0F0F0FL;
		left ^= work;
		right ^= work << 4;
		// Returns the halves swapped, right first, which cancels the exchange done by the last
		// round.
		out = new long[2];
		out[0] = right;
		out[1] = left;

		return out;

	}

	// ------------------------------------------------------------------------------
	// @DESKEY
	// 功能描述: DES密钥初始化函数
	// 参数1 : DES密钥
	// 参数2 : 模式(1为解密, 其他为加密)
	// 返回值: 无
	// ------------------------------------------------------------------------------

	private static void deskey(byte key[], int mode) {
		// C holds the 56 selected key bits as 0 or 1 per element, and D holds the rotated copy for
		// the current round; masks receives two 24-bit words per round.
		byte C[] = new byte[56], D[] = new byte[56];
		long masks[] = new long[32];

		for (int j = 0; j < 56; j++) {
			char l = permutedChoice1[j];

			// Bit position l counts from the most significant bit of key[0]: l >> 3 picks the byte
			// and l & 07 the bit within it, so l = 9 tests mask 0100 of key[1]. The masks are
			// positive, so the AND is never negative and > 0 works as a plain bit test.
			if ((key[l >> 3] & bitMasks[(l & 07)]) > 0) {
				C[j] = 01;
			} else {
				C[j] = 0;
			}
		}

		for (int i = 0; i < 16; i++) {
			// Decryption writes round i's pair into slots 30 - 2i and 31 - 2i, so round 0 lands at
			// 30 and 31 and desfunc meets the rounds in reverse; encryption writes round i at 2i
			// and 2i + 1.
			int m = (mode == 1) ? (15 - i) << 1 : i << 1;
			int n = m + 1;
			masks[n] = 0;
			masks[m] = 0;

			for (int j = 0; j < 28; j++) {
				// Rotates the first 28 elements left by totalRotations[i], wrapping within that
				// half: with a rotation of 1, D[27] takes C[0].
				int l = j + totalRotations[i];

				if (l < 28) {
					D[j] = C[l];
				} else {
					l = l - 28;
					D[j] = C[l];
				}
			}

			// The second half wraps the same way within elements 28 to 55: with a rotation of 1,
			// D[55] takes C[28].
			for (int j = 28; j < 56; j++) {
				int l = j + totalRotations[i];

				if (l < 56) {
					D[j] = C[l];
				} else {
					l = l - 28;
					D[j] = C[l];
				}
			}

			// Entry j of permutedChoice2 sets bit 23 - j of masks[m], and entry j + 24 sets the
			// same bit of masks[n].
			for (int j = 0; j < 24; j++) {
				if (D[permutedChoice2[j]] > 0) {
					masks[m] |= bigBitMasks[j];
				}
				if (D[permutedChoice2[j + 24]] > 0) {
					masks[n] |= bigBitMasks[j];
				}
			}

		}
		// cookey repacks the 32 words and installs them, so the new key schedule is in use once
		// this returns.
		cookey(masks);
		return;
	}

	// ------------------------------------------------------------------------------
	// @COOKEY
	// 功能描述: 整理DES子密钥
	// 参数1 : DES密钥
	// 返回值: 无
	// ------------------------------------------------------------------------------
	private static void cookey(long rawkey[]) {
		long cookedkey[] = new long[32];
		int offset = 0;

		// Each raw word holds four 6-bit groups, at bits 18-23, 12-17, 6-11 and 0-5; the two
		// cooked words regroup them so that each group sits in the low six bits of its own byte,
		// which is the layout desfunc reads with a shift by a multiple of 8 and & 0x3f.
		for (int i = 0; i < 16; i++, offset++) {
			int l = i << 1;
			long raw0 = rawkey[l++];
			long raw1 = rawkey[l];
			// First cooked word: raw0 bits 18-23 move to 24-29, raw0 bits 6-11 to 16-21, raw1 bits
			// 18-23 to 8-13, and raw1 bits 6-11 to 0-5.
			cookedkey[offset] = ((raw0 & 0x00fc0000L) << 6L)
					| ((raw0 & 0x00000fc0L) << 10L)
					| ((raw1 & 0x00fc0000L) >> 10L)
					| ((raw1 & 0x00000fc0L) >> 6L);
			// offset advances twice per pair, here and in the loop header, so pair i fills slots
			// 2i and 2i + 1.
			offset++;
			// Second cooked word: raw0 bits 12-17 move to 24-29, raw0 bits 0-5 to 16-21, raw1 bits
			// 12-17 to 8-13, and raw1 bits 0-5 stay at 0-5.
			cookedkey[offset] = ((raw0 & 0x0003f000L) << 12L)
					| ((raw0 & 0x0000003fL) << 16L)
					| ((raw1 & 0x0003f000L) >> 4L) | (raw1 & 0x0000003fL);
		}
		usekey(cookedkey);

	}

	// ------------------------------------------------------------------------------
	// @USEKEY
	// 功能描述: DES密钥
	// 参数1 : DES密钥
	// 返回值: 无
	// ------------------------------------------------------------------------------

	private static void usekey(long from[]) {
		// Stores the array reference itself, so subkeys becomes the array cookey just built.
		subkeys = from;
	}

}
