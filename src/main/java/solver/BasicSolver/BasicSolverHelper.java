package solver.BasicSolver;

import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Verbindung;
import core.types.Zelle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Dies sind die Helperklassen für den Solver
 */
public class BasicSolverHelper {

    /**
     * Work list of the node currently being processed; it is kept as a field so that
     * testAufBasisMoeglichkeiten can drop possibilities that it deletes.
     */
    private final LinkedList<Verbindung> getestetenMoeglichkeiten = new LinkedList<Verbindung>();

    /**
     * Wendet die Basisregeln auf alle Moeglichkeiten eines Knotens an.
     * 
     * @return die Anzahl der änderungen
     */
    protected int solve(final Zelle knoten) {
        int changes = 0;
        // A node without possibilities has nothing left to reduce.
        if (knoten.getAnzahlMoeglichkeiten() == 0) {
            return changes;
        }

        // Objekt das bereits getestte Moeglichkeiten enthält
        getestetenMoeglichkeiten.clear();
        getestetenMoeglichkeiten.addAll(knoten.getMoeglichkeiten());

        Verbindung verbindung;

        while (!getestetenMoeglichkeiten.isEmpty()) {
            verbindung = getestetenMoeglichkeiten.get(0);
            if (verbindung.isLinks()) {
                // The size is passed before the call because the call can shrink the list; a
                // successful change restarts the same entry without removing it, so it is tested
                // again until it yields nothing.
                if (testAufBasisMoeglichkeiten(knoten, knoten.getNachbarKnotenLinks(), verbindung,
                        knoten.getMoeglichkeiten().size()) > 0) {
                    changes++;
                    continue;
                }
            }

            if (verbindung.isRechts()) {
                if (testAufBasisMoeglichkeiten(knoten, knoten.getNachbarKnotenRechts(), verbindung,
                        knoten.getMoeglichkeiten().size()) > 0) {
                    changes++;
                    continue;
                }
            }

            if (verbindung.isOben()) {
                if (testAufBasisMoeglichkeiten(knoten, knoten.getNachbarKnotenOben(), verbindung,
                        knoten.getMoeglichkeiten().size()) > 0) {
                    changes++;
                    continue;
                }
            }

            if (verbindung.isUnten()) {
                if (testAufBasisMoeglichkeiten(knoten, knoten.getNachbarKnotenUnten(), verbindung,
                        knoten.getMoeglichkeiten().size()) > 0) {
                    changes++;
                    continue;
                }
            }
            // Wenn der bearbeitungsslogrithmus ueber bleibt so hat er keine
            // änderungen produziert und ist somit fertig h. unnötig.
            getestetenMoeglichkeiten.remove(verbindung);
        }
        return changes;
    }

