package generator;

import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import java.util.Iterator;

/**
 * This class places pearls on a field whose line is already fixed.
 *
 */
public class PlatzierePerlen
{
	/**
	 * The game board.
	 */
	private Spielfeld spielfeld;

	/**
	 * Sets the game board for pearls to be placed on.
	 * @param spielfeld
	 */
	public void SetSpielfeld(Spielfeld spielfeld)
	{
		this.spielfeld = spielfeld;
	}
	
	/**
	 * Places a pearl on every cell without a pearl whose line and both neighbouring
	 * cells' lines are fixed.
	 * A black pearl is set if the line turns in the cell and runs straight in both neighbours.
	 * A white pearl is set if the line runs straight in the cell and turns in at least one neighbour.
	 * @return The number of pearls set.
	 */
	public int platziere()
	{
		int count = 0;
		
		Zelle element;
		for (Iterator<Zelle> iter = this.spielfeld.getFeld().iterator(); iter
				.hasNext();)
		{
			element = iter.next();
			// Only cells whose line is fixed and that have no pearl yet are considered, so
			// existing pearls are never overwritten.
			if (element.getAnzahlMoeglichkeiten() == 1
					&& element.getKreis() == Kreis.kein)
			{
			    Verbindung teillinie = element.getMoeglichkeiten().get(0); //should be only one option
				if (teillinie.isAbzweigung() || teillinie.isGerade())
				{
					// The two neighbours are the cells this cell's line segment connects to.
					Zelle nachbar1 = element.getEinenKnotenDieserVerbindung(teillinie);
					Zelle nachbar2 = element
							.getAnderenNachbarKnotendieserVerbindung(
									teillinie, nachbar1);

					// A pearl is only placed if both neighbours are also fixed. Otherwise its rule
					// could not be checked.
					if (nachbar1.getAnzahlMoeglichkeiten() == 1
							&& nachbar2.getAnzahlMoeglichkeiten() == 1)
					{
						if (teillinie.isAbzweigung()
								&& nachbar1.getMoeglichkeiten().get(0).isGerade()
								&& nachbar2
										.getMoeglichkeiten().get(0).isGerade())
						{
							element.setKreisDirekt(Kreis.schwarz);
							count++;
						}
						// A cell cannot be both turning and straight, so at most one pearl is set
						// per cell.
						if (teillinie.isGerade()
								&& (nachbar1.getMoeglichkeiten().get(0)
										.isAbzweigung() || nachbar2
										.getMoeglichkeiten().get(0).isAbzweigung()))
						{
							element.setKreisDirekt(Kreis.weiss);
							count++;
						}
					}
				}
			}
		}
		return count;
	}
}
