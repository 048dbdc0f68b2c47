package solver.BasicSolver;

import core.types.Spielfeld;
import core.types.Zelle;

import gui.WorkerTasks.TaskInterface;

import solver.SolverInterface;

/**
 * Dies ist der Solver Basic, Er führt nur einfache Lösungsstrategien durch die
 * intuitiv ersichtlich sind.
 * 
 * 
 * 
 */
public class BasicSolver implements SolverInterface, TaskInterface {

    private Spielfeld spielfeld = null;
    private int anzahlPerlen = 0;
    private String status = null;

    private SolverHelperGuess test;
    private BasicSolverHelper shBasic;

    public BasicSolver(Spielfeld spielfeld) {
        this.spielfeld = spielfeld;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initSolver() {
        // The pearl count is read once here, so the guess helper works with the count of the board
        // set at this moment; changing the board later does not update it.
        this.anzahlPerlen = spielfeld.getAnzahlPerlenImSpielfeld();
        test = new SolverHelperGuess(spielfeld, anzahlPerlen);
        shBasic = new BasicSolverHelper();
    }

    /**
     * Cancellation is ignored; a started solve always runs to the end.
     */
    @Override
    public void cancel(boolean value) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initSpielfeld() {
        spielfeld.initSpielfeldForSolver();

    }

    @Override
    public void setSpielFeld(Spielfeld spielFeld) {
        this.spielfeld = spielFeld;
    }

    /**
     * startet den Lösungsalgorithmus. Dazu muss ein Spielfeld gesetzt sein.
     */
    public void startSolving() {
        solve();
    }

    /**
     * Diese Methode überprüft ob das übergebene Spielfeld an sich losbar ist.
     * Das bedeutet ob bekannte Mögilichkeiten enthalten sind, die sich
     * wiedersprechen. dazu wird das spielfeld zurückgesetzt und schon mal
     * vorbereitet.
     * 
     * 
     * @return true wenn loesbar ansonsten false, Grund für Fehler kann abgefragt
     *         werden.
     */
    public boolean canSolve() {
        String test = "";
        // Resets the board before checking, so any progress already made on it is lost.
        spielfeld.initSpielfeldForSolver();
        test = spielfeld.ueberpuefeLoesbarkeit();
        // On failure the reason text is kept and can be read with getStatus.
        if (!test.equals(Spielfeld.solvable)) {
            setStatus(test);
            return false;
        }
        return true;
    }

    /**
     * Setzt den Status
     * 
     * @param value
     *            text
     */
    private void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gibt Status zurueck und enthält nach der Erzeugung grund für abbruch.
     * 
     * @return Status als String
     */
    public String getStatus() {
        return status;
    }

    /**
     * Löscht alle Temopäreren Variablen des Objekts
     */
    public void cleanTemps() {
        // After this the solver has no board; startSolving would fail until setSpielFeld and
        // initSolver are called again.
        this.spielfeld = null;
        this.status = null;
        this.anzahlPerlen = 0;
    }

    /**
     * The one-time removals run only once, before the repeated rule loop in BasicOperation.
     */
    private void solve() {
        shBasic.nurEinmalZuEntfernendeMoeglichkeitenEntfernen(spielfeld);
        BasicOperation(spielfeld, anzahlPerlen);
    }

    private void BasicOperation(Spielfeld spielfeld, int perlenAnzahl) {
        int changes = -1;
        int i;
        int schleifen = -1;
        int toteEnden = -1;
        test.setSpielfeld(spielfeld);
        test.setPerlenanzahl(perlenAnzahl);
        // Three nested fixpoints: the innermost applies the basic rules until nothing changes, the
        // middle one repeats that until loop checks find nothing, and the outer one repeats all of
        // it until dead-end checks find nothing. Any later step can produce new work for the
        // earlier ones.
        while (toteEnden != 0) {
            toteEnden = 0;
            schleifen = -1;
            while (schleifen != 0) {
                schleifen = 0;
                changes = -1;
                while (changes != 0) {
                    changes = 0;
                    i = spielfeld.getFeld().size();
                    // Walks the cells from last to first; the count of changes from every cell
                    // decides whether another pass is needed.
                    while (--i >= 0) {
                        changes += shBasic.solve(spielfeld.getFeld().get(i));
                    }
                }
                schleifen = test.UeberpruefeAufSchleifen(perlenAnzahl);
            }
            toteEnden = test.todeEndenFinder(perlenAnzahl);
        }
    }

    /**
     * The parameter is ignored; this solves the board held by the solver.
     */
    public void startSolving(Spielfeld spielfeld) {
        solve();
    }

    public void startSolvingOhneEinmalZuEntferneneMoeglichkeiten(Spielfeld spielfeld,
            int perlenAnzahl) {
        BasicOperation(spielfeld, perlenAnzahl);
    }

    public void nurEinmalZuEntfernendeMoeglichkeitenEntfernenBasic(Spielfeld spielfeld) {
        shBasic.nurEinmalZuEntfernendeMoeglichkeitenEntfernen(spielfeld);
    }

}
