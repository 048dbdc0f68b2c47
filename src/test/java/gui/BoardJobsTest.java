/*
 * Drives the running program's main window as a player would. Each test takes the one frame
 * GuiTestSupport keeps, puts a board in place through Masyu and MasyuGui, fires mouse events,
 * toolbar clicks and menu items, then reads the result from Masyu's static board. Steps that touch
 * Swing run on the event thread through onEdt, which waits for them, so the asserts after it see
 * the finished change. Handlers that open a modal dialog are started with invokeLater instead, and
 * the test then finds the dialog and answers it.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import core.Masyu;
import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Zelle;

import gui.Utils.UtilCreateNewPuzzle;
import gui.WorkerTasks.SolverTask;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solver.tryAndError.TryAndErrorSolverStandard;

/** Board jobs as the running program starts them from its menus, toolbar and mouse. */
public class BoardJobsTest {

	/**
	 * A fresh folder for each test, used for the saved images.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The same frame for every test in the JVM, because startProgram starts the program only once.
	 */
	private JFrame frame;

	@Before
	public void start() throws Exception {
		frame = GuiTestSupport.startProgram();
	}

	/**
	 * Searches the items of each top-level menu only, so items nested in a submenu are not found;
	 * static so that MasyuGuiTest can use it too.
	 */
	static JMenuItem menuItem(JFrame frame, String text) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
			for (Component c : frame.getJMenuBar().getMenu(m).getMenuComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * Toolbar buttons are identified by tooltip; the first match in depth-first order wins.
	 */
	private AbstractButton toolbarButton(String tooltip) {
		for (AbstractButton b : GuiTestSupport.find(frame.getContentPane(), AbstractButton.class))
			if (tooltip.equals(b.getToolTipText()))
				return b;
		throw new AssertionError("no toolbar button " + tooltip);
	}

	private SpielfeldJPanel canvas() throws Exception {
		// Looked up again on every call rather than kept, since the panel under the content pane
		// can change, as Help removes it.
		return GuiTestSupport.onEdt(() -> GuiTestSupport.find(frame.getContentPane(), SpielfeldJPanel.class).get(0));
	}

	/**
	 * Adapts a Runnable to the Callable that GuiTestSupport.onEdt takes; an assertion failing
	 * inside r makes invokeAndWait throw, so the test still fails.
	 */
	private void onEdt(Runnable r) throws Exception {
		GuiTestSupport.onEdt(() -> {
			r.run();
			return null;
		});
	}

	/** Loads a board as Load puzzle does after its file dialog. */
	private void load(String file) throws Exception {
		// openNewPuzzleWindow makes the window show the board Masyu has just loaded.
		onEdt(() -> {
			assertTrue(Masyu.openRaetselVonDatei(file));
			MasyuGui.openNewPuzzleWindow();
		});
	}

	private void newBoard(int hoehe, int breite) throws Exception {
		onEdt(() -> {
			Masyu.erstelleNeuesLeeresSpielfeld(hoehe, breite);
			MasyuGui.openNewPuzzleWindow();
		});
	}

	/** Sends a mouse event to the board at the centre of a cell. */
	private void mouse(int id, int row, int col, int button) throws Exception {
		SpielfeldJPanel canvas = canvas();
		// Cell size in pixels is (preferred width - 1) / columns; e.g. a width of 201 on 5 columns
		// gives 40, so cell (1, 2) is hit at x = 2*40+20 = 100, y = 1*40+20 = 60. Only
		// MOUSE_CLICKED gets a click count of 1.
		int cell = (canvas.getPreferredSize().width - 1) / Masyu.getSpielFeldBreite();
		onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, col * cell + cell / 2, row * cell + cell / 2,
				id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, button)));
	}

	/** Presses the mouse on the first cell and drags it through the others, as a player draws. */
	private void draw(int[][] cells) throws Exception {
		// The press fixes the start cell, each drag adds the next cell, and the release goes to
		// the last cell, which for LOOP is the start again.
		mouse(MouseEvent.MOUSE_PRESSED, cells[0][0], cells[0][1], MouseEvent.BUTTON1);
		for (int i = 1; i < cells.length; i++)
			mouse(MouseEvent.MOUSE_DRAGGED, cells[i][0], cells[i][1], MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, cells[cells.length - 1][0], cells[cells.length - 1][1], MouseEvent.BUTTON1);
	}

	/** Clicks a toolbar toggle as the mouse does, which is what its listener reacts to. */
	private void toggle(String tooltip) throws Exception {
		AbstractButton b = toolbarButton(tooltip);
		onEdt(() -> {
			// doClick changes only the button model and fires no MouseEvent, so a listener on
			// mouse events would not see it.
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	private void click(String tooltip) throws Exception {
		AbstractButton b = toolbarButton(tooltip);
		onEdt(() -> b.doClick());
	}

	/** Clicks a button or menu item whose handler opens a modal dialog, and waits for the dialog. */
	private JDialog clickForDialog(AbstractButton b, String text) throws Exception {
		// Not onEdt: the handler blocks inside the modal dialog until it is answered, and
		// invokeAndWait would block with it.
		SwingUtilities.invokeLater(() -> b.doClick());
		return GuiTestSupport.waitForDialog(text);
	}

	private static Kreis kreis(int i, int j) {
		return Masyu.getSpielFeldKnoten(i, j).getKreis();
	}

	private static int moeglichkeiten(int i, int j) {
		return Masyu.getSpielFeldKnoten(i, j).getAnzahlMoeglichkeiten();
	}

	/**
	 * The border of the top-left 4 by 4 square, clockwise: 12 distinct cells, with the start
	 * repeated at the end to close the loop.
	 */
	private static final int[][] LOOP = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 1, 3 }, { 2, 3 }, { 3, 3 },
			{ 3, 2 }, { 3, 1 }, { 3, 0 }, { 2, 0 }, { 1, 0 }, { 0, 0 } };

	@Test
	public void newPuzzleAsksAgainUntilSizesAreValid() throws Exception {
		SwingUtilities.invokeLater(() -> UtilCreateNewPuzzle.createNewPuzzle(frame));
		for (String answer : new String[] { "2", "six", "6" }) {
			JDialog d = GuiTestSupport.waitForDialog("Height");
			GuiTestSupport.find(d.getContentPane(), JTextField.class).get(0).setText(answer);
			GuiTestSupport.answer(d, "OK");
		}
		JDialog d = GuiTestSupport.waitForDialog("Width");
		GuiTestSupport.find(d.getContentPane(), JTextField.class).get(0).setText("8");
		GuiTestSupport.answer(d, "OK");
		// An empty job on the event thread returns only after the events queued by the last OK
		// have run, so the new board is in place.
		onEdt(() -> {});
		assertEquals(6, Masyu.getSpielFeldHoehe());
		assertEquals(8, Masyu.getSpielFeldBreite());
		assertEquals(0, Masyu.getSpielFeld().getAnzahlPerlenImSpielfeld());
		assertEquals("Masyu : New *", frame.getTitle());
	}

	@Test
	public void editPearlsThenUndoAndRedo() throws Exception {
		newBoard(5, 5);
		toggle("Edit mode: place and remove pearls");
		toggle("Place white pearl");
		// In edit mode a release alone is enough to place a pearl.
		mouse(MouseEvent.MOUSE_RELEASED, 1, 2, MouseEvent.BUTTON1);
		toggle("Place black pearl");
		mouse(MouseEvent.MOUSE_RELEASED, 3, 4, MouseEvent.BUTTON1);
		assertEquals(Kreis.weiss, kreis(1, 2));
		assertEquals(Kreis.schwarz, kreis(3, 4));
		toggle("Remove pearl");
		mouse(MouseEvent.MOUSE_RELEASED, 1, 2, MouseEvent.BUTTON1);
		assertEquals(Kreis.kein, kreis(1, 2));
		toggle("Edit mode: place and remove pearls");

		// Undo goes back one edit at a time, newest first: the removal at (1, 2), then the black
		// pearl at (3, 4); Redo repeats them in the original order.
		click("Undo");
		assertEquals(Kreis.weiss, kreis(1, 2));
		click("Undo");
		assertEquals(Kreis.kein, kreis(3, 4));
		click("Redo");
		assertEquals(Kreis.schwarz, kreis(3, 4));
		click("Redo");
		assertEquals(Kreis.kein, kreis(1, 2));
	}

	@Test
	public void drawLoopCheckClearAndUndo() throws Exception {
		load("src/test/resources/puzzles/loop.dat");
		draw(LOOP);
		// After drawing, each loop cell has exactly one possibility left; a cleared cell has more
		// than one.
		for (int[] c : LOOP)
			assertEquals(1, moeglichkeiten(c[0], c[1]));
		// The empty text matches any showing dialog, since every string contains it.
		JDialog result = clickForDialog(toolbarButton("Check solution"), "");
		assertEquals(Spielfeld.checkingSolutionCongratulation, GuiTestSupport.message(result));
		GuiTestSupport.answer(result, "OK");

		click("Undo");
		assertTrue(moeglichkeiten(0, 0) > 1);
		click("Redo");
		assertEquals(1, moeglichkeiten(0, 0));

		click("Clear solution");
		for (int[] c : LOOP)
			assertTrue(moeglichkeiten(c[0], c[1]) > 1);
		// Clear solution is undone in one step: a single Undo brings back every loop cell.
		click("Undo");
		for (int[] c : LOOP)
			assertEquals(1, moeglichkeiten(c[0], c[1]));

		// A single click on a drawn cell frees it again.
		mouse(MouseEvent.MOUSE_CLICKED, 0, 1, MouseEvent.BUTTON1);
		assertTrue(moeglichkeiten(0, 1) > 1);
	}

	@Test
	public void bruteForceAnsweredNoLeavesDrawingOn() throws Exception {
		newBoard(5, 5);
		// After No, drawing must still work: the possibilities at (0, 0), compared as text, change
		// when a segment is drawn from it.
		GuiTestSupport.answer(clickForDialog(menuItem(frame, "Run brute force solver"), ""), "No");
		String before = Masyu.getSpielFeldKnoten(0, 0).getMoeglichkeiten().toString();
		draw(new int[][] { { 0, 0 }, { 0, 1 } });
		assertNotEquals(before, Masyu.getSpielFeldKnoten(0, 0).getMoeglichkeiten().toString());
	}

	@Test
	public void generateOnEmptyBoard() throws Exception {
		newBoard(8, 8);
		// Two dialogs follow: the first is confirmed with OK, the second reports that the puzzle
		// was generated.
		GuiTestSupport.answer(clickForDialog(menuItem(frame, "Generate new puzzle"), ""), "OK");
		GuiTestSupport.answer(GuiTestSupport.waitForDialog("A new puzzle was generated"), "OK");
		int[] perlen = Masyu.getSpielFeld().getAnzahlWeisserUndSchwarzerPerlen();
		assertTrue(perlen[0] > 0 && perlen[1] > 0);
		// More than one possibility in every cell means pearls were placed but no line was drawn.
		for (Zelle z : Masyu.getSpielFeld().getFeld())
			assertTrue(z.getAnzahlMoeglichkeiten() > 1);

		SolverTask task = new SolverTask(new TryAndErrorSolverStandard(Masyu.getSpielFeld(), false));
		task.execute();
		// get waits for the worker thread; the generated puzzle must be one the try-and-error
		// solver can solve.
		task.get();
		assertTrue(Masyu.testeObRaetselGeloest());
	}

	/** Saves the board through the menu item's file dialog and reads the image back. */
	private void saveImage(String menu, String extension) throws Exception {
		load("Examples/Nikoli_96.dat");
		JDialog d = clickForDialog(menuItem(frame, menu), "");
		File file = new File(tmp.getRoot(), "board");
		onEdt(() -> {
			JFileChooser chooser = GuiTestSupport.find(d.getContentPane(), JFileChooser.class).get(0);
			// The name is chosen without extension; the program adds it, which is why the file is
			// read back with the extension appended.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// Waits for the events queued by the save before the file is read.
		onEdt(() -> {});
		BufferedImage image = ImageIO.read(new File(file.getPath() + extension));
		// The image must have the current size of the board panel.
		Dimension size = canvas().getSize();
		assertEquals(size.width, image.getWidth());
		assertEquals(size.height, image.getHeight());
	}

	@Test
	public void saveAsPng() throws Exception {
		saveImage("Save as PNG", ".png");
	}

	@Test
	public void saveAsJpeg() throws Exception {
		saveImage("Save as JPEG", ".jpeg");
	}

	@Test
	public void zoomChangesBoardSize() throws Exception {
		load("Examples/Nikoli_96.dat");
		int width = canvas().getPreferredSize().width;
		onEdt(() -> menuItem(frame, "Zoom in").doClick());
		// Zoom in adds 2 pixels per column to the preferred width, e.g. 401 becomes 421 on 10
		// columns, and Zoom out restores it exactly.
		assertEquals(width + 2 * Masyu.getSpielFeldBreite(), canvas().getPreferredSize().width);
		onEdt(() -> menuItem(frame, "Zoom out").doClick());
		assertEquals(width, canvas().getPreferredSize().width);
	}
}
