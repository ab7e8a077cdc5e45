/*
 * Checks the month grid of dalraNex.Calendario, which takes 0-based months, and moving by month
 * and by year.
 */
package dalraNex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalendarioTest {

    /**
     * La posizione del primo e l'ultimo giorno del mese nella griglia che parte dal lunedi'.
     */
    private static String mese(Calendario c) {
        // Empty cells hold 0, so primo is the column of day 1 counted from Monday, and m[ultimo]
        // is the month's last day.
        int[] m = c.getMatrice();
        int primo = 0;
        while (m[primo] == 0)
            primo++;
        int ultimo = primo;
        while (ultimo + 1 < m.length && m[ultimo + 1] != 0)
            ultimo++;
        return c.leggiMese() + "/" + c.leggiAnno() + " " + primo + ".." + m[ultimo];
    }

    @Test
    public void grigliaDalLunedi() {
        // Month 1 is February: 1 February 2024 is a Thursday, column 3, and 2024 is a leap year.
        assertEquals("1/2024 3..29", mese(new Calendario(1, 2024)));   // giovedi', bisestile
        assertEquals("1/1900 3..28", mese(new Calendario(1, 1900)));
        assertEquals("1/2000 1..29", mese(new Calendario(1, 2000)));
        assertEquals("5/2026 0..30", mese(new Calendario(5, 2026)));   // lunedi'
        assertEquals("2/2026 6..31", mese(new Calendario(2, 2026)));   // domenica
    }

    @Test
    public void navigazioneTraMesiEAnni() {
        Calendario c = new Calendario(11, 2026);
        c.meseSuccessivo();
        // December 2026 rolls over to January 2027, which starts on a Friday, column 4.
        assertEquals("0/2027 4..31", mese(c));
        c.mesePrecedente();
        c.mesePrecedente();
        assertEquals("10/2026 6..30", mese(c));
        c = new Calendario(1, 2024);
        // A year step keeps month 1: February 2025 starts on a Saturday, column 5.
        c.annoSuccessivo();
        assertEquals("1/2025 5..28", mese(c));
        c.annoPrecedente();
        c.annoPrecedente();
        assertEquals("1/2023 2..28", mese(c));
    }
}
