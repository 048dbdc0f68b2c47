/*
 * Depth-first backtracking search that extends a path one Zelle at a time, giving each cell one
 * Verbindung, until the path closes back at start and the Spielfeld passes testeObGeloest.
 * initSolver picks start and the first cell, and startSolving then loops. Each step finds the next
 * cell from temp, asks it for rule-conforming Verbindungen, lets the subclass's selectVerbindung
 * pick one, and pushes the cell and its predecessor onto two stacks. Dead ends, failed periodic
 * reachability checks and enclosed neighbours all go through rollBackAenderungen, which pops those
 * stacks and throws once the search is exhausted. Results and failures are reported through the
 * status string.
 */
package solver.bruteForce;

import Language.Messages;

import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import gui.WorkerTasks.TaskInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

import solver.BasicSolver.BasicSolver;
import solver.SolverInterface;

/**
 * Subclasses supply only selectVerbindung; stack handling, periodic checks and status reporting
 * all live here.
 */
public abstract class BruteForceSolver implements SolverInterface, TaskInterface {

	public static final String anotherSolutionFound = Messages.getString("BruteForceSolver.7");

	public static final String noMoreSolutionsFound = Messages.getString("BruteForceSolver.0");

	private static final String puzzleSolved = Messages.getString("BruteForceSolver.1");

	/**
	 * canSolve compares ueberpuefeLoesbarkeit()'s result with this by equals; any other returned
	 * string becomes the status.
	 */
	private static final String possibleToSolve = Spielfeld.solvable;

	private static final String firstSolutionFound = Messages.getString("BruteForceSolver.2");

	private static final String puzzleNotSolvable = Messages.getString("BruteForceSolver.3");

	private static final String puzzleHasAnError = Messages.getString("BruteForceSolver.4");

	public static final String userStoppedSolver = Messages.getString("BruteForceSolver.5");

	private static final String solverRunning = Messages.getString("BruteForceSolver.6");

	protected Spielfeld spielfeld = null;

	/**
	 * Cells given a Verbindung so far, with the newest on top; in the search loop each push here
	 * is paired with a push of its predecessor onto vorgaengerKnoten.
	 */
	private Stack<Zelle> geaenderteKnoten;

	private Stack<Zelle> vorgaengerKnoten;

	/**
	 * Cell whose Verbindung is chosen next, entered from temp.
	 */
	protected Zelle zuAendernderKnoten;

	/**
	 * Current path end: it becomes the cell just set after each step, and rollBackAenderungen
	 * restores it from vorgaengerKnoten.
	 */
	protected Zelle temp;

	/**
	 * Cell at which the path has to close; meeting it as the next cell triggers the solution test.
	 */
	private Zelle start;

	/**
	 * Drives the periodic checks in startSolving through runs % n and is read by subclasses for
	 * their own intervals.
	 */
	protected int runs = 1000000;

	/**
	 * Written by cancel from another thread and read once per loop step, hence volatile.
	 */
	private volatile boolean stop = false;

	private String status = solverRunning;

	private LinkedList<Verbindung> list;

	/**
	 * Set after the first solution; it decides whether exhaustion reports noMoreSolutionsFound or
	 * puzzleHasAnError, and whether a later solution reports anotherSolutionFound.
	 */
	private boolean first;

	protected int perlenAnzahl;

	protected boolean shuffleVerbindungen = false;

	private boolean test;

	private int mitbasic = 35;

	/**
	 * Runs between cut-off checks: 8000 by default, 35 (mitbasic) for BruteForceWithBasicChecks.
	 */
	private int perlenErreichbarcheck = 8000;

	/**
	 * Work lists shared by the breadth-first floods in _AStesteAuferreichbarkeit and
	 * testeAbgeschlossen; initSolver creates them and cleanTemps sets them to null.
	 */
	private LinkedList<Zelle> zuHinzufuegen;

	private ArrayList<Zelle> schonBesucht;

	private ArrayList<Zelle> zuTesten;

	public BruteForceSolver(Spielfeld spielfeld, boolean shuffleVerbindungen) {
		super();
		this.spielfeld = spielfeld;
		geaenderteKnoten = new Stack<Zelle>();
		vorgaengerKnoten = new Stack<Zelle>();
		this.shuffleVerbindungen = shuffleVerbindungen;
		if (this instanceof BruteForceWithBasicChecks) {
			perlenErreichbarcheck = mitbasic;
		}

	}

