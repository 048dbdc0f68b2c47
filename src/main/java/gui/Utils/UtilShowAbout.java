package gui.Utils;

import Language.Messages;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Diese Klasse zeigt einfach die About Infos zum Masyu in ein MessageDialog im
 * Hauptfenster an.
 * 
 * 
 */
public class UtilShowAbout {

	/**
	 * Each message part is on its own line, with blank lines between the groups.
	 */
	public static void showAbout(JFrame frame) {
		JOptionPane.showMessageDialog(frame,
				Messages.getString("UtilShowAbout.0") + "\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.getString("UtilShowAbout.2") + "\n\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.getString("UtilShowAbout.4") + "\n\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.getString("UtilShowAbout.6") + "\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.getString("UtilShowAbout.8") + "\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.getString("UtilShowAbout.10") + "\n\n"  //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.getString("UtilShowAbout.12") + "\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.getString("UtilShowAbout.14") + "\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ Messages.getString("UtilShowAbout.16") + "\n\n", //$NON-NLS-1$ //$NON-NLS-2$
				Messages.getString("UtilShowAbout.title"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
	}
	
}
