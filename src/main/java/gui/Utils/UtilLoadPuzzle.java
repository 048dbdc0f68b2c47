/*
 * Lets the user pick a puzzle file and load it. An open dialog lists only folders and files ending
 * in .dat, which the lowercased extension from getExtension decides, so "X.DAT" also passes. The
 * dialog starts in the remembered path, or in the working directory if none is stored, and shows a
 * GuiFileChooserPreview beside the list. When the user confirms, the path is stored and Masyu
 * reads the file; on success the window is retitled and the puzzle window opens, otherwise an
 * error dialog appears.
 */
package gui.Utils;

import Language.Messages;

import core.Masyu;

import gui.MasyuGui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Methode um ein Rätsel aus einer Datei einzulesen.
 * 
 * 
 */
public class UtilLoadPuzzle {

	private static final String TitleError = Messages.getString("UtilLoadPuzzle.0"); 
	private static final String selectedPuzzleNotCompatible = Messages.getString("UtilLoadPuzzle.1");

	/**
	 * Methode um ein Rätsel aus einer Datei einzulesen.
	 */
	public static void loadPuzzle(JFrame frame) {

		String userDir = System.getProperty("user.dir"); //$NON-NLS-1$

		JFileChooser fileChooser;

		if (Masyu.getPath() == null) {

			fileChooser = new JFileChooser(userDir);
		} else {
			fileChooser = new JFileChooser(Masyu.getPath());
		}
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(final File f) {
				if (f.isDirectory()) {
					return true;
				}
				final String extension = getExtension(f);
				if (extension != null) {
					if (extension.equals("dat")) { //$NON-NLS-1$
						return true;
					}
					return false;
				}
				return false;
			}

			// The description of this filter
			@Override
			public String getDescription() {
				return "Puzzle Files *.dat"; //$NON-NLS-1$
			}
		});
		// The preview registers itself as a listener on this chooser; 14 and 8 are only start
		// values for cell size and bead diameter, replaced once a selected file can be read.
		fileChooser.setAccessory(new GuiFileChooserPreview(fileChooser, 14, 8));

		final int returnValue = fileChooser.showOpenDialog(null);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			final File selectedFile = fileChooser.getSelectedFile();
			// Pfad merken
			Masyu.setPath(selectedFile.getAbsolutePath());

			// The path is stored before loading, so it is kept even when the file cannot be read.
			if (Masyu.openRaetselVonDatei(selectedFile.getAbsolutePath())) {
				MasyuGui.setNewTitle(selectedFile.getName());
				MasyuGui.openNewPuzzleWindow();
			} else {
				JOptionPane.showMessageDialog(frame,
						selectedPuzzleNotCompatible,
						TitleError,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Get the extension of a file.
	 */
	public static String getExtension(final File f) {
		String ext = null;
		final String name = f.getName();
		final int dotIndex = name.lastIndexOf('.');

		// Skips a leading dot and a trailing dot: "a.DAT" gives "dat", while ".dat", "a." and "a"
		// give null.
		if ((dotIndex > 0) && (dotIndex < name.length() - 1)) {
			ext = name.substring(dotIndex + 1).toLowerCase();
		}
		return ext;
	}

}
