package gui.WorkerTasks;

import core.Masyu;

import javax.swing.SwingWorker;

import solver.tryAndError.TryAndErrorSolver;

/**
 * Diese Klasse implementiert einen Task, welcher einen {@link TaskInterface} im Hintergrund ausführt.
 * 
 * Da Lösungsalgorithmen unter Umständen etwas länger zur Berechnung benötigen kann es sein,
 * dass das Programm sehr lange nicht reagiert wenn der Algorithmus im Hauptthread ausgeführt wird.
 * Weiterhin ist eine Kommunikation mit dem Anwender vor während und nach der Berechnung von Bedeutung.
 * Für genau diese Aufgaben wurde die {@link SwingWorker} entwickelt.
 */
public class SolverTask extends SwingWorker<Void, Void> {

	/*
	 * RaetselLoeser wird im eigenen Thread gestartet (hierdurch wird verhindert, dass das GUI zwischendurch träge wird
	 */
	/**
	 * Diese Klasse dient der Ausführung eines {@link TaskInterface}.
	 */
	class Runner extends Thread {

		/**
		 * The Runner owns the full life cycle: setup, solving and cleanup all run in its thread.
		 */
		private TaskInterface solver;

		/**
		 * 
		 * @param solver der auszuführende Solver
		 */
		public Runner(TaskInterface solver) {

			this.solver = solver;
		}

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {

			solver.initSpielfeld();
			solver.initSolver();
			solver.startSolving();
			solver.cleanTemps();
		}

		/**
		 * Bricht den Solver ab.
		 * 
		 * @param value wird an {@link TaskInterface#cancel(boolean)} weitergegeben
		 */
		public void cancel(boolean value) {

			solver.cancel(value);
		}
	}
	
	/**
	 * Set from the event thread and polled by the background loops.
	 */
	private volatile boolean cancel = false;
	/**
	 * Der Thread, in dem der Solver ausgeführt wird.
	 */
	protected Runner runner;
	/**
	 * Der Lösungsalgorythmus
	 */
	protected TaskInterface solver;

	/**
	 * Nach dem Erzeugen eines Tasks ist durch {@link #execute()} 
	 * der ausgelagerte Thread {@link #doInBackground()} zu starten.
	 * Während des Thread meldet der {@link #solver} seinen Status zurück.
	 * 
	 * @param solver der auszuführende Solver
	 */
	public SolverTask(TaskInterface solver) {
		
		this.solver = solver;
	}

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	protected Void doInBackground() throws Exception {
	
		try {
			
			if (solver.canSolve()){
				
				Masyu.addSpielfeldToHistory();
				runner = new Runner(solver);
				
				runner.start();
	
				// Polls once a second; only TryAndErrorSolver reports progress, which becomes the
				// task's "progress" property.
				while(!getCancel() && runner.isAlive()) {
					
					if (solver instanceof TryAndErrorSolver) {
						
						TryAndErrorSolver solv = (TryAndErrorSolver) solver;
						setProgress( solv.getProgress() );
					}
					runner.join(1000);
				}
				// Sends the final progress once more, so the monitor gets the last value after the
				// loop ends.
				if (solver instanceof TryAndErrorSolver) {
					
					TryAndErrorSolver solv = (TryAndErrorSolver) solver;
					setProgress( solv.getProgress() );
				}
				// Stops the solver, waits up to 10 s for the thread, then interrupts it if it is
				// still alive.
				runner.cancel(true);
				runner.join(10000);
				runner.interrupt();
				
				// Saves the result board so it can be undone as a separate step.
				Masyu.addSpielfeldToHistory();
			}
			runner = null;
			System.gc();
		}
		catch (RuntimeException e) {
			
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gibt den aktuellen Status des Solvers an.
	 *
	 * @return der Status
	 */
	public String getStatus() {
		
		return solver.getStatus();
	}
	
	/**
	 * Markiert den Task als abzubrechen.
	 */
	public void cancel() {
		
		cancel = true;
	}

	/**
	 * Gibt an, ob der Vorgang ({@link #doInBackground()}) abgebrochen werden soll.
	 * 
	 * @return ob der Vorgang ({@link #doInBackground()}) abgebrochen werden soll.
	 */
	protected boolean getCancel() {
		
		return this.cancel;
	}
}
