package wei.mark.standout;

/**
 * Helpful methods for bit flags.
 */
public class FlagUtil {
	/**
	 * Check if flag is set.
	 * 
	 * @param flags
	 *            Bit flags
	 * @param flag
	 *            Specific flag to check
	 * @return true if flag if set, false otherwise
	 */
	public static boolean hasFlag(int flags, int flag) {
		// Every bit of flag must be set, so a zero flag always matches.
		return (flags & flag) == flag;
	}
}
