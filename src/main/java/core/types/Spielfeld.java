/*
 * Models a rectangular puzzle grid of Zelle cells, each holding an optional white or black pearl
 * (Kreis) and a list of remaining connection options, and provides the checks and bookkeeping that
 * solvers and a manual-solve front end run against it. erzeugeSpielfeld builds or adopts the
 * cells, stores them in both a row-major list and a [row][column] array, and links each cell to
 * its four neighbours; nearly every other method needs that call first. Solution checks walk the
 * line cell by cell through zumNaechsten, counting pearls and comparing the result with
 * anzahlKreise. Several methods write that count and _AStesteObSubKreisEntstandenIst reads it, so
 * it must be refreshed before that call. Undo and redo replay recorded Zelle or Spielfeld
 * snapshots from a bounded history list, and lazily built work lists feed a solver step until a
 * reset call drops them.
 */
package core.types;

import Language.Messages;

import core.iohelper.KreisHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import solver.TesteAufRegelEingehalten;

/**
 * Every cell is held twice, in zellenListe and in zellenArray. Both are filled only inside
 * erzeugeSpielfeld, so each method that iterates either of them throws on a field that was only
 * constructed.
 */
public class Spielfeld implements Cloneable {

    /**
     * These are the result texts that ueberpuefeLoesbarkeit and ueberpuefeLoesung return. Each is
     * looked up in the message bundle once, when the class is loaded.
     */
    public static final String checkingSolutionNoSolutionFound = Messages.getString("Spielfeld.6"); //$NON-NLS-1$
    public static final String oneTypeofCirclesisntfunny = Messages.getString("Spielfeld.7"); //$NON-NLS-1$
    public static final String subLoopFound = Messages.getString("Spielfeld.0"); //$NON-NLS-1$
    public static final String notSolvable = Messages.getString("Spielfeld.1"); //$NON-NLS-1$
    public static final String solvable = Messages.getString("Spielfeld.2"); //$NON-NLS-1$
    public static final String twoDifferentCirclesNeeded = Messages.getString("Spielfeld.3"); //$NON-NLS-1$
    public static final String checkingSolutionViolation = Messages.getString("Spielfeld.4"); //$NON-NLS-1$
    public static final String checkingSolutionCongratulation = Messages.getString("Spielfeld.5"); //$NON-NLS-1$

    /**
     * Arraylist fur alle ZellenObjekte innerhalb des Raetsels
     */
    private ArrayList<Zelle> zellenListe;

    /**
     * Zweidimensionales ZellenObjekt Array
     */
    private Zelle[][] zellenArray;

    /**
     * Hoeheninformation des Raetsels
     */
    private int hoehe;

    /**
     * Breiteninformation des Raetsels
     */
    private int breite;

    /**
     * Sum of all cell options taken right after the cells are built. The print methods show it
     * only as the starting figure next to the current sum.
     */
    private int moeglichkeitenGesammt = 0;

    /**
     * Pearl count used as the target when a walked loop is judged. getAnzahlPerlenImSpielfeld,
     * testeObGeloest and clone overwrite it. The no-argument erzeugeSpielfeld resets it to 0, but
     * the array variant leaves it unchanged.
     */
    private int anzahlKreise = 0;

    /**
     * Holds Zelle or Spielfeld snapshots, as undo and redo expect. addToHistory keeps it at no
     * more than 2 * maxHistory entries.
     */
    private ArrayList<Object> history;

    /**
     * Half the history cap; addToHistory drops this many of the oldest entries whenever the cap is
     * reached.
     */
    private int maxHistory = 1000;

    /**
     * Count of history entries currently in effect, which is also the index where addToHistory
     * writes next. undo and redo move it in steps of two.
     */
    private int historyPosition;

    /**
     * The cell passed first to the previous verbindeKnoten call. It is handed on to the next call
     * and stays null until the first connection is made.
     */
    private Zelle manualSolveLetzterKnoten;

    /**
     * Cached list of pearls that still have more than one option. It is built on first use by
     * getPerlenknotenfuerTAESolver and kept until that method is called with resetList true.
     */
    private ArrayList<Zelle> workListPerlenFuerTAE;

    /**
     * Work List mit Min 2 Verbindungen und mehreren Optionen die Verbindungen zu
     * setzen
     */
    private ArrayList<Zelle> workListAlleFuerTAE;
    /**
     * Open cells without a pearl that have not yet met any of the criteria for moving into
     * workListAlleFuerTAE. Each getKnotenFuerTAESolver call scans this list again.
     */
    private ArrayList<Zelle> workListPreAlleFuerTAE;

    /**
     * Konstruktor, speichert die Hoehen- und Breiteninformation
     * Parameter: hoehe, breite
     */
    public Spielfeld(int hoehe, int breite) {
        // Only the dimensions are stored; no cells exist until one of the erzeugeSpielfeld methods
        // runs.
        this.hoehe = hoehe;
        this.breite = breite;
    }

    /**
     * Copy built from fresh cells: circle, options and the _ASgetlLoesung value are carried over
     * per position. History, work lists and manualSolveLetzterKnoten start empty in the copy. The
     * method never throws the declared exception.
     */
    @Override
    public synchronized Spielfeld clone() throws CloneNotSupportedException {
        Spielfeld spielFeldCopy = new Spielfeld(this.getHoehe(), this.getBreite());
        Zelle[][] knotenArrayNeu = new Zelle[hoehe][breite];

        for (int i = 0; i < hoehe; i++) {
            for (int j = 0; j < breite; j++) {
                // A new Zelle is created at every position, so the copy shares no cell objects
                // with this field and its neighbour links point only inside the copy.
                knotenArrayNeu[i][j] = new Zelle(zellenArray[i][j].getKreis(), i, j, true);
                knotenArrayNeu[i][j].getMoeglichkeiten().addAll(zellenArray[i][j].getMoeglichkeiten());
                knotenArrayNeu[i][j]._ASsetLoesung(zellenArray[i][j]._ASgetlLoesung());
            }
        }
        // The array variant links the new cells and counts their options. It leaves anzahlKreise
        // unset, hence the explicit copy on the next line.
        spielFeldCopy.erzeugeSpielfeld(knotenArrayNeu);
        spielFeldCopy.setPerlenanzahl(anzahlKreise);
        return spielFeldCopy;
    }

    /**
     * Private setter used only by clone to hand over the pearl count.
     */
    private void setPerlenanzahl(int anzahlKreise) {
        this.anzahlKreise = anzahlKreise;
    }

    /**
     * Erzeugt ein leeres Zellenfeld ohne Kreise
     */
    public boolean erzeugeSpielfeld() {
        // Replaces any previous cells, so options, pearls and history of an earlier grid are gone
        // after this call. The method always returns true.
        zellenListe = new ArrayList<Zelle>(hoehe * breite);
        zellenArray = new Zelle[hoehe][breite];

        // Erzeuge Zellen
        for (int i = 0; i < hoehe; i++) {
            for (int j = 0; j < breite; j++) {
                Zelle k = new Zelle(Kreis.kein, i, j);

                // The order matters: cells are created row by row, left to right, so the left and
                // upper neighbours already exist when a cell is linked.
                setNavigationZuNachbarKnoten(i, j, k);
            }
        }
        // Taken after all cells exist, so it reflects the initial options of the complete grid.
        moeglichkeitenGesammt = this.gesamtAnzahlVerbleibenderMoeglichkeiten();
        anzahlKreise = 0;
        // A rebuilt grid starts with an empty history; positions recorded for the old cells would
        // no longer match.
        initHistory();

        return true;
    }

    /**
     * Erzeugt das Zellenfeld aus den uebergebenen Zellen
     * der Parameter knoten beinhaltet das zweidimensionale zu uebernehmende
     * Feld
     */
    public boolean erzeugeSpielfeld(Zelle[][] knoten) {
        // Unlike the other variant, this adopts the caller's cell objects without copying them.
        // Their neighbour links are overwritten, and knoten must have at least hoehe rows and
        // breite columns.
        zellenListe = new ArrayList<Zelle>(hoehe * breite);
        zellenArray = new Zelle[hoehe][breite];

        // Erzeuge Zellen
        for (int i = 0; i < hoehe; i++) {
            for (int j = 0; j < breite; j++) {
                // Options, pearl and solution of the supplied cell stay as they are; only the
                // navigation links are set.
                Zelle k = knoten[i][j];

                setNavigationZuNachbarKnoten(i, j, k);
            }
        }
        // Counted from the adopted cells, so for a partly solved grid this is already below the
        // count of a fresh grid.
        moeglichkeitenGesammt = this.gesamtAnzahlVerbleibenderMoeglichkeiten();

        initHistory();

        return true;
    }

    /**
     * Discards all recorded steps, because undo and redo look up cells by their indices in the
     * current grid.
     */
    private void initHistory() {
        // Initial capacity matches the cap that addToHistory enforces.
        history = new ArrayList<Object>(2 * maxHistory);
        historyPosition = 0;
    }

    /**
     * Setzt navigation zu der links und oben liegenden Nachbarknoten und umgekehrt
     * 
     * @param i Zeilenindex
     * @param j Spaltenindex
     * @param k die einzufuegende Zelle
     */
    private void setNavigationZuNachbarKnoten(int i, int j, Zelle k) {

        // addiere Knoten auf das Navigationsobjekt
        zellenListe.add(k);
        // The list and the array receive the cell in the same call, so list order is row-major and
        // zellenListe.get(i * breite + j) is the cell at [i][j].
        zellenArray[i][j] = k;

        // Setzen der Navigation zu den links und oben befindlichen Knoten
        // Knoten links
        if (j != 0) {
            // Only the left and upper links are set here, each in both directions; the right and
            // lower links are set when those cells are linked later. For example, cell (1,2) links
            // to (1,1) and (0,2).
            k.setNachbarKnotenLinks(zellenArray[i][j - 1]);
            zellenArray[i][j - 1].setNachbarKnotenRechts(k);
        }

        // Knoten oben
        if (i != 0) {
            // Row 0 never gets an upper neighbour and column 0 never gets a left one. Edge cells
            // therefore keep null neighbours, which the enclosure checks treat as a blocked side.
            k.setNachbarKnotenOben(zellenArray[i - 1][j]);
            zellenArray[i - 1][j].setNachbarKnotenUnten(k);
        }
    }

