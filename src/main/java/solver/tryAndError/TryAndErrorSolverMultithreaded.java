/*
 * Narrows the board by trial. For every cell with at least two possibilities, each connection is
 * tried alone on a clone and BasicSolver propagates it. If the clone ends with a cell with no
 * possibilities or a sub-circle, that connection is removed from the shared board. startSolving
 * first repeats passes over pearl cells until nothing changes. Unless nurPerlen is set, it then
 * does the same over all listed cells, and it starts again while enclosed areas are found. Each
 * pass splits the list over a new thread pool of MyRunner tasks. These write to the shared board
 * only under its lock and report changes through setGeaendert.
 */
package solver.tryAndError;

import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import gui.WorkerTasks.TaskInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import solver.BasicSolver.BasicSolver;
import solver.SolverInterface;

public class TryAndErrorSolverMultithreaded extends TryAndErrorSolver
		implements TaskInterface, SolverInterface {

	/**
	 * Set by runners through setGeaendert; read and cleared by multithreadedTesteKnoten only after
	 * the pool has terminated.
	 */
	private boolean aenderung;


	/**
	 * this is a Runnable that is created to run in its own thread, synchronized
	 * with the master Spielfeld
	 * 
	 * 
	 */
	private final class MyRunner implements Runnable {

		/**
		 * The shared board; the runner changes its cells only while holding its lock.
		 */
		private final Spielfeld spielFeld;
		private final BasicSolver shBasic;
		private final ArrayList<Zelle> list;

		/**
		 * 
		 * @param mylist
		 *            The List of Zellen that the the created Runnable will work
		 *            on
		 * @param spielFeld
		 *            The current Spielfeld
		 */
		private MyRunner(ArrayList<Zelle> mylist, Spielfeld spielFeld) {
			this.spielFeld = spielFeld;
			// Propagates removals on the shared board, unlike the solver made for the clone.
			this.shBasic = new BasicSolver(spielFeld);
			this.shBasic.initSolver();
			this.list = mylist;
		}

		public void run() {
			if (isCancelled()) {
				return;
			}
			if (list.size() > 0) {
				try {
					// The clone is taken once per runner and afterwards kept in step by
					// copyMoeglichkeitenNachClone.
					Spielfeld spielfeldClone = spielFeld.clone();
					BasicSolver basicSolverSpielfeldClone = new BasicSolver(
							spielfeldClone);
					basicSolverSpielfeldClone.initSolver();
					basicSolverSpielfeldClone.initSpielfeld();
					startMultiThreaded(list, spielfeldClone, shBasic,
							basicSolverSpielfeldClone);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 
		 * @param mylist
		 *            The List of Zellen that will be worked on
		 * @param spielfeldClone
		 *            The current clone
		 * @param shBasic
		 *            The pure BasicSolver
		 * @param basicSolverSpielfeldClone
		 *            The BasicSolver on the "clone" Spielfeld
		 */

		private void startMultiThreaded(ArrayList<Zelle> mylist,
				Spielfeld spielfeldClone, BasicSolver shBasic,
				BasicSolver basicSolverSpielfeldClone) {
			boolean changes = false;
			Verbindung v = null;
			Zelle knoten = null;
			Zelle knotenCopy = null;
			Iterator<Zelle> iterator = mylist.iterator();
			while (iterator.hasNext()) {
				knoten = iterator.next();
				// Cells with fewer than two possibilities have nothing to test.
				if (knoten.getAnzahlMoeglichkeiten() < 2) {
					continue;
				}
				if (isCancelled()) {
					return;
				}
				v = null;
				Iterator<Verbindung> iterator2 = knoten.getMoeglichkeiten()
						.iterator();
				while (iterator2.hasNext()) {
					try {
						// Another runner may have narrowed this cell in the meantime.
						if (knoten.getAnzahlMoeglichkeiten() < 2) {
							break;
						}

						v = iterator2.next();
					} catch (ConcurrentModificationException er) {
						copyMoeglichkeitenNachClone(spielFeld, spielfeldClone);
						break;
					}
					knotenCopy = spielfeldClone.getKnoten()[knoten
							.getIndexhoehe()][knoten.getIndexbreite()];
					knotenCopy.getMoeglichkeiten().clear();
					knotenCopy.getMoeglichkeiten().add(v);
					basicSolverSpielfeldClone.startSolvingOhneEinmalZuEntferneneMoeglichkeiten(
							spielfeldClone, anzahlPerlen);
					changes = false;
					// A contradiction means v cannot be in the solution; breaking keeps v and
					// changes for the removal below.
					if (spielfeldClone.hasEinFeldNullMoeglichkeiten()) {
						changes = true;
						break;
					}
					if (spielfeldClone._AStesteObSubKreisEntstandenIst()) {
						changes = true;
						break;
					}

					// Restores the clone from the shared board before the next candidate is tried.
					copyMoeglichkeitenNachClone(spielFeld, spielfeldClone);
				}

				if (changes) {
					setGeaendert();
					// Removal and propagation on the shared board happen under the same lock
					// copyMoeglichkeitenNachClone takes, so clones never copy a half-updated
					// board.
					synchronized (spielFeld) {
						knoten.removeMoeglichkeit(v);
						shBasic.startSolvingOhneEinmalZuEntferneneMoeglichkeiten(
								spielFeld, anzahlPerlen);
					}
					Thread.yield();
					copyMoeglichkeitenNachClone(spielFeld, spielfeldClone);
					changes = false;
				}
			}
		}

	}

	/**
	 * When true, only pearl cells are tested.
	 */
	private boolean nurPerlen = false;

	public TryAndErrorSolverMultithreaded(Spielfeld spielFeld, boolean random) {
		super(spielFeld, random);
	}

	public synchronized void setGeaendert() {
		aenderung = true;

	}

	public void startSolving() {
		try {

			int progress = 0;
			setProgress(0);
			int noProcessors = Runtime.getRuntime().availableProcessors();
			int felder = spielFeld.getBreite() * spielFeld.getHoehe();
			// Counts the possibilities beyond one per cell. For example, 100 cells with 300
			// possibilities give 200. If 200 remain later, progress is (200 - 100) / 200 * 100 =
			// 50.
			int anzahlVorSolver = spielFeld.gesamtAnzahlVerbleibenderMoeglichkeiten()
					- felder;
			setProgress(1);
			ArrayList<Zelle> list = spielFeld.getPerlenknotenfuerTAESolver(false);

			if (random) {
				Collections.shuffle(list);
			}
			boolean changed = true;
			while (changed) {
				while (changed) {
					changed = false;
					changed = multithreadedTesteKnoten(noProcessors, list);

					progress = (int) ((double) (anzahlVorSolver - (spielFeld
							.gesamtAnzahlVerbleibenderMoeglichkeiten() - felder))
							/ anzahlVorSolver * 100);
					setProgress(Math.min(progress, 99));
					list = spielFeld.getPerlenknotenfuerTAESolver(false);

				}
				if (!nurPerlen) {
					changed = true;
					list = spielFeld.getKnotenFuerTAESolver(false);
					if (random) {
						Collections.shuffle(list);
					}
					while (changed) {
						changed = false;
						changed = multithreadedTesteKnoten(noProcessors, list);

						progress = (int) ((double) (anzahlVorSolver - (spielFeld
								.gesamtAnzahlVerbleibenderMoeglichkeiten() - felder))
								/ anzahlVorSolver * 100);
						setProgress(Math.min(progress, 99));
						list = spielFeld.getKnotenFuerTAESolver(false);
					}

					// Finding enclosed areas restarts the outer loop.
					if (spielFeld.sucheEingeschlosseneBereiche() > 0) {
						changed = true;
					}
				}
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} catch (RuntimeException wer) {
			wer.printStackTrace();
		} catch (Exception wer) {
			wer.printStackTrace();
		}
		// Reached after a normal end or any exception except InterruptedException, which returns
		// without reaching 100.
		spielFeld.getPerlenknotenfuerTAESolver(true);
		spielFeld.getKnotenFuerTAESolver(true);
		setProgress(100);

	}

	private boolean multithreadedTesteKnoten(int noProcessors,
			ArrayList<Zelle> list) throws InterruptedException {
		// A new pool per pass; each pass ends with shutdown so its threads are released.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(noProcessors + 2,
				noProcessors + 4, 500L, TimeUnit.MICROSECONDS,
				new LinkedBlockingQueue<Runnable>());
		pool.prestartAllCoreThreads();

		// Splits the list into twice as many slices as processors.
		noProcessors *= 2;

		boolean changed = false;
		if (list.size() > 0) {
			ArrayList<Zelle> mylist = null;
			for (int i = 0; i < noProcessors; i++) {
				mylist = new ArrayList<>();
				// With 10 cells and 8 slices, the bounds are 0..0, 1..1, 2..2, 3..4 and so on, so
				// every index falls in exactly one slice. With fewer cells than slices, some
				// slices are empty, and MyRunner.run skips them.
				int lowbound = i * list.size() / noProcessors;
				int highbound = (i + 1) * list.size() / noProcessors - 1;
				for (int j = lowbound; j <= highbound; j++) {
					mylist.add(list.get(j));
				}
				pool.execute(new MyRunner(mylist, spielFeld));

			}
			pool.shutdown();
			// aenderung is read only after all runners finish or the 30-minute wait ends.
			pool.awaitTermination(30, TimeUnit.MINUTES);
			if (aenderung) {
				aenderung = false;
				pool = null;
				list = null;
				changed = true;
				// Returning false on cancel ends the loops in startSolving.
				if (isCancelled()) {
					return false;
				}
			}
		} else {
			// release the prestarted threads when there is nothing to test
			pool.shutdown();
		}
		return changed;
	}

	public void setNurPerlen(boolean nurPerlen) {
		this.nurPerlen = nurPerlen;
	}
}
