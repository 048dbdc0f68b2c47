/*
 * Runs each solver on test puzzles as the program's worker tasks do, then asks Masyu whether the
 * board is solved or solvable. Each test loads a puzzle into Masyu's static board, builds a solver
 * on that board, wraps it in a SolverTask or SolverBruteForceTask and waits for it through run.
 * The solvers change the board in place, so the unsolvable test reloads the file before each
 * solver. The last test draws the line stored in a file and compares the four results Check
 * solution gives.
 */
package solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Language.Messages;

import core.Masyu;
import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import gui.WorkerTasks.SolverBruteForceTask;
import gui.WorkerTasks.SolverTask;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Test;

import solver.BasicSolver.BasicSolver;
import solver.bruteForce.BruteForceStandard;
import solver.bruteForce.BruteForceWithBasicChecks;
import solver.tryAndError.TryAndErrorSolverMultithreaded;
import solver.tryAndError.TryAndErrorSolverStandard;

/** Runs the solvers as MenuToolbarActionListener starts them, on the board Masyu holds. */
public class SolverJobsTest {

	private static final String DIR = "src/test/resources/puzzles/";

	private static void load(String name) {
		assertTrue(name, Masyu.openRaetselVonDatei(DIR + name));
	}

	/** Runs the task to its end; a brute force task's "search on?" question is answered No. */
	private static String run(final SolverTask task) throws Exception {
		// An array, so the listener lambda can write the status text.
		final String[] status = new String[1];
		task.addPropertyChangeListener(e -> {
			// Every status event keeps the latest text and calls cancel on the task.
			if ("status".equals(e.getPropertyName())) {
				status[0] = task.getStatus();
				task.cancel();
			}
		});
		task.execute();
		// Waits at most 120 seconds; a longer run throws TimeoutException and fails the test.
		task.get(120, TimeUnit.SECONDS);
		return status[0];
	}

	@Test
	public void basicSolverSolves() throws Exception {
		load("basic6.dat");
		run(new SolverTask(new BasicSolver(Masyu.getSpielFeld())));
		assertTrue(Masyu.testeObRaetselGeloest());
	}

	/** A black pearl's neighbour goes straight on, so the basic solver drops its turns toward the pearl. */
	@Test
	public void basicSolverDropsNeighbourTurnsTowardBlackPearl() throws Exception {
		// This puzzle comes from Examples, not from DIR.
		assertTrue(Masyu.openRaetselVonDatei("Examples/Nikoli_96.dat"));
		run(new SolverTask(new BasicSolver(Masyu.getSpielFeld())));
		for (Zelle p : Masyu.getSpielFeld().getFeld())
			if (p.getKreis() == Kreis.schwarz) {
				// For the neighbour left of the pearl, a turn toward the pearl is one that
				// connects on its right side; the other three sides mirror this.
				turnsToward(p.getNachbarKnotenLinks(), v -> v.isRechts());
				turnsToward(p.getNachbarKnotenRechts(), v -> v.isLinks());
				turnsToward(p.getNachbarKnotenOben(), v -> v.isUnten());
				turnsToward(p.getNachbarKnotenUnten(), v -> v.isOben());
			}
	}

	private static void turnsToward(Zelle n, Predicate<Verbindung> toPearl) {
		// A missing neighbour (null) is skipped.
		if (n != null)
			for (Verbindung v : n.getMoeglichkeiten())
				assertFalse(n + " " + v, v.isAbzweigung() && toPearl.test(v));
	}

	@Test
	public void tryAndErrorStandardSolves() throws Exception {
		load("unique7.dat");
		run(new SolverTask(new TryAndErrorSolverStandard(Masyu.getSpielFeld(), false)));
		assertTrue(Masyu.testeObRaetselGeloest());
	}

	@Test
	public void tryAndErrorMultithreadedSolves() throws Exception {
		load("unique7.dat");
		run(new SolverTask(new TryAndErrorSolverMultithreaded(Masyu.getSpielFeld(), false)));
		assertTrue(Masyu.testeObRaetselGeloest());
	}

	@Test
	public void bruteForceStandardSolvesPuzzleWithOneSolution() throws Exception {
		load("unique7.dat");
		String status = run(new SolverBruteForceTask(new BruteForceStandard(Masyu.getSpielFeld(), false)));
		// The status is compared with the bundle entry, so the check follows the active language.
		assertEquals(Messages.getString("BruteForceSolver.2"), status);
		assertTrue(Masyu.testeObRaetselGeloest());
	}

	@Test
	public void bruteForceWithBasicChecksSolves() throws Exception {
		load("unique7.dat");
		run(new SolverBruteForceTask(new BruteForceWithBasicChecks(Masyu.getSpielFeld(), true)));
		assertTrue(Masyu.testeObRaetselGeloest());
	}

	@Test
	public void unsolvablePuzzleStaysNotSolvableAfterEverySolver() throws Exception {
		load("unsolvable4.dat");
		run(new SolverTask(new BasicSolver(Masyu.getSpielFeld())));
		// After the solver has run, the board must still be reported as not solvable.
		assertEquals(Spielfeld.notSolvable, Masyu.ueberpuefeLoesbarkeit());
		load("unsolvable4.dat");
		run(new SolverTask(new TryAndErrorSolverStandard(Masyu.getSpielFeld(), false)));
		assertEquals(Spielfeld.notSolvable, Masyu.ueberpuefeLoesbarkeit());
		load("unsolvable4.dat");
		run(new SolverTask(new TryAndErrorSolverMultithreaded(Masyu.getSpielFeld(), false)));
		assertEquals(Spielfeld.notSolvable, Masyu.ueberpuefeLoesbarkeit());
	}

	/** Check solution, after the line stored in the file is drawn as Load solution from file does. */
	private static String check(String name) {
		load(name);
		// loadSolutionFromFile draws the stored line onto the current board before it is checked.
		Masyu.loadSolutionFromFile();
		return Masyu.ueberpruefeLoesung();
	}

	@Test
	public void checkSolution() {
		// Each file leads to a different one of Spielfeld's result constants.
		assertEquals(Spielfeld.checkingSolutionCongratulation, check("loop.dat"));
		assertEquals(Spielfeld.checkingSolutionViolation, check("loop-rule-broken.dat"));
		assertEquals(Spielfeld.subLoopFound, check("two-loops.dat"));
		assertEquals(Spielfeld.oneTypeofCirclesisntfunny, check("loop-white-only.dat"));
	}
}
