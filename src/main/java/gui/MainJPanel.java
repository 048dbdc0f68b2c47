/*
 * Builds the contents of the main Masyu window: a menu bar installed on the given frame, a toolbar
 * in the north, and a scrollable board canvas in the center that can be swapped for an HTML help
 * view. The constructor first calls initAndLayout to create every button and menu item. It then
 * hands the relevant buttons to one MenuToolbarActionListener and wires each control to it by an
 * action command string, so a toolbar button and a menu item with the same string take the same
 * path. Check box items push their state into that listener as solver and generator options. Board
 * pixel size is the static Masyu grid size times the cell size; updateSpielfeld and
 * setNewPaintConstants rebuild the canvas after the grid or paint sizes change.
 */
package gui;

import Language.Messages;

import core.Masyu;

import gui.Utils.UtilSaveJPEG;
import gui.Utils.UtilSavePNG;
import gui.Utils.UtilShowAbout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MainJPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private static final String  errMsg=Messages.getString("UtilOpenHelp.0"); 

	private JPanel northPanel;
	private JPanel southPanel;
	private JPanel canvas;
	private JPanel helpPanel;

	private JToggleButton placePerleSchwarzButton;
	private JToggleButton placePerleWeissButton;
	private JToggleButton removePerleButton;
	private JToggleButton editModeEnabledButton;
	/**
	 * One mouse listener, created in initAndLayout and attached to every canvas that getSpielfeld
	 * builds, so edit flags set through setEditMode and the place or remove setters carry over
	 * when the board is rebuilt.
	 */
	private SpielfeldJPanelMouseListener listener;

	private JButton buttonNew;
	private JButton buttonLoad;
	private JButton buttonSave;

	private JButton buttonSolve;
	private JButton buttonStopSolving;
	private JButton buttonClearLoesung;
	private JButton buttonUeberpruefeLoesung;
	private JButton buttonCloseHelp;
	private JEditorPane helpField;

	private JMenuItem menuItemNew;
	private JMenuItem menuItemLoad;
	private JMenuItem menuItemSave;
	private JMenuItem menuItemExit;
	
	private JMenuItem menuItemGenerate;

	/**
	 * Declared as ActionListener but always holds a MenuToolbarActionListener, which the
	 * constructor casts to that class for option setters and to MouseListener for the toggle
	 * buttons.
	 */
	private ActionListener toolBarAndMenuActions;
	private JMenuBar menuBar;
	private JFrame frame;
	private JMenu menu;
	private JToolBar toolBar;


	/**
	 * Pixel edge length of one board cell; board width in pixels is columns times this value, for
	 * example 10 columns at 28 gives 280.
	 */
	int zellenGroesse = 28;
	int perlenDurchmesser = 15;
	/**
	 * Board pixel height and width, zero until calculateGuiSize first runs and refreshed by every
	 * later call.
	 */
	int spielfeldHoehe=0;
	int guiMinHoehe=150;
	int spielfeldBreite=0;
	int guiMinBreite=300;
	/**
	 * Vertical padding added to the window height in calculateGuiSize when the board fits on
	 * screen.
	 */
	int guiHoeheZusatz=60;
	int guiBreitenZusatz=60;



	private JButton buttonSolveTryAndError;

	private JButton buttonSolveBruteForce;

	private JButton buttonUndo;

	private JButton buttonRedo;

	private JMenuItem menuItemUndo;

	private JMenuItem menuItemRedo;

	/**
	 * Stroke width handed to each new SpielfeldJPanel and updated by setNewPaintConstants.
	 */
	private int lineWidth;
	private JMenuItem menuItemZoomIn;
	private JMenuItem menuItemZoomOut;
	private JCheckBoxMenuItem menuItemTAESMultiThreded;
	private JCheckBoxMenuItem menuItemTAESRandom;
	private JCheckBoxMenuItem menuItemBFSWithBasicSolver;
	private JMenuItem menuItemBSRun;
	private JMenuItem menuItemTAESRun;
	private JMenuItem menuItemBFSRun;
	private JMenuItem menuItemSaveJPEG;
	private JMenuItem menuItemSavePNG;
	private JMenuItem menuItemLoadSolutionFromFile;
	private JMenuItem menuItemHelp;
	private JMenuItem menuItemAbout;
	private JCheckBoxMenuItem menuItemGenShowProcess;
	private JCheckBoxMenuItem menuItemGenUseExistingLine;
	private JCheckBoxMenuItem menuItemBFSShuffle;
	private JCheckBoxMenuItem menuItemSolverShowProcess;
	private JCheckBoxMenuItem menuItemGenUseMultithreadedTAE;





	/**
	 * initAndLayout must run before anything else here, because it creates every button and menu
	 * item that the wiring below dereferences; reordering would cause a NullPointerException.
	 */
	public MainJPanel(JFrame f,int zelleG,int perleDurchm, int lineWidth) {
		this.frame=f;
		this.zellenGroesse=zelleG;
		this.perlenDurchmesser=perleDurchm;
		this.lineWidth=lineWidth;

		initAndLayout();
		toolBarAndMenuActions=new MenuToolbarActionListener();
		((MenuToolbarActionListener)toolBarAndMenuActions).setButtonsAndFrame(frame,this,editModeEnabledButton,removePerleButton,placePerleSchwarzButton,placePerleWeissButton,
				buttonLoad,buttonNew,buttonSave,buttonSolve,buttonSolveTryAndError,buttonSolveBruteForce,buttonStopSolving,buttonClearLoesung);

		//register listener for the toolbar 
		buttonSave.setActionCommand("Save puzzle");
		// The Save and New toolbar buttons are wired but hidden, so those commands are reached
		// only through the menu items that carry the same command strings.
		buttonSave.addActionListener(toolBarAndMenuActions);
		buttonSave.setVisible(false);	

		buttonLoad.setActionCommand("Load puzzle");
		buttonLoad.addActionListener(toolBarAndMenuActions);

		buttonNew.setActionCommand("New puzzle");
		buttonNew.addActionListener(toolBarAndMenuActions);
		buttonNew.setVisible(false);

		buttonUndo.setActionCommand("Undo");
		buttonUndo.addActionListener(toolBarAndMenuActions);

		buttonRedo.setActionCommand("Redo");
		buttonRedo.addActionListener(toolBarAndMenuActions);


		buttonSolve.setActionCommand("Basic Solve Puzzle");
		buttonSolve.addActionListener(toolBarAndMenuActions);
		
		buttonSolveTryAndError.setActionCommand("Try And Error Solver Start");
		buttonSolveTryAndError.addActionListener(toolBarAndMenuActions);
		
		buttonSolveBruteForce.setActionCommand("Brute Force Solver Start");
		buttonSolveBruteForce.addActionListener(toolBarAndMenuActions);

		buttonStopSolving.setActionCommand("Stop Solve Puzzle");
		buttonStopSolving.addActionListener(toolBarAndMenuActions);

		buttonClearLoesung.setActionCommand("Clear Loesung");
		buttonClearLoesung.addActionListener(toolBarAndMenuActions);

		buttonUeberpruefeLoesung.setActionCommand("Ueberpruefe Loesung");
		buttonUeberpruefeLoesung.addActionListener(toolBarAndMenuActions); 

		editModeEnabledButton.setActionCommand("Edit Mode Button Pressed");
		// The four toggle buttons get the shared listener as a MouseListener rather than an
		// ActionListener; the command string set just before stays on the button for that listener
		// to read.
		editModeEnabledButton.addMouseListener((MouseListener)toolBarAndMenuActions); 

		removePerleButton.setActionCommand("Remove Perle Button Pressed");
		removePerleButton.addMouseListener((MouseListener)toolBarAndMenuActions);

		placePerleWeissButton.setActionCommand("Place Perle Weiss Pressed");
		placePerleWeissButton.addMouseListener((MouseListener)toolBarAndMenuActions);

		placePerleSchwarzButton.setActionCommand("Place Perle Schwarz Pressed");
		placePerleSchwarzButton.addMouseListener((MouseListener)toolBarAndMenuActions);

		

		
		//Register menu actions
		menuItemNew.setActionCommand("New puzzle");
		menuItemNew.addActionListener(toolBarAndMenuActions);

		menuItemLoad.setActionCommand("Load puzzle"); 
		menuItemLoad.addActionListener(toolBarAndMenuActions);

		menuItemSave.setActionCommand("Save puzzle");
		menuItemSave.addActionListener(toolBarAndMenuActions);
		
		menuItemSaveJPEG.setActionCommand("Save JPEG");
		// Image export skips the shared listener and renders the canvas field directly; the field
		// is read when the item is clicked, so the export shows the canvas most recently built by
		// getSpielfeld.
		menuItemSaveJPEG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UtilSaveJPEG.saveJPEG(frame,canvas);
				
			}
		});
		
		menuItemSavePNG.setActionCommand("Save JPEG");
		menuItemSavePNG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UtilSavePNG.savepng(frame,canvas);
				
			}
		});

		menuItemLoadSolutionFromFile.setActionCommand("Load Solution from File");
		menuItemLoadSolutionFromFile.addActionListener(toolBarAndMenuActions);

		menuItemGenerate.setActionCommand("Generate new puzzle");
		menuItemGenerate.addActionListener(toolBarAndMenuActions);

		
		menuItemUndo.setActionCommand("Undo");
		menuItemUndo.addActionListener(toolBarAndMenuActions);

		menuItemRedo.setActionCommand("Redo");
		menuItemRedo.addActionListener(toolBarAndMenuActions);

		menuItemExit.setActionCommand("Exit");
		menuItemExit.addActionListener(toolBarAndMenuActions);


		// Zoom goes through static MasyuGui methods rather than the shared listener.
		menuItemZoomIn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MasyuGui.zoomIn();
			}
		});
		menuItemZoomOut.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MasyuGui.zoomOut();
			}
		});

	
		
		menuItemBSRun.setActionCommand("Basic Solve Puzzle");	
		menuItemBSRun.addActionListener(toolBarAndMenuActions);

		
		// Each option check box forwards its new selected state to the shared listener every time
		// it is toggled.
		menuItemTAESMultiThreded.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((MenuToolbarActionListener)toolBarAndMenuActions).setMultihreadingSupport(menuItemTAESMultiThreded.isSelected());

			}
		});
		
		menuItemTAESRandom.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((MenuToolbarActionListener)toolBarAndMenuActions).setRandomSupport(menuItemTAESRandom.isSelected());
			
			}
		});

		menuItemTAESRun.setActionCommand("Try And Error Solver Start");
		menuItemTAESRun.addActionListener(toolBarAndMenuActions);

		
		menuItemBFSWithBasicSolver.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((MenuToolbarActionListener)toolBarAndMenuActions).setBFSBasicSolverChecks(menuItemBFSWithBasicSolver.isSelected());
			}
		});
		
		menuItemBFSShuffle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((MenuToolbarActionListener)toolBarAndMenuActions).setBFSShuffle(menuItemBFSShuffle.isSelected());
			}
		});
		
		
		
		menuItemGenUseExistingLine.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((MenuToolbarActionListener)toolBarAndMenuActions).setmenuItemGenUseExistingLine(menuItemGenUseExistingLine.isSelected());
			}
		});
		
		menuItemGenUseMultithreadedTAE.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((MenuToolbarActionListener)toolBarAndMenuActions).setGenUseUseMultithreadedTAE(menuItemGenUseMultithreadedTAE.isSelected());
			}
		});
		
		menuItemSolverShowProcess.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((MenuToolbarActionListener)toolBarAndMenuActions).setSolverShowProcess(menuItemSolverShowProcess.isSelected());
			}
		});
		((MenuToolbarActionListener)toolBarAndMenuActions).setSolverShowProcess(menuItemSolverShowProcess.isSelected());
		
		menuItemGenShowProcess.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((MenuToolbarActionListener)toolBarAndMenuActions).setmenuItemGenShowProcess(menuItemGenShowProcess.isSelected());
			}
		});
	
		menuItemBFSRun.setActionCommand("Brute Force Solver Start");
		menuItemBFSRun.addActionListener(toolBarAndMenuActions);
		
		
		menuItemAbout.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UtilShowAbout.showAbout(frame);
				
			}
		});
		
		menuItemHelp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Replaces the board view with the help view; the close button below switches
				// back.
				showHelp();
			}
		});
		
		buttonCloseHelp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showSpielfeld();
			}
		});


	}


	/**
	 * Order matters: the menu bar and toolbar are created before getSpielfeld because
	 * calculateGuiSize reads their sizes, and the mouse listener is created before getSpielfeld
	 * because the new canvas attaches it.
	 */
	private void initAndLayout(){

		// getJMenuBar builds every menu item on its first call, so after this line all menu fields
		// are set.
		frame.setJMenuBar(getJMenuBar()); //set the menubar

		setLayout(new java.awt.BorderLayout());
		northPanel = new JPanel();
		northPanel.setLayout(new FlowLayout());
		northPanel.add(getJToolbar());
		add(northPanel, java.awt.BorderLayout.NORTH);

		southPanel = new JPanel();
		southPanel.setLayout(new FlowLayout());

		helpPanel= new JPanel();
		helpPanel.setLayout(new java.awt.BorderLayout());
		// The help panel is built once here and kept for later showHelp calls; it is not shown
		// until then.
		getHelp(helpPanel);
		
		JScrollPane scroll=new JScrollPane(southPanel);
		// Scroll 10 pixels per wheel or arrow step instead of the default single pixel.
		scroll.getVerticalScrollBar().setUnitIncrement(10);
		scroll.getHorizontalScrollBar().setUnitIncrement(10);
		listener = new SpielfeldJPanelMouseListener(zellenGroesse,this);
		getSpielfeld(southPanel);
		add(scroll, java.awt.BorderLayout.CENTER);	

		// The returned size is ignored here; the call only refreshes spielfeldBreite and
		// spielfeldHoehe.
		calculateGuiSize();
	}


	/**
	 * Refreshes the board pixel fields as a side effect and returns a suggested window size.
	 * Example: 10x8 cells at 28 px give 280x224; on a 1920x1080 screen the usable height is 1030,
	 * width becomes 280+50=330, raised to toolbar width+10 if the toolbar is wider, and height
	 * becomes 224+toolbar+menu+60 when 224+toolbar+menu+50 fits under 1030. Toolbar and menu sizes
	 * are 0 before the first layout.
	 */
	Dimension calculateGuiSize() {
		spielfeldBreite = Masyu.getSpielFeldBreite()*zellenGroesse;
		spielfeldHoehe = Masyu.getSpielFeldHoehe() * zellenGroesse; 
		
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
		// Leaves 50 pixels of screen height unused before any fit test.
		dim.height=dim.height-50;
		
		Dimension newDim=new Dimension();
		
		// A board wider than the screen is clamped to the full screen width with no padding;
		// otherwise 50 pixels are added.
		if(spielfeldBreite>dim.width){
			newDim.width=dim.width;
		}else
		newDim.width=spielfeldBreite+50;
		
		if(toolBar.getWidth()>newDim.width){
			newDim.width=toolBar.getWidth()+10;
		}
		
		// The fit test pads with 50 but the fitting result pads with guiHoeheZusatz; a board that
		// does not fit is clamped to the usable height minus another 60.
		if(spielfeldHoehe+toolBar.getHeight()+menuBar.getHeight()+50>dim.height){
			newDim.height=dim.height-60;
		}else newDim.height=spielfeldHoehe+toolBar.getHeight()+menuBar.getHeight()+guiHoeheZusatz;
		
		
		return newDim;
	}


	/**
	 * Swaps the center area to the help panel. removeAll also drops the north panel, so it is
	 * added back before the help panel.
	 */
	private void showHelp() {
		removeAll();
		add(northPanel, java.awt.BorderLayout.NORTH);
		add(helpPanel,java.awt.BorderLayout.CENTER);

		try{
			// The default locale's language is compared with a message bundle string to choose
			// between two help files from the bundle.
			Locale current=Locale.getDefault();
			
			File f=null;
			if(current.getLanguage().equals(Messages.getString("UtilOpenHelp.1"))){ 
				f = new File(Messages.getString("UtilOpenHelp.2")); //$NON-NLS-1$
			}else{
				f = new File(Messages.getString("UtilOpenHelp.3")); //$NON-NLS-1$
			}
			URL url = f.toURI().toURL();
			// Reloading the page on each opening returns the viewer to the start page even after
			// earlier link navigation.
			helpField.setPage(url);
		}catch (Exception e) {
			// A failed load is only printed; the help panel is still shown.
			e.printStackTrace();

		}
		// validate is needed after adding and removing children so the new layout is applied
		// before repainting.
		validate();
		repaint();
	}

	/**
	 * Restores the board view. A new scroll pane wraps the same southPanel, so the current canvas
	 * and its state are kept; the previous scroll pane was discarded by removeAll.
	 */
	private void showSpielfeld() {
		removeAll();
		add(northPanel, java.awt.BorderLayout.NORTH);
		JScrollPane scroll=new JScrollPane(southPanel);
		scroll.getVerticalScrollBar().setUnitIncrement(10);
		scroll.getHorizontalScrollBar().setUnitIncrement(10);
		add(scroll, java.awt.BorderLayout.CENTER);
		validate();
		repaint();
	}


	/**
	 * Builds the help panel once: a close button on top and, if the locale-chosen help file loads,
	 * a read-only editor pane in a scroll pane below.
	 */
	private void getHelp(JPanel helpPanel) {
		buttonCloseHelp=new JButton();
		buttonCloseHelp.setText("Close Help");
		buttonCloseHelp.setFocusable(false);
		helpPanel.add(buttonCloseHelp,java.awt.BorderLayout.NORTH);
		
		try {
			File f=null;
			Locale current=Locale.getDefault();
			
			if(current.getLanguage().equals(Messages.getString("UtilOpenHelp.1"))){ 
				f = new File(Messages.getString("UtilOpenHelp.2")); //$NON-NLS-1$
			}else{
				f = new File(Messages.getString("UtilOpenHelp.3")); //$NON-NLS-1$
			}
		
			URL url = f.toURI().toURL();
			// If this constructor throws, helpField stays null and the panel holds only the close
			// button; the setPage call in showHelp then throws, and its catch block absorbs that.
			helpField=new JEditorPane(url);
			helpField.setEditable(false);
			helpField.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {
					// Only clicks are followed; hover enter and exit events are ignored.
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						JEditorPane pane = (JEditorPane) e.getSource();
						try {
							// Links open in the same pane, and scrollToReference then jumps to the
							// link's anchor part.
							pane.setPage(e.getURL());
							pane.scrollToReference(e.getURL().getRef());
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			});

			JScrollPane scroll=new JScrollPane(helpField);
			scroll.getVerticalScrollBar().setUnitIncrement(10);
			scroll.getHorizontalScrollBar().setUnitIncrement(10);
			
			helpPanel.add(scroll, java.awt.BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}



	private void getSpielfeld(JPanel southPanel) {//nicht thread safe!!!
		// On the first call there is no canvas and southPanel is still empty; later calls clear
		// the old canvas before adding the new one.
		if (canvas != null) {
			southPanel.removeAll();
		}
		// Must run before the preferred size is set below, since it refreshes spielfeldBreite and
		// spielfeldHoehe from the current grid and cell size.
		calculateGuiSize();
		// Each call builds a fresh canvas from the current paint constants and replaces the canvas
		// field that the image export items read.
		canvas = new SpielfeldJPanel(zellenGroesse,perlenDurchmesser,lineWidth);
		canvas.setBackground(Color.white);
		// One pixel larger than the cell grid in each direction, for example 281x225 for a 280x224
		// board.
		canvas.setPreferredSize(new Dimension(spielfeldBreite+1,spielfeldHoehe+1));
		// The same listener instance is reattached, so edit-mode flags survive the rebuild.
		canvas.addMouseListener(listener);
		canvas.addMouseMotionListener(listener);
		southPanel.add(canvas);
	}

	/////////////////TOOLBAR//////////////////////

	private Component getJToolbar() {
		// Built only on the first call; later calls return the same toolbar and its buttons.
		if (toolBar == null) {
			toolBar = new JToolBar(Messages.getString("MainJPanel.7"));
			// A fixed toolbar, so its size stays part of the layout that calculateGuiSize
			// measures.
			toolBar.setFloatable(false);

			buttonNew = new JButton();
			buttonNew.setToolTipText(Messages.getString("MainJPanel.27"));
			buttonNew.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/new_masyu.png"))); //$NON-NLS-1$
			// Non-focusable buttons do not take keyboard focus when clicked; every toolbar button
			// does the same.
			buttonNew.setFocusable(false);
			toolBar.add(buttonNew);

			buttonLoad= new JButton();
			buttonLoad.setToolTipText(Messages.getString("MainJPanel.29"));
			buttonLoad.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/open_masyu.png"))); //$NON-NLS-1$
			buttonLoad.setFocusable(false);
			toolBar.add(buttonLoad);

			buttonSave= new JButton();
			buttonSave.setToolTipText(Messages.getString("MainJPanel.31")); //$NON-NLS-1$
			buttonSave.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/save_masyu.png"))); //$NON-NLS-1$
			buttonSave.setFocusable(false);
			toolBar.add(buttonSave);

			
			toolBar.addSeparator();
			
			buttonUndo= new JButton();
			buttonUndo.setToolTipText(Messages.getString("MainJPanel.33")); //$NON-NLS-1$
			buttonUndo.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/undo_masyu.png"))); //$NON-NLS-1$
			buttonUndo.setFocusable(false);
			toolBar.add(buttonUndo);

			buttonRedo= new JButton();
			buttonRedo.setToolTipText(Messages.getString("MainJPanel.35")); //$NON-NLS-1$
			buttonRedo.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/redo_masyu.png"))); //$NON-NLS-1$
			buttonRedo.setFocusable(false);
			toolBar.add(buttonRedo);


			
			toolBar.addSeparator();

			buttonUeberpruefeLoesung= new JButton();
			buttonUeberpruefeLoesung.setToolTipText(Messages.getString("MainJPanel.37")); //$NON-NLS-1$
			buttonUeberpruefeLoesung.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/check_solution_masyu.png"))); //$NON-NLS-1$
			buttonUeberpruefeLoesung.setFocusable(false);
			toolBar.add(buttonUeberpruefeLoesung);

			buttonClearLoesung= new JButton();
			buttonClearLoesung.setToolTipText(Messages.getString("MainJPanel.39")); //$NON-NLS-1$
			buttonClearLoesung.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/clear_solution_masyu.png"))); //$NON-NLS-1$
			buttonClearLoesung.setFocusable(false);
			toolBar.add(buttonClearLoesung);

			buttonSolve= new JButton();
			buttonSolve.setToolTipText(Messages.getString("MainJPanel.41")); //$NON-NLS-1$
			buttonSolve.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/start_solve_masyu.png"))); //$NON-NLS-1$
			buttonSolve.setFocusable(false);
			toolBar.add(buttonSolve);

			buttonSolveTryAndError= new JButton();
			buttonSolveTryAndError.setToolTipText(Messages.getString("MainJPanel.43")); //$NON-NLS-1$
			buttonSolveTryAndError.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/start_solve_try_and_error_masyu.png"))); //$NON-NLS-1$
			buttonSolveTryAndError.setFocusable(false);
			toolBar.add(buttonSolveTryAndError);
			
			buttonSolveBruteForce= new JButton();
			buttonSolveBruteForce.setToolTipText(Messages.getString("MainJPanel.45")); //$NON-NLS-1$
			buttonSolveBruteForce.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/start_solve_brute_force_masyu.png"))); //$NON-NLS-1$
			buttonSolveBruteForce.setFocusable(false);
			toolBar.add(buttonSolveBruteForce);
			
			buttonStopSolving= new JButton();
			buttonStopSolving.setToolTipText(Messages.getString("MainJPanel.47")); //$NON-NLS-1$
			buttonStopSolving.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/stop_solve_masyu.png"))); //$NON-NLS-1$
			buttonStopSolving.setFocusable(false);
			toolBar.add(buttonStopSolving);
			

			toolBar.addSeparator();

			editModeEnabledButton= new JToggleButton();
			editModeEnabledButton.setToolTipText(Messages.getString("MainJPanel.49")); //$NON-NLS-1$
			editModeEnabledButton.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/edit_masyu.png"))); //$NON-NLS-1$
			editModeEnabledButton.setFocusable(false);
			toolBar.add(editModeEnabledButton);

			removePerleButton= new JToggleButton();
			removePerleButton.setToolTipText(Messages.getString("MainJPanel.51")); //$NON-NLS-1$
			removePerleButton.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/edit_clear_masyu.png"))); //$NON-NLS-1$
			removePerleButton.setFocusable(false);
			// Of the edit group only editModeEnabledButton starts visible; this button and the two
			// place buttons begin hidden.
			removePerleButton.setVisible(false);
			toolBar.add(removePerleButton);

			placePerleWeissButton= new JToggleButton();
			placePerleWeissButton.setToolTipText(Messages.getString("MainJPanel.53")); //$NON-NLS-1$
			placePerleWeissButton.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/edit_weiss_masyu.png"))); //$NON-NLS-1$
			placePerleWeissButton.setFocusable(false);
			placePerleWeissButton.setVisible(false);
			toolBar.add(placePerleWeissButton);

			placePerleSchwarzButton= new JToggleButton();
			placePerleSchwarzButton.setToolTipText(Messages.getString("MainJPanel.55")); //$NON-NLS-1$
			placePerleSchwarzButton.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/edit_schwarz_masyu.png"))); //$NON-NLS-1$
			placePerleSchwarzButton.setFocusable(false);
			placePerleSchwarzButton.setVisible(false);
			toolBar.add(placePerleSchwarzButton);

		}
		return toolBar;
	}

	////////////////////////MENU//////////////////

	public JMenuBar getJMenuBar() {
		// Built only on the first call; initAndLayout calls this before the constructor wires the
		// items, so every item field is set by then.
		if(menuBar== null){
			menuBar= new JMenuBar();

			// Makes all later popup menus heavyweight, a global Swing setting, so menus appear
			// above heavyweight components instead of being hidden behind them.
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);

			//Build the first menu.
			menu = new JMenu(Messages.getString("MainJPanel.57"));
			// Alt+M opens this menu; each item below also gets a Ctrl accelerator.
			menu.setMnemonic(KeyEvent.VK_M);
			menu.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.58")); //$NON-NLS-1$
			menuBar.add(menu);

			//a group of JMenuItems
			menuItemNew = new JMenuItem(Messages.getString("MainJPanel.59"),KeyEvent.VK_N); //$NON-NLS-1$
			// Icons are loaded from the classpath; a missing resource makes getResource return
			// null.
			menuItemNew.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/new_masyu.png"))); //$NON-NLS-1$
			menuItemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
					ActionEvent.CTRL_MASK));
			menuItemNew.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.61")); //$NON-NLS-1$
			menu.add(menuItemNew);

			menuItemLoad = new JMenuItem(Messages.getString("MainJPanel.62"),KeyEvent.VK_L); //$NON-NLS-1$
			menuItemLoad.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/open_masyu.png"))); //$NON-NLS-1$
			menuItemLoad.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
					ActionEvent.CTRL_MASK));
			menuItemLoad.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.64")); //$NON-NLS-1$
			menu.add(menuItemLoad);

			menuItemSave = new JMenuItem(Messages.getString("MainJPanel.65"),KeyEvent.VK_S); //$NON-NLS-1$
			menuItemSave.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/save_masyu.png"))); //$NON-NLS-1$
			menuItemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					ActionEvent.CTRL_MASK));
			menuItemSave.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.67")); //$NON-NLS-1$

			menu.add(menuItemSave);
			
			menuItemSaveJPEG = new JMenuItem(Messages.getString("MainJPanel.68"),KeyEvent.VK_J); //$NON-NLS-1$
			menuItemSaveJPEG.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/save_masyu.png"))); //$NON-NLS-1$
			menuItemSaveJPEG.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,
					ActionEvent.CTRL_MASK));
			menuItemSaveJPEG.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.70")); //$NON-NLS-1$

			menu.add(menuItemSaveJPEG);
			
			menuItemSavePNG = new JMenuItem(Messages.getString("MainJPanel.6"),KeyEvent.VK_P); //$NON-NLS-1$
			menuItemSavePNG.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/save_masyu.png"))); //$NON-NLS-1$
			menuItemSavePNG.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
					ActionEvent.CTRL_MASK));
			menuItemSavePNG.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.70")); //$NON-NLS-1$

			menu.add(menuItemSavePNG);

			menu.add(new JSeparator());

			menuItemLoadSolutionFromFile = new JMenuItem(Messages.getString("MainJPanel.5"),KeyEvent.VK_A); //$NON-NLS-1$
			menuItemLoadSolutionFromFile.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/load_solution_from_file_masyu.png"))); //$NON-NLS-1$
			menuItemLoadSolutionFromFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
					ActionEvent.CTRL_MASK));
			menuItemLoadSolutionFromFile.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.4")); //$NON-NLS-1$
			menu.add(menuItemLoadSolutionFromFile);

			menu.add(new JSeparator());

			menuItemGenerate= new JMenuItem(Messages.getString("MainJPanel.71"),KeyEvent.VK_G); //$NON-NLS-1$
			menuItemGenerate.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/gen_masyu.png"))); //$NON-NLS-1$
			menuItemGenerate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
					ActionEvent.CTRL_MASK));
			menuItemGenerate.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.73")); //$NON-NLS-1$
			menu.add(menuItemGenerate);

			menu.add(new JSeparator());
			
			menuItemUndo = new JMenuItem(Messages.getString("MainJPanel.74"),KeyEvent.VK_U); //$NON-NLS-1$
			menuItemUndo.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/undo_masyu.png"))); //$NON-NLS-1$
			// Undo uses Ctrl+Z as its accelerator although its mnemonic is U.
			menuItemUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
					ActionEvent.CTRL_MASK));
			menuItemUndo.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.76")); //$NON-NLS-1$
			menu.add(menuItemUndo);

			menuItemRedo = new JMenuItem(Messages.getString("MainJPanel.77"),KeyEvent.VK_R); //$NON-NLS-1$
			menuItemRedo.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/redo_masyu.png"))); //$NON-NLS-1$
			menuItemRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
					ActionEvent.CTRL_MASK));
			menuItemRedo.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.79")); //$NON-NLS-1$
			menu.add(menuItemRedo);

			menu.add(new JSeparator());


			menuItemZoomIn= new JMenuItem(Messages.getString("MainJPanel.80"),KeyEvent.VK_I); //$NON-NLS-1$
			menuItemZoomIn.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/zoom_in_masyu.png"))); //$NON-NLS-1$
			menuItemZoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
					ActionEvent.CTRL_MASK));
			menuItemZoomIn.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.82")); //$NON-NLS-1$
			menu.add(menuItemZoomIn);

			menuItemZoomOut= new JMenuItem(Messages.getString("MainJPanel.83"),KeyEvent.VK_O); //$NON-NLS-1$
			menuItemZoomOut.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/zoom_out_masyu.png"))); //$NON-NLS-1$
			menuItemZoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
					ActionEvent.CTRL_MASK));
			menuItemZoomOut.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.85")); //$NON-NLS-1$
			menu.add(menuItemZoomOut);

			menu.add(new JSeparator());

			menuItemExit = new JMenuItem(Messages.getString("MainJPanel.86"),KeyEvent.VK_E); //$NON-NLS-1$
			menuItemExit.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/exit_masyu.png"))); //$NON-NLS-1$
			menuItemExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
					ActionEvent.CTRL_MASK));
			menuItemExit.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.88")); //$NON-NLS-1$
			menu.add(menuItemExit);

			//Build second menu
			menu = new JMenu(Messages.getString("MainJPanel.89")); //$NON-NLS-1$
			menu.setMnemonic(KeyEvent.VK_S);
			menu.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.90")); //$NON-NLS-1$
			menuBar.add(menu);

			JMenuItem menuItem = new JMenuItem(Messages.getString("MainJPanel.91")); //$NON-NLS-1$
			// Disabled items serve as unclickable headings for the solver groups that follow.
			menuItem.setEnabled(false);
			menu.add(menuItem);
			
			menuItemBSRun= new JMenuItem(Messages.getString("MainJPanel.92"));//$NON-NLS-1$
			menuItemBSRun.setMnemonic(KeyEvent.VK_B);
			menuItemBSRun.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,ActionEvent.CTRL_MASK));
			menuItemBSRun.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/start_solve_masyu.png"))); //$NON-NLS-1$
			menu.add(menuItemBSRun);
			
			menuItem = new JMenuItem(Messages.getString("MainJPanel.94")); //$NON-NLS-1$
			menuItem.setEnabled(false);
			menu.add(menuItem);
			
			menuItemTAESMultiThreded= new JCheckBoxMenuItem(Messages.getString("MainJPanel.95")); //$NON-NLS-1$
			menuItemTAESMultiThreded.setMnemonic(KeyEvent.VK_M);
			menu.add(menuItemTAESMultiThreded);
			
			menuItemTAESRandom= new JCheckBoxMenuItem(Messages.getString("MainJPanel.96")); //$NON-NLS-1$
			menuItemTAESRandom.setMnemonic(KeyEvent.VK_R);
			menu.add(menuItemTAESRandom);
			menuItemTAESRandom.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.97")); //$NON-NLS-1$
			
			menuItemTAESRun= new JMenuItem(Messages.getString("MainJPanel.98"));//$NON-NLS-1$
			menuItemTAESRun.setMnemonic(KeyEvent.VK_T);
			menuItemTAESRun.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,ActionEvent.CTRL_MASK));
			menuItemTAESRun.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/start_solve_try_and_error_masyu.png"))); //$NON-NLS-1$
			menu.add(menuItemTAESRun);
			
			
			menuItem = new JMenuItem(Messages.getString("MainJPanel.100")); //$NON-NLS-1$
			menuItem.setEnabled(false);
			menu.add(menuItem);
			
			
			menuItemBFSWithBasicSolver= new JCheckBoxMenuItem(Messages.getString("MainJPanel.101")); //$NON-NLS-1$
			menuItemBFSWithBasicSolver.setMnemonic(KeyEvent.VK_C);
			menu.add(menuItemBFSWithBasicSolver);
			
			menuItemBFSShuffle= new JCheckBoxMenuItem(Messages.getString("MainJPanel.106")); //$NON-NLS-1$
			menuItemBFSShuffle.setMnemonic(KeyEvent.VK_L);
			menu.add(menuItemBFSShuffle);
			
			menuItemBFSRun= new JMenuItem(Messages.getString("MainJPanel.102"));//$NON-NLS-1$
			menuItemBFSRun.setMnemonic(KeyEvent.VK_F);
			menuItemBFSRun.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,ActionEvent.CTRL_MASK));
			menuItemBFSRun.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/start_solve_brute_force_masyu.png"))); //$NON-NLS-1$
			menu.add(menuItemBFSRun);
			
			menuItem = new JMenuItem(Messages.getString("MainJPanel.1")); //$NON-NLS-1$
			menuItem.setEnabled(false);
			menu.add(menuItem);
			
			menuItemGenUseExistingLine= new JCheckBoxMenuItem(Messages.getString("MainJPanel.0")); //$NON-NLS-1$
			menu.add(menuItemGenUseExistingLine);
			
			menuItemGenUseMultithreadedTAE= new JCheckBoxMenuItem(Messages.getString("MainJPanel.109")); //$NON-NLS-1$
			menu.add(menuItemGenUseMultithreadedTAE);
			
			menu.add(new JSeparator());
			
			menuItemSolverShowProcess= new JCheckBoxMenuItem(Messages.getString("MainJPanel.107")); //$NON-NLS-1$
			// Starts selected; the constructor pushes this initial state to the shared listener.
			menuItemSolverShowProcess.setSelected(true);
			menu.add(menuItemSolverShowProcess);
			
			menuItemGenShowProcess= new JCheckBoxMenuItem(Messages.getString("MainJPanel.108")); //$NON-NLS-1$
			menu.add(menuItemGenShowProcess);


	        
	        //Build third menu
			menu = new JMenu(Messages.getString("MainJPanel.104")); //$NON-NLS-1$
			menu.setMnemonic(KeyEvent.VK_H);
			menu.getAccessibleContext().setAccessibleDescription(
					Messages.getString("MainJPanel.105")); //$NON-NLS-1$
			menuBar.add(menu);
		
			
			menuItemHelp= new JMenuItem(Messages.getString("MainJPanel.3")); //$NON-NLS-1$
			menuItemHelp.setMnemonic(KeyEvent.VK_F1);
			// F1 with no modifier opens help.
			menuItemHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
			menuItemHelp.setIcon(new ImageIcon(MainJPanel.class.getResource("/gui/icons/help_masyu.png"))); //$NON-NLS-1$
			menu.add(menuItemHelp);
			
			menuItemAbout= new JMenuItem(Messages.getString("MainJPanel.2")); //$NON-NLS-1$
			menuItemAbout.setMnemonic(KeyEvent.VK_F10);
			menuItemAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10,0));
			menu.add(menuItemAbout);


		}
		return menuBar;

	}


	/**
	 * Rebuilds the board canvas for the current grid and cell size. getSpielfeld runs
	 * calculateGuiSize again, so the first call here only repeats the size refresh; validate on
	 * southPanel lets the scroll pane pick up the new preferred size.
	 */
	public void updateSpielfeld() {
		calculateGuiSize();
		getSpielfeld(southPanel);
		southPanel.validate();
		southPanel.repaint();
	}


	public void setRemovePerle(boolean option) {
		// Forwarded to the shared mouse listener, which keeps the flag across canvas rebuilds.
		listener.setRemovePerle(option);
	}


	public void setPlacePerleSchwarz(boolean option) {
		listener.setPlacePerleSchwarz(option);	
	}


	public void setPlacePerleWeiss(boolean option) {
		listener.setPlacePerleWeiss(option);
	}


	public void setEditMode(boolean option) {
		listener.setEditMode(option);
	}


	public JToolBar getToolbar() {
		return toolBar;
	}


	/**
	 * Stores the new sizes, updates the old canvas and the mouse listener, then rebuilds the
	 * canvas from the stored fields. The cast holds because getSpielfeld only ever assigns a
	 * SpielfeldJPanel to canvas.
	 */
	public void setNewPaintConstants(int zelleG, int perleDurchm, int lineWidth) {
		this.lineWidth=lineWidth;
		this.zellenGroesse=zelleG;
		this.perlenDurchmesser=perleDurchm;
		((SpielfeldJPanel)canvas).setNewPaintConstants(zelleG, perleDurchm, lineWidth);
		listener.setNewPaintConstants(zelleG, perleDurchm);
		// Must come after the fields are set, since getSpielfeld builds the new canvas and its
		// preferred size from them.
		updateSpielfeld();
	}
}