	/**
	 * Must run before startSolving; it returns early and leaves start unset when the board already
	 * passes testeObGeloest.
	 */
	public void initSolver() {
		zuHinzufuegen = new LinkedList<Zelle>();
		schonBesucht = new ArrayList<Zelle>();
		zuTesten = new ArrayList<Zelle>();

		int perlenAnzahl = spielfeld.getAnzahlPerlenImSpielfeld();

		if (spielfeld.testeObGeloest(perlenAnzahl, true, false))
			return;

		if (shuffleVerbindungen)
			spielfeld.shuffleVerbindungsListen();

		start = sucheStartKnoten();
		temp = start;

		// A start with exactly one option lies on a fixed line, so the walk begins at one line end
		// and start becomes the other end, with nothing pushed yet.
		if (start.getAnzahlMoeglichkeiten() == 1) {

			Zelle[] t = spielfeld.getEndKnotenDieserLinie(start);
			start = getEndKnotenMitNachfolgerDerWenigMoeglichkeitenHat(temp);
			temp = start;
			// Example: for line ends t = {A, B}, beginning at A makes B the cell the path has to
			// reach.
			if (start.equals(t[0])) {
				start = t[1];
			} else {
				start = t[0];
			}
			zuAendernderKnoten = temp.getNachfolgeKnotenNichtTeilDerLinie(null);
		} else {
			// Otherwise start's first option is set and start is pushed without a predecessor, so
			// it sits at the bottom of geaenderteKnoten.
			temp = start;
			Verbindung v = temp.getMoeglichkeiten().get(0);
			geaenderteKnoten.push(temp);
			temp._ASsetMoeglichkeit(v, null);
		}
	}

	/**
	 * Resumes from temp and both stacks, so continueSearching followed by another call finds
	 * further solutions; it returns on a solution, on cancel, or when the search is exhausted.
	 */
	public void startSolving() {
		perlenAnzahl = spielfeld.getAnzahlPerlenImSpielfeld();
		runs = 1000000;
		if (spielfeld.testeObGeloest(perlenAnzahl, true, false))
			return;

		try {
			while (runs-- > 0) {
				if (isCanceled()) {
					setStatus(userStoppedSolver);
					return;
				}

				// The predecessor is only peeked (popped and pushed back) so the next cell is
				// chosen away from where the path came from; with an empty stack null is passed.
				Zelle t = null;
				if (vorgaengerKnoten.size() != 0)
					t = vorgaengerKnoten.pop();

				zuAendernderKnoten = temp.getNachfolgeKnotenNichtTeilDerLinie(t);

				if (t != null)
					vorgaengerKnoten.push(t);

				// Reaching start closes the path; if the solution test fails, the closing step is
				// discarded by backtracking.
				if (zuAendernderKnoten.equals(start)) {
					if (spielfeld.testeObGeloest(perlenAnzahl, false, false)) {
						if (first) {
							setStatus(anotherSolutionFound);
							return;
						} else {
							setStatus(firstSolutionFound);
							first = true;
							return;
						}
					}
					rollBackAenderungen();
				} else {
					// A next cell with a single option lies on a fixed line;
					// folgeDerNachfolgelinie skips past it and moves temp to the line's far end.
					zuAendernderKnoten = folgeDerNachfolgelinie(temp, zuAendernderKnoten);
				}

				if (zuAendernderKnoten == null)
					rollBackAenderungen();

				// Every 35 steps the path end must still be able to reach the start; otherwise
				// roll back once, and the restored cell takes its next choice below.
				if (runs % 35 == 0)
					if (!_AStesteAuferreichbarkeit(start)) {
						// The cell is reset to its full state before the rollback, so it starts
						// over when it is reached again.
						zuAendernderKnoten._GEresetMoeglichkeiten();
						zuAendernderKnoten._GEresetVerbleibendeMoeglichkeit();
						zuAendernderKnoten._ASsetLoesung(null);
						rollBackAenderungen();
					}

				// Worked example: the body sees runs 999999 first, so with 8000 the first check
				// falls on runs 992000 (the 8000th step) and with 35 on runs 999985 (the 15th
				// step).
				if (runs % perlenErreichbarcheck == 0) {
					// Rolls back until every cell with a Kreis outside the path can reach
					// zuAendernderKnoten again; exhaustion ends this through the exception.
					while (sucheAbgeschnittenePerle()) {
						zuAendernderKnoten._GEresetMoeglichkeiten();
						zuAendernderKnoten._GEresetVerbleibendeMoeglichkeit();
						zuAendernderKnoten._ASsetLoesung(null);
						rollBackAenderungen();
					}
				}

				// The step is repeated when istNachbarPerleEingekesselt holds for the new end, so
				// the rolled-back cell takes its next option.
				do {
					test = false;
					
					list = zuAendernderKnoten._ASgetRegelKonformeVerbindungList(temp);

					// null means no rule-conforming Verbindung from temp; backtracking continues
					// until some earlier cell offers one.
					while (list == null) {
						rollBackAenderungen();						

						list = zuAendernderKnoten._ASgetRegelKonformeVerbindungList(temp); 

					}

					Verbindung v = selectVerbindung(list);
										
					zuAendernderKnoten._ASsetMoeglichkeit(v, temp);

					// Both stacks are pushed together so rollBackAenderungen can restore the pair;
					// temp then advances to the new cell.
					addKnotenZuGeaenderten(zuAendernderKnoten);
					addKnotenZuVorgaengerKnoten(temp);
					temp = zuAendernderKnoten;
					if (spielfeld.istNachbarPerleEingekesselt(temp)) {
						test = true;
						rollBackAenderungen();
					}
				} while (test);
				// Resetting to 1000000 every 100000 steps keeps runs between 900000 and 999999
				// inside the body, so the loop ends only by a return or through the catch below.
				if (runs % 100000 == 0){
					Thread.yield();
					runs = 1000000;
				}
			}
		} catch (RuntimeException e) {
			// rollBackAenderungen signals exhaustion with a RuntimeException carrying the status
			// text; the message of any RuntimeException becomes the status here.
			setStatus(e.getMessage());
			return;
		}

		setStatus(puzzleNotSolvable); 
	}

