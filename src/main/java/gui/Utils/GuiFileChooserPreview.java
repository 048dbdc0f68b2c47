package gui.Utils;

import Language.Messages;

import core.iohelper.IOHandler;
import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Zelle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Ermöglicht eine grafische Vorschau der vom User ausgewählten Datei im
 * JFileChooser.
 * 
 * 
 */
public class GuiFileChooserPreview extends JPanel implements PropertyChangeListener {

	static final long serialVersionUID = 1L;
	private static final String FileNotSupported = Messages.getString("GuiFileChooserPreview.0");
	private static final int PREFERRED_WIDTH = 250;
	private static final int PREFERRED_HEIGHT = 250;
	int solutionWidth = 4;
	int solutionLineWidthHalf = solutionWidth / 2;
	// Wird wenn Datei nicht übersprungen und mit IOHandler ausgelesen wird mit
	// Werten überschrieben

	int cellsize = 0;
	int arcHoehe = 0;
	int arcBreite = 0;

	private int hoehe = 1000;
	private int breite = 1000;

	// Grafik Objekt
	private Graphics2D g2;

	// Variablen
	private Zelle knoten;

	private int linienLaengeHoehe;
	private int linienLaengeBreite;

	private int kreisStartPunktInZelle;
	// Koordinaten für Kreise in Zellen inkl- Korrekturwert
	private int position;
	private int position2;

	private BasicStroke gridStroke;
	private Spielfeld spielfeld = null;
	private int startPunktx;
	private int startPunkty;

	/**
	 * Meldet die Vorschau beim JFileChooser an und setzt Zellengröße und
	 * Perlendurchmesser.
	 */
	public GuiFileChooserPreview(JFileChooser chooser, int cellenGroesse, int perlenDurchmesser) {
		chooser.addPropertyChangeListener(this);
		// The extra pixel leaves room for the last grid line, which is drawn at exactly 250 when
		// the grid fills the width or height.
		setPreferredSize(new Dimension(PREFERRED_WIDTH + 1, PREFERRED_HEIGHT + 1));
		this.cellsize = cellenGroesse;
		this.arcBreite = perlenDurchmesser;
		this.arcHoehe = perlenDurchmesser;
		this.gridStroke = new BasicStroke(1.0f);
	}

	/**
	 * Methode welche aufgerufen wird wenn sich eine Eigenschaft ändert. Also
	 * wenn ein File ausgewählt wurde.
	 * 
	 * @param changeEvent
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent changeEvent) {
		String changeName = changeEvent.getPropertyName();
		if (changeName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
			File file = (File) changeEvent.getNewValue();
			if (file != null) {
				IOHandler ioh = IOHandler.createIOHandler();
				// A null result means the file could not be read as a puzzle; paint then shows the
				// unsupported message instead of a board.
				spielfeld = ioh.leseRaetselVonDateiPreview(file.getPath());
				if (spielfeld != null) {
					// The longer side decides the cell size so the whole board fits into 250
					// pixels; e.g. a 10x7 board gives 250/10 = 25 per cell.
					if (spielfeld.getBreite() > spielfeld.getHoehe())
						cellsize = (PREFERRED_WIDTH / spielfeld.getBreite());
					else
						cellsize = (PREFERRED_HEIGHT / spielfeld.getHoehe());
					// Pearls take half a cell and are offset by a quarter cell in paint, so they
					// sit centred; with 25 px cells that is 12 px pearls at offset 6.
					arcBreite = cellsize / 2;
					arcHoehe = arcBreite;
				}
				// Sofortiges Aktualisieren des Bildes nach Auswahl
				validate();
				repaint();
			}
		}
	}

	/**
	 * Paint-Methode zum Zeichenen des Rätselbildes in der JPanel.
	 */
	@Override
	public void paint(Graphics g) {
		if (spielfeld != null) {
			setBackground(Color.white);
			super.paint(g);

			g2 = (Graphics2D) g;
			g2.setStroke(gridStroke);

			hoehe = spielfeld.getHoehe();
			breite = spielfeld.getBreite();

			linienLaengeHoehe = hoehe * cellsize;
			linienLaengeBreite = breite * cellsize;

			kreisStartPunktInZelle = (cellsize / 4);

			// Centres the board horizontally; e.g. 7 columns of 25 px leave (250-175)/2 = 37 px on
			// each side.
			if (PREFERRED_WIDTH > (breite * cellsize)) {
				startPunktx = ((PREFERRED_WIDTH - (breite * cellsize)) / 2);
			} else {
				startPunktx = 0;
			}

			if (PREFERRED_HEIGHT > (hoehe * cellsize)) {
				startPunkty = (((PREFERRED_HEIGHT) - (hoehe * cellsize)) / 2);
			} else {
				startPunkty = 0;
			}

			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// Zeichnen des Spielfelds
			for (int i = 0; i < hoehe + 1; i++) { // y-Achse
				g2.drawLine((0 + startPunktx), (i * cellsize + startPunkty),
						(linienLaengeBreite + startPunktx), (i * cellsize + startPunkty));
			}
			for (int j = 0; j < breite + 1; j++) { // x-Achse
				g2.drawLine((j * cellsize + startPunktx), (0 + startPunkty),
						(j * cellsize + startPunktx), (linienLaengeHoehe + startPunkty));
			}

			// Positionieren der Perlen
			for (int i = 0; i < hoehe; i++) {
				for (int j = 0; j < breite; j++) {
					knoten = spielfeld.getKnoten()[i][j];

					position = (j * cellsize);
					position2 = (i * cellsize);

					if (knoten.getKreis() != Kreis.kein) {
						// Zeichnen der Perlen im Spielfeld
						if (knoten.getKreis() == Kreis.schwarz) {
							g2.setColor(Color.black); // Schwarze Perlen

							// Schwarze Perlen benötigen kleinere Randabstände
							g2.setStroke(gridStroke);
							g2.fillArc((position + kreisStartPunktInZelle + startPunktx),
									(position2 + kreisStartPunktInZelle + startPunkty),
									(arcHoehe + 1), (arcBreite + 1), 0, 360);

						} else {
							g2.setColor(Color.black);
							g2.setStroke(gridStroke);
							// The white pearl is drawn as a black disc two pixels larger with a
							// white disc on top, which leaves a one-pixel black outline.
							g2.fillArc((position + kreisStartPunktInZelle + startPunktx),
									(position2 + kreisStartPunktInZelle - 1 + startPunkty),
									(arcHoehe + 2), (arcBreite + 2), 0, 360);
							g2.setColor(Color.white); // Weißen Perlen
							g2.fillArc((position + kreisStartPunktInZelle + 1 + startPunktx),
									(position2 + kreisStartPunktInZelle + startPunkty), (arcHoehe),
									(arcBreite), 0, 360);
						}
					} // Ende if (Kreis ist vorhanden)

				} // Ende j Spielbrettfelder
			} // Ende i Spielbrettfelder
		} else {
			// Without a readable puzzle, only the message is drawn at a fixed position in the
			// 250x250 area.
			setBackground(Color.white);
			super.paint(g);
			g2 = (Graphics2D) g;
			g2.setColor(Color.red);
			g2.drawString(FileNotSupported, 75, 115);
		}
	}
}
