/*
 * Brute-force search that always applies the first rule-conforming Verbindung, so options are
 * tried in list order.
 */
package solver.bruteForce;

import core.types.Spielfeld;
import core.types.Verbindung;

import java.util.LinkedList;

public class BruteForceStandard extends BruteForceSolver {

	public BruteForceStandard(Spielfeld spielFeld, boolean shuffleVerbindungen) {
		super(spielFeld,shuffleVerbindungen);
	}

	@Override
	protected Verbindung selectVerbindung(LinkedList<Verbindung> list) {
		return list.get(0);
	}

}
