/*
 * Power-of-two permission bits, a combined mask, and a check that a permission value holds every
 * bit of a given flag.
 */
package com.jalrivik.util;

public class PermissionFlags { 

	public static int flag1=1; 
	public static int flag2=2; 
	public static int flag4=4; 
	public static int flag8=8; 
	public static int flag16=16; 
	public static int flag32=32; 
	public static int flag64=64; 
	public static int flag128=128; 
	public static int flag256=256; 
	public static int flag512=512; 
	public static int flag1024=1024; 
	public static int flag2048=2048; 
	public static int flag4096=4096; 
	public static int flag8192=8192; 
	public static int flag16384=16384; 
	public static int flag32768=32768; 
	public static int flag65536=65536; 
	public static int flag131072=131072; 
	public static int flag262144=262144; 
	public static int flag524288=524288; 
	public static int flag1048576=1048576; 
	public static int flag2097152=2097152; 
	public static int flag4194304=4194304; 
	public static int flag8388608=8388608; 
	public static int flag16777216=16777216; 	

	
	/**
	 * Sums the bits from flag1 to flag4194304 except flag8, flag16 and flag16384, giving 8372199.
	 * It is computed once at class initialization, so later edits to the flag fields do not change
	 * it.
	 */
	public static int allFlags=flag1+flag2+flag4+flag32+flag64+flag128+
								flag256+
								flag512+
								flag1024+
								flag2048+
								flag4096+
								flag8192+
								flag32768+
								flag65536+
								flag131072+
								flag262144+
								flag524288+
								flag1048576+
								flag2097152+
								flag4194304;
	
	
	/**
	 * Every bit of flag must be set: with permission 6, flag 2 gives 6&2=2 and returns true, while
	 * flag 3 gives 2 and returns false.
	 */
	public static boolean hasFlags(int permission, int flag) {
		System.out.println(permission+","+(permission & flag)+","+flag);
		return  (permission & flag) == flag;
	}
}