	/**
	 * Receives a non-null rule-conforming list and returns the Verbindung to apply;
	 * implementations may also move the stacks through the protected helpers first.
	 */
	protected abstract Verbindung selectVerbindung(LinkedList<Verbindung> list);

	/**
	 * Undoes steps from the top of both stacks until a popped cell still has untested options,
	 * leaving zuAendernderKnoten and its restored predecessor temp ready for the next choice. It
	 * throws once the bottom is reached with nothing left.
	 */
	protected void rollBackAenderungen() {
		while (true) {
			do {
				// A start on a fixed line is not pushed, so the search can run out below it.
				if (geaenderteKnoten.isEmpty()) {
					setStatus(first ? noMoreSolutionsFound : puzzleHasAnError);
					throw new RuntimeException(getStatus());
				}
				zuAendernderKnoten = geaenderteKnoten.pop();

				// Only when this pop emptied geaenderteKnoten, or no predecessor is left, are the
				// bottom cases checked; otherwise the step is simply undone.
				if (geaenderteKnoten.size() != 0 && vorgaengerKnoten.size() != 0) {
				} else {
					// A bottom cell with no remaining options means the whole search tree is
					// exhausted.
					if (zuAendernderKnoten._ASgetAnzahlVerbleibenderMoeglichkeiten() == 0) {
						zuAendernderKnoten._ASresetMoeglichkeit();
						zuAendernderKnoten._AShatWeitereMoeglichkeitenZuteste();
						if (first) {
							setStatus(noMoreSolutionsFound);
							throw new RuntimeException(noMoreSolutionsFound);
						} else {
							setStatus(puzzleHasAnError);
							throw new RuntimeException(puzzleHasAnError);
						}
					}
					// Without a predecessor temp cannot be restored, so the cell's options are
					// rebuilt from scratch and the search ends.
					if (vorgaengerKnoten.size() == 0) {
						zuAendernderKnoten._ASresetMoeglichkeit();
						zuAendernderKnoten._AShatWeitereMoeglichkeitenZuteste();
						zuAendernderKnoten.getMoeglichkeiten().clear();
						zuAendernderKnoten.initialisiereMoeglichkeiten();
						if (first) {
							setStatus(noMoreSolutionsFound);
							throw new RuntimeException(noMoreSolutionsFound);
						} else {
							setStatus(puzzleHasAnError);
							throw new RuntimeException(puzzleHasAnError);
						}
					}
				}
				// temp returns to this cell's predecessor; if the popped cell has no further
				// options to test, the loop pops one level deeper.
				temp = vorgaengerKnoten.pop();
				zuAendernderKnoten._ASresetMoeglichkeit();
			} while (!zuAendernderKnoten._AShatWeitereMoeglichkeitenZuteste());
			return;

		}
	}

	/**
	 * Returns k when it has more than one option; otherwise it sets temp to the end of k's fixed
	 * line as reached from vorgaenger and returns that end's outer successor.
	 */
	private Zelle folgeDerNachfolgelinie(Zelle vorgaenger, Zelle k) {

		if (k.getAnzahlMoeglichkeiten() > 1)
			return k;

		temp = spielfeld.getEndKnotenDieserLinie(vorgaenger, k);
		return temp.getNachfolgeKnotenNichtTeilDerLinie(null);
	}

