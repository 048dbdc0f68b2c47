package core.types;

/**
 * A possible line the player can draw on the field.
 *
 */
public class Verbindung
{
	private char			tag					= '\u0000';
	
	private boolean			oben				= false;
	private boolean			unten	     		= false;
	private boolean			links	    		= false;
	private boolean			rechts	    		= false;
	
	private boolean		keineVerbindung		= false;
	
	//Singleton
    private static Verbindung obenUnten = null;
    private static Verbindung obenLinks = null;
    private static Verbindung obenRechts = null;
    private static Verbindung untenRechts = null;
    private static Verbindung untenLinks = null;
    private static Verbindung linksRechts = null;
    private static Verbindung keine = null;
	
	private Verbindung(final char tag)
	{
		this.tag = tag;
		
		if (this.tag == VerbindungsHelper
				.getTokenFuerLinksOben())
		{
			this.oben = true;
			this.links = true;
		} else if (this.tag == VerbindungsHelper
				.getTokenFuerLinksRechts())
		{
			this.rechts = true;
			this.links = true;
		} else if (this.tag == VerbindungsHelper
				.getTokenFuerLinksUnten())
		{
			this.unten = true;
			this.links = true;
		} else if (this.tag == VerbindungsHelper
				.getTokenFuerObenUnten())
		{
			this.oben = true;
			this.unten = true;
		} else if (this.tag == VerbindungsHelper
				.getTokenFuerRechtsOben())
		{
			this.rechts = true;
			this.oben = true;
		} else if (this.tag == VerbindungsHelper
				.getTokenFuerRechtsUnten())
		{
			this.rechts = true;
			this.unten = true;
		} else if (this.tag == VerbindungsHelper
				.getTokenFuerKeineVerbindung())
		{
            this.rechts = false;
            this.links = false;
            this.unten = false;
            this.oben = false;
            this.keineVerbindung = true;
		}
	}
	
	public static Verbindung getVerbindung(char tag)
	{
	    if (tag == VerbindungsHelper.getTokenFuerLinksOben()){
	        if (obenLinks == null) {
	            obenLinks = new Verbindung(tag);
	        }
	        return obenLinks;
	    }
        if (tag == VerbindungsHelper.getTokenFuerLinksRechts()){
            if (linksRechts == null) {
                linksRechts = new Verbindung(tag);
            }
            return linksRechts;
        }
        if (tag == VerbindungsHelper.getTokenFuerLinksUnten()){
            if (untenLinks == null) {
                untenLinks = new Verbindung(tag);
            }
            return untenLinks;
        }
        if (tag == VerbindungsHelper.getTokenFuerObenUnten()){
            if (obenUnten == null) {
                obenUnten = new Verbindung(tag);
            }
            return obenUnten;
        }
        if (tag == VerbindungsHelper.getTokenFuerRechtsOben()){
            if (obenRechts == null) {
                obenRechts = new Verbindung(tag);
            }
            return obenRechts;
        }
        if (tag == VerbindungsHelper.getTokenFuerRechtsUnten()){
            if (untenRechts == null) {
                untenRechts = new Verbindung(tag);
            }
            return untenRechts;
        }
        if (tag == VerbindungsHelper.getTokenFuerKeineVerbindung()) {
            if (keine == null) {
                keine = new Verbindung(tag);
            }
            return keine;
        }
        return null;
	}

	/**
	 * Whether this line touches the left side of the cell. 
	 * @return True if this line touches the left side, otherwise false.
	 */
	public boolean isLinks()
	{
		return this.links;
	}
	
	/**
	 * Whether this line touches the top of the cell. 
	 * @return True if this line touches the top, otherwise false.
	 */
	public boolean isOben()
	{
		return this.oben;
	}
	
	/**
	 * Whether this line touches the right side of the cell. 
	 * @return True if this line touches the right side, otherwise false.
	 */
	public boolean isRechts()
	{
		return this.rechts;
	}
	
	/**
	 * The identifier of this line as a character.
	 * @return The Character that identifies this line.
	 */
	public char getTag()
	{
		return this.tag;
	}
	
	/**
	 * Whether this line touches the bottom of the cell. 
	 * @return True if this line touches the bottom, otherwise false.
	 */
	public boolean isUnten()
	{
		return this.unten;
	}

	@Override
	public String toString()
	{
		return this.tag + "";
	}
	
	/**
	 * True, if this line is not a line and therefore an empty space.
	 * @return True if this is no line, false otherwise .
	 */
	public boolean isKeine()
	{
		return this.keineVerbindung;
	}
	
    /**
     * True, if the line turns inside the cell (like an "L")
     * @return True if this line turns, false otherwise.
     */
	public boolean isAbzweigung()
	{
		if (this.links) {
			return this.oben ? this.oben : this.unten;
		}
		if (this.rechts) {
			return this.oben ? this.oben : this.unten;
		}
		return false;
	}
	
	/**
	 * True, if the line is straight (e.g., from the top to the bottom) 
	 * @return True if this line is straight, false otherwise.
	 */
	public boolean isGerade(){
		if (this.links) {
			return this.rechts ? this.rechts : false;
		}
		if (this.oben) {
			return this.unten ? this.unten : false;
		}
		return false;
	}
}
