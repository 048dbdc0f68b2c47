package generator;

import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Zelle;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import solver.BasicSolver.BasicSolver;
import solver.tryAndError.TryAndErrorSolver;
import solver.tryAndError.TryAndErrorSolverMultithreaded;
import solver.tryAndError.TryAndErrorSolverStandard;

/**
 * This class contains methods for removing pearls from the field. It uses a Basic-Solver and a TryAndError-Solver.
 *
 */
public class EntfernePerlen
{
    /**
     * The complete field.
     */
    private Spielfeld spielfeld;
    
    /**
     * Basic-Solver
     */
    private BasicSolver shBasic;
    /**
     * TryAndError-Solver
     */
    private TryAndErrorSolver tAES;

    /**
     * The generator.
     */
    private MainPuzzleGenerator mPG;

    /**
     * Sets the level of difficulty.
     */
    private int schwierig = 2;

    /**
     * Sets whether to use the progress bar.
     */
    private boolean progressBar;
    
    /**
     * The number of pearls that may still be removed with the TryAndError-Solver.
     */
    private int zuEntfernendenPerlen;
    
    /**
     * Sets whether to use the standard-TAE or the multithreaded TAE.
     */
    private boolean useTAEStandard;
    
    /**
     * Constructor. Sets the generator (used for progress bar communication).
     * @param generator1
     */
    public EntfernePerlen(MainPuzzleGenerator generator1)
    {
        this.mPG = generator1;
    }

    /**
     * Sets the game field and initializes the solvers.
     * 
     * @param spielfeld
     */
    public void setSpielfeld(Spielfeld spielfeld)
    {
        this.spielfeld = spielfeld;
        this.initGenerator();
    }

    /**
     * Sets whether to use the progress bar.
     * @param progressBar
     */
    public void setProgressBar(boolean progressBar)
    {
        this.progressBar = progressBar;
    }

    /**
     * Sets how difficult the puzzle shall be.
     * 
     * @param schwierig
     */
    public void setSchwierigkeit(int schwierig)
    {
        if (schwierig > 0 && schwierig < 5)
            this.schwierig = schwierig;
        else
            this.schwierig = 2;
    }
    
    /**
     * Sets whether to use the standard-TAE or the multithreaded TAE.
     * @param useTAEStandard
     */
    public void useTAE(boolean useTAEStandard)
    {
        this.useTAEStandard = useTAEStandard;
    }

    /**
     * Initializes the Solver, if TAE is selected also its Solver.
     */
    public void initGenerator()
    {
        this.shBasic = new BasicSolver(this.spielfeld);
        this.shBasic.initSolver();
        this.shBasic.initSpielfeld();

        // The try-and-error solver is only built for difficulty 2 and above. At difficulty 1, tAES
        // stays null, and every later use of it is guarded by the same check.
        if (this.schwierig >= 2) {
            //use multithreaded TAESolver
            if (!this.useTAEStandard) {
                this.tAES = new TryAndErrorSolverMultithreaded(this.spielfeld,
                        false);
                //remove only pearls
                if (this.schwierig == 2){
                    ((TryAndErrorSolverMultithreaded) this.tAES).setNurPerlen(true);
                }
                else{
                    ((TryAndErrorSolverMultithreaded) this.tAES).setNurPerlen(false);
                }
            } else { //use the standard TAESolver
                this.tAES = new TryAndErrorSolverStandard(this.spielfeld,
                        false);
                //remove only pearls
                if (this.schwierig == 2){
                    ((TryAndErrorSolverStandard) this.tAES).setNurPerlen(true);
                }
                else{
                    ((TryAndErrorSolverStandard) this.tAES).setNurPerlen(false);
                }
            }
            this.tAES.initSolver();
            this.tAES.initSpielfeld();
        }
        // Sets the removal budget for the try-and-error pass. Integer division makes small fields
        // get zero, so that pass removes nothing. For example, 10x10 gives 20/8 = 2, and 6x6 gives
        // 12/8 = 1.
        this.zuEntfernendenPerlen = ((this.spielfeld.getHoehe() + this.spielfeld.getBreite()) / 8);
    }

