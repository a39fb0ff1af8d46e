/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.pririlix.qtame.free.btair;

public final class Manifest { 
	
	public static final class permission { 
	
		public static final String C2D_MESSAGE = "com.pririlix.qtame.free.btair.permission.C2D_MESSAGE";	}

}
