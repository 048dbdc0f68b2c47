/*
 * Test helpers that start the program once per JVM and inspect its Swing windows. startProgram
 * calls Masyu.main and polls the event thread until a showing frame with a menu bar appears; onEdt
 * runs a job there and returns its value; waitForDialog polls for a dialog a test opened with
 * invokeLater; find walks the component tree, which message and answer use to read and press a
 * dialog.
 */
package gui;

import core.Masyu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Starts the program once as core.Masyu.main does and finds its windows from the event thread. */
public class GuiTestSupport {

	/**
	 * Kept for the JVM's lifetime; startProgram is synchronized, so concurrent callers do not
	 * start the program twice.
	 */
	private static JFrame frame;

	public static synchronized JFrame startProgram() throws Exception {
		if (frame == null) {
			Masyu.main(new String[0]);
			// At most 100 polls 100 ms apart, about 10 seconds; if no frame appears, null is
			// returned and the next call runs Masyu.main again.
			for (int i = 0; i < 100 && frame == null; i++) {
				Thread.sleep(100);
				frame = onEdt(() -> {
					for (Window w : Window.getWindows())
						if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getJMenuBar() != null)
							return (JFrame) w;
					return null;
				});
			}
		}
		return frame;
	}

	public static <T> T onEdt(java.util.concurrent.Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		// invokeAndWait blocks until the job has run; a checked exception is wrapped because a
		// Runnable cannot throw it, and invokeAndWait then reports it as
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/**
	 * Waits for a showing dialog whose option pane message contains text, as a handler that the
	 * test started with invokeLater opens.
	 */
	public static JDialog waitForDialog(String text) throws Exception {
		// 1200 polls 100 ms apart, about two minutes.
		for (int i = 0; i < 1200; i++) {
			JDialog d = onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && message((JDialog) w).contains(text))
						return (JDialog) w;
				return null;
			});
			if (d != null)
				return d;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog appeared: " + text);
	}

	public static String message(JDialog dialog) {
		List<JOptionPane> panes = find(dialog.getContentPane(), JOptionPane.class);
		// A dialog without a JOptionPane yields the empty string, which still matches a search for
		// "".
		return panes.isEmpty() ? "" : String.valueOf(panes.get(0).getMessage());
	}

	/** Clicks the dialog's button with this text. */
	public static void answer(JDialog dialog, String button) throws Exception {
		onEdt(() -> {
			for (AbstractButton b : find(dialog.getContentPane(), AbstractButton.class))
				if (button.equals(b.getText())) {
					b.doClick();
					return null;
				}
			throw new AssertionError("no button " + button);
		});
	}

	/**
	 * Depth-first, a parent before its children; a match is searched inside as well, so nested
	 * matches are all returned.
	 */
	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}
}
