/*
 * Waits for the watched SolverTask to report that its state is done, then beeps, repaints the
 * board panel and reports the outcome in a dialog. A board that fails the solvability check gets
 * an error dialog. A solved puzzle gets a success message. Otherwise the dialog shows how many
 * possibilities were removed and how many remain. Both paths clear
 * MenuToolbarActionListener.solveInProgress and turn manual solving back on, so the board accepts
 * input again.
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

/**
 * Diese Klasse implementiert den Listener eines Task, welcher im BasicSolver mithilfe von {@link solver.BasicSolver} ausgeführt wurde.
 */
public class BasicSolverTaskListener implements PropertyChangeListener {
	
	/**
	 * These three text pieces are joined around the removed and remaining counts in the final
	 * message.
	 */
	private static final String MessageRemoved1 = Messages.getString("BasicSolverTaskListener.0"); //$NON-NLS-1$
	private static final String MessageRemoved2 = Messages.getString("BasicSolverTaskListener.1"); //$NON-NLS-1$
	private static final String MessageRemoved3 = Messages.getString("BasicSolverTaskListener.2"); //$NON-NLS-1$
	private static final String TitleInfo 			= Messages.getString("BasicSolverTaskListener.3"); //$NON-NLS-1$
	private static final String MessagePuzzleSolved = Messages.getString("BasicSolverTaskListener.4"); //$NON-NLS-1$
	
	private static final String TitleError = Messages.getString("BasicSolverTaskListener.5"); //$NON-NLS-1$

	
	private SolverTask task;
	private MainJPanel spielfeld;
	private JFrame frame;
	/**
	 * Holds the message from the last solvability check, which also serves as the error dialog
	 * text.
	 */
	private String test;
	
	/**
	 * 
	 * @param task der {@link SolverTask}
	 * @param spielfeld das {@link MainJPanel}
	 * @param frame das {@link JFrame}
	 */
	public BasicSolverTaskListener(SolverTask task, MainJPanel spielfeld, JFrame frame) {
		
		this.task = task;
		this.spielfeld = spielfeld;
		this.frame = frame;
	}


	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Events from other sources are ignored. Once task is set to null, no source equals null,
		// so any later event is dropped.
		if (evt.getSource().equals(task)) {
			
			if ("state" == evt.getPropertyName() && task.isDone()) { //$NON-NLS-1$
				
				// Clearing the task here makes this block run at most once per task.
				task = null;
				Toolkit.getDefaultToolkit().beep();
				
				spielfeld.validate();
				spielfeld.repaint();
				
				// Any result other than Spielfeld.solvable is shown as an error and ends handling
				// early, though it still resets the solve flags.
				if (!(test = Masyu.ueberpuefeLoesbarkeit()).equals(Spielfeld.solvable)) {
					
					JOptionPane.showMessageDialog(frame, test, TitleError, JOptionPane.ERROR_MESSAGE);
					MenuToolbarActionListener.solveInProgress = false;
					SpielfeldJPanelMouseListener.setManualSolveMode(true);
					return;
				}
				
				if (Masyu.testeObRaetselGeloest()) {
					
					JOptionPane.showMessageDialog(frame, MessagePuzzleSolved, TitleInfo, JOptionPane.INFORMATION_MESSAGE);
				}
				else {
					
					int verbleibend = Masyu.calculatePossibilies();
					// The removed count is MenuToolbarActionListener.moeglich minus the
					// possibilities left now; for example, 120 and 45 give 75 removed.
					int entfernteMoeglichkeiten = MenuToolbarActionListener.moeglich-verbleibend;
					JOptionPane.showMessageDialog(frame, MessageRemoved1+entfernteMoeglichkeiten+MessageRemoved2+"\n"+verbleibend+MessageRemoved3, TitleInfo, JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				}
				MenuToolbarActionListener.solveInProgress = false;
				SpielfeldJPanelMouseListener.setManualSolveMode(true);
			}
		}
	}
}
