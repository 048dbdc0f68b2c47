/*
 * Follows a SolverBruteForceTask through its run and asks the user what to do at its pauses and
 * its end. When the task fires a "status" event saying it has stopped and is waiting, a Yes/No
 * dialog asks whether to keep searching. Yes restarts the runtime clock and sets the task's
 * continue flag; No cancels the task. While the task runs with showProcess set, a Swing timer
 * repaints the board every 1.5 seconds. When the task is done, the timer stops and a summary with
 * the elapsed seconds is shown unless the user declined to continue. The shared solve flags are
 * then reset.
 */
package gui.WorkerTasks;

import Language.Messages;

import gui.MainJPanel;
import gui.MenuToolbarActionListener;
import gui.SpielfeldJPanelMouseListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Diese Klasse implementiert den Listener eines Task, welcher im BruteForceSolver mithilfe von {@link solver.bruteForce} ausgeführt wurde.
 */
public class BruteForceTaskListener implements PropertyChangeListener {

	private static final String BruteForceMessage1 = Messages.getString("BruteForceTaskListener.0"); //$NON-NLS-1$
	private static final String BruteForceTaskContinueTitle = Messages.getString("BruteForceTaskListener.1"); //$NON-NLS-1$
	private static final String BruteForceEndTitle = Messages.getString("BruteForceTaskListener.2"); //$NON-NLS-1$

	private SolverBruteForceTask BFTask;
	private MainJPanel spielfeld;
	private JFrame frame;
	private Timer guiRefreshTimer;
	private boolean showProcess;
	/**
	 * Set when the user declines to keep searching; it suppresses the final summary dialog.
	 */
	private boolean noContinue = false;

	/**
	 * 
	 * @param task der {@link SolverTask}
	 * @param spielfeld das {@link MainJPanel}
	 * @param frame das {@link JFrame}
	 * @param showProcess ob der Lösungsvorgang visualisiert werden soll
	 */
	public BruteForceTaskListener(SolverBruteForceTask task, MainJPanel spielfeld, JFrame frame, boolean showProcess) {
		
		BFTask = task;
		this.spielfeld = spielfeld;
		this.frame = frame;
		this.showProcess = showProcess;
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getSource().equals(BFTask) && BFTask != null) {
			
			// SolverBruteForceTask fires this event when the solver stops without being cancelled.
			// It then checks continueSearching every 100 ms until this dialog is answered.
			if (evt.getPropertyName().equals("status") && (evt.getNewValue().equals(SolverBruteForceTask.BruteForceTaskContinueSearching))) //$NON-NLS-1$

			{
				// Counts whole seconds since MenuToolbarActionListener.startime; the cast
				// truncates, so 2999 ms yields 2.
				long laufzeit = ((long) (((System.currentTimeMillis() - MenuToolbarActionListener.startime) / 1000.0)));
				spielfeld.validate();
				spielfeld.repaint();

				int opt = JOptionPane.showOptionDialog(frame, BFTask.getStatus()+",\n"+BruteForceMessage1+laufzeit+" sec," + "\n"+SolverBruteForceTask.BruteForceTaskContinueSearching, 
						BruteForceTaskContinueTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

				if (opt == JOptionPane.NO_OPTION) {
					
					// This only sets the task's cancel flag, which the task's waiting loop checks.
					// doInBackground then cleans up and returns, and the resulting done state
					// arrives here later.
					BFTask.cancel();
					SpielfeldJPanelMouseListener.setManualSolveMode(true);
					MenuToolbarActionListener.solveInProgress = false;
					noContinue = true;
				}
				else {
					
					// The clock restarts so the next dialog reports only the time since this
					// answer.
					MenuToolbarActionListener.startime = System.currentTimeMillis();
					BFTask.setContinueSearching(true);
				}
				return;
			}


			// The first event before completion starts the refresh timer, and only when
			// showProcess is set. An initial delay of 0 repaints at once, then every 1500 ms.
			if (!BFTask.isDone()) {
				if (guiRefreshTimer == null && showProcess) {
					
					guiRefreshTimer = new Timer(1500, new ActionListener() {
						
						public void actionPerformed(ActionEvent e) {
							spielfeld.validate();
							spielfeld.repaint();
						}});
					
					guiRefreshTimer.setInitialDelay(0);
					guiRefreshTimer.start();
				}
			}
			else if (BFTask != null) {

				long laufzeit = ((long) (((System.currentTimeMillis() - MenuToolbarActionListener.startime) / 1000.0)));

				if (!noContinue) JOptionPane.showMessageDialog(frame, BFTask.getStatus()+"\n"+BruteForceMessage1+laufzeit+" sec", BruteForceEndTitle, JOptionPane.INFORMATION_MESSAGE);
				
				if (guiRefreshTimer != null) {
					guiRefreshTimer.stop();
					guiRefreshTimer = null;
				}
				spielfeld.validate();
				spielfeld.repaint();
				BFTask.cancel(true);
				BFTask = null;
				// A null cursor makes the frame inherit its parent's cursor again.
				frame.setCursor(null);

				SpielfeldJPanelMouseListener.setManualSolveMode(true);
				MenuToolbarActionListener.solveInProgress = false;
			}
		}
	}
}