    /**
     * Tries to remove as many pearls as possible, one at a time in random
     * order, as long as the field stays solvable.
     * 
     * @return the number of pearls removed
     */
    public int entfernePerlen()
    {
        int changes = 0;
        Kreis test = null;
        int progress = 0;
        int anzahlPerlen = this.spielfeld.getAnzahlPerlenImSpielfeld();
        int count = 0;
        int round = 0;
        boolean schwarz = false;
        boolean weiss = false;
        int balken = 0;
        boolean up = true;

        this.spielfeld.clearLoesung();
        this.shBasic.startSolving(this.spielfeld);

        LinkedList<Zelle> mischung = new LinkedList<Zelle>();
        mischung.addAll(this.spielfeld.getFeld());
        // A random visiting order means that repeated runs on the same line remove different
        // pearls.
        Collections.shuffle(mischung);

        if (this.schwierig >= 2) {
            // solve with the TAE-Solver as well
            this.tAES.setSpielFeld(this.spielfeld);
            this.tAES.initSolver();
            this.tAES.startSolving();
        }

        // test if Field is solved
        if (this.spielfeld.testeObGeloest(anzahlPerlen, false, false)) {
            // Difficulty 1 removes only white pearls in the first round. Because the flags are
            // flipped afterwards, the second round removes only black pearls.
            if (this.schwierig == 1) {
                schwarz = false;
                weiss = true;
            }

            if (this.schwierig == 4 || this.schwierig == 2
                    || this.schwierig == 3) {
                schwarz = true;
                weiss = true;
            }

            // Index 0 counts black pearls and index 1 counts white pearls. These counts keep at
            // least one pearl of each colour on the field.
            int perlen[] = this.spielfeld.getAnzahlWeisserUndSchwarzerPerlen();
            try {
                while (round < 2) {
                    this.spielfeld.clearLoesung();
                    this.shBasic.startSolving(this.spielfeld);

                    // The basic-solver pass only runs while the current pearls still let the basic
                    // solver reach the full solution.
                    if (this.spielfeld.testeObGeloest(anzahlPerlen, false,
                            false)) {
                        // is Field still solved (towards the initial field)?
                        Zelle element;
                        for (Iterator<Zelle> iter = mischung.iterator(); iter
                                .hasNext(); )
                        {
                            element = iter.next();
                            Thread.yield();

                            if (mPG.cancelled()) { // check if user has cancelled the generation
                                this.spielfeld.clearLoesung();
                                return changes;
                            }

                            if (((element.getKreis() == Kreis.schwarz && schwarz) || (element
                                    .getKreis() == Kreis.weiss && weiss))
                                    && ((element.getKreis() == Kreis.schwarz && perlen[0] > 1) || (element
                                            .getKreis() == Kreis.weiss && perlen[1] > 1)))
                            {
                                // can the pearl be removed, to say, is the pearl
                                // not solely needed for the solution at this
                                // point
                                count++;

                                // The bar is advanced only when the number of changes is a
                                // multiple of 10. It bounces between 0 and 99 because the total
                                // amount of work is not known.
                                if (this.progressBar && (changes % 10 == 0)) {
                                    Thread.yield();
                                    // progress bar
                                    if (up) {
                                        balken++;
                                        if (balken >= 99)
                                            up = !up;
                                    } else {
                                        balken--;
                                        if (balken <= 0)
                                            up = !up;
                                    }
                                }
                                // report progress to generator
                                this.mPG.updateProgress(balken);

                                test = element.getKreis();
                                element.setKreisDirekt(Kreis.kein);
                                this.spielfeld.clearLoesung();

                                this.shBasic.setSpielFeld(this.spielfeld);
                                this.shBasic.initSolver();
                                this.shBasic.startSolving();

                                // The solution is checked against one pearl fewer. If it fails,
                                // the pearl is put back, so the field is never left unsolvable.
                                if (!this.spielfeld.testeObGeloest(
                                        anzahlPerlen - 1, false, false)) {
                                    element.setKreisDirekt(test);
                                } else {
                                    if (test == Kreis.schwarz)
                                        perlen[0]--;
                                    else
                                        perlen[1]--;

                                    anzahlPerlen--;
                                    changes++;
                                    count--;
                                }
                            }
                        }
                    }

                    if (this.schwierig >= 2) {
                        // second pass with the TAE-Solver
                        count = 0;

                        Zelle element;
                        for (Iterator<Zelle> iter = mischung.iterator(); iter
                                .hasNext(); )
                        {
                            element = iter.next();
                            Thread.yield();

                            if (mPG.cancelled()) { // check if user has cancelled the generation
                                this.spielfeld.clearLoesung();
                                return changes;
                            }

                            // Unlike the basic pass, this pass is limited by the
                            // zuEntfernendenPerlen budget, because each attempt runs the slower
                            // try-and-error solver.
                            if (this.zuEntfernendenPerlen > 0
                                    && ((element.getKreis() == Kreis.schwarz && schwarz) || (element
                                            .getKreis() == Kreis.weiss && weiss))
                                    && ((element.getKreis() == Kreis.schwarz && perlen[0] > 1) || (element
                                            .getKreis() == Kreis.weiss && perlen[1] > 1)))
                            {
                                // can the pearl removed? (to say, if it is not
                                // solely needed for the solution at this point)?
                                count++;

                                Thread.yield();
                                // progress bar
                                if (up) {
                                    balken++;
                                    if (balken >= 99)
                                        up = !up;
                                } else {
                                    balken--;
                                    if (balken <= 0)
                                        up = !up;
                                }
                                // report progress to generator
                                this.mPG.updateProgress(balken);

                                test = element.getKreis();
                                element.setKreisDirekt(Kreis.kein);
                                this.spielfeld.clearLoesung();

                                this.tAES.setSpielFeld(this.spielfeld);
                                this.tAES.initSolver();
                                this.tAES.startSolving();

                                if (!this.spielfeld.testeObGeloest(
                                        anzahlPerlen - 1, false, false)) {
                                    element.setKreisDirekt(test);
                                } else {
                                    if (test == Kreis.schwarz)
                                        perlen[0]--;
                                    else
                                        perlen[1]--;

                                    // Difficulty 4 does not use up the budget, so it can remove as
                                    // many pearls as the solver allows.
                                    if (this.schwierig < 4)
                                        this.zuEntfernendenPerlen--;

                                    anzahlPerlen--;
                                    changes++;
                                    count--;
                                }
                            }
                        }
                    }
                    
                    //Change color to remove
                    schwarz = !schwarz;
                    weiss = !weiss;
                    
                    round++;

                    // Difficulties 2 to 4 stop after one round by jumping past the loop limit.
                    // Only difficulty 1 runs two rounds.
                    if (this.schwierig == 4 || this.schwierig == 2
                            || this.schwierig == 3)
                        round = 3;
                }
            } catch (Exception e) {
            }
        }

        // The solver's lines are cleared so that only the pearls remain as the puzzle.
        this.spielfeld.clearLoesung();
        return changes;
    }
    
