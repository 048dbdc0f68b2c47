package solver.tryAndError;

import core.types.Spielfeld;
import core.types.Zelle;

import gui.WorkerTasks.TaskInterface;

import solver.BasicSolver.BasicSolver;
import solver.SolverInterface;

/**
 * Base for solvers that fix one possibility on a clone, run the BasicSolver, and remove the
 * possibility from the real board if that leads to a contradiction.
 */
public abstract class TryAndErrorSolver implements SolverInterface, TaskInterface {

	protected Spielfeld spielFeld;
	protected boolean random;
	private String status;
	protected int progress;
	private volatile boolean stopWork;
	private final BasicSolver shBasic;
	int anzahlPerlen = 0;

	/**
	 * @param spielFeld
	 *            The Spielfeld
	 * @param random
	 *            whether the lists of Zellen are shuffled before testing
	 */
	public TryAndErrorSolver(Spielfeld spielFeld, boolean random) {
		this.shBasic = new BasicSolver(spielFeld);
		this.spielFeld = spielFeld;
		this.random = random;

	}

	public void initSolver() {
		shBasic.initSolver();
		shBasic.initSpielfeld();
		// The BasicSolver runs on the board first, so the trial search starts from the
		// possibilities it leaves.
		shBasic.startSolving(spielFeld);
		anzahlPerlen = spielFeld.getAnzahlPerlenImSpielfeld();
	}

	@Override
	public void initSpielfeld() {
		this.anzahlPerlen = spielFeld.getAnzahlPerlenImSpielfeld();
		spielFeld.initSpielfeldForSolver();

	}

	@Override
	public void setSpielFeld(Spielfeld spielFeld) {
		this.spielFeld = spielFeld;
	}

	@Override
	public boolean canSolve() {
		spielFeld.initSpielfeldForSolver();
		String test;
		if (!(test = spielFeld.ueberpuefeLoesbarkeit())
				.equals(Spielfeld.solvable)) {
			setStatus(test);
			return false;
		}
		return true;
	}

	private void setStatus(String status) {
		this.status = status;
	}

	public int getProgress() {

		return progress;
	}

	protected void setProgress(int i) {
		progress = i;
	}

	@Override
	public void cancel(boolean value) {
		this.stopWork = value;

	}

	protected boolean isCancelled() {
		return stopWork;
	}

	public void cleanTemps() {
		spielFeld = null;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Copies every cell's possibility list from spVon into spNach, which must have the same size.
	 * When cancelled it can stop partway through, leaving spNach partly copied. It holds the lock
	 * on spVon, under which the multithreaded runners change the shared board.
	 */
	protected void copyMoeglichkeitenNachClone(Spielfeld spVon,
			Spielfeld spNach) {
		Zelle[][] vonKnoten = spVon.getKnoten();
		Zelle[][] nachKnoten = spNach.getKnoten();

		synchronized (spVon) {
			for (int i = 0; i < spNach.getHoehe(); i++) {
				if (isCancelled()) {
					return;
				}
				for (int j = 0; j < spNach.getBreite(); j++) {
					nachKnoten[i][j].getMoeglichkeiten().clear();
					nachKnoten[i][j].getMoeglichkeiten().addAll(
							vonKnoten[i][j].getMoeglichkeiten());
				}
			}
		}
	}

}
