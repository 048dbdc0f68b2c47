/*
 * Central Swing listener for the puzzle window: menu items send string action commands to
 * actionPerformed, and toolbar toggle buttons are handled in mouseReleased. Commands either change
 * the board through static Masyu calls and repaint the panel, or start a background solver or
 * generator task. The static flag solveInProgress acts as the busy lock that makes most commands
 * do nothing while a task runs. Generator runs report back through propertyChange, which drives
 * the progress monitor and does the cleanup when the run ends. setButtonsAndFrame must run before
 * any event arrives, because every handler uses the static frame, panel and button references it
 * stores.
 */
package gui;

import Language.Messages;

import core.Masyu;

import generator.MainPuzzleGenerator;

import gui.Utils.UtilCreateNewPuzzle;
import gui.Utils.UtilLoadPuzzle;
import gui.Utils.UtilLoadSolutionFromFile;
import gui.Utils.UtilSavePuzzle;
import gui.WorkerTasks.BasicSolverTaskListener;
import gui.WorkerTasks.BruteForceTaskListener;
import gui.WorkerTasks.SolverBruteForceTask;
import gui.WorkerTasks.SolverTask;
import gui.WorkerTasks.TryAndErrorTaskListener;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solver.BasicSolver.BasicSolver;
import solver.bruteForce.BruteForceStandard;
import solver.bruteForce.BruteForceWithBasicChecks;
import solver.tryAndError.TryAndErrorSolverMultithreaded;
import solver.tryAndError.TryAndErrorSolverStandard;

/**
 * The solver and generator options are kept in instance fields set through the setters below, and
 * each is read only when a task is built, so a change made during a run applies to the next run.
 */
public class MenuToolbarActionListener extends MouseAdapter implements ActionListener, PropertyChangeListener {
	
	// PROGRESSBAR und Messagetexte
	private static final String ProgressMonitorTryAndErrorMessage = Messages.getString("MenuAndToolbarActionListener.0");
	/**
	 * These texts are resolved once during class initialization, so the constants keep the
	 * language active at that moment.
	 */
	private static final String ProgressMonitorTryAndErrorTitle = Messages.getString("MenuAndToolbarActionListener.1");
	private static final String MessageLoesungUeberpruefenTitle=Messages.getString("MenuAndToolbarActionListener.2");
	private static final String MessageStartBruteForceSolverTitle=Messages.getString("MenuAndToolbarActionListener.3");
	private static final String MessageStartBruteForceSolver2=Messages.getString("MenuAndToolbarActionListener.4");
	private static final String MessageStartBruteForceSolver=Messages.getString("MenuAndToolbarActionListener.5");
	
	private static final String MessagePuzzleSolved = Messages.getString("MenuToolbarActionListener.6");
	
	/**
	 * Static toolbar references are shared by every instance and stay null until
	 * setButtonsAndFrame is called; enableButtons and mouseReleased dereference them without
	 * checks.
	 */
	private static JToggleButton editModeEnabledButton;
	private static JToggleButton removePerleButton;
	private static JToggleButton placePerleSchwarzButton;
	private static JToggleButton placePerleWeissButton;
	/**
	 * Holds only the command of the last toggle button released in mouseReleased; it is reset to
	 * empty at the start of each call.
	 */
	private String command;
	
	/**
	 * Static, so callers of enableButtons and every instance of this listener see the same frame
	 * and board panel.
	 */
	private static MainJPanel spielfeld = null;
	private static JFrame frame = null;
	
	//Button
	private static JButton buttonLoad;
	private static JButton buttonNew;
	private static JButton buttonSave;
	private static JButton buttonSolve;
	private static JButton buttonStopSolving;
	private static JButton buttonSolveTryAndError;
	private static JButton buttonSolveBruteForce;
	private static JButton buttonClearLoesung;

	//Task laesst Solver im Hintergrund laufen
	private SolverTask BasicSolverTask;
	
	//progressMonitor fuer Try-and-Error Solver und Generator
	private ProgressMonitor progressMonitor;
	
	/**
	 * Count of remaining possibilities above one per cell, computed before the basic and
	 * try-and-error solvers start; for example 130 remaining possibilities on a 10 by 10 board
	 * give 30.
	 */
	public static int moeglich =0;
	/**
	 * Busy lock set when a solver or generator starts; this class clears it only on early exits
	 * and when a generator run completes.
	 */
	public static boolean solveInProgress =false;

