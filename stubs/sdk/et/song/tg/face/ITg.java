package et.song.tg.face;

/**
 * Stand-in for the IR transceiver channel of the et.song SDK: open answers 0 or more when the
 * channel is open; write and read answer the byte count, or less than 1 on failure.
 */
public interface ITg {
	int open();

	int close();

	int write(byte[] buffer, int length);

	int read(byte[] buffer, int length);
}
