/*
 * Checks brariTix.Giorno as a chain of appointments kept in start order: inserts that refuse
 * overlaps, removal, Fondi merging, and the round trip through toBytes and the byte constructors.
 */
package brariTix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // Walks through next(), stopping at null or at a node whose head is null.
        for (Giorno cur = g; cur != null && cur.head != null; cur = cur.next())
            l.add(cur.head.inizio + " " + cur.head.descrizione);
        return l;
    }

    @Test
    public void inserimentoOrdinatoSenzaSovrapposizioni() {
        Giorno g = new Giorno();
        assertTrue(g.insert(app(20, 4, "b")));
        assertTrue(g.insert(app(16, 4, "a")));   // finisce quando inizia b
        assertTrue(g.insert(app(24, 2, "c")));   // inizia quando finisce b
        // prima (15 to 17) overlaps a (16 to 20), and dopo (25 to 26) overlaps c (24 to 26).
        assertFalse(g.insert(app(15, 2, "prima")));
        assertFalse(g.insert(app(25, 1, "dopo")));
        assertFalse(g.insert(app(21, 2, "dentro b")));   // finisce prima di c, ma dentro b
        assertFalse(g.insert(null));
        assertEquals(List.of("16 a", "20 b", "24 c"), elenco(g));

        // Duration 1 and an empty description still remove a and c, so removal only needs the
        // start slot to match.
        assertTrue(g.remove(app(16, 1, "")));
        assertTrue(g.remove(app(24, 1, "")));
        assertFalse(g.remove(app(30, 1, "")));
        assertEquals(List.of("20 b"), elenco(g));
    }

    @Test
    public void fondiTieneIlPrimoNeiConflitti() {
        Giorno agenda = new Giorno();
        agenda.insert(app(36, 8, "riunione"));
        Giorno telefono = new Giorno();
        telefono.insert(app(40, 4, "palestra"));
        telefono.insert(app(80, 4, "cena"));
        // palestra (40 to 44) falls inside riunione (36 to 44), so the first argument wins and
        // only cena comes from the second.
        assertEquals(List.of("36 riunione", "80 cena"), elenco(Giorno.Fondi(agenda, telefono)));
    }

    @Test
    public void byteConLettereAccentate() {
        Giorno g = new Giorno();
        g.insert(app(36, 2, "caffè"));
        g.insert(app(40, 4, "più tardi"));
        byte[] b = g.toBytes();
        // Each appointment takes 4 bytes plus the encoded bytes of its description, so an accented
        // letter counts by its byte length.
        assertEquals(4 + "caffè".getBytes().length + 4 + "più tardi".getBytes().length, b.length);
        byte[] pacchetto = new byte[1000];
        System.arraycopy(b, 0, pacchetto, 0, b.length);
        // Only the first b.length bytes of the 1000-byte buffer are parsed.
        assertEquals(List.of("36 caffè", "40 più tardi"), elenco(new Giorno(pacchetto, b.length)));
        assertEquals(List.of("36 caffè", "40 più tardi"), elenco(new Giorno(b)));

        assertArrayEquals(new byte[] {-1}, new Giorno().toBytes());
        // Length 1 covers only the -1 that an empty day serializes to, so the two 7s are ignored.
        assertNull(new Giorno(new byte[] {-1, 7, 7}, 1).head);
    }
}