    /**
     * Dies ist diejenige methode welche sich um erzeugte Moeglichkeiten der
     * anderen Knoten kümmert. Sie wird wenn der getestet knoten keine
     * Abzweigungen mehr besitzt aufgerufen. Wenn nur noch eine Abzweigung
     * besteht so schaut sie ob der Nachbar auf der anderen seite diese
     * Abzweigung zulässt, auch schaut sie ob bei halben Verbindungen der
     * Nachbarknoten Geraden ermöglicht.
     * 
     * wenn getestet werden soll ob die Richtungen gelöscht werden, so werden
     * auch die Spiegelverbindungen automatisch gelöscht, allerdings wird die
     * bearbeitete Lists damit nicht verändert. Deshalb muessen die Spiegelungen
     * zusätzlich in unüberprüfter Liste entfernt werden. Die bearbeitungsliste
     * enthält nur unbearbeitetete modifiziertete Attribute.
     * 
     * @param zutesten
     *            Knoten wo die probleme modifiziert werden sollen
     * @param richtung
     *            die Richtung die auch modifiziiert werden muss.
     * @param verbindung
     *            diejenige Verbindung, die getestet wird.
     * 
     */
    private int testAufBasisMoeglichkeiten(final Zelle zutesten, final Zelle richtung,
            final Verbindung verbindung, final int zutestenSize) {
        int changes = 0;

        // A direction with no neighbour at the board edge gives no rule here.
        if (richtung == null) {
            return changes;
        }

        if (zutesten.getKreis().equals(Kreis.schwarz)) {
            // A black node with a single possibility is fixed, so a neighbour with several options
            // is narrowed to ones that go straight and point back.
            if (zutestenSize == 1) {
                if (richtung.getAnzahlMoeglichkeiten() > 1) {
                    // wenn es sich um einen schwarzen knoten handelt so darf
                    // richtung niemals gleichzeitig abzweigen und geraden
                    // ermöglichen. deshalb wird in diesem fall das bearbeiten
                    // der richtung auf die 2. Priorität gesetzt.
                    int removed = richtung.removeAlleAbzweigendenMoeglichkeiten().size();
                    removed += richtung.removeAlleNichtHinzeigendenMoeglichkeiten(zutesten).size();
                    if (removed > 0) {
                        changes = 1;
                    }
                    return changes;
                } else if (richtung.getAnzahlMoeglichkeiten() == 1) {
                    // A decided neighbour that does not point back makes this possibility
                    // impossible.
                    if (!richtung.hasMoeglichkeitZu(zutesten)) {
                        zutesten.removeMoeglichkeit(verbindung);
                        // Removed from the work list too, or the caller would keep testing a
                        // possibility that is gone.
                        getestetenMoeglichkeiten.remove(verbindung);
                        return 1;
                    }
                }
            }

            // wenn nun doch keine geraden mehr zugelassen werden oder wenn
            // schon alle abbiegungen in richtung entfernt sind so entferne alle
            // verbindungen welche gerade für zutesten entstehen lassen
            // zutesten wird sicher wenn moeglichkeiten vorhanden sind in diese
            // richtung ein weisses abzweigen bilden, weil der nachbar ein echte
            // verbindung auf diese seite enthält

            // dies funktioniert erst wenn zutesten nachbar bereits ein
            // Abzweigend richtig geloescht wurde.
            if (zutesten.allMoeglichkeitZu(richtung)) {
                int removed = richtung.removeAlleAbzweigendenMoeglichkeiten().size();
                if (removed > 0) {
                    changes = 1;
                }
                return changes;
            } else if (!zutesten.istGeradeInRichtungVorhanden(richtung)) {
                // Removing possibilities returns the removed ones, and these must also leave the
                // work list because the node's own list and the work list are separate copies.
                Collection<Verbindung> c = zutesten.removeMoeglichkeiten(richtung);
                if (c.size() > 0) {
                    getestetenMoeglichkeiten.removeAll(c);
                    return c.size();
                }
                return changes;
            }

        } else if (zutesten.getKreis().equals(Kreis.weiss)) {
            if (zutestenSize == 1) {
                // A white node with a single possibility goes straight, so the cell beyond it on
                // the other side is used here.
                final Zelle andererKnoten = zutesten.getAnderenNachbarKnotendieserVerbindung(verbindung,
                        richtung);
                // If this side goes straight and is decided, the other side must turn, so only
                // turning possibilities are kept there.
                if (richtung.getAnzahlMoeglichkeiten() == 1
                        && andererKnoten.getAnzahlMoeglichkeiten() > 1
                        && !richtung.hasMoeglichkeitAbzweigung()) {
                    final Collection<Verbindung> c = andererKnoten
                            .removeAlleNichtAbzweigendenMoeglichkeiten();
                    if (c.size() > 0) {
                        changes = 1;
                    }
                    return changes;
                }
            }
            // A white node needs at least one side that turns; if neither neighbour can, no
            // possibility through this direction can remain.
            if (!zutesten.hatEinerVonBeidenNachbarVonWeissMoeglichkeitVonWeissAbzuzweigen(
                    verbindung, richtung)) {
                Collection<Verbindung> c = zutesten.removeMoeglichkeiten(richtung);
                if (c.size() > 0) {
                    getestetenMoeglichkeiten.removeAll(c);
                    return c.size();
                }
                return changes;
            }

        }

        // General rule for all cells: a connection towards a neighbour that cannot connect back is
        // removed.
        if (!richtung.hasMoeglichkeitZu(zutesten)) {
            final Collection<Verbindung> c = zutesten.removeMoeglichkeiten(richtung);
            if (c.size() > 0) {
                getestetenMoeglichkeiten.removeAll(c);
                return c.size();
            }
        }

        // If every possibility of the neighbour points here, this node must connect to it, so
        // possibilities that do not point there are removed.
        if (richtung.allMoeglichkeitZu(zutesten)) {
            final Collection<Verbindung> c = zutesten.removeAlleNichtHinzeigendenMoeglichkeiten(richtung);
            if (c.size() > 0) {
                getestetenMoeglichkeiten.removeAll(c);
                return c.size();
            }
        }

        return changes;
    }