	private boolean TAEMultithreaded = false;
	/**
	 * Start time in milliseconds, later subtracted from the current time to report the run time in
	 * whole seconds.
	 */
	public static long startime = 0;
	private boolean TAERandom;
	
	private MainPuzzleGenerator mainPuzzleGeneratorTask;
	private boolean BFSBasicSolverChecks = false;
	private SolverBruteForceTask BFTask;
	private SolverTask TAETask;
	
	private boolean GenShowProcess;
	private boolean GenUseExistingLines;
	private boolean GenShuffle;
	
	/**
	 * Created lazily on the first generator progress event and stopped and nulled when the run
	 * finishes, so each run gets a fresh timer.
	 */
	private Timer guiRefreshTimer;
	private boolean BFSShuffle;
	private boolean SolverShowProcess;
	private boolean GenUseMultithreadedTAE;
	
	/**
	 * Keeps the progress bar search in setIndeterminateMode to one successful pass per generator
	 * run; it is reset on completion.
	 */
	private boolean indeterminateModeSet;
	
	/**
	 * The difficulty dialog parts are built on the first generate command and reused, so the last
	 * chosen radio button stays selected on later runs.
	 */
	private JPanel genPanelRadioButtons;
	private ButtonGroup genPanelButtongroup;
	private JRadioButton genOne;
	private JRadioButton genTwo;
	private JRadioButton genThree;
	private JRadioButton genFour;
	private JRadioButton genFive;
	/**
	 * Its input value holds the chosen difficulty from 1 to 5; the difficulty listeners write it
	 * and the generator start reads it.
	 */
	private JOptionPane optionPane;

	
/**
 * Assigns only static fields, so the references from the most recent call are shared by all
 * instances.
 */
public void setButtonsAndFrame(JFrame frame1, MainJPanel spielfeld1, JToggleButton editModeEnabledButton1,
		                       JToggleButton removePerleButton1, JToggleButton placePerleSchwarzButton1,JToggleButton placePerleWeissButton1,
		                       JButton buttonLoad1, JButton buttonNew1, JButton buttonSave1,
		                       JButton buttonSolve1, JButton buttonSolveTryAndError1, JButton buttonSolveBruteForce1, JButton buttonStopSolving1,JButton buttonClearLoesung1) {
		buttonClearLoesung = buttonClearLoesung1;
		buttonLoad = buttonLoad1;
		buttonNew = buttonNew1;
		buttonSave = buttonSave1;
		buttonSolve = buttonSolve1;
		buttonSolveTryAndError = buttonSolveTryAndError1;
		buttonSolveBruteForce =buttonSolveBruteForce1;
		buttonStopSolving =buttonStopSolving1;
		editModeEnabledButton = editModeEnabledButton1;
		removePerleButton = removePerleButton1;
		placePerleSchwarzButton = placePerleSchwarzButton1;
		placePerleWeissButton  = placePerleWeissButton1;
		spielfeld = spielfeld1;
		frame = frame1;
	}

	/**
	 * invoked by menu items
	 */
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
	
		// Stop is checked before the busy lock because it must work while a task runs; it cancels
		// only a brute force task, and basic or try-and-error runs are not cancelled here.
		if (action == "Stop Solve Puzzle") {
			if (BFTask != null) {
				BFTask.cancel();
				spielfeld.validate();
				spielfeld.repaint();
			}
				return;
		}
		
		
		// While a task runs, every other command is dropped without feedback.
		if (solveInProgress)
			return;

		// No return follows, so control falls through the remaining comparisons, none of which
		// match this command.
		if (action == "New puzzle") {
			UtilCreateNewPuzzle.createNewPuzzle(frame);
		}

		//Das Puzzle ist geladen
		if (action == "Load puzzle") {
			UtilLoadPuzzle.loadPuzzle(frame);
			return;
		}

		if (action == "Save puzzle") {
			UtilSavePuzzle.savePuzzle(frame);
			return;
		}

