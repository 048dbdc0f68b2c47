/*
 * Brute-force search with a lookahead: every few runs it tests candidate Verbindungen on a cloned
 * Spielfeld by letting a BasicSolver deduce from that choice. It skips any choice after which the
 * clone has a cell with no options or _AStesteObSubKreisEntstandenIst holds.
 */
package solver.bruteForce;

import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import java.util.LinkedList;

import solver.BasicSolver.BasicSolver;

public class BruteForceWithBasicChecks extends BruteForceSolver {
	
	private BasicSolver sh;
	private Spielfeld spielfeldClone;
	private int tempi;
	private int anzahlSchnellerSchritte;
	public BruteForceWithBasicChecks(Spielfeld spielFeld, boolean shuffleVerbindungen) {
		super(spielFeld,shuffleVerbindungen);
		// The lookahead interval is half the smaller board side, at least 1; a 7 by 10 board gives
		// 7 / 2 = 3.
		if (spielfeld.getBreite() <= spielfeld.getHoehe())
			anzahlSchnellerSchritte = spielfeld.getBreite();
		else
			anzahlSchnellerSchritte = spielfeld.getHoehe();
		anzahlSchnellerSchritte /= 2;
		if (anzahlSchnellerSchritte<=0)
			anzahlSchnellerSchritte =1;
	}

	@Override
	protected Verbindung selectVerbindung(LinkedList<Verbindung> list) {
		Verbindung v = list.get(0);		
		
		if (runs % anzahlSchnellerSchritte==0){
			boolean test = true;
			
			while (test){
				try {
					test = false;
					list = zuAendernderKnoten._ASgetRegelKonformeVerbindungList(temp);
					v = list.get(0);
					// The clone first receives the live board's options, then the candidate cell
					// is narrowed to v alone before BasicSolver runs.
					copyMoeglichkeitenNachClone(spielfeld,spielfeldClone);
					spielfeldClone.getKnoten()[zuAendernderKnoten.getIndexhoehe()][zuAendernderKnoten.getIndexbreite()].getMoeglichkeiten().clear();
					spielfeldClone.getKnoten()[zuAendernderKnoten.getIndexhoehe()][zuAendernderKnoten.getIndexbreite()].getMoeglichkeiten().add(v);
					sh.startSolvingOhneEinmalZuEntferneneMoeglichkeiten(spielfeldClone,perlenAnzahl);
					tempi=0;
					while (spielfeldClone.hasEinFeldNullMoeglichkeiten() || spielfeldClone._AStesteObSubKreisEntstandenIst()){
						if (list.size()!= 0 && tempi<list.size()){
							v = list.get(tempi++);
							copyMoeglichkeitenNachClone(spielfeld,spielfeldClone);	
							
							spielfeldClone.getKnoten()[zuAendernderKnoten.getIndexhoehe()][zuAendernderKnoten.getIndexbreite()].getMoeglichkeiten().clear();
							spielfeldClone.getKnoten()[zuAendernderKnoten.getIndexhoehe()][zuAendernderKnoten.getIndexbreite()].getMoeglichkeiten().add(v);
							sh.startSolvingOhneEinmalZuEntferneneMoeglichkeiten(spielfeldClone,perlenAnzahl);
						} else {
							// When every option fails, v is applied and rolled back so the search
							// backtracks, and the lookahead reruns at the restored cell.
							zuAendernderKnoten._ASsetMoeglichkeit(v, temp);
							addKnotenZuGeaenderten(zuAendernderKnoten);
							addKnotenZuVorgaengerKnoten(temp);
							rollBackAenderungen();
							test = true;
							break;
						}
					}
				} catch (NullPointerException e) {
				} catch (IndexOutOfBoundsException e) {
				}
			}			
		}
		return v;
	}

	/**
	 * Copies each cell's Verbindung references row by row, taking the row length from row 0 for
	 * every row.
	 */
	private void copyMoeglichkeitenNachClone(Spielfeld spVon, Spielfeld spNach) {
		
		Zelle[][] vonKnoten = spVon.getKnoten();
		Zelle[][] nachKnoten = spNach.getKnoten();
		for (int i=0;i<vonKnoten.length;i++ ){
			for (int j=0; j<vonKnoten[0].length;j++){
				nachKnoten[i][j].getMoeglichkeiten().clear();
				nachKnoten[i][j].getMoeglichkeiten().addAll(vonKnoten[i][j].getMoeglichkeiten());	
			}
		}
	}

	@Override
	public void initSolver() {
		try {
			// The clone is taken before super.initSolver applies the first choice, and the
			// BasicSolver stays bound to it for every lookahead.
			spielfeldClone = spielfeld.clone();
		} catch (CloneNotSupportedException e) {
		}
		sh = new BasicSolver(spielfeldClone);
		sh.initSolver();
		sh.initSpielfeld();
		super.initSolver();
	}

}
