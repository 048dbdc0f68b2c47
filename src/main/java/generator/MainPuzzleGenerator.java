package generator;

import core.types.Spielfeld;
import core.types.Zelle;

import javax.swing.SwingWorker;

/**
 * This class is responsible for the generation of a puzzle. It incorporates {@link GeneriereLinieBruteForce}, {@link PlatzierePerlen} and {@link EntfernePerlen}. 
 * 	It is a SwingWorker for Threaded Display within the UI: A clone of the actual playing field is used for editing, so that the UI stays responsive.
 * All progress-updates are passed through to the UI. After the generation process is finished, the clone is copied into the actual playing field.
 *
 */
public class MainPuzzleGenerator extends SwingWorker<Void, Void>
{
    /**
     * The field.
     */
    private Spielfeld spielfeld;

    /**
     * Clone of the field which is used for editing.
     */
    private Spielfeld spielclone;

    /**
     * Sets the level of difficulty.
     */
    private int schwierigkeit = 2;

    /**
     * Sets whether to show the generation process step by step.
     */
    private boolean showProcess = false;

    /**
     * Sets whether to use the progress bar.
     */
    private boolean progressBar = true;

    /**
     * Sets whether to mix up the connections.
     */
    private boolean mischeVerbindugen = true;

    /**
     * Sets whether an existing line is used or a line has to be added first.
     */
    private boolean useExistingLine = true;

    /**
     * Sets whether to use the standard-TAE or the multithreaded TAE.
     */
    private boolean useTAEStandard = false;

    /**
     * Sets whether to show the generation process step by step.
     * @param value
     */
    public void setShowProcess(boolean value)
    {
        this.showProcess = value;
    }

    /**
     * Sets whether to use the progress bar.
     * 
     * @param progressBar
     */
    public void setProgressBar(boolean progressBar)
    {
        this.progressBar = progressBar;
    }

    /**
     * Sets whether to mix up the connections.
     * @param mischeVerbindugen
     */
    public void setMischeVerbindugen(boolean mischeVerbindugen)
    {
        this.mischeVerbindugen = mischeVerbindugen;
    }

    /**
     * Sets whether an existing line is used or a line has to be added first.
     * @param useExistingLine
     */
    public void setUseExistingLine(boolean useExistingLine)
    {
        this.useExistingLine = useExistingLine;
    }
    
    /**
     * Sets whether to use the standard-TAE or the multithreaded TAE.
     * @param useTAEStandard
     */
    public void setUseTAEStandard(boolean useTAEStandard)
    {
        this.useTAEStandard = useTAEStandard;
    }

    /**
     * Sets the game field for which the puzzle shall be generated.
     * @param spielfeld
     */
    public void setSpielfeld(Spielfeld spielfeld)
    {
        this.spielfeld = spielfeld;

        // initialize clone
        if (this.showProcess)
            this.spielclone = spielfeld;
        else
            try {
                this.spielclone = spielfeld.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
    }

    /**
     * Sets how difficult the puzzle shall be.
     * @param schwierigkeit
     */
    public void setSchwierigkeit(int schwierigkeit)
    {
        // Difficulty 0 is allowed here but not in EntfernePerlen, because level 0 skips removal
        // completely. Values out of range fall back to 2.
        if (schwierigkeit >= 0 && schwierigkeit <= 4)
            this.schwierigkeit = schwierigkeit;
        else
            this.schwierigkeit = 2;
    }

    /**
     * Starting the generation of a puzzle. It is done in three steps:
     * <ol>
     *   <li>Generating the line for the puzzle, provided that, the line has not been given upfront.</li>
     *   <li>Placing each pearl on the field, which results in a preliminary solution.</li>
     *   <li>Unless the difficulty is 0, removing one pearl at a time, until no more pearl can be removed.</li>
     * </ol>
     */
    @Override
    protected Void doInBackground() throws Exception
    {
        setProgress(0);

        if (!this.useExistingLine) {
            // generate line:
            GeneriereLinieBruteForce gL = new GeneriereLinieBruteForce(this);
            gL.setProgressBar(this.progressBar);
            gL.setMischeVerbindungen(this.mischeVerbindugen);
            gL.seTAE(this.useTAEStandard);

            // Only difficulty 4 switches on the harder line generation.
            if (this.schwierigkeit >= 4)
                gL.setSchwierigkeit(true);
            else
                gL.setSchwierigkeit(false);

            gL.setSpielfeld(this.spielclone);
            gL.generiere();
        }
        // Line generation counts as the first half of the progress. EntfernePerlen later reports
        // its own bouncing values from 0 to 99.
        setProgress(50);

        // Cancelled? (e.g. by user)
        if (isCancelled()) {
            return null;
        }

        // place pearls:
        PlatzierePerlen pP = new PlatzierePerlen();
        pP.SetSpielfeld(this.spielclone);
        pP.platziere();

        // Cancelled? (e.g. by user)
        if (isCancelled()) {
            return null;
        }

        // remove pearls:
        if (this.schwierigkeit != 0) {
            EntfernePerlen eP = new EntfernePerlen(this);
            eP.setProgressBar(this.progressBar);
            eP.setSchwierigkeit(this.schwierigkeit);
            eP.useTAE(this.useTAEStandard);
            eP.setSpielfeld(this.spielclone);
            eP.entfernePerlen();
        }

        // copy results into the field which was handed over
        copyNachClone(this.spielclone, this.spielfeld);
        this.spielfeld.clearLoesung();

        setProgress(100);
        return null;
    }

    /**
     * Passes the progress on to the worker.
     * @param progress
     */
    protected void updateProgress(int progress)
    {
        setProgress(progress);
    }

    /**
     * This lets helper classes check whether the worker was cancelled between steps.
     */
    protected boolean cancelled()
    {
        return this.isCancelled();
    }
    
    /**
     * Copies one field into another.
     * @param spVon The source.
     * @param spNach The target.
     */
    private void copyNachClone(Spielfeld spVon, Spielfeld spNach)
    {
        // With the process shown the clone is the field itself, and clearing a list before
        // copying it from itself would empty it.
        if (spVon == spNach)
            return;
        Zelle[][] vonKnoten = spVon.getKnoten();
        Zelle[][] nachKnoten = spNach.getKnoten();

        // This assumes both fields have the same dimensions, because the column count is taken
        // from the first row of the source.
        for (int i = 0; i < vonKnoten.length; i++)
            for (int j = 0; j < vonKnoten[0].length; j++) {
                nachKnoten[i][j].getMoeglichkeiten().clear();
                nachKnoten[i][j].getMoeglichkeiten().addAll(
                        vonKnoten[i][j].getMoeglichkeiten());
                nachKnoten[i][j].setKreisDirekt(vonKnoten[i][j].getKreis());
            }
    }
}
