package gui;

import core.Masyu;
import core.types.Kreis;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Translates mouse input on the board into edits: placing pearls in edit mode, or drawing
 * connections by dragging in manual solve mode.
 */
public class SpielfeldJPanelMouseListener implements MouseListener, MouseMotionListener {

	/* Optionen die per GUI Veraendert werden */
	private static boolean manualSolveMode = true;
	
	private boolean removePerle = false;
	private boolean placePerleSchwarz = false;
	private boolean placePerleWeiss = false;
	
	/*
	 * Der EditMode (generieren eines Raetsels) hebt den normalen Modus auf
	 * Der Spieler kann dann beim klick die Perlen anlegen
	 */
	private boolean editMode = false;
	
	/* Bestimmt die Groesse der Zellen in diesem Panel */
	private int zellenGroesse = 0;
	
	/* Funktionen */
	private int editZelleX = 0;
	private int editZelleY = 0;
	/**
	 * Last cell visited while pressing or dragging; -1 means no cell has been visited yet.
	 */
	private int indexX = -1;
	private int indexY = -1;
	
  public SpielfeldJPanelMouseListener( int zellenGroesse, MainJPanel content ) {
	  this.zellenGroesse = zellenGroesse;
  }


////////////////////////////////////
///////// Mouselistener ////////////
  
  public void mouseClicked(MouseEvent e) {
  	if( !editMode )
  	{
  		if(manualSolveMode)
  		{
  		  if(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1){
  			  // Clicking with the left button resets the clicked cell with null; only the area of
  			  // that cell is repainted.
  			  Masyu.initialisiereKnotenNeu(e.getY() / zellenGroesse, e.getX() / zellenGroesse, null);
  			  updateSpielfeld(e, ((e.getX() / zellenGroesse) * zellenGroesse), ((e.getY() / zellenGroesse) * zellenGroesse), zellenGroesse, zellenGroesse);
  		  }
  		  /* MouseEvent.BUTTON3 (rechte Maustaste) */
  		  if(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
  			  // The right button prints the possibilities of the cell to the console and changes
  			  // nothing.
  			  System.out.println(Masyu.getSpielFeldKnoten(e.getY() / zellenGroesse, e.getX() / zellenGroesse).getMoeglichkeiten().toString());
  		  }
  		}
  	}
  }

  
  public void mouseEntered(MouseEvent e) {
  }

  
  public void mouseExited(MouseEvent e) {
  }

  
  public void mousePressed(MouseEvent e) {
	  if(!editMode) 
	  {
		  if(manualSolveMode)
		  {
			  // Pressing outside the board leaves the previous start cell unchanged.
			  if((e.getX() / zellenGroesse) < Masyu.getSpielFeldBreite() && (e.getX() / zellenGroesse) >= 0 && (e.getY() / zellenGroesse) < Masyu.getSpielFeldHoehe() && (e.getY() / zellenGroesse) >= 0) {
				  if( (e.getX() / zellenGroesse) != indexX || indexY != (e.getY() / zellenGroesse)) {  
					  indexX = e.getX() / zellenGroesse;
					  indexY = e.getY() / zellenGroesse;
				  }
			  }
		  }
	  }
  }


