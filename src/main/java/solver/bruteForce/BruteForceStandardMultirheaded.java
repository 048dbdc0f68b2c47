/*
 * Spreads the brute-force search over a thread pool sized to the available processors. Each
 * MyRunner searches its own Spielfeld from clone(). At a cell with several options it hands every
 * option but the last to new runners, each on a clone where that cell holds only that option, and
 * keeps the last one for itself. Runners are inner instances, so all of them share one queue and
 * pool.
 */
package solver.bruteForce;

import core.types.Spielfeld;
import core.types.Verbindung;

import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BruteForceStandardMultirheaded extends BruteForceStandard {
	
	private final class MyRunner extends BruteForceSolver implements Runnable {

		public MyRunner(Spielfeld spielFeld, boolean shuffleVerbindungen) {
			super(spielFeld, shuffleVerbindungen);
		}

		public void run() {
			super.startSolving();
		}
		@Override
		protected Verbindung selectVerbindung(LinkedList<Verbindung> list) {
			
			if (list.size()>1){
				try {
					// No runner is submitted while more than queueMaxSize tasks wait; with 4
					// processors that limit is 16.
					for (int i=0;i<list.size()-1&& queue.size()<=queueMaxSize;i++){
						Verbindung v = list.get(i);
						Spielfeld spfclone = spielfeld.clone();
						spfclone.getKnoten()[zuAendernderKnoten.getIndexhoehe()][zuAendernderKnoten.getIndexbreite()].getMoeglichkeiten().clear();
						spfclone.getKnoten()[zuAendernderKnoten.getIndexhoehe()][zuAendernderKnoten.getIndexbreite()].getMoeglichkeiten().add(v);
						pool.execute(new MyRunner(spfclone, shuffleVerbindungen));
						
						// v is applied and rolled back at once, so this runner moves past the
						// option it handed off.
						zuAendernderKnoten._ASsetMoeglichkeit(v, temp);
						addKnotenZuGeaenderten(zuAendernderKnoten);
						addKnotenZuVorgaengerKnoten(temp);
						rollBackAenderungen();
					}
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			return list.get(list.size() - 1);
		}
		
	}
	
	private int noProcessors=2;
	private LinkedBlockingQueue<Runnable> queue ;
	private ThreadPoolExecutor pool;
	private int queueMaxSize=2;
	private Spielfeld spielFeldClone;

	private BruteForceStandardMultirheaded(Spielfeld spielFeld,boolean shuffleVerbindungen) {
		super(spielFeld, shuffleVerbindungen);
		noProcessors=Runtime.getRuntime().availableProcessors();
		queueMaxSize= noProcessors*4;
		queue= new LinkedBlockingQueue<Runnable>();
		pool = new ThreadPoolExecutor(noProcessors, noProcessors,200L, TimeUnit.MILLISECONDS, queue);
		pool.prestartAllCoreThreads();
		try {
			spielFeldClone =spielfeld.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public void startSolving() {
		pool.execute(new MyRunner(spielFeldClone, shuffleVerbindungen));
		while (true) {
		}
	}

}
