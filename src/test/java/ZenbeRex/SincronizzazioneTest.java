package ZenbeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * La sincronizzazione Bluetooth dell'agenda con il telefono sostituto di stubs/, sullo stack
 * emulato di BlueCove che gira su questa macchina.
 */
public class SincronizzazioneTest {

    private static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    private static final String CLASSPATH = System.getProperty("java.class.path");

    // Lo stack di BlueCove si lega a un solo emulatore per JVM: uno per tutti i test della classe
    private static Process emulatore;

    @BeforeClass
    public static void avviaEmulatore() throws Exception {
        emulatore = new ProcessBuilder(JAVA, "-cp", CLASSPATH, "com.intel.bluetooth.rmi.Server")
                .redirectErrorStream(true).redirectOutput(new File("target/emulatore.log")).start();
        // La porta del registro si apre prima che il servizio dell'emulatore vi sia registrato
        for (int i = 0; ; i++) {
            try {
                LocateRegistry.getRegistry("localhost", 8090).lookup("BlueCoveRMIService");
                break;
            } catch (Exception e) {
                if (i == 100)
                    throw e;
                Thread.sleep(100);
            }
        }
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
    }

    @After
    public void chiudi() throws Exception {
        Aiuto.chiudiTutto();
    }

    @AfterClass
    public static void fermaEmulatore() {
        emulatore.destroy();
    }

    /**
     * Avvia il telefono sostituto con gli argomenti dati.
     */
    private static Process telefono(String... argomenti) throws Exception {
        List<String> comando = new ArrayList<String>(List.of(JAVA, "-Dbluecove.stack=emulator",
                "-Dbluecove.emu.rmiRegistryHost=localhost", "-cp", CLASSPATH, "stubs/Telefono.java"));
        comando.addAll(List.of(argomenti));
        return new ProcessBuilder(comando).redirectErrorStream(true).start();
    }

    /**
     * Aspetta la fine della sincronizzazione, quando il bottone torna attivo.
     */
    private static void aspettaFine(AbstractButton sincronizza) throws Exception {
        for (int i = 0; i < 200 && !sincronizza.isEnabled(); i++)
            Thread.sleep(50);
        assertTrue(sincronizza.isEnabled());
    }

    private static Object campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test(timeout = 120000)
    public void chiudereLAttesaFermaIlServer() throws Exception {
        AgendaGUI a = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.AGENDA, AgendaGUI.class);
        AbstractButton sincronizza = Aiuto.bottone(a, "Sincronizza con dispositivo mobile");
        Aiuto.edt(() -> sincronizza.doClick());
        Window attesa = Aiuto.finestra("Sincronizzazione Bluetooth");
        // Aspetta che il server abbia pubblicato il servizio e sia fermo in acceptAndOpen
        Object server = campo(campo(attesa, "stopper"), "toStop");
        for (int i = 0; i < 200 && campo(server, "server") == null; i++)
            Thread.sleep(50);
        Aiuto.edt(() -> attesa.dispatchEvent(new WindowEvent(attesa, WindowEvent.WINDOW_CLOSING)));
        assertEquals("Impossibile accedere al device bluetooth", Aiuto.ok());
        assertTrue(sincronizza.isEnabled());

        // Il telefono avviato dopo la chiusura non trova il servizio: la giornata resta vuota
        Process telefono = telefono("0", "1", "0", "9:00", "1:00", "Lavoro", "Riunione");
        if (telefono.waitFor(15, TimeUnit.SECONDS))
            assertTrue(telefono.exitValue() != 0);
        telefono.destroy();
        assertTrue(telefono.waitFor(10, TimeUnit.SECONDS));
        int oggi = AgendaTest.oggi();
        AgendaTest.seleziona(a, oggi);
        assertEquals(List.of(), AgendaTest.appuntamenti(a));