    /**
     * Setze die Kreisinformationen aus kreisliste in Zellenarray
     * 
     * @param kreisListe Zweidimensionales Array mit den Kreisobjekten
     * @return immer true
     */
    public boolean setzeKreise(Kreis[][] kreisListe) {

        // kreisListe must be at least hoehe by breite. anzahlKreise is not updated here, so
        // callers recount with getAnzahlPerlenImSpielfeld before any loop check.
        for (int i = 0; i < hoehe; i++) {
            for (int j = 0; j < breite; j++) {
                zellenArray[i][j].setKreis(kreisListe[i][j]);
            }
        }
        return true;
    }

    /**
     * Returns the internal array itself, so callers that write into it change this field.
     */
    public synchronized Zelle[][] getKnoten() {
        return zellenArray;
    }

    public synchronized int getBreite() {
        return breite;
    }

    /**
     * Changes only the stored width; the cell array keeps its size until erzeugeSpielfeld runs
     * again.
     */
    public void setBreite(int breite) {
        this.breite = breite;
    }

    public synchronized int getHoehe() {
        return hoehe;
    }

    /**
     * Like setBreite, this changes only the stored height and not the grid.
     */
    public void setHoehe(int hoehe) {
        this.hoehe = hoehe;
    }

    /**
     * A grid where every cell is down to a single option sums to hoehe * breite. That is why the
     * print methods subtract this product to show how many options remain open.
     */
    public synchronized int gesamtAnzahlVerbleibenderMoeglichkeiten() {
        int sum = 0;

        for (Iterator<Zelle> iter = zellenListe.iterator(); iter.hasNext();) {
            Zelle element = iter.next();
            sum += element.getAnzahlMoeglichkeiten();
        }
        return sum;
    }

    /**
     * Debug output that lists only the cells that still have a choice, followed by the totals.
     */
    public void printRaetselVerbleibendeMoeglichkeitenKonsole() {
        System.out.println("\nUebersicht der verbleibenden Knoten mit mehr als 1 Moeglichkeit");
        for (int i = 0; i < hoehe; i++) {
            for (int j = 0; j < breite; j++) {
                // Cells with exactly one option are left out as decided, and cells with zero
                // options are left out as well.
                if (zellenArray[i][j].getMoeglichkeiten().size() > 1) {
                    System.out.println("Knoten: " + i + " " + j + " verbl: "
                            + zellenArray[i][j].getMoeglichkeiten().toString());
                }
            }
        }

        // Example: a 3x3 grid whose cells hold 15 options in total prints 15, the initial total,
        // and 6 remaining, since 9 cells need one option each.
        System.out.println("Verbleibende Moeglichkeiten: " + gesamtAnzahlVerbleibenderMoeglichkeiten() + " von: "
                + moeglichkeitenGesammt + " verbleibend: "
                + (gesamtAnzahlVerbleibenderMoeglichkeiten() - (hoehe * breite)));

    }

    /**
     * Prints one text row per grid row. Each cell is shown as its circle token followed by a token
     * derived from its option list.
     */
    public void printRaetselKonsole() {
        String line = "";

        System.out.println("\nRaetsel");
        for (int i = 0; i < getHoehe(); i++) {
            line = "";
            for (int j = 0; j < getBreite(); j++) {
                // KreisHelper and VerbindungsHelper supply the per-cell tokens, so the layout of
                // this output depends on them.
                line += KreisHelper.getTokenFuerKreis(this.getKnoten()[i][j].getKreis());
                line += VerbindungsHelper
                        .getTokenFuerKonsoleAnzahlVerbleibenderMoeglichkeiten(this.getKnoten()[i][j].getMoeglichkeiten());

                // No space is added after the last column of a row.
                if (j < this.getBreite() - 1) {
                    line += " ";
                }
            }
            System.out.println(line);
        }

        // Same totals line as in printRaetselVerbleibendeMoeglichkeitenKonsole.
        System.out.println("Verbleibende Moeglichkeiten: " + gesamtAnzahlVerbleibenderMoeglichkeiten() + " von: "
                + moeglichkeitenGesammt + " verbleibend: "
                + (gesamtAnzahlVerbleibenderMoeglichkeiten() - (hoehe * breite)));

    }

    /**
     * Liefert zurueck, ob das Spielfeld geloest ist, also eine geschlossene
     * Linie durch alle Perlen verlaeuft
     * 
     * @param perlenAnzahl                     Anzahl der Perlen des Spielfelds
     * @param deleteUeberfluessigeVerbindungen entscheidet darauf, ob die nicht
     *                                         mehr benoetigten Verbindungen der
     *                                         Zellen aussortiert werden sollen oder
     *                                         nicht.
     * @param markiereRegelverstoss            entscheidet darauf, ob Regelverstoesse
     *                                         markiert werden sollen oder nicht
     * @return true wenn das Spielfeld geloest ist, ansonsten false
     */
    public boolean testeObGeloest(int perlenAnzahl, boolean deleteUeberfluessigeVerbindungen,
            boolean markiereRegelverstoss) {
        // Overwrites the shared pearl count as a side effect, so later sub-loop checks use the
        // number passed in here.
        anzahlKreise = perlenAnzahl;

        Zelle start = null;
        // The start is the first pearl in row-major order. If that pearl still has more than one
        // option, the method returns false at once and tries no other pearl.
        for (Iterator<Zelle> iter = zellenListe.iterator(); iter.hasNext();) {
            Zelle element = iter.next();

            if (element.getKreis() == Kreis.kein) { // ueberspringt Zellen ohne
                                                    // Kreis, der Start soll auf
                                                    // einer Perle liegen
                continue;
            } else if (element.getAnzahlMoeglichkeiten() > 1) {
                // die erste Perle hat noch mehr als eine Moeglichkeit
                return false;
            } else {
                // This pearl has exactly one option, or zero. With zero, zumNaechsten is expected
                // to find nothing and the method returns false below.
                start = element;
                break;

            }
        }

        // A field without pearls is never reported as solved.
        if (start == null) { // ohne Perle als Startzelle ist das Raetsel nicht geloest
            return false;
        }

        // count gets the pearls met after leaving start. Start itself is counted once, when the
        // walk arrives back at it.
        int count = 0;
        // Navigiere ueber alle geschlossenen Moeglichkeiten
        Zelle aktuell = start.zumNaechsten(null);
        Zelle letzte = start;
        Zelle temp = null;

        // Visited cells are checked with a linear contains, so a walk over n cells costs on the
        // order of n squared comparisons.
        List<Zelle> schonBesucht = new ArrayList<Zelle>();
        schonBesucht.add(start);

        // nicht geloest, wenn die Linie hier abbricht
        if (aktuell == null) {
            return false;
        }

        // Example: for a loop through pearls A (start), B, C and D, count becomes 1 at B, then 2,
        // 3, and 4 on returning to A. This matches anzahlKreise = 4.
        if (!aktuell.getKreis().equals(Kreis.kein)) {
            count++;
        }

        // The walk ends only on returning to start. A line that closes elsewhere is caught by the
        // visited check, and a line that breaks off is caught by the null check.
        while (!aktuell.equals(start)) {

            // nicht geloest, wenn die Linie vor Erreichen der Startzelle auf
            // bereits besuchte Zellen trifft
            if (schonBesucht.contains(aktuell)) {
                // temp cannot be null here. On the first pass only start is in the list, and the
                // loop condition already excludes start.
                if (markiereRegelverstoss) {
                    temp.setRegelVerstoss(true);
                }

                return false;
            }

            // Bookkeeping runs before stepping, so the visited check on the next pass catches any
            // cell reached twice.
            schonBesucht.add(aktuell);
            temp = aktuell;
            // Passing letzte as the predecessor keeps zumNaechsten from walking straight back.
            aktuell = aktuell.zumNaechsten(letzte);

            // nicht geloest, wenn die Linie hier abbricht
            if (aktuell == null) {
                // The line ended without closing.
                if (markiereRegelverstoss) {
                    // The cell marked depends on whether temp reports a cell that all its
                    // connections point to. Otherwise the predecessor letzte is marked.
                    if (temp.getKnotenZuDemAlleVerbindungenZeigen() != null) {
                        temp.setRegelVerstoss(true);
                    } else {
                        letzte.setRegelVerstoss(true);
                    }

                }

                return false;
            }

            // Set only after the null check, so on a break letzte still names the cell before
            // temp.
            letzte = temp;
            if (!aktuell.getKreis().equals(Kreis.kein)) {
                count++;
            }

        }

        // geloest nur dann, wenn die Anzahl der Perlen auf der Linie mit der
        // Anzahl der Perlen im Spielfeld uebereinstimmt
        if (anzahlKreise == count) {
            // Wenn ausgewaehlt werden uebrige Verbindungen der Zellen beseitigt
            if (deleteUeberfluessigeVerbindungen) {
                // Options are trimmed only after a complete loop through all pearls has been
                // confirmed.
                removeUeberfluessigeVerbindungen();
            }

            return true;
        } else {

            // The loop closed but missed some pearls.
            if (markiereRegelverstoss) {
                // Marks the last cell before the walk returned to start.
                letzte.setRegelVerstoss(true);

            }

            return false;
        }

    }

    /**
     * Recounts pearls over all cells and also stores the result in anzahlKreise. The sub-loop
     * check depends on that side effect.
     */
    public int getAnzahlPerlenImSpielfeld() {
        anzahlKreise = 0;
        for (Iterator<Zelle> iter = zellenListe.iterator(); iter.hasNext();) {
            Zelle element = iter.next();

            // The null check guards list entries; the array variant of erzeugeSpielfeld adds
            // whatever cells the caller supplied.
            if (element != null && !element.getKreis().equals(Kreis.kein)) {
                anzahlKreise++;
            }
        }

        return anzahlKreise;
    }

