/*
 * Builds one closed line through a Spielfeld grid by random depth-first extension with
 * backtracking, then checks whether a solver can finish the puzzle made from it. generiere runs
 * attempts until one succeeds or is cancelled: initializeGenerating seeds the line on a border
 * cell, and startSolving extends it one cell per run. It backs up through rollBackAenderungen when
 * stuck or when open regions are cut off, and reshapes finished stretches with findBadTurns and
 * findGeraden. The line is recorded in order in three stacks (geaenderteKnoten, vorgaengerKnoten,
 * anzahlBiegungenStack), which are pushed, popped and spliced together. setSpielfeld must run
 * before generiere, because it creates the working clone and the size-derived limits.
 */
package generator;

import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.VerbindungsHelper;
import core.types.Zelle;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import solver.BasicSolver.BasicSolver;
import solver.tryAndError.TryAndErrorSolver;
import solver.tryAndError.TryAndErrorSolverMultithreaded;
import solver.tryAndError.TryAndErrorSolverStandard;

/**
 * All search state lives in fields and is cleared by initializeGenerating at the start of each
 * attempt, so one instance runs one generation at a time.
 */
public class GeneriereLinieBruteForce {
	
	private Spielfeld spielfeld;
	/**
	 * Cells whose connection the search has fixed, in line order: index 0 is the seeded cell and
	 * the top is the newest head. findBadTurns and findGeraden read and splice this stack by
	 * index, not only through push and pop.
	 */
	private Stack<Zelle> geaenderteKnoten;
	/**
	 * For each fixed cell after the seed, the cell it was entered from. initializeGenerating
	 * pushes zero, one or two forced partners against one seed entry, so this stack can be one
	 * shorter than, as long as, or one longer than geaenderteKnoten; stackUnterschied compensates
	 * when splicing.
	 */
	private Stack<Zelle> vorgaengerKnoten;
	/**
	 * Number of isAbzweigung() steps in a row up to each cell, reset to 0 by an isGerade() step.
	 * Its top is the count in effect at temp, and rollBackAenderungen restores that after backing
	 * up.
	 */
	private Stack<Integer> anzahlBiegungenStack;
	
	/**
	 * Cell the next connection is chosen for: the neighbor of temp that is not yet on the line.
	 * startSolving and rollBackAenderungen both move it.
	 */
	private Zelle zuAendernderKnoten;
	/**
	 * Current head of the line, the cell fixed most recently; the cell after it becomes
	 * zuAendernderKnoten.
	 */
	private Zelle temp;
	private MainPuzzleGenerator mainPuzzleGenerator;
	/**
	 * Cell the line has to come back to. The closing test, the reachability checks and the
	 * reshaping code all exclude or compare against it.
	 */
	private Zelle start;
	/**
	 * Candidate connections for zuAendernderKnoten coming from temp. selectVerbindung removes
	 * rejected entries from it in place.
	 */
	private LinkedList<Verbindung> list;
	/**
	 * BasicSolver that runs once per attempt on spielfeld itself, before the start cell is picked.
	 */
	private BasicSolver shBasic;
	/**
	 * Visited list and work queue for _GEtesteAuferreichbarkeit. findeFreieStellenNichtErreicht
	 * reuses zuTesten for border cells, so neither list keeps any meaning between calls.
	 */
	private List<Zelle> schonBesucht;
	private List<Zelle> zuTesten;
	/**
	 * Holds the result of _GEgetFreieNachbarknoten during the reachability search.
	 * findeFreieStellenNichtErreicht clears it and reuses it as the member list of the region it
	 * is filling, so it must already have been assigned by an earlier _GEtesteAuferreichbarkeit
	 * call.
	 */
	private List<Zelle> zuHinzufuegen;
	/**
	 * Open cells of all enclosed regions of two or more cells found by the last
	 * findeFreieStellenNichtErreicht scan.
	 */
	private List<Zelle> freieAbgeschlosseneZellen;
	/**
	 * Fixed cells marked as bordering problem areas; rollBackAenderungen counts how many of them
	 * it pops. The field is reassigned to listOfPlaces and to zuTesten, so at times it names the
	 * same list object as one of those.
	 */
	private List<Zelle> linienNachbarnFreierZellen;
	private List<Zelle> tempuraereListe;
	/**
	 * Open cells already placed in a region during the current scan, so each region is filled only
	 * once.
	 */
	private List<Zelle> besucht;
	
	/**
	 * Turn count at the current head. selectVerbindung refuses a further isAbzweigung() pick once
	 * this value reaches 2.
	 */
	private int anzahlBiegungen;
	/**
	 * Step budget for one attempt, set in setSpielfeld. When startSolving uses it up, it returns 2
	 * and generiere starts over.
	 */
	private int maxRunns;
	
	/**
	 * Enclosed regions of exactly one open cell, kept apart from larger regions because they only
	 * matter when added to them in the final area limit.
	 */
	private List<Zelle> einzelneAbgeschlosseneZellen;
	/**
	 * Share of all cells the closed line must cover before a pearl test is made (0.8); 1 minus it
	 * is also the limit for enclosed open area.
	 */
	private double minFuellRate;
	private List<Zelle> einzelneAbgeschlosseneZellenNachbaren;
	/**
	 * Copy of spielfeld that PlatzierePerlen and the solvers work on, so the search state in
	 * spielfeld is left alone. copyNachClone refreshes it before every test.
	 */
	private Spielfeld spielfeldClone;
	/**
	 * BasicSolver used for the test when schwierig is false. It is recreated in each
	 * initializeGenerating and pointed at spielfeldClone only when a test runs.
	 */
	private BasicSolver sh;
	private PlatzierePerlen pP;
	private boolean progressBar = true;
	private boolean mischeVerbindungen = false;
	private int spielfeldSize;
	/**
	 * Solver used instead of sh when schwierig is set. It is built once per generiere call as the
	 * multithreaded or the standard variant, chosen by useTAEStandard.
	 */
	private TryAndErrorSolver tAES;
	private boolean schwierig;
	/**
	 * Largest enclosed open region, in cells, that findeFreieStellenNichtErreicht tolerates before
	 * it reports at once.
	 */
	private int maxLochGroesse;
	private int anzahlZellen;
	private boolean useTAEStandard;
	/**
	 * Integer length of the grid diagonal, despite the name: 14 on a 10x10 field. Its periodic
	 * pass in startSolving passes it to findBadTurns as the count of newest entries to leave
	 * alone.
	 */
	private int hoeheBreiteHalbe;
	private LinkedList<Double> fuellGradstack;
	private int aktuellerIndexFuellgrad;
	private double prozentFuellgradhalbeLogger;
	/**
	 * Bar position, moving between 0 and 99 together with the direction flag up; it shows
	 * activity, not progress toward a result.
	 */
	private int balken;
	private boolean up;
	
	/**
	 * Creates the empty work lists and sets minFuellRate to 0.8. spielfeld stays null until
	 * setSpielfeld is called, so generiere cannot run before that.
	 */
	public GeneriereLinieBruteForce(MainPuzzleGenerator mPG) {
		mainPuzzleGenerator = mPG;
		geaenderteKnoten = new Stack<Zelle>();
		vorgaengerKnoten = new Stack<Zelle>();
		schonBesucht = new LinkedList<Zelle>();
		zuTesten = new LinkedList<Zelle>();
		anzahlBiegungen = 0;
		anzahlBiegungenStack = new Stack<>();
		freieAbgeschlosseneZellen = new LinkedList<Zelle>();
		linienNachbarnFreierZellen = new LinkedList<Zelle>();
		tempuraereListe = new LinkedList<Zelle>();
		einzelneAbgeschlosseneZellen = new LinkedList<Zelle>();
		einzelneAbgeschlosseneZellenNachbaren = new LinkedList<Zelle>();
		minFuellRate = 0.8;
		besucht = new LinkedList<Zelle>();
		pP = new PlatzierePerlen();
		hoeheBreiteHalbe = 0;
		fuellGradstack = new LinkedList<>();
		aktuellerIndexFuellgrad = -1;
	}
	
