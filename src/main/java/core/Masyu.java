package core;

import core.iohelper.IOHandler;
import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Zelle;

import gui.MasyuGui;

import javax.swing.SwingUtilities;

public class Masyu {

	private static IOHandler ioHandler;
	private static Spielfeld spielFeld;

	private static MasyuGui gui;

	public static String path = null;

	/**
	 * ENTRY POINT des Programms
	 */
	public static void main(String[] args) {
		// IOHandler is a single shared instance, so this is the same object the wrappers below
		// obtain.
		ioHandler = IOHandler.createIOHandler();
		spielFeld = null;

		//Examples
		if (!ioHandler.leseRaetselVonDatei("Examples/Nikoli_96.dat")) {
			// erzeuge Leeres Spielfeld

			spielFeld = new Spielfeld(10, 10);
			// Only reached when the example file could not be loaded; a successful load has
			// already set spielFeld through erstelleNeuesSpielfeld.
			spielFeld.erzeugeSpielfeld();
		}

		gui = new MasyuGui();

		// The GUI is started on the Swing event thread, after the field exists.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				gui.startUpGui();
			}
		});
	}

	// ##WRAPPER-FUNKTIONEN FÜR DIE GUI##
	/**
	 * Erzeuge ein Neues Spielfeld mit vorgegebenen Knoten
	 *
	 * @param knoten
	 * @param hoehe
	 * @param breite
	 */
	public static void erstelleNeuesSpielfeld(Zelle[][] knoten, int hoehe, int breite) {
		spielFeld = new Spielfeld(hoehe, breite);
		spielFeld.erzeugeSpielfeld(knoten);
	}

	/**
	 * Erzeuge ein neues leeres Spielfeld
	 *
	 * @param hoehe
	 * @param breite
	 */
	public static void erstelleNeuesLeeresSpielfeld(int hoehe, int breite) {
		spielFeld = new Spielfeld(hoehe, breite);
		spielFeld.erzeugeSpielfeld();
	}

	/**
	 * Gibt das erzeugte Spielfeld zurück
	 *
	 * @return das Spielfeld
	 */
	public static Spielfeld getSpielFeld() {
		return spielFeld;
	}

	/**
	 * Lade ein Spielfeld aus einer Datei
	 *
	 * @param file
	 * @return True bei Erfolg
	 */
	public static boolean openRaetselVonDatei(String file) {
		// Loading replaces the current field through erstelleNeuesSpielfeld; returns false and
		// leaves the field unchanged if the file is rejected.
		return IOHandler.createIOHandler().leseRaetselVonDatei(file);
	}

	/**
	 * Speicher das Spielfeld in einer Datei
	 *
	 * @param file
	 * @return True bei erfolg
	 */
	public static boolean saveRaetselInDatei(String file) {
		return IOHandler.createIOHandler().schreibeRaetselInDatei(file,
				spielFeld);
	}

	/**
	 * Setzt den { @link Kreis } an der angegebenen Koordinate im Spielfeld
	 *
	 * @param i
	 *            x-Koordinate
	 * @param j
	 *            y-Koordinate
	 * @param typ
	 *            { @link Kreis }
	 */
	public static void setKnotenPerlentyp(int i, int j, Kreis typ) {
		// The cell is cloned into the history before and after the change, so undo and redo each
		// have a state to restore; dropping either call breaks that pairing.
		addKnotenToHistory(getSpielFeld().getKnoten()[i][j]); // Clone Knoten

		getSpielFeld().getKnoten()[i][j].setKreis(typ);

		addKnotenToHistory(getSpielFeld().getKnoten()[i][j]); // Clone Knoten
	}

	/**
	 * Bestimme die Breite des Spielfeldes
	 *
	 * @return Breite des Spielfeldes
	 */
	public static int getSpielFeldBreite() {
		return spielFeld.getBreite();
	}

	/**
	 * Bestimme die Höhe des Spielfeldes
	 *
	 * @return Höhe des Spielfeldes
	 */
	public static int getSpielFeldHoehe() {
		return spielFeld.getHoehe();
	}

	/**
	 * Bestimme den Knoten im Spielfeld
	 *
	 * @param i x-Koordinate
	 * @param j y-Koordinate
	 * @return { @link Zelle }
	 */
	public static Zelle getSpielFeldKnoten(int i, int j) {
		return getSpielFeld().getKnoten()[i][j];
	}

	/**
	 * Ruft der Internen Logik die Funktion testeObGeloest() mit der Anzahl der
	 * Perlen im Spielfeld auf
	 *
	 * @return Wahr wenn das Rätsel Gelöst ist
	 */
	public static boolean testeObRaetselGeloest() {

		return spielFeld.testeObGeloest(
				spielFeld.getAnzahlPerlenImSpielfeld(), true, false);
	}

	/**
	 * Setzt die Lösung des Raetsels zurück
	 */
	public static void clearLoesung() {
		// The whole field is stored before and after clearing, because every cell may change and a
		// per-cell history would be too coarse.
		addSpielfeldToHistory();

		spielFeld.clearLoesung();

		addSpielfeldToHistory();
	}

	/**
	 * Überprüfe ob das Raetsel lösbar ist
	 *
	 * @return Ergebnis der Überprüfung als Text
	 */
	public static String ueberpuefeLoesbarkeit() {

		return spielFeld.ueberpuefeLoesbarkeit();
	}

	/**
	 * Überprüft ob die Lösung korrekt ist
	 *
	 * @return Ergebnis der Überprüfung als Text
	 */
	public static String ueberpruefeLoesung() {

		return spielFeld.ueberpuefeLoesung();
	}

	/**
	 * Verbinde die zwei mitgegebenen Knoten
	 *
	 * @param spielFeldKnoten
	 * @param spielFeldKnoten2
	 */
	public static void verbindeKnoten(Zelle spielFeldKnoten,
			Zelle spielFeldKnoten2) {
		try {
			// Clones are taken before the connection is made, because verbindeKnoten changes both
			// cells in place and the old states would otherwise be lost.
			Zelle vorher1 = (Zelle) spielFeldKnoten.clone();
			Zelle vorher2 = (Zelle) spielFeldKnoten2.clone();

			spielFeld.verbindeKnoten(spielFeldKnoten, spielFeldKnoten2);

			// History entries go in pairs per cell, old state then new state, first cell then
			// second cell; the order matters to whatever replays the history.
			addKnotenToHistory(vorher1);
			addKnotenToHistory(spielFeldKnoten); // Clone der Knoten

			addKnotenToHistory(vorher2);
			addKnotenToHistory(spielFeldKnoten2); // Clone der Knoten

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setzt die Möglichkeiten des angegebenen Knoten zurück.
	 *
	 * @param i
	 *            x-Koordinate
	 * @param j
	 *            y-Koordinate
	 * @param object
	 *            wird nicht verwendet
	 */
	public static void initialisiereKnotenNeu(int i, int j, Object object) {
		// The unused object parameter is ignored; i and j index the row and column of the cell
		// array directly.
		Zelle k = getSpielFeldKnoten(i, j);
		addKnotenToHistory(k); // Clone der alten Position
		k.initialisiereMoeglichkeiten();
		addKnotenToHistory(k); // Clone der neuen Position

	}

	/**
	 * Führt die Undo Methodik durch
	 */
	public static void undo() {
		spielFeld.undo();
	}

	/**
	 * Führt die Redo Methodik durch
	 */
	public static void redo() {
		spielFeld.redo();
	}

	/**
	 * Fügt dem Spielfeld einen Clone in die History hinzu
	 */
	public static void addSpielfeldToHistory() {
		try {
			spielFeld.addToHistory(spielFeld.clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fügt dem Spielfeld einen Clone eines Knoten in die History hinzu
	 *
	 * @param k
	 */
	private static void addKnotenToHistory(Zelle k) {
		try {
			spielFeld.addToHistory(k.clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rufe die methode zum Zurücksetzen aller Fehler auf
	 */
	public static void resetRegelVerstossSpielfeld() {
		spielFeld.resetRegelVerstoss();
	}

	/**
	 * Bestimme die aktuelle Anzahl von Möglichkeiten im Spielfeld
	 */
	public static int calculatePossibilies() {
		// Subtracts one per cell from the total count, e.g. a 10x10 field with 130 remaining
		// possibilities reports 30.
		return getSpielFeld().gesamtAnzahlVerbleibenderMoeglichkeiten()
				- getSpielFeldBreite() * getSpielFeldHoehe();
	}

	/**
	 * Lade die Lösung einer Datei für das aktuelle Rätsel
	 */
	public static void loadSolutionFromFile() {
		// Like clearLoesung, the full field is stored before and after, since loading a solution
		// can touch every cell.
		addSpielfeldToHistory();
		spielFeld.loadSolutionFromFile();
		addSpielfeldToHistory();
	}


	/**
	 * Gibt den letzten aktuellen Pfad zurück
	 * @return dateipfad
	 */
	public static String getPath() {
		return path;
	}

	/**
	 * Setzt den aktuellen Pfad
	 * @param path Dateipfad
	 */
	public static void setPath(String path) {
		Masyu.path = path;
	}

}
