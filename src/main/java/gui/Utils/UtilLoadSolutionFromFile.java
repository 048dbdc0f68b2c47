package gui.Utils;

import core.Masyu;

import javax.swing.JPanel;

/**
 * Diese Klasse lässt die Masyu Klasse die Lösung aus einer Datei lesen und
 * zeichnet danach die übergebene Fläche neu.
 * 
 * 
 */
public class UtilLoadSolutionFromFile {

	/**
	 * lesen einer Lösungsdatei
	 */
	public static void loadSolution(JPanel canvas) {
		// The canvas is only redrawn after loading so that it shows the new solution.
		Masyu.loadSolutionFromFile();
		canvas.validate();
		canvas.repaint();
	}

}
