package core.types;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A grid cell of the puzzle. It holds its circle type, up to four neighbours, and the list of
 * connections still possible through it. It also carries the state used by the backtracking (_AS),
 * breadth-first (_BFS) and _GE solvers. Several methods return the shared buffers
 * basicSolverTempVerbindungen or basicSolverTempZellen rather than a new list. Such a result is
 * overwritten by the next call that uses the same buffer, so callers must copy it if they keep it.
 */
public class Zelle implements Cloneable {

    // Kreis-kein,weiß,schwarz
    private Kreis kreis;

    // Max 4 nachbar
    private Zelle NachbarKnotenOben, NachbarKnotenUnten, NachbarKnotenLinks, NachbarKnotenRechts;

    // list moeglichkeiten

    private LinkedList<Verbindung> moeglichkeiten;

    /**
     * Only stored and returned here. The possibility list does not read it.
     */
    private Verbindung loesungFile;

    // listen der moeglichkeiten
    // verbleibende moeglichkeiten zum eintragen der loesungen
    // list loesung
    private Verbindung _ASLoesung;

    /**
     * Snapshot of the possibility list taken by _BFSinitKopiederMoeglichkeiten.
     * _AShatWeitereMoeglichkeitenZuteste and _GEresetMoeglichkeiten restore the list from it.
     */
    private Collection<Verbindung> _ASkopieDerMoeglichkeiten;

    /**
     * null means this cell has not started its alternatives yet. An empty list means every
     * alternative has been used up.
     */
    private Collection<Verbindung> _ASverbleibendeMoeglichkeiten;

    private int indexhoehe;
    private int indexbreite;
    // regelverstoss?
    private boolean regelVerstoss = false;

    // Objekte für Basic Solver um neuanlegen zu vermeiden

    private Collection<Verbindung> basicSolverTempVerbindungen;
    /**
     * Reusable buffers, cleared at the start of each method that fills them. Any collection
     * returned from them is only valid until the next such call on this cell.
     */
    private LinkedList<Zelle> basicSolverTempZellen;

    // konstruktor über kreis (neue knoten) (inkl int höhe breite)
    public Zelle(Kreis kreis, int hoehe, int breite) {
        this.kreis = kreis;

        // A null neighbour marks the grid edge. The edge and corner tests and many direction
        // lookups depend on this.
        NachbarKnotenLinks = NachbarKnotenOben = NachbarKnotenRechts = NachbarKnotenUnten = null;
        moeglichkeiten = new LinkedList<Verbindung>();

        // This constructor fills the possibilities from the circle type. The four-argument
        // constructor leaves them empty.
        initialisiereMoeglichkeiten();
        indexhoehe = hoehe;
        indexbreite = breite;

        basicSolverTempVerbindungen = new LinkedList<Verbindung>();
        basicSolverTempZellen = new LinkedList<Zelle>();
    }

    // ohne initialisierung der moeglichkeiten
    public Zelle(Kreis kreis, int hoehe, int breite, boolean ohneInitialisierung) {
        this.kreis = kreis;

        NachbarKnotenLinks = NachbarKnotenOben = NachbarKnotenRechts = NachbarKnotenUnten = null;
        moeglichkeiten = new LinkedList<Verbindung>();

        indexhoehe = hoehe;
        indexbreite = breite;

        basicSolverTempVerbindungen = new LinkedList<Verbindung>();
        basicSolverTempZellen = new LinkedList<Zelle>();
    }