    /**
     * Sucht aus dem Gesamtfeld den Knoten mit der kleinsten Anzahl (mindestens
     * zwei) an Moeglichkeiten, der nicht die Moeglichkeit "keine Verbindung" hat
     * 
     * @return returnet den Knoten mit der aktuell niedrigsten Anzahl an
     *         moeglichkeiten
     */
    public Zelle _ASsucheKnotenMitKleinstMoeglicherVerbungungsAnzahlGroesserGleichZweiOhneKeineVerbindung() {
        // Returns null when no cell qualifies, for instance when every cell is fixed to a single
        // option.
        Zelle ret = null;

        for (Iterator<Zelle> iter = zellenListe.iterator(); iter.hasNext();) {
            Zelle element = iter.next();

            // Cells for which hatKeineVerbindung is true are skipped, as are cells with fewer than
            // two options.
            if (!element.hatKeineVerbindung() && element.getMoeglichkeiten().size() >= 2) {
                // Erster Knotenwert wird bedingungslos gesetzt
                if (ret == null) {
                    // The first match is always taken, so the comparison below has a value to
                    // compare against.
                    ret = element;
                }

                // ab hier wird das Minima geprueft anhand der verbleibenden Moeglichkeiten
                if (ret.getMoeglichkeiten().size() > element.getMoeglichkeiten().size()) {
                    // The strict comparison keeps the earliest cell on ties. With option counts 3,
                    // 2 and 2 in row-major order, the first cell with 2 is returned.
                    ret = element;
                }
            }
        }

        return ret;
    }

    /**
     * Returns the internal list itself; changes made by callers affect this field.
     */
    public ArrayList<Zelle> getFeld() {
        return zellenListe;
    }

    /**
     * Prueft ob auf dem Spielfeld ein geschlossener Teilkreis existiert, der
     * nicht alle Perlen enthaelt
     * 
     * @return true wenn ein solcher subKreis existiert, sonst false
     */
    public boolean _AStesteObSubKreisEntstandenIst() {
        // knoten records every cell already handled, so a fixed line is walked only once even
        // though each of its cells is met by the outer loop.
        Collection<Zelle> knoten = new ArrayList<Zelle>();
        int count = 0;
        Zelle start = null;
        Zelle next = null;

        // Cells are examined in row-major order. Each unhandled cell fixed to a real connection
        // starts a walk along its line.
        for (Iterator<Zelle> iter = zellenListe.iterator(); iter.hasNext();) {
            Zelle element = iter.next();

            // Open or empty cells are only marked as handled, never used as a start.
            if (!knoten.contains(element) && element.getMoeglichkeiten().size() != 1) {
                knoten.add(element);
                continue;
            }

            if (!knoten.contains(element) && element.getMoeglichkeiten().size() == 1
                    && !element.getMoeglichkeiten().get(0).isKeine()) {
                start = element;
                knoten.add(element);
                // The first step follows the cell's single connection; later steps use
                // zumNaechsten with the previous cell.
                next = start.getEinenKnotenDieserVerbindung(element.getMoeglichkeiten().get(0));
                knoten.add(next);
                Zelle tmp = next;
                Zelle letzte = start;
                boolean end = false;
                // The pearl count restarts for each line that is walked.
                count = 0;

                // The first neighbour is counted here. Start is counted inside the loop when the
                // walk reaches it again, so it is counted exactly once.
                if (!next.getKreis().equals(Kreis.kein)) {
                    count++;
                }

                // wenn frueher Ausgestiegen wird
                if (start == null && next == null) {
                    continue;
                }

                // ab hier wird die Verbindung vollstaendig abgelaufen bis
                // festgestellt wird, das ein subKreis entstanden ist
                while (!end) {

                    // On the first pass letzte is start, so the walk moves further away from it.
                    next = next.zumNaechsten(letzte);
                    if (next != null && !next.getKreis().equals(Kreis.kein)) {
                        count++;
                    }

                    // wenn der Start wieder erreicht wird, wird beendet
                    if (start.equals(next)) {

                        // ein subKreis ist entstanden wenn die Anzahl von count
                        // nicht mit der Gesamtanzahl der Perlen im Feld
                        // uebereinstimmt
                        if (count != anzahlKreise) {
                            // Example: a closed loop of six cells with 2 pearls while anzahlKreise
                            // is 4 gives count 2, so start is marked and true is returned. A
                            // closed loop that holds all pearls returns false at once, without
                            // checking the rest of the field.
                            next.setRegelVerstoss(true);

                            return true;
                        } else {
                            return false;
                        }
                    }

                    // wenn next ungleich null
                    if (next != null) {
                        // prueft ob knoten schonmal besucht wurde und ob noch
                        // genau eine verbindung uebrig ist
                        if (!knoten.contains(next) && next.getAnzahlMoeglichkeiten() == 1) {
                            // The walk continues only through cells fixed to exactly one option
                            // that have not been seen yet.
                            knoten.add(next);
                        } else {
                            // Reaching an open cell or an already handled cell means this line
                            // does not close here, so the walk stops and the outer loop moves on.
                            end = true;
                            count = 0;
                            continue;
                        }
                    } else {
                        end = true;
                        continue;
                    }
                    // Shifting the pair keeps letzte one step behind tmp, which zumNaechsten needs
                    // to avoid walking back.
                    letzte = tmp;
                    tmp = next;

                }
            }
        }

        return false;
    }

    /**
     * Durchsucht Spielfeld ob hier irgendwo keine verbindungen mehr
     * vorhanden sind
     * 
     * @return true wenn eine Zelle keine verbleibenden Moeglichkeiten mehr hat,
     *         sonst false
     */
    public boolean _AStesteObEinKnotenNullMoeglichkeitenHat() {

        // Scans from the last cell to the first and stops at the first cell with no option left.
        // This gives the same answer as hasEinFeldNullMoeglichkeiten.
        for (int i = zellenListe.size(); --i >= 0;) {
            if (zellenListe.get(i).getAnzahlMoeglichkeiten() == 0) {
                return true;
            }

        }

        return false;
    }

    /**
     * Picks a start for a solver: the cell whose fixed line segment is longest, measured from the
     * cell in both directions. Failing that, the pearl with the fewest options is picked. It
     * returns null if neither exists.
     */
    public Zelle _ASsucheStartKnoten() {
        int linienLaenge = 0;
        int aktuelleLinienLaenge = 0;
        Zelle start = null;
        Collection<Zelle> bereitsBetrachtete = new ArrayList<Zelle>();

        // durchlaufe das komplette Spielfeld, um den Start mit der laengsten
        // bereits gesetzten Linie zu finden
        for (int i = 0; i < this.getHoehe(); i++) {
            for (int j = 0; j < this.getBreite(); j++) {
                // Cells already reached by an earlier walk are in bereitsBetrachtete and are not
                // measured again, so each fixed segment is measured once, from its first cell in
                // row-major order.
                Zelle element = zellenArray[i][j];

                // pruefe ob die aktuelle Zelle sich noch nicht in
                // bereitsBetrachtete befindet
                if (!bereitsBetrachtete.contains(element) && element.getAnzahlMoeglichkeiten() == 1
                        && !element.getMoeglichkeiten().get(0).isKeine()) {
                    // The cell itself counts as length 1, and each successful step in either
                    // direction adds one.
                    bereitsBetrachtete.add(element);
                    aktuelleLinienLaenge = 1;

                    // die beiden Nachbarn entlang der Verbindung
                    Zelle k1 = element.getEinenKnotenDieserVerbindung(element.getMoeglichkeiten().get(0));
                    // k2 is the neighbour on the other side of element, found by moving on from
                    // k1.
                    Zelle k2 = element.zumNaechsten(k1);

                    // erste Richtung
                    Zelle temp = k1;
                    Zelle temp2 = element;
                    Zelle temp3 = null;

                    // Example: with element, then k1 and X fixed, and Y still open after them, the
                    // length grows to 2 at X and 3 at Y, and the walk stops because Y has more
                    // than one option.
                    while (temp.getAnzahlMoeglichkeiten() == 1) {
                        temp3 = temp;
                        bereitsBetrachtete.add(temp);

                        temp = temp.zumNaechsten(temp2);

                        // The walk stops at a break, or at an already seen cell, which is how a
                        // closed loop ends.
                        if (temp == null || bereitsBetrachtete.contains(temp)) {
                            break;
                        }

                        // The predecessor moves one step forward so the next zumNaechsten keeps
                        // the direction.
                        temp2 = temp3;
                        aktuelleLinienLaenge++;

                    }

                    // zweite Richtung

                    temp = k2;
                    // The second direction starts again from element. Cells from the first
                    // direction are already in bereitsBetrachtete, so a closed loop is not counted
                    // twice.
                    temp2 = element;
                    temp3 = null;

                    while (temp.getAnzahlMoeglichkeiten() == 1) {
                        temp3 = temp;
                        bereitsBetrachtete.add(temp);

                        temp = temp.zumNaechsten(temp2);

                        if (temp == null || bereitsBetrachtete.contains(temp)) {
                            break;
                        }

                        temp2 = temp3;
                        aktuelleLinienLaenge++;

                    }

                    // pruefe ob die gefundene Strecke die bisher laengste ist?
                    if (aktuelleLinienLaenge > linienLaenge) {
                        // Strictly longer only, so among equal segments the first one found in
                        // row-major order wins.
                        start = element;
                        linienLaenge = aktuelleLinienLaenge;
                    }
                }
            }
        }

        // wenn keine gesetzte Linie gefunden wurde, wird eine Perle als
        // Startknoten gewaehlt
        if (start == null || start.getAnzahlMoeglichkeiten() > 1) {
            // Fallback: the pearl with the fewest options, with the first in row-major order
            // winning ties.
            int count = Integer.MAX_VALUE;
            for (Iterator<Zelle> iter = zellenListe.iterator(); iter.hasNext();) {
                Zelle element = iter.next();
                // Only pearls are considered; empty cells are never chosen by this fallback.
                if (!element.getKreis().equals(Kreis.kein)) {
                    if (element.getAnzahlMoeglichkeiten() < count) {
                        start = element;
                        count = element.getAnzahlMoeglichkeiten();
                    }
                }
            }
        }

        return start;
    }

