package gui.Utils;

import Language.Messages;

import core.Masyu;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Diese Klasse speichert ein PNG Bild ab
 * 
 * 
 */
public class UtilSavePNG {

	public static final String TiltleSaveWarning = Messages.getString("UtilSaveJPEG.0"); //$NON-NLS-1$
	public static final String alreadyExistOverwrite = Messages.getString("UtilSaveJPEG.1"); //$NON-NLS-1$
	public static final String File = "File "; 
	
	/**
	 * Es wird ein FileChooser-Fenster geöffnet, in welches ein Pfad und Dateiname
	 * eingetragen wird. Danach wird die Lösung gepeichert.
	 */
	public static void savepng(final JFrame frame, final JPanel panel) {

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
				final String extension = UtilSavePNG.getExtension(file);
				String filename = file.getAbsolutePath();
				if (extension != null) {
					// Any other extension is kept and ".png" is appended, e.g. "x.jpg" becomes
					// "x.jpg.png".
					if (!extension.equals("png")) { //$NON-NLS-1$
						filename += ".png"; //$NON-NLS-1$
					}
				} else {
					filename += ".png"; //$NON-NLS-1$
				}
				file = new File(filename);

				if ((file != null) && file.exists()) {
					final int answer = UtilSavePNG.showSaveDisplayQuestion(frame, file);
					// Bei schließen oder NO -> nichts machen
					if (answer != JOptionPane.YES_OPTION) {
						return;
					}
				}
				// Sonst -> abspeichern
				super.approveSelection();
			}
		};

		fileChooser.setFileFilter(new FileFilter() {

			// Nur Ordner und Dateien mit der Endung .png anzeigen
			@Override
			public boolean accept(final File f) {
				if (f.isDirectory()) { // Ordner auch anzeigen !
					return true;
				}
				final String extension = UtilSavePNG.getExtension(f);
				if (extension != null) {
					if (extension.equals("png")) { //$NON-NLS-1$
						return true;
					}
					return false;
				}
				return false;
			}

			// The description of this filter
			@Override
			public String getDescription() {
				return "png Images"; //$NON-NLS-1$
			}
		});

		final int returnValue = fileChooser.showSaveDialog(null);

		if (returnValue == JFileChooser.APPROVE_OPTION) { // Falls der Benutzer
															// mit Klick auf
															// "ok" bestätigt hat
			// selectedFile --> Variable mit der gewählten Datei
			final File selectedFile = fileChooser.getSelectedFile();

			// Hat das File eine unterstützte Endung ?
			final String extension = UtilSavePNG.getExtension(selectedFile);
			String filename = selectedFile.getAbsolutePath();

			// Vor dem PNG noch pfad merken
			Masyu.setPath(filename);

			if (extension != null) {
				if (!extension.equals("png")) { //$NON-NLS-1$
					filename += ".png"; //$NON-NLS-1$
				}
			} else {
				filename += ".png"; //$NON-NLS-1$
			}

			// Nun Speichern in der Datei
			UtilSavePNG.saveAsPNG(panel, filename);
		}
	}

	/**
	 * Methode um ein Hauptguifenster als PNG Grafik
	 * speichern
	 * 
	 * @param panel
	 * @param fileName
	 */
	private static void saveAsPNG(JPanel panel, String fileName) {

		Dimension size = panel.getSize();

		BufferedImage myImage = new BufferedImage(size.width, size.height,
				BufferedImage.TYPE_INT_RGB);

		Graphics2D g2 = myImage.createGraphics();

		// The visible panel is drawn into an RGB image of its current size, then written as PNG.
		panel.paint(g2);

		try {
			ImageIO.write(myImage, "png", new File(fileName)); //$NON-NLS-1$
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(panel, Messages.getString("UtilSaveJPEG.2"), //$NON-NLS-1$
					Messages.getString("UtilSavePuzzle.3"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}
	}

	/**
	 * Wird per JOptionPane gefragt, ob das File überschrieben werden soll ?
	 */
	private static int showSaveDisplayQuestion(final JFrame frame, final File file) {
		String message = File + file.getName() + UtilSavePNG.alreadyExistOverwrite;

		return JOptionPane.showOptionDialog(
				frame, // the parent that the dialog blocks
				message, // the dialog message array
				UtilSavePNG.TiltleSaveWarning, // the title of the dialog window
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
}
