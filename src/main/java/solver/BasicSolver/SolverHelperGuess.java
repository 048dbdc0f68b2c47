package solver.BasicSolver;

import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SolverHelperGuess
{
	private Spielfeld spielfeld;
	private int anzahlPerlen;
	private LinkedList<Verbindung> speicher1;
	private LinkedList<Verbindung> speicher2;
	private LinkedList<Verbindung> speicher3;
	private List<Verbindung> richtung;
	
	/** 
	 * @param spielfeld
	 * @param anzahlPerlen Anzahl aller Perlen im Raetsel
	 */
	public SolverHelperGuess(Spielfeld spielfeld, int anzahlPerlen)
	{
		this.anzahlPerlen = anzahlPerlen;
		this.spielfeld = spielfeld;
		
		this.speicher1 = new LinkedList<Verbindung>();
		this.speicher2 = new LinkedList<Verbindung>();
		this.speicher3 = new LinkedList<Verbindung>();
		this.richtung = new LinkedList<Verbindung>();
	}
	
	public void setSpielfeld(Spielfeld spielfeld)
	{
		this.spielfeld = spielfeld;
	}
	
	/** 
	 * @param perlenAnzahl Anzahl aller Perlen im Raetsel
	 */
	public void setPerlenanzahl(int perlenAnzahl)
	{
		this.anzahlPerlen = perlenAnzahl;
	}
	
	/**
	 * Walks the line starting at zutesten and returns 1 when it breaks off or reaches a cell with
	 * more than one possibility, 2 when it closes on itself without holding every pearl, and 0
	 * when the closed loop holds exactly anzahlKreise pearls.
	 */
	private int testeObGeloestOderSchleife(int anzahlKreise, Zelle zutesten)
	{
		//test auf schlaufe
		Zelle aktuell = zutesten.zumNaechsten(null);
		Zelle letzte = zutesten;
		Zelle temp = null;
		
		if(aktuell == null)
		{
			//verbindung ungueltig
			return 1;
		}
		
		int kreise = 0;
		//ziel im moment gefahrener kreis
		if(!aktuell.getKreis().equals(Kreis.kein))
		{
			kreise++;
		}
		
		while(aktuell != zutesten)
		{
			temp = aktuell;
			aktuell = aktuell.zumNaechsten(letzte);
			
			if(aktuell == null)
			{
				return 1;
			}
			
			if(aktuell.getAnzahlMoeglichkeiten() > 1)
			{
				//nicht fertig, aber vermutlich gar nicht moeglich...
				return 1;
			}
			letzte = temp;
			
			if(aktuell.getKreis() != Kreis.kein)
			{
				kreise++;
			}
			
			// Stops early once the walk has counted more pearls than the puzzle holds, since it
			// then cannot close as the single valid loop.
			if(kreise > this.anzahlPerlen)
			{
				return 2;
			}
		}
		// A closed loop is only acceptable if it passes every pearl; with, say, 6 pearls in the
		// puzzle and 4 on the loop it returns 2 and the connection gets removed.
		if(anzahlKreise == kreise)
		{
			//geloest in einer schlaufe... gleich wie schlaufe
			return 0;
		}
		
		return 2;
	}
	
	/**
	 * returns Anzahl der gemachten Aenderungen
	 * 
	 * @param anzahlKreise
	 * @return Anzahl durchgefuehrter Aenderungen
	 */
	public int UeberpruefeAufSchleifen(int anzahlKreise)
	{
		// Returns how many connections were removed because trying them closed a loop that does
		// not hold all pearls.
		Zelle[][] feld = this.spielfeld.getKnoten();
		
		int changes = 0;
		
		List<Zelle> zutesten;
		List<Zelle> zutestenSchwarz = null;
		
		for(int i=0; i < feld.length; i++)
		{
			for(int j=0; j < feld[i].length; j++)
			{
				//nur alle Knoten anschauen, welche 2 postive Verbindungen hat
				if(!feld[i][j].hatKeineVerbindung() && feld[i][j].getAnzahlMoeglichkeiten() > 1)
				{
					zutesten = feld[i][j].getKnotenInRichtungVonVerbindungOhneKeineVerbindung();
					
					if(feld[i][j].getKreis() == Kreis.schwarz)
					{
						// This list is only filled for black pearls and is only read in the black
						// branch further down, which checks the same condition.
						zutestenSchwarz = feld[i][j].getNachbarKnotenInInDieVerbindungMoeglichWaehreWennSchwarzOhneKeineVerbindung();
					}
					
					Iterator<Zelle> iter = zutesten.iterator();
					while(iter.hasNext())
					{
						Zelle element = iter.next();
						
						// The possibilities of the cell, the target and the second neighbour are
						// copied before the trial narrowing so they can be put back after the
						// test.
						speicher1.clear();
						speicher1.addAll(feld[i][j].getMoeglichkeiten());
						
						speicher2.clear();
						speicher2.addAll(element.getMoeglichkeiten());
						
						//bei weissem Kreis muss die Verbindung waagrecht sein
						Zelle zweiteNachbar = null;
						speicher3.clear();
						/*
						 * Hat das Ziel einen weissen Kreis...
						 */
						if(element.getKreis() == Kreis.weiss)
						{
							/*
							 * muessen wir den alle moeglichen Verbindungen entfernen
							 * ansonsten darf der Zweitnachbar die Verbindung nur in eine gewisse Richtung
							 * haben
							 */
							if(feld[i][j].getNachbarKnotenLinks() == element)
							{
								// A white pearl forces a straight line through it, so the cell two
								// steps away in the same direction is narrowed as well.
								zweiteNachbar = feld[i][j].getNachbarKnotenLinks().getNachbarKnotenLinks();
							}
							else if(feld[i][j].getNachbarKnotenRechts() == element)
							{
								zweiteNachbar = feld[i][j].getNachbarKnotenRechts().getNachbarKnotenRechts();
							}
							else if(feld[i][j].getNachbarKnotenOben() == element)
							{
								zweiteNachbar = feld[i][j].getNachbarKnotenOben().getNachbarKnotenOben();
							}
							else
							{
								//unten
								zweiteNachbar = feld[i][j].getNachbarKnotenUnten().getNachbarKnotenUnten();
							}
							
							if(zweiteNachbar != null)
							{
								if(zweiteNachbar.getAnzahlMoeglichkeiten() > 1)
								{
									speicher3.clear();
									speicher3.addAll(zweiteNachbar.getMoeglichkeiten());
								}
								else
								{
									// A second neighbour that is already fixed is neither copied
									// nor narrowed nor restored.
									zweiteNachbar = null;
								}
							}
						}
						
						/*
						 * hier muessen wir alle Verbindungen welche nicht auf die einzige Zelle zeigen entfernen
						 * 
						 * Ist diese naemlcih das Ziel, so wissen wir sicher, dass nur eine Verbindung
						 * auf diese Zelle zeigt, alle anderen muessen weg sein...
						 */
						feld[i][j].removeAlleNichtHinzeigendenMoeglichkeiten(element);
						element.removeAlleNichtHinzeigendenMoeglichkeiten(feld[i][j]);
						if(zweiteNachbar != null)
						{
							element.removeAlleNichtHinzeigendenMoeglichkeiten(zweiteNachbar);
							zweiteNachbar.removeAlleNichtHinzeigendenMoeglichkeiten(element);					
						}
						// Case 0 has no break and falls through into case 1, so a solved loop also
						// gets its possibilities restored from the copies; only case 2 leaves a
						// lasting change.
						switch(testeObGeloestOderSchleife(anzahlKreise, feld[i][j]))
						{
							case 0:
								//geloest
								//nichts machen
							case 1:
								//nicht geloest, aber auch keine schlaufe
								feld[i][j].getMoeglichkeiten().clear();
								feld[i][j].getMoeglichkeiten().addAll(speicher1);
								
								element.getMoeglichkeiten().clear();
								element.getMoeglichkeiten().addAll(speicher2);
								
								if(zweiteNachbar != null)
								{
									zweiteNachbar.getMoeglichkeiten().clear();
									zweiteNachbar.getMoeglichkeiten().addAll(speicher3);
								}
								break;
							case 2:
								//erzeugt schlaufe
								feld[i][j].getMoeglichkeiten().clear();
								feld[i][j].getMoeglichkeiten().addAll(speicher1);
								
								element.getMoeglichkeiten().clear();
								element.getMoeglichkeiten().addAll(speicher2);
								
								if(zweiteNachbar != null)
								{
									zweiteNachbar.getMoeglichkeiten().clear();
									zweiteNachbar.getMoeglichkeiten().addAll(speicher3);
								}
								
								//nun verbindung entfernen
								feld[i][j].removeMoeglichkeiten(element);
								element.removeMoeglichkeiten(feld[i][j]);
								changes++;
								break;
						}
					}
					
					/*
					 * Bei schwarzem Kreis muss jede Variante pro Verbindung durchgespielt werden
					 */
					if(feld[i][j].getKreis() == Kreis.schwarz)
					{
						Iterator<Zelle> iter1 = zutestenSchwarz.iterator();
						while(iter1.hasNext())
						{
							Zelle element = iter1.next();
							
							speicher1.clear();
							speicher1.addAll(feld[i][j].getMoeglichkeiten());
							
							speicher2.clear();
							speicher2.addAll(element.getMoeglichkeiten());
							
							//suche senkrechte
							Zelle zweiteNachbar = null;
							if(feld[i][j].getNachbarKnotenLinks() == element)
							{
								zweiteNachbar = feld[i][j].getNachbarKnotenLinks().getNachbarKnotenLinks();
							}
							else if(feld[i][j].getNachbarKnotenRechts() == element)
							{
								zweiteNachbar = feld[i][j].getNachbarKnotenRechts().getNachbarKnotenRechts();
							}
							else if(feld[i][j].getNachbarKnotenOben() == element)
							{
								zweiteNachbar = feld[i][j].getNachbarKnotenOben().getNachbarKnotenOben();
							}
							else
							{
								//unten
								zweiteNachbar = feld[i][j].getNachbarKnotenUnten().getNachbarKnotenUnten();
							}
							
							speicher3.clear();
							// Unlike the white branch, this has no null check: a black pearl must
							// continue straight for two cells, so the second neighbour is expected
							// to exist here.
							speicher3.addAll(zweiteNachbar.getMoeglichkeiten());
							
							//entferne alle nicht hinzeigenden Verbindungen
							feld[i][j].removeAlleNichtHinzeigendenMoeglichkeiten(element);
							element.removeAlleNichtHinzeigendenMoeglichkeiten(feld[i][j]);
							zweiteNachbar.removeAlleNichtHinzeigendenMoeglichkeiten(element);
							element.removeAlleNichtHinzeigendenMoeglichkeiten(zweiteNachbar);
							
							// Same fall-through as in the white branch: result 0 restores all
							// three cells exactly like result 1, and only a loop (2) removes the
							// tested connection.
							switch(testeObGeloestOderSchleife(anzahlKreise, feld[i][j]))
							{
								case 0:
									//geloest
									//nichts komisches machen
								case 1:
									//nicht geloest, aber auch keine schlaufe
									feld[i][j].getMoeglichkeiten().clear();
									feld[i][j].getMoeglichkeiten().addAll(speicher1);
									
									element.getMoeglichkeiten().clear();
									element.getMoeglichkeiten().addAll(speicher2);
									
									zweiteNachbar.getMoeglichkeiten().clear();
									zweiteNachbar.getMoeglichkeiten().addAll(speicher3);
									break;
								case 2:
									//erzeugt schlaufe
									feld[i][j].getMoeglichkeiten().clear();
									feld[i][j].getMoeglichkeiten().addAll(speicher1);
									
									element.getMoeglichkeiten().clear();
									element.getMoeglichkeiten().addAll(speicher2);
									
									zweiteNachbar.getMoeglichkeiten().clear();
									zweiteNachbar.getMoeglichkeiten().addAll(speicher3);
									
									//nun verbindung entfernen
									feld[i][j].removeMoeglichkeiten(element);
									element.removeMoeglichkeiten(feld[i][j]);
									changes++;									
									break;
							}
						}
					}
					
				}
			}
		}
		return changes;
	}

	/**
	 * todeEndenFinder
	 * returns: 0:	keine Aenderung
	 * 			1:	eine mögliche Verbindung, welch zum Ziel führen müsste, wurde entfernt
	 * 			2:	eine mögliche Verbindung, welche die Anzahl Perlen nichtstimmt, wurde entfernt
	 * 
	 * @param gesamtAnzahlPerlenInRaetsel
	 * @return Ergebniscode wie oben beschrieben
	 */
	public int todeEndenFinder(int gesamtAnzahlPerlenInRaetsel)
	{
		int changes = 0;
		
		List<Zelle> zuTesten = new LinkedList<Zelle>();
		List<Zelle> schonBesucht = new LinkedList<Zelle>();
		
		Zelle gefunden = null;
		boolean end = false;
		boolean zweiteGefunden = false;
		boolean verbindungGefunden = false;
		
		/*
		 * Suche alle noch nicht fixen Linien des Spielfeldes 
		 */
		Zelle normal;
		Iterator<Zelle> iter = spielfeld.getFeld().iterator();
		while(iter.hasNext())
		{
			Zelle element = iter.next();
			
			//nicht fixe Zelle mit Verbindung
			if(element.getAnzahlMoeglichkeiten() > 1 && !element.hatKeineVerbindung())
			{
				normal = element.getKnotenZuDemAlleVerbindungenZeigen();
				if(normal != null)
				{
					richtung.clear();
					richtung.addAll(element.getMoeglichkeiten());
					
					/*
					 * Behandle alle noch offenen Verbindungen
					 * von dir aus
					 */
					while(richtung.size() > 0)
					{
						Verbindung linie = richtung.remove(0);
						Zelle test1;
						Zelle test2;
						
						test1 = element.getAnderenNachbarKnotendieserVerbindung(linie, null);
						test2 = element.getAnderenNachbarKnotendieserVerbindung(linie, test1);
						
						Zelle start;
						// Of the two cells on this connection, the search starts from the one that
						// is not yet fixed.
						if(test1.getAnzahlMoeglichkeiten() == 1)
						{
							start = test2;
						}
						else
						{
							start = test1;
						}
						
						//hat nun verbindungen
						if(start.hatKeineVerbindung())
						{
							end = false;
							
							verbindungGefunden = false;
							zweiteGefunden = false;
							
							List<Zelle> zuHinzufuegen = start.getKnotenVonVerbindungen();
							schonBesucht.clear();
							zuTesten.clear();
							gefunden = null;
							while(end == false)
							{
								//verbindungsmuster zu schwarzen Zellen
								Iterator<Zelle> iterator = zuHinzufuegen.iterator();
								while(iterator.hasNext())
								{
									Zelle temp = iterator.next();
									
									// Breadth-first search over undecided cells that skips the
									// starting cell and any cell already queued or visited, so it
									// ends on cyclic boards.
									if(temp.getAnzahlMoeglichkeiten() > 1 && !zuTesten.contains(temp) && element != temp && !schonBesucht.contains(temp))
									{
										zuTesten.add(temp);
									}
								}
								
								if(zuTesten.size() > 0)
								{
									Zelle test = zuTesten.remove(0);
									schonBesucht.add(test);
									
									if(!test.hatKeineVerbindung())
									{
										// The search stops at the second cell it reaches that
										// already has a connection; finding none means this
										// connection leads nowhere.
										if(gefunden == null)
										{
											gefunden = test;
										}
										else
										{
											//jetzt gibt es also eine Verbindung mit 2 schwarzen Feldern
											end = true;
											zweiteGefunden = true;
										}
										verbindungGefunden = true;
									}
									else
									{
										zuHinzufuegen = test.getKnotenVonVerbindungen();
									}
								}
								else
								{
									//end - keines gefunden
									end = true;
								}
							}
							
							Zelle[] enden;
							Zelle erstesEnde;
							Zelle zweitesEnde;
							// No line end can be reached through this connection, so it is a dead
							// end and gets removed.
							if(verbindungGefunden == false)
							{
								//nicht moeglich => entferne Verbindung
								element.removeMoeglichkeit(linie);
								return 1;
							}
							else if(verbindungGefunden == true && zweiteGefunden == false)
							{
								/*
								 * Ziel(gefunden) wurde gefunden, wir wollen wissen ob dieses II-Ende ist
								 * oder nicht
								 */
								
								// Bestimme Linienenden
								enden = spielfeld.getEndKnotenDieserLinie(normal);
								
								if(enden != null)
								{
									erstesEnde = null;
									zweitesEnde = null;
									
									/*
									 * hole II-Nachbarn, einer davon sollte II sein, der andere / sonst ist etwas faul
									 */
									List<Zelle> ende1 = enden[0].getKnotenVonVerbindungen();
									List<Zelle> ende2 = enden[1].getKnotenVonVerbindungen();
									
									/*
									 * immer einzigster II Nachbar _oder_ das II ende selbst
									 */
									if(ende1.get(0).getAnzahlMoeglichkeiten() > 1)
									{
										//Nachbar ist II
										erstesEnde = ende1.get(0);
									}
									else
									{
										//selbst II
										erstesEnde = ende1.get(1);
									}
									
									if(ende2.get(0).getAnzahlMoeglichkeiten() > 1)
									{
										//Nachbar ist II
										zweitesEnde = ende2.get(0);
									}
									else
									{
										zweitesEnde = ende2.get(1);
									}
									
									/*
									 * hat gefunden 1. oder 2. Ende?
									 */
									if(gefunden == erstesEnde || gefunden == zweitesEnde)
									{
										int perlen;
										perlen = spielfeld.getPerlenAnzahlInLinie(normal);
										
										if(!erstesEnde.getKreis().equals(Kreis.kein))
										{
											perlen++;
										}
										// When both ends are the same cell, its pearl is counted
										// only once.
										if(!zweitesEnde.getKreis().equals(Kreis.kein) && !zweitesEnde.equals(erstesEnde))
										{
											perlen++;
										}
										
										// If joining this line end would give a pearl count that
										// is neither zero nor the full puzzle total, the
										// connection is removed. Example: with 5 pearls in total
										// and 3 on the line, the connection is dropped.
										if(perlen != gesamtAnzahlPerlenInRaetsel && perlen != 0)
										{
											//nicht moeglich => entferne Verbindung
											element.removeMoeglichkeit(linie);
											return 2;
										}
									}
								}
								else
								{
									//keine Linienenden gefunden
									return 0;
								}
							}
						}
					}
				}
			}
		}
		
		// changes is never increased, so reaching this point always means 0.
		return changes;
	}
}
