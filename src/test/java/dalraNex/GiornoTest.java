/*
 * Checks dalraNex.Giorno: removal on an empty day, inserts that refuse overlaps, start order, and
 * a round trip through toBytes and the one-argument constructor.
 */
package dalraNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GiornoTest {

    private static Appuntamento app(int inizio, int durata, String descrizione) {
        return new Appuntamento((byte) 1, (byte) inizio, (byte) durata, descrizione);
    }

    private static List<String> elenco(Giorno g) {
        List<String> l = new ArrayList<String>();
        // Walks through next() until null or a node with no appointment.
        for (Giorno cur = g; cur != null && cur.getAppuntamento() != null; cur = cur.next())
            l.add(cur.getAppuntamento().inizio + " " + cur.getAppuntamento().leggiDescrizione());
        return l;
    }

    @Test
    public void sovrapposizioniRimozioneEByte() {
        Giorno g = new Giorno();
        assertFalse(g.remove(app(3, 1, "")));
        assertTrue(g.insert(app(2, 4, "lungo")));
        assertTrue(g.insert(app(8, 1, "più tardi")));
        // Slot 4 lies within lungo (2 to 6), so the insert fails even though it ends before slot
        // 8.
        assertFalse(g.insert(app(4, 1, "dentro")));   // finisce prima del successivo, ma dentro il precedente
        assertEquals(List.of("2 lungo", "8 più tardi"), elenco(g));

        byte[] b = g.toBytes();
        // Each appointment takes 4 bytes plus the encoded bytes of its description.
        assertEquals(4 + "lungo".getBytes().length + 4 + "più tardi".getBytes().length, b.length);
        assertEquals(List.of("2 lungo", "8 più tardi"), elenco(new Giorno(b)));
    }
}
