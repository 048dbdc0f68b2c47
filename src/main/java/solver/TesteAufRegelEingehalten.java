package solver;

import core.types.Kreis;
import core.types.Spielfeld;
import core.types.Zelle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stellt Methoden bereit um den Korrekten Zustand von Knoten aufgrund von
 * Nachbarverbindungen zu testen. Dh. es wird überprüft ob Knoten ihre jeweilige
 * Rolle (Weiss, Schwarz, oder Verbindungsknoten zw. Weissen,) korrekt erfüllen.
 * Schwarze Knoten müssen ein verlaufsmuster besitzen in dem sie eine Abbiegung
 * zw. 2 Geraden darstellen, Weisse Knoten müssen ein verlaufsmuster besitzen in
 * dem sie eine Gerade bilden.
 */
public class TesteAufRegelEingehalten {

    /**
     * testet ob ein Weisser Knoten den regeln entspricht. Dazu müssen die
     * Nachbarn dieses Knotens identifiziert werden und diese dann auf korrekten
     * verlauf getestet werden.
     * 
     * @return wenn der Knoten den Regeln entspricht true ansonsten false
     */
    public static boolean testeWeissenKnoten(Zelle zutesten) {
        // Suche an einer der beiden Richtungen einen Nachbarknoten
        // und gehe dann in die andere Richtung
        // bis man 2 Knoten gefunden hat nach denen man sich richten kann
        Zelle nachbar1 = null;
        Zelle nachbar2 = null;
        // Only a white node whose possibility list has shrunk to exactly one entry is judged; an
        // undecided node or a node of another colour fails at once.
        if (zutesten.getAnzahlMoeglichkeiten() == 1 && zutesten.getKreis() == Kreis.weiss) {
            if (zutesten.hasMoeglichkeitAbzweigung()) {
                return false;
            }
            // Passing null yields the first neighbour; passing that neighbour back yields the one
            // on the other side, so both ends of the single connection are found.
            nachbar1 = zutesten.zumNaechsten(null);
            if (nachbar1 == null) {
                return false;
            }
            nachbar2 = zutesten.zumNaechsten(nachbar1);
            if (nachbar2 == null) {
                return false;
            }
        } else {
            return false;
        }

        // Dies tritt nur auf bei von oder mehr unbekannten Zellen zw. 2
        // Abzweigungen
        if (nachbar1.getAnzahlMoeglichkeiten() != 1 || nachbar2.getAnzahlMoeglichkeiten() != 1) {
            return false;
        }

        // Both neighbours must point back to the tested node, otherwise the connection is
        // one-sided.
        if (!nachbar1.hasMoeglichkeitZu(zutesten) || !nachbar2.hasMoeglichkeitZu(zutesten)) {
            return false;
        }

        /*
         * Mindestens einer der beiden Nachbarn muss eine Abzweigung enthalten.
         */
        if ((!nachbar1.hasMoeglichkeitAbzweigung() && nachbar2.hasMoeglichkeitAbzweigung())
                || (nachbar1.hasMoeglichkeitAbzweigung() && !nachbar2.hasMoeglichkeitAbzweigung())
                || (nachbar1.hasMoeglichkeitAbzweigung() && nachbar2.hasMoeglichkeitAbzweigung())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * testet ob ein Schwarzer Knoten den regeln entspricht. Dazu müssen die
     * Nachbarn identifiziert werden und dann getestet werden.
     * 
     * @return wenn der Knoten den Regeln entspricht true ansonsten false
     */
    public static boolean testeSchwarzenKnoten(Zelle zutesten) {
        // Suche an einer der beiden Richtungen einen Nachbarknoten
        // und gehe dann in die andere Richtung
        // bis man 2 Knoten gefunden hat nach denen man sich richten kann
        Zelle nachbar1 = null;
        Zelle nachbar2 = null;
        // Mirrors the white test, except that the black node itself must turn instead of going
        // straight.
        if (zutesten.getAnzahlMoeglichkeiten() == 1 && zutesten.getKreis() == Kreis.schwarz) {
            if (!zutesten.hasMoeglichkeitAbzweigung()) {
                return false;
            }
            nachbar1 = zutesten.zumNaechsten(null);
            if (nachbar1 == null) {
                return false;
            }
            nachbar2 = zutesten.zumNaechsten(nachbar1);
            if (nachbar2 == null) {
                return false;
            }
        } else {
            return false;
        }

        // Dies tritt nur auf bei von oder mehr unbekannten Zellen zw. 2
        // Abzweigungen
        if (nachbar1.getAnzahlMoeglichkeiten() != 1 || nachbar2.getAnzahlMoeglichkeiten() != 1) {
            return false;
        }

        if (!nachbar1.hasMoeglichkeitZu(zutesten) || !nachbar2.hasMoeglichkeitZu(zutesten)) {
            return false;
        }

        /*
         * Keiner der beiden Nachbarn darf eine Abzweigung enthalten, beide
         * müssen geradeaus weiterführen.
         */
        if ((nachbar1.hasMoeglichkeitAbzweigung() || nachbar2.hasMoeglichkeitAbzweigung())) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * testet das ganze Spielfeld durch ob es Regelverstösse beinhaltet. Liefert
     * eine Liste mit allen Regelwidrigen Knoten zurück.
     * 
     * @param spielfeld
     * @return eine List aus dem Typ Zelle, die alle Regelwidrigen Knoten
     *         enthält, bei keinen Regelverstössen jedoch ist die Liste leer.
     */
    public static List<Zelle> testeSpielfeldAufRegelverstoese(final Spielfeld spielfeld) {
        List<Zelle> fehler = new ArrayList<Zelle>();
        // Cells without a black or white circle are never added, so an empty list means every
        // circle passed its test.
        for (Iterator<Zelle> iter = spielfeld.getFeld().iterator(); iter.hasNext();) {
            Zelle element = iter.next();
            if (element.getKreis() == Kreis.schwarz) {
                if (!testeSchwarzenKnoten(element)) {
                    fehler.add(element);
                }
            }
            if (element.getKreis() == Kreis.weiss) {
                if (!testeWeissenKnoten(element)) {
                    fehler.add(element);
                }
            }
        }
        return fehler;
    }

    /**
     * testet anhand der Art des Knotens ob der Knoten seinen Regeln genügt wenn
     * er seine Nachbarkonstellation erreicht hat. Der Knoten braucht dazu
     * keinen bestimmten status haben, er kann also undefiniert sein oder echte
     * Verbindungen enthalten.
     * 
     * @param knoten
     *            welcher getestet werden soll.
     * @return true wenn er den Regeln standgehallten hat ansonsten false
     */
    public static boolean testeKnoten(Zelle knoten) {
        // Cells without a circle always pass; only black and white circles have rules here.
        if (knoten.getKreis().equals(Kreis.schwarz)) {
            return testeSchwarzenKnoten(knoten);
        } else if (knoten.getKreis().equals(Kreis.weiss)) {
            return testeWeissenKnoten(knoten);
        }

        return true;
    }
}
