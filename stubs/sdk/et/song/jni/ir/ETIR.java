package et.song.jni.ir;

/**
 * Stand-in for the et.song learned-code decoder (native code there): without it no code is
 * decoded, so the answer is empty. No native library is loaded.
 */
public class ETIR {
	public static byte[] StudyCode(byte[] buffer, int length) {
		return new byte[0];
	}
}
