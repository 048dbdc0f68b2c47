/*
 * Runs three console checks of IOHandler against files under Examples: reading a valid puzzle,
 * which must succeed, and a faulty one, which must fail; writing a freshly generated board; and
 * reading then writing the loaded puzzle. Each check prints its outcome, but the read and write
 * checks report failure by throwing a RuntimeException, which ends performTests.
 */
package tests;

import core.Masyu;
import core.iohelper.IOHandler;
import core.types.Spielfeld;

public class DateiOperationenTests {

	public static void performTests(IOHandler ioHandler) {
		
		System.out.println("Performing Raetselsesen test");
		if (dateiLesenTest(ioHandler)) {
			System.out.println("Lesen Test erfolgreich");
		} else {
			System.out.println("Lesen Test nicht erfolgreich");
		}

		System.out.println("Performing Raetsel in Datei speichern Test");
		if (dateiSchreibenTest(ioHandler)) {
			System.out.println("Schreiben Test erfolgreich");
		} else {
			System.out.println("Schreiben Test nicht erfolgreich");
		}

		System.out.println("Performing Raetsel von Datei lesen mit anschließenden speichern");
		if (readWritetest(ioHandler)) {
			System.out.println("Lese schreib Test erfolgreich");
		} else {
			System.out.println("Lese Schreib Test nicht erfolgreich");
		}
	}

	/**
	 * The write runs even if the read failed and saves whatever Masyu.getSpielFeld returns; the
	 * result is true only if both steps succeed.
	 */
	private static boolean readWritetest(IOHandler ioHandler) {
		boolean check1 = false;
		boolean check2 = false;
		String filename = "Examples/raetselok.dat";
		String filenamewrite = "Examples/raetselokschreibtest.dat";
			
		if (ioHandler.leseRaetselVonDatei(filename)) {
			check1 = true;
		}

		if (ioHandler.schreibeRaetselInDatei(filenamewrite, Masyu.getSpielFeld())) {
			check2 = true;
		}
		return check1 & check2;

	}

	/**
	 * Returns true or throws, either when board generation fails or when writing fails; it
	 * overwrites raetselleer.dat.
	 */
	private static boolean dateiSchreibenTest(IOHandler ioHandler) {
		boolean check1 = false;
		String filename = "Examples/raetselleer.dat";
		
		Spielfeld sf = new Spielfeld(10, 9);
		if(!sf.erzeugeSpielfeld()){
			throw new RuntimeException("Leeres Spielfeld erzeugen fehler");
		}
		if (!ioHandler.schreibeRaetselInDatei(filename, sf)) {
			throw new RuntimeException("Fehler beim Schreiben der Datei " + filename);
		}
		check1= true;
		return check1;
	}

	private static boolean dateiLesenTest(IOHandler ioHandler) {
		boolean check1 = false;
		boolean check2 = false;
		String filename = "Examples/raetselok.dat";
		System.out.println("lese folgende datei ein: " + filename);
		if (!ioHandler.leseRaetselVonDatei(filename)) {
			throw new RuntimeException("Fehler beim einlesen der Datei" + filename);
		} else {
			check1 = true;
		}

		filename = "Examples/raetselfehler.dat" ;
		System.out.println("lese folgende datei ein: " + filename);
		// Here success is a failed read, so a read that succeeds on raetselfehler.dat throws.
		if (ioHandler.leseRaetselVonDatei(filename)) {
			throw new RuntimeException("Fehler beim einlesen der " + filename);
		} else {
			check2 = true;
		}

		return check1 & check2;

	}

	
}