	/**
	 * Picks the line end whose outer successor has fewer options (2 against 3 picks endKnoten[0];
	 * ties pick endKnoten[1]); a single end is returned when both ends coincide.
	 */
	private Zelle getEndKnotenMitNachfolgerDerWenigMoeglichkeitenHat(Zelle start) {
		if (start.getAnzahlMoeglichkeiten() > 1)
			return start;
		Zelle[] endKnoten = spielfeld.getEndKnotenDieserLinie(start);

		if (endKnoten[0].equals(endKnoten[1]))
			return endKnoten[0];

		Zelle k1 = endKnoten[0].getNachfolgeKnotenNichtTeilDerLinie(null);
		Zelle k2 = endKnoten[1].getNachfolgeKnotenNichtTeilDerLinie(null);

		if (k1.getAnzahlMoeglichkeiten() < k2.getAnzahlMoeglichkeiten())
			return endKnoten[0];
		else
			return endKnoten[1];
	}

	protected void addKnotenZuGeaenderten(Zelle k) {
		geaenderteKnoten.push(k);
	}

	protected void addKnotenZuVorgaengerKnoten(Zelle k) {
		vorgaengerKnoten.push(k);
	}

	private Zelle sucheStartKnoten() {

		return spielfeld._ASsucheStartKnoten();
	}

	/**
	 * Resets the stacks only when the new board is not equal to the current one, and unlike
	 * setSpielFeld it does not re-initialise.
	 */
	public void setSpielfeld(Spielfeld spielFeld) {
		if (!spielfeld.equals(spielFeld)) {
			spielfeld = spielFeld;
			geaenderteKnoten = new Stack<Zelle>();
			vorgaengerKnoten = new Stack<Zelle>();
		}
	}

