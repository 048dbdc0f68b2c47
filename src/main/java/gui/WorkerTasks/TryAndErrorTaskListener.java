/*
 * Drives a ProgressMonitor and the final report for a SolverTask running the try-and-error solver.
 * Progress events carry the value the task copies from the solver about once a second. They move
 * the monitor and, when enabled, repaint the board. If the user cancelled the monitor, the task's
 * cancel flag is set so its background loop stops the solver. Once the task's state reaches done,
 * compleateTask checks solvability and reports either success or the removed and remaining
 * possibilities, both with elapsed seconds. It then clears the shared solve flags.
 */
package gui.WorkerTasks;

import Language.Messages;

import core.Masyu;
import core.types.Spielfeld;

import gui.MainJPanel;
import gui.MenuToolbarActionListener;
import gui.SpielfeldJPanelMouseListener;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

/**
 * 
 * Diese Klasse implementiert den Listener eines Task, welcher im TryAndErrorSolver mithilfe von {@link solver.tryAndError} ausgeführt wurde.
 */
public class TryAndErrorTaskListener implements PropertyChangeListener {

	private static final String TryAndErrorTitleError 					= Messages.getString("TryAndErrorTaskListener.0"); //$NON-NLS-1$
	private static final String TryAndErrorMessage1 					= Messages.getString("TryAndErrorTaskListener.1"); //$NON-NLS-1$
	private static final String TryAndErrorMessage2 					= Messages.getString("TryAndErrorTaskListener.2"); //$NON-NLS-1$
	private static final String TryAndErrorMessageTitleInfo 			= Messages.getString("TryAndErrorTaskListener.3"); //$NON-NLS-1$
	private static final String TryAndErrorMessage10 					= Messages.getString("TryAndErrorTaskListener.4"); //$NON-NLS-1$
	private static final String TryAndErrorMessage11 					= Messages.getString("TryAndErrorTaskListener.5"); //$NON-NLS-1$
	private static final String TryAndErrorMessage12 					= Messages.getString("TryAndErrorTaskListener.6"); //$NON-NLS-1$


	private SolverTask TAETask;
	private MainJPanel spielfeld;
	private JFrame frame;
	/**
	 * Receives the task's progress values, which SwingWorker keeps between 0 and 100.
	 */
	private ProgressMonitor progressMonitor;
	private String test;
	/**
	 * When true, each progress event also repaints the board so the solver's intermediate state is
	 * visible.
	 */
	private boolean solverShowProcess;

	
	/**
	 * 
	 * @param task der {@link SolverTask}
	 * @param spielfeld das {@link MainJPanel}
	 * @param frame das {@link JFrame}
	 * @param pm der {@link ProgressMonitor}
	 * @param solverShowProcess ob der Vorgang visualisiert werden soll
	 */
	public TryAndErrorTaskListener(
			SolverTask task, 
			MainJPanel spielfeld, 
			JFrame frame, 
			ProgressMonitor pm, 
			boolean solverShowProcess) {

		TAETask 		= task;
		this.spielfeld 	= spielfeld;
		this.frame 		= frame;
		progressMonitor = pm;
		this.solverShowProcess = solverShowProcess;
	}


	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getSource().equals(TAETask)) {

		if ("progress" == evt.getPropertyName()) { //$NON-NLS-1$
			// SwingWorker fires a progress event only when the value changes, so repeated equal
			// values cause no update here.
			progressMonitor.setProgress((Integer)evt.getNewValue());
			if (solverShowProcess) {
				spielfeld.validate();
				spielfeld.repaint();
			}
			// Cancelling only sets the task's flag. The solver is stopped once doInBackground
			// leaves its wait loop and calls runner.cancel(true); the done state event that
			// follows then reaches compleateTask.
			if (progressMonitor.isCanceled()) {
				TAETask.cancel();
				return;
			}
		}

		if ("state" == evt.getPropertyName() && TAETask.isDone()) { //$NON-NLS-1$
			compleateTask();
		}
		}
	}


	/**
	 * Both exit paths set TAETask to null, so later events fail the source check and this runs
	 * once per task.
	 */
	private void compleateTask() {

		Toolkit.getDefaultToolkit().beep();
		
		spielfeld.validate();
		spielfeld.repaint();
		
		// A board that is not solvable gets only the error dialog; the runtime and the counts are
		// skipped.
		if (!(test = Masyu.ueberpuefeLoesbarkeit()).equals(Spielfeld.solvable)) {
			
			JOptionPane.showMessageDialog(frame, test, TryAndErrorTitleError, JOptionPane.ERROR_MESSAGE);
			MenuToolbarActionListener.solveInProgress = false;
			TAETask = null;
			frame.setCursor(null);
			SpielfeldJPanelMouseListener.setManualSolveMode(true);
			return;
		}
		
		// Counts whole seconds since MenuToolbarActionListener.startime, truncated; for example,
		// 61500 ms gives 61.
		long laufzeit = ((long) (((System.currentTimeMillis() - MenuToolbarActionListener.startime)/ 1000.0)));
		
		if (Masyu.testeObRaetselGeloest()) {
			
			JOptionPane.showMessageDialog(frame, TryAndErrorMessage1 + "\n" + TryAndErrorMessage2 + laufzeit + " sec", TryAndErrorMessageTitleInfo, JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			
			int verbleibend = Masyu.calculatePossibilies();
			// The removed count is MenuToolbarActionListener.moeglich minus the possibilities
			// left; for example, 200 and 140 give 60 removed.
			int entfernteMoeglichkeiten = MenuToolbarActionListener.moeglich-verbleibend;
			JOptionPane.showMessageDialog(frame, TryAndErrorMessage10+entfernteMoeglichkeiten+TryAndErrorMessage11+",\n"+verbleibend+
					TryAndErrorMessage12 + "\n" + TryAndErrorMessage2+laufzeit+" sec", TryAndErrorMessageTitleInfo, JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		MenuToolbarActionListener.solveInProgress = false;
		TAETask = null;
		progressMonitor = null;
		// A null cursor makes the frame inherit its parent's cursor again.
		frame.setCursor(null);
		SpielfeldJPanelMouseListener.setManualSolveMode(true);
	}
}
