/*
 * Checks the main window itself: its menus and toolbar, the exit question and the help page. Every
 * test takes the frame from GuiTestSupport.startProgram, so the window carries over whatever an
 * earlier test left, such as its title or an open board. Modal questions are raised with
 * invokeLater and closed through their window, since the calling test would otherwise block on
 * them.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MasyuGuiTest {

	@Test
	public void programOpensMainWindowWithMenusAndToolbar() throws Exception {
		JFrame frame = GuiTestSupport.startProgram();
		assertNotNull("main window", frame);
		JMenuBar bar = frame.getJMenuBar();
		// Exactly three menus, in this order.
		assertEquals(3, bar.getMenuCount());
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Solver", bar.getMenu(1).getText());
		assertEquals("Help", bar.getMenu(2).getText());
		assertEquals("Masyu", frame.getTitle());
		assertFalse(GuiTestSupport.find(frame.getContentPane(), JToolBar.class).isEmpty());
	}

	/** Closing the exit question with its title-bar button cancels, from Exit and from the window. */
	@Test
	public void exitQuestionClosedKeepsProgramOpen() throws Exception {
		JFrame frame = GuiTestSupport.startProgram();
		GuiTestSupport.onEdt(() -> {
			// The title is set back to the bare program name before the exit question is raised,
			// whichever board an earlier test left open.
			frame.setTitle("Masyu");
			return null;
		});
		// invokeLater because the exit question is modal and would block onEdt until it is closed.
		SwingUtilities.invokeLater(() -> BoardJobsTest.menuItem(frame, "Exit").doClick());
		closeDialog(GuiTestSupport.waitForDialog("Do you really want to exit?"));
		// The same question must follow the window's own close event.
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		closeDialog(GuiTestSupport.waitForDialog("Do you really want to exit?"));
		// The frame still showing after both questions means neither path exited.
		assertTrue(GuiTestSupport.onEdt(() -> frame.isShowing()));
	}

	private static void closeDialog(JDialog d) throws Exception {
		GuiTestSupport.onEdt(() -> {
			// A WINDOW_CLOSING event on the dialog acts as its title-bar close button.
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			return null;
		});
	}

	@Test
	public void helpShowsPageAndCloseHelpBringsBoardBack() throws Exception {
		JFrame frame = GuiTestSupport.startProgram();
		JEditorPane page = GuiTestSupport.onEdt(() -> {
			// Help opens no modal dialog, so it can be clicked inside onEdt; the page replaces the
			// board panel in the same content pane.
			BoardJobsTest.menuItem(frame, "Help").doClick();
			return GuiTestSupport.find(frame.getContentPane(), JEditorPane.class).get(0);
		});
		assertTrue(page.getPage().toString().endsWith("help/help.html"));
		assertTrue(GuiTestSupport.onEdt(() -> page.isShowing() && page.getText().contains("Rules")));
		assertTrue(GuiTestSupport.find(frame.getContentPane(), SpielfeldJPanel.class).isEmpty());

		GuiTestSupport.onEdt(() -> {
			for (JButton b : GuiTestSupport.find(frame.getContentPane(), JButton.class))
				if ("Close Help".equals(b.getText()))
					b.doClick();
			return null;
		});
		assertFalse(page.isShowing());
		// Close Help puts a board panel back and shows it.
		assertTrue(GuiTestSupport.onEdt(() -> GuiTestSupport.find(frame.getContentPane(), SpielfeldJPanel.class).get(0).isShowing()));
	}
}
