/*
 * A single static string field, CURRENT_MID, that any code can read or overwrite.
 */
package constants;

public class Constant {
	public static String CURRENT_MID = "";
}
