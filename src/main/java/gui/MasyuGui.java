package gui;

import Language.Messages;

import core.Masyu;

import gui.Utils.UtilSavePuzzle;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class MasyuGui extends JFrame implements ComponentListener {

	/**
	 * Title of the dialog that asks the user whether to leave the program.
	 */
	private static final String TitleConfirmExit = Messages
			.getString("MasyuGui.0"); //$NON-NLS-1$

	/**
	 * The question shown before the program exits
	 */
	private static final String ExitMasyu = Messages.getString("MasyuGui.1"); //$NON-NLS-1$

	/**
	 * This is the headline of the current Window
	 */
	private static final String GuitTitle = Messages.getString("MasyuGui.2"); //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/** Frame for the gui */
	static JFrame f = null;

	/** Panel to implement the different fields */
	static MainJPanel content = null;

	/** ContentPane of the gui */
	private Container contentPane;

	/** the width and height of a cell */
	private static int zellenGroesse = 28;

	/** the width and height of a pearl */
	private static int perlenDurchmesser = 14;

	/** The proportion between cell and pearl */
	private static double verhaeltnis = 2;

	/** The minimum size of a cell */
	private static int minimumZellenGroesse = 10;

	/** the minimum width of a line */
	private static int minimumLineWidth = 2;

	/** As soon as the frame is resized this is the new height */
	private static int newHeight;

	/** As soon as the frame is resized this is the new width */
	private static int newWidth;

	/** To start the resizing-method delayed */
	private Timer timer = new Timer(500,
				new AbstractAction() {
					private static final long serialVersionUID = 1L;
					public void actionPerformed(ActionEvent e) {
						// A resize that follows a zoom keeps the zoomed cell size instead of
						// recomputing it from the frame size, then clears the flag so the next
						// resize fits the board again.
						if (zoomed) {
							updateSpielfeldSize();
							zoomed = false;
						} else
							changeSize();
					}
				});

	/** the width of Line */
	private static int lineWidth = 4;

	/** The proportion between cell and line */
	private static int verhaeltnisLinie = zellenGroesse / lineWidth;

	/** After a zoom operation the zoomed -variable is set to true */
	private static boolean zoomed = false;

	public MasyuGui() throws HeadlessException {
		super();
		// Without this the 500 ms timer would fire again and again; as a one-shot, restarting it
		// on every resize event fires it only once after resizing stops.
		timer.setRepeats(false);
	}

	/**
	 * Puts all Panel together, paints the frame on the screen and adds a
	 * resize-listener
	 */
	public void startUpGui() {
		f = new MasyuGui();
		f.setTitle(GuitTitle);
		f.setIconImage(new ImageIcon(MasyuGui.class
				.getResource("/gui/icons/frame_masyu.png")).getImage()); //$NON-NLS-1$
		content = new MainJPanel(f, zellenGroesse, perlenDurchmesser,
				lineWidth);
		contentPane = f.getContentPane();
		contentPane.add(content);
		f.setMinimumSize(new Dimension(340, 200));
		f.pack();
		// The first pack lays out the menu bar and toolbar so calculateGuiSize can measure them;
		// the second pack applies the computed preferred size.
		f.setPreferredSize(content.calculateGuiSize());
		f.pack();
		f.setVisible(true);
		// The listener is added after the frame is shown, so the initial layout does not start a
		// resize.
		contentPane.addComponentListener(this);
		f.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * This method is called if the user wants to open a new puzzle. The new
	 * puzzle is printed into the old JFrame, so only the zellenGroesse need
	 * some adjustments
	 */
	public static void openNewPuzzleWindow() {
		// Clears any pending zoom so the new puzzle is fitted to the current frame.
		zoomed = false;
		changeSize();
		f.validate();
		f.repaint();
		System.gc();
	}
	
	public static void updateFrame() {
		f.validate();
		f.repaint();
		System.gc();
	}
	
	public static void setNewTitle(String title) {
		f.setTitle(GuitTitle + " : " + title);
	}
	
	public static String getNewTitle() {
		return f.getTitle();
	}
	
	public static void shutdown() {
		System.gc();
		int option = JOptionPane.showConfirmDialog(f, ExitMasyu, TitleConfirmExit,JOptionPane.OK_CANCEL_OPTION);
		if (option != JOptionPane.OK_OPTION)
			return;
		System.exit(0);
	}


	public void dispose() {
		// Closing the window offers saving first; choosing Cancel in the exit question, or closing
		// it, keeps the frame open because super.dispose() is skipped.
		UtilSavePuzzle.exit2SavePuzzle(f);
		int option = JOptionPane.showConfirmDialog(f, ExitMasyu, TitleConfirmExit,JOptionPane.OK_CANCEL_OPTION);
		if (option != JOptionPane.OK_OPTION)
			return;
		super.dispose();
		System.exit(0);
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		timer.restart();
	}

	public void componentShown(ComponentEvent e) {
	}

	/** Calculates the new Size of the Pearls, Lines */
	private static void changeSize() {
		newHeight = content.getHeight();
		newWidth = content.getWidth();
		int spBreite = Masyu.getSpielFeldBreite();
		int spHoehe = Masyu.getSpielFeldHoehe();
		// Cell size is the smaller of two fits, (width - 40) / columns and (usable height - 5) /
		// rows, so the whole board stays visible; e.g. 600 wide and 10 columns gives 56.
		zellenGroesse = (newWidth - 40) / spBreite;
		// The usable height excludes the menu bar and toolbar; f must already have a JMenuBar
		// here, or getJMenuBar() returns null.
		if (((newHeight - f.getJMenuBar().getHeight() - content.getToolbar()
				.getHeight()) - 5) / spHoehe < zellenGroesse)
			zellenGroesse = ((newHeight - f.getJMenuBar().getHeight() - content
					.getToolbar().getHeight()) - 5) / spHoehe;
		updateSpielfeldSize();
	}

	private static void updateSpielfeldSize() {
		// Keeps the cell at least 10 pixels, which also stops zoomOut or a tiny frame from
		// producing zero or negative sizes.
		if (zellenGroesse < minimumZellenGroesse)
			zellenGroesse = minimumZellenGroesse;
		perlenDurchmesser = (int) (zellenGroesse / verhaeltnis);
		// verhaeltnisLinie is fixed at 28 / 4 = 7 when the class loads, so the line width stays
		// about a seventh of the cell; e.g. a 56 cell gives 8.
		lineWidth = zellenGroesse / verhaeltnisLinie;
		if (lineWidth < minimumLineWidth)
			lineWidth = minimumLineWidth;
		content.setNewPaintConstants(zellenGroesse, perlenDurchmesser, lineWidth);
		f.validate();
		f.repaint();
	}

	/** Increases the size of a cell */
	public static void zoomIn() {
		zoomed = true;
		zellenGroesse += 2;
		updateSpielfeldSize();
	}

	/** Decreases the size of a cell */
	public static void zoomOut() {
		zoomed = true;
		zellenGroesse -= 2;
		updateSpielfeldSize();
	}

}