  public void mouseReleased(MouseEvent e) {
	  if( editMode ) 
	  {
		  editZelleX = e.getX() / zellenGroesse;
		  editZelleY = e.getY() / zellenGroesse;
		  
		  /* 0-Offset: -1 */
		  if( Masyu.getSpielFeldBreite() - 1 < editZelleX || Masyu.getSpielFeldHoehe() - 1 < editZelleY ) 
			  return;

		  /* Laufzeitfehler abfangen */
		  if( editZelleX < 0 || editZelleY < 0 )
			  return;
		  
		  /*
		   * Einige Optionen fuer Perlen, Weiss oder Schwarz
		   */
		  if( removePerle )	  
			  Masyu.setKnotenPerlentyp( editZelleY, editZelleX, Kreis.kein );
		  // Several place options can be set at once; they are applied in this order, so with all
		  // three set the cell ends up white.
		  if( placePerleSchwarz )
			  Masyu.setKnotenPerlentyp( editZelleY, editZelleX, Kreis.schwarz );
		  if( placePerleWeiss )
			  Masyu.setKnotenPerlentyp( editZelleY, editZelleX, Kreis.weiss );

		  
		  updateSpielfeld(e, editZelleX * zellenGroesse, editZelleY * zellenGroesse, zellenGroesse, zellenGroesse);
	  }
  }

  
  public void mouseDragged(MouseEvent e) {
	  if(!editMode)
	  {
		  if(manualSolveMode)
		  {
			  /* Wenn e ausserhalb des Feldes ist, soll gleich abgebrochen werden */
			  if( (e.getX() / zellenGroesse >= Masyu.getSpielFeldBreite()) || (e.getX() / zellenGroesse < 0) || (e.getY() / zellenGroesse >= Masyu.getSpielFeldHoehe()) || (e.getY() / zellenGroesse) < 0 ) 
				  return;

			  /* XOR mit verschiedenen bedingungen: Es kann immer erst ein x bzw. ein y geandert werden
			   * Evtl. kommt es bei einem zu "heftigen" Bewegen der Maus zu Problemen, falls Faelle uebersprungen werden!
			   */
			  if((  ((e.getX() / zellenGroesse != indexX) && (indexY == (e.getY() / zellenGroesse))) ||
					((e.getX() / zellenGroesse == indexX) && (indexY != (e.getY() / zellenGroesse))) ))
			  {
				  // Needs a start cell from mousePressed; while indexX and indexY are still -1,
				  // this asks for cell (-1, -1).
				  Masyu.verbindeKnoten( Masyu.getSpielFeldKnoten(indexY, indexX), Masyu.getSpielFeldKnoten( e.getY() / zellenGroesse, e.getX() / zellenGroesse ) );
				  indexX = ( e.getX() / zellenGroesse);
				  indexY = ( e.getY() / zellenGroesse);
				  // Repaints the 3x3 cell block around the new cell so both half segments of the
				  // connection are refreshed; at the edge the rectangle starts at -1 cells and the
				  // full component is repainted.
				  updateSpielfeld(e, (indexX - 1)*zellenGroesse, (indexY - 1)*zellenGroesse, zellenGroesse  * 3, zellenGroesse * 3);
			  }
		  }
	  }
  }

  
  public void mouseMoved(MouseEvent e) {
  }

  
  public void setPlacePerleSchwarz( boolean placePerleSchwarz ) {
	  this.placePerleSchwarz = placePerleSchwarz;
  }
  
  
  public void setPlacePerleWeiss(boolean placePerleWeiss) {
	  this.placePerleWeiss = placePerleWeiss;
  }
  
  public void setRemovePerle( boolean removePerle ) {
	  this.removePerle = removePerle;
  }
  
  public void setEditMode( boolean option ) {
	  this.editMode = option;
  }
  
  
  /**
   * Validiert die Komponente und zeichnet den angegebenen Bereich neu (bei x < 0 die ganze Komponente)
   * @param e MouseEvent
   */
  private void updateSpielfeld( MouseEvent e, int x, int y, int width, int height )
  {
	  e.getComponent().validate();
	  // A negative x means "repaint everything", so a block that starts left of the board repaints
	  // the whole panel.
	  if( x >= 0) 
		  e.getComponent().repaint( x, y, width, height);
	  else
		  e.getComponent().repaint();
  }
  
  
	/**
	   * setNewPaintConstants()
	   *   Setzt neue Constanten fuer die Implementierung (paint)
	   * @param zellenGroesse int
	   * @param perlenDurchmesser int
	 */
	  
	  public void setNewPaintConstants( int zellenGroesse, int perlenDurchmesser ){
		  this.zellenGroesse = zellenGroesse;
	  }
	  
	  public static void setManualSolveMode( boolean b ){
		  manualSolveMode = b;
	  }
}