		if (action == "Basic Solve Puzzle") {
			// The lock is set before the modal dialog below, so commands that arrive while the
			// dialog is open are ignored; it is released again if the board is already solved.
			solveInProgress=true;
			if (Masyu.getSpielFeld().testeObGeloest(Masyu.getSpielFeld().getAnzahlPerlenImSpielfeld(), true, false)){
				JOptionPane.showMessageDialog(frame,MessagePuzzleSolved,MessageLoesungUeberpruefenTitle,JOptionPane.INFORMATION_MESSAGE);
				solveInProgress = false;
				return;
				}
			
			// Stored rule violations are reset first so the solver starts without marks from an
			// earlier check.
			Masyu.resetRegelVerstossSpielfeld();

			//Berechnte die Anzahl an moeglichknten die geptueft werden.
			moeglich=Masyu.getSpielFeld().gesamtAnzahlVerbleibenderMoeglichkeiten()-Masyu.getSpielFeldBreite()*Masyu.getSpielFeldHoehe();
			
			//Einfache Loesung mit Muster
			BasicSolverTask = new SolverTask(new BasicSolver(Masyu.getSpielFeld()));
			// The listener gets the task, panel and frame; after execute, nothing in this method
			// releases solveInProgress.
			BasicSolverTask.addPropertyChangeListener(new BasicSolverTaskListener(BasicSolverTask,spielfeld,frame));
			BasicSolverTask.execute();
			return;
		}		
		if (action.equals("Brute Force Solver Start")) {
			// Manual solving on the board is switched off for the run and switched back on by each
			// early exit below.
			SpielfeldJPanelMouseListener.setManualSolveMode(false);
			if (Masyu.getSpielFeld().testeObGeloest(Masyu.getSpielFeld().getAnzahlPerlenImSpielfeld(), true, false)){
				JOptionPane.showMessageDialog(frame,MessagePuzzleSolved,MessageLoesungUeberpruefenTitle,JOptionPane.INFORMATION_MESSAGE);
				SpielfeldJPanelMouseListener.setManualSolveMode(true);
				return;
			}
			
			// The confirm text places the possibility count from Masyu.calculatePossibilies()
			// between two message parts, so the user sees the search size before agreeing.
			int option = JOptionPane.showConfirmDialog(frame,MessageStartBruteForceSolver+Masyu.calculatePossibilies()+MessageStartBruteForceSolver2,MessageStartBruteForceSolverTitle, JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION){
				// The timestamp is taken before the solver is built, so setup time counts toward
				// the reported run time.
				startime=System.currentTimeMillis();
				
				if (BFSBasicSolverChecks)
					BFTask  = new SolverBruteForceTask(new BruteForceWithBasicChecks(Masyu.getSpielFeld(),BFSShuffle));
				else 
					BFTask  = new SolverBruteForceTask(new BruteForceStandard(Masyu.getSpielFeld(),BFSShuffle));
				
				// Unlike the other solvers, the busy flag is set only after the confirm dialog, so
				// answering No leaves it false.
				solveInProgress = true;
				// SolverShowProcess is read here, at start, and handed to the listener along with
				// the task.
				BFTask.addPropertyChangeListener(new BruteForceTaskListener( BFTask,spielfeld,frame,SolverShowProcess));
				BFTask.execute();
				// This class never resets the wait cursor for solver runs; only generator
				// completion calls frame.setCursor(null).
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else
				SpielfeldJPanelMouseListener.setManualSolveMode(true);
			return;
		}
		
		if (action == "Clear Loesung") {
			Masyu.clearLoesung();
			spielfeld.validate();
			spielfeld.repaint();
			return;
		}
		
		if (action == "Ueberpruefe Loesung") {
			// The check result text is shown as returned, and the repaint afterwards shows any
			// marks the check left on the board.
			String ret = Masyu.ueberpruefeLoesung();		
			JOptionPane.showMessageDialog(frame,ret,MessageLoesungUeberpruefenTitle,JOptionPane.INFORMATION_MESSAGE);
			
			spielfeld.validate();
			spielfeld.repaint();
			return;
		}		
		if (action == "Try And Error Solver Start") {
			SpielfeldJPanelMouseListener.setManualSolveMode(false);
			solveInProgress=true;
			if (Masyu.getSpielFeld().testeObGeloest(Masyu.getSpielFeld().getAnzahlPerlenImSpielfeld(), true, false)){
				JOptionPane.showMessageDialog(frame,MessagePuzzleSolved,MessageLoesungUeberpruefenTitle,JOptionPane.INFORMATION_MESSAGE);
				SpielfeldJPanelMouseListener.setManualSolveMode(true);				
				solveInProgress = false;
				return;
				}
			startime=System.currentTimeMillis();
			
			// Same derivation as for the basic solver, here taken after the timestamp.
			moeglich=Masyu.getSpielFeld().gesamtAnzahlVerbleibenderMoeglichkeiten()-Masyu.getSpielFeldBreite()*Masyu.getSpielFeldHoehe();

			// The monitor uses a range of 0 to 100 and is handed to the task listener, which does
			// all later updates for this run.
			progressMonitor = new ProgressMonitor(frame, ProgressMonitorTryAndErrorTitle ,
					                                     ProgressMonitorTryAndErrorMessage, 0,100);
			progressMonitor.setProgress(0);
			
			// TAERandom is passed to either variant; TAEMultithreaded only chooses which class is
			// built.
			if (TAEMultithreaded)
				TAETask = new SolverTask(new TryAndErrorSolverMultithreaded(Masyu.getSpielFeld(),TAERandom));
			else
				TAETask = new SolverTask(new TryAndErrorSolverStandard(Masyu.getSpielFeld(),TAERandom));

			solveInProgress = true;
			TAETask.addPropertyChangeListener(new TryAndErrorTaskListener( TAETask,spielfeld,frame,progressMonitor,SolverShowProcess));
			TAETask.execute();
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			return;
		}
		// No return follows, so evaluation continues past this branch without matching any later
		// command.
		if (action == "Load Solution from File") {
			 UtilLoadSolutionFromFile.loadSolution(spielfeld);

		}	
		
		if (action=="Generate new puzzle"){
			// The lock and manual mode are changed before the modal dialog, and every way out of
			// the dialog without OK restores both.
			solveInProgress = true;
			SpielfeldJPanelMouseListener.setManualSolveMode(false);
			if (genPanelRadioButtons ==null){
				optionPane = new JOptionPane();
				// The starting value 2 matches genTwo being preselected, so pressing OK without
				// clicking a radio button gives difficulty 2.
				optionPane.setInputValue(new Integer(2));

				genPanelRadioButtons = new JPanel();
				genPanelButtongroup  = new ButtonGroup();
				genOne   = new JRadioButton("1");
				genTwo   = new JRadioButton("2",true);
				genThree = new JRadioButton("3");
				genFour  = new JRadioButton("4");
				genFive  = new JRadioButton("5");
				
				genPanelButtongroup.add(genOne);
				genPanelButtongroup.add(genTwo);
				genPanelButtongroup.add(genThree);
				genPanelButtongroup.add(genFour);
				genPanelButtongroup.add(genFive);
				
				genPanelRadioButtons.add(genOne);
				genPanelRadioButtons.add(genTwo);
				genPanelRadioButtons.add(genThree);
				genPanelRadioButtons.add(genFour);
				genPanelRadioButtons.add(genFive);
				
				// Each radio button gets its own listener from getListener, and all of them write
				// to the same option pane.
				genOne   .addActionListener(getListener(optionPane));
				genTwo   .addActionListener(getListener(optionPane));
				genThree .addActionListener(getListener(optionPane));
				genFour  .addActionListener(getListener(optionPane));
				genFive  .addActionListener(getListener(optionPane));		
			}
			// JOptionPane shows each array element in turn, the joined message text first and then
			// the radio panel below it.
			Object [] msg = {Messages.getString("MenuToolbarActionListener.5")+"\n"
						+Messages.getString("MenuToolbarActionListener.3")+"\n"
						+Messages.getString("MenuToolbarActionListener.0"),
						genPanelRadioButtons};
			optionPane.setMessage(msg);
			optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
			optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
			
			JDialog dialog 
				= optionPane.createDialog(frame, Messages.getString("MenuToolbarActionListener.2"));
			// The dialog is modal, so setVisible blocks until it is closed and the pane value is
			// ready to read.
			dialog.setVisible(true);
			dialog.dispose();
			Object value = optionPane.getValue(); 
			// Any value that is not an Integer, including null, is handled like Cancel.
			if (value == null || !(value instanceof Integer)){
				solveInProgress = false;
				SpielfeldJPanelMouseListener.setManualSolveMode(true);	
				return;				
			}
			
			// With OK_CANCEL_OPTION, only OK passes the two checks below.
			int i = ((Integer) value).intValue(); 
			if (i== JOptionPane.CLOSED_OPTION ){
				solveInProgress = false;
				SpielfeldJPanelMouseListener.setManualSolveMode(true);
				return;
			}
			if (i== JOptionPane.CANCEL_OPTION ){
				solveInProgress = false;
				SpielfeldJPanelMouseListener.setManualSolveMode(true);
				return;
			}

			
			startime=System.currentTimeMillis();
			
			// The board is added to history both before generation and after it finishes, so undo
			// can go back to the board as it was before the run.
			Masyu.addSpielfeldToHistory();

			mainPuzzleGeneratorTask = new MainPuzzleGenerator();
			mainPuzzleGeneratorTask.setUseTAEStandard(!GenUseMultithreadedTAE);
			mainPuzzleGeneratorTask.setShowProcess(GenShowProcess);
			mainPuzzleGeneratorTask.setUseExistingLine(GenUseExistingLines);
			mainPuzzleGeneratorTask.setMischeVerbindugen(GenShuffle);
			mainPuzzleGeneratorTask.setSpielfeld(Masyu.getSpielFeld());
			// Radio buttons 1 to 5 map to difficulty 0 to 4; the default of 2 gives 1.
			mainPuzzleGeneratorTask.setSchwierigkeit(((Integer) optionPane.getInputValue()).intValue()-1);
			// This object receives the generator's property events, which propertyChange filters
			// by source.
			mainPuzzleGeneratorTask.addPropertyChangeListener(this);
			
			mainPuzzleGeneratorTask.execute();
			
			progressMonitor = new ProgressMonitor(frame, Messages.getString("MenuToolbarActionListener.7"),
	                Messages.getString("MenuToolbarActionListener.12"), 0, 100);
			
			// The monitor starts indeterminate, and setProgress(0) afterwards leaves the bar in
			// that mode because the flag was set.
			setIndeterminateMode(progressMonitor);
			
			progressMonitor.setProgress(0);
			// A zero delay makes the popup decision happen at the first progress update rather
			// than after the default wait.
			progressMonitor.setMillisToDecideToPopup(0);
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			return;
		}

		if (action == "Undo") {
			// Undo and redo only change the stored board, so the panel is validated and repainted
			// to show the result.
			Masyu.undo();
			spielfeld.validate();
			spielfeld.repaint();
			return;
		}
		if (action == "Redo") {
			Masyu.redo();
			spielfeld.validate();
			spielfeld.repaint();
			return;
		}		
		if (action == "Exit") {
			// Exiting goes through the save utility, which decides whether to prompt before
			// quitting.
			UtilSavePuzzle.exitSavePuzzle(frame);
			return;
		}
	}

