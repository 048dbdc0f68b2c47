package core.iohelper;

import core.Masyu;
import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.VerbindungsHelper;
import core.types.Zelle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class IOHandler {
	private static IOHandler iohandler = null;

	private IOHandler() {
	}

	public static IOHandler createIOHandler() {
		if (iohandler == null) {
			return iohandler = new IOHandler();
		}
		return iohandler;
	}

	/**
	 * Liest ein Raetsel von einer Datei ein
	 *
	 * @param filename
	 *            der Dateiname
	 * @return true wenn das Raetsel erfolgreich eingelesen werden konnte
	 */

	public boolean leseRaetselVonDatei(String filename) {
		int hoehe = 0;
		int breite = 0;

		if (filename.equals("")) {
			return false;
		}

		// Checks the whole file format first, so the reads below only run on files whose tokens
		// have already been checked.
		if (!ueberpruefeDatei(filename)) {
			return false;
		}

		// The header is read in a separate pass and must agree with the header read again in
		// leseRaetselKnoten.
		int xy[] = leseRaetselGroesse(filename);
		hoehe = xy[0];
		breite = xy[1];

		Zelle[][] knoten = leseRaetselKnoten(filename, 1);

		if (knoten == null) {
			return false;
		}

		// erzeuge spielfeld
		Masyu.erstelleNeuesSpielfeld(knoten, hoehe, breite);

		return true;
	}

	/**
	 * Same checks as leseRaetselVonDatei, but the field is returned instead of replacing the one
	 * held by Masyu; null on any failure.
	 */
	public Spielfeld leseRaetselVonDateiPreview(String filename) {
		int hoehe = 0;
		int breite = 0;

		if (filename.equals("")) {
			return null;
		}

		if (!ueberpruefeDatei(filename)) {
			return null;
		}

		int xy[] = leseRaetselGroesse(filename);
		hoehe = xy[0];
		breite = xy[1];

		Zelle[][] knoten = leseRaetselKnoten(filename, 1);

		if (knoten == null) {
			return null;
		}

		// erzeuge spielfeld
		Spielfeld prewiew = new Spielfeld(hoehe, breite);

		prewiew.erzeugeSpielfeld(knoten);
		return prewiew;
	}

	/**
	 * ließt die Dimension des Spielfeldes ein
	 *
	 * @param fileName
	 * @return int[] feld[0] = hoehe, feld[1] = breite
	 */
	private int[] leseRaetselGroesse(String fileName) {
		File datei = new File(fileName);
		int hoehe = 0;
		int breite = 0;

		BufferedReader br = null;

		String line;
		StringTokenizer st;

		try {

			br = new BufferedReader(new FileReader(datei));

			// header auslesen
			// Höhe
			line = br.readLine();
			st = new StringTokenizer(line, " ");

			if (st.hasMoreElements()) {
				hoehe = Integer.parseInt(st.nextToken());
			}

			// Breite
			if (st.hasMoreElements()) {
				breite = Integer.parseInt(st.nextToken());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new int[] { hoehe, breite };
	}

	/**
	 * Lies die Knoten aus einer Datei ein
	 *
	 * @param filename
	 *            Datei aus der eingelesen wird
	 * @param k
	 *            wird nicht verwendet
	 * @return die eingelesenen Zellen oder null bei einem Fehler
	 */
	private Zelle[][] leseRaetselKnoten(String filename, int k) {
		File datei = new File(filename);
		int hoehe = 0;
		int breite = 0;

		Zelle[][] array = null;

		BufferedReader br = null;

		String line, temp, kreis = "", linie = "";
		StringTokenizer st;

		try {

			br = new BufferedReader(new FileReader(datei));

			// header auslesen
			// Höhe
			line = br.readLine();
			st = new StringTokenizer(line, " ");

			if (st.hasMoreElements()) {
				hoehe = Integer.parseInt(st.nextToken());
			}

			// Breite
			if (st.hasMoreElements()) {
				breite = Integer.parseInt(st.nextToken());
			}

			// spielfeld erzeugen
			array = new Zelle[hoehe][breite];

			// Rows are read in file order, so row i of the file becomes index i of the array.
			for (int i = 0; i < hoehe; i++) {
				line = br.readLine();
				st = new StringTokenizer(line, " ");

				for (int j = 0; j < breite; j++) {
					temp = st.nextToken();

					if (temp.length() != 2) {
						throw new Exception("Fehler beim auslesen der Datei ");
					}

					kreis = "" + temp.charAt(0);

					if (kreis
							.equals("" + KreisHelper.getTokenFuerKein())) {
						array[i][j] = new Zelle(Kreis.kein, i, j);
					} else if (kreis.equals(""
							+ KreisHelper.getTokenFuerSchwarz())) {
						array[i][j] = new Zelle(Kreis.schwarz, i, j);
					} else if (kreis.equals(""
							+ KreisHelper.getTokenFuerWeiss())) {
						array[i][j] = new Zelle(Kreis.weiss, i, j);
					} else {
						throw new Exception("Fehler beim auslesen der Datei ");
					}

					linie = "" + temp.charAt(1);

					// Lösung aus der Datei übernehmen
					if (!array[i][j].setLoesungFile(Verbindung
							.getVerbindung(linie.charAt(0)))) {
						throw new Exception("Fehler beim auslesen der Datei ");
					}

				}
			}

		} catch (Exception e) {
			array = null;
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {

			}
		}

		return array;
	}

	/**
	 * Überprüft ob die gegebene Datei existiert und ob der Inhalt die richtigen
	 * Charaktere hat. (Ohne Überprüfung ob Puzzle eine gültige lösung hat)
	 *
	 * @param filename
	 * @return Datei hat richtige Zeichen
	 */
	private boolean ueberpruefeDatei(String filename) {

		boolean error = true;

		File datei = new File(filename);
		String kreis = "", linie = "";

		try {
			if (datei.isDirectory()) {
				return false;
			} else if (!datei.isFile()) {
				return false;
			}
		} catch (Exception e) {
			error = false;
			e.printStackTrace();
		}

		// kreis ueberpruefungen
		int hoehe = 0;
		int breite = 0;

		FileReader fr = null;
		try {

			fr = new FileReader(datei);
		} catch (FileNotFoundException e1) {
			error = false;
			try {
				if (fr != null) {
					fr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			e1.printStackTrace();
		}

		if (error) {
			BufferedReader br = new BufferedReader(fr);

			try {

				br = new BufferedReader(new FileReader(datei));
				String token = null;
				String line;
				StringTokenizer st;

				// header auslesen
				// Höhe
				line = br.readLine();
				st = new StringTokenizer(line, " ");

				hoehe = Integer.parseInt(st.nextToken());
				breite = Integer.parseInt(st.nextToken());

				for (int i = 0; i < hoehe; i++) {
					line = br.readLine();

					// A file with fewer rows than the header states is rejected here instead of
					// failing on null.
					if (line == null) {
						throw new Exception(
								"Header hoehe der Raetsel Datei zu lang");
					}

					st = new StringTokenizer(line, " ");

					for (int j = 0; j < breite; j++) {
						token = st.nextToken();

						if (token.length() != 2) {
							throw new Exception(
									"Unbekannter String in der Raetsel Datei "
											+ token);
						}
						kreis = "" + token.charAt(0);

						// Builds a regex character class from the circle tokens, e.g. "[,*O]"; '*'
						// is literal inside brackets.
						if (!kreis.matches("["
								+ KreisHelper.getTokenFuerKein()
								+ KreisHelper.getTokenFuerSchwarz()
								+ KreisHelper.getTokenFuerWeiss() + "]")) {
							throw new Exception(
									"Unbekanntes Zeichen in der Raetsel Datei kreis ");
						}

						linie = "" + token.charAt(1);

						if (!linie.matches("["
								+ VerbindungsHelper.getTokenFuerLinksRechts()
								+ VerbindungsHelper
								.getTokenFuerKeineVerbindung()
								+ VerbindungsHelper.getTokenFuerLinksOben()
								+ VerbindungsHelper.getTokenFuerRechtsOben()
								+ VerbindungsHelper.getTokenFuerRechtsUnten()
								+ VerbindungsHelper.getTokenFuerLinksUnten()
								+ VerbindungsHelper.getTokenFuerObenUnten()
								+ "]")) {
							throw new Exception(
									"Unbekanntes Zeichen in der Raetsel Datei linie ");
						}
					}
				}

			} catch (Exception e) {
				try {
					error = false;
					fr.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} finally {
				try {
					fr.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return error;
	}

	/**
	 * Speichere ein spielfeld in einer Datei
	 *
	 * @param filename
	 * @param spielfeld
	 * @return True bei Erfolg
	 */
	public boolean schreibeRaetselInDatei(String filename, Spielfeld spielfeld) {
		boolean check = false;

		File file = new File(filename);
		FileWriter fw = null;
		try {
			fw = new FileWriter(file);

			// header schreiben

			fw.write("" + spielfeld.getHoehe() + " " + spielfeld.getBreite()
					+ "\n");
			String line = "";

			// spielfeld schreiben
			for (int i = 0; i < spielfeld.getHoehe(); i++) {
				line = "";

				for (int j = 0; j < spielfeld.getBreite(); j++) {
					line += KreisHelper
							.getTokenFuerKreis(spielfeld.getKnoten()[i][j]
									.getKreis());

					line += VerbindungsHelper
							.getTokenFuerDatei(spielfeld.getKnoten()[i][j]
									.getMoeglichkeiten());

					if (j < spielfeld.getBreite() - 1) {
						line += " ";
					}
				}

				if (i < spielfeld.getHoehe() - 1) {
					line += "\n";
				}

				fw.write(line);
			}
			// Success is set only once every row is written; a writer that then fails to close
			// clears it, and the file is reread with ueberpruefeDatei so a result that cannot be
			// loaded again counts as failure.
			check = true;

		} catch (IOException e) {
			check = false;
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					check = false;
					e.printStackTrace();
				}
			}
		}

		// Überprüfung ob Datei korrekt geschrieben/gelesen werden kann
		if (ueberpruefeDatei(filename)) {
			check &= true;
		} else {
			check &= false;
		}

		return check;
	}

}
