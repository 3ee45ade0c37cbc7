package et.song.jni.io;

import et.song.tg.face.ITg;

/**
 * Stand-in for the et.song built-in IR transceiver (native code there): there is no transceiver
 * here, so open fails and nothing is written or read. No native library is loaded.
 */
public class ETIO implements ITg {
	@Override
	public int open() {
		return -1;
	}

	@Override
	public int close() {
		return 0;
	}

	@Override
	public int write(byte[] buffer, int length) {
		return -1;
	}

	@Override
	public int read(byte[] buffer, int length) {
		return -1;
	}
}
