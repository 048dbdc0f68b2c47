package gui.WorkerTasks;

import Language.Messages;

import core.Masyu;

import solver.bruteForce.BruteForceSolver;

/**
 * Diese Klasse implementiert einen Task für den BruteForceSolver mithilfe von {@link solver.bruteForce}.
 */
public class SolverBruteForceTask extends SolverTask {

	public static final String BruteForceTaskContinueSearching 	= Messages.getString("SolverBruteForceTask.0"); //$NON-NLS-1$


	/**
	 * Unlike the base Runner, only startSolving runs here; doInBackground does the setup and
	 * cleanup itself so a continued search keeps the solver's state.
	 */
	final class BFRunner extends SolverTask.Runner {

		public BFRunner(TaskInterface solver) {

			super(solver);
		}

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			
			SolverBruteForceTask.this.solver.startSolving();
		}
	}

	
	/**
	 * Written from the event thread and read by the background loop.
	 */
	private volatile boolean continueSearching = false;

	/**
	 * 
	 * @param solver der zu ausführenden Solver
	 */
	public SolverBruteForceTask(TaskInterface solver) {

		super(solver);
	}

	/* (non-Javadoc)
	 * @see gui.WorkerTasks.SolverTask#doInBackground()
	 */
	@Override
	protected Void doInBackground() throws Exception {

		try {
			// Saves the board before solving so the step can be undone.
			Masyu.addSpielfeldToHistory();
			
			// wenn der Solver nicht ausführbar ist
			// führe die weiteren Zeilen gar nicht aus
			// und starte direkt ein cleanTemps um alles wieder zurückzusetzen
			
			if (solver.canSolve()){
			
				runner = new BFRunner(solver);
				
				solver.initSpielfeld();
				solver.initSolver();
	
				runner.start();
	
				// Checking cancel once a second keeps the loop responsive without busy-waiting.
				while(!getCancel() && runner.isAlive()) {
					
					runner.join(1000);
				}
	
				if (getCancel()) {
					
					// Asks the solver to stop, waits up to 10 s, then interrupts the thread if it
					// is still running.
					runner.cancel(true);
					runner.join(10000);
					runner.interrupt();
				} 
				else {
					
					// Outer loop: after each solution is found, ask the user and search again
					// until they refuse or no more solutions exist.
					while(!isContinueSearching() && !getCancel()) {
						
						// The listener answers this event with a dialog and then sets
						// continueSearching or cancel.
						firePropertyChange("status", solver.getStatus(), BruteForceTaskContinueSearching); //$NON-NLS-1$
	
						while(!isContinueSearching() && !getCancel()) {
							// Polls every 100 ms for the user's answer from the event thread.
							Thread.sleep(100);
						}
						if (isContinueSearching()) {
							
							Masyu.addSpielfeldToHistory();
							// Resets the flag so the next solution found waits for a new answer.
							setContinueSearching(false);
							solver.cancel(false);
							runner = new BFRunner(solver);
							
							if (solver instanceof BruteForceSolver) {
								
								BruteForceSolver solv = (BruteForceSolver)solver;
								solv.continueSearching();
							}
							
							runner.start();
							
							while(!getCancel() && runner.isAlive()) {
								
								runner.join(1000);
							}
				
							runner.cancel(true);
							runner.join(10000);
							runner.interrupt();
							
							// When the solver finds nothing more, cancelling ends the outer loop.
							if (solver.getStatus().equals(BruteForceSolver.noMoreSolutionsFound)) {
								
								solver.cancel(true);
								cancel();
							}
						}
					}
				}
			}
			// Runs even when canSolve is false, so leftovers are always cleared.
			solver.cleanTemps();
			runner = null;
			Masyu.addSpielfeldToHistory();
		}
		catch (RuntimeException e) {
			
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * @return ob weitergesucht werden soll
	 */
	public boolean isContinueSearching() {

		return continueSearching;
	}

	/**
	 * @param continueSearching ob weitergesucht werden soll
	 */
	public void setContinueSearching(boolean continueSearching) {

		this.continueSearching = continueSearching;
	}
}