	/**
	 * Every value that depends on field size is derived here, and spielfeldClone is only created
	 * here, so this must be called again whenever a different field is used.
	 */
	public void setSpielfeld(Spielfeld spielfeld){
		this.spielfeld = spielfeld;
		
		spielfeldSize = spielfeld.getBreite()*spielfeld.getHoehe();
		
		// Integer division: 10x10 gives 100/200 = 0, so the limit is 2; 30x30 gives 900/200 = 4,
		// so the limit is 6.
		maxLochGroesse = spielfeldSize/200 + 2;
		
		// The budget grows tenfold for every 250 cells: 10x10 gives 10^(3.5+0.4) = 10^3.9,
		// truncated to 7943 runs; 20x20 gives 10^5.1, about 125892 runs.
		maxRunns = (int) Math.pow(10, 3.5+spielfeld.getBreite()*spielfeld.getHoehe()/250.0);
		// If clone throws, the stack trace is printed and spielfeldClone keeps its earlier value,
		// which is null on first use.
		try {
			spielfeldClone = spielfeld.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
	
	public void setProgressBar(boolean progressBar){
		this.progressBar = progressBar;
	}
	
	public void setMischeVerbindungen(boolean mischeVerbindungen){
		this.mischeVerbindungen = mischeVerbindungen;
	}
	
	/**
	 * true makes startSolving test with the try-and-error solver; false makes it test with the
	 * BasicSolver sh.
	 */
	public void setSchwierigkeit(boolean schwierig){
		this.schwierig = schwierig;
	}
	
	/**
	 * Only read when schwierig is set: true picks TryAndErrorSolverStandard, false picks
	 * TryAndErrorSolverMultithreaded.
	 */
	public void seTAE(boolean useTAEStandard){
		this.useTAEStandard = useTAEStandard;
	}
	
	
	/**
	 * Runs attempts until startSolving returns something other than 2. Return 0 means the solver
	 * finished the puzzle on spielfeldClone; return 1 means the run was cancelled.
	 */
	public void generiere(){
		int ret = 2;
		up = true;
		balken = 0;

		
		// The try-and-error solver is built and initialized once here and reused by every attempt;
		// startSolving only re-points it at the clone and re-initializes it before each test.
		if(schwierig){
			if(!useTAEStandard){
				TryAndErrorSolverMultithreaded tAESm = new TryAndErrorSolverMultithreaded(spielfeldClone, false);
				tAESm.setNurPerlen(true);
				tAES = tAESm;
			}
			else{
				TryAndErrorSolverStandard tAESs = new TryAndErrorSolverStandard(spielfeldClone, false);
				tAESs.setNurPerlen(true);
				tAES = tAESs;
			}
			tAES.initSolver();
			tAES.initSpielfeld();
		}

		
		// ret starts at 2, so at least one attempt runs; each attempt rebuilds the field from
		// scratch in initializeGenerating.
		while(ret == 2){
			initializeGenerating();
			ret = startSolving();
		}
	}
	
	/**
	 * Clears all shared state and seeds a new line. A random border cell gets one random
	 * connection, and each of the two cells it links is restricted to point back. A partner left
	 * with a single option counts as already on the line: it is pushed as a predecessor and
	 * becomes start.
	 */
	private void initializeGenerating(){

		geaenderteKnoten.clear();
		vorgaengerKnoten.clear();
		schonBesucht.clear();
		zuTesten.clear();
		anzahlBiegungen = 0;
		anzahlBiegungenStack.clear();
		freieAbgeschlosseneZellen.clear();
		linienNachbarnFreierZellen.clear();
		tempuraereListe.clear();
		einzelneAbgeschlosseneZellen.clear();
		einzelneAbgeschlosseneZellenNachbaren.clear();
		
		// The field is rebuilt and its connection lists shuffled so later random picks differ
		// between attempts, and then a BasicSolver pass runs on spielfeld before any choice is
		// made.
		spielfeld.erzeugeSpielfeld();
		spielfeld.clearLoesung();

		spielfeld.shuffleVerbindungsListen();
		shBasic = new BasicSolver(spielfeld);
		shBasic.initSolver();
		shBasic.nurEinmalZuEntfernendeMoeglichkeitenEntfernenBasic(spielfeld);
		spielfeld.getAnzahlPerlenImSpielfeld();
		spielfeld.cleanBruteForceRessources();
		temp = waehleStartPunkt();
		// The start cell must carry the line, so the option for no connection is removed before
		// one connection is drawn.
		temp.removeMoeglichkeit(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerKeineVerbindung()));

		// Uniform draw: with 3 options, Math.random()*3 truncates to index 0, 1 or 2.
		Verbindung v = temp.getMoeglichkeiten()
				.get((int) ((Math.random() * temp.getAnzahlMoeglichkeiten())));

		// The seed is entry 0 of geaenderteKnoten. Its options are cut down to v alone, so from
		// here on it has one option, as every fixed line cell does.
		geaenderteKnoten.push(temp);
		temp._GEsetMoeglichkeit(v, null);
		temp.getMoeglichkeiten().clear();
		temp.addMoeglichkeit(v);

		start = temp;
		// The seed count is 1 for an isAbzweigung() connection and 0 otherwise, the same rule
		// selectVerbindung applies later.
		if (v.isAbzweigung()) {
			anzahlBiegungenStack.push(1);
			anzahlBiegungen = 1;
		}
		else{
			anzahlBiegungenStack.push(0);
			anzahlBiegungen = 0;
		}
		
		// Both entries of test are read by index, so v must link exactly two cells.
		List<Zelle> test = temp.getKnotenVonVerbindungen();
		test.get(0).removeAlleNichtHinzeigendenMoeglichkeiten(temp);
		test.get(1).removeAlleNichtHinzeigendenMoeglichkeiten(temp);
		// A partner with one option left is forced. Its far neighbor eck is restricted toward it,
		// the partner is recorded as a predecessor, and it becomes start, so the line grows from
		// the seed while start sits at the forced end.
		if (test.get(0).getAnzahlMoeglichkeiten() == 1) {
			
			Zelle eck = test.get(0).getAnderenNachbarKnotendieserVerbindung(test.get(0).getMoeglichkeiten().get(0),
					temp);
			eck.removeAlleNichtHinzeigendenMoeglichkeiten(test.get(0));
			vorgaengerKnoten.push(test.get(0));
			start = test.get(0);
			if((test.get(0).getMoeglichkeiten().get(0)).isAbzweigung()){
				// firstElement is the bottom of the stack, the count pushed for the seed. With a
				// seed turn (1) and a partner turn, the pushed value is 2.
				anzahlBiegungenStack.push(anzahlBiegungenStack.firstElement()+1);
				anzahlBiegungen++;
			}
		}
		// If both partners are forced, this one overwrites start. vorgaengerKnoten then holds two
		// entries against the single seed in geaenderteKnoten.
		if (test.get(1).getAnzahlMoeglichkeiten() == 1) {
			Zelle eck = test.get(1).getAnderenNachbarKnotendieserVerbindung(test.get(1).getMoeglichkeiten().get(0),
					temp);
			eck.removeAlleNichtHinzeigendenMoeglichkeiten(test.get(1));
			vorgaengerKnoten.push(test.get(1));
			start = test.get(1);
			if((test.get(1).getMoeglichkeiten().get(0)).isAbzweigung()){
				anzahlBiegungenStack.push(anzahlBiegungenStack.firstElement()+1);
				anzahlBiegungen++;
			}
		}
		spielfeld.initBruteForceResources();
		// A fresh BasicSolver for each attempt; it only gets spielfeldClone when a pearl test
		// runs.
		sh = new BasicSolver(spielfeld);
		anzahlZellen = spielfeld.getBreite()*spielfeld.getHoehe();
		// (int) sqrt(B*B + H*H) computed in doubles: 10x10 gives sqrt(200) = 14.14, stored as 14.
		hoeheBreiteHalbe = (int) Math.sqrt((double)spielfeld.getBreite()*spielfeld.getBreite()+(double)spielfeld.getHoehe()*spielfeld.getHoehe());
		fuellGradstack.clear();
		aktuellerIndexFuellgrad = -1;
		prozentFuellgradhalbeLogger = (hoeheBreiteHalbe/2*100.0)/anzahlZellen/200;
	}
	
	/**
	 * Extends the line one cell per run. It returns 0 once the loop closes with enough coverage
	 * and the solver finishes the puzzle, and 1 on cancellation. It returns 2 to restart when the
	 * budget is spent, backtracking reaches the seed, the head's only option leads straight to
	 * start, or a RuntimeException escapes.
	 */
	private int startSolving(){

		int runs = maxRunns;
		// Resets the bar to 1 at the start of each attempt.
		mainPuzzleGenerator.updateProgress(1);
		
		int count = 0;
		Verbindung v = null;
		LinkedList<Zelle> listOfPlaces = new LinkedList<>();
		try{
			// runs-- > 0 leaves runs at -1 when the budget runs out, but at 0 or more when
			// cancellation ends the loop; the return value after the loop depends on this
			// difference.
			while(runs-- > 0 && !mainPuzzleGenerator.cancelled()){
			
			// The top predecessor is read by a pop and an immediate push, so that the next cell
			// after temp is chosen away from the cell the line came from. On an empty stack t
			// stays null.
			Zelle t = null;
			if(vorgaengerKnoten.size() != 0)
				t = vorgaengerKnoten.pop();

			zuAendernderKnoten = temp.getNachfolgeKnotenNichtTeilDerLinie(t);
			if(t != null)
				vorgaengerKnoten.push(t);

			
			//test ob Linie geschlossen wird
			zuAendernderKnoten.removeAlleNichtHinzeigendenMoeglichkeiten(temp);
			// After the next cell is restricted toward temp, a single remaining option means its
			// continuation is forced. If that cell is start, or its forced partner is start, the
			// line would close here.
			if(zuAendernderKnoten.getAnzahlMoeglichkeiten() == 1){
				Zelle test = zuAendernderKnoten.getAnderenNachbarKnotendieserVerbindung(zuAendernderKnoten.getMoeglichkeiten().get(0), temp);
				if(zuAendernderKnoten.equals(start) || start.equals(test)){
					// Coverage counts the predecessors plus the two cells that close the loop. On
					// 10x10, 78 predecessors give 80/100 = 0.8, which meets minFuellRate; 77 give
					// 0.79, and no test is made.
					double fuellgrad = (vorgaengerKnoten.size()+2)/(double)anzahlZellen;
					if(fuellgrad >= minFuellRate){
						int counter = -1;
						int durchgefuerteAenderungen = 0;
						// counter starts at -1, so at least one pass runs. Each pass copies the
						// line into spielfeldClone, runs PlatzierePerlen.platziere and the chosen
						// solver, then checks testeObGeloest. If the check fails, the line is
						// reshaped and tested again, until a pass in which findBadTurns and
						// findGeraden change nothing.
						while(counter != 0){
							copyNachClone(spielfeld, spielfeldClone);
							pP.SetSpielfeld(spielfeldClone);
							pP.platziere();
							spielfeldClone.clearLoesung();
							if(schwierig){
								tAES.setSpielFeld(spielfeldClone);
								tAES.initSpielfeld();
								tAES.initSolver();
								tAES.startSolving();
							}
							else{
								sh.setSpielFeld(spielfeldClone);
								sh.initSolver();
								sh.startSolving();
							}
							// A positive check ends generation at once with 0, leaving the solved
							// state on spielfeldClone and the line on spielfeld.
							if(spielfeldClone.testeObGeloest(spielfeldClone.getAnzahlPerlenImSpielfeld(), false, false)){
								return 0;
							}
							// findBadTurns(6) only spares the newest six entries, so reshaping
							// here can reach almost the whole closed line.
							counter = findBadTurns(6);
							counter += findGeraden();
							durchgefuerteAenderungen += counter;
						}
						
						// Cells still holding several options on the clone after the solver ran
						// are mapped back to spielfeld by index and marked. The search then backs
						// up until it has popped as many marked cells as were found; for 5 marks
						// it keeps calling rollBackAenderungen until their returns add up to 5, or
						// restarts on -1.
						getListOfPlacesNotSolved(listOfPlaces);
						zuAendernderKnoten._GEresetMoeglichkeiten();
						if(listOfPlaces.size() > 0){
							linienNachbarnFreierZellen = listOfPlaces;	// Markiere Zellen in spielfeld die relevant sind
							int testen = listOfPlaces.size();
							int ueberpruefen;
							while(testen > 0){			// solange gehe zurueck bis diese alle ueberprueft wurden
								ueberpruefen = rollBackAenderungen();
								if(ueberpruefen == -1)
									return 2;
								testen -= ueberpruefen;
							}
						}

						// Applies the restriction toward temp again, since a rollback may have
						// moved temp, so the code below sees the head in the same state as after
						// the closing test.
						zuAendernderKnoten.removeAlleNichtHinzeigendenMoeglichkeiten(temp);
					}
				}
			}
			

			// Every 50 runs, once coverage reaches minFuellRate - 0.2 (0.6), the line is reshaped
			// early. The newest hoeheBreiteHalbe entries (14 on 10x10) are left as they are,
			// because findBadTurns only scans older ones.
			if(runs%50 == 0){
				if((vorgaengerKnoten.size()+1)/(double)anzahlZellen >= minFuellRate-0.2){
					findBadTurns(hoeheBreiteHalbe);
					findGeraden();
				}
			}
			
			// bei kleinen Feldern oder jedem zehnten Durchlauf zuruecksetzen, solange der Start nicht erreichbar ist
			if(spielfeldSize < 400 || (runs%10) == 0)
				while(!_GEtesteAuferreichbarkeit(start) && zuAendernderKnoten.getAnzahlMoeglichkeiten() > 1){
					// On fields under 400 cells this check runs every run, otherwise every tenth
					// run. Each pass resets the head, backs up to the previous decision point and
					// restricts the new head toward its temp. It stops once start is reachable
					// again or the head has one option left; reaching the seed restarts the
					// attempt.
					zuAendernderKnoten._GEresetMoeglichkeiten();
					if(rollBackAenderungen() == -1)
						return 2;
					zuAendernderKnoten.removeAlleNichtHinzeigendenMoeglichkeiten(temp);
					if(mainPuzzleGenerator.cancelled())
						return 1;
				}
			
			// testen ob alles erreicht werden kann
			if((runs%10) == 0)
			if(zuAendernderKnoten.getAnzahlMoeglichkeiten() > 1)
			if(findeFreieStellenNichtErreicht()){
				// count tallies marked cells passed while backing up. The loop needs a quarter of
				// the marks by integer division: 10 marks need 2, and fewer than 4 marks need
				// none, so then no rollback happens.
				count = 0;
				while(count < linienNachbarnFreierZellen.size()*1/4){			// solange zurueck bis linie den blauen bereich erreicht
					// The head itself counts when it is marked, on top of the marked cells that
					// rollBackAenderungen reports as popped.
					if(linienNachbarnFreierZellen.contains(zuAendernderKnoten))
						count++;

					zuAendernderKnoten._GEresetMoeglichkeiten();

					int ueberpruefen;
					if((ueberpruefen = rollBackAenderungen()) == -1){
						return 2;
					}
					else{
						count += ueberpruefen;
					}

					zuAendernderKnoten.removeAlleNichtHinzeigendenMoeglichkeiten(temp);
					if(mainPuzzleGenerator.cancelled())
						return 1;
				}
			}
			
			// The head is reset before its candidate list toward temp is built, so restrictions
			// from the tests above do not narrow the choice.
			zuAendernderKnoten._GEresetMoeglichkeiten();

			list = zuAendernderKnoten._GEgetVerbindungsListe(temp);
			// With no candidate list and a single option that leads to start, the only move left
			// would close the line here, and the attempt is dropped with 2 instead of backing up.
			if(list == null && zuAendernderKnoten.getAnzahlMoeglichkeiten() == 1){
				if(zuAendernderKnoten.getAnderenNachbarKnotendieserVerbindung(zuAendernderKnoten.getMoeglichkeiten().get(0), temp) == start)
					return 2;
				else{
					zuAendernderKnoten._GEresetMoeglichkeiten();
				}
			}
			// Backs up until some decision point has candidates, then draws one. selectVerbindung
			// only returns null once it has emptied list, which sends the inner loop back to
			// backing up.
			while(true){
				while(list == null || list.size() == 0 ){
					zuAendernderKnoten._GEresetMoeglichkeiten();
					if(rollBackAenderungen() == -1)
						return 2;
					list = zuAendernderKnoten._GEgetVerbindungsListe(temp);
					if(mainPuzzleGenerator.cancelled())
						return 1;
				}

				v = selectVerbindung(list);
				if(v != null)
					break;
			}

			// Commits the step: the head takes v from temp, is pushed with the current turn count,
			// temp is pushed as its predecessor, and the head becomes the new temp.
			// rollBackAenderungen undoes exactly these pushes.
			zuAendernderKnoten._GEsetMoeglichkeit(v, temp);
			addKnotenZuGeaenderten(zuAendernderKnoten);
			addKnotenZuVorgaengerKnoten(temp);
			temp = zuAendernderKnoten;

			// Every 1000 runs the bar moves one step, rising to 99 and then falling back to 0, and
			// the thread yields so other threads can run.
			if(runs%1000 == 0){
				if(up){
					balken++;
					if(balken >= 99)
						up = !up;
				}
				else{
					balken--;
					if(balken <= 0)
						up = !up;
				}
				if(progressBar)
					mainPuzzleGenerator.updateProgress(Math.min(balken, 99));
				Thread.yield();
			}
			}
		}catch(RuntimeException e){
			// Any RuntimeException from the search abandons this attempt with 2, so generiere
			// starts over with a rebuilt field.
			return 2;
		}
		// Only a spent budget leaves runs below 0 (see the loop condition); otherwise cancellation
		// ended the loop and 1 is returned.
		if(runs < 0)
			return 2;

		return 1;
		
	}
	
	/**
	 * Goes from the last index down to 0 and adds each spielfeld cell whose counterpart in
	 * spielfeldClone has more than one option and for which hatKeineVerbindung() is false. It
	 * relies on both fields listing their cells in the same order.
	 */
	private void getListOfPlacesNotSolved(LinkedList<Zelle> listOfPlaces){
		listOfPlaces.clear();
		for(int i = spielfeld.getFeld().size();i-->0;)
			if(spielfeldClone.getFeld().get(i).getAnzahlMoeglichkeiten() > 1 && !spielfeldClone.getFeld().get(i).hatKeineVerbindung())
				listOfPlaces.add(spielfeld.getFeld().get(i));
	}

	/**
	 * Undoes steps until it reaches a cell that still has another connection to try, and returns
	 * how many popped cells are in linienNachbarnFreierZellen. It returns -1 when it would pop
	 * into the seeded cells or a reset fails. On success zuAendernderKnoten is that cell, temp is
	 * its predecessor, and the top of anzahlBiegungenStack again holds the count at temp.
	 */
	private int rollBackAenderungen(){
		int zaehl = 0;
		// Drops the count pushed with the current head; each loop pass then pops one cell, one
		// predecessor and one count together.
		anzahlBiegungen = anzahlBiegungenStack.pop();
		do{
			zuAendernderKnoten._GEresetVerbleibendeMoeglichkeit();
			zuAendernderKnoten = geaenderteKnoten.pop();
			// An empty stack means the seed has been reached. Returning here, before
			// vorgaengerKnoten is popped, leaves the stacks uneven, but every caller returns 2 on
			// -1, so initializeGenerating rebuilds them.
			if(geaenderteKnoten.size() == 0 || vorgaengerKnoten.size() == 0)
				return -1;
			temp = vorgaengerKnoten.pop();
			zuAendernderKnoten._ASresetMoeglichkeit();
			if(!zuAendernderKnoten._GEresetMoeglichkeiten())
				return -1;
			anzahlBiegungen = anzahlBiegungenStack.pop();
			if(linienNachbarnFreierZellen.contains(zuAendernderKnoten))
				zaehl++;
		}while(!zuAendernderKnoten._AShatWeitereMoeglichkeitenZuteste());
		// Pushes back the count popped in the last pass. Example: cells A, B, C with counts 0, 1,
		// 2 and C as head: 2 is dropped, C is popped with predecessor B and count 1, and if C has
		// another option, 1 is pushed back, leaving [0, 1] for temp B.
		anzahlBiegungenStack.push(anzahlBiegungen);
		return zaehl;
	}

	
	/**
	 * Draws a random candidate from list. It first rejects draws whose far cell has a single
	 * option, then isAbzweigung() draws while two turns are already in a row. Rejected entries are
	 * removed from list and from the head's remaining options. It updates anzahlBiegungen for the
	 * pick and returns null once list is empty.
	 */
	private Verbindung selectVerbindung(LinkedList<Verbindung> list) {
		Verbindung naechste = null;
		if(list.size() > 0){
			Zelle test = null;
			
			// test is null on the first pass; on later passes the previous draw is rejected and
			// removed before the next draw.
			do{
				if(test != null && test.getAnzahlMoeglichkeiten() == 1){

					zuAendernderKnoten._GEremoveVerbleibendeMoeglichkeit(naechste);
					list.remove(naechste);
					naechste = null;
				}
				if(list.size() > 0){
					naechste = list.get(
							(int) ((Math.random() * list.size())));
					test = zuAendernderKnoten.getAnderenNachbarKnotendieserVerbindung(naechste, temp);
				}
			}while(list.size() > 0 && test.getAnzahlMoeglichkeiten() == 1); 
		}
		
		// With anzahlBiegungen at 2, each isAbzweigung() draw is removed and redrawn. For example,
		// count 2 and a turn drawn: the turn is removed, and an isGerade() draw after it resets
		// the count to 0.
		while(naechste != null && naechste.isAbzweigung() && anzahlBiegungen >= 2){
			zuAendernderKnoten._GEremoveVerbleibendeMoeglichkeit(naechste);
			list.remove(naechste);
			if(list.size() > 0)
				naechste = list.get(
					(int) ((Math.random() * list.size())));
			else
				naechste = null;
		}
		// A turn extends the run of turns and a straight ends it; addKnotenZuGeaenderten then
		// pushes the new value with the cell.
		if(naechste != null && naechste.isAbzweigung()){
			anzahlBiegungen++;
		}
		if(naechste != null && naechste.isGerade()){
			anzahlBiegungen = 0;
		}
		return naechste;
	}

	/**
	 * Pairs each pushed cell with the turn count after its choice; rollBackAenderungen pops the
	 * two as a pair.
	 */
	private void addKnotenZuGeaenderten(Zelle k){
		geaenderteKnoten.push(k);
		anzahlBiegungenStack.push(anzahlBiegungen);
	}
	
	private void addKnotenZuVorgaengerKnoten(Zelle k){
		vorgaengerKnoten.push(k);
	}
	
	/**
	 * Breadth-first search over the free neighbors, starting next to start2. It returns true at
	 * the first dequeued cell for which hatKeineVerbindung() is false, and false when the queue
	 * runs dry. start2 and the origin cell are never queued. startSolving takes false as start
	 * being cut off and backs up, and the reshaping code uses it to undo trial changes.
	 */
	private boolean _GEtesteAuferreichbarkeit(Zelle start2){					//nachfolge knoten voll beachten

		Zelle test = null;
		Zelle startZelle = null;
		// The first option of start2 picks the origin: the partner across that connection if it
		// still has choices, otherwise the cell on the far side of start2. start2 therefore needs
		// at least one option.
		Verbindung linie = start2.getMoeglichkeiten().get(0);
		Zelle ende1 = start2.getAnderenNachbarKnotendieserVerbindung(linie, null);//teste ende1 auf noch moegichkeiten
		if(ende1.getAnzahlMoeglichkeiten() == 1)
			startZelle = start2.getAnderenNachbarKnotendieserVerbindung(linie, ende1);
		else
			startZelle = ende1;

		zuHinzufuegen = startZelle._GEgetFreieNachbarknoten();

		schonBesucht.clear();							//schon besucht wenn schon gesetzt 
		zuTesten.clear();						
		schonBesucht.add(startZelle);
		while(true){
		for(int i = 0; i < zuHinzufuegen.size(); i++){				// fuege freie Nachbar knoten von freien Nachbarknoten hinzu
			Zelle temp = zuHinzufuegen.get(i);
			if(!zuTesten.contains(temp) && start2 != temp && !schonBesucht.contains(temp) && startZelle != temp)
				zuTesten.add(temp);
		}
		if(zuTesten.size() > 0){
			
			// remove(0) takes cells in the order they were added, which makes the search
			// breadth-first, so the nearest matching cell ends it.
			test = zuTesten.remove(0);
			schonBesucht.add(test);

			if(!test.hatKeineVerbindung()){					//ist der knoten geloest?
				return true;
			}

			zuHinzufuegen = test._GEgetFreieNachbarknoten();			//ansonsten naechster durchlauf
		}
		else 
			return false;
		}
	}
	
	
	
	/**
	 * Fills every region of open cells (more than one option) through the four neighbor links. A
	 * region counts as enclosed when none of its open neighbors has hatKeineVerbindung() false. It
	 * returns true at once for an enclosed region larger than maxLochGroesse. Otherwise it returns
	 * true when enclosed cells exceed the share left by minFuellRate, after marking in
	 * linienNachbarnFreierZellen the single-option cells that border them.
	 */
	private boolean findeFreieStellenNichtErreicht(){
		freieAbgeschlosseneZellen.clear();
		linienNachbarnFreierZellen.clear();
		einzelneAbgeschlosseneZellen.clear();
		einzelneAbgeschlosseneZellenNachbaren.clear();
		besucht.clear();
		boolean verb = false;
		boolean ret = false;
		List<Zelle> iter = spielfeld.getFeld();
		for(int i = 0;i<iter.size();i++){								
			Zelle element = iter.get(i);
			// Each unvisited open cell seeds one region. The inner loop is a queue-based fill:
			// zuHinzufuegen collects the members, and zuTesten collects the single-option cells
			// met next to them.
			if(element.getAnzahlMoeglichkeiten() > 1 && !besucht.contains(element)){
				besucht.add(element);
				tempuraereListe.clear();
				tempuraereListe.add(element);
				zuHinzufuegen.clear();
				verb = false;
				zuTesten.clear();
				while(tempuraereListe.size() > 0){
					Zelle tempuraer = tempuraereListe.remove(0);
					zuHinzufuegen.add(tempuraer);
					if(!besucht.contains(tempuraer)){
						besucht.add(tempuraer);
					}
					
					if(tempuraer.getNachbarKnotenLinks() != null){												
						// A neighbor is handled once, only when it is neither waiting nor already
						// a member. An open neighbor joins the queue and can set verb; a
						// single-option neighbor is recorded as a border cell. The right, upper
						// and lower blocks below repeat the same steps.
						if(!tempuraereListe.contains(tempuraer.getNachbarKnotenLinks()) && !zuHinzufuegen.contains(tempuraer.getNachbarKnotenLinks())){
							if(tempuraer.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() > 1){
								if(!tempuraer.getNachbarKnotenLinks().hatKeineVerbindung())
									verb = true;
								tempuraereListe.add(tempuraer.getNachbarKnotenLinks());
							}
							if(tempuraer.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1 && !zuTesten.contains(tempuraer)){
								zuTesten.add(tempuraer.getNachbarKnotenLinks());
							}
						}
					}
					if(tempuraer.getNachbarKnotenRechts() != null){												
						if(!tempuraereListe.contains(tempuraer.getNachbarKnotenRechts()) && !zuHinzufuegen.contains(tempuraer.getNachbarKnotenRechts())){
							if(tempuraer.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() > 1){
								if(!tempuraer.getNachbarKnotenRechts().hatKeineVerbindung())
									verb = true;
								tempuraereListe.add(tempuraer.getNachbarKnotenRechts());
							}
							if(tempuraer.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1 && !zuTesten.contains(tempuraer)){
								zuTesten.add(tempuraer.getNachbarKnotenRechts());
							}
						}
					}
					if(tempuraer.getNachbarKnotenOben() != null){												
						if(!tempuraereListe.contains(tempuraer.getNachbarKnotenOben()) && !zuHinzufuegen.contains(tempuraer.getNachbarKnotenOben())){
							if(tempuraer.getNachbarKnotenOben().getAnzahlMoeglichkeiten() > 1){
								if(!tempuraer.getNachbarKnotenOben().hatKeineVerbindung())
									verb = true;
								tempuraereListe.add(tempuraer.getNachbarKnotenOben());
							}
							if(tempuraer.getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1 && !zuTesten.contains(tempuraer)){
								zuTesten.add(tempuraer.getNachbarKnotenOben());
							}
						}
					}
					if(tempuraer.getNachbarKnotenUnten() != null){												
						if(!tempuraereListe.contains(tempuraer.getNachbarKnotenUnten()) && !zuHinzufuegen.contains(tempuraer.getNachbarKnotenUnten())){
							if(tempuraer.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() > 1){
								if(!tempuraer.getNachbarKnotenUnten().hatKeineVerbindung())
									verb = true;
								tempuraereListe.add(tempuraer.getNachbarKnotenUnten());
							}
							if(tempuraer.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1 && !zuTesten.contains(tempuraer)){
								zuTesten.add(tempuraer.getNachbarKnotenUnten());
							}
						}
					}
				}
				// Enclosed regions of two or more cells are collected. One larger than
				// maxLochGroesse ends the scan; on 10x10 the limit is 2, so three cells are
				// enough.
				if(zuHinzufuegen.size() > 1){
					if(!verb){
						
						freieAbgeschlosseneZellen.addAll(zuHinzufuegen);								// fuege sie zur Liste hinzu
						linienNachbarnFreierZellen.addAll(zuTesten);
						if(zuHinzufuegen.size() > maxLochGroesse){
							// After this assignment linienNachbarnFreierZellen and zuTesten name
							// the same list, so the next clear of either one empties both.
							linienNachbarnFreierZellen = zuTesten;	// Markiere Zellen die unbesucht bleiben
							return true;
						}
					}
				}
				else
				if(!verb){
					// A lone enclosed cell is only tallied here; it matters only if the combined
					// limit below is exceeded.
					einzelneAbgeschlosseneZellen.addAll(zuHinzufuegen);
					einzelneAbgeschlosseneZellenNachbaren.addAll(zuTesten);
				}
			}
		}

		int spielfeldgroesse = spielfeld.getBreite()*spielfeld.getHoehe();
		// 1 - 0.8 evaluates to just under 0.2 in double arithmetic, so on 10x10 the limit is
		// 19.999…, and 20 enclosed cells already exceed it. The border cells of these regions are
		// already marked from the fill loop.
		if(freieAbgeschlosseneZellen.size() > (spielfeldgroesse*(1-minFuellRate))){								// wenn der freie bereich groesser als erlaubt ist, dann brich ab
			return true;
		}
		// Lone cells count only together with the larger regions. When they push the total over
		// the limit, their border cells are added to the marks, skipping any already present.
		if((freieAbgeschlosseneZellen.size()+einzelneAbgeschlosseneZellen.size()) > (spielfeldgroesse*(1-minFuellRate))){								// wenn der freie bereich groesser als erlaubt ist, dann brich ab
			for(int i = 0; i < einzelneAbgeschlosseneZellenNachbaren.size();i++){
				Zelle element = einzelneAbgeschlosseneZellenNachbaren.get(i);
				if(!linienNachbarnFreierZellen.contains(element))
					linienNachbarnFreierZellen.add(element);
			}
			return true;
		}
		return ret;
	}



	/**
	 * Picks a random border cell from feld[row][column]: chooseSide 0 and 1 take a random column
	 * of the first and last row, and 2 and 3 take a random row of the first and last column. With
	 * row at 0 the cell always lies on the outer edge.
	 */
	private Zelle waehleStartPunkt() {
		Zelle[][] feld = spielfeld.getKnoten();
		Zelle ret = null;
		int chooseSide = (int) (Math.random() * 4);
		int row = 0;
		if(chooseSide < 2){
			int line = (int) (Math.random() * spielfeld.getBreite());
			if(chooseSide == 0){
				ret = feld[row][line];
				if(row == 1)
					ret.removeMoeglichkeiten(ret.getNachbarKnotenUnten());
			}
			else{
				ret = feld[spielfeld.getHoehe() - 1 - row][line];
				if(row == 1)
					ret.removeMoeglichkeiten(ret.getNachbarKnotenOben());
			}
		}

		else {
			int line = (int) (Math.random() * spielfeld.getHoehe());
			if(chooseSide == 2){
				ret = feld[line][row];
				if(row == 1)
					ret.removeMoeglichkeiten(ret.getNachbarKnotenRechts());
			}
			else{
				ret = feld[line][spielfeld.getBreite() - 1 - row];
				if(row == 1)
					ret.removeMoeglichkeiten(ret.getNachbarKnotenLinks());
			}
		}
		return ret;
	}
	
	/**
	 * Copies each cell's option list and getKreis value into the same position of spNach. Both
	 * grids must have the same shape, since the column count is read from row 0 of the source.
	 */
	private void copyNachClone(Spielfeld spVon, Spielfeld spNach){
		Zelle[][] vonKnoten = spVon.getKnoten();
		Zelle[][] nachKnoten = spNach.getKnoten();
		for(int i = 0;i < vonKnoten.length;++i)
			for(int j = 0;j< vonKnoten[0].length;++j){
				nachKnoten[i][j].getMoeglichkeiten().clear();
				nachKnoten[i][j].getMoeglichkeiten().addAll(vonKnoten[i][j].getMoeglichkeiten());
				nachKnoten[i][j].setKreisDirekt(vonKnoten[i][j].getKreis());
			}
	}
	
	/**
	 * Looks along geaenderteKnoten for a hairpin of six entries: i and i+5 are grid neighbors, i+1
	 * and i+4 satisfy isGerade(), and i+2 and i+3 satisfy isAbzweigung(). If both turn cells have
	 * open neighbors on the same far side, the hairpin is pushed out by one cell, and those two
	 * neighbors join the line and all three stacks. It returns the number of changes; the loop
	 * stops after the first index that made one.
	 */
	private int findBadTurns(int anzahlAuslassen){
		// The newest anzahlAuslassen entries are skipped, never fewer than 6, so that i+5 stays in
		// range; a request at or above the stack size also falls back to 6. Example: 20 entries
		// with 14 skipped scans i = 0 to 5.
		if(anzahlAuslassen < 6 || anzahlAuslassen >= geaenderteKnoten.size())
			anzahlAuslassen = 6;
		int turnsGeaendert = 0;
		boolean r,l,u,o;
		int i;
		// vorgaengerKnoten index equals geaenderteKnoten index minus stackUnterschied; it is 1
		// when the seed had no forced partner, because the seed has no predecessor entry.
		int stackUnterschied = geaenderteKnoten.size() - vorgaengerKnoten.size();
		for(i = 0; i < geaenderteKnoten.size()-anzahlAuslassen 
				&& turnsGeaendert <= 0; i++){
			// For i+5, a turn or a straight is accepted when cell i is a turn; only a turn is
			// accepted when cell i is not.
			boolean abzweigung = geaenderteKnoten.get(i)._ASgetlLoesung().isAbzweigung();
			if(geaenderteKnoten.get(i+1)._ASgetlLoesung().isGerade()
					&& geaenderteKnoten.get(i+2)._ASgetlLoesung().isAbzweigung() 
					&& geaenderteKnoten.get(i+3)._ASgetlLoesung().isAbzweigung()
					&& geaenderteKnoten.get(i+4)._ASgetlLoesung().isGerade()
					&& ((abzweigung && geaenderteKnoten.get(i+5)._ASgetlLoesung().isGerade())
							|| (!abzweigung && geaenderteKnoten.get(i+5)._ASgetlLoesung().isAbzweigung())
							|| (abzweigung && geaenderteKnoten.get(i+5)._ASgetlLoesung().isAbzweigung()))
				 	&& ((geaenderteKnoten.get(i).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+5).equals(geaenderteKnoten.get(i).getNachbarKnotenLinks())) 
				 			||  (geaenderteKnoten.get(i).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+5).equals(geaenderteKnoten.get(i).getNachbarKnotenRechts()))
				 			||  (geaenderteKnoten.get(i).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+5).equals(geaenderteKnoten.get(i).getNachbarKnotenOben()))
				 			||  (geaenderteKnoten.get(i).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+5).equals(geaenderteKnoten.get(i).getNachbarKnotenUnten())))){
				// The flags pick the side to extend to: r when both turn cells pass isLinks and
				// both right neighbors are open, l for isRechts with left neighbors, o for isUnten
				// with upper neighbors, and u for isOben with lower neighbors.
				r = false;
				l = false;
				o = false;
				u = false;
				if(geaenderteKnoten.get(i+2)._ASgetlLoesung().isLinks() && geaenderteKnoten.get(i+3)._ASgetlLoesung().isLinks()
						&& geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() > 1
						&& geaenderteKnoten.get(i+3).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() > 1){
					r = true;
				}
				if(geaenderteKnoten.get(i+2)._ASgetlLoesung().isRechts() && geaenderteKnoten.get(i+3)._ASgetlLoesung().isRechts()
						&& geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() > 1
						&& geaenderteKnoten.get(i+3).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() > 1){
					l = true;
				}
				if(geaenderteKnoten.get(i+2)._ASgetlLoesung().isUnten() && geaenderteKnoten.get(i+3)._ASgetlLoesung().isUnten()
						&& geaenderteKnoten.get(i+2).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+2).getNachbarKnotenOben().getAnzahlMoeglichkeiten() > 1
						&& geaenderteKnoten.get(i+3).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+3).getNachbarKnotenOben().getAnzahlMoeglichkeiten() > 1){
					o = true;
				}
				if(geaenderteKnoten.get(i+2)._ASgetlLoesung().isOben() && geaenderteKnoten.get(i+3)._ASgetlLoesung().isOben()
						&& geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() > 1
						&& geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() > 1){
					u = true;
				}
				
				// The two cells to be added may be neither start nor the head.
				if(r && geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != start && geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != zuAendernderKnoten && geaenderteKnoten.get(i+3).getNachbarKnotenRechts() != start && geaenderteKnoten.get(i+3).getNachbarKnotenRechts() != zuAendernderKnoten){
					// If a cell beyond either new cell is off the grid or has one option, the
					// change is first tried out by clearing both new cells and testing whether
					// start is still reachable. On failure both are reset and continue moves to
					// the next i, skipping the other directions.
					if(geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getNachbarKnotenRechts() == null || geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
							|| geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getNachbarKnotenRechts() == null || geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1){
						geaenderteKnoten.get(i+2).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
						geaenderteKnoten.get(i+3).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
						if(!_GEtesteAuferreichbarkeit(start)){
							geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							continue;
						}
					}

					// Resets the four cells whose connections change, then rewires the path as
					// i+1, i+2, the cell right of i+2, the cell right of i+3, i+3, i+4.
					geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEresetMoeglichkeiten(); 
					geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten(); 
					geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
					geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();

					
					geaenderteKnoten.get(i+2)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenRechts());
					geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2), geaenderteKnoten.get(i+3).getNachbarKnotenRechts());
					geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenRechts(), geaenderteKnoten.get(i+3));

					geaenderteKnoten.get(i+3)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenRechts(), geaenderteKnoten.get(i+4));

					// The two turn cells are taken out of all three stacks, and four cells go back
					// in at i+2 in reverse order. The result is old i+2, its new neighbor, the new
					// neighbor of old i+3, old i+3, with turn counts 0, 1, 2, 0; every later index
					// shifts up by two.
					Zelle z21 = geaenderteKnoten.remove(i+2);
					Zelle vz2 = vorgaengerKnoten.remove(i+2-stackUnterschied);
					Zelle z31 = geaenderteKnoten.remove(i+2);
					Zelle vz3 = vorgaengerKnoten.remove(i+2-stackUnterschied);
					anzahlBiegungenStack.remove(i+2);
					anzahlBiegungenStack.remove(i+2);
					
					geaenderteKnoten.add(i+2, z31);
					vorgaengerKnoten.add(i+2-stackUnterschied, vz3);
					anzahlBiegungenStack.add(i+2,0);
					geaenderteKnoten.add(i+2, z31.getNachbarKnotenRechts());
					vorgaengerKnoten.add(i+2-stackUnterschied, z21.getNachbarKnotenRechts());
					anzahlBiegungenStack.add(i+2,2);
					geaenderteKnoten.add(i+2, z21.getNachbarKnotenRechts());
					vorgaengerKnoten.add(i+2-stackUnterschied, z21);
					anzahlBiegungenStack.add(i+2,1);
					geaenderteKnoten.add(i+2, z21);
					vorgaengerKnoten.add(i+2-stackUnterschied, vz2);
					anzahlBiegungenStack.add(i+2,0);
					
					turnsGeaendert++;
				}
				
				// Mirror of the right-hand case toward the left neighbors. There is no else
				// between the direction blocks, so this can still run at the same i after an
				// earlier block has spliced, and it then reads the updated stack positions.
				if(l && geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != start && geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != zuAendernderKnoten && geaenderteKnoten.get(i+3).getNachbarKnotenLinks() != start && geaenderteKnoten.get(i+3).getNachbarKnotenLinks() != zuAendernderKnoten){
					if(geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getNachbarKnotenLinks() == null || geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1 
							|| geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getNachbarKnotenLinks() == null || geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1){
						geaenderteKnoten.get(i+2).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
						geaenderteKnoten.get(i+3).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
						if(!_GEtesteAuferreichbarkeit(start)){
							geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							continue;
						}
					}

					geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEresetMoeglichkeiten(); 
					geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
					geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEresetMoeglichkeiten(); 
					geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();
					geaenderteKnoten.get(i+2)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenLinks());
					geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2), geaenderteKnoten.get(i+3).getNachbarKnotenLinks());
					geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenLinks(), geaenderteKnoten.get(i+3));
					geaenderteKnoten.get(i+3)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenLinks(), geaenderteKnoten.get(i+4));

					Zelle z21 = geaenderteKnoten.remove(i+2);
					Zelle vz2 = vorgaengerKnoten.remove(i+2-stackUnterschied);
					Zelle z31 = geaenderteKnoten.remove(i+2);
					Zelle vz3 = vorgaengerKnoten.remove(i+2-stackUnterschied);
					anzahlBiegungenStack.remove(i+2);
					anzahlBiegungenStack.remove(i+2);
					
					geaenderteKnoten.add(i+2, z31);
					vorgaengerKnoten.add(i+2-stackUnterschied, vz3);
					anzahlBiegungenStack.add(i+2,0);
					geaenderteKnoten.add(i+2, z31.getNachbarKnotenLinks());
					vorgaengerKnoten.add(i+2-stackUnterschied, z21.getNachbarKnotenLinks());
					anzahlBiegungenStack.add(i+2,2);
					geaenderteKnoten.add(i+2, z21.getNachbarKnotenLinks());
					vorgaengerKnoten.add(i+2-stackUnterschied, z21);
					anzahlBiegungenStack.add(i+2,1);
					geaenderteKnoten.add(i+2, z21);
					vorgaengerKnoten.add(i+2-stackUnterschied, vz2);
					anzahlBiegungenStack.add(i+2,0);
					
					turnsGeaendert++;
				}
				
				// The same extension upward, for turn cells that pass isUnten and have open cells
				// above them.
				if(o && geaenderteKnoten.get(i+2).getNachbarKnotenOben() != start && geaenderteKnoten.get(i+2).getNachbarKnotenOben() != zuAendernderKnoten && geaenderteKnoten.get(i+3).getNachbarKnotenOben() != start && geaenderteKnoten.get(i+3).getNachbarKnotenOben() != zuAendernderKnoten){
					if(geaenderteKnoten.get(i+2).getNachbarKnotenOben().getNachbarKnotenOben() == null || geaenderteKnoten.get(i+2).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1 
							|| geaenderteKnoten.get(i+3).getNachbarKnotenOben().getNachbarKnotenOben() == null || geaenderteKnoten.get(i+3).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1){
						geaenderteKnoten.get(i+2).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
						geaenderteKnoten.get(i+3).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
						if(!_GEtesteAuferreichbarkeit(start)){
							geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							continue;
						}
					}

					geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEresetMoeglichkeiten();
					geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten(); 
					geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEresetMoeglichkeiten();
					geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();

					
					geaenderteKnoten.get(i+2)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenOben());
					geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2), geaenderteKnoten.get(i+3).getNachbarKnotenOben());
					geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenOben(), geaenderteKnoten.get(i+3));

					geaenderteKnoten.get(i+3)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenOben(), geaenderteKnoten.get(i+4));

					Zelle z21 = geaenderteKnoten.remove(i+2);
					Zelle vz2 = vorgaengerKnoten.remove(i+2-stackUnterschied);
					Zelle z31 = geaenderteKnoten.remove(i+2);
					Zelle vz3 = vorgaengerKnoten.remove(i+2-stackUnterschied);
					anzahlBiegungenStack.remove(i+2);
					anzahlBiegungenStack.remove(i+2);
					
					geaenderteKnoten.add(i+2, z31);
					vorgaengerKnoten.add(i+2-stackUnterschied, vz3);
					anzahlBiegungenStack.add(i+2,0);
					geaenderteKnoten.add(i+2, z31.getNachbarKnotenOben());
					vorgaengerKnoten.add(i+2-stackUnterschied, z21.getNachbarKnotenOben());
					anzahlBiegungenStack.add(i+2,2);
					geaenderteKnoten.add(i+2, z21.getNachbarKnotenOben());
					vorgaengerKnoten.add(i+2-stackUnterschied, z21);
					anzahlBiegungenStack.add(i+2,1);
					geaenderteKnoten.add(i+2, z21);
					vorgaengerKnoten.add(i+2-stackUnterschied, vz2);
					anzahlBiegungenStack.add(i+2,0);
					
					turnsGeaendert++;
				}
				
				// The same extension downward, for turn cells that pass isOben and have open cells
				// below them.
				if(u && geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != start && geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != zuAendernderKnoten && geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != start && geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != zuAendernderKnoten){
					if(geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getNachbarKnotenUnten() == null || geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1 
							|| geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getNachbarKnotenUnten() == null || geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1){
						geaenderteKnoten.get(i+2).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
						geaenderteKnoten.get(i+3).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
						if(!_GEtesteAuferreichbarkeit(start)){
							geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							continue;
						}
					}

					geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
					geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
					geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
					geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();

					
					geaenderteKnoten.get(i+2)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenUnten());
					geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2), geaenderteKnoten.get(i+3).getNachbarKnotenUnten());
					geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenUnten(), geaenderteKnoten.get(i+3));

					geaenderteKnoten.get(i+3)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenUnten(), geaenderteKnoten.get(i+4));

					Zelle z21 = geaenderteKnoten.remove(i+2);
					Zelle vz2 = vorgaengerKnoten.remove(i+2-stackUnterschied);
					Zelle z31 = geaenderteKnoten.remove(i+2);
					Zelle vz3 = vorgaengerKnoten.remove(i+2-stackUnterschied);
					anzahlBiegungenStack.remove(i+2);
					anzahlBiegungenStack.remove(i+2);
					
					geaenderteKnoten.add(i+2, z31);
					vorgaengerKnoten.add(i+2-stackUnterschied, vz3);
					anzahlBiegungenStack.add(i+2,0);
					geaenderteKnoten.add(i+2, z31.getNachbarKnotenUnten());
					vorgaengerKnoten.add(i+2-stackUnterschied, z21.getNachbarKnotenUnten());
					anzahlBiegungenStack.add(i+2,2);
					geaenderteKnoten.add(i+2, z21.getNachbarKnotenUnten());
					vorgaengerKnoten.add(i+2-stackUnterschied, z21);
					anzahlBiegungenStack.add(i+2,1);
					geaenderteKnoten.add(i+2, z21);
					vorgaengerKnoten.add(i+2-stackUnterschied, vz2);
					anzahlBiegungenStack.add(i+2,0);
					
					turnsGeaendert++;
				}
				
			}

		}
		return turnsGeaendert;
	}
	
	/**
	 * Looks for runs of isGerade() entries and bends them out sideways, which lengthens the line
	 * by two cells. With six straights at i to i+5, entries i+2 and i+3 leave the line and four
	 * side cells join; with five, entry i+2 leaves and three side cells join. The same
	 * reachability trial as in findBadTurns guards each change, and the loop stops after the first
	 * index that made one.
	 */
	private int findGeraden(){
		// Same stack offset as in findBadTurns.
		int stackUnterschied = geaenderteKnoten.size() - vorgaengerKnoten.size();
		int turnsGeaendert = 0;
		// i starts at 2, so the seed and the entry after it are never bent, and it stays below
		// size - 6, so i+5 is at most size - 2.
		for(int i = 2; i < geaenderteKnoten.size()-6 
				&& turnsGeaendert <= 0; i++){
			if(geaenderteKnoten.get(i)._ASgetlLoesung().isGerade()
					&& geaenderteKnoten.get(i+1)._ASgetlLoesung().isGerade()
					&& geaenderteKnoten.get(i+2)._ASgetlLoesung().isGerade()
					&& geaenderteKnoten.get(i+3)._ASgetlLoesung().isGerade()
					&& geaenderteKnoten.get(i+4)._ASgetlLoesung().isGerade()){
				if(geaenderteKnoten.get(i+5)._ASgetlLoesung().isGerade()){
					// If i+1 is not the left or right neighbor of i+2, the run is vertical and the
					// bump goes left or right; otherwise the run is horizontal and it goes up or
					// down.
					if(geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != geaenderteKnoten.get(i+1) && geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != geaenderteKnoten.get(i+1)){
						// All four side cells must exist and not have a single option. If any of
						// them is start or the head, continue moves to the next i without trying
						// the right side.
						if(geaenderteKnoten.get(i+1).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+1).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+3).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+4).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+4).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() != 1
								){
							if(geaenderteKnoten.get(i+1).getNachbarKnotenLinks() == start
									|| geaenderteKnoten.get(i+2).getNachbarKnotenLinks() == start
									|| geaenderteKnoten.get(i+3).getNachbarKnotenLinks() == start
									|| geaenderteKnoten.get(i+4).getNachbarKnotenLinks() == start
									|| geaenderteKnoten.get(i+1).getNachbarKnotenLinks() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+2).getNachbarKnotenLinks() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+3).getNachbarKnotenLinks() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+4).getNachbarKnotenLinks() == zuAendernderKnoten)
								continue;
							// As in findBadTurns, a missing or single-option cell beyond any side
							// cell triggers a trial: the four side cells are cleared, and start
							// must stay reachable, otherwise they are reset and the next i is
							// tried.
							if(geaenderteKnoten.get(i+1).getNachbarKnotenLinks().getNachbarKnotenLinks() == null
									|| geaenderteKnoten.get(i+1).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getNachbarKnotenLinks() == null
									|| geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getNachbarKnotenLinks() == null
									|| geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+4).getNachbarKnotenLinks().getNachbarKnotenLinks() == null
									|| geaenderteKnoten.get(i+4).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
									){
								geaenderteKnoten.get(i+1).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+2).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+3).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+4).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
	
								if(!_GEtesteAuferreichbarkeit(start)){
									geaenderteKnoten.get(i+1).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+4).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
									continue;
								}
							}
					
							// Resets the eight cells involved, then routes the line as i, i+1, the
							// four side cells, i+4, i+5, leaving i+2 and i+3 off it.
							geaenderteKnoten.get(i+1).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+1)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+4).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+4)._GEresetMoeglichkeiten();

							
							geaenderteKnoten.get(i+1)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i), geaenderteKnoten.get(i+1).getNachbarKnotenLinks());
							geaenderteKnoten.get(i+1).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenLinks());
							geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1).getNachbarKnotenLinks(), geaenderteKnoten.get(i+3).getNachbarKnotenLinks());
		
							geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenLinks(), geaenderteKnoten.get(i+4).getNachbarKnotenLinks());
							geaenderteKnoten.get(i+4).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenLinks(), geaenderteKnoten.get(i+4));
							geaenderteKnoten.get(i+4)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+4).getNachbarKnotenLinks(), geaenderteKnoten.get(i+5));
							
							// Entries i+2 and i+3 are removed from both cell stacks, then the side
							// cells are inserted at i+2 to i+5. The get(i+1) and get(i+5) calls
							// read positions already updated, so i+5 holds old i+4 when its side
							// cell is inserted. Turn counts at i+1 to i+6 become 1, 2, 0, 0, 1, 2.
							Zelle z11 = geaenderteKnoten.remove(i+2);
							Zelle vz1 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							Zelle z21 = geaenderteKnoten.remove(i+2);
							Zelle vz2 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							
							anzahlBiegungenStack.remove(i+1);
							anzahlBiegungenStack.add(i+1, 1);
							geaenderteKnoten.add(i+2,geaenderteKnoten.get(i+1).getNachbarKnotenLinks());
							vorgaengerKnoten.add(i+2-stackUnterschied, geaenderteKnoten.get(i+1));
							anzahlBiegungenStack.remove(i+2);
							anzahlBiegungenStack.add(i+2, 2);
							geaenderteKnoten.add(i+3,z11.getNachbarKnotenLinks());
							vorgaengerKnoten.add(i+3-stackUnterschied, geaenderteKnoten.get(i+1).getNachbarKnotenLinks());
							anzahlBiegungenStack.add(i+3, 0);
							geaenderteKnoten.add(i+4,z21.getNachbarKnotenLinks());
							vorgaengerKnoten.add(i+4-stackUnterschied, z11.getNachbarKnotenLinks());
							anzahlBiegungenStack.add(i+4, 0);
							geaenderteKnoten.add(i+5,geaenderteKnoten.get(i+5).getNachbarKnotenLinks());
							vorgaengerKnoten.add(i+5-stackUnterschied, z21.getNachbarKnotenLinks());
							anzahlBiegungenStack.remove(i+5);
							anzahlBiegungenStack.add(i+5, 1);
							anzahlBiegungenStack.remove(i+6);
							anzahlBiegungenStack.add(i+6, 2);
							// The two cells taken off the line get
							// _GEresetVerbleibendeMoeglichkeit, the same call rollBackAenderungen
							// makes on a head it gives up.
							z11._GEresetVerbleibendeMoeglichkeit();
							z21._GEresetVerbleibendeMoeglichkeit();
							
							turnsGeaendert++;
						}												
						// Right-hand counterpart. Here the start and head checks are part of the
						// condition, so a conflict only skips this side. It can also run after the
						// left side has already spliced at the same i.
						if(geaenderteKnoten.get(i+1).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+1).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+3).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+4).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+4).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+1).getNachbarKnotenRechts() != start
								&& geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != start
								&& geaenderteKnoten.get(i+3).getNachbarKnotenRechts() != start
								&& geaenderteKnoten.get(i+4).getNachbarKnotenRechts() != start
								&& geaenderteKnoten.get(i+1).getNachbarKnotenRechts() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+3).getNachbarKnotenRechts() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+4).getNachbarKnotenRechts() != zuAendernderKnoten){
							if(geaenderteKnoten.get(i+1).getNachbarKnotenRechts().getNachbarKnotenRechts() == null
									|| geaenderteKnoten.get(i+1).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getNachbarKnotenRechts() == null
									|| geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getNachbarKnotenRechts() == null
									|| geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+4).getNachbarKnotenRechts().getNachbarKnotenRechts() == null
									|| geaenderteKnoten.get(i+4).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
									){
								geaenderteKnoten.get(i+1).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+2).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+3).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+4).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
	
								if(!_GEtesteAuferreichbarkeit(start)){
									geaenderteKnoten.get(i+1).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+4).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
									continue;
								}
							}
													
							geaenderteKnoten.get(i+1).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+1)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+4).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+4)._GEresetMoeglichkeiten();

							
							geaenderteKnoten.get(i+1)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i), geaenderteKnoten.get(i+1).getNachbarKnotenRechts());
							geaenderteKnoten.get(i+1).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenRechts());
							geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1).getNachbarKnotenRechts(), geaenderteKnoten.get(i+3).getNachbarKnotenRechts());
		
							geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenRechts(), geaenderteKnoten.get(i+4).getNachbarKnotenRechts());
							geaenderteKnoten.get(i+4).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenRechts(), geaenderteKnoten.get(i+4));
							geaenderteKnoten.get(i+4)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+4).getNachbarKnotenRechts(), geaenderteKnoten.get(i+5));
							
							Zelle z11 = geaenderteKnoten.remove(i+2);
							Zelle vz1 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							Zelle z21 = geaenderteKnoten.remove(i+2);
							Zelle vz2 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							
							anzahlBiegungenStack.remove(i+1);
							anzahlBiegungenStack.add(i+1, 1);
							geaenderteKnoten.add(i+2,geaenderteKnoten.get(i+1).getNachbarKnotenRechts());
							vorgaengerKnoten.add(i+2-stackUnterschied, geaenderteKnoten.get(i+1));
							anzahlBiegungenStack.remove(i+2);
							anzahlBiegungenStack.add(i+2, 2);
							geaenderteKnoten.add(i+3,z11.getNachbarKnotenRechts());
							vorgaengerKnoten.add(i+3-stackUnterschied, geaenderteKnoten.get(i+1).getNachbarKnotenRechts());
							anzahlBiegungenStack.add(i+3, 0);
							geaenderteKnoten.add(i+4,z21.getNachbarKnotenRechts());
							vorgaengerKnoten.add(i+4-stackUnterschied, z11.getNachbarKnotenRechts());
							anzahlBiegungenStack.add(i+4, 0);
							geaenderteKnoten.add(i+5,geaenderteKnoten.get(i+5).getNachbarKnotenRechts());
							vorgaengerKnoten.add(i+5-stackUnterschied, z21.getNachbarKnotenRechts());
							anzahlBiegungenStack.remove(i+5);
							anzahlBiegungenStack.add(i+5, 1);
							anzahlBiegungenStack.remove(i+6);
							anzahlBiegungenStack.add(i+6, 2);
							z11._GEresetVerbleibendeMoeglichkeit();
							z21._GEresetVerbleibendeMoeglichkeit();
							
							turnsGeaendert++;
						}
					}
					else{
						// Horizontal run: the same bump upward, using the four cells above i+1 to
						// i+4.
						if(geaenderteKnoten.get(i+1).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+1).getNachbarKnotenOben().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+2).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+2).getNachbarKnotenOben().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+3).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+3).getNachbarKnotenOben().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+4).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+4).getNachbarKnotenOben().getAnzahlMoeglichkeiten() != 1
								){
							if(geaenderteKnoten.get(i+1).getNachbarKnotenOben() == start
									|| geaenderteKnoten.get(i+2).getNachbarKnotenOben() == start
									|| geaenderteKnoten.get(i+3).getNachbarKnotenOben() == start
									|| geaenderteKnoten.get(i+4).getNachbarKnotenOben() == start
									|| geaenderteKnoten.get(i+1).getNachbarKnotenOben() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+2).getNachbarKnotenOben() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+3).getNachbarKnotenOben() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+4).getNachbarKnotenOben() == zuAendernderKnoten)
								continue;
							if(geaenderteKnoten.get(i+1).getNachbarKnotenOben().getNachbarKnotenOben() == null
									|| geaenderteKnoten.get(i+1).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+2).getNachbarKnotenOben().getNachbarKnotenOben() == null
									|| geaenderteKnoten.get(i+2).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+3).getNachbarKnotenOben().getNachbarKnotenOben() == null
									|| geaenderteKnoten.get(i+3).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+4).getNachbarKnotenOben().getNachbarKnotenOben() == null
									|| geaenderteKnoten.get(i+4).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
									){
								geaenderteKnoten.get(i+1).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+2).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+3).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+4).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
	
								if(!_GEtesteAuferreichbarkeit(start)){
									geaenderteKnoten.get(i+1).getNachbarKnotenOben()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+4).getNachbarKnotenOben()._GEresetMoeglichkeiten();
									continue;
								}
							}
													
							geaenderteKnoten.get(i+1).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+1)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+4).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+4)._GEresetMoeglichkeiten();

							
							geaenderteKnoten.get(i+1)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i), geaenderteKnoten.get(i+1).getNachbarKnotenOben());
							geaenderteKnoten.get(i+1).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenOben());
							geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1).getNachbarKnotenOben(), geaenderteKnoten.get(i+3).getNachbarKnotenOben());
		
							geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenOben(), geaenderteKnoten.get(i+4).getNachbarKnotenOben());
							geaenderteKnoten.get(i+4).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenOben(), geaenderteKnoten.get(i+4));
							geaenderteKnoten.get(i+4)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+4).getNachbarKnotenOben(), geaenderteKnoten.get(i+5));
							
							Zelle z11 = geaenderteKnoten.remove(i+2);
							Zelle vz1 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							Zelle z21 = geaenderteKnoten.remove(i+2);
							Zelle vz2 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							
							anzahlBiegungenStack.remove(i+1);
							anzahlBiegungenStack.add(i+1, 1);
							geaenderteKnoten.add(i+2,geaenderteKnoten.get(i+1).getNachbarKnotenOben());
							vorgaengerKnoten.add(i+2-stackUnterschied, geaenderteKnoten.get(i+1));
							anzahlBiegungenStack.remove(i+2);
							anzahlBiegungenStack.add(i+2, 2);
							geaenderteKnoten.add(i+3,z11.getNachbarKnotenOben());
							vorgaengerKnoten.add(i+3-stackUnterschied, geaenderteKnoten.get(i+1).getNachbarKnotenOben());
							anzahlBiegungenStack.add(i+3, 0);
							geaenderteKnoten.add(i+4,z21.getNachbarKnotenOben());
							vorgaengerKnoten.add(i+4-stackUnterschied, z11.getNachbarKnotenOben());
							anzahlBiegungenStack.add(i+4, 0);
							geaenderteKnoten.add(i+5,geaenderteKnoten.get(i+5).getNachbarKnotenOben());
							vorgaengerKnoten.add(i+5-stackUnterschied, z21.getNachbarKnotenOben());
							anzahlBiegungenStack.remove(i+5);
							anzahlBiegungenStack.add(i+5, 1);
							anzahlBiegungenStack.remove(i+6);
							anzahlBiegungenStack.add(i+6, 2);
							z11._GEresetVerbleibendeMoeglichkeit();
							z21._GEresetVerbleibendeMoeglichkeit();
							
							turnsGeaendert++;
						}												
						// Downward counterpart of the upward bump, with the start and head checks
						// inside the condition.
						if(geaenderteKnoten.get(i+1).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+1).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+4).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+4).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+1).getNachbarKnotenUnten() != start
								&& geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != start
								&& geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != start
								&& geaenderteKnoten.get(i+4).getNachbarKnotenUnten() != start
								&& geaenderteKnoten.get(i+1).getNachbarKnotenUnten() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+4).getNachbarKnotenUnten() != zuAendernderKnoten){
							if(geaenderteKnoten.get(i+1).getNachbarKnotenUnten().getNachbarKnotenUnten() == null
									|| geaenderteKnoten.get(i+1).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getNachbarKnotenUnten() == null
									|| geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getNachbarKnotenUnten() == null
									|| geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+4).getNachbarKnotenUnten().getNachbarKnotenUnten() == null
									|| geaenderteKnoten.get(i+4).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
									){
								geaenderteKnoten.get(i+1).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+2).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+3).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+4).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
	
								if(!_GEtesteAuferreichbarkeit(start)){
									geaenderteKnoten.get(i+1).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+4).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
									continue;
								}
							}
													
							geaenderteKnoten.get(i+1).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+1)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+4).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+4)._GEresetMoeglichkeiten();

							
							geaenderteKnoten.get(i+1)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i), geaenderteKnoten.get(i+1).getNachbarKnotenUnten());
							geaenderteKnoten.get(i+1).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenUnten());
							geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1).getNachbarKnotenUnten(), geaenderteKnoten.get(i+3).getNachbarKnotenUnten());
		
							geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenUnten(), geaenderteKnoten.get(i+4).getNachbarKnotenUnten());
							geaenderteKnoten.get(i+4).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenUnten(), geaenderteKnoten.get(i+4));
							geaenderteKnoten.get(i+4)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+4).getNachbarKnotenUnten(), geaenderteKnoten.get(i+5));
							
							Zelle z11 = geaenderteKnoten.remove(i+2);
							Zelle vz1 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							Zelle z21 = geaenderteKnoten.remove(i+2);
							Zelle vz2 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							
							anzahlBiegungenStack.remove(i+1);
							anzahlBiegungenStack.add(i+1, 1);
							geaenderteKnoten.add(i+2,geaenderteKnoten.get(i+1).getNachbarKnotenUnten());
							vorgaengerKnoten.add(i+2-stackUnterschied, geaenderteKnoten.get(i+1));
							anzahlBiegungenStack.remove(i+2);
							anzahlBiegungenStack.add(i+2, 2);
							geaenderteKnoten.add(i+3,z11.getNachbarKnotenUnten());
							vorgaengerKnoten.add(i+3-stackUnterschied, geaenderteKnoten.get(i+1).getNachbarKnotenUnten());
							anzahlBiegungenStack.add(i+3, 0);
							geaenderteKnoten.add(i+4,z21.getNachbarKnotenUnten());
							vorgaengerKnoten.add(i+4-stackUnterschied, z11.getNachbarKnotenUnten());
							anzahlBiegungenStack.add(i+4, 0);
							geaenderteKnoten.add(i+5,geaenderteKnoten.get(i+5).getNachbarKnotenUnten());
							vorgaengerKnoten.add(i+5-stackUnterschied, z21.getNachbarKnotenUnten());
							anzahlBiegungenStack.remove(i+5);
							anzahlBiegungenStack.add(i+5, 1);
							anzahlBiegungenStack.remove(i+6);
							anzahlBiegungenStack.add(i+6, 2);
							z11._GEresetVerbleibendeMoeglichkeit();
							z21._GEresetVerbleibendeMoeglichkeit();
							
							turnsGeaendert++;
						}
					}
				}
				else{
					// Only five straights: the bump uses the three side cells of i+1 to i+3, drops
					// i+2, and re-enters at i+3, giving the path i, i+1, three side cells, i+3,
					// i+4.
					if(geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != geaenderteKnoten.get(i+1) && geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != geaenderteKnoten.get(i+1)){
						// Here the right side is tried before the left, the reverse of the
						// six-straight case.
						if(geaenderteKnoten.get(i+1).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+1).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+2).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+3).getNachbarKnotenRechts() != null && geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getAnzahlMoeglichkeiten() != 1
								){
							if(geaenderteKnoten.get(i+1).getNachbarKnotenRechts() == start
									|| geaenderteKnoten.get(i+2).getNachbarKnotenRechts() == start
									|| geaenderteKnoten.get(i+3).getNachbarKnotenRechts() == start
									|| geaenderteKnoten.get(i+1).getNachbarKnotenRechts() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+2).getNachbarKnotenRechts() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+3).getNachbarKnotenRechts() == zuAendernderKnoten)
								continue;
							if(geaenderteKnoten.get(i+1).getNachbarKnotenRechts().getNachbarKnotenRechts() == null
									|| geaenderteKnoten.get(i+1).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getNachbarKnotenRechts() == null
									|| geaenderteKnoten.get(i+2).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getNachbarKnotenRechts() == null
									|| geaenderteKnoten.get(i+3).getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
									){
								geaenderteKnoten.get(i+1).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+2).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+3).getNachbarKnotenRechts().entferneAlleMoeglichkeiten();
	
								if(!_GEtesteAuferreichbarkeit(start)){
									geaenderteKnoten.get(i+1).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
									continue;
								}
							}
													
							geaenderteKnoten.get(i+1).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+1)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();
		
							geaenderteKnoten.get(i+1)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i), geaenderteKnoten.get(i+1).getNachbarKnotenRechts());
							geaenderteKnoten.get(i+1).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenRechts());
							geaenderteKnoten.get(i+2).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1).getNachbarKnotenRechts(), geaenderteKnoten.get(i+3).getNachbarKnotenRechts());
		
							geaenderteKnoten.get(i+3).getNachbarKnotenRechts()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenRechts(), geaenderteKnoten.get(i+3));
							geaenderteKnoten.get(i+3)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenRechts(), geaenderteKnoten.get(i+4));
							
							// One entry leaves and three join, so the stacks grow by two. get(i+4)
							// then reads old i+3, and turn counts at i+1 to i+5 become 1, 2, 0, 1,
							// 2, with a 0 inserted at i+6 for old i+4.
							Zelle z11 = geaenderteKnoten.remove(i+2);
							Zelle vz1 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							
							anzahlBiegungenStack.remove(i+1);
							anzahlBiegungenStack.add(i+1, 1);
							geaenderteKnoten.add(i+2,geaenderteKnoten.get(i+1).getNachbarKnotenRechts());
							vorgaengerKnoten.add(i+2-stackUnterschied, geaenderteKnoten.get(i+1));
							anzahlBiegungenStack.remove(i+2);
							anzahlBiegungenStack.add(i+2, 2);
							geaenderteKnoten.add(i+3,z11.getNachbarKnotenRechts());
							vorgaengerKnoten.add(i+3-stackUnterschied, geaenderteKnoten.get(i+1).getNachbarKnotenRechts());
							anzahlBiegungenStack.add(i+3, 0);
							geaenderteKnoten.add(i+4,geaenderteKnoten.get(i+4).getNachbarKnotenRechts());
							vorgaengerKnoten.add(i+4-stackUnterschied, z11.getNachbarKnotenRechts());
							anzahlBiegungenStack.remove(i+4);
							anzahlBiegungenStack.add(i+4, 1);
							anzahlBiegungenStack.remove(i+5);
							anzahlBiegungenStack.add(i+5, 2);
							anzahlBiegungenStack.add(i+6, 0);
							z11._GEresetVerbleibendeMoeglichkeit();
							
							turnsGeaendert++;
						}
						// Left-hand counterpart, with the start and head checks inside the
						// condition.
						if(geaenderteKnoten.get(i+1).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+1).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+3).getNachbarKnotenLinks() != null && geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+1).getNachbarKnotenLinks() != start
								&& geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != start
								&& geaenderteKnoten.get(i+3).getNachbarKnotenLinks() != start
								&& geaenderteKnoten.get(i+1).getNachbarKnotenLinks() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+2).getNachbarKnotenLinks() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+3).getNachbarKnotenLinks() != zuAendernderKnoten){
							if(geaenderteKnoten.get(i+1).getNachbarKnotenLinks().getNachbarKnotenLinks() == null
									|| geaenderteKnoten.get(i+1).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getNachbarKnotenLinks() == null
									|| geaenderteKnoten.get(i+2).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getNachbarKnotenLinks() == null
									|| geaenderteKnoten.get(i+3).getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
									){
								geaenderteKnoten.get(i+1).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+2).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+3).getNachbarKnotenLinks().entferneAlleMoeglichkeiten();
	
								if(!_GEtesteAuferreichbarkeit(start)){
									geaenderteKnoten.get(i+1).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
									continue;
								}
							}
													
							geaenderteKnoten.get(i+1).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+1)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();
							
							geaenderteKnoten.get(i+1)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i), geaenderteKnoten.get(i+1).getNachbarKnotenLinks());
							geaenderteKnoten.get(i+1).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenLinks());
							geaenderteKnoten.get(i+2).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1).getNachbarKnotenLinks(), geaenderteKnoten.get(i+3).getNachbarKnotenLinks());
		
							geaenderteKnoten.get(i+3).getNachbarKnotenLinks()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenLinks(), geaenderteKnoten.get(i+3));
							geaenderteKnoten.get(i+3)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenLinks(), geaenderteKnoten.get(i+4));
							
							Zelle z11 = geaenderteKnoten.remove(i+2);
							Zelle vz1 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							
							anzahlBiegungenStack.remove(i+1);
							anzahlBiegungenStack.add(i+1, 1);
							geaenderteKnoten.add(i+2,geaenderteKnoten.get(i+1).getNachbarKnotenLinks());
							vorgaengerKnoten.add(i+2-stackUnterschied, geaenderteKnoten.get(i+1));
							anzahlBiegungenStack.remove(i+2);
							anzahlBiegungenStack.add(i+2, 2);
							geaenderteKnoten.add(i+3,z11.getNachbarKnotenLinks());
							vorgaengerKnoten.add(i+3-stackUnterschied, geaenderteKnoten.get(i+1).getNachbarKnotenLinks());
							anzahlBiegungenStack.add(i+3, 0);
							geaenderteKnoten.add(i+4,geaenderteKnoten.get(i+4).getNachbarKnotenLinks());
							vorgaengerKnoten.add(i+4-stackUnterschied, z11.getNachbarKnotenLinks());
							anzahlBiegungenStack.remove(i+4);
							anzahlBiegungenStack.add(i+4, 1);
							anzahlBiegungenStack.remove(i+5);
							anzahlBiegungenStack.add(i+5, 2);
							anzahlBiegungenStack.add(i+6, 0);
							z11._GEresetVerbleibendeMoeglichkeit();
							turnsGeaendert++;
						}
					}
					else{
						// Horizontal five-straight run: an upward bump over i+1 to i+3.
						if(geaenderteKnoten.get(i+1).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+1).getNachbarKnotenOben().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+2).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+2).getNachbarKnotenOben().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+3).getNachbarKnotenOben() != null && geaenderteKnoten.get(i+3).getNachbarKnotenOben().getAnzahlMoeglichkeiten() != 1
								){
							if(geaenderteKnoten.get(i+1).getNachbarKnotenOben() == start
									|| geaenderteKnoten.get(i+2).getNachbarKnotenOben() == start
									|| geaenderteKnoten.get(i+3).getNachbarKnotenOben() == start
									|| geaenderteKnoten.get(i+1).getNachbarKnotenOben() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+2).getNachbarKnotenOben() == zuAendernderKnoten
									|| geaenderteKnoten.get(i+3).getNachbarKnotenOben() == zuAendernderKnoten)
								continue;
							if(geaenderteKnoten.get(i+1).getNachbarKnotenOben().getNachbarKnotenOben() == null
									|| geaenderteKnoten.get(i+1).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+2).getNachbarKnotenOben().getNachbarKnotenOben() == null
									|| geaenderteKnoten.get(i+2).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+3).getNachbarKnotenOben().getNachbarKnotenOben() == null
									|| geaenderteKnoten.get(i+3).getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
									){
								geaenderteKnoten.get(i+1).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+2).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+3).getNachbarKnotenOben().entferneAlleMoeglichkeiten();
	
								if(!_GEtesteAuferreichbarkeit(start)){
									geaenderteKnoten.get(i+1).getNachbarKnotenOben()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEresetMoeglichkeiten();
									continue;
								}
							}
													
							geaenderteKnoten.get(i+1).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+1)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();

							
							geaenderteKnoten.get(i+1)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i), geaenderteKnoten.get(i+1).getNachbarKnotenOben());
							geaenderteKnoten.get(i+1).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenOben());
							geaenderteKnoten.get(i+2).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1).getNachbarKnotenOben(), geaenderteKnoten.get(i+3).getNachbarKnotenOben());
		
							geaenderteKnoten.get(i+3).getNachbarKnotenOben()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenOben(), geaenderteKnoten.get(i+3));
							geaenderteKnoten.get(i+3)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenOben(), geaenderteKnoten.get(i+4));
							
							Zelle z11 = geaenderteKnoten.remove(i+2);
							Zelle vz1 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							
							anzahlBiegungenStack.remove(i+1);
							anzahlBiegungenStack.add(i+1, 1);
							geaenderteKnoten.add(i+2,geaenderteKnoten.get(i+1).getNachbarKnotenOben());
							vorgaengerKnoten.add(i+2-stackUnterschied, geaenderteKnoten.get(i+1));
							anzahlBiegungenStack.remove(i+2);
							anzahlBiegungenStack.add(i+2, 2);
							geaenderteKnoten.add(i+3,z11.getNachbarKnotenOben());
							vorgaengerKnoten.add(i+3-stackUnterschied, geaenderteKnoten.get(i+1).getNachbarKnotenOben());
							anzahlBiegungenStack.add(i+3, 0);
							geaenderteKnoten.add(i+4,geaenderteKnoten.get(i+4).getNachbarKnotenOben());
							vorgaengerKnoten.add(i+4-stackUnterschied, z11.getNachbarKnotenOben());
							anzahlBiegungenStack.remove(i+4);
							anzahlBiegungenStack.add(i+4, 1);
							anzahlBiegungenStack.remove(i+5);
							anzahlBiegungenStack.add(i+5, 2);
							anzahlBiegungenStack.add(i+6, 0);
							z11._GEresetVerbleibendeMoeglichkeit();
							
							turnsGeaendert++;
						}
						// Downward counterpart of the five-straight upward bump.
						if(geaenderteKnoten.get(i+1).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+1).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != null && geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getAnzahlMoeglichkeiten() != 1
								&& geaenderteKnoten.get(i+1).getNachbarKnotenUnten() != start
								&& geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != start
								&& geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != start
								&& geaenderteKnoten.get(i+1).getNachbarKnotenUnten() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+2).getNachbarKnotenUnten() != zuAendernderKnoten
								&& geaenderteKnoten.get(i+3).getNachbarKnotenUnten() != zuAendernderKnoten){
							if(geaenderteKnoten.get(i+1).getNachbarKnotenUnten().getNachbarKnotenUnten() == null
									|| geaenderteKnoten.get(i+1).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getNachbarKnotenUnten() == null
									|| geaenderteKnoten.get(i+2).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
									|| geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getNachbarKnotenUnten() == null
									|| geaenderteKnoten.get(i+3).getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
									){
								geaenderteKnoten.get(i+1).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+2).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
								geaenderteKnoten.get(i+3).getNachbarKnotenUnten().entferneAlleMoeglichkeiten();
	
								if(!_GEtesteAuferreichbarkeit(start)){
									geaenderteKnoten.get(i+1).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
									geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
									continue;
								}
							}
													
							geaenderteKnoten.get(i+1).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+1)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+2)._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEresetMoeglichkeiten();
							geaenderteKnoten.get(i+3)._GEresetMoeglichkeiten();

							
							geaenderteKnoten.get(i+1)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i), geaenderteKnoten.get(i+1).getNachbarKnotenUnten());
							geaenderteKnoten.get(i+1).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1), geaenderteKnoten.get(i+2).getNachbarKnotenUnten());
							geaenderteKnoten.get(i+2).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+1).getNachbarKnotenUnten(), geaenderteKnoten.get(i+3).getNachbarKnotenUnten());
		
							geaenderteKnoten.get(i+3).getNachbarKnotenUnten()._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+2).getNachbarKnotenUnten(), geaenderteKnoten.get(i+3));
							geaenderteKnoten.get(i+3)._GEverbindungZuDiesenZellenHerstellen(geaenderteKnoten.get(i+3).getNachbarKnotenUnten(), geaenderteKnoten.get(i+4));
							
							Zelle z11 = geaenderteKnoten.remove(i+2);
							Zelle vz1 = vorgaengerKnoten.remove(i+2-stackUnterschied);
							
							anzahlBiegungenStack.remove(i+1);
							anzahlBiegungenStack.add(i+1, 1);
							geaenderteKnoten.add(i+2,geaenderteKnoten.get(i+1).getNachbarKnotenUnten());
							vorgaengerKnoten.add(i+2-stackUnterschied, geaenderteKnoten.get(i+1));
							anzahlBiegungenStack.remove(i+2);
							anzahlBiegungenStack.add(i+2, 2);
							geaenderteKnoten.add(i+3,z11.getNachbarKnotenUnten());
							vorgaengerKnoten.add(i+3-stackUnterschied, geaenderteKnoten.get(i+1).getNachbarKnotenUnten());
							anzahlBiegungenStack.add(i+3, 0);
							geaenderteKnoten.add(i+4,geaenderteKnoten.get(i+4).getNachbarKnotenUnten());
							vorgaengerKnoten.add(i+4-stackUnterschied, z11.getNachbarKnotenUnten());
							anzahlBiegungenStack.remove(i+4);
							anzahlBiegungenStack.add(i+4, 1);
							anzahlBiegungenStack.remove(i+5);
							anzahlBiegungenStack.add(i+5, 2);
							anzahlBiegungenStack.add(i+6, 0);
							z11._GEresetVerbleibendeMoeglichkeit();
							turnsGeaendert++;
						}
					}
				}			
			}
		}
		return turnsGeaendert;
	}

}
