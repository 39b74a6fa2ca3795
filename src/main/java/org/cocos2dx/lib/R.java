package org.cocos2dx.lib;

public final class R {
	private R() {}
	
	public static final class string {
		public static final int search = 0x7f0a0026;
		public static final int send = 0x7f0a0027;
		public static final int done = 0x7f0a000c;
		public static final int next = 0x7f0a001e;
		public static final int go = 0x7f0a001d;

		private string() {}
	}
}
