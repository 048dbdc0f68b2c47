package core.types;

/**
 * The symbols which can be placed inside a circle.
 * Currently available are white pearls, black pearls and no pearl.
 *
 */
public enum Kreis
{
	/**
	 * No pearl (= no symbol)
	 */
	kein,
	/**
	 * Black pearl
	 */
	schwarz,
	/**
	 * White pearl
	 */
	weiss
}
