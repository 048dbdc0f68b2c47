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
 * Methode um ein Rätsel zu speichern.
 * 
 * 
 */
public class UtilSavePuzzle {

	private static final String TitleSaveQuestion = Messages.getString("UtilSavePuzzle.0"); 
	private static final String MessageSaveNewCreatedPuzzle = Messages.getString("UtilSavePuzzle.1"); 
	private static final String MessageSaveErrorPuzzleNotCompatible = Messages.getString("UtilSavePuzzle.2"); 
	private static final String TitleSaveError = Messages.getString("UtilSavePuzzle.3"); 
	private static final String MessagePuzzleSaved = Messages.getString("UtilSavePuzzle.4");
	private static final String TitleSaveSuccess = Messages.getString("UtilSavePuzzle.5"); 
	
	/**
	 * Methode um ein Rätsel zu speichern.
	 */
	public static void savePuzzle(final JFrame frame) {

		String userDir = System.getProperty("user.dir"); //$NON-NLS-1$

		if (Masyu.getPath() != null) {
			userDir = Masyu.getPath();
		}

		final JFileChooser fileChooser = new JFileChooser(userDir) {
			private static final long serialVersionUID = 1L;
				// Do the regular dialog bits, and then check.
			@Override
			public void approveSelection() {
				File file = getSelectedFile();

				// Hat das File eine unterstützte Endung ?
				final String extension = UtilSavePuzzle.getExtension(file);
				String filename = file.getAbsolutePath();
				if (extension != null) {
					// Non-"dat" extensions are kept and ".dat" is appended, e.g. "a.txt" becomes
					// "a.txt.dat".
					if (!extension.equals("dat")) { //$NON-NLS-1$
						filename += ".dat"; //$NON-NLS-1$
					}
				} else {
					filename += ".dat"; //$NON-NLS-1$
				}
				file = new File(filename);

				if ((file != null) && file.exists()) {
					final int answer = UtilSavePuzzle.showSaveDisplayQuestion(frame, file);
					// Bei Fenster schließen oder NO -> nichts machen
					if (answer != JOptionPane.YES_OPTION) {
						return;
					}
				}
				// Sonst -> abspeichern
				super.approveSelection();
			}
		};

		fileChooser.setFileFilter(new FileFilter() {

			@Override
			public boolean accept(final File f) {
				if (f.isDirectory()) { // Ordner auch anzeigen !
					return true;
				}
				final String extension = UtilSavePuzzle.getExtension(f);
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

		final int returnValue = fileChooser.showSaveDialog(null);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			final File selectedFile = fileChooser.getSelectedFile();

			final String extension = UtilSavePuzzle.getExtension(selectedFile);
			// Hat das File eine unterstützte Endung ?
			String filename = selectedFile.getAbsolutePath();
			// The stored path is the selected one, before ".dat" is appended.
			Masyu.setPath(filename);

			if (extension != null) {
				if (!extension.equals("dat")) { //$NON-NLS-1$
					filename += ".dat"; //$NON-NLS-1$
				}
			} else {
				filename += ".dat"; //$NON-NLS-1$
			}
			// The title gets the selected name, not the name with ".dat" added.
			if (Masyu.saveRaetselInDatei(filename)) {
				JOptionPane.showMessageDialog(frame,
						MessagePuzzleSaved,
						TitleSaveSuccess,
						JOptionPane.INFORMATION_MESSAGE);
				MasyuGui.setNewTitle(selectedFile.getName());
			} else {
				JOptionPane.showMessageDialog(frame,
						MessageSaveErrorPuzzleNotCompatible,
						TitleSaveError,
						JOptionPane.ERROR_MESSAGE);
			}

		}
	}

	/**
	 * Wird per JOptionPane gefragt, ob das File überschrieben werden soll ?
	 */
	private static int showSaveDisplayQuestion(final JFrame frame, final File file) {
		// The warning texts come from UtilSaveJPEG, so all save dialogs show the same overwrite
		// question.
		String message = "File " + file.getName() + UtilSaveJPEG.alreadyExistOverwrite;

		return JOptionPane.showOptionDialog(
				frame, // the parent that the dialog blocks
				message, // the dialog message array
				UtilSaveJPEG.TiltleSaveWarning, // the title of the dialog
												// window
				JOptionPane.YES_NO_OPTION, // option type
				JOptionPane.WARNING_MESSAGE, // message type
				null, // optional icon, use null to use the default icon
				null, // options string array, will be made into buttons
				null // option default
				);
	}

	/**
	 * Get the extension of a file.
	 */
	public static String getExtension(final File f) {
		String ext = null;
		final String name = f.getName();
		final int dotIndex = name.lastIndexOf('.');

		if ((dotIndex > 0) && (dotIndex < name.length() - 1)) {
			ext = name.substring(dotIndex + 1).toLowerCase();
		}
		return ext;
	}
	
	
	/**
	 * Abfrage ob das zur Zeit offene Rätsel gespeichert werden soll, wenn es
	 * neu erstellt und noch nicht gespeichert worden ist. Danach wird das
	 * Programm beendet.
	 * 
	 * @param frame
	 */
	public static void exitSavePuzzle(final JFrame frame) {
		// Asks only while the title shows an unsaved new puzzle; shutdown follows even when saving
		// is cancelled or fails.
		if (MasyuGui.getNewTitle().equals("Masyu : New *")) { //$NON-NLS-1$
			final int option = JOptionPane.showConfirmDialog(frame,
					MessageSaveNewCreatedPuzzle,
					TitleSaveQuestion,
					JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				UtilSavePuzzle.savePuzzle(frame);
			}
		}
		MasyuGui.shutdown();
	}

	/**
	 * Abfrage ob das zur Zeit offene Rätsel gespeichert werden soll, wenn es
	 * neu erstellt und noch nicht gespeichert worden ist.
	 * 
	 * 
	 * @param frame
	 */
	public static void exit2SavePuzzle(final JFrame frame) {
		// Same question as exitSavePuzzle, but the program keeps running afterwards.
		if (MasyuGui.getNewTitle().equals("Masyu : New *")) { //$NON-NLS-1$
			final int option = JOptionPane.showConfirmDialog(
					frame,
					MessageSaveNewCreatedPuzzle,
					TitleSaveQuestion,
					JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				UtilSavePuzzle.savePuzzle(frame);
			}
		}
		
	}

}
