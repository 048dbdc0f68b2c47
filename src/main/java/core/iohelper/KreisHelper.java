/*
 * Maps each circle kind to the single character that starts a cell token in puzzle files;
 * IOHandler checks and parses tokens against these getters and writes them through
 * getTokenFuerKreis, so reading and writing share one table.
 */
package core.iohelper;

import core.types.Kreis;

public class KreisHelper {

	private static char tokenFuerKein = ',';
	private static char tokenFuerSchwarz = '*';
	private static char tokenFuerWeiss = 'O';

	/**
	 * @return Enum von Kreis (kein/schwarz/weiss)
	 */

	public static Kreis getEnumEntryFuerTokenDatei(char token){
		// An unknown character yields null instead of an exception, so callers must check the
		// result.
		if (token == tokenFuerKein){
			return Kreis.kein;
		} else if (token == tokenFuerSchwarz) {
			return Kreis.schwarz;
		} else if (token == tokenFuerWeiss) {
			return Kreis.weiss;
		} else {
			return null;
		}
	}

	public static char getTokenFuerKein() {
		return tokenFuerKein;
	}

	public static char getTokenFuerSchwarz() {
		return tokenFuerSchwarz;
	}

	public static char getTokenFuerWeiss() {
		return tokenFuerWeiss;
	}

	public static String getTokenFuerKreis(Kreis kreis) {
		if (kreis.equals(Kreis.kein)) {
			return "" + tokenFuerKein;
		} else if (kreis.equals(Kreis.schwarz)) {
			return "" + tokenFuerSchwarz;
		} else if (kreis.equals(Kreis.weiss)) {
			return "" + tokenFuerWeiss;
		} else {
			// Reached only for a Kreis value other than these three; a null kreis already fails at
			// equals.
			throw new RuntimeException("Token existiert nicht");
		}
	}
}
