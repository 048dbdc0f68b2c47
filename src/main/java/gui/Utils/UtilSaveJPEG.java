package gui.Utils;

import Language.Messages;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import core.Masyu;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Methode um eine Lösung als Bilddatei zu speichern.
 * 
 * 
 */
public class UtilSaveJPEG {

	public static final String TiltleSaveWarning = Messages.getString("UtilSaveJPEG.0"); //$NON-NLS-1$
	public static final String alreadyExistOverwrite = Messages.getString("UtilSaveJPEG.1"); //$NON-NLS-1$
	public static final String File = "File "; 

	/**
	 * Methode um eine Lösung als Bilddatei zu speichern.
	 */
	public static void saveJPEG(final JFrame frame, final JPanel panel) {

		String userDir = System.getProperty("user.dir"); //$NON-NLS-1$
		if (Masyu.getPath() != null) {
			userDir = Masyu.getPath();
		}

		final JFileChooser fileChooser = new JFileChooser(userDir) {
			private static final long serialVersionUID = 1L;
				// Do the regular dialog bits, and then check.
			@Override
			public void approveSelection() {
				// The extension is checked here too, so the overwrite question asks about the file
				// that will actually be written, with ".jpeg" appended.
				File file = getSelectedFile();

				// Hat das File eine unterstützte Endung ?
				final String extension = UtilSaveJPEG.getExtension(file);
				String filename = file.getAbsolutePath();
				if (extension != null) {
					// "jpg" passes the filter but is not kept here: "x.jpg" becomes "x.jpg.jpeg".
					if (!extension.equals("jpeg")) { //$NON-NLS-1$
						filename += ".jpeg"; //$NON-NLS-1$
					}
				} else {
					filename += ".jpeg"; //$NON-NLS-1$
				}
				file = new File(filename);

				if ((file != null) && file.exists()) {
					final int answer = UtilSaveJPEG.showSaveDisplayQuestion(frame, file);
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
				final String extension = UtilSaveJPEG.getExtension(f);
				if (extension != null) {
					if (extension.equals("jpeg")) { //$NON-NLS-1$
						return true;
					} else if (extension.equals("jpg")) { //$NON-NLS-1$
						return true;
					}
					return false;
				}
				return false;
			}

			// The description of this filter
			@Override
			public String getDescription() {
				return "JPEG Images"; //$NON-NLS-1$
			}
		});

		final int returnValue = fileChooser.showSaveDialog(null);

		if (returnValue == JFileChooser.APPROVE_OPTION) {
			final File selectedFile = fileChooser.getSelectedFile();

			final String extension = UtilSaveJPEG.getExtension(selectedFile);
			// Hat das File eine unterstützte Endung ?
			String filename = selectedFile.getAbsolutePath();
			// Vor dem Speichern noch Pfad merken
			Masyu.setPath(filename);

			if (extension != null) {
				if (!extension.equals("jpeg")) { //$NON-NLS-1$
					filename += ".jpeg"; //$NON-NLS-1$
				}
			} else {
				filename += ".jpeg"; //$NON-NLS-1$
			}

			// Nun Speichern in der Datei
			UtilSaveJPEG.saveAsJPEG(panel, filename);
		}
	}

	/**
	 * Methode um ein Hauptguifenster als JPEG Grafik zu speichern
	 */
	@SuppressWarnings("restriction")
	private static void saveAsJPEG(JPanel panel, String fileName) {

		Dimension size = panel.getSize();

		BufferedImage myImage = new BufferedImage(size.width, size.height,
				BufferedImage.TYPE_INT_RGB);

		Graphics2D g2 = myImage.createGraphics();

		// The panel is painted into an image of its current size; a panel of size zero cannot
		// produce an image.
		panel.paint(g2);

		try (OutputStream out = new FileOutputStream(fileName)) {

			JPEGImageEncoder encoder = JPEGCodec
					.createJPEGEncoder(out);

			JPEGEncodeParam param = encoder
					.getDefaultJPEGEncodeParam(myImage);

			// Quality 1.0 asks for the highest JPEG quality; the encoder is created again so that
			// these parameters take effect.
			param.setQuality(1.0f, true);

			encoder = JPEGCodec.createJPEGEncoder(
					out, param);

			encoder.encode(myImage);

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
		String message = File + file.getName()
				+ UtilSaveJPEG.alreadyExistOverwrite;

		return JOptionPane.showOptionDialog(
				frame, // the parent that the dialog blocks
				message, // the dialog message array
				UtilSaveJPEG.TiltleSaveWarning, // the title of the dialog window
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
