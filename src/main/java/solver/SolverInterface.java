package solver;

import core.types.Spielfeld;

/**
 * Basis interface für eine sovler klasse.
 * 
 * 
 */
public interface SolverInterface {

    /**
     * Runs the solving algorithm; a Spielfeld must be set and initSpielfeld and initSolver should
     * be called first, since the implementation uses helpers created there.
     */
    public void startSolving();

    /**
     * bringt das spielfeld in einen zum lösen tauglichen Zustand.
     * 
     */
    public void initSpielfeld();

    /**
     * führt alle nötigen Initialisierungen für den entsprechenden lösungs
     * algorithmus durch.
     */
    public void initSolver();

    /**
     * Setzt das Spielfeld welches diese Klasse lösen soll
     * 
     * @param spielfeld
     *            Das spielfeld als Spielfeld Objekt
     */
    public void setSpielFeld(Spielfeld spielfeld);
}