    /**
     * Returns the two ends of the fixed line through element, or null when element has no option
     * or the walk finds no second neighbour.
     */
    public Zelle[] getEndKnotenDieserLinie(Zelle element) {
        if (element.getMoeglichkeiten().size() == 0) {
            return null;
        }
        // k1 is reached through the first option, and k2 is the cell beyond element on the other
        // side.
        Zelle k1 = element.getEinenKnotenDieserVerbindung(element.getMoeglichkeiten().get(0));
        Zelle k2 = element.zumNaechsten(k1);

        // wenn es in der zweiten Richtung keinen Nachbarn gibt
        if (k2 == null) {
            return null;
        }

        // erste Richtung
        Zelle ende1 = k1;
        Zelle temp2 = element;
        Zelle temp3 = null;
        Collection<Zelle> c = new ArrayList<Zelle>();
        while (ende1.getAnzahlMoeglichkeiten() == 1) {
            temp3 = ende1;

            c.add(ende1);

            // Example: element E, fixed A next, then open B. The loop leaves temp2 at A when it
            // stops at B, so A becomes the first end.
            ende1 = ende1.zumNaechsten(temp2);
            if (ende1 == null || c.contains(ende1)) {
                break;
            }

            temp2 = temp3;
        }

        // zweite Richtung
        c.clear();
        // The end is taken from temp2, the predecessor at the moment the walk stopped, not from
        // the cell that stopped it.
        ende1 = temp2;
        Zelle ende2 = k2;
        temp2 = element;
        temp3 = null;
        while (ende2.getAnzahlMoeglichkeiten() == 1) {
            temp3 = ende2;
            c.add(ende2);

            ende2 = ende2.zumNaechsten(temp2);
            if (ende2 == null || c.contains(ende2)) {
                break;
            }

            temp2 = temp3;
        }

        // The second end is taken the same way from this direction's last predecessor.
        ende2 = temp2;

        return new Zelle[] { ende1, ende2 };
    }

    /**
     * Laeuft die Linie ab knoten in der Richtung weg von vorgaenger bis zu ihrem
     * Ende
     * 
     * @param vorgaenger Knoten, von dem aus knoten erreicht wurde
     * @param knoten     aktueller Knoten bzw. der Startknoten
     * @return die letzte Zelle der Linie
     */
    public Zelle getEndKnotenDieserLinie(Zelle vorgaenger, Zelle knoten) {
        // Returns the last cell with exactly one option reached from knoten while moving away from
        // vorgaenger. If knoten itself has more than one option, knoten is returned.
        Zelle start = knoten;
        Zelle vorga = vorgaenger;
        Zelle temp = knoten;

        Collection<Zelle> c = new ArrayList<Zelle>();
        // Example: knoten K fixed, next N open. temp is K when N stops the loop, so K is returned.
        while (start.getAnzahlMoeglichkeiten() == 1) {
            temp = start;
            c.add(start);
            start = start.zumNaechsten(vorga);
            if (start == null || c.contains(start)) {
                break;
            }

            vorga = temp;
        }

        // temp always holds the last cell that passed the single-option test, or knoten if none
        // did.
        return temp;
    }

    /**
     * Resets every cell to its initial options, clears the stored solution and clears the
     * violation flags; pearls stay.
     */
    public void clearLoesung() {
        for (Iterator<Zelle> iter = zellenListe.iterator(); iter.hasNext();) {
            Zelle element = iter.next();

            // Re-initialising options undoes every deduction made so far on this field.
            element.initialisiereMoeglichkeiten();
            element._ASsetLoesung(null);
            element.setRegelVerstoss(false);
        }

    }

    /**
     * Judges a puzzle before solving. The checks run in order: both pearl colours present, no
     * sub-loop, then solved. Any other field without a zero-option cell is reported as solvable,
     * which means only that no contradiction was found yet.
     */
    public String ueberpuefeLoesbarkeit() {
        // The count is stored first because the sub-loop check below compares against it.
        anzahlKreise = this.getAnzahlPerlenImSpielfeld();

        // Without at least one white and one black pearl the other checks are not run.
        if (isMindestensEinWeisserundEinSchwarzerKreis()) {
            if (this._AStesteObSubKreisEntstandenIst()) {
                return subLoopFound;
            }
            // Passing true trims leftover options when the field is already solved, so this check
            // can change the cells.
            if (testeObGeloest(this.getAnzahlPerlenImSpielfeld(), true, false)) {
                return solvable;
            } else if (this.hasEinFeldNullMoeglichkeiten()) {
                // A cell with no option left means the current state has no solution.
                return notSolvable;
            } else {
                return solvable;
            }

        } else {
            return twoDifferentCirclesNeeded;
        }

    }

    /**
     * Same scan as _AStesteObEinKnotenNullMoeglichkeitenHat: true at the first cell with zero
     * options.
     */
    public boolean hasEinFeldNullMoeglichkeiten() {

        for (int i = zellenListe.size(); --i >= 0;) {
            if (zellenListe.get(i).getAnzahlMoeglichkeiten() == 0) {
                return true;
            }

        }

        return false;
    }

    /**
     * Stops scanning once both colours have been seen; an empty field returns false.
     */
    public boolean isMindestensEinWeisserundEinSchwarzerKreis() {
        boolean weiss = false;
        boolean schwarz = false;

        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            // Tested at the top of each pass, so the loop leaves right after the cell that
            // completed the pair has been processed.
            if (weiss && schwarz) {
                break;
            }

            if (!schwarz) {
                if (element.getKreis().equals(Kreis.schwarz)) {
                    schwarz = true;
                }
            }
            if (!weiss) {
                if (element.getKreis().equals(Kreis.weiss)) {
                    weiss = true;
                }
            }
        }

