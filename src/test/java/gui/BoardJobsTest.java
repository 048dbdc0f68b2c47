package gui;

import static org.junit.Assert.assertNotEquals;

import core.Masyu;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Board jobs as the running program starts them from its menus, toolbar and mouse. */
public class BoardJobsTest {

	static JMenuItem menuItem(JFrame frame, String text) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
			for (java.awt.Component c : frame.getJMenuBar().getMenu(m).getMenuComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
		throw new AssertionError("no menu item " + text);
	}

	static void answer(JDialog dialog, String button) throws Exception {
		GuiTestSupport.onEdt(() -> {
			for (AbstractButton b : GuiTestSupport.find(dialog.getContentPane(), AbstractButton.class))
				if (button.equals(b.getText())) {
					b.doClick();
					return null;
				}
			throw new AssertionError("no button " + button);
		});
	}

	/** Presses the mouse on one cell of the board and drags it to the next, as a player draws. */
	static void drag(int row, int col, int row2, int col2) throws Exception {
		GuiTestSupport.onEdt(() -> {
			SpielfeldJPanel canvas = GuiTestSupport.find(GuiTestSupport.startProgram().getContentPane(), SpielfeldJPanel.class).get(0);
			int cell = (canvas.getPreferredSize().width - 1) / Masyu.getSpielFeldBreite();
			for (java.awt.event.MouseListener l : canvas.getMouseListeners())
				l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, col * cell + cell / 2, row * cell + cell / 2, 1, false, MouseEvent.BUTTON1));
			for (java.awt.event.MouseMotionListener l : canvas.getMouseMotionListeners())
				l.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, col2 * cell + cell / 2, row2 * cell + cell / 2, 0, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	@Test
	public void bruteForceAnsweredNoLeavesDrawingOn() throws Exception {
		JFrame frame = GuiTestSupport.startProgram();
		GuiTestSupport.onEdt(() -> {
			Masyu.erstelleNeuesLeeresSpielfeld(5, 5);
			MasyuGui.openNewPuzzleWindow();
			return null;
		});
		SwingUtilities.invokeLater(() -> menuItem(frame, "Run brute force solver").doClick());
		answer(GuiTestSupport.waitForDialog(), "No");
		String before = Masyu.getSpielFeldKnoten(0, 0).getMoeglichkeiten().toString();
		drag(0, 0, 0, 1);
		assertNotEquals(before, Masyu.getSpielFeldKnoten(0, 0).getMoeglichkeiten().toString());
	}
}
