/*
 * Narrows a Masyu-style board by trial: for each cell with several remaining connection
 * possibilities, it fixes one possibility on a cloned board, runs a BasicSolver there, and removes
 * that possibility from the real board if the clone ends with a cell having no possibilities or a
 * sub-circle. Pearl cells are tested first until a pass changes nothing; then, unless nurPerlen is
 * set, all cells are tested, and a positive enclosed-region count restarts both phases. initSolver
 * must run before startSolving because it builds the clone and both solvers.
 */
package solver.tryAndError;

import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import gui.WorkerTasks.TaskInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import solver.BasicSolver.BasicSolver;
import solver.SolverInterface;

public class TryAndErrorSolverStandard extends TryAndErrorSolver implements SolverInterface, TaskInterface {

	private BasicSolver basicSolver;
	protected Spielfeld spielFeldCopy;
	private BasicSolver shBasic;
	private boolean nurPerlen;

	public TryAndErrorSolverStandard(Spielfeld spielFeld, boolean random) {
		super(spielFeld,random);
		
	}

	@Override
	public void startSolving() {
		boolean changes = true;
		int felder = spielFeld.getBreite()*spielFeld.getHoehe();
		// Each cell keeps at least one possibility, so subtracting the cell count gives the
		// possibilities still to remove; e.g. 10 cells and 40 possibilities give 30.
		int anzahlVorSolver = spielFeld.gesamtAnzahlVerbleibenderMoeglichkeiten() - felder ;

		setProgress(1);
		ArrayList<Zelle> list = null;
		list = spielFeld.getPerlenknotenfuerTAESolver(false);
		if (random) {
			Collections.shuffle(list);
		}
		while (changes) {
			while (changes) {
				changes = false;
				if (isCancelled()) {
					setProgress(100);
					return;
				}
				changes = testeKnoten(changes, list);
				if (isCancelled()) {
					setProgress(100);
					return;
				}
				// Progress is the share of those removable possibilities gone so far: with 30 at
				// the start and 15 now, (30-15)/30*100 = 50, capped at 99 until the end.
				progress = (int)(((double)(anzahlVorSolver-(spielFeld.gesamtAnzahlVerbleibenderMoeglichkeiten() - felder))/(double)anzahlVorSolver)*100);
				setProgress(Math.min(progress, 99));
					// The list is fetched again after each pass because removals can change which
					// cells it holds; the shuffle is applied only to the first list.
					list = spielFeld.getPerlenknotenfuerTAESolver(false);
			}
			if (!nurPerlen) {
				changes = true;
				list = spielFeld.getKnotenFuerTAESolver(false);
				if (random) {
					Collections.shuffle(list);
				}

				while (changes) {
					changes = false;
					if (isCancelled()) {
						setProgress(100);
						return;
					}
					changes = testeKnoten(changes, list);
					if (isCancelled()) {
						setProgress(100);
						return;
					}
					progress = (int)(((double)(anzahlVorSolver-(spielFeld.gesamtAnzahlVerbleibenderMoeglichkeiten()- felder))/(double) anzahlVorSolver)*100);
					setProgress(Math.min(progress, 99));
						list = spielFeld.getKnotenFuerTAESolver(false);
				}
				changes = false;
				// Any enclosed regions found set changes, so the outer loop reruns the pearl and
				// cell passes.
				if (spielFeld.sucheEingeschlosseneBereiche() > 0) {
					changes = true;
				}
			}
		}
		list = null;
		spielFeld.getPerlenknotenfuerTAESolver(true);
		spielFeld.getKnotenFuerTAESolver(true);
		setProgress(100);
	}

	// probiert fuer jeden Knoten jede Moeglichkeit auf der Kopie aus und entfernt die, die zu einem Widerspruch fuehrt
	private boolean testeKnoten(boolean changes, ArrayList<Zelle> list) {
		boolean changed = false;
		Iterator<Zelle> iterator = list.iterator();
		while (iterator.hasNext()) {
			Zelle knoten = iterator.next();
			// A cell with one or no possibility has nothing to try.
			if (knoten.getAnzahlMoeglichkeiten() <= 1)continue;

			Verbindung v = null;
			Iterator<Verbindung> iterator2 = knoten.getMoeglichkeiten().iterator();
			while (iterator2.hasNext()) {
				v = iterator2.next();
				Zelle knotenCopy = spielFeldCopy.getKnoten()[knoten.getIndexhoehe()][knoten.getIndexbreite()];
				knotenCopy.getMoeglichkeiten().clear();
				knotenCopy.getMoeglichkeiten().add(v);

				if (isCancelled()) {
					return false;
				}
				basicSolver.startSolvingOhneEinmalZuEntferneneMoeglichkeiten(spielFeldCopy,anzahlPerlen);

				// wenn ein Feld keine Moeglichkeiten mehr hat oder ein Subkreis entstanden ist, fuehrt
				// die ausprobierte Moeglichkeit zu einem Widerspruch und wird im Original entfernt
				if (spielFeldCopy.hasEinFeldNullMoeglichkeiten()) {
					changes = true;
					// On a contradiction, v stays as the possibility that failed and the clone is
					// left unrestored until that possibility has been removed.
					break;
				} else if (spielFeldCopy._AStesteObSubKreisEntstandenIst()) {
					changes = true;
					break;
				}
				// Resets the clone to the real board so the next trial starts from the same state.
				copyMoeglichkeitenNachClone(spielFeld, spielFeldCopy);

			}
			if (isCancelled()) {
				return false;
			}
			if (changes) {
				knoten.removeMoeglichkeit(v);
				// Propagates the removal on the real board before the clone is synced again, so
				// later trials see the narrowed state.
				shBasic.startSolvingOhneEinmalZuEntferneneMoeglichkeiten(spielFeld,anzahlPerlen);
				if (isCancelled()) {
					return false;
				}
				copyMoeglichkeitenNachClone(spielFeld, spielFeldCopy);
				changes = false;
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public void initSolver() {
		super.initSolver();
		try {
			spielFeldCopy = spielFeld.clone();
		} catch (CloneNotSupportedException e) {

			e.printStackTrace();
		}
		// basicSolver works only on the clone and shBasic only on the real board.
		basicSolver = new BasicSolver(spielFeldCopy);
		basicSolver.initSolver();
		basicSolver.initSpielfeld();
		shBasic = new BasicSolver(spielFeld);
		shBasic.initSolver();
	}

	@Override
	public void cleanTemps() {
		basicSolver = null;
		spielFeldCopy = null;
		super.cleanTemps();
	}


	/**
	 * With true, startSolving stops after the pearl phase.
	 */
	public void setNurPerlen(boolean nurPerlen) {
			this.nurPerlen = nurPerlen;
	}
	
	

}
