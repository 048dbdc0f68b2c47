/*
 * Runs a depth-first backtracking search for one closed line through the board, starting from a
 * chosen start cell and extending the line one connection at a time. initSolver picks the start
 * cell and either sets its first connection or moves onto a fixed segment. startSolving then loops
 * within the runs budget: it finds the next cell off the line, follows fixed segments, commits a
 * rule-conforming connection, and pushes the cell onto geaenderteKnoten and its predecessor onto
 * vorgaengerKnoten. rollBackAenderungen pops both stacks together until a cell still has untried
 * possibilities. runs starts at zero, so setMaxRuns must come before startSolving. Results and
 * progress reach Observers as strings, and stopWork ends the loop through a volatile flag.
 */
package solver.bruteForce;

import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Stack;

import solver.BasicSolver.BasicSolver;
import solver.SolverInterface;

public class SolverHelperAdvanced extends Observable
		implements Runnable, SolverInterface {

	private Spielfeld spielfeld = null;
	/**
	 * Cells whose connection was set, pushed in step with vorgaengerKnoten; rollBackAenderungen
	 * pops one entry from each. The start cell is pushed without a predecessor, so
	 * vorgaengerKnoten can be one entry shorter.
	 */
	private Stack<Zelle> geaenderteKnoten;
	private Stack<Zelle> vorgaengerKnoten;
	/**
	 * The cell the line is extended to next; rollBackAenderungen also sets it to the restored
	 * cell.
	 */
	private Zelle zuAendernderKnoten;
	/**
	 * The last cell of the line so far, which is the predecessor for the next connection.
	 */
	private Zelle temp;
	/**
	 * The cell the line must reach again to close; reaching it triggers the full solution check.
	 */
	private Zelle start;
	/**
	 * Remaining iteration budget, decremented once per loop pass.
	 */
	private int runs;
	/**
	 * Volatile so that a stopWork call from another thread is seen by the solving loop.
	 */
	private volatile boolean stop = false;
	/**
	 * Enables the BasicSolver preview on every fifth run.
	 */
	private boolean basicSolverChecks = false;


	private SolverHelperAdvanced(Spielfeld spielfeld, boolean basicSolverChecks) {
		this.basicSolverChecks = basicSolverChecks;
		this.spielfeld = spielfeld;
		this.geaenderteKnoten = new Stack<Zelle>();
		this.vorgaengerKnoten = new Stack<Zelle>();
	
		initSolver();
		initSpielfeld();
	}
	
	/**
	 * Returns early when the board is already solved, leaving start unset. A start cell with
	 * exactly one possibility lies inside a fixed segment. In that case the search continues from
	 * the segment end whose successor has fewer possibilities, and start becomes the other end, so
	 * the line closes back on it. Otherwise the first possibility is set on start.
	 */
	public void initSolver() {
		Zelle t[];
		int perlenAnzahl = spielfeld.getAnzahlPerlenImSpielfeld();

		if (spielfeld.testeObGeloest(perlenAnzahl, true, false))
			return;
		start = sucheStartKnoten();
		temp = start;

		if (start.getAnzahlMoeglichkeiten() == 1) {
			t = spielfeld.getEndKnotenDieserLinie(start);
			start = getEndKnotenMitNachfolgerDerWenigMoeglichkeitenHat(temp);
			temp = start;
			// t holds both ends of the segment, so start takes whichever end temp is not.
			if (start.equals(t[0]))
				start = t[1];
			else
				start = t[0];
			zuAendernderKnoten = temp.getNachfolgeKnotenNichtTeilDerLinie(null);
		} else {
			temp = start;
			Verbindung v = temp.getMoeglichkeiten().get(0);
			this.geaenderteKnoten.push(temp);
			temp._ASsetMoeglichkeit(v, null);
		}
	}

	
	public void startSolving() {
		long startTime = System.currentTimeMillis();

		int perlenAnzahl = spielfeld.getAnzahlPerlenImSpielfeld();

		if (spielfeld.testeObGeloest(perlenAnzahl, true, false)) {
			return;
		}
		try {
			// Post-decrement, so runs = 3 gives three passes.
			while (runs-- > 0) {
				if (stop) {
					notifyMyObservers("User stopped Solver");
					return;
				}
				Zelle t = null;
				// The predecessor is popped only to read it and is pushed back at once, so the
				// stack is unchanged; it is passed in to exclude it as a successor.
				if (vorgaengerKnoten.size() != 0) {
					t = vorgaengerKnoten.pop();
				}
				zuAendernderKnoten = temp
						.getNachfolgeKnotenNichtTeilDerLinie(t);

				if (t != null) {
					this.vorgaengerKnoten.push(t);
				}

				// Reaching start closes the loop, but only a full board check counts as success.
				// An early closed loop is undone by rollback.
				if (zuAendernderKnoten == start) {
					// Loesung gefunden
					if (spielfeld.testeObGeloest(perlenAnzahl, false, false)) {
						long endTime = System.currentTimeMillis();
						notifyMyObservers("Puzzle solved \nTime needed "
								+ (((endTime - startTime)) / 1000.0) + " sec");
						return;
					}
					rollBackAenderungen();
				} else {
					// Skips over fixed segments, which may move temp to the far end of the
					// segment.
					zuAendernderKnoten = folgeDerNachfolgelinie(temp,
							this.zuAendernderKnoten);
				}
				if (zuAendernderKnoten == null) {
					rollBackAenderungen();
				}

				Verbindung v = zuAendernderKnoten
						._ASgetRegelKonformeVerbindung(temp);
				// No connection from this cell fits, so the search backtracks and asks again from
				// the restored cell.
				if (v == null) {
					rollBackAenderungen();
					v = zuAendernderKnoten._ASgetRegelKonformeVerbindung(temp);
				}
				
				// ab hier Preview test 
				if (basicSolverChecks && runs % 5 == 0) {
					boolean test = true;
				while (test) {
					test = false;
					v = zuAendernderKnoten._ASgetRegelKonformeVerbindung(temp);
					try {
						Spielfeld spielfeldClone = spielfeld.clone();
						spielfeldClone.getKnoten()[zuAendernderKnoten
								.getIndexhoehe()][zuAendernderKnoten
								.getIndexbreite()].getMoeglichkeiten().clear();
						spielfeldClone.getKnoten()[zuAendernderKnoten
								.getIndexhoehe()][zuAendernderKnoten
								.getIndexbreite()].getMoeglichkeiten().add(v);
						BasicSolver sh = new BasicSolver(spielfeld);
						sh.startSolvingOhneEinmalZuEntferneneMoeglichkeiten(spielfeldClone, perlenAnzahl);
						LinkedList<Verbindung> li = zuAendernderKnoten
							._ASgetRegelKonformeVerbindungList(temp);
						int tempi = 0;
						while (spielfeldClone.hasEinFeldNullMoeglichkeiten()
								|| spielfeldClone
										._AStesteObSubKreisEntstandenIst()) {
							if (li.size() != 0 && tempi < li.size()) {
								v = li.get(tempi++);
								spielfeldClone = spielfeld.clone();
								spielfeldClone
										.getKnoten()[zuAendernderKnoten
										.getIndexhoehe()][zuAendernderKnoten
										.getIndexbreite()].getMoeglichkeiten()
										.clear();
								spielfeldClone
										.getKnoten()[zuAendernderKnoten
										.getIndexhoehe()][zuAendernderKnoten
										.getIndexbreite()].getMoeglichkeiten()
										.add(v);
								sh.startSolvingOhneEinmalZuEntferneneMoeglichkeiten(spielfeldClone, perlenAnzahl);
							}
							else {
								zuAendernderKnoten
										._ASsetMoeglichkeit(v, temp);
								addKnotenZuGeaenderten(zuAendernderKnoten);
								addKnotenZuVorgaengerKnoten(temp);
								 rollBackAenderungen();
								if (stop) {
									notifyMyObservers("User stopped Solver");
									return;
								}
								test = true;
								break;
							}
						}
					} catch (NullPointerException sdf) {
						sdf.printStackTrace();
					} catch (IndexOutOfBoundsException sdf) {
						sdf.printStackTrace();
					}
				}
				}
				
				// Commits the connection and records the cell with its predecessor, keeping both
				// stacks in step for rollback.
				zuAendernderKnoten._ASsetMoeglichkeit(v, temp);
				addKnotenZuGeaenderten(zuAendernderKnoten);
				addKnotenZuVorgaengerKnoten(temp);
				temp = zuAendernderKnoten;
				
				notifyMyObservers("Solver running");
				// Every millionth remaining run yields the thread and refills runs to
				// Integer.MAX_VALUE. After that, the loop ends only on a solution, a stop or an
				// exception.
				if(runs%1000000==0) {
					 Thread.yield();
					 runs=Integer.MAX_VALUE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage() == "Raetsel enthaelt einen Fehler") {
			}
			notifyMyObservers("Raetsel enthaelt einen Fehler");
			return;
		}
		// Reached only when the run budget is used up.
		notifyMyObservers("Raetsel nicht loesbar");
	}

	/**
	 * Pops a cell and its predecessor, resets the cell, and repeats until a cell still has
	 * possibilities to test. It throws when the last entry is popped and has no remaining
	 * possibilities. It leaves zuAendernderKnoten and temp on the restored cell.
	 */
	private void rollBackAenderungen() {
		do {
			zuAendernderKnoten = geaenderteKnoten.pop();
			if (geaenderteKnoten.size() == 0
					&& zuAendernderKnoten
							._ASgetAnzahlVerbleibenderMoeglichkeiten() == 0) {
				throw new RuntimeException("Raetsel enthaelt einen Fehler");
			}
			// The start cell has no predecessor entry.
			temp = vorgaengerKnoten.isEmpty() ? null : vorgaengerKnoten.pop();

			zuAendernderKnoten._ASresetMoeglichkeit();
		} while (!zuAendernderKnoten._AShatWeitereMoeglichkeitenZuteste());
	}

	/**
	 * A cell with several possibilities is returned as the next choice point. A cell with at most
	 * one possibility that does not connect to vorgaenger is a dead end (null). Otherwise the
	 * fixed segment is followed: temp becomes its far end, and the cell after that end is
	 * returned.
	 */
	private Zelle folgeDerNachfolgelinie(Zelle vorgaenger,
			Zelle knoten) {
		if (knoten == null) {
			return null;
		}
		if (knoten.getAnzahlMoeglichkeiten() > 1) { // keine 1 möglichkeit
			return knoten;
		}
		if (!knoten.hasMoeglichkeitZu(vorgaenger)) {
			return null;
		}
		Zelle k = spielfeld.getEndKnotenDieserLinie(vorgaenger, knoten);
		setzeVorgaengerknoten(k);
		return k.getNachfolgeKnotenNichtTeilDerLinie(null);
	}

	
	private void setzeVorgaengerknoten(Zelle k) {
		temp = k;
	}
	

	

	/**
	 * Returns start itself if it has several possibilities, and the single end of a closed
	 * segment. Otherwise it returns the end whose off-line successor has fewer possibilities; ties
	 * go to the second end.
	 */
	private Zelle getEndKnotenMitNachfolgerDerWenigMoeglichkeitenHat(Zelle start) {
		if (start.getAnzahlMoeglichkeiten() > 1) {
			return start;
		}
		Zelle[] endKnoten = spielfeld.getEndKnotenDieserLinie(start);
		if (endKnoten[0] == endKnoten[1]) {
			return endKnoten[0];
		}

		Zelle k1 = endKnoten[0].getNachfolgeKnotenNichtTeilDerLinie(null);
		Zelle k2 = endKnoten[1].getNachfolgeKnotenNichtTeilDerLinie(null);
		if (k1.getAnzahlMoeglichkeiten() < k2.getAnzahlMoeglichkeiten()) {
			return endKnoten[0];
		} else {
			return endKnoten[1];
		}
	}

	/**
	 * Fuegt einen Knoten der Liste an geaenderten Knoten hinzu.
	 * 
	 * @param k
	 *            Der Knoten der hinzugefuegt werden soll.
	 */
	private void addKnotenZuGeaenderten(Zelle k) {
		this.geaenderteKnoten.push(k);
	}

	private void addKnotenZuVorgaengerKnoten(Zelle k) {
		this.vorgaengerKnoten.push(k);
	}
	/**
	 * Sucht den Start Knoten, an dem die Rechnung beginnt.
	 * 
	 * @return Der Knoten an dem die Recchnung beginnt
	 */
	private Zelle sucheStartKnoten() {
		return spielfeld._ASsucheStartKnoten();
	}

	/**
	 * The stacks are only reset when a different board is passed in; setSpielFeld below always
	 * resets them.
	 */
	public void setSpielfeld(Spielfeld spielFeld) {
		if (this.spielfeld != spielFeld) {
			this.spielfeld = spielFeld;
			this.geaenderteKnoten = new Stack<Zelle>();
			this.vorgaengerKnoten = new Stack<Zelle>();
			
			initSolver();
		}
	}

	public void run() {
		startSolving();
	}

	public void setMaxRuns(int max_value) {
		this.runs = max_value;

	}

	/**
	 * Observable delivers nothing unless setChanged is called first.
	 */
	private void notifyMyObservers(String string) {
		setChanged();
		notifyObservers(string);

	}

	public void stopWork() {
		this.stop = true;
	}

	public Spielfeld getSpielfeld() {
		return spielfeld;
	}

	public void setBasicEnabled(boolean basicEnabled) {
		this.basicSolverChecks = basicEnabled;
	}

	@Override
	public void initSpielfeld() {
		spielfeld.getAnzahlPerlenImSpielfeld();
	}

	@Override
	public void setSpielFeld(Spielfeld spielFeld) {
		spielfeld = spielFeld;
		this.geaenderteKnoten = new Stack<Zelle>();
		this.vorgaengerKnoten = new Stack<Zelle>();
		initSolver();
		initSpielfeld();
	}
}
