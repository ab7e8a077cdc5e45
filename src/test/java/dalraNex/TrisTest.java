package dalraNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrisTest {

    private static Tris partita(int... caselle) {
        Tris t = new Tris();
        for (int i = 0; i < caselle.length; i++)
            t.marcaCasella(i % 2 == 0 ? Tris.X : Tris.O, caselle[i]);
        return t;
    }

    @Test
    public void ilComputerVinceOBlocca() {
        // O puo' chiudere la colonna 2-5-8: vince invece di bloccare la riga di X
        Tris t = partita(0, 2, 1, 5, 4);
        assertEquals(8, t.selezionaMossa(Tris.O));
        assertTrue(t.marcaCasella(Tris.O, 8));
        // X negli angoli opposti e O al centro: O prende un lato (casella dispari), perche' un
        // altro angolo lascerebbe a X la doppia minaccia
        assertEquals(1, partita(0, 4, 8).selezionaMossa(Tris.O) % 2);
        // X minaccia 0-1-2: O blocca
        assertEquals(2, partita(0, 4, 1).selezionaMossa(Tris.O));
        assertEquals(-1, partita(0, 1, 2, 4, 3, 5, 7, 6, 8).selezionaMossa(Tris.O));
    }

    @Test
    public void vittoriaECaselleOccupate() {
        Tris t = partita(0, 3, 4, 5, 8);
        assertTrue(t.controllaVittoria(Tris.X));
        assertFalse(partita(0, 3, 4).controllaVittoria(Tris.X));
        assertTrue(partita(0, 2, 1, 4, 8, 6).controllaVittoria(Tris.O));
        assertFalse(partita(0, 2, 1, 4, 8, 6).controllaVittoria(Tris.X));
        assertFalse(t.marcaCasella(Tris.O, 4));
        assertFalse(new Tris().marcaCasella(Tris.VUOTO, 4));
    }
}
