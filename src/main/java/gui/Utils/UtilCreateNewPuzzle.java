package gui.Utils;

import Language.Messages;

import core.Masyu;

import gui.MasyuGui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Klasse um einen Ratselleditor zu erzeugen bzw. um sich in diesen einzuwält.
 * 
 * 
 */
public class UtilCreateNewPuzzle {

	private static final String NewPuzzleTitleWidth = Messages.getString("UtilCreateNewPuzzle.0"); 
	private static final String NewPuzzleTitleHeight = Messages.getString("UtilCreateNewPuzzle.1"); 
	private static final String NewPuzzleNewHeight = Messages.getString("UtilCreateNewPuzzle.2") ; 
	private static final String NewPuzzleNewWidth = Messages.getString("UtilCreateNewPuzzle.3"); 

	/**
	 * erzeugt ein neues Ratsel nach eingabe der Hohe und Breite des Ratsels,
	 * wobei 3 die untere Grenze darstellt, keine obere Grenze.
	 */
	public static void createNewPuzzle(JFrame frame) {
		int hoehe = 0;
		int breite = 0;
		// Zero is used as "no valid value yet", so the dialog repeats until a number of at least 3
		// is entered.
		while (hoehe == 0) {
			String input = (String) JOptionPane
					.showInputDialog(frame, NewPuzzleNewHeight + "\n", //$NON-NLS-1$
							NewPuzzleTitleHeight, JOptionPane.QUESTION_MESSAGE,
							null, null, ""); //$NON-NLS-1$
			// falls Cancel ausgewählt wird, soll nichts mehr getan werden
			if (input == null) {
				// Cancel or closing the dialog leaves without creating a puzzle, even if the
				// height was already entered.
				return;
			}
			try {
				hoehe = Integer.parseInt(input);
			} catch (final Exception e) {
				hoehe = 0;
			}
			// Values below 3, including negative numbers and unparsable text, reset to zero and
			// ask again.
			if (hoehe < 3) {
				hoehe = 0;
			}
		}
		while (breite == 0) {
			String input = (String) JOptionPane.showInputDialog(frame,
					NewPuzzleNewWidth + "\n", NewPuzzleTitleWidth, //$NON-NLS-1$
					JOptionPane.QUESTION_MESSAGE, null, null, "");
			// falls Cancel ausgewählt wird, soll nichts mehr getan werden
			if (input == null) {
				return;
			}
			try {
				breite = Integer.parseInt(input);
			} catch (final Exception e) {
				breite = 0;
			}
			if (breite < 3) {
				breite = 0;
			}
		}
		Masyu.erstelleNeuesLeeresSpielfeld(hoehe, breite);
		// The title "New *" marks an unsaved new puzzle; exitSavePuzzle in UtilSavePuzzle compares
		// against it.
		MasyuGui.setNewTitle("New *");//$NON-NLS-1$
		MasyuGui.openNewPuzzleWindow();
	}
}
