/*
 * Runs the console main methods of Calendario, Giorno and both Salvadanaio classes with System.out
 * sent to a buffer, then compares the captured text.
 */
package dalraNex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import org.junit.Test;

/**
 * I main da console stampano i loro risultati.
 */
public class MainTest {

    /**
     * Unlike Runnable, this interface lets the lambdas throw the checked exceptions of main.
     */
    private interface Main {
        void esegui() throws Exception;
    }

    private static String stampa(Main m) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        // The real System.out is restored even if main throws, and dropping \r makes the output
        // match the expected \n line endings on every platform.
        try {
            m.esegui();
        } finally {
            System.setOut(out);
        }
        return buffer.toString().replace("\r", "");
    }

    @Test
    public void calendarioStampaUnaSettimanaPerRiga() throws Exception {
        String uscita = stampa(() -> Calendario.main(new String[0]));
        Calendario atteso = new Calendario();
        // The test expects main to print the month six steps back from the current one.
        for (int i = 0; i < 6; i++)
            atteso.mesePrecedente();
        StringBuilder righe = new StringBuilder("numero dell'anno " + atteso.leggiAnno() + "\n");
        int[] m = atteso.getMatrice();
        for (int i = 0; i < m.length; i++)
            righe.append(m[i] == 0 ? " " : m[i] + " ").append(i % 7 == 6 ? "\n" : "");
        assertEquals(righe.toString(), uscita);
        // La prima riga comincia dal lunedi': il primo del mese sta nella colonna del suo giorno
        Calendar primo = Calendar.getInstance();
        primo.set(atteso.leggiAnno(), atteso.leggiMese(), 1);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 maps Monday 2 to 0 and
        // Sunday 1 to 6.
        int colonna = (primo.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // The first output line is the year header, so element 1 is the first week row.
        assertEquals(" ".repeat(colonna) + "1 ", uscita.split("\n")[1].substring(0, colonna + 2));
    }

    @Test
    public void giornoOrdinaERilegge() throws Exception {
        assertEquals("true\ntrue\ntrue\ntrue\n1 3 5 \n1 3 5 \n", stampa(() -> Giorno.main(new String[0])));
    }

    @Test
    public void salvadanaiTengonoGliUltimiMovimenti() throws Exception {
        StringBuilder ultimi = new StringBuilder();
        // The expected output is five withdrawals of 100, numbered 4 to 8, then an empty line, and
        // both packages must print it.
        for (int i = 4; i < 9; i++)
            ultimi.append("-100\tprelievo ").append(i).append('\n');
        assertEquals(ultimi + "\n", stampa(() -> Salvadanaio.main(new String[0])));
        assertEquals(ultimi + "\n", stampa(() -> brariTix.Salvadanaio.main(new String[0])));
    }
}