    /**
     * Finds the pearl whose removal keeps the field solvable and leaves the
     * most lines after basic solving.
     */
    private Zelle testeAufMinAnzahlfreierFelder(int anzahlPerlen,
            LinkedList<Zelle> mischung)
    {
        // Despite its name, this keeps the candidate with the most lines after basic solving. A
        // candidate with zero lines is never chosen, and the method returns null if no pearl
        // qualifies.
        int kleinste = 0;
        Zelle ret = null;

        Zelle element;
        for (Iterator<Zelle> iter = mischung.iterator(); iter.hasNext(); ) {
            element = iter.next();
            if (element.getKreis() != Kreis.kein) {
                Kreis temp = element.getKreis();
                element.setKreisDirekt(Kreis.kein);
                this.spielfeld.clearLoesung();

                this.tAES.setSpielFeld(this.spielfeld);
                this.tAES.initSolver();
                this.tAES.startSolving();

                if (this.spielfeld.testeObGeloest(anzahlPerlen - 1, false,
                        false)) {
                    this.spielfeld.clearLoesung();
                    this.shBasic.setSpielFeld(this.spielfeld);
                    this.shBasic.initSolver();
                    this.shBasic.startSolving();
                    int speichern;
                    if ((speichern = this.spielfeld.countNumberOfLines()) > kleinste) {
                        kleinste = speichern;
                        ret = element;
                    }
                }
                // The pearl is always restored, so the field comes back unchanged whatever was
                // tested.
                element.setKreisDirekt(temp);
            }
        }
        return ret;
    }
}