        return weiss && schwarz;
    }

    /**
     * Verbindet die beiden Spielfeldknoten mit einer Verbindung
     */
    public void verbindeKnoten(Zelle spielFeldKnoten, Zelle spielFeldKnoten2) {
        // Connecting two cells clears any earlier violation marks on both ends.
        spielFeldKnoten.setRegelVerstoss(false);
        spielFeldKnoten2.setRegelVerstoss(false);
        // The previous connection's first cell is passed along, so consecutive calls from a manual
        // drawing can continue one line.
        spielFeldKnoten.setzeNurAlleHinzeigendenMoeglichkeiten(spielFeldKnoten2, manualSolveLetzterKnoten);

        // Remembered for the next call; only the first argument is stored.
        manualSolveLetzterKnoten = spielFeldKnoten;
    }

    /**
     * Judges a user's drawn solution. Violation marks are reset, pearl colours are checked, and a
     * drawn line must exist. Then come the rule check, the sub-loop check and a full loop walk,
     * with the first failure deciding the message.
     */
    public String ueberpuefeLoesung() {
        // Marks from an earlier check are cleared first, so after this call only current
        // violations are flagged.
        resetRegelVerstoss();
        // The sub-loop check below reads this count, so it must be refreshed first.
        anzahlKreise = this.getAnzahlPerlenImSpielfeld();

        if (!isMindestensEinWeisserundEinSchwarzerKreis()) {
            return oneTypeofCirclesisntfunny;
        }

        // Without any cell fixed to a real connection there is nothing to check.
        if (isEineLinieVorhanden()) {
            // The rule check runs twice here; the collection from the second run is the one whose
            // cells get marked.
            if (TesteAufRegelEingehalten.testeSpielfeldAufRegelverstoese(this).size() > 0) {
                Collection<Zelle> c = TesteAufRegelEingehalten.testeSpielfeldAufRegelverstoese(this);
                for (Iterator<Zelle> iterator = c.iterator(); iterator.hasNext();) {
                    Zelle knoten = iterator.next();

                    knoten.setRegelVerstoss(true);
                }
                return checkingSolutionViolation;
            } else if (this._AStesteObSubKreisEntstandenIst()) {
                return subLoopFound;
            } else {
                // Passing false keeps the user's remaining options; passing true marks the cell
                // where the walk failed.
                if (testeObGeloest(this.getAnzahlPerlenImSpielfeld(), false, true)) {
                    return checkingSolutionCongratulation;
                } else {
                    return checkingSolutionViolation;
                }
            }

        } else {
            // Returned when no cell has a fixed connection.
            return checkingSolutionNoSolutionFound;
        }
    }

    /**
     * Clears the violation flag on every cell.
     */
    public void resetRegelVerstoss() {

        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            element.setRegelVerstoss(false);
        }

    }

    /**
     * True as soon as one cell is fixed to a single option that is a real connection rather than
     * keine.
     */
    private boolean isEineLinieVorhanden() {

        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            if (element.getAnzahlMoeglichkeiten() == 1) {
                if (!element.getMoeglichkeiten().get(0).isKeine()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Records a snapshot at historyPosition. Any entries beyond it are first dropped, so recording
     * after an undo discards the steps that redo could have replayed.
     */
    public void addToHistory(Object object) {

        // The history never holds more than 2 * maxHistory entries. When it is full, the oldest
        // maxHistory entries are dropped and the position moves back by as many. With maxHistory =
        // 1000 and no undo, a list of 2000 entries shrinks to 1000, and the new entry becomes
        // number 1001.
        if (history.size() >= 2 * maxHistory) {
            // Each remove(0) shifts the remaining entries, so trimming 1000 entries moves elements
            // 1000 times.
            for (int i = 0; i < maxHistory; i++) {
                history.remove(0);
            }
            System.gc();
            historyPosition = Math.max(historyPosition - maxHistory, 0);
        }

        // Example: with 10 entries and position 6 after undo, entries at indices 6 to 9 are
        // removed, the new one lands at index 6, and position becomes 7.
        if (historyPosition != history.size()) {
            while (historyPosition < history.size()) {
                history.remove(history.size() - 1);
            }
            System.gc();
        }

        // The new entry always goes to the end, which now equals historyPosition.
        history.add(object);

        // After the trimming above the position stays below 2 * maxHistory, so it normally
        // advances by one.
        if (historyPosition < 2 * maxHistory) {
            historyPosition++;
        }
    }

    /**
     * 
     * Hier muss immer bedacht werden: Historie-Object kann ein Knoten oder ein
     * Spielfeld sein.
     * 
     */
    public void undo() {

        // in der Historie um zwei Eintraege zurueckgehen
        if (historyPosition >= 2) {
            // Example: at position 4 undo moves to 2 and applies the entry at index 2. A later
            // addToHistory then overwrites from index 2 onward.
            historyPosition--;
            historyPosition--;

            // The entry at the new position is applied, not the last one recorded.
            Object o = history.get(historyPosition);

            // A Zelle entry restores only that one cell, located by the indices stored in the
            // snapshot.
            if ((o instanceof Zelle)) {
                Zelle knoten = (Zelle) o;

                // Solution, circle and the full option list are copied from the snapshot into the
                // live cell; the live cell's neighbour links stay untouched.
                zellenArray[knoten.getIndexhoehe()][knoten.getIndexbreite()]
                        ._ASsetLoesung(knoten._ASgetlLoesung());
                zellenArray[knoten.getIndexhoehe()][knoten.getIndexbreite()].setKreis(knoten.getKreis());
                zellenArray[knoten.getIndexhoehe()][knoten.getIndexbreite()].getMoeglichkeiten().clear();
                zellenArray[knoten.getIndexhoehe()][knoten.getIndexbreite()].getMoeglichkeiten()
                        .addAll(knoten.getMoeglichkeiten());
            }

            // A Spielfeld entry restores every cell. The loop runs over this field's size, so the
            // snapshot must be at least as large.
            if ((o instanceof Spielfeld)) {
                Spielfeld sp = (Spielfeld) o;

                // uebernimmt kreise und perlen
                for (int i = 0; i < this.getHoehe(); i++) {
                    // setKreisDirekt is used here, while the Zelle branch uses setKreis.
                    for (int j = 0; j < this.getBreite(); j++) {
                        zellenArray[i][j]._ASsetLoesung(sp.getKnoten()[i][j]._ASgetlLoesung());
                        zellenArray[i][j].getMoeglichkeiten().clear();
                        zellenArray[i][j].getMoeglichkeiten().addAll(sp.getKnoten()[i][j].getMoeglichkeiten());
                        zellenArray[i][j].setKreisDirekt(sp.getKnoten()[i][j].getKreis());
                    }
                }

            }
        }
    }

    /**
     * 
     * Hier muss immer bedacht werden: Historie-Object kann ein Knoten oder ein
     * Spielfeld sein.
     * 
     */
    public void redo() {

        // in der Historie wieder vorgehen
        if (historyPosition < history.size()) {
            // Example: after undo from 4 to 2, redo moves to 3, applies the entry at index 3, and
            // ends at 4, which mirrors undo's step of two.
            historyPosition++;

            // The entry right after the old position is the one replayed.
            Object o = history.get(historyPosition);

            if ((o instanceof Zelle)) {
                Zelle knoten = (Zelle) o;

                zellenArray[knoten.getIndexhoehe()][knoten.getIndexbreite()]
                        ._ASsetLoesung(knoten._ASgetlLoesung());
                zellenArray[knoten.getIndexhoehe()][knoten.getIndexbreite()].setKreis(knoten.getKreis());
                zellenArray[knoten.getIndexhoehe()][knoten.getIndexbreite()].getMoeglichkeiten().clear();
                zellenArray[knoten.getIndexhoehe()][knoten.getIndexbreite()].getMoeglichkeiten()
                        .addAll(knoten.getMoeglichkeiten());
            }

            if ((o instanceof Spielfeld)) {
                Spielfeld sp = (Spielfeld) o;

                // uebernimmt kreise und perlen
                for (int i = 0; i < this.getHoehe(); i++) {
                    for (int j = 0; j < this.getBreite(); j++) {
                        zellenArray[i][j]._ASsetLoesung(sp.getKnoten()[i][j]._ASgetlLoesung());
                        zellenArray[i][j].getMoeglichkeiten().clear();
                        zellenArray[i][j].getMoeglichkeiten().addAll(sp.getKnoten()[i][j].getMoeglichkeiten());
                        zellenArray[i][j].setKreisDirekt(sp.getKnoten()[i][j].getKreis());
                    }
                }

            }

            // The second increment completes the step of two that matches undo.
            historyPosition++;
        }
    }

    /**
     * Zaehlt die Perlen auf der Linie, zu der element gehoert
     */
    public int getPerlenAnzahlInLinie(Zelle element) {
        // Counts the pearls on the fixed line through element, including both ends. The method
        // returns 0 when the line has no ends, breaks off, or runs into a visited cell, so 0 also
        // covers a line without pearls.
        Zelle[] enden = getEndKnotenDieserLinie(element);

        // A null result or a missing first end means there is no fixed line to count.
        if (enden == null || enden[0] == null) {
            return 0;
        }

        Zelle temp = null;
        int count = 0;

        // ende1 is the neighbour reached through the first end's first option.
        Zelle ende1 = enden[0].getEinenKnotenDieserVerbindung(enden[0].getMoeglichkeiten().get(0));

        // The cell handed to zumNaechsten as the predecessor depends on whether that neighbour is
        // fixed to one option, and this decides which way the walk leaves enden[0].
        if (ende1.getAnzahlMoeglichkeiten() == 1) {

            temp = enden[0].getAnderenNachbarKnotendieserVerbindung(enden[0].getMoeglichkeiten().get(0),
                    ende1);

        } else {
            temp = ende1;
        }

        // Walking starts from the first end with temp as the predecessor.
        Zelle aktuell = enden[0].zumNaechsten(temp);
        Zelle letzte = enden[0];

        List<Zelle> schonBesucht = new ArrayList<Zelle>();
        schonBesucht.add(enden[0]);

        // die Linie bricht hier ab
        if (aktuell == null) {
            return 0;
        }

        // Both the first step and the first end are counted before the loop, because the loop
        // counts only cells reached inside it.
        if (!aktuell.getKreis().equals(Kreis.kein)) {
            count++;
        }

        if (!enden[0].getKreis().equals(Kreis.kein)) {
            count++;
        }

        // Example: on the line A-B-C with ends A and C, B and A are counted before the loop, and C
        // is counted when it is reached, so three pearls give 3.
        while (!aktuell.equals(enden[1])) {

            // die Linie trifft auf eine bereits besuchte Zelle
            if (schonBesucht.contains(aktuell)) {
                // Meeting a visited cell before the second end means the walk went round a loop; 0
                // is returned instead of a partial count.
                return 0;
            }

            schonBesucht.add(aktuell);
            temp = aktuell;
            aktuell = aktuell.zumNaechsten(letzte);

            // die Linie bricht hier ab
            if (aktuell == null) {
                return 0;
            }

            letzte = temp;
            if (!aktuell.getKreis().equals(Kreis.kein)) {
                count++;
            }

        }

        // Counts pearls from the first end through the second end inclusive.
        return count;

    }

    /**
     * With resetList true the cached pearl list is cleared and dropped, and null is returned.
     * Otherwise the list is built once and the same list object is returned until the next reset,
     * even if cells have changed since.
     */
    public ArrayList<Zelle> getPerlenknotenfuerTAESolver(boolean resetList) {

        // Clearing before dropping also empties the list for any caller still holding it.
        if (resetList) {
            if (workListPerlenFuerTAE != null)
                workListPerlenFuerTAE.clear();
            workListPerlenFuerTAE = null;

            return null;
        }
        // Only pearls with more than one option, in row-major order, go into the list.
        if (workListPerlenFuerTAE == null) {
            workListPerlenFuerTAE = new ArrayList<Zelle>();

            for (int i = 0; i < this.getHoehe(); i++) {
                for (int j = 0; j < this.getBreite(); j++) {
                    if (!zellenArray[i][j].getKreis().equals(Kreis.kein)) {
                        if (zellenArray[i][j].getAnzahlMoeglichkeiten() > 1) {
                            workListPerlenFuerTAE.add(zellenArray[i][j]);
                        }
                    }
                }
            }

            return workListPerlenFuerTAE;

        } else {
            return workListPerlenFuerTAE;
        }

    }

    /**
     * Wenn resetList==true werden die Arbeitslisten verworfen und beim naechsten
     * Aufruf neu aufgebaut
     */
    public ArrayList<Zelle> getKnotenFuerTAESolver(boolean resetList) {
        // The reset drops only the two general lists. The pearl list from
        // getPerlenknotenfuerTAESolver stays cached until it is reset separately.
        if (resetList) {
            workListAlleFuerTAE = null;
            workListPreAlleFuerTAE = null;

            return null;
        }

        // The candidate list is built once; later calls only refine it in the loop below.
        if (workListAlleFuerTAE == null) {
            workListAlleFuerTAE = new ArrayList<Zelle>();
            workListPreAlleFuerTAE = new ArrayList<Zelle>();

            // Candidates are open cells without a pearl; pearls reach the result through the pearl
            // list instead.
            for (int i = 0; i < zellenListe.size(); i++) {
                if (zellenListe.get(i).getAnzahlMoeglichkeiten() > 1) {
                    if (zellenListe.get(i).getKreis().equals(Kreis.kein)) {
                        workListPreAlleFuerTAE.add(zellenListe.get(i));

                    }
                }
            }

            // Copies the current pearl list into the result, building that list first if it is not
            // cached.
            workListAlleFuerTAE.addAll(this.getPerlenknotenfuerTAESolver(false));
        }

        // Erzeugt mir die komplette Liste der fuer TAE
        // relevanten Knoten
        for (int i = 0; i < workListPreAlleFuerTAE.size(); i++) {
            // Every call moves candidates that now meet a criterion into the result. Cells that
            // became fixed are dropped. Cells with zero options stay in the candidate list.
            if (workListPreAlleFuerTAE.get(i).getAnzahlMoeglichkeiten() == 1) {
                // After each removal i is stepped back, so the element that moved into slot i is
                // checked next. For example, with candidates [X, Y] and X fixed, Y is checked at
                // index 0.
                workListPreAlleFuerTAE.remove(i);
                i--;
            } else if (workListPreAlleFuerTAE.get(i).getAnzahlMoeglichkeiten() > 1) {
                // The criteria are tried in this order, and the first one that holds moves the
                // cell.
                if (workListPreAlleFuerTAE.get(i).hatEinNachbarNurMehrEineMoeglichkeitFuerTAE()) {
                    workListAlleFuerTAE.add(workListPreAlleFuerTAE.get(i));
                    workListPreAlleFuerTAE.remove(i);
                    i--;
                } else if (workListPreAlleFuerTAE.get(i).isNachbarNachbarknotenEinKreisFuerTAE()) {
                    workListAlleFuerTAE.add(workListPreAlleFuerTAE.get(i));
                    workListPreAlleFuerTAE.remove(i);
                    i--;
                } else if (!workListPreAlleFuerTAE.get(i).hatKeineVerbindung()) {
                    // The third criterion moves every open cell for which hatKeineVerbindung is
                    // false.
                    workListAlleFuerTAE.add(workListPreAlleFuerTAE.get(i));
                    workListPreAlleFuerTAE.remove(i);
                    i--;
                } else if (workListPreAlleFuerTAE.get(i).hasNurMoeglichkeitNachLinks()
                        || workListPreAlleFuerTAE.get(i).hasNurMoeglichkeitNachRechts()
                        || workListPreAlleFuerTAE.get(i).hasNurMoeglichkeitNachOben()
                        || workListPreAlleFuerTAE.get(i).hasNurMoeglichkeitNachUnten()) {
                    workListAlleFuerTAE.add(workListPreAlleFuerTAE.get(i));
                    workListPreAlleFuerTAE.remove(i);
                    i--;
                }

            }

        }

        return workListAlleFuerTAE;

    }

    /**
     * Builds a new list with only the cells that still have more than one option; the given list
     * is not changed.
     */
    public ArrayList<Zelle> removeAlleMitEinerVerbindungVonDerListe(ArrayList<Zelle> list) {
        ArrayList<Zelle> ret = new ArrayList<Zelle>();

        for (Iterator<Zelle> iterator = list.iterator(); iterator.hasNext();) {
            Zelle knoten = iterator.next();

            if (knoten.getAnzahlMoeglichkeiten() > 1) {
                ret.add(knoten);
            }
        }

        return ret;

    }

    /**
     * Sums the options of undecided cells only and returns the number as text. For example, cells
     * with 1, 3 and 2 options give "5".
     */
    public String calculatePossibilies() {
        int i = 0;

        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            // Decided cells with one option, and cells with none, add nothing.
            if (element.getAnzahlMoeglichkeiten() > 1) {
                i += element.getAnzahlMoeglichkeiten();
            }

        }

        return i + "";
    }

    /**
     * Only cells with more than one option get a brute-force copy of their options; decided cells
     * are left alone.
     */
    public void initBruteForceResources() {

        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            // A cell decided at this point gets no copy, even if it is reopened later.
            if (element.getAnzahlMoeglichkeiten() > 1) {
                element._BFSinitKopiederMoeglichkeiten();
            }

        }

    }

    /**
     * Cleanup runs on every cell, whether or not it received brute-force resources.
     */
    public void cleanBruteForceRessources() {

        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            element._BFScleanBruteForceRessourcen();
        }
    }

    /**
     * Each cell prepares its basic-solver resources; cleanBasicSolverRessources is the matching
     * call on every cell.
     */
    public void initBasicSolverRessources() {

        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            element.initBasicRessources();
        }
    }

    /**
     * Releases the resources set up by initBasicSolverRessources on every cell.
     */
    public void cleanBasicSolverRessources() {
        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            element.clearBasicRessources();
        }
    }

    /**
     * Prueft ob mindestens der Anteil percentage der Zellen des Spielfelds
     * nur noch eine Moeglichkeit hat
     */
    public boolean isFullWithLines(double percentage) {

        // Cells fixed to keine count too, since only the option count is checked.
        int count = 0;
        double feldgroesse = this.getBreite() * this.getHoehe();

        Iterator<Zelle> iter = this.getFeld().iterator();
        while (iter.hasNext()) {
            Zelle element = iter.next();

            if (element.getAnzahlMoeglichkeiten() == 1) {
                count++;
            }
        }

        // Example: on a 10x10 grid with percentage 0.8 the threshold is 80.0, so 80 or more
        // single-option cells return true.
        if (feldgroesse * percentage <= count) {
            return true;
        }

        return false;

    }

    /**
     * Loads the solution stored with each cell. Cells with a real connection get that one option;
     * all others are reset to their initial options. The field is then checked as a loop.
     */
    public void loadSolutionFromFile() {
        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle zelle = iterator.next();
            // A cell without a stored solution, or with keine, is reset rather than left
            // unchanged.
            if (zelle.getLoesungFile() != null && !zelle.getLoesungFile().isKeine()) {
                zelle.getMoeglichkeiten().clear();
                zelle.addMoeglichkeit(zelle.getLoesungFile());
            } else {
                zelle.initialisiereMoeglichkeiten();
            }

        }

        // testeObGeloest with true already trims leftover options when the loop is complete.
        if (this.testeObGeloest(this.getAnzahlPerlenImSpielfeld(), true, false)) {
            this.removeUeberfluessigeVerbindungen();
        }

    }

    /**
     * 
     * Beseitigt die restlichen verbleibenden Verbindungen, welche nicht
     * mehr innerhalb der Linie liegen
     * 
     */
    private void removeUeberfluessigeVerbindungen() {

        // Runs only after a complete loop has been confirmed. Every cell that still has more than
        // one option has both removal methods applied to it.
        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            if (element.getAnzahlMoeglichkeiten() > 1) {
                element.removeAlleAbzweigendenMoeglichkeiten();
                element.removeAlleNichtAbzweigendenMoeglichkeiten();
            }
        }

    }

    /**
     * Prepares cells for a solver run. Cells with zero options are refilled, and pearls are
     * narrowed according to their colour.
     */
    public void initSpielfeldForSolver() {

        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            // Initialisiert die Moeglichkeiten des Kreisobjekt,
            // also ohne irgendwelche Eingrenzungen
            if (element.getAnzahlMoeglichkeiten() <= 0) {
                // Only cells left with no option are refilled; cells keeping earlier deductions
                // stay as they are.
                element.initialisiereMoeglichkeiten();
            }

            // weisse Perlen behalten nur gerade, schwarze nur abbiegende
            // Moeglichkeiten
            if (element.getAnzahlMoeglichkeiten() > 1) {

                // The narrowing applies only while the pearl still has a choice, so a pearl
                // already fixed to one option is not touched.
                if (element.getKreis().equals(Kreis.weiss)) {
                    element.removeAlleAbzweigendenMoeglichkeiten();
                }

                if (element.getKreis().equals(Kreis.schwarz)) {
                    element.removeAlleNichtAbzweigendenMoeglichkeiten();
                }
            }
        }

    }

    /**
     * Returns true at the first cell with zero options, or the first pearl still open. Empty cells
     * with many options never cause true.
     */
    public boolean perleMitMehrAlsEinerMoeglichkeitOderFeldMitNullMoeglichkeiten() {

        for (int i = 0; i < zellenListe.size(); i++) {
            // The zero test comes first, so an empty cell with no option also returns true.
            if (zellenListe.get(i).getAnzahlMoeglichkeiten() == 0) {
                return true;
            } else if (zellenListe.get(i).getKreis() == Kreis.kein) {
                // nix passiert
            } else if (zellenListe.get(i).getAnzahlMoeglichkeiten() > 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Index 0 counts black pearls and index 1 counts white pearls.
     */
    public int[] getAnzahlWeisserUndSchwarzerPerlen() {
        int[] ret = { 0, 0 };

        for (int i = 0; i < zellenListe.size(); i++) {
            if (zellenListe.get(i).getKreis() == Kreis.schwarz) {
                ret[0]++;
            }
            if (zellenListe.get(i).getKreis() == Kreis.weiss) {
                ret[1]++;
            }
        }

        return ret;
    }

    /**
     * Prints the pearl counts and how many cells carry a fixed line, out of all cells.
     */
    public void printStatistics() {
        String stat = "";

        // perlen[0] holds black and perlen[1] holds white, matching the labels below.
        int[] perlen = getAnzahlWeisserUndSchwarzerPerlen();

        stat += "Anzal schwarze Perlen " + perlen[0] + " \nAnzahl weisse Perlen " + perlen[1] + "\n";

        // Anzahl der Zellen mit genau einer Verbindung
        int count = countNumberOfLines();

        int felderAnzahl = this.getBreite() * this.getHoehe();

        stat += "Anzahl Zellen mit Linien " + count + "/" + felderAnzahl;

        System.out.println(stat);
    }

    /**
     * Counts cells fixed to exactly one option that is a real connection; cells fixed to keine are
     * excluded.
     */
    public int countNumberOfLines() {
        int ret = 0;

        Iterator<Zelle> iter = zellenListe.iterator();

        while (iter.hasNext()) {
            Zelle element = iter.next();

            if (element.getAnzahlMoeglichkeiten() == 1) {
                if (!element.getMoeglichkeiten().get(0).isKeine()) {
                    ret++;
                }
            }
        }

        return ret;
    }

    /**
     * Randomises option order in open cells. Each cell is shuffled with a chance of about 60
     * percent, since random values of 0.40 or more trigger it.
     */
    public void shuffleVerbindungsListen() {
        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle z = iterator.next();

            // wird einfach mal gewuerfelt ob die liste geshuffelt wird oder
            // nicht
            if (Math.random() >= 0.40) {
                if (z.getAnzahlMoeglichkeiten() > 1) {
                    // The cell's own option list is shuffled in place, so any code that takes
                    // options in list order sees the new order.
                    Collections.shuffle(z.getMoeglichkeiten());
                }
            }
        }
    }

    /**
     * Sucht eine Perle im Spielfeld die Weiss oder Schwarz ist und von allen vier
     * nachbarn keine Verbindung zu dieser Perle besitzt.
     */
    public boolean istEinePerleEingekesselt() {

        // Returns true for the first open pearl whose four sides are all blocked, and prints that
        // cell first.
        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            // Only pearls that still have more than one option are examined.
            if (!element.getKreis().equals(Kreis.kein)) {
                if (element.getAnzahlMoeglichkeiten() > 1) {
                    // Because && binds tighter than ||, a side counts as blocked when there is no
                    // neighbour, or the neighbour is fixed to one option not pointing back, or its
                    // stored solution is set and does not point back. A null neighbour
                    // short-circuits the rest.
                    if (element.getNachbarKnotenLinks() == null
                            || element.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenLinks().getMoeglichkeiten().get(0).isRechts()
                            || element.getNachbarKnotenLinks()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenLinks()._ASgetlLoesung().isRechts()) {
                        if (element.getNachbarKnotenRechts() == null
                                || element.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenRechts().getMoeglichkeiten().get(0).isLinks()
                                || element.getNachbarKnotenRechts()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenRechts()._ASgetlLoesung().isLinks()) {
                            if (element.getNachbarKnotenOben() == null
                                    || element.getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
                                            && !element.getNachbarKnotenOben().getMoeglichkeiten().get(0).isUnten()
                                    || element.getNachbarKnotenOben()._ASgetlLoesung() != null
                                            && !element.getNachbarKnotenOben()._ASgetlLoesung().isUnten()) {
                                if (element.getNachbarKnotenUnten() == null
                                        || element.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
                                                && !element.getNachbarKnotenUnten().getMoeglichkeiten().get(0)
                                                .isOben()
                                        || element.getNachbarKnotenUnten()._ASgetlLoesung() != null
                                                && !element.getNachbarKnotenUnten()._ASgetlLoesung().isOben()) {
                                    // The pearl is printed to the console before returning.
                                    System.out.println(element);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    // prueft ob eine freie Nachbarperle von k eingekesselt ist

    public boolean istNachbarPerleEingekesselt(Zelle k) {
        // Checks each free neighbour of k, as returned by _GEgetFreieNachbarknoten, that is an
        // open pearl. True means some such pearl can no longer get a line that fits its colour.
        List<Zelle> list = k._GEgetFreieNachbarknoten();

        for (Iterator<Zelle> iterator = list.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            // Each side uses the same blocked test as in istEinePerleEingekesselt.
            if (element.getKreis().equals(Kreis.weiss)) {
                if (element.getAnzahlMoeglichkeiten() > 1) {
                    // weisse Perle braucht eine gerade Linie: eingekesselt, wenn
                    // waagrecht und senkrecht jeweils eine Seite gesperrt ist
                    if ((element.getNachbarKnotenLinks() == null
                            || element.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenLinks().getMoeglichkeiten().get(0).isRechts()
                            || element.getNachbarKnotenLinks()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenLinks()._ASgetlLoesung().isRechts()
                            || element.getNachbarKnotenRechts() == null
                            || element.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenRechts().getMoeglichkeiten().get(0).isLinks()
                            || element.getNachbarKnotenRechts()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenRechts()._ASgetlLoesung().isLinks())
                            && (element.getNachbarKnotenOben() == null
                                    || element.getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
                                            && !element.getNachbarKnotenOben().getMoeglichkeiten().get(0).isUnten()
                                    || element.getNachbarKnotenOben()._ASgetlLoesung() != null
                                            && !element.getNachbarKnotenOben()._ASgetlLoesung().isUnten()
                                    || element.getNachbarKnotenUnten() == null
                                    || element.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
                                            && !element.getNachbarKnotenUnten().getMoeglichkeiten().get(0).isOben()
                                    || element.getNachbarKnotenUnten()._ASgetlLoesung() != null
                                            && !element.getNachbarKnotenUnten()._ASgetlLoesung().isOben())) {
                        // Example: a white pearl in column 0 whose upper neighbour is fixed
                        // pointing elsewhere has the left side and the upper side blocked, so it
                        // can run neither horizontally nor vertically.
                        return true;
                    }

                    // The same two groups are tested with their order swapped.
                    if ((element.getNachbarKnotenOben() == null
                            || element.getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenOben().getMoeglichkeiten().get(0).isUnten()
                            || element.getNachbarKnotenOben()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenOben()._ASgetlLoesung().isUnten()
                            || element.getNachbarKnotenUnten() == null
                            || element.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenUnten().getMoeglichkeiten().get(0).isOben()
                            || element.getNachbarKnotenUnten()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenUnten()._ASgetlLoesung().isOben())
                            && (element.getNachbarKnotenLinks() == null
                                    || element.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
                                            && !element.getNachbarKnotenLinks().getMoeglichkeiten().get(0)
                                            .isRechts()
                                    || element.getNachbarKnotenLinks()._ASgetlLoesung() != null
                                            && !element.getNachbarKnotenLinks()._ASgetlLoesung().isRechts()
                                    || element.getNachbarKnotenRechts() == null
                                    || element.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
                                            && !element.getNachbarKnotenRechts().getMoeglichkeiten().get(0)
                                            .isLinks()
                                    || element.getNachbarKnotenRechts()._ASgetlLoesung() != null
                                            && !element.getNachbarKnotenRechts()._ASgetlLoesung().isLinks())) {
                        return true;
                    }
                }
            }

            // A black pearl counts as blocked if one side and its opposite are both blocked, or if
            // one side and both perpendicular sides are blocked.
            if (element.getKreis().equals(Kreis.schwarz)) {
                if (element.getAnzahlMoeglichkeiten() > 1) {
                    // schwarze Perle muss abbiegen: eingekesselt, wenn beide
                    // waagrechten oder beide senkrechten Seiten gesperrt sind
                    if (element.getNachbarKnotenLinks() == null
                            || element.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenLinks().getMoeglichkeiten().get(0).isRechts()
                            || element.getNachbarKnotenLinks()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenLinks()._ASgetlLoesung().isRechts()) {
                        // Left and right both blocked.
                        if (element.getNachbarKnotenRechts() == null
                                || element.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenRechts().getMoeglichkeiten().get(0).isLinks()
                                || element.getNachbarKnotenRechts()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenRechts()._ASgetlLoesung().isLinks()) {
                            return true;
                        }
                        // Left blocked with upper and lower both blocked. Example: a black pearl
                        // in column 0 whose upper and lower neighbours are fixed away from it.
                        if ((element.getNachbarKnotenOben() == null
                                || element.getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenOben().getMoeglichkeiten().get(0).isUnten()
                                || element.getNachbarKnotenOben()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenOben()._ASgetlLoesung().isUnten())
                                && (element.getNachbarKnotenUnten() == null
                                        || element.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
                                                && !element.getNachbarKnotenUnten().getMoeglichkeiten().get(0)
                                                .isOben()
                                        || element.getNachbarKnotenUnten()._ASgetlLoesung() != null
                                                && !element.getNachbarKnotenUnten()._ASgetlLoesung().isOben())) {
                            return true;
                        }
                    }

                    // The same two tests start from the right side, then from the upper side and
                    // the lower side.
                    if (element.getNachbarKnotenRechts() == null
                            || element.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenRechts().getMoeglichkeiten().get(0).isLinks()
                            || element.getNachbarKnotenRechts()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenRechts()._ASgetlLoesung().isLinks()) {
                        if (element.getNachbarKnotenLinks() == null
                                || element.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenLinks().getMoeglichkeiten().get(0).isRechts()
                                || element.getNachbarKnotenLinks()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenLinks()._ASgetlLoesung().isRechts()) {
                            return true;
                        }
                        if ((element.getNachbarKnotenOben() == null
                                || element.getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenOben().getMoeglichkeiten().get(0).isUnten()
                                || element.getNachbarKnotenOben()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenOben()._ASgetlLoesung().isUnten())
                                && (element.getNachbarKnotenUnten() == null
                                        || element.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
                                                && !element.getNachbarKnotenUnten().getMoeglichkeiten().get(0)
                                                .isOben()
                                        || element.getNachbarKnotenUnten()._ASgetlLoesung() != null
                                                && !element.getNachbarKnotenUnten()._ASgetlLoesung().isOben())) {
                            return true;
                        }
                    }

                    // Upper blocked together with lower, or together with both horizontal sides.
                    if (element.getNachbarKnotenOben() == null
                            || element.getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenOben().getMoeglichkeiten().get(0).isUnten()
                            || element.getNachbarKnotenOben()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenOben()._ASgetlLoesung().isUnten()) {
                        if (element.getNachbarKnotenUnten() == null
                                || element.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenUnten().getMoeglichkeiten().get(0).isOben()
                                || element.getNachbarKnotenUnten()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenUnten()._ASgetlLoesung().isOben()) {
                            return true;
                        }
                        if ((element.getNachbarKnotenLinks() == null
                                || element.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenLinks().getMoeglichkeiten().get(0).isRechts()
                                || element.getNachbarKnotenLinks()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenLinks()._ASgetlLoesung().isRechts())
                                && (element.getNachbarKnotenRechts() == null
                                        || element.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
                                                && !element.getNachbarKnotenRechts().getMoeglichkeiten().get(0)
                                                .isLinks()
                                        || element.getNachbarKnotenRechts()._ASgetlLoesung() != null
                                                && !element.getNachbarKnotenRechts()._ASgetlLoesung().isLinks())) {
                            return true;
                        }
                    }

                    // Lower blocked together with upper, or together with both horizontal sides.
                    if (element.getNachbarKnotenUnten() == null
                            || element.getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1
                                    && !element.getNachbarKnotenUnten().getMoeglichkeiten().get(0).isOben()
                            || element.getNachbarKnotenUnten()._ASgetlLoesung() != null
                                    && !element.getNachbarKnotenUnten()._ASgetlLoesung().isOben()) {
                        if (element.getNachbarKnotenOben() == null
                                || element.getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenOben().getMoeglichkeiten().get(0).isUnten()
                                || element.getNachbarKnotenOben()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenOben()._ASgetlLoesung().isUnten()) {
                            return true;
                        }
                        if ((element.getNachbarKnotenLinks() == null
                                || element.getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1
                                        && !element.getNachbarKnotenLinks().getMoeglichkeiten().get(0).isRechts()
                                || element.getNachbarKnotenLinks()._ASgetlLoesung() != null
                                        && !element.getNachbarKnotenLinks()._ASgetlLoesung().isRechts())
                                && (element.getNachbarKnotenRechts() == null
                                        || element.getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1
                                                && !element.getNachbarKnotenRechts().getMoeglichkeiten().get(0)
                                                .isLinks()
                                        || element.getNachbarKnotenRechts()._ASgetlLoesung() != null
                                                && !element.getNachbarKnotenRechts()._ASgetlLoesung().isLinks())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Looks for a fixed cell E with two open cells O1 and O2 stacked above it, where the area
     * beyond their right neighbours is cut off and holds a pearl. O1 and O2 are then narrowed
     * toward the right and 1 is returned after the first such change; otherwise 0.
     */
    public int sucheEingeschlosseneBereiche() {

        // Cells are tried in row-major order, and only the first successful narrowing is applied
        // per call.
        for (Iterator<Zelle> iterator = zellenListe.iterator(); iterator.hasNext();) {
            Zelle element = iterator.next();

            // erste Voraussetzung: die Zelle ist bereits fest verbunden
            if (element.getAnzahlMoeglichkeiten() == 1 && !element.hatKeineVerbindung()) {

                // zweites Kriterium: die Zelle darueber hat noch mehrere
                // Moeglichkeiten
                if (element.getNachbarKnotenOben() != null
                        && element.getNachbarKnotenOben().getAnzahlMoeglichkeiten() > 1) {

                    // drittes Kriterium: die Zelle zwei darueber hat ebenfalls
                    // noch mehrere Moeglichkeiten
                    if (element.getNachbarKnotenOben().getNachbarKnotenOben() != null && element
                            .getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() > 1) {

                        // viertes Kriterium: darueber liegt keine Zelle oder
                        // eine Zelle mit nur einer Moeglichkeit
                        if (element.getNachbarKnotenOben().getNachbarKnotenOben()
                                .getNachbarKnotenOben() != null) {
                            // Above O2 there must be either no cell or a cell fixed to exactly one
                            // option.
                            if (element.getNachbarKnotenOben()
                                    .getNachbarKnotenOben().getNachbarKnotenOben()
                                    .getAnzahlMoeglichkeiten() != 1) {
                                // Any other case skips E.
                                continue;
                            }
                        }
                    } else {
                        // O2 must exist and still be open.
                        continue;
                    }

                } else {
                    // O1 must exist and still be open.
                    continue;
                }

                // rechts der Zelle muss es eine Spalte geben
                if (element.getNachbarKnotenRechts() == null) {
                    // E needs a right neighbour. Because the grid is rectangular, O1 and O2 then
                    // have right neighbours too, and the next test uses them.
                    continue;
                }

                // die rechten Nachbarn der beiden oberen Zellen sind noch offen
                // und beide oberen Zellen koennen nach links verbinden
                if (element.getNachbarKnotenOben().getNachbarKnotenOben().getNachbarKnotenRechts()
                        .getAnzahlMoeglichkeiten() != 1
                        && element.getNachbarKnotenOben().getNachbarKnotenRechts()
                                .getAnzahlMoeglichkeiten() != 1
                        && element.getNachbarKnotenOben().hasMoeglichkeitZu(
                                element.getNachbarKnotenOben().getNachbarKnotenLinks())

                        && element.getNachbarKnotenOben().getNachbarKnotenOben().hasMoeglichkeitZu(element
                                .getNachbarKnotenOben().getNachbarKnotenOben().getNachbarKnotenLinks())) {

                    // uebersprungen, wenn beide oberen Zellen ohnehin nur noch
                    // nach rechts verbinden koennen
                    if (element.getNachbarKnotenOben().allMoeglichkeitZu(
                            element.getNachbarKnotenOben().getNachbarKnotenRechts())

                            && element.getNachbarKnotenOben().getNachbarKnotenOben().allMoeglichkeitZu(element
                                    .getNachbarKnotenOben().getNachbarKnotenOben().getNachbarKnotenRechts())) {

                        // Skipped when both upper cells can already connect only to the right,
                        // since narrowing would change nothing.
                        continue;
                    }

                    // testzelle is E itself; the region test fails as soon as it reaches E.
                    Zelle testzelle = element;

                    if (testzelle != null) {

                        // Option copies are taken first, so both cells can be restored whatever
                        // the test returns.
                        Zelle oben1 = element.getNachbarKnotenOben();
                        List<Verbindung> oben1Verbindungen = oben1.getMoeglichkeitenCopy();

                        Zelle oben2 = element.getNachbarKnotenOben().getNachbarKnotenOben();
                        List<Verbindung> oben2Verbindungen = oben2.getMoeglichkeitenCopy();

                        // Both upper cells are emptied only for the duration of the region test
                        // and refilled in both branches below.
                        oben1.entferneAlleMoeglichkeiten();
                        oben2.entferneAlleMoeglichkeiten();

                        // The region is grown from O1's right neighbour, with O2's right neighbour
                        // counted as already visited.
                        if (testeAbgeschlossen(element.getNachbarKnotenOben().getNachbarKnotenRechts(),
                                element.getNachbarKnotenOben().getNachbarKnotenOben().getNachbarKnotenRechts(),
                                testzelle)) {
                            // Options are restored before narrowing, so the narrowing works on the
                            // full lists.
                            oben1.getMoeglichkeiten().addAll(oben1Verbindungen);
                            oben2.getMoeglichkeiten().addAll(oben2Verbindungen);

                            // Each upper cell keeps only what
                            // removeAlleNichtHinzeigendenMoeglichkeiten leaves toward its right
                            // neighbour.
                            oben1.removeAlleNichtHinzeigendenMoeglichkeiten(
                                    element.getNachbarKnotenOben().getNachbarKnotenRechts());
                            oben2.removeAlleNichtHinzeigendenMoeglichkeiten(element.getNachbarKnotenOben()
                                    .getNachbarKnotenOben().getNachbarKnotenRechts());

                            // 1 signals that the field changed.
                            return 1;

                        } else {
                            // No cut-off region: the cells get their options back unchanged.
                            oben1.getMoeglichkeiten().addAll(oben1Verbindungen);
                            oben2.getMoeglichkeiten().addAll(oben2Verbindungen);

                        }
                    }
                }
            }
        }

        // 0 means no cell was narrowed.
        return 0;
    }

    /**
     * Breadth-first search from start2 over the neighbours from _GEgetHinzeigendeNachbarknoten. It
     * returns false if testzelle is reached or nothing besides the two starts is found. Otherwise
     * it returns true only if some visited cell, starts included, holds a pearl.
     */
    public boolean testeAbgeschlossen(Zelle start2, Zelle start3, Zelle testzelle) {
        Zelle test = null;
        Zelle startZelle = null;

        // A region that starts at the test cell cannot be cut off from it.
        if (start2 == testzelle) {
            return false;
        }
        LinkedList<Zelle> zuHinzufuegen = start2._GEgetHinzeigendeNachbarknoten();
        ArrayList<Zelle> schonBesucht = new ArrayList<Zelle>();
        ArrayList<Zelle> zuTesten = new ArrayList<Zelle>();

        // start3 is marked as visited but never expanded, so the region grows from start2 alone
        // and never re-enters start3.
        schonBesucht.add(start2);
        schonBesucht.add(start3);

        // Each pass queues the new neighbours of the last cell taken and then takes the oldest
        // queued cell; an empty queue ends the search.
        while (true) {

            for (int i = 0; i < zuHinzufuegen.size(); i++) {
                Zelle temp1 = zuHinzufuegen.get(i);

                // Reaching testzelle means the region is connected to it.
                if (temp1 == testzelle) {
                    return false;
                }

                // Only cells not yet queued or visited are added, so each cell is expanded at most
                // once.
                if (!zuTesten.contains(temp1) && start2 != temp1 && !schonBesucht.contains(temp1)
                        && startZelle != temp1) {
                    zuTesten.add(temp1);
                }
            }

            if (zuTesten.size() > 0) {
                // remove(0) takes the oldest entry, which makes zuTesten a first-in, first-out
                // queue.
                test = zuTesten.remove(0);
                schonBesucht.add(test);

                if (test == testzelle) {
                    return false;
                }
            } else {
                break;
            }

            // The next pass expands the cell just taken.
            zuHinzufuegen = test._GEgetHinzeigendeNachbarknoten();
        }

        // wenn keine weitere Zelle erreicht wurde, ist der Bereich leer
        if (schonBesucht.size() == 2) {
            // Example: if start2 has no unvisited neighbours, only the two starts are in the list
            // and the region counts as empty.
            return false;
        }

        // Example: the two starts plus three reached cells, one of them white, give true; with no
        // pearl among them the result is false.
        for (Iterator<Zelle> iterator = schonBesucht.iterator(); iterator.hasNext();) {
            Zelle zelle = iterator.next();

            if (!zelle.getKreis().equals(Kreis.kein)) {
                return true;
            }

        }

        return false;
    }

}