	protected void setStatus(String string) {
		status = string;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The flag keeps its value until cancel is called again, so a cancelled solver stops at once
	 * on its next startSolving.
	 */
	public void cancel(boolean value) {
		stop = value;

	}

	public void initSpielfeld() {
		spielfeld.getAnzahlPerlenImSpielfeld();
		spielfeld.initBruteForceResources();
		spielfeld.initSpielfeldForSolver();
	}

	/**
	 * startSolving's periodic checks use these lists, so initSolver must run again before another
	 * search.
	 */
	public void cleanTemps() {
		spielfeld.cleanBruteForceRessources();
		zuHinzufuegen = null;
		zuTesten = null;
		schonBesucht = null;
		System.gc();
	}

	/**
	 * Always replaces the board and clears both stacks, then runs initSolver before initSpielfeld.
	 */
	public void setSpielFeld(Spielfeld spielFeld) {
		spielfeld = spielFeld;
		geaenderteKnoten = new Stack<Zelle>();
		vorgaengerKnoten = new Stack<Zelle>();
		initSolver();
		initSpielfeld();
	}

	private boolean isCanceled() {
		return stop;
	}

	/**
	 * Returns true only if brute force is still needed: the board must pass ueberpuefeLoesbarkeit
	 * both before and after a BasicSolver pass and must not be solved by then. Otherwise the
	 * status holds the reason.
	 */
	public boolean canSolve() {
		spielfeld.initSpielfeldForSolver();
		String test;
		if (!(test = spielfeld.ueberpuefeLoesbarkeit()).equals(possibleToSolve)) {
			setStatus(test);
			return false;
		}
		if (!spielfeld.testeObGeloest(spielfeld.getAnzahlPerlenImSpielfeld(), true, false)) {
			// BasicSolver works on this same Spielfeld, so its deductions stay in place for the
			// brute-force search.
			BasicSolver shb = new BasicSolver(spielfeld);
			shb.initSolver();
			shb.initSpielfeld();
			shb.startSolving();
			shb.startSolving(spielfeld);
			shb.cleanTemps();
		}
		if (!(test = spielfeld.ueberpuefeLoesbarkeit()).equals(possibleToSolve)) {
			setStatus(test);
			return false;
		}
		if (spielfeld.testeObGeloest(spielfeld.getAnzahlPerlenImSpielfeld(), true, false)) {
			setStatus(puzzleSolved);
			return false;
		}
		return true;
	}

	/**
	 * After a solution zuAendernderKnoten equals start, so at least one rollback runs before the
	 * next option is applied; a later startSolving continues from there.
	 */
	public void continueSearching() {
		while (list == null || zuAendernderKnoten.equals(start)) {
			rollBackAenderungen();
			list = zuAendernderKnoten._ASgetRegelKonformeVerbindungList(temp);
		}
		Verbindung v = selectVerbindung(list);
			
		zuAendernderKnoten._ASsetMoeglichkeit(v, temp);
		addKnotenZuGeaenderten(zuAendernderKnoten);
		addKnotenZuVorgaengerKnoten(temp);
		temp = zuAendernderKnoten;
		
	}
	

	/**
	 * Floods over _GEgetHinzeigendeNachbarknoten from the cell beside start on its first
	 * Verbindung. It returns true once zuAendernderKnoten is reached, and false if that cell
	 * cannot connect to start or the flood ends first.
	 */
	private boolean _AStesteAuferreichbarkeit(Zelle start) {
		Zelle test = null;
		Zelle startZelle = null;


		Verbindung linie = start.getMoeglichkeiten().get(0);
		Zelle ende1 = start.getAnderenNachbarKnotendieserVerbindung(linie, null);
		// An ende1 with exactly one option lies on a fixed line, so the cell one step further
		// along linie is used instead.
		if (ende1.getAnzahlMoeglichkeiten() == 1) 						
			startZelle = start.getAnderenNachbarKnotendieserVerbindung(linie, ende1);
		else
			startZelle = ende1;
		
		if (!startZelle.hasMoeglichkeitZu(start))
			return false;
		
		if (startZelle == zuAendernderKnoten)
			return true;
		
		zuHinzufuegen.clear();
		zuHinzufuegen = startZelle._GEgetHinzeigendeNachbarknoten();
		schonBesucht.clear();
		zuTesten.clear();
		schonBesucht.add(startZelle);

		while (true) {
			for (int i = 0; i < zuHinzufuegen.size(); i++) {
				Zelle temp = zuHinzufuegen.get(i);
				if (temp == zuAendernderKnoten)
					return true;
				// start and already-seen cells are excluded; contains on an ArrayList is linear,
				// so each step costs time in proportion to the list sizes.
				if (!zuTesten.contains(temp) && start != temp && !schonBesucht.contains(temp)
						&& startZelle != temp)
					zuTesten.add(temp);

			}
			if ((zuTesten.size() > 0)) {
				// Removing index 0 makes zuTesten a FIFO queue, so the flood is breadth-first.
				test = zuTesten.remove(0);
				schonBesucht.add(test);
				if (test == zuAendernderKnoten)
					return true;
				zuHinzufuegen = test._GEgetHinzeigendeNachbarknoten();
			} else
				return false;
		}
	}

	/**
	 * True as soon as some cell with a Kreis that is not on geaenderteKnoten cannot reach
	 * zuAendernderKnoten. schonBesucht is cleared only right before each new flood, so cells seen
	 * by the previous flood are skipped.
	 */
	private boolean sucheAbgeschnittenePerle() {
		zuHinzufuegen.clear();
		zuTesten.clear();
		schonBesucht.clear();
		Iterator<Zelle> iterator = spielfeld.getFeld().iterator();
		while (iterator.hasNext()) {
			Zelle element = iterator.next();
			if (!element.getKreis().equals(Kreis.kein) && !geaenderteKnoten.contains(element)
					&& !schonBesucht.contains(element)) {
				zuHinzufuegen.clear();
				zuTesten.clear();
				schonBesucht.clear();
				if (testeAbgeschlossen(element, zuAendernderKnoten))
					return true;
			}
		}
		zuHinzufuegen.clear();
		zuTesten.clear();
		schonBesucht.clear();
		return false;
	}


	/**
	 * The result is inverted: true when the flood from start never meets testzelle, and false when
	 * it does or when start is testzelle.
	 */
	private boolean testeAbgeschlossen(Zelle start, Zelle testzelle) {
		Zelle test = null;
		Zelle startZelle = null;


		if (start == testzelle)
			return false;

		zuHinzufuegen = start._GEgetHinzeigendeNachbarknoten();
		schonBesucht.add(start);

		while (true) {
			for (int i = 0; i < zuHinzufuegen.size(); i++) {
				Zelle temp = zuHinzufuegen.get(i);
				if (temp == testzelle)
					return false;
				if (!zuTesten.contains(temp) && start != temp && !schonBesucht.contains(temp)
						&& startZelle != temp)
					zuTesten.add(temp);
			}
			if ((zuTesten.size() > 0)) {
				test = zuTesten.remove(0);
				schonBesucht.add(test);
				if (test == testzelle)
					return false;
				zuHinzufuegen = test._GEgetHinzeigendeNachbarknoten();

			} else
				return true;
		}
	}

}
