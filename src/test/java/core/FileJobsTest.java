/*
 * Drives the static Masyu facade through loading, saving and checking a solution, then reads the
 * result back through Masyu's getters. Masyu holds one current board shared by all callers, so
 * every test other than fileSelfTestPasses opens its own file first instead of depending on test
 * order. fileSelfTestPasses hands a new IOHandler to an existing self-test routine.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import core.iohelper.IOHandler;
import core.types.Kreis;
import core.types.Spielfeld;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tests.DateiOperationenTests;

/** Loading and saving puzzle files through the wrappers that the file dialogs call. */
public class FileJobsTest {

	/**
	 * JUnit creates a new folder before each test and deletes it afterwards, so the saved copy
	 * never lands in Examples.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileSelfTestPasses() {
		DateiOperationenTests.performTests(IOHandler.createIOHandler());
	}

	@Test
	public void loadSetsBoardAndMalformedFileIsRejected() {
		// Cells are addressed as (row, column), with rows counted up to the height and columns up
		// to the width.
		assertTrue(Masyu.openRaetselVonDatei("Examples/raetselok.dat"));
		Spielfeld loaded = Masyu.getSpielFeld();
		assertEquals(6, Masyu.getSpielFeldHoehe());
		assertEquals(6, Masyu.getSpielFeldBreite());
		assertEquals(Kreis.weiss, Masyu.getSpielFeldKnoten(0, 2).getKreis());
		assertEquals(Kreis.schwarz, Masyu.getSpielFeldKnoten(0, 4).getKreis());
		assertEquals(Kreis.schwarz, Masyu.getSpielFeldKnoten(2, 0).getKreis());
		assertEquals(Kreis.weiss, Masyu.getSpielFeldKnoten(4, 5).getKreis());
		assertEquals(Kreis.kein, Masyu.getSpielFeldKnoten(5, 5).getKreis());
		assertEquals(9, Masyu.getSpielFeld().getAnzahlPerlenImSpielfeld());

		// A failed load returns false and keeps the board loaded before; assertSame checks this by
		// object identity, not by content.
		assertFalse(Masyu.openRaetselVonDatei("Examples/raetselfehler.dat"));
		assertSame(loaded, Masyu.getSpielFeld());
	}

	@Test
	public void savedFileLoadsAgainWithSameBoard() throws Exception {
		assertTrue(Masyu.openRaetselVonDatei("Examples/Nikoli_96.dat"));
		Spielfeld saved = Masyu.getSpielFeld();
		String file = new File(tmp.getRoot(), "saved.dat").getPath();
		// Masyu saves its current board, which is the one just loaded, to the temporary path.
		assertTrue(Masyu.saveRaetselInDatei(file));

		assertTrue(Masyu.openRaetselVonDatei(file));
		assertEquals(saved.getHoehe(), Masyu.getSpielFeldHoehe());
		assertEquals(saved.getBreite(), Masyu.getSpielFeldBreite());
		// Only pearl types are compared cell by cell; drawn lines are not part of this check.
		for (int i = 0; i < saved.getHoehe(); i++)
			for (int j = 0; j < saved.getBreite(); j++)
				assertEquals(saved.getKnoten()[i][j].getKreis(), Masyu.getSpielFeldKnoten(i, j).getKreis());
	}

	@Test
	public void solutionFromExampleFileIsCorrect() {
		assertTrue(Masyu.openRaetselVonDatei("Examples/Nikoli_96.dat"));
		// A freshly loaded puzzle has no line yet, so it must not count as solved;
		// loadSolutionFromFile then draws the line stored in the file.
		assertFalse(Masyu.testeObRaetselGeloest());
		Masyu.loadSolutionFromFile();
		assertEquals(Spielfeld.checkingSolutionCongratulation, Masyu.ueberpruefeLoesung());
	}
}