        // Il bottone premuto di nuovo sincronizza come prima
        Aiuto.edt(() -> sincronizza.doClick());
        telefono = telefono("0", "1", "0", "9:00", "1:00", "Lavoro", "Riunione");
        assertTrue(telefono.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, telefono.exitValue());
        aspettaFine(sincronizza);
        assertEquals(List.of("Riunione"), AgendaTest.appuntamenti(a));
    }

    @Test(timeout = 120000)
    public void fondeIGiorniDelTelefonoEGlieliRimanda() throws Exception {
        AgendaGUI a = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.AGENDA, AgendaGUI.class);
        int oggi = AgendaTest.oggi();
        AgendaTest.seleziona(a, oggi);
        AgendaTest.nuovo(a, 32, 8, 1, "Riunione");
        AbstractButton sincronizza = Aiuto.bottone(a, "Sincronizza con dispositivo mobile");
        Aiuto.edt(() -> sincronizza.doClick());

        // Il telefono parte da due giorni fa, per cinque giorni; la palestra collide con la riunione.
        // I due appuntamenti di ieri fanno un pacchetto di piu' di 127 byte, che arriva a pezzi
        String relazione = "Relazione trimestrale".repeat(4), bilancio = "Bilancio consuntivo".repeat(5);
        Process telefono = telefono("2", "5",
                "0", "9:00", "0:30", "Casa", "caffè",
                "1", "8:00", "1:00", "Lavoro", relazione,
                "1", "10:00", "1:00", "Casa", bilancio,
                "2", "9:00", "1:00", "Altro", "Palestra",
                "2", "20:00", "2:00", "Casa", "Cena");
        String uscita = new String(telefono.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(telefono.waitFor(60, TimeUnit.SECONDS));
        aspettaFine(sincronizza);

        DateTimeFormatter data = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String dueGiorniFa = LocalDate.now().minusDays(2).format(data);
        String ieri = LocalDate.now().minusDays(1).format(data);
        String adesso = LocalDate.now().format(data);
        assertTrue(uscita, uscita.contains(dueGiorniFa + " 9:00 0:30 Casa caffè\n"
                + ieri + " 8:00 1:00 Lavoro " + relazione + "\n"
                + ieri + " 10:00 1:00 Casa " + bilancio + "\n"
                + adesso + " 8:00 2:00 Lavoro Riunione\n"
                + adesso + " 20:00 2:00 Casa Cena\n"));
        assertTrue(uscita, !uscita.contains("Palestra"));

        AgendaTest.seleziona(a, oggi - 2);
        assertEquals(List.of("caffè"), AgendaTest.appuntamenti(a));
        AgendaTest.seleziona(a, oggi - 1);
        assertEquals(List.of(relazione, bilancio), AgendaTest.appuntamenti(a));
        AgendaTest.seleziona(a, oggi);
        assertEquals(List.of("Riunione", "Cena"), AgendaTest.appuntamenti(a));
    }

    @Test(timeout = 120000)
    public void unIntervalloFuoriDallAgendaChiudeLaConnessione() throws Exception {
        AgendaGUI a = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.AGENDA, AgendaGUI.class);
        AbstractButton sincronizza = Aiuto.bottone(a, "Sincronizza con dispositivo mobile");
        Aiuto.edt(() -> sincronizza.doClick());

        // Il telefono parte da cento giorni fa, prima del primo giorno dell'agenda
        Process telefono = telefono("100", "2");
        assertEquals("Impossibile accedere al device bluetooth", Aiuto.ok());
        // La connessione chiusa fa finire con un errore il telefono, che aspettava la risposta
        boolean finito = telefono.waitFor(30, TimeUnit.SECONDS);
        telefono.destroy();
        assertTrue(finito);
        assertTrue(telefono.exitValue() != 0);
        aspettaFine(sincronizza);
    }

    @Test(timeout = 120000)
    public void conLOraLegaleIlGiornoDelTelefonoEQuelloGiusto() throws Exception {
        // L'ora legale di questo fuso comincia il primo del mese scorso, tra il primo giorno
        // dell'agenda (due mesi fa) e oggi; l'ID da' a java.time lo scarto che il fuso ha adesso
        int mese = (Calendar.getInstance().get(Calendar.MONTH) + 11) % 12;
        TimeZone.setDefault(new SimpleTimeZone(0, "GMT+01:00", mese, 1, 0, 0, (mese + 3) % 12, 1, 0, 0));
        try {
            AgendaGUI a = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.AGENDA, AgendaGUI.class);
            AbstractButton sincronizza = Aiuto.bottone(a, "Sincronizza con dispositivo mobile");
            Aiuto.edt(() -> sincronizza.doClick());
            Process telefono = telefono("0", "1", "0", "9:00", "1:00", "Lavoro", "Riunione");
            assertTrue(telefono.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, telefono.exitValue());
            aspettaFine(sincronizza);
            AgendaTest.seleziona(a, AgendaTest.oggi());
            assertEquals(List.of("Riunione"), AgendaTest.appuntamenti(a));
        } finally {
            TimeZone.setDefault(null);
        }
    }
}
