package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.junit.Test;

public class MasyuGuiTest {

	@Test
	public void programOpensMainWindowWithMenusAndToolbar() throws Exception {
		JFrame frame = GuiTestSupport.startProgram();
		assertNotNull("main window", frame);
		JMenuBar bar = frame.getJMenuBar();
		assertEquals(3, bar.getMenuCount());
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Solver", bar.getMenu(1).getText());
		assertEquals("Help", bar.getMenu(2).getText());
		assertEquals("Masyu", frame.getTitle());
		assertFalse(GuiTestSupport.find(frame.getContentPane(), JToolBar.class).isEmpty());
	}
}