	/**
	 * Finds the 1-based position of the selected button in the group; ButtonGroup enumerates in
	 * order of add, so genFour gives 4 and then difficulty 3.
	 */
	private ActionListener getListener(final JOptionPane optionPane) {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int count = 0;
				for (Enumeration<AbstractButton> en = genPanelButtongroup.getElements(); en.hasMoreElements();) {
					++count;
					JRadioButton b = (JRadioButton) en.nextElement();
					if (b.isSelected()) {
						optionPane.setInputValue(new Integer(count));
						break;
					}
				}
			}
		};
	}
	
	
	/**
	 * Acts on mouse release instead of an action event and ignores any source that is not a
	 * JToggleButton, as well as any release while a task runs.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		
		if (solveInProgress)
			return;

		command="";
		JToggleButton button= null;
		if (e.getComponent() instanceof JToggleButton){
			button=(JToggleButton)e.getComponent();
		}else{
			return;
		}
		command = button.getActionCommand();

		// Every visibility flip below swaps the solver buttons and the pearl tools between shown
		// and hidden, so only one of the two sets is visible at a time.
		if (command == "Edit Mode Button Pressed" ) {
			//Buttons Wechsel
			buttonSolve.setVisible(!buttonSolve.isVisible());
			buttonSolveBruteForce.setVisible(!buttonSolveBruteForce.isVisible());
			buttonSolveTryAndError.setVisible(!buttonSolveTryAndError.isVisible());
			buttonStopSolving.setVisible(!buttonStopSolving.isVisible());
			
			removePerleButton.setVisible(!removePerleButton.isVisible());
			placePerleSchwarzButton.setVisible(!placePerleSchwarzButton.isVisible());
			placePerleWeissButton.setVisible(!placePerleWeissButton.isVisible());
			
			//Selektiere alle Buttons ab 
			removePerleButton.setSelected(false);
			placePerleSchwarzButton.setSelected(false);
			placePerleWeissButton.setSelected(false);

			spielfeld.setRemovePerle(false);
			spielfeld.setPlacePerleSchwarz(false);
			spielfeld.setPlacePerleWeiss(false);
			
			//setze EDITMODUS
			if (editModeEnabledButton.isSelected())
				spielfeld.setEditMode(true);
			else
				spielfeld.setEditMode(false);

			// Needed so the frame relays out after the button visibility changes.
			MasyuGui.updateFrame();
			return;
		}

		// The three pearl tools exclude each other: selecting one clears the others' buttons and
		// panel flags, while deselecting clears only its own flag.
		if (command =="Remove Perle Button Pressed" ) {
			if (removePerleButton.isSelected()) {
				placePerleSchwarzButton.setSelected(false);
				placePerleWeissButton.setSelected(false);
				spielfeld.setRemovePerle(true);
				spielfeld.setPlacePerleSchwarz(false);
				spielfeld.setPlacePerleWeiss(false);
			} else {
				spielfeld.setRemovePerle(false);
			}
			return;
		}
		
		if (command =="Place Perle Weiss Pressed" ) {
			if (placePerleWeissButton.isSelected()) {
				placePerleSchwarzButton.setSelected(false);
				removePerleButton.setSelected(false);
				spielfeld.setRemovePerle(false);
				spielfeld.setPlacePerleSchwarz(false);
				spielfeld.setPlacePerleWeiss(true);
			} else {
				spielfeld.setPlacePerleWeiss(false);
			}
		return;
		}
		if (command =="Place Perle Schwarz Pressed" ) {

			if ( placePerleSchwarzButton.isSelected()) {
				removePerleButton.setSelected(false);
				placePerleWeissButton.setSelected(false);
				spielfeld.setRemovePerle(false);
				spielfeld.setPlacePerleSchwarz(true);
				spielfeld.setPlacePerleWeiss(false);
			} else {
				spielfeld.setPlacePerleSchwarz(false);
			}
			return;
		}
	}
	/**
	 * Static and reliant on setButtonsAndFrame having stored every button, or the first call
	 * throws a NullPointerException.
	 */
	public static void enableButtons(){
		buttonLoad.setEnabled(true);
		buttonNew.setEnabled(true);
		buttonSolve.setEnabled(true);
		buttonSave.setEnabled(true);
		editModeEnabledButton.setEnabled(true);
		buttonClearLoesung.setEnabled(true);		
		buttonSolveBruteForce.setEnabled(true);
		buttonSolveTryAndError.setEnabled(true);		
		buttonStopSolving.setEnabled(true);
	}
	
	//**********************PROOGRESS BAR*****************************
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only events from the current generator are handled, and after completion that field is
		// null, so later events from a finished task are ignored.
		if (evt.getSource().equals(mainPuzzleGeneratorTask)){			
			if ("progress" == evt.getPropertyName()) {
				// The timer repaints the board every 1500 ms while the generator shows its
				// progress; it is created only when GenShowProcess is true at the first progress
				// event.
				if (guiRefreshTimer ==null && GenShowProcess){
					guiRefreshTimer = new Timer(1500, 
	                        		new ActionListener(){
	                			@Override
	                			public void actionPerformed(ActionEvent e) {
	                				spielfeld.validate();
	                				spielfeld.repaint();
	                			}
	                		});
					guiRefreshTimer.start();
				}
				
	            // Cancellation is detected only here, so a cancel click takes effect at the next
	            // progress event.
	            if (progressMonitor.isCanceled()) {
	            	mainPuzzleGeneratorTask.cancel(true); 

	            } else {
	                progressMonitor.setProgress((Integer)evt.getNewValue());
	                setIndeterminateMode(progressMonitor);
	            }
			}else			
			if ("state" == evt.getPropertyName() ) {
				// State events before completion are ignored; cleanup happens once, when the task
				// reports done.
				if (mainPuzzleGeneratorTask.isDone()){
		            Toolkit.getDefaultToolkit().beep();
		            // Whole seconds rounded down: 2750 ms gives 2.75 and the long cast gives 2.
		            long laufzeit =  (long)((System.currentTimeMillis()-startime)/  1000.0);
		            
	            	// A cancelled monitor gets its own message, and the run time is shown only for
	            	// a run that was not cancelled.
	            	if (!progressMonitor.isCanceled()){
	            		progressMonitor.close();
	            		JOptionPane.showMessageDialog(frame,Messages.getString("MenuToolbarActionListener.9")+"\n"+
	            				Messages.getString("MenuToolbarActionListener.11")+laufzeit+" sec",
	            										MessageLoesungUeberpruefenTitle,JOptionPane.INFORMATION_MESSAGE);	            		
	            	}
	            	else{
	            		JOptionPane.showMessageDialog(frame,Messages.getString("MenuToolbarActionListener.8"),
									MessageLoesungUeberpruefenTitle,JOptionPane.INFORMATION_MESSAGE);	
	            	}
	            	spielfeld.validate();
					spielfeld.repaint();

					// This teardown resets all per-run state, so the next generate command starts
					// with a new timer, a new indeterminate bar and released locks.
					if (guiRefreshTimer != null)
						guiRefreshTimer.stop();
					guiRefreshTimer = null;
					
					solveInProgress = false;
					mainPuzzleGeneratorTask =null;	
					indeterminateModeSet = false;
					Masyu.addSpielfeldToHistory();	
					frame.setCursor(null);
					SpielfeldJPanelMouseListener.setManualSolveMode(true);
				}
			}
		}
	}
	
	/**
	 * Like the setters below, this only stores a flag that is read when the next task is built.
	 */
	public void setMultihreadingSupport(boolean b) {
		this.TAEMultithreaded=b;

	}
	public void setRandomSupport(boolean b) {
		this.TAERandom=b;

	}	

	public void setBFSBasicSolverChecks(boolean b) {
		BFSBasicSolverChecks = b;
	}

	//PARAMETER fuer GENERIERUNG

	public void setmenuItemGenShowProcess(boolean b) {
		GenShowProcess = b;

	}

	public void setmenuItemGenShuffle(boolean b) {
		GenShuffle = b;

	}

	public void setBFSShuffle(boolean b) {
		BFSShuffle = b;

	}

    public void setSolverShowProcess(boolean b) {
    	SolverShowProcess = b;

	}

	public void setmenuItemGenUseExistingLine(boolean b) {
		GenUseExistingLines = b;
	}

	public void setGenUseUseMultithreadedTAE(boolean b) {
		GenUseMultithreadedTAE = b;
	}
	
	/**
	 * Builds a slider from 1 to 5 that starts at 3 and writes its value to the pane only after a
	 * drag ends, so intermediate positions never reach the input value.
	 */
	public static JSlider getSlider(final JOptionPane optionPane){
		JSlider slider = new JSlider();
		slider.setMinimum(1);
		slider.setMaximum(5);
		slider.setValue(3);
		slider.setMajorTickSpacing(1);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setSnapToTicks(true);

		ChangeListener changeListener = new ChangeListener() {
		    public void stateChanged(ChangeEvent changeEvent) {
		      JSlider theSlider = (JSlider) changeEvent.getSource();
		      if (!theSlider.getValueIsAdjusting()) {
		    	  optionPane.setInputValue(new Integer(theSlider.getValue()));
		      }
		    }
		  };
		  slider.addChangeListener(changeListener);	
		return slider;
	}
	
	/**
	 * Searches the monitor's accessible children for a JProgressBar and switches it to
	 * indeterminate.
	 */
	private void setIndeterminateMode(ProgressMonitor progressMonitor2) {
		int i = 0;
		Accessible acces;
		
		// The flag is set only once a bar has been found, so calls made before the popup exists
		// repeat the search on each progress event.
		if (indeterminateModeSet)
			return;

			// Sucht die JProgressBar des Monitors und schaltet sie auf unbestimmt
			while ((acces = progressMonitor2.getAccessibleContext().getAccessibleChild(i++)) != null) {
				if (acces instanceof JProgressBar) {
					JProgressBar bar = (JProgressBar) acces;
					bar.setIndeterminate(true);
					this.indeterminateModeSet = true;
				}
			}		
			// Runs on every call that gets past the flag check, whether or not a bar was found.
			progressMonitor2.setProgress(1);
	}

}
