/*
 * Draws the puzzle board on a Swing panel, reading its size and cells from the static Masyu
 * accessors on every repaint. The constructor and setNewPaintConstants set the cell size, pearl
 * diameter and line width that paint uses. For each cell, paint draws a black or white pearl, then
 * segments from the cell centre toward the allowed neighbours, then a green overlay for the stored
 * connection. A rule violation turns the pearl and segments red. The remaining private fields are
 * only scratch values that paint overwrites on each run.
 */
package gui;

import core.Masyu;
import core.types.Kreis;
import core.types.Verbindung;
import core.types.Zelle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class SpielfeldJPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
/**
 * The default of 4 applies only until the constructor overwrites it with lineWidth.
 */
int solutionWidth = 4;
  /**
   * Integer half of the line width, used to pull segment ends in from the cell edge; a width of 5
   * gives 2.
   */
  int solutionLineWidthHalf = solutionWidth/2;
  
  int cellsize = 0;
  int arcHoehe = 0;
  int arcBreite = 0;
  
  private int hoehe, breite;
  private Graphics2D g2;
  private Zelle knoten;
  private int linienLaengeHoehe;
  private int linienLaengeBreite;
  private int kreisStartPunktInZelle;
  private int loesungHalbeZellenLaenge;
  private int position, position2;
  private BasicStroke solutionStroke, gridStroke;
  private int loesungLinienLaenge;
  
  public SpielfeldJPanel (int cellenGroesse, int perlenDurchmesser, int lineWidth ) {

	  setDoubleBuffered( true );
	  solutionWidth = lineWidth;
	  solutionLineWidthHalf = solutionWidth/2;
	  
	  cellsize = cellenGroesse;
	  arcBreite = perlenDurchmesser;
	  arcHoehe = perlenDurchmesser;
	  
	  // CAP_SQUARE extends each end by half the width, which cancels the inset: with cellsize 40
	  // and width 4, a right segment ends at 38 and its cap reaches 40, the cell edge.
	  solutionStroke = new BasicStroke(solutionWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL );
	  gridStroke = new BasicStroke(1);
	  
  }
  
  /*
   * Dies wird durch repaint() indirekt aufgerufen.
   * Wird automatisch von Swing ausgefuehrt.
   */
  public void paint(Graphics g){
	
		// Clears the panel first, because every paint redraws the whole board from scratch.
		super.paint(g);
		g2 = (Graphics2D)g;
		g2.setStroke( gridStroke );
	
	    // Board size is re-read on each paint, so a board resized in Masyu shows up on the next
	    // repaint.
	    hoehe =  Masyu.getSpielFeldHoehe();
	    breite = Masyu.getSpielFeldBreite();

	    /* Vorberechnen, damit nicht in den Schleifen */
	    linienLaengeHoehe  = hoehe * cellsize;
	    linienLaengeBreite = breite * cellsize;
	    // Pearls start a quarter cell in from the corner, so cellsize 40 gives an offset of 10.
	    kreisStartPunktInZelle = cellsize / 4;
	    loesungHalbeZellenLaenge = cellsize/2;
	    // Left and up segments end here, at the cell centre, where the right and down segments
	    // start.
	    loesungLinienLaenge=loesungHalbeZellenLaenge;

	    
	    // Antialiasing fuer die Kreise
	    g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

	    // Draws hoehe + 1 lines, because n rows need n + 1 borders; the column loop below does the
	    // same for columns.
	    for(int i = 0; i < hoehe + 1; i++){
            g2.drawLine( 0, i * cellsize, linienLaengeBreite, i * cellsize ); /* Horizontale Linien */
	    }

	    for(int j = 0; j < breite + 1; j++){
	    	g2.drawLine( j * cellsize, 0, j * cellsize, linienLaengeHoehe );
	    }

	    // Zeiche Perlen und die Loesung
	        for(int i = 0; i < hoehe; i++){
	        	
	            for(int j = 0; j < breite; j++){
	            
		            // i is the row and gives y; j is the column and gives x, matching
		            // getSpielFeldKnoten(row, column).
		            knoten = Masyu.getSpielFeldKnoten(i, j);
	            	position = j * cellsize;
		            position2 = i * cellsize;
		            
		            // Any exception, such as a null cell, silently skips the rest of that cell
		            // while the loop goes on.
		            try { // Exception nicht zeichnen
		            if( knoten.getKreis() != Kreis.kein ) {
		            	
		            	/* kein Kreis wird uebersprungen */
		            	if( knoten.getKreis() == Kreis.schwarz ){
		            		// RIEGELVERSTOSS
		            		if(knoten.getRegelVerstoss() ) {
		            			g2.setColor(Color.red);
		            		} else {
				            	g2.setColor(Color.black);
		            		}
				            g2.setStroke( gridStroke );
				            // Black pearl: one filled disc, enlarged by one pixel.
				            g2.fillArc( position + kreisStartPunktInZelle, position2 + kreisStartPunktInZelle, arcHoehe + 1, arcBreite + 1, 0, 360 );
		          
				        } else {
				        	
				        	// RIEGELVERSTOSS
				        	if(knoten.getRegelVerstoss() ) {
				        		g2.setColor(Color.red);
				            } else {
					            g2.setColor(Color.black);
				        	}

				        	g2.setStroke( gridStroke );
					            
					         // White pearl: the red or black disc, two pixels larger, must be
					         // drawn before the white disc inside it. Only the white disc left as
					         // a rim then outlines the pearl.
					         g2.fillArc( position + kreisStartPunktInZelle, position2 + kreisStartPunktInZelle - 1, arcHoehe + 2, arcBreite + 2, 0, 360 );
					         g2.setColor(Color.white);
					         g2.fillArc( position + kreisStartPunktInZelle + 1, position2 + kreisStartPunktInZelle, arcHoehe, arcBreite, 0, 360 );
		        		}
				}				             
		            
		            /*
		             * FALLS Regelverstoss: Linienfarbe rot
		             */
		            if(knoten.getRegelVerstoss() ) {
		           		   // Segments are light red on a rule violation, otherwise blue.
		           		   g2.setColor(new Color(255, 140, 140));
		            } else {
			            g2.setColor(new Color(80, 140, 250));		            	
		           	}
		           g2.setStroke( solutionStroke );

	              /*
	               * 2er-4er Moeglichkeiten  */
		           if(knoten.hasNurMoeglichkeitNachLinks()) {
		        	   // Runs from half a line width inside the left edge to the centre, and the
		        	   // square cap closes the gap to the edge.
		        	   g2.drawLine(position + solutionLineWidthHalf, position2 + loesungHalbeZellenLaenge, position + loesungLinienLaenge, position2 + loesungHalbeZellenLaenge); }
		           if(knoten.hasNurMoeglichkeitNachOben()) {
		        	   // Vertical segments sit one pixel right of centre, on the same x as the
		        	   // right and down segments.
		        	   g2.drawLine(position + loesungHalbeZellenLaenge + 1, position2 + solutionLineWidthHalf, position + loesungHalbeZellenLaenge + 1, position2 + loesungLinienLaenge); }
		           if(knoten.hasNurMoeglichkeitNachRechts()) {
		        	   g2.drawLine(position + loesungHalbeZellenLaenge + 1, position2 + loesungHalbeZellenLaenge, position + cellsize - solutionLineWidthHalf, position2 + loesungHalbeZellenLaenge); }
		           if(knoten.hasNurMoeglichkeitNachUnten()) {
		        	   g2.drawLine(position + loesungHalbeZellenLaenge + 1, position2 + loesungHalbeZellenLaenge, position + loesungHalbeZellenLaenge + 1, position2 + cellsize - solutionLineWidthHalf); }
		       
		           /*
		            * A * Loesung zeichnen
		            */
		           if(knoten._ASgetlLoesung() != null)
		           {
		        	   // Drawn after the candidate segments, so green covers them wherever they
		        	   // overlap.
		        	   Verbindung v = knoten._ASgetlLoesung();
		        	   g2.setColor(new Color(80, 250, 80));
		        	   g2.setStroke( solutionStroke );
		        	   if(v.isLinks()) {
			        	   g2.drawLine(position + solutionLineWidthHalf, position2 + loesungHalbeZellenLaenge, position + loesungLinienLaenge, position2 + loesungHalbeZellenLaenge); }
				       if(v.isOben()) {
				    	   g2.drawLine(position + loesungHalbeZellenLaenge + 1, position2 + solutionLineWidthHalf, position + loesungHalbeZellenLaenge + 1, position2 + loesungLinienLaenge); }
				       if(v.isRechts()) {
				    	   g2.drawLine(position + loesungHalbeZellenLaenge + 1, position2 + loesungHalbeZellenLaenge, position + cellsize - solutionLineWidthHalf, position2 + loesungHalbeZellenLaenge); }
				       if(v.isUnten()) {
				    	   g2.drawLine(position + loesungHalbeZellenLaenge + 1, position2 + loesungHalbeZellenLaenge, position + loesungHalbeZellenLaenge + 1, position2 + cellsize - solutionLineWidthHalf); }
		           }
		          
		           
	           } catch(Exception e){}
		     }
	    }
	  }
// End of paint()
  
  /**
   * setNewPaintConstants()
   *   Setzt neue Constanten fuer die Implementierung (paint)
   * @param zellenGroesse int
   * @param perlenDurchmesser int
   * @param lineWidth int
   */
  
  public void setNewPaintConstants( int zellenGroesse, int perlenDurchmesser, int lineWidth )
  {
	  // Nothing is repainted here; the new sizes show on the next paint. gridStroke stays at width
	  // 1, so only solutionStroke is rebuilt.
	  cellsize = zellenGroesse;
	  arcBreite = perlenDurchmesser;
	  arcHoehe = perlenDurchmesser;
	  solutionWidth = lineWidth;
	  solutionLineWidthHalf = solutionWidth/2;
	  solutionStroke = new BasicStroke(solutionWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL );
  }
  
}