    /**
     * Diese Methode überprüft die Verbindungen der Knoten in der
     * spielfeldliste. Sie nutzt nur ober funktion die
     * testEinmalZuEntfernendeMoeglichkeiten(zutesten, richtung, verbindung,
     * getestetenMoeglichkeiten)
     * 
     * @param spielfeld
     *            das aktuelle spielfeld
     * @return die Anzahl der änderungen
     */
    protected int nurEinmalZuEntfernendeMoeglichkeitenEntfernen(final Spielfeld spielfeld) {

        int changes = 0;
        List<Verbindung> moeglichkeiten = null;
        List<Verbindung> getestetenMoeglichkeiten = null;
        final List<Zelle> feld = spielfeld.getFeld();
        for (final Iterator<Zelle> iter = feld.iterator(); iter.hasNext();) {
            final Zelle knoten = iter.next();
            moeglichkeiten = null;
            getestetenMoeglichkeiten = null;
            if (knoten.getAnzahlMoeglichkeiten() != 0) {
                // The list is used only when its first element is a Verbindung; otherwise it stays
                // null and building the copy below fails.
                if (knoten.getMoeglichkeiten().get(0) instanceof Verbindung) {
                    moeglichkeiten = knoten.getMoeglichkeiten();
                }
                // A copy is used, so removals from the node do not disturb this iteration.
                getestetenMoeglichkeiten = new ArrayList<Verbindung>(moeglichkeiten);
                Verbindung verbindung;

                while (!getestetenMoeglichkeiten.isEmpty()) {
                    verbindung = getestetenMoeglichkeiten.get(0);
                    if (verbindung.isLinks()) {
                        if (testEinmalZuEntfernendeMoeglichkeiten(knoten,
                                knoten.getNachbarKnotenLinks(), verbindung,
                                getestetenMoeglichkeiten) >= 1) {
                            changes++;
                            continue;
                        }
                    }

                    if (verbindung.isRechts()) {
                        if (testEinmalZuEntfernendeMoeglichkeiten(knoten,
                                knoten.getNachbarKnotenRechts(), verbindung,
                                getestetenMoeglichkeiten) >= 1) {
                            changes++;
                            continue;
                        }
                    }

                    if (verbindung.isOben()) {
                        if (testEinmalZuEntfernendeMoeglichkeiten(knoten,
                                knoten.getNachbarKnotenOben(), verbindung, getestetenMoeglichkeiten) >= 1) {
                            changes++;
                            continue;
                        }
                    }

                    if (verbindung.isUnten()) {
                        if (testEinmalZuEntfernendeMoeglichkeiten(knoten,
                                knoten.getNachbarKnotenUnten(), verbindung, getestetenMoeglichkeiten) >= 1) {
                            changes++;
                            continue;
                        }
                    }

                    // A possibility that changed nothing is done and leaves the work list.
                    getestetenMoeglichkeiten.remove(verbindung);
                }
            }
        }
        return changes;
    }

    /**
     * Diese Methode dient dazu um einige Moeglichkeiten, welche modifiziert
     * werden müssen nur ein einziges mal zu entfernen. Das bedeutet diese
     * Moeglichkeiten werden geloescht und müssen nicht weiter untersucht
     * werden.
     * 
     * Implementierte Moeglichkeiten stehen jedoch unten in der methode.
     * 
     * @param zutesten
     *            der Zutestende Knoten auf den die überprüfung begonnen wird
     *            gestartet wird.
     * @param richtung
     *            in diese Richtung werden veränderungen vorgenommen
     * @param verbindung
     *            die Verbindung von welcher Moeglichkeiten gelöscht werden
     * @param getestetenMoeglichkeiten
     *            bearbeitungslist in der Bearbeitete Moeglichkeiten gelistet
     *            sind.
     */
    private static int testEinmalZuEntfernendeMoeglichkeiten(final Zelle zutesten,
            final Zelle richtung, final Verbindung verbindung,
            final List<Verbindung> getestetenMoeglichkeiten) {

        int changes = 0;

        // A connection leading off the board can never exist, so it is removed right away; it
        // counts as a change only if it was still in the work list.
        if (richtung == null) {
            zutesten.removeMoeglichkeit(verbindung);
            if (getestetenMoeglichkeiten.remove(verbindung)) {
                changes++;
            }
            return changes;
        }

        // Wenn ein Schwarzer knoten eine Abzweigung nach weissen knoten
        // besitzt so können die anderen Abzeigungen dahin benutzt werden um in
        // machten Konstellationen Sicheres weisses zu bilden. (Ecke)
        if (zutesten.getKreis() == Kreis.schwarz) {
            // The result of this removal is not counted as a change.
            richtung.removeAlleZuSchwarzenKnotenZeigendenAbbiegungen(zutesten);
        }

        if (zutesten.getKreis() == Kreis.schwarz) {
            if (zutesten.ueberpruefeAufWeissInEcke(verbindung)) {
                zutesten.removeMoeglichkeit(verbindung);
                getestetenMoeglichkeiten.remove(verbindung);
                changes++;
                return changes;
            }
        }

        // Two white cells next to each other: the cell beyond the neighbour loses the same
        // connection value, and that removal is counted as one change.
        if (zutesten.getKreis() == Kreis.weiss && richtung.getKreis() == Kreis.weiss) {
            final Zelle zuHerausloeschen = zutesten.getAnderenNachbarKnotendieserVerbindung(
                    verbindung, richtung);
            if (zuHerausloeschen != null && zuHerausloeschen.getMoeglichkeiten().contains(verbindung)) {
                zuHerausloeschen.removeMoeglichkeit(verbindung);
                changes++;
                return changes;
            }
        }
        
        return changes;
    }

}
