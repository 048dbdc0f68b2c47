package Language;

import java.util.ResourceBundle;

/**
 * Liefert die Texte der Oberflaeche aus dem Resource Bundle Language.messages.
 */
public class Messages {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("Language.messages"); //$NON-NLS-1$

	private Messages() {
	}

	/**
	 * ResourceBundle.getString throws MissingResourceException for an unknown key; it never
	 * returns null.
	 */
	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