    /**
     * Rebuilds the list from the circle type. White gets the two straights, black the four turns,
     * and a cell without a circle gets all six plus "keine". So the sizes are 2, 4 and 7.
     */
    public void initialisiereMoeglichkeiten() {
        moeglichkeiten.clear();
        if (kreis != Kreis.schwarz) {
            // alle weißen kreise koennen so sein
            // oben-unten
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerObenUnten()));
            // links-rechts
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksRechts()));
        }
        if (kreis != Kreis.weiss) {
            // alle Verbindungen mit abbiegungen

            // links-oben
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksOben()));
            // links-unten
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksUnten()));

            // rechts-oben
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerRechtsOben()));
            // rechts-unten
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerRechtsUnten()));
        }
        // Only an empty cell may stay off the loop. A circle always has to be passed through.
        if (kreis == Kreis.kein) {
            // keine - wenn von anfang an nicht besetzt
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerKeineVerbindung()));
        }

    }

    // nachbar knoten

    public Zelle getNachbarKnotenLinks() {
        return NachbarKnotenLinks;
    }

    public void setNachbarKnotenLinks(Zelle nachbarKnotenLinks) {
        NachbarKnotenLinks = nachbarKnotenLinks;

    }

    public Zelle getNachbarKnotenOben() {
        return NachbarKnotenOben;
    }

    public void setNachbarKnotenOben(Zelle nachbarKnotenOben) {
        NachbarKnotenOben = nachbarKnotenOben;

    }

    public Zelle getNachbarKnotenRechts() {
        return NachbarKnotenRechts;
    }

    public void setNachbarKnotenRechts(Zelle nachbarKnotenRechts) {
        NachbarKnotenRechts = nachbarKnotenRechts;

    }

    public Zelle getNachbarKnotenUnten() {
        return NachbarKnotenUnten;
    }

    public void setNachbarKnotenUnten(Zelle nachbarKnotenUnten) {
        NachbarKnotenUnten = nachbarKnotenUnten;

    }

    // kreis
    public Kreis getKreis() {
        return kreis;
    }

    /**
     * Changing the circle resets the possibilities to the defaults of the new type. setKreisDirekt
     * changes only the type and keeps the list.
     */
    public void setKreis(Kreis kreis) {
        this.kreis = kreis;
        // entferne alle moeglichkeiten
        entferneAlleMoeglichkeiten();
        // setze moeglichkeiten neu
        initialisiereMoeglichkeiten();

    }

    /**
     * Removes one occurrence. The contains check makes a missing entry a no-op.
     */
    public void removeMoeglichkeit(Verbindung verbindung) {

        if (moeglichkeiten.contains(verbindung))
            moeglichkeiten.remove(verbindung);
    }

    /**
     * Returns the first missing side in the order left 1, top 2, right 3, bottom 4, or -1 for an
     * inner cell. A corner reports only one of its sides.
     */
    public int isRandKnoten() {
        if (getNachbarKnotenLinks() == null)
            return 1;
        if (getNachbarKnotenOben() == null)
            return 2;
        if (getNachbarKnotenRechts() == null)
            return 3;
        if (getNachbarKnotenUnten() == null)
            return 4;
        return -1;
    }

    // ob der knoten ein eckenknoten ist
    public int isEckenKnoten() {
        // links und oben sind null
        // oben und rechts sind null
        // rechts und unten sind null
        // unten und links sind null
        if (getNachbarKnotenLinks() == null && getNachbarKnotenOben() == null)
            return 1;
        if (getNachbarKnotenOben() == null && getNachbarKnotenRechts() == null)
            return 2;
        if (getNachbarKnotenRechts() == null && getNachbarKnotenUnten() == null)
            return 3;
        if (getNachbarKnotenUnten() == null && getNachbarKnotenLinks() == null)
            return 4;

        return -1;

    }

    // alle moeglichekeiten loeschen
    public void entferneAlleMoeglichkeiten() {
        moeglichkeiten.clear();
    }

    public int getAnzahlMoeglichkeiten() {
        return moeglichkeiten.size();
    }

    // moeglichkeit hinzufuegen

    public boolean addMoeglichkeit(Verbindung verbindung) {
        if (verbindung == null)
            return false;

        if (!moeglichkeiten.contains(verbindung))
            return moeglichkeiten.add(verbindung);
        else
            return false;
    }

    // get moeglichkeiten
    public LinkedList<Verbindung> getMoeglichkeiten() {
        return moeglichkeiten;
    }

    // ob von dem knoten zu diesem knoten eine verbindung besteht oder existieren
    // kann
    public boolean hasMoeglichkeitZu(Zelle knoten) {

        // falls der knoten dieser knoten der linke nachbar ist
        if (knoten == NachbarKnotenLinks) {

            for (int i = 0; i < moeglichkeiten.size(); i++) {
                Verbindung element = moeglichkeiten.get(i);
                if (element.isLinks())
                    return true;
            }
            // falls der knoten dieser knoten der obere nachbar ist
        } else if (knoten == NachbarKnotenOben) {

            for (int i = 0; i < moeglichkeiten.size(); i++) {
                Verbindung element = moeglichkeiten.get(i);
                if (element.isOben())
                    return true;
            }
            // falls der knoten dieser knoten der untere nachbar ist
        } else if (knoten == NachbarKnotenUnten) {

            for (int i = 0; i < moeglichkeiten.size(); i++) {
                Verbindung element = moeglichkeiten.get(i);
                if (element.isUnten())
                    return true;
            }

            // falls der knoten dieser knoten der rechte nachbar ist
        } else if (knoten == NachbarKnotenRechts) {

            for (int i = 0; i < moeglichkeiten.size(); i++) {
                Verbindung element = moeglichkeiten.get(i);
                if (element.isRechts())
                    return true;
            }

        }
        return false;
    }

    /**
     * True if every possibility points to knoten. This is vacuously true for an empty list and
     * also true when knoten is not a neighbour, because no branch runs then.
     */
    public boolean allMoeglichkeitZu(Zelle knoten) {
        // falls der knoten dieser knoten der linke nachbar ist
        if (knoten == NachbarKnotenLinks) {

            for (int i = moeglichkeiten.size(); --i >= 0;) {
                Verbindung element = moeglichkeiten.get(i);
                if (element.isLinks() == false)
                    return false;
            }

            // falls der knoten dieser knoten der obere nachbar ist
        } else if (knoten == NachbarKnotenOben) {
            for (int i = moeglichkeiten.size(); --i >= 0;) {
                Verbindung element = moeglichkeiten.get(i);
                if (element.isOben() == false)
                    return false;
            }

            // falls der knoten dieser knoten der untere nachbar ist
        } else if (knoten == NachbarKnotenUnten) {
            for (int i = moeglichkeiten.size(); --i >= 0;) {
                Verbindung element = moeglichkeiten.get(i);
                if (element.isUnten() == false)
                    return false;
            }

            // falls der knoten dieser knoten der rechte nachbar ist
        } else if (knoten == NachbarKnotenRechts) {
            for (int i = moeglichkeiten.size(); --i >= 0;) {
                Verbindung element = moeglichkeiten.get(i);
                if (element.isRechts() == false)
                    return false;
            }
        }
        return true;
    }

    // entferne die moeglichkeit zu diesem speziellen knoten
    public Collection<Verbindung> removeMoeglichkeiten(Zelle knoten) {

        // moeglichkeiten die zu dem knoten zeign werden entfernt
        Collection<Verbindung> ret = getAlleHinzeigendenVerbindungen(knoten);
        moeglichkeiten.removeAll(ret);
        return ret;
    }

    /**
     * Collects the entries that point toward knoten into the shared buffer. If knoten is no
     * neighbour, no flag is set and the result is empty.
     */
    private Collection<Verbindung> getAlleHinzeigendenVerbindungen(Zelle knoten) {
        boolean templ = false, tempr = false, tempo = false, tempu = false;

        if ((knoten == NachbarKnotenLinks)) {
            templ = true;
        } else if ((knoten == NachbarKnotenOben)) {
            tempo = true;
        } else if ((knoten == NachbarKnotenUnten)) {
            tempu = true;
        } else if ((knoten == NachbarKnotenRechts)) {
            tempr = true;
        }

        basicSolverTempVerbindungen.clear();
        // rückwärts iterieren
        for (int i = moeglichkeiten.size(); --i >= 0;) {
            Verbindung element = moeglichkeiten.get(i);

            if (((templ && element.isLinks()) || (tempr && element.isRechts())) || (tempo && element.isOben())
                    || (tempu && element.isUnten())) {
                basicSolverTempVerbindungen.add(element);
            }
        }
        return basicSolverTempVerbindungen;
    }

    /**
     * Keeps only the entries pointing toward knoten and returns the removed ones in the shared
     * buffer. If knoten is no neighbour, every entry is removed.
     */
    public Collection<Verbindung> removeAlleNichtHinzeigendenMoeglichkeiten(Zelle knoten) {
        // falls eine dieser verbindungen NICHT zu dem knoten zeigt, wird diese entfernt

        boolean templ = false, tempr = false, tempo = false, tempu = false;

        if (knoten == NachbarKnotenLinks) {
            templ = true;
        } else if (knoten == NachbarKnotenOben) {
            tempo = true;
        } else if (knoten == NachbarKnotenUnten) {
            tempu = true;
        } else if (knoten == NachbarKnotenRechts) {
            tempr = true;
        }
        basicSolverTempVerbindungen.clear();

        Iterator<Verbindung> iter = moeglichkeiten.iterator();

        while (iter.hasNext()) {
            Verbindung element = iter.next();
            if (((templ && element.isLinks()) || (tempr && element.isRechts())) || (tempo && element.isOben())
                    || (tempu && element.isUnten())) {
                // zeigt zum knoten, bleibt erhalten
            } else
                basicSolverTempVerbindungen.add(element);
        }

        // Removal happens after the loop because the iterator would fail if the list changed while
        // it was walking.
        moeglichkeiten.removeAll(basicSolverTempVerbindungen);

        return basicSolverTempVerbindungen;

    }

    /**
     * Removes every turning entry and returns them in the shared buffer. The straights and "keine"
     * stay.
     */
    public Collection<Verbindung> removeAlleAbzweigendenMoeglichkeiten() {

        basicSolverTempVerbindungen.clear();

        Iterator<Verbindung> iterator = moeglichkeiten.iterator();
        while (iterator.hasNext()) {
            Verbindung v = iterator.next();
            if (v.isAbzweigung()) {
                basicSolverTempVerbindungen.add(v);
            }
        }

        moeglichkeiten.removeAll(basicSolverTempVerbindungen);
        return basicSolverTempVerbindungen;
    }

    public boolean hasMoeglichkeitAbzweigung() {
        // rückwärts iterieren
        for (int i = moeglichkeiten.size(); --i >= 0;) {
            Verbindung element = moeglichkeiten.get(i);
            if (element.isAbzweigung()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the neighbour at the other end of the connection as seen from richtung. Sides are
     * tested in the order left, right, top, bottom, and the first side of the connection that is
     * not richtung wins. For a turn left-top entered from the left, this gives the top neighbour.
     * It returns null if no such side exists or if that neighbour is missing.
     */
    public Zelle getAnderenNachbarKnotendieserVerbindung(Verbindung verbindung, Zelle richtung) {

        if ((verbindung.isLinks()) && (richtung != getNachbarKnotenLinks())) {
            return getNachbarKnotenLinks();
        }

        if (verbindung.isRechts() && (richtung != getNachbarKnotenRechts())) {
            return getNachbarKnotenRechts();
        }

        if (verbindung.isOben() && (richtung != getNachbarKnotenOben())) {
            return getNachbarKnotenOben();
        }

        if (verbindung.isUnten() && (richtung != getNachbarKnotenUnten())) {
            return getNachbarKnotenUnten();
        }
        return null;
    }

    // alle NICHTabzweigenden moeglichkeiten eines knotens werden entfernt
    public Collection<Verbindung> removeAlleNichtAbzweigendenMoeglichkeiten() {

        basicSolverTempVerbindungen.clear();
        Iterator<Verbindung> iterator = moeglichkeiten.iterator();
        while (iterator.hasNext()) {
            Verbindung v = iterator.next();
            if (v.isGerade()) {
                basicSolverTempVerbindungen.add(v);
            }
        }

        moeglichkeiten.removeAll(basicSolverTempVerbindungen);
        return basicSolverTempVerbindungen;
    }

    /**
     * The test runs on knoten's own list. It asks whether knoten still has a straight on the axis
     * joining the two cells: left-right for a horizontal neighbour, top-bottom for a vertical one.
     */
    public boolean istGeradeInRichtungVorhanden(Zelle knoten) {
        // haben wir geraden in diese richtung
        boolean templ = false, tempr = false, tempo = false, tempu = false;

        if ((knoten == NachbarKnotenLinks)) {

            templ = true;

        } else if ((knoten == NachbarKnotenOben)) {

            tempo = true;

        } else if ((knoten == NachbarKnotenUnten)) {

            tempu = true;

        } else if ((knoten == NachbarKnotenRechts)) {

            tempr = true;

        }

        // rückwärts
        for (int i = knoten.getMoeglichkeiten().size(); --i >= 0;) {
            Verbindung element = knoten.getMoeglichkeiten().get(i);

            // A straight has both opposite sides set. So an entry must report both isLinks and
            // isRechts, or both isOben and isUnten.
            if ((((tempr || templ) && element.isLinks()) && element.isRechts())
                    || (((tempo || tempu) && element.isOben()) && element.isUnten())) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a white cell, this looks at the two cells on the axis of knoten. It is true if at least
     * one of them can still turn. If either cell on that axis is missing, the answer is false.
     */
    public boolean istBeiWeissEineSeiteMoeglichZuKnicken(Zelle knoten) {
        // aus richtung, nur 1 seite Biegen

        // haben wir weis wo biegbar ist
        boolean templ = false, tempr = false, tempo = false, tempu = false;

        if ((knoten == NachbarKnotenLinks)) {

            templ = true;

        } else if ((knoten == NachbarKnotenOben)) {

            tempo = true;

        } else if ((knoten == NachbarKnotenUnten)) {

            tempu = true;

        } else if ((knoten == NachbarKnotenRechts)) {

            tempr = true;

        }

        // if wir fragen nach richtung links oder rechts
        if (templ || tempr) {
            if (NachbarKnotenLinks != null && NachbarKnotenRechts != null) {
                // true wenn einer biegen kann oder beide biegen koennen
                return NachbarKnotenLinks.hasMoeglichkeitAbzweigung()
                        || NachbarKnotenRechts.hasMoeglichkeitAbzweigung();
            }
        } else if (tempo || tempu) {
            if (NachbarKnotenOben != null && NachbarKnotenUnten != null) {
                // true wenn einer biegen kann oder beide biegen koennen
                return NachbarKnotenOben.hasMoeglichkeitAbzweigung()
                        || NachbarKnotenUnten.hasMoeglichkeitAbzweigung();
            }
        }
        return false;
    }

    // ob 1 der 2 nachbarn von weiss nicht in ecke biegen will
    public boolean ueberpruefeAufWeissInEcke(Verbindung verbindung) {

        Zelle testen = null;

        // erster nachbar
        if (verbindung.isLinks()) {
            testen = getNachbarKnotenLinks();
        } else {
            testen = getNachbarKnotenRechts();
        }

        // zweiter nachbar von current aus
        if (testen != null && verbindung.isOben()) {
            testen = testen.getNachbarKnotenOben();
        } else
        // zweiter nachbar von current aus
        if (testen == null) {
            return false;
        } else {
            testen = testen.getNachbarKnotenUnten();
        }

        // zweiter nachbar von current aus von "testen" aus
        if (testen != null && testen.getKreis() == Kreis.weiss) {
            return true;
        }

        return false;
    }

    public boolean setLoesungFile(Verbindung verbindung) {
        loesungFile = verbindung;
        return true;
    }

    public Verbindung getLoesungFile() {
        return loesungFile;
    }

    // falls Zelle nur eine Moeglichkeit hat wird der naechste Knoten
    // zurueckgegeben

    public Zelle zumNaechsten(Zelle letzte) {
        if (moeglichkeiten.size() != 1) {
            return null;
        } else {
            Verbindung linie = moeglichkeiten.get(0);

            if (linie.isKeine())
                return null;

            return getAnderenNachbarKnotendieserVerbindung(linie, letzte);
        }
    }

    // ob die zelle die moeglichkeit "keine verbindung" besitzt
    public boolean hatKeineVerbindung() {
        for (int i = moeglichkeiten.size(); --i >= 0;) {
            Verbindung v = moeglichkeiten.get(i);
            if (v.isKeine())
                return true;
        }
        return false;
    }

    // liefert die Knoten, in deren richtung eine Verbindung zeigt,
    // sofern nicht alle moeglichkeiten zu ihnen zeigen und sie keine "keine verbindung" besitzen
    public List<Zelle> getKnotenInRichtungVonVerbindungOhneKeineVerbindung() {
        List<Zelle> ret = new LinkedList<Zelle>();

        for (int i = moeglichkeiten.size(); --i >= 0;) {
            Verbindung temp = moeglichkeiten.get(i);
            if (temp.isLinks()) {
                // Knoten noch nicht vorhanden, alle verbindungen noch nicht gesetzt, nND
                if (!ret.contains(getNachbarKnotenLinks()) && !allMoeglichkeitZu(getNachbarKnotenLinks())
                        && !getNachbarKnotenLinks().hatKeineVerbindung())
                    ret.add(getNachbarKnotenLinks());
            }
            if (temp.isRechts()) {
                // Knoten noch nicht vorhanden, alle verbindungen noch nicht gesetzt, nND
                if (!ret.contains(getNachbarKnotenRechts()) && !allMoeglichkeitZu(getNachbarKnotenRechts())
                        && !getNachbarKnotenRechts().hatKeineVerbindung())
                    ret.add(getNachbarKnotenRechts());
            }
            if (temp.isOben()) {
                // Knoten noch nicht vorhanden, alle verbindungen noch nicht gesetzt, nND
                if (!ret.contains(getNachbarKnotenOben()) && !allMoeglichkeitZu(getNachbarKnotenOben())
                        && !getNachbarKnotenOben().hatKeineVerbindung())
                    ret.add(getNachbarKnotenOben());
            }
            if (temp.isUnten()) {
                // Knoten noch nicht vorhanden, alle verbindungen noch nicht gesetzt, nND
                if (!ret.contains(getNachbarKnotenUnten()) && !allMoeglichkeitZu(getNachbarKnotenUnten())
                        && !getNachbarKnotenUnten().hatKeineVerbindung())
                    ret.add(getNachbarKnotenUnten());
            }
        }
        return ret;
    }

    /**
     * Adopts the given list itself, not a copy. Later changes through either reference affect
     * both.
     */
    public void setzeMoeglichkeitenList(LinkedList<Verbindung> speicher1) {
        moeglichkeiten = speicher1;
    }

    public LinkedList<Verbindung> getMoeglichkeitenCopy() {
        LinkedList<Verbindung> ret = new LinkedList<Verbindung>();
        ret.addAll(getMoeglichkeiten());
        return ret;
    }

    // geht auch 2 ebenen rückwärts
    public boolean hatEinerVonBeidenNachbarVonWeissMoeglichkeitVonWeissAbzuzweigen(Verbindung linie, Zelle richtung) {
        // überprüfen von richtung UND der gegenüberliegenden seite von richtung

        // moeglichkeiten von richtung
        if (richtung.hasMoeglichkeitAbzweigung()) {
            for (int i = richtung.getMoeglichkeiten().size(); --i >= 0;) {
                Verbindung element = richtung.getMoeglichkeiten().get(i);
                if (element.isAbzweigung()) {

                    if (richtung.isKnotenTeilDerVerbingung(element, this)) {
                        return true;
                    }
                }
            }
        }

        Zelle anderer = getAnderenNachbarKnotendieserVerbindung(linie, richtung);

        // gegenüberliegende seite
        if (anderer != null && anderer.hasMoeglichkeitAbzweigung()) {
            for (int i = anderer.getMoeglichkeiten().size(); --i >= 0;) {
                Verbindung element = anderer.getMoeglichkeiten().get(i);
                if (element.isAbzweigung()) {
                    if (anderer.isKnotenTeilDerVerbingung(element, this))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks whether the connection of this cell reaches knoten. The comparison is by identity.
     */
    private boolean isKnotenTeilDerVerbingung(Verbindung element, Zelle knoten) {

        if (element.isLinks() && getNachbarKnotenLinks() == knoten)
            return true;

        if (element.isRechts() && getNachbarKnotenRechts() == knoten)
            return true;

        if (element.isOben() && getNachbarKnotenOben() == knoten)
            return true;

        if (element.isUnten() && getNachbarKnotenUnten() == knoten)
            return true;

        return false;

    }

    // irgendeinen den dieser Knoten mit der richtung verbindet (bei gerader
    // verbindung)
    public Zelle getEinenKnotenDieserVerbindung(Verbindung verbindung) {
        if (verbindung.isLinks()) {
            return getNachbarKnotenLinks();
        }
        if (verbindung.isOben()) {
            return getNachbarKnotenOben();
        }
        if (verbindung.isRechts()) {
            return getNachbarKnotenRechts();
        }
        if (verbindung.isUnten()) {
            return getNachbarKnotenUnten();
        }
        return null;
    }

    // knoten der vom letzten knoten weg fuehrt bei 1 moeglichkeit
    // vorgaenger ist der Knoten den man in verpendung mit diesem
    // also nicht den nachfolger hat
    public Zelle getNachfolgeKnotenNichtTeilDerLinie(Zelle vorgaenger) {

        if (getAnzahlMoeglichkeiten() != 1) {
            return null;
        } else {
            Zelle k1 = getEinenKnotenDieserVerbindung(getMoeglichkeiten().get(0));
            Zelle k2 = getAnderenNachbarKnotendieserVerbindung(getMoeglichkeiten().get(0), k1);

            if (k1.getAnzahlMoeglichkeiten() > 1) {
                return k1;
            }

            if (k2.getAnzahlMoeglichkeiten() > 1) {
                return k2;
            }

            // falls der knoten teil der Verbindung ist
            if (k1 == vorgaenger) {
                return k2;
            }

            return k1;

        }

    }

    /**
     * Fixes this cell to v for the backtracking search. On the first call the remaining
     * alternatives are computed. With no predecessor they are all current possibilities except v.
     * With a predecessor they are the rule-conforming ones, which is the shared buffer and can be
     * null. The return is false when nothing remains to fall back on.
     */
    public boolean _ASsetMoeglichkeit(Verbindung v, Zelle vorgaenger) {

        _ASLoesung = v;

        if (_ASverbleibendeMoeglichkeiten == null) {

            if (vorgaenger == null) {
                _ASverbleibendeMoeglichkeiten = this.getMoeglichkeitenCopy();
                _ASverbleibendeMoeglichkeiten.remove(v);
            } else
                _ASverbleibendeMoeglichkeiten = _ASgetRegelKonformeMoeglichkeiten(vorgaenger);
        }

        if (_ASverbleibendeMoeglichkeiten.size() == 0)
            return false;

        _ASverbleibendeMoeglichkeiten.remove(_ASLoesung);
        // Reduces the cell to the single chosen connection. _AShatWeitereMoeglichkeitenZuteste
        // restores the full list once the alternatives run out.
        getMoeglichkeiten().clear();
        addMoeglichkeit(_ASLoesung);
        return true;

    }

    /**
     * Precondition: both _ASverbleibendeMoeglichkeiten and _ASLoesung are set. The messages are
     * printed before the list is used.
     */
    public void _ASresetMoeglichkeit() {
        if (_ASverbleibendeMoeglichkeiten == null)
            System.out.println("as null " + toString());
        if (_ASLoesung == null)
            System.out.println("asloesung null " + toString());

        _ASverbleibendeMoeglichkeiten.remove(_ASLoesung);
        _ASLoesung = null;
    }

    /**
     * When no alternatives are left, the search state is cleared and the list is restored from the
     * snapshot. This needs _BFSinitKopiederMoeglichkeiten to have run first.
     */
    public boolean _AShatWeitereMoeglichkeitenZuteste() {
        if (_ASverbleibendeMoeglichkeiten.size() == 0) {
            _ASverbleibendeMoeglichkeiten = null;
            _ASLoesung = null;
            moeglichkeiten.clear();
            moeglichkeiten.addAll(_ASkopieDerMoeglichkeiten);
            return false;
        }
        return true;
    }

    public synchronized Verbindung _ASgetlLoesung() {
        return _ASLoesung;
    }

    /**
     * Gives the next candidate without changing any state. null means the subtree is skipped. The
     * first call computes the candidates and later calls take the head of the remaining list.
     */
    public Verbindung _ASgetRegelKonformeVerbindung(Zelle vorgaenger) {

        // erster versuch
        if (_ASverbleibendeMoeglichkeiten == null) {

            // moeglichkeiten die nicht gegen die regel verstossen
            Collection<Verbindung> moeglich = _ASgetRegelKonformeMoeglichkeiten(vorgaenger);

            // wenn keine moeglichkeit vorhanden ist, dann skip tree
            if (moeglich == null)
                return null;
            // skip tree
            else if (moeglich.size() == 0)
                return null;
            // return moeglichkeit;
            else

                return ((LinkedList<Verbindung>) moeglich).get(0);
        }
        // moeglichkeiten sind schon da, nehme erstes element aus der liste und les
        // diese zurück
        else {
            // skip tree
            if (_ASverbleibendeMoeglichkeiten.size() == 0) {
                return null;
            }
            // return moeglichkeit;
            else

                return ((LinkedList<Verbindung>) _ASverbleibendeMoeglichkeiten).get(0);

        }

    }

    /**
     * Same as _ASgetRegelKonformeVerbindung, but returns the whole list. On the first call that
     * list is the shared buffer. On later calls it is the live remaining-alternatives list.
     */
    public LinkedList<Verbindung> _ASgetRegelKonformeVerbindungList(Zelle vorgaenger) {

        // erster versuch
        if (_ASverbleibendeMoeglichkeiten == null) {

            // moeglichkeiten die nicht gegen die regel verstossen
            Collection<Verbindung> moeglich = _ASgetRegelKonformeMoeglichkeiten(vorgaenger);

            // wenn keine moeglichkeit vorhanden ist, dann skip tree
            if (moeglich == null)
                return null;
            // skip tree
            else if (moeglich.size() == 0)
                return null;
            // return moeglichkeit;
            else

                return ((LinkedList<Verbindung>) moeglich);
        }
        // moeglichkeiten sind schon da, gib die liste zurück
        else {
            // skip tree
            if (_ASverbleibendeMoeglichkeiten.size() == 0) {
                return null;
            }
            // return moeglichkeit;
            else

                return (LinkedList<Verbindung>) _ASverbleibendeMoeglichkeiten;

        }

    }

    // TODO Vtl. muss man bei einem move von einem abbiegenden knoten einen move unter
    // einem keine variante implementieren ???
    private Collection<Verbindung> _ASgetRegelKonformeMoeglichkeiten(Zelle vorgaenger) {

        // alle zum vorgaenger zeigenden verbindungen
        LinkedList<Verbindung> moeglich = (LinkedList<Verbindung>) getAlleHinzeigendenVerbindungen(vorgaenger);

        // falls aktueller Knoten schwarz
        if (this.getKreis() == Kreis.schwarz) {

            // vorgänger biegt ab
            if (vorgaenger.getMoeglichkeiten().get(0).isAbzweigung()) {
                return null;
            }
            // vorgänger schwarz
            if (vorgaenger.getKreis() == Kreis.schwarz) {
                return null;
            }

        }
        // falls der Vorgänger schwarz ist
        if (vorgaenger.getKreis() == Kreis.schwarz) {
            moeglich.removeAll(this.getAlleAbzweigendenVerbindungen());
        }

        // Vorgaenger weiß
        if (vorgaenger.getKreis() == Kreis.weiss) {

            // falls die verbindung vom vorgaenger NICHT zu current abbiegen soll
            if (!vorgaenger.getAnderenNachbarKnotendieserVerbindung(vorgaenger.getMoeglichkeiten().get(0), this)
                    .getMoeglichkeiten().get(0).isAbzweigung()) {
                // entferne alle nicht-abbiegenden verbindungen
                moeglich.removeAll(this.getAlleGeradenVerbindungen());
            }

        }
        // jede moeglichkeit wird geprueft, ob der andere nachbar zu current zeigen kann
        Collection<Verbindung> c = new LinkedList<Verbindung>();
        // Iterating backwards over a LinkedList with get(i) is quadratic. Lists here hold at most
        // seven entries.
        for (int i = moeglich.size(); --i >= 0;) {
            Verbindung element = moeglich.get(i);
                // nachbars der fakultativen relation, also von moeglichen hinzeigenden
                // moeglichkeiten,
                // wird auf hinzeigende bewegungen geprueft, "next" sind die entsprechunden
                // nachbarknoten von der fakultativen verbindung des candidaten
                if (!getAnderenNachbarKnotendieserVerbindung(element, vorgaenger).hasMoeglichkeitZu(this))
                    c.add(element);
        }
        moeglich.removeAll(c);
        // gc
        c = null;

        return moeglich;

    }

    public int _ASgetAnzahlVerbleibenderMoeglichkeiten() {
        return _ASverbleibendeMoeglichkeiten.size();
    }

    /**
     * Setting a solution directly also discards the remaining alternatives, so the next
     * _ASsetMoeglichkeit recomputes them.
     */
    public void _ASsetLoesung(Verbindung loesung) {
        _ASLoesung = loesung;
        _ASverbleibendeMoeglichkeiten = null;
    }

    private Collection<Verbindung> getAlleAbzweigendenVerbindungen() {

        Collection<Verbindung> c = new LinkedList<Verbindung>();

        for (int i = moeglichkeiten.size(); --i >= 0;) {
            Verbindung element = moeglichkeiten.get(i);
            if (element.isAbzweigung())
                c.add(element);
        }
        return c;
    }

    private Collection<Verbindung> getAlleGeradenVerbindungen() {

        Collection<Verbindung> c = new LinkedList<Verbindung>();

        for (int i = moeglichkeiten.size(); --i >= 0;) {
            Verbindung element = moeglichkeiten.get(i);
            if (!element.isAbzweigung())
                c.add(element);
        }
        return c;
    }

    // gedacht für logical solver, untersucht verschiedene moeglichkeiten, falls 1
    // nachbarknoten dran kommt
    // returnt eine Liste an Zellen

    public List<Zelle> getNachbarKnotenInInDieVerbindungMoeglichWaehreWennSchwarzOhneKeineVerbindung() {

        // muss umbedingt gemacht werden
        basicSolverTempZellen.clear();
        List<Zelle> ret = basicSolverTempZellen;

        for (int i = moeglichkeiten.size(); --i >= 0;) {
            Verbindung temp = moeglichkeiten.get(i);
            if (temp.isLinks()) {
                // nachbar hat keine verbindung, nachbar des nachbarn existiert, Knoten noch nicht vorhanden,
                // nachbar des nachbarn hat keine "keine verbindung" und mehr als 1 moeglichkeit
                if (getNachbarKnotenLinks().hatKeineVerbindung()
                        && getNachbarKnotenLinks().getNachbarKnotenLinks() != null
                        && !allMoeglichkeitZu(getNachbarKnotenLinks()) && !ret.contains(getNachbarKnotenLinks())
                        && !getNachbarKnotenLinks().getNachbarKnotenLinks().hatKeineVerbindung()
                        && getNachbarKnotenLinks().getNachbarKnotenLinks().getAnzahlMoeglichkeiten() > 1)
                    ret.add(getNachbarKnotenLinks());
            }
            if (temp.isRechts()) {
                if (getNachbarKnotenRechts().hatKeineVerbindung()
                        && getNachbarKnotenRechts().getNachbarKnotenRechts() != null
                        && !allMoeglichkeitZu(getNachbarKnotenRechts()) && !ret.contains(getNachbarKnotenRechts())
                        && !getNachbarKnotenRechts().getNachbarKnotenRechts().hatKeineVerbindung()
                        && getNachbarKnotenRechts().getNachbarKnotenRechts().getAnzahlMoeglichkeiten() > 1)
                    ret.add(getNachbarKnotenRechts());
            }
            if (temp.isOben()) {
                if (getNachbarKnotenOben().hatKeineVerbindung()
                        && getNachbarKnotenOben().getNachbarKnotenOben() != null
                        && !allMoeglichkeitZu(getNachbarKnotenOben()) && !ret.contains(getNachbarKnotenOben())
                        && !getNachbarKnotenOben().getNachbarKnotenOben().hatKeineVerbindung()
                        && getNachbarKnotenOben().getNachbarKnotenOben().getAnzahlMoeglichkeiten() > 1)
                    ret.add(getNachbarKnotenOben());
            }
            if (temp.isUnten()) {
                if (getNachbarKnotenUnten().hatKeineVerbindung()
                        && getNachbarKnotenUnten().getNachbarKnotenUnten() != null
                        && !allMoeglichkeitZu(getNachbarKnotenUnten()) && !ret.contains(getNachbarKnotenUnten())
                        && !getNachbarKnotenUnten().getNachbarKnotenUnten().hatKeineVerbindung()
                        && getNachbarKnotenUnten().getNachbarKnotenUnten().getAnzahlMoeglichkeiten() > 1)
                    ret.add(getNachbarKnotenUnten());
            }
        }
        return ret;
    }

    /**
     * Removes only turns that point toward richtung. Straights toward it stay.
     */
    public void removeAlleZuSchwarzenKnotenZeigendenAbbiegungen(Zelle richtung) {
        // Betrachte Hinzeigenden moeglichkeiten (a copy, as the shared buffer is cleared below)
        Collection<Verbindung> temp = new LinkedList<Verbindung>(this.getAlleHinzeigendenVerbindungen(richtung));

        basicSolverTempVerbindungen.clear();
        Iterator<Verbindung> iter = temp.iterator();

        // entferne schwarze abbiegungen
        while (iter.hasNext()) {
            Verbindung element = iter.next();
            // falls es eine abbiegung ist sammle in tempber
            if (element.isAbzweigung())
                basicSolverTempVerbindungen.add(element);
        }

        // Entferne gesammelte verbindungen
        moeglichkeiten.removeAll(basicSolverTempVerbindungen);

    }

    @Override
    public String toString() {
        // Height and width indices make cells distinguishable in the search's diagnostic output.
        return super.toString() + " " + indexhoehe + " " + indexbreite;
    }

    // fuer feasibility
    // erstelle liste von knoten so wie es durch mögliche Verbindungen vorgegeb ist,
    // entfernt duplicates

    public List<Zelle> getKnotenVonVerbindungen() {
        basicSolverTempZellen.clear();

        for (int i = moeglichkeiten.size(); --i >= 0;) {
            Verbindung element = moeglichkeiten.get(i);
            // falls die verbindung zu links zeigt und der knoten nicht drinne ist
            if (element.isLinks() && !basicSolverTempZellen.contains(getNachbarKnotenLinks())) {
                basicSolverTempZellen.add(getNachbarKnotenLinks());
            }
            if (element.isRechts() && !basicSolverTempZellen.contains(getNachbarKnotenRechts())) {
                basicSolverTempZellen.add(getNachbarKnotenRechts());
            }
            if (element.isOben() && !basicSolverTempZellen.contains(getNachbarKnotenOben())) {
                basicSolverTempZellen.add(getNachbarKnotenOben());
            }
            if (element.isUnten() && !basicSolverTempZellen.contains(getNachbarKnotenUnten())) {
                basicSolverTempZellen.add(getNachbarKnotenUnten());
            }
        }
        return basicSolverTempZellen;
    }

    // liefert den Nachbarknoten, zu dem alle moeglichkeiten zeigen, sonst null
    public Zelle getKnotenZuDemAlleVerbindungenZeigen() {

        // With an empty list, allMoeglichkeitZu is vacuously true. The result is then the first
        // existing neighbour in the order left, right, bottom, top.
        if (getNachbarKnotenLinks() != null && allMoeglichkeitZu(getNachbarKnotenLinks())) {
            return getNachbarKnotenLinks();
        }

        if (getNachbarKnotenRechts() != null && allMoeglichkeitZu(getNachbarKnotenRechts())) {
            return getNachbarKnotenRechts();
        }

        if (getNachbarKnotenUnten() != null && allMoeglichkeitZu(getNachbarKnotenUnten())) {
            return getNachbarKnotenUnten();
        }

        if (getNachbarKnotenOben() != null && allMoeglichkeitZu(getNachbarKnotenOben())) {
            return getNachbarKnotenOben();
        }

        return null;
    }

    /**
     * An empty list gives false here, unlike allMoeglichkeitZu, which gives true.
     */
    public boolean hasNurMoeglichkeitNachLinks() {
        if (moeglichkeiten.size() == 0)
            return false;

        Iterator<Verbindung> iterator = moeglichkeiten.iterator();
        while (iterator.hasNext()) {
            Verbindung element = iterator.next();
            if (!element.isLinks())
                return false;
        }
        return true;
    }

    public boolean hasNurMoeglichkeitNachOben() {
        if (moeglichkeiten.size() == 0)
            return false;

        Iterator<Verbindung> iterator = moeglichkeiten.iterator();
        while (iterator.hasNext()) {
            Verbindung element = iterator.next();
            if (!element.isOben())
                return false;
        }
        return true;
    }

    public boolean hasNurMoeglichkeitNachRechts() {
        if (moeglichkeiten.size() == 0)
            return false;

        Iterator<Verbindung> iterator = moeglichkeiten.iterator();
        while (iterator.hasNext()) {
            Verbindung element = iterator.next();
            if (!element.isRechts())
                return false;
        }
        return true;
    }

    public boolean hasNurMoeglichkeitNachUnten() {
        if (moeglichkeiten.size() == 0)
            return false;

        Iterator<Verbindung> iterator = moeglichkeiten.iterator();
        while (iterator.hasNext()) {
            Verbindung element = iterator.next();
            if (!element.isUnten())
                return false;
        }
        return true;
    }

    /**
     * Two cells count as connected only when each of them has nothing but entries pointing at the
     * other.
     */
    private boolean isVerbunden(Zelle knoten) {
        if (knoten == NachbarKnotenLinks) {
            return hasNurMoeglichkeitNachLinks() && knoten.hasNurMoeglichkeitNachRechts();
        } else if (knoten == NachbarKnotenOben) {
            return hasNurMoeglichkeitNachOben() && knoten.hasNurMoeglichkeitNachUnten();
        } else if (knoten == NachbarKnotenUnten) {
            return hasNurMoeglichkeitNachUnten() && knoten.hasNurMoeglichkeitNachOben();
        } else if (knoten == NachbarKnotenRechts) {
            return hasNurMoeglichkeitNachRechts() && knoten.hasNurMoeglichkeitNachLinks();
        }
        return false;
    }

    /**
     * For each side other than knoten to which this cell is fully committed, all three connections
     * using that side are added back.
     */
    private void generaliseVerbindung(Zelle knoten) {
        if (knoten != NachbarKnotenLinks && hasNurMoeglichkeitNachLinks()) {
            addAllMoeglichkeitZu(NachbarKnotenLinks);
        }

        if (knoten != NachbarKnotenRechts && hasNurMoeglichkeitNachRechts()) {
            addAllMoeglichkeitZu(NachbarKnotenRechts);
        }

        if (knoten != NachbarKnotenOben && hasNurMoeglichkeitNachOben()) {
            addAllMoeglichkeitZu(NachbarKnotenOben);
        }

        if (knoten != NachbarKnotenUnten && hasNurMoeglichkeitNachUnten()) {
            addAllMoeglichkeitZu(NachbarKnotenUnten);
        }
    }

    /**
     * Links this cell and knoten by hand. The state before the change is recorded first. If the
     * two were not linked, both are narrowed to point at each other. If they already were linked,
     * each is widened again: a cell that was not fixed gets every connection, and a cell that was
     * fixed keeps the other options of its committed side.
     */
    public void setzeNurAlleHinzeigendenMoeglichkeiten(Zelle knoten, Zelle manualSolveLetzterKnoten) {

        boolean alreadyVerbunden = this.isVerbunden(knoten);
        // These three values must be read before any change, because the steps below change the
        // counts they depend on.
        boolean alreadyUnique = (this.getAnzahlMoeglichkeiten() == 1) ? true : false;
        boolean knotenAlreadyUnique = (knoten.getAnzahlMoeglichkeiten() == 1) ? true : false;

        // wenn nicht alles auf 1 moeglichkeit gesetzt ist oder zu knoten keine
        // verbindung zeigt
        if (!(this.getAnzahlMoeglichkeiten() == 1 && this.hasMoeglichkeitZu(knoten))) {

            // wenn keine moeglichkeit besteht oder keine verbindung besteht
            if (this.hatKeineVerbindung() || this.getAnzahlMoeglichkeiten() < 1) {
                this.setzeAlleVerbindungen();
            }

            // falls kreis schwarz
            if (this.getKreis().equals(Kreis.schwarz)) {
                // falls mindestens 3 moeglichkeiten hat und NICHT z.b. einschraenkt auf ORTHOGONALE
                // ebenen
                if (getAnzahlMoeglichkeiten() >= 3 && !hasNurMoeglichkeitInEineRichtung()) {
                    // setze alle moeglichkeiten

                    this.setzeAlleVerbindungen();

                    // TODO sollte trotzdem nicht vorkommen
                }
                // falls kreis weiss
            } else if (this.getKreis().equals(Kreis.weiss)) {

                // wenn knoten mindestens 2 verbindungen hat und sinnvolle quer- oder gerade
                // moeglichkeiten
                if (getAnzahlMoeglichkeiten() >= 2 && !hasNurMoeglichkeitInEineRichtung()) {

                    // setze alle moeglichkeiten

                    this.setzeAlleVerbindungen();

                    // TODO sollte trotzdem nicht vorkommen

                }
                // falls kein kreis
            } else {
                // wenn knoten mehr als 1 verbindung hat und nicht nur in eine richtung zeigt,
                // ergaenze alle moeglichkeiten zu knoten

                if (!hasNurMoeglichkeitInEineRichtung() && getAnzahlMoeglichkeiten() > 1) {

                    this.addAllMoeglichkeitZu(knoten);

                }

            }

            if (!this.hasMoeglichkeitZu(knoten) && (this.getAnzahlMoeglichkeiten() == 1)) {

                // falls wir setzende zelle eine besitzt die aber nur dazu bestimmt ist vom
                // nachbarn gesetzt zu werden diesen knoten auf den nachbar zu spezialisieren
                // und dessen moeglichkeiten zu topen
                if (manualSolveLetzterKnoten != null && istNachbarKnoten(manualSolveLetzterKnoten)) {
                    // nachbar beachtung !
                    this.addAllMoeglichkeitZu(manualSolveLetzterKnoten);
                    this.removeAlleNichtHinzeigendenMoeglichkeiten(manualSolveLetzterKnoten);

                } else {
                    this.addAllMoeglichkeitZu(knoten);
                }

                // falls mehrere moeglichkeiten bestehen, aber keine zu knoten zeigt
            } else if (!this.hasMoeglichkeitZu(knoten) && this.getAnzahlMoeglichkeiten() > 1) {

                this.setzeHinzeigendeVerbindung(knoten);
            }

        }

        // knoten

        // wenn nicht alles auf 1 moeglichkeit gesetzt ist oder zu current keine
        // verbindung zeigt
        if (!(knoten.getAnzahlMoeglichkeiten() == 1 && knoten.hasMoeglichkeitZu(this))) {

            // wenn keine moeglichkeit besteht oder keine verbindung besteht
            if (knoten.hatKeineVerbindung() || knoten.getAnzahlMoeglichkeiten() < 1)
                knoten.setzeAlleVerbindungen();

            // falls kreis schwarz
            if (knoten.getKreis().equals(Kreis.schwarz)) {
                // falls mindestens 3 moeglichkeiten hat und NICHT z.b. einschraenkt auf orthogonale
                // ebenen
                if (knoten.getAnzahlMoeglichkeiten() >= 3 && !knoten.hasNurMoeglichkeitInEineRichtung()) {
                    // setze alle moeglichkeiten
                    knoten.setzeAlleVerbindungen();

                    // TODO sollte trotzdem nicht vorkommen
                }
                // falls kreis weiss
            } else if (knoten.getKreis().equals(Kreis.weiss)) {
                // wenn knoten mindestens 2 verbindungen hat und sinnvolle quer- oder gerade
                // moeglichkeiten
                if (knoten.getAnzahlMoeglichkeiten() >= 2 && !knoten.hasNurMoeglichkeitInEineRichtung()) {
                    // setze alle moeglichkeiten
                    knoten.setzeAlleVerbindungen();

                    // TODO sollte trotzdem nicht vorkommen
                }

                // falls kein kreis
            } else {
                // wenn knoten nicht nur in eine richtung zeigt
                if (!knoten.hasNurMoeglichkeitInEineRichtung()) {
                    // ergaenze alle moeglichkeiten zu current
                    knoten.addAllMoeglichkeitZu(this);
                }
            }

            // wenn der knoten keine verbindung zu current hat
            if (!knoten.hasMoeglichkeitZu(this)) {

                knoten.setzeHinzeigendeVerbindung(this);
            }

        }

        // setze dass diese 2 dann direkt verbunden sind z.B. gerade und passt zu
        // richtungn
        // TODO trotzdem das überlegen mit moeglichkeiten zumüllen

        if (!alreadyVerbunden) {
            this.removeAlleNichtHinzeigendenMoeglichkeiten(knoten);
            knoten.removeAlleNichtHinzeigendenMoeglichkeiten(this);
        } else {
            // falls current vorher nicht eindeutig war, setze es auf alle Verbindungen
            if (!alreadyUnique) {
                this.setzeAlleVerbindungen();
            } else {
                this.generaliseVerbindung(knoten);
            }
            if (!knotenAlreadyUnique) {
                knoten.setzeAlleVerbindungen();
            } else {
                knoten.generaliseVerbindung(this);
            }
        }

    }

    private boolean istNachbarKnoten(Zelle manualSolveLetzterKnoten) {
        if (getNachbarKnotenLinks() != null && manualSolveLetzterKnoten == getNachbarKnotenLinks()) {
            return true;
        }
        if (getNachbarKnotenRechts() != null && manualSolveLetzterKnoten == getNachbarKnotenRechts()) {
            return true;
        }
        if (getNachbarKnotenOben() != null && manualSolveLetzterKnoten == getNachbarKnotenOben()) {
            return true;
        }
        if (getNachbarKnotenUnten() != null && manualSolveLetzterKnoten == getNachbarKnotenUnten()) {
            return true;
        }

        return false;
    }

    /**
     * Adds the three connections that use the side toward knoten. Removing them first avoids
     * duplicates and puts them at the end. Example: toward the left neighbour this adds
     * LinksRechts, LinksOben and LinksUnten.
     */
    private void addAllMoeglichkeitZu(Zelle knoten) {

        // zeigt zu knoten
        LinkedList<Verbindung> list = new LinkedList<Verbindung>();

        if (getNachbarKnotenLinks() != null && knoten == getNachbarKnotenLinks()) {

            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksRechts()));
            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksOben()));
            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksUnten()));
        }

        if (getNachbarKnotenRechts() != null && knoten == getNachbarKnotenRechts()) {

            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksRechts()));
            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerRechtsOben()));
            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerRechtsUnten()));

        }

        if (getNachbarKnotenOben() != null && knoten == getNachbarKnotenOben()) {

            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerRechtsOben()));
            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerObenUnten()));
            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksOben()));

        }

        if (getNachbarKnotenUnten() != null && knoten == getNachbarKnotenUnten()) {

            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerRechtsUnten()));
            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerObenUnten()));
            list.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksUnten()));

        }

        moeglichkeiten.removeAll(list);
        moeglichkeiten.addAll(list);

    }

    /**
     * True only if exactly one direction covers every entry. Each connection has two sides, so a
     * list made only of LinksRechts sets both left and right. That list therefore gives false.
     */
    private boolean hasNurMoeglichkeitInEineRichtung() {

        // Alle moeglichkeiten zeigen in genau eine richtung
        // falls alle moeglichkeiten links sind
        if (hasNurMoeglichkeitNachLinks() && !hasNurMoeglichkeitNachOben() && !hasNurMoeglichkeitNachRechts()
                && !hasNurMoeglichkeitNachUnten()) {
            return true;
        } else if (!hasNurMoeglichkeitNachLinks() && hasNurMoeglichkeitNachOben() && !hasNurMoeglichkeitNachRechts()
                && !hasNurMoeglichkeitNachUnten()) {
            return true;
        } else if (!hasNurMoeglichkeitNachLinks() && !hasNurMoeglichkeitNachOben() && hasNurMoeglichkeitNachRechts()
                && !hasNurMoeglichkeitNachUnten()) {
            return true;
        } else if (!hasNurMoeglichkeitNachLinks() && !hasNurMoeglichkeitNachOben() && !hasNurMoeglichkeitNachRechts()
                && hasNurMoeglichkeitNachUnten()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Adds the straight through knoten without a duplicate check. A second call leaves two equal
     * entries.
     */
    private void setzeHinzeigendeVerbindung(Zelle knoten) {
        if (getNachbarKnotenLinks() != null && knoten == getNachbarKnotenLinks()) {
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksRechts()));
            return;
        } else if (getNachbarKnotenRechts() != null && knoten == getNachbarKnotenRechts()) {
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksRechts()));

            return;
        } else if (getNachbarKnotenOben() != null && knoten == getNachbarKnotenOben()) {
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerObenUnten()));
            return;
        } else if (getNachbarKnotenUnten() != null && knoten == getNachbarKnotenUnten()) {
            moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerObenUnten()));
            return;
        }
    }

    /**
     * Puts all seven possibilities back whatever the circle type, so a circle cell then also holds
     * "keine".
     */
    private void setzeAlleVerbindungen() {
        // entferne alle moeglichkeiten
        moeglichkeiten.clear();

        // fuge alle moeglichkeiten wieder hinzu
        moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerObenUnten()));
        moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksRechts()));
        moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksOben()));
        moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerLinksUnten()));
        moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerRechtsOben()));
        moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerRechtsUnten()));
        moeglichkeiten.add(Verbindung.getVerbindung(VerbindungsHelper.getTokenFuerKeineVerbindung()));

    }

    /**
     * synchronized so that a flag set by one thread is seen by another thread reading it through
     * getRegelVerstoss.
     */
    public synchronized void setRegelVerstoss(boolean value) {
        this.regelVerstoss = value;
    }

    public synchronized boolean getRegelVerstoss() {
        return regelVerstoss;
    }

    public int getIndexhoehe() {
        return indexhoehe;
    }

    public int getIndexbreite() {
        return indexbreite;
    }

    /**
     * The copy has no neighbours, so it cannot be used for direction lookups. _ASsetLoesung also
     * leaves it without remaining alternatives.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // The constructor fills the default possibilities, which are then replaced by a copy of
        // this cell's list.
        Zelle k = new Zelle(kreis, this.getIndexhoehe(), this.getIndexbreite());
        k.getMoeglichkeiten().clear();
        k.getMoeglichkeiten().addAll(getMoeglichkeitenCopy());
        k._ASsetLoesung(this._ASgetlLoesung());

        return k;
    }

    // ob einer der 4 umliegenden knoten fehlt oder 1 moeglichkeit besitzt
    public boolean hatEinNachbarNurMehrEineMoeglichkeit() {

        if (getNachbarKnotenLinks() != null) {
            if (getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1) {
                return true;
            }
        } else {
            return true;
        }
        if (getNachbarKnotenOben() != null) {
            if (getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1)
                return true;
        } else {
            return true;
        }
        if (getNachbarKnotenRechts() != null) {
            if (getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1)
                return true;
        } else {
            return true;
        }
        if (getNachbarKnotenUnten() != null) {
            if (getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1)
                return true;
        } else {
            return true;
        }

        return false;
    }

    // prueft den ersten vorhandenen nachbarn auf 1 moeglichkeit
    public boolean hatEinNachbarNurMehrEineMoeglichkeitFuerTAE() {

        if (getNachbarKnotenLinks() != null) {
            return getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 1;
        } else if (getNachbarKnotenOben() != null) {
            return getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 1;
        } else if (getNachbarKnotenRechts() != null) {

            return getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 1;
        } else if (getNachbarKnotenUnten() != null) {
            return getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 1;
        }
        return false;
    }

    public boolean hatEinNachbarNachbarNurMehrEineMoeglichkeit() {
        boolean l = false, r = false, o = false, u = false;
        if (getNachbarKnotenLinks() != null) {

            l = getNachbarKnotenLinks().hatEinNachbarNurMehrEineMoeglichkeit();

        }
        if (getNachbarKnotenRechts() != null) {


            r = getNachbarKnotenRechts().hatEinNachbarNurMehrEineMoeglichkeit();

        }
        if (getNachbarKnotenOben() != null) {

            o = getNachbarKnotenOben().hatEinNachbarNurMehrEineMoeglichkeit();

        }
        if (getNachbarKnotenUnten() != null) {

            u = getNachbarKnotenUnten().hatEinNachbarNurMehrEineMoeglichkeit();

        }

        return l | o | u | r;
    }

    // irgendeiner von links oben rechts unten ist ein kreis
    public boolean isNachbarknotenEinKreis() {
        boolean l = false, r = false, o = false, u = false;
        // falls linker knoten direkt nachbar existiert
        if (getNachbarKnotenLinks() != null) {
            // equals on the enum gives the same result as ==, but it throws if the neighbour has
            // no circle value.
            l = !getNachbarKnotenLinks().getKreis().equals(Kreis.kein);
        }

        // falls rechter knoten direkt nachbar existiert
        if (getNachbarKnotenRechts() != null) {
            r = !getNachbarKnotenRechts().getKreis().equals(Kreis.kein);
        }

        // falls oberer knoten direkt nachbar existiert
        if (getNachbarKnotenOben() != null) {
            o = !getNachbarKnotenOben().getKreis().equals(Kreis.kein);
        }

        // falls unterer knoten direkt nachbar existiert
        if (getNachbarKnotenUnten() != null) {
            u = !getNachbarKnotenUnten().getKreis().equals(Kreis.kein);
        }

        return l | o | u | r;

    }

    // nachbar nachbarn (links oben rechts unten), hängt vor current ein kreis?
    public boolean isNachbarNachbarknotenEinKreis() {
        boolean l = false, r = false, o = false, u = false;

        // falls linker knoten direkt nachbar existiert
        if (getNachbarKnotenLinks() != null)
            l = getNachbarKnotenLinks().isNachbarknotenEinKreis();

        // falls rechter knoten direkt nachbar existiert
        if (getNachbarKnotenRechts() != null)
            r = getNachbarKnotenRechts().isNachbarknotenEinKreis();

        // falls oberer knoten direkt nachbar existiert
        if (getNachbarKnotenOben() != null)
            o = getNachbarKnotenOben().isNachbarknotenEinKreis();

        // falls unterer knoten direkt nachbar existiert
        if (getNachbarKnotenUnten() != null)
            u = getNachbarKnotenUnten().isNachbarknotenEinKreis();

        return l | o | u | r;
    }

    // für TAE
    // ist ein Nachbarknoten oder dessen Nachbar ein kreis
    public boolean isNachbarNachbarknotenEinKreisFuerTAE() {

        boolean l = false, r = false, o = false, u = false;

        // falls linker knoten direkt nachbar existiert
        if (getNachbarKnotenLinks() != null) {
            // falls direkter nachbar kreis ist
            if (!getNachbarKnotenLinks().getKreis().equals(Kreis.kein)) {
                l = true;
                // bei dessen nachbarn weitersuchen
            } else
                l = getNachbarKnotenLinks().isNachbarknotenEinKreis();
        }

        // falls rechter knoten direkt nachbar existiert
        if (getNachbarKnotenRechts() != null) {
            // falls direkter nachbar kreis ist
            if (!getNachbarKnotenRechts().getKreis().equals(Kreis.kein)) {
                r = true;
                // bei dessen nachbarn weitersuchen
            } else
                r = getNachbarKnotenRechts().isNachbarknotenEinKreis();
        }

        // falls oberer knoten direkt nachbar existiert
        if (getNachbarKnotenOben() != null) {
            // falls direkter nachbar kreis ist
            if (!getNachbarKnotenOben().getKreis().equals(Kreis.kein)) {
                o = true;
                // bei dessen nachbarn weitersuchen
            } else
                o = getNachbarKnotenOben().isNachbarknotenEinKreis();
        }

        // falls unterer knoten direkt nachbar existiert
        if (getNachbarKnotenUnten() != null) {
            // falls direkter nachbar kreis ist
            if (!getNachbarKnotenUnten().getKreis().equals(Kreis.kein)) {
                u = true;
                // bei dessen nachbarn weitersuchen
            } else
                u = getNachbarKnotenUnten().isNachbarknotenEinKreis();
        }

        return l | o | u | r;
    }

    public boolean isEinNachbarknotenEndknotenEinerLinie() {
        boolean l = false, r = false, o = false, u = false;

        if (getNachbarKnotenLinks() != null) {
            // | binds tighter than &&, so this reads (count 2 or count 3) and not "keine".
            // Example: 3 possibilities without "keine" gives true, and 2 with "keine" gives false.
            l = (getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 2)

                    | (getNachbarKnotenLinks().getAnzahlMoeglichkeiten() == 3)

                    && !getNachbarKnotenLinks().hatKeineVerbindung()

                    ;
        }
        if (getNachbarKnotenRechts() != null) {
            r = (getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 2)

                    | (getNachbarKnotenRechts().getAnzahlMoeglichkeiten() == 3)

                    && !getNachbarKnotenRechts().hatKeineVerbindung()

                    ;
        }
        if (getNachbarKnotenOben() != null) {
            o = (getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 2)

                    | (getNachbarKnotenOben().getAnzahlMoeglichkeiten() == 3)

                    && !getNachbarKnotenOben().hatKeineVerbindung()

                    ;
        }
        if (getNachbarKnotenUnten() != null) {
            u = (getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 2)

                    | (getNachbarKnotenUnten().getAnzahlMoeglichkeiten() == 3)

                    && !getNachbarKnotenUnten().hatKeineVerbindung()

                    ;
        }

        return l | o | u | r;
    }

    /**
     * Unlike setKreis, this keeps the current possibilities.
     */
    public void setKreisDirekt(Kreis neu) {
        this.kreis = neu;
    }

    public void _BFSinitKopiederMoeglichkeiten() {
        _ASkopieDerMoeglichkeiten = getMoeglichkeitenCopy();

    }

    public void _BFScleanBruteForceRessourcen() {
        _ASkopieDerMoeglichkeiten = null;
        // Alle LoesungsInformationen zerstoeren
        _ASLoesung = null;
        _ASverbleibendeMoeglichkeiten = null;

    }

    /**
     * Only the connection buffer is recreated. The cell buffer is never set to null here.
     */
    public void initBasicRessources() {
        if (basicSolverTempVerbindungen == null)
            basicSolverTempVerbindungen = new LinkedList<Verbindung>();
    }

    /**
     * After this, every method that clears or fills basicSolverTempVerbindungen throws until
     * initBasicRessources is called.
     */
    public void clearBasicRessources() {
        if (basicSolverTempVerbindungen != null)
            basicSolverTempVerbindungen = null;
    }

    /**
     * The _GE variant of the candidate query. On the first call it may narrow the possibilities of
     * this cell itself.
     */
    public LinkedList<Verbindung> _GEgetVerbindungsListe(Zelle vorgaenger) {
        // erster versuch
        if (_ASverbleibendeMoeglichkeiten == null) {

            // moeglichkeiten die nicht gegen die regel verstossen
            LinkedList<Verbindung> moeglich = _GEgetKonformeMoeglichkeiten(vorgaenger);

            // wenn keine moeglichkeit vorhanden ist, dann skip tree
            if (moeglich == null)
                return null;
            // skip tree
            else if (moeglich.size() == 0)
                return null;
            // return moeglichkeit;
            else

                return moeglich;
        }
        // moeglichkeiten sind schon da, gib die liste zurück
        else {
            // skip tree
            if (_ASverbleibendeMoeglichkeiten.size() == 0) {
                return null;
            }
            // return moeglichkeit;
            else

                return (LinkedList<Verbindung>) _ASverbleibendeMoeglichkeiten;

        }


    }

    /**
     * With a predecessor, this first narrows the live list to entries pointing at it. Then it
     * keeps the entries whose far neighbour still has more than one choice. If none remain, the
     * list is restored from the snapshot. A null predecessor needs a snapshot-free path through
     * getAnderenNachbarKnotendieserVerbindung to non-null cells.
     */
    private LinkedList<Verbindung> _GEgetKonformeMoeglichkeiten(Zelle vorgaenger) {
        LinkedList<Verbindung> ret = new LinkedList<>();

        // entferne verbindungen, die nicht zum vorgaenger zeigen
        if (vorgaenger != null)
            removeAlleNichtHinzeigendenMoeglichkeiten(vorgaenger);

        // nur verbindungen, deren anderer nachbar noch mehr als 1 moeglichkeit hat
        for (int i = 0; i < moeglichkeiten.size(); i++) {
            Verbindung element = moeglichkeiten.get(i);
            if (!element.isKeine() && getAnderenNachbarKnotendieserVerbindung(element, vorgaenger).getAnzahlMoeglichkeiten() > 1) {
                ret.add(element);
            }
        }

        if (ret.size() == 0)
            _GEresetMoeglichkeiten();

        return ret;
    }

    /**
     * With a null predecessor, v is taken out of the alternatives. With a predecessor it stays
     * until the general removal below.
     */
    public boolean _GEsetMoeglichkeit(Verbindung v, Zelle vorgaenger) {

        _ASLoesung = v;

        if (_ASverbleibendeMoeglichkeiten == null) {

            if (vorgaenger == null) {
                _ASverbleibendeMoeglichkeiten = _GEgetKonformeMoeglichkeiten(vorgaenger);
                _ASverbleibendeMoeglichkeiten.remove(v);
            } else
                _ASverbleibendeMoeglichkeiten = _GEgetKonformeMoeglichkeiten(vorgaenger);
        }

        if (_ASverbleibendeMoeglichkeiten.size() == 0)
            return false;


        _ASverbleibendeMoeglichkeiten.remove(_ASLoesung);
        getMoeglichkeiten().clear();
        addMoeglichkeit(_ASLoesung);

        return true;
    }

    /**
     * Without a snapshot the list stays empty and false is returned.
     */
    public boolean _GEresetMoeglichkeiten() {
        moeglichkeiten.clear();

        if (_ASkopieDerMoeglichkeiten != null) {
            moeglichkeiten.addAll(_ASkopieDerMoeglichkeiten);
            return true;
        } else {
            return false;
        }

    }

    public void _GEremoveVerbleibendeMoeglichkeit(Verbindung zuLoeschen) {
        if (_ASverbleibendeMoeglichkeiten != null)
            _ASverbleibendeMoeglichkeiten.remove(zuLoeschen);

    }

    public void _GEresetVerbleibendeMoeglichkeit() {
        _ASverbleibendeMoeglichkeiten = null;
    }

    public LinkedList<Zelle> _GEgetFreieNachbarknoten() {
        basicSolverTempZellen.clear();
        if (getNachbarKnotenLinks() != null && getNachbarKnotenLinks().getAnzahlMoeglichkeiten() > 1)
            basicSolverTempZellen.add(getNachbarKnotenLinks());

        if (getNachbarKnotenRechts() != null && getNachbarKnotenRechts().getAnzahlMoeglichkeiten() > 1)
            basicSolverTempZellen.add(getNachbarKnotenRechts());

        if (getNachbarKnotenOben() != null && getNachbarKnotenOben().getAnzahlMoeglichkeiten() > 1)
            basicSolverTempZellen.add(getNachbarKnotenOben());

        if (getNachbarKnotenUnten() != null && getNachbarKnotenUnten().getAnzahlMoeglichkeiten() > 1)
            basicSolverTempZellen.add(getNachbarKnotenUnten());
        return basicSolverTempZellen;
    }

    /**
     * After both filters, the first remaining entry is taken as the solution, so at least one
     * entry must point to both cells. The empty alternatives list marks this cell as having
     * nothing further to try.
     */
    public void _GEverbindungZuDiesenZellenHerstellen(Zelle zelle1, Zelle zelle2) {
        this.removeAlleNichtHinzeigendenMoeglichkeiten(zelle1);
        this.removeAlleNichtHinzeigendenMoeglichkeiten(zelle2);
        this._ASLoesung = this.getMoeglichkeiten().get(0);
        this._ASverbleibendeMoeglichkeiten = new LinkedList<>();

    }

    /**
     * Every neighbour other than z1 and z2 loses the alternatives that point back into this cell.
     * equals is called on z1 and z2, so they must not be null.
     */
    public void _GEfindBadTurnsAnpassenDerVerbindungsListenDerNachbarn(Zelle z1, Zelle z2) {
        if (getNachbarKnotenLinks() != null && !z1.equals(getNachbarKnotenLinks()) && !z2.equals(getNachbarKnotenLinks())) {
            getNachbarKnotenLinks()._GEremoveAlleHinzeigendenMoeglichkeiten(this);
        }
        if (getNachbarKnotenRechts() != null && !z1.equals(getNachbarKnotenRechts()) && !z2.equals(getNachbarKnotenRechts())) {
            getNachbarKnotenRechts()._GEremoveAlleHinzeigendenMoeglichkeiten(this);
        }

        if (getNachbarKnotenOben() != null && !z1.equals(getNachbarKnotenOben()) && !z2.equals(getNachbarKnotenOben())) {
            getNachbarKnotenOben()._GEremoveAlleHinzeigendenMoeglichkeiten(this);
        }

        if (getNachbarKnotenUnten() != null && !z1.equals(getNachbarKnotenUnten()) && !z2.equals(getNachbarKnotenUnten())) {
            getNachbarKnotenUnten()._GEremoveAlleHinzeigendenMoeglichkeiten(this);
        }
    }


    /**
     * Changes only the remaining alternatives, not the live possibility list. It does nothing
     * before alternatives have been computed.
     */
    public void _GEremoveAlleHinzeigendenMoeglichkeiten(Zelle knoten) {
        boolean templ = false, tempr = false, tempo = false, tempu = false;
        if (_ASverbleibendeMoeglichkeiten == null)
            return;
        if (knoten == NachbarKnotenLinks) {
            templ = true;
        } else if (knoten == NachbarKnotenOben) {
            tempo = true;
        } else if (knoten == NachbarKnotenUnten) {
            tempu = true;
        } else if (knoten == NachbarKnotenRechts) {
            tempr = true;
        }

        // rückwärts iterieren, entfernen verschiebt keine noch zu pruefenden elemente
        for (int i = _ASverbleibendeMoeglichkeiten.size(); --i >= 0; ) {
            Verbindung element = ((LinkedList<Verbindung>) _ASverbleibendeMoeglichkeiten).get(i);

            if (((templ && element.isLinks()) || (tempr && element.isRechts())
                    || (tempo && element.isOben()) || (tempu && element.isUnten())))

                _ASverbleibendeMoeglichkeiten.remove(element);
        }
    }

    /**
     * Lists the neighbours that can still point back to this cell, using the shared cell buffer.
     */
    public LinkedList<Zelle> _GEgetHinzeigendeNachbarknoten() {
        basicSolverTempZellen.clear();
        if (getNachbarKnotenLinks() != null && getNachbarKnotenLinks().hasMoeglichkeitZu(this))
            basicSolverTempZellen.add(getNachbarKnotenLinks());

        if (getNachbarKnotenRechts() != null && getNachbarKnotenRechts().hasMoeglichkeitZu(this))
            basicSolverTempZellen.add(getNachbarKnotenRechts());

        if (getNachbarKnotenOben() != null && getNachbarKnotenOben().hasMoeglichkeitZu(this))
            basicSolverTempZellen.add(getNachbarKnotenOben());

        if (getNachbarKnotenUnten() != null && getNachbarKnotenUnten().hasMoeglichkeitZu(this))
            basicSolverTempZellen.add(getNachbarKnotenUnten());
        return basicSolverTempZellen;
    }

}
