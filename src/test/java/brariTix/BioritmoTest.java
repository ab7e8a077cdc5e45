/*
 * Checks brariTix.Bioritmo in three ways: which birth dates cambiaDataNascita refuses, that the
 * 13-day arrays put today at index 6, and that today's levels match dalraNex.Bioritmo for the same
 * birth date.
 */
package brariTix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

public class BioritmoTest {

    /**
     * Turns the IllegalArgumentException into false; the starting date of 1/1/1980 only serves as
     * a valid base.
     */
    private static boolean accetta(int giorno, int mese, int anno) {
        try {
            new Bioritmo(1, 1, 1980).cambiaDataNascita(giorno, mese, anno);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void dateDiNascitaValide() {
        assertEquals(true, accetta(29, 2, 2000));
        // 1900 is divisible by 100 but not by 400, so it has no 29 February, while 2000 does.
        assertEquals(false, accetta(29, 2, 1900));
        assertEquals(true, accetta(29, 2, 2024));
        assertEquals(false, accetta(29, 2, 2023));
        assertEquals(false, accetta(31, 4, 1990));
        assertEquals(true, accetta(31, 12, 1990));
        assertEquals(false, accetta(1, 13, 1990));
    }

    @Test
    public void ilDockECentratoSuOggi() {
        Bioritmo b = new Bioritmo(5, 9, 1983);
        // With 13 entries, index 6 leaves six days on each side of today.
        assertEquals(b.calcolaFisico(), b.offsetFisico(13)[6]);
        assertEquals(b.calcolaEmotivo(), b.offsetEmotivo(13)[6]);
        assertEquals(b.calcolaIntellettivo(), b.offsetIntellettivo(13)[6]);
    }

    /**
     * Livelli di oggi, fisico, emotivo e intellettivo, di chi e' nato n giorni fa: prima secondo
     * brariTix, poi secondo dalraNex.
     */
    private static int[][] livelli(int n) {
        LocalDate nascita = LocalDate.now().minusDays(n);
        int g = nascita.getDayOfMonth(), m = nascita.getMonthValue(), a = nascita.getYear();
        Bioritmo b = new Bioritmo(g, m, a);
        dalraNex.Bioritmo d = new dalraNex.Bioritmo(g, m, a);
        return new int[][] {{b.calcolaFisico(), b.calcolaEmotivo(), b.calcolaIntellettivo()},
                {d.calcolaFisico(), d.calcolaEmotivo(), d.calcolaIntellettivo()}};
    }

    @Test
    public void iLivelliSeguonoIGiorniDallaNascita() {
        // Both rows, brariTix then dalraNex, must equal the same numbers.
        for (int[] l : livelli(400))
            assertArrayEquals(new int[] {81, 98, 84}, l);
        // 23 * 28 * 33 = 21252 days is a whole number of every cycle, so all three levels are back
        // at 50.
        for (int[] l : livelli(23 * 28 * 33))
            assertArrayEquals(new int[] {50, 50, 50}, l);
    }
}
