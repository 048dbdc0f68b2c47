package core.types;

import java.util.List;

/**
 * A helper for the {@link Verbindung}s 
 */
public class VerbindungsHelper
{
    //Tags
	private static char tokenFuerLinksRechts = '-';
	/**
	 * Each tag is one character, and each pair of directions has a distinct tag, because
	 * Verbindung.getVerbindung maps a tag back to exactly one shared instance and returns null for
	 * any other character.
	 */
	private static char tokenFuerObenUnten = '|';
	private static char tokenFuerLinksOben = 'd';
	private static char tokenFuerRechtsOben = 'b';
	private static char tokenFuerLinksUnten = 'q';
	private static char tokenFuerRechtsUnten = 'p';
	/**
	 * The file format writes this tag for every cell without exactly one option.
	 */
	private static char tokenFuerKeineVerbindung = '.';
	
	public static char getTokenFuerKeineVerbindung()
	{
		return tokenFuerKeineVerbindung;
	}
	
    public static char getTokenFuerLinksOben()
    {
        return tokenFuerLinksOben;
    }
	
    public static char getTokenFuerLinksRechts()
    {
        return tokenFuerLinksRechts;
    }
	
    public static char getTokenFuerLinksUnten()
    {
        return tokenFuerLinksUnten;
    }
	
    public static char getTokenFuerObenUnten()
    {
        return tokenFuerObenUnten;
    }
	
    public static char getTokenFuerRechtsOben()
    {
        return tokenFuerRechtsOben;
    }
	
    public static char getTokenFuerRechtsUnten()
    {
        return tokenFuerRechtsUnten;
    }
	
	/**
	 * Creates the token for storing a cell of the field. 
     * It uses the single legal possibility if possible, otherwise the {@link VerbindungsHelper#tokenFuerKeineVerbindung}
	 * @param moeglichkeiten
	 * @return
	 */
	public static String getTokenFuerDatei(List<Verbindung> moeglichkeiten)
	{
		// An empty list and a list of two or more options both give the empty-space tag, so the
		// saved file only keeps lines that are already fixed.
		if (moeglichkeiten.size() != 1)
			return getTokenFuerKeineVerbindung() + "";
		return moeglichkeiten.get(0).getTag() + "";
	}
    
    /**
     * Creates the token for displaying the number of options of a cell. If there is only one, it will be used as a token.
     * @param moeglichkeiten
     * @return
     */
    public static String getTokenFuerKonsoleAnzahlVerbleibenderMoeglichkeiten(List<Verbindung> moeglichkeiten)
    {
        // When several options remain, the count is shown instead of a tag. For example, three
        // options show "3". An empty list shows "0".
        if (moeglichkeiten.size() != 1)
            return moeglichkeiten.size() + "";
        
        return moeglichkeiten.get(0).getTag() + "";
    }
}
